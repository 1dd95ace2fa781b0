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

public class AccessGrammar {

	/**
	 * Wraps an "access" SDL tag and views its children through typed getters and setters. Every
	 * getter attaches to the same SDLTag, so changes through the returned object change this tag.
	 */
	public static class Access extends TagBase {
		public static final String TAG_NAME = "access";

		public Access() {
			this(Origin.empty());
		}

		public Access(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		@Override
		public Access clone() {
			// Copies the underlying tag through the SDLTag constructor and reattaches it, which
			// runs the name check again.
			return attach(new SDLTag(getSdl()));
		}

		protected Access(final SDLTag tag) {
			super(tag);
		}

		/**
		 * Only a tag already named "access" is accepted. Any other name is an SDLError at the
		 * tag's own origin.
		 */
		public static Access attach(final SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new Access(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getName().equals(TAG_NAME) 
					&& getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute iter : getSdl().getAttributes()) {
					logger.warning(iter.getOrigin(), "Unexpected attribute '" + iter.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean seenInherit = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (Inherit.matchTagName(tag.getName())) {
					// The child is validated before "&& valid" so that it is always checked and
					// logs its own messages even once valid is already false. Swapping the
					// operands would skip it.
					valid = Inherit.attach(tag).tryValidate(logger) && valid;
					// A repeat only warns and does not make the tag invalid. The getter returns
					// the first match, and the setter replaces all of them.
					if (seenInherit) {
						logger.warning(tag.getOrigin(), "Duplicate 'inherit-from-parent-folder' tag");
					} else
						seenInherit = true;
				}
			}
			boolean seenFileAccess = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (FileAccess.matchTagName(tag.getName())) {
					valid = FileAccess.attach(tag).tryValidate(logger) && valid;
					if (seenFileAccess) {
						logger.warning(tag.getOrigin(), "Duplicate 'file-access' tag");
					} else
						seenFileAccess = true;
				}
			}
			boolean seenCbaseAccess = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (CbaseAccess.matchTagName(tag.getName())) {
					valid = CbaseAccess.attach(tag).tryValidate(logger) && valid;
					if (seenCbaseAccess) {
						logger.warning(tag.getOrigin(), "Duplicate 'cbase-access' tag");
					} else
						seenCbaseAccess = true;
				}
			}
			boolean seenModelAccess = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (ModelAccess.matchTagName(tag.getName())) {
					valid = ModelAccess.attach(tag).tryValidate(logger) && valid;
					if (seenModelAccess) {
						logger.warning(tag.getOrigin(), "Duplicate 'model-access' tag");
					} else
						seenModelAccess = true;
				}
			}
			boolean seenDivetabAccess = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (DivetabAccess.matchTagName(tag.getName())) {
					valid = DivetabAccess.attach(tag).tryValidate(logger) && valid;
					if (seenDivetabAccess) {
						logger.warning(tag.getOrigin(), "Duplicate 'divetab-access' tag");
					} else
						seenDivetabAccess = true;
				}
			}
			boolean seenAuditRules = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditRules.matchTagName(tag.getName())) {
					valid = AuditRules.attach(tag).tryValidate(logger) && valid;
					if (seenAuditRules) {
						logger.warning(tag.getOrigin(), "Duplicate 'audit-rules' tag");
					} else
						seenAuditRules = true;
				}
			}
			// Unknown child tags and, above, attributes only warn. Values, child errors and the
			// child validators alone can make this return false.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					if (tagName.equals("inherit-from-parent-folder")) continue;
					if (tagName.equals("file-access")) continue;
					if (tagName.equals("cbase-access")) continue;
					if (tagName.equals("model-access")) continue;
					if (tagName.equals("divetab-access")) continue;
					if (tagName.equals("audit-rules")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Returns the first inherit child or null. Later duplicates are ignored here.
		 */
		public Inherit getInherit() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (Inherit.matchTagName(tag.getName()))
							return Inherit.attach(tag);
					}
			return null;
		}

		/**
		 * Removes every existing inherit child, scanning backwards so removals don't shift the
		 * indices still to be visited. The new value takes the position of the earliest one
		 * removed. For example, children [a, inherit, b, inherit] become [a, value, b]. With no
		 * match it is appended at the end, and a null value only removes.
		 */
		public void setInherit(Inherit value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (Inherit.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		public FileAccess getFileAccess() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (FileAccess.matchTagName(tag.getName()))
							return FileAccess.attach(tag);
					}
			return null;
		}

		public void setFileAccess(FileAccess value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (FileAccess.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		public CbaseAccess getCbaseAccess() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (CbaseAccess.matchTagName(tag.getName()))
							return CbaseAccess.attach(tag);
					}
			return null;
		}

		public void setCbaseAccess(CbaseAccess value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (CbaseAccess.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		public ModelAccess getModelAccess() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (ModelAccess.matchTagName(tag.getName()))
							return ModelAccess.attach(tag);
					}
			return null;
		}

		public void setModelAccess(ModelAccess value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (ModelAccess.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		public DivetabAccess getDivetabAccess() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (DivetabAccess.matchTagName(tag.getName()))
							return DivetabAccess.attach(tag);
					}
			return null;
		}

		public void setDivetabAccess(DivetabAccess value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (DivetabAccess.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		public AuditRules getAuditRules() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (AuditRules.matchTagName(tag.getName()))
							return AuditRules.attach(tag);
					}
			return null;
		}

		public void setAuditRules(AuditRules value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (AuditRules.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

	}


	public static class AuditRule extends Rule {
		public static final String TAG_NAME = "audit";

		public AuditRule(final List<AuditTrigger> trigger) {
			this(Origin.empty(), trigger);
		}

		/**
		 * Each trigger's SDL tag is added as a child in list order. An empty list builds a rule
		 * that fails validation for a missing trigger.
		 */
		public AuditRule(final Origin origin, final List<AuditTrigger> trigger) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl()).setName(TAG_NAME);
			for (AuditTrigger iter : trigger)
				gen.addChild(iter.getSdl());
		}

		@Override
		public AuditRule clone() {
			return attach(new SDLTag(getSdl()));
		}

		protected AuditRule(final SDLTag tag) {
			super(tag);
		}

		public static AuditRule attach(final SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new AuditRule(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base rule is checked first, and its result seeds valid, so any failure there
			// carries through.
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) 
					&& getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute iter : getSdl().getAttributes()) {
					logger.warning(iter.getOrigin(), "Unexpected attribute '" + iter.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean seenTrigger = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditTrigger.matchTagName(tag.getName())) {
					// Every trigger is validated and duplicates are allowed, unlike the
					// single-valued children of access.
					valid = AuditTrigger.attach(tag).tryValidate(logger) && valid;
					seenTrigger = true;
				}
			}
			if (!seenTrigger) {
				valid = false;
				logger.error(getOrigin(), "Missing 'trigger' tag in '" + getSdl().getName() + "'");
			}
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditColumn.matchTagName(tag.getName())) {
					valid = AuditColumn.attach(tag).tryValidate(logger) && valid;
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					// These names are only whitelisted here so they don't warn. This method does
					// not validate them itself.
					if (tagName.equals("if-group")) continue;
					if (tagName.equals("if-property")) continue;
					if (tagName.equals("if-user")) continue;
					if (tagName.equals("trigger")) continue;
					if (tagName.equals("column")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * At least one trigger is a rule that tryValidate enforces. A tag in which that rule is
		 * broken makes this throw rather than return an empty list.
		 */
		public List<AuditTrigger> getTriggers() {
			List<AuditTrigger> values = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditTrigger.matchTagName(tag.getName()))
					values.add(AuditTrigger.attach(tag)); }
			if (values.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}
			return values;
		}

		/**
		 * Replaces all triggers as one block at the position of the first old trigger, keeping the
		 * order of the given list. An empty list leaves the rule with no triggers, which
		 * tryValidate reports and getTriggers throws on.
		 */
		public void setTriggers(List<AuditTrigger> value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (AuditTrigger.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (AuditTrigger iter : value)
				getSdl().getChildren().add(index++, iter.getSdl());
		}

		/**
		 * The index counts trigger children only. An index at or past the trigger count, or a
		 * negative one, throws.
		 */
		public void triggersRemove(int index) {
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditTrigger.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else
						--count;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces the index-th trigger in place, so its position among the other children is
		 * kept.
		 */
		public void triggersSet(int index, AuditTrigger value) {
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditTrigger.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else
						--count;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index counts trigger children only, not all children. With children [t0, c, t1],
		 * index 1 inserts just before t1 and index 2 inserts right after t1, at position 3. An
		 * index past the trigger count, or a negative one, never reaches zero and throws.
		 */
		public void triggersInsert(int index, AuditTrigger value) {
			int count = index;
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditTrigger.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().add(
							i, value.getSdl());
						return;
					} else {
						last = i;
						--count;
					}
				}
			}
			// Reached only when the index equals the number of triggers. The new trigger goes
			// right after the last one, or at the end of all children if there are none, since
			// last then stays at size-1.
			if (count == 0)
				getSdl().getChildren().add(last+1, value.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Scans from the end for the last trigger and inserts after it, so triggers stay grouped.
		 * With no trigger the value goes to the end of the children.
		 */
		public void triggersAppend(AuditTrigger value) {
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int idx = getSdl().getChildren().size()-1-i;
				SDLTag src = getSdl().getChildren().get(idx);
				if (AuditTrigger.matchTagName(src.getName())) {
					last = idx;
					break;
				}
			}
			getSdl().getChildren().add(last+1, value.getSdl());
		}

		public void triggersAppend(String trigger) {
			triggersAppend(new AuditTrigger(trigger));
		}

		public List<AuditColumn> getColumns() {
			List<AuditColumn> values = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditColumn.matchTagName(tag.getName()))
					values.add(AuditColumn.attach(tag)); }
			return values;
		}

		/**
		 * Same block replacement as setTriggers, but an empty list is allowed because columns are
		 * optional.
		 */
		public void setColumns(List<AuditColumn> value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (AuditColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (AuditColumn iter : value)
				getSdl().getChildren().add(index++, iter.getSdl());
		}

		/**
		 * The index counts column children only, and an out-of-range or negative index throws.
		 */
		public void columnsRemove(int index) {
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditColumn.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else
						--count;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void columnsSet(int index, AuditColumn value) {
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditColumn.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else
						--count;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The same rules as triggersInsert, applied to column children. An index equal to the
		 * column count appends after the last column.
		 */
		public void columnsInsert(int index, AuditColumn value) {
			int count = index;
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditColumn.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().add(
							i, value.getSdl());
						return;
					} else {
						last = i;
						--count;
					}
				}
			}
			if (count == 0)
				getSdl().getChildren().add(last+1, value.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts after the last column, or at the end of the children when there is none.
		 */
		public void columnsAppend(AuditColumn value) {
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int idx = getSdl().getChildren().size()-1-i;
				SDLTag src = getSdl().getChildren().get(idx);
				if (AuditColumn.matchTagName(src.getName())) {
					last = idx;
					break;
				}
			}
			getSdl().getChildren().add(last+1, value.getSdl());
		}

		public void columnsAppend(String column) {
			columnsAppend(new AuditColumn(column));
		}

	}

	public static class AuditColumn extends TagBase {
		public static final String TAG_NAME = "column";

		public AuditColumn(final String column) {
			this(Origin.empty(), column);
		}

		/**
		 * The column name becomes the tag's single value, which is the only shape tryValidate
		 * accepts.
		 */
		public AuditColumn(final Origin origin, final String column) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl()).setName(TAG_NAME);
			gen.addValue(SDLValue.of(column));
		}

		@Override
		public AuditColumn clone() {
			return attach(new SDLTag(getSdl()));
		}

		protected AuditColumn(final SDLTag tag) {
			super(tag);
		}

		public static AuditColumn attach(final SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new AuditColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// Only the first value's type is checked. Extra values are reported separately below
			// as too many.
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(val.getOrigin(), "Invalid type for 'column' value, expected string but got " + val.getType()); }
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) 
					&& getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute iter : getSdl().getAttributes()) {
					logger.warning(iter.getOrigin(), "Unexpected attribute '" + iter.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Assumes validation has passed. A column tag with no values fails at get(0). When a
		 * context is given, the string is passed through it along with the value's origin, so
		 * messages can point to the source.
		 */
		public String getColumn(ParameterContext context) {
			if (context != null)
				return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			else 		return getSdl().getValues().get(0).getStringValue();
		}

		public String getColumn() {
			return getColumn(null);
		}

		/**
		 * Replaces the first value and does not add one, so the tag must already hold a value.
		 */
		public void setColumn(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

	}

}
