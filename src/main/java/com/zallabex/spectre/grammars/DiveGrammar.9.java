package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {

	// ------------------------------------------------------------------------
	//
	// Dive Grammar
	//
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Input
	// ------------------------------------------------------------------------

	public static class CplanInput extends Input {
		public static final String TAG_NAME = "cplan-input";
		
		public CplanInput(String string) {
			this(Origin.empty(), string);
		}
		
		/**
		 * Builds a fresh tag named cplan-input holding the path as its single string value.
		 */
		public CplanInput(Origin o, String string) {
			super(o);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(string));
		}

		protected CplanInput(SDLTag tag) {
			super(tag);
		}

		public static CplanInput attach(SDLTag tag) {
			if (tag.getName().equals("cplan-input")) {
				return new CplanInput(tag);
			}
			throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() +
					"', expected 'cplan-input'");
		}

		@Override
		public CplanInput clone() {
			// The copied tag keeps the name, so attach accepts it.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("cplan-input")) {
				return true;
			}
			return false;
		}

		/**
		 * Errors make the result false. Unknown attributes and child tags only log warnings and
		 * never change it.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
			
			// check values
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					logger.error(val.getOrigin(),"Invalid type for 'path' value, expected string but got " + val.getType());
					valid = false;
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				valid = false;
			}

			// A cplan-input carries exactly one value: the path.
			if (getSdl().getName().equals("cplan-input")) {
				// check size of values
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					valid = false;
				}
			}
			// unknown attributes will raise warning
			if (getSdl().getName().equals("cplan-input")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(),"Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// validate children
			for (SDLTag child : getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(child.getName())) {
					// tryValidate is called before '&& valid' so every child is still checked and
					// logged after an earlier failure; swapping the operands would stop at the
					// first error.
					valid = CommonGrammar.ParameterProvision.attach(child).tryValidate(logger) && valid;
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (InputOperation.matchTagName(child.getName())) {
					valid = InputOperation.attach(child).tryValidate(logger) && valid;
				}
			}
			// unknown tags will raise warning
			if (getSdl().getName().equals("cplan-input")) {
				for (SDLTag child : getSdl().getChildren()) {
					String tagName = child.getName();
					// Only these names pass without a warning; any other child tag is still kept.
					if (
							tagName.equals("pass-parameter") ||
							tagName.equals("add") ||
							tagName.equals("breaks") ||
							tagName.equals("chop") ||
							tagName.equals("copy") ||
							tagName.equals("expand") ||
							tagName.equals("filter") ||
							tagName.equals("join") ||
							tagName.equals("keep") ||
							tagName.equals("lookup") ||
							tagName.equals("remove") ||
							tagName.equals("rename") ||
							tagName.equals("replace") ||
							tagName.equals("rotate") ||
							tagName.equals("sort") ||
							tagName.equals("squash")
							) {
						continue;
					} else {
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");	
					}
				}
			}
			return valid;
		}

        // ----------------------------------------
        // path
        // ----------------------------------------
        
		public String getPath(ParameterContext context) {
			// Assumes a first value exists, which tryValidate checks. A null context returns the
			// stored string without parameter substitution.
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getRawPath() {
			return getPath(null);
		}

		public void setPath(String t) {
			// Replaces the first value rather than adding one, so the tag must already hold a
			// value.
			getSdl().getValues().set(0, SDLValue.of(t));
		}

        // ----------------------------------------
        // parameter-provision
        // ----------------------------------------
        
		public List<CommonGrammar.ParameterProvision> getParameterProvisions() {
			List<CommonGrammar.ParameterProvision> list = new ArrayList<CommonGrammar.ParameterProvision>();
			for (SDLTag child : getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(child.getName())) {
					list.add(CommonGrammar.ParameterProvision.attach(child));
				}
			}
			return list;
		}

		/**
		 * Drops every parameter-provision child and inserts the new list where the first one sat,
		 * so order among other children is kept. For children [A, P, B, P], both P are removed,
		 * index ends at 1 and the result is [A, new..., B]. With no provisions present the list
		 * goes at the end.
		 */
		public void setParameterProvisions(List<CommonGrammar.ParameterProvision> list) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index-1; i >= 0; --i) {
					if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (CommonGrammar.ParameterProvision child : list) {
				getSdl().getChildren().add(index++, child.getSdl());
			}
		}

		/**
		 * The index counts only parameter-provision children; an index at or past their count, or
		 * a negative one, throws.
		 */
		public void parameterProvisionsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same indexing as parameterProvisionsRemove; the matched child is replaced in place, so
		 * its position is unchanged.
		 */
		public void parameterProvisionsSet(int index, CommonGrammar.ParameterProvision item) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, item.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index counts only parameter-provision children. An index equal to their count
		 * inserts right after the last one, or at the end of all children if there are none. A
		 * larger or negative index throws.
		 */
		public void parameterProvisionsInsert(int index, CommonGrammar.ParameterProvision item) {
			int i = getSdl().getChildren().size()-1;
			for (int j = 0; j < getSdl().getChildren().size(); ++j) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(j, item.getSdl());
						return;
					}
					--index;
					i = j;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(i+1, item.getSdl());
		}

		/**
		 * Scans from the end to find the last provision and inserts just after it, keeping
		 * provisions grouped; with none, the item goes after all children.
		 */
		public void parameterProvisionsAppend(CommonGrammar.ParameterProvision item) {
			int i = getSdl().getChildren().size()-1;
			for (int j = 0; j < getSdl().getChildren().size(); ++j) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-j).getName())) {
					i = getSdl().getChildren().size()-1-j;
					break;
				}
			}
			getSdl().getChildren().add(i+1, item.getSdl() );
		}

		public void parameterProvisionsAppend(String t) {
			parameterProvisionsAppend(new CommonGrammar.ParameterProvision(t));
		}

        // ----------------------------------------
        // OPERATION
        // ----------------------------------------
        
		public List<InputOperation> getOperationsDeprecated() {
			List<InputOperation> list = new ArrayList<InputOperation>();
			for (SDLTag child : getSdl().getChildren()) {
				if (InputOperation.matchTagName(child.getName())) {
					list.add(InputOperation.attach(child));
				}
			}
			return list;
		}

		/**
		 * Same placement rules as setParameterProvisions, applied to operation children.
		 */
		public void setOperationsDeprecated(List<InputOperation> list) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index-1; i >= 0; --i) {
					if (InputOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (InputOperation child : list) {
				getSdl().getChildren().add(index++, child.getSdl());
			}
		}

		public void operationsDeprecatedRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (InputOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void operationsDeprecatedSet(int index, InputOperation item) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (InputOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, item.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same indexing rules as parameterProvisionsInsert, counted over operation children.
		 */
		public void operationsDeprecatedInsert(int index, InputOperation item) {
			int i = getSdl().getChildren().size()-1;
			for (int j = 0; j < getSdl().getChildren().size(); ++j) {
				if (InputOperation.matchTagName(getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(j, item.getSdl());
						return;
					}
					--index;
					i = j;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(i+1, item.getSdl());
		}

		public void operationsDeprecatedAppend(InputOperation item) {
			int i = getSdl().getChildren().size()-1;
			for (int j = 0; j < getSdl().getChildren().size(); ++j) {
				if (InputOperation.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-j).getName())) {
					i = getSdl().getChildren().size()-1-j;
					break;
				}
			}
			getSdl().getChildren().add(i+1, item.getSdl() );
		}

	}

	public static abstract class CplanInputOperation extends InputOperation {
		protected CplanInputOperation(SDLTag sdl) { super(sdl); }
		protected CplanInputOperation(Origin origin) { super(origin); }

		@Override
		public CplanInputOperation clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Wraps an existing tag in the matching operation type, or throws if no type matches
		 */
		public static CplanInputOperation attach(SDLTag tag) {
			if (InputBreaks.matchTagName(tag.getName())) {
				return InputBreaks.attach(tag);
			}
			if (InputChop.matchTagName(tag.getName())) {
				return InputChop.attach(tag);
			}
			if (InputExpand.matchTagName(tag.getName())) {
				return InputExpand.attach(tag);
			}
			if (InputFilter.matchTagName(tag.getName())) {
				return InputFilter.attach(tag);
			}
			if (InputKeep.matchTagName(tag.getName())) {
				return InputKeep.attach(tag);
			}
			if (InputLookup.matchTagName(tag.getName())) {
				return InputLookup.attach(tag);
			}
			if (InputRemove.matchTagName(tag.getName())) {
				return InputRemove.attach(tag);
			}
			if (InputRotate.matchTagName(tag.getName())) {
				return InputRotate.attach(tag);
			}
			if (InputSquash.matchTagName(tag.getName())) {
				return InputSquash.attach(tag);
			}
			throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() +
					"', expected one of: 'breaks', 'chop', 'expand', 'filter', 'keep', 'lookup', 'remove', 'rotate', 'squash'");
		}

		/**
		 * Returns whether or not a string is a valid tag name for this type
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals("breaks")) {
				return true;
			}
			if (tagName.equals("chop")) {
				return true;
			}
			if (tagName.equals("expand")) {
				return true;
			}
			if (tagName.equals("filter")) {
				return true;
			}
			if (tagName.equals("keep")) {
				return true;
			}
			if (tagName.equals("lookup")) {
				return true;
			}
			if (tagName.equals("remove")) {
				return true;
			}
			if (tagName.equals("rotate")) {
				return true;
			}
			if (tagName.equals("squash")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
            // Adds no checks beyond the base operation's.
            return super.tryValidate(logger);
        }

	}

}
