package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class AnalysisTableGrammar {

	public abstract static class Action extends TagBase {
	
		protected Action(Origin origin) { super(origin); }

		// Attach factory
		public static Action attach(SDLTag tag) {
			// Dispatch is by tag name, and the first match wins. Keep this list in step with
			// matchTagName and the error text below.
			if (FocusAction.matchTagName(tag.getName()))
				return FocusAction.attach(tag);
			if (SortAction.matchTagName(tag.getName()))
				return SortAction.attach(tag);
		
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '"+tag.getName()+"', expected one of: 'focus', " +
					"'sort'");
		}

		// Clone
		public Action clone() {
			return Action.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("focus")) return true;
			if (name.equals("sort")) return true;
			return false;
		}

		protected Action(SDLTag tag) { super(tag); }

		/**
		 * The base accepts everything. Subclasses begin from this result via super and add their
		 * own checks.
		 */
		public boolean tryValidate(TagLogger logger) { return true; }
	}

	public static class ExpandedCrossColumnReferenceDeprecated extends CrossColumnReferenceBaseDeprecated {
		public static final String TAG_NAME = "expanded-cross-column";

		public ExpandedCrossColumnReferenceDeprecated(
				String column,
				java.util.List<CrossColumnReferenceDimensionDeprecated> dimension,
				String expand,
				String subcolumn) {
			this(Origin.empty(), column, dimension, expand, subcolumn);
		}
	
		public ExpandedCrossColumnReferenceDeprecated(Origin origin,
				String column,
				java.util.List<CrossColumnReferenceDimensionDeprecated> dimension,
				String expand,
				String subcolumn) {
			super(origin, column, dimension);
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName("expanded-cross-column");
			sdlGen.addAttribute("expand", SDLValue.of(expand));
			sdlGen.addAttribute("subcolumn", SDLValue.of(subcolumn));
		}

		// Attach factory
		public static ExpandedCrossColumnReferenceDeprecated attach(SDLTag tag) {
		if (tag.getName().equals("expanded-cross-column"))
				return new ExpandedCrossColumnReferenceDeprecated(tag);
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '"+tag.getName()+"', expected 'expanded-cross-column'");
		}

		// Clone
		public ExpandedCrossColumnReferenceDeprecated clone() {
			return ExpandedCrossColumnReferenceDeprecated.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("expanded-cross-column")) return true;
			return false;
		}

		protected ExpandedCrossColumnReferenceDeprecated(SDLTag tag) { super(tag); }

	public boolean tryValidate(TagLogger logger) {
				// Inherited checks run first and their result is the starting value. The
				// deprecation warning is logged on every validation, whether or not other checks
				// pass.
				boolean isOk = true;

				isOk = super.tryValidate(logger);


				logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

				// Each check is guarded by the tag name, so it applies only when the SDL carries
				// this class's own name.
				if (getSdl().getName().equals("expanded-cross-column")) {
					int	fixedValueCount = 0;
					// No positional values are allowed, so any value at all is an error.
					if (getSdl().getValues().size() > fixedValueCount) {
						isOk = false;
						logger.error(getOrigin(), 
								"Too many values for '"+getSdl().getName()+"'");
					}
				}
{
			SDLValue attributeValue = getSdl().getAttributeValue("expand");
			if (attributeValue != null) {
						if (!(attributeValue.getType() == SDLValueType.SDL_STRING)) {
							isOk = false;
							logger.error(attributeValue.getOrigin(), 
								"Invalid type for 'expand' attribute, expected string but got "
								+attributeValue.getType());
						}
			} else {
				isOk = false;
				logger.error(getOrigin(), 
						"Missing 'expand' attribute for '"+getSdl().getName()+"'");
			}
		}

{
			SDLValue attributeValue = getSdl().getAttributeValue("subcolumn");
			if (attributeValue != null) {
						if (!(attributeValue.getType() == SDLValueType.SDL_STRING)) {
							isOk = false;
							logger.error(attributeValue.getOrigin(), 
								"Invalid type for 'subcolumn' attribute, expected string but got "
								+attributeValue.getType());
						}
			} else {
				isOk = false;
				logger.error(getOrigin(), 
						"Missing 'subcolumn' attribute for '"+getSdl().getName()+"'");
			}
		}

				// 'column' is accepted here alongside 'expand' and 'subcolumn'. Unknown attributes
				// only warn and never change isOk.
				if (getSdl().getName().equals("expanded-cross-column")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("column")) continue;
					if (attribute.getName().equals("expand")) continue;
					if (attribute.getName().equals("subcolumn")) continue;
					logger.warning(attribute.getOrigin(), 
							"Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
				if (getSdl().getName().equals("expanded-cross-column")) {
				for (SDLTag childTag : getSdl().getChildren()) {
					if (childTag.getName().equals("dimension")) continue;
					logger.warning(childTag.getOrigin(), 
							"Unexpected tag '"+childTag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return isOk;
		}

		/**
		 * Assumes tryValidate passed: the attribute must exist and be a string for getStringValue
		 * to be reached.
		 */
		public String getExpandName() {
			return getSdl().getAttributeValue("expand").getStringValue();
		}

		public void setExpandName(String value) {
			getSdl().setAttribute(new SDLAttribute("expand", SDLValue.of(value)));
		}

		public String getSubcolumnName() {
			return getSdl().getAttributeValue("subcolumn").getStringValue();
		}

		public void setSubcolumnName(String value) {
			getSdl().setAttribute(new SDLAttribute("subcolumn", SDLValue.of(value)));
		}

	}

	public static class ExternalQuickviewConfig extends DimensionQuickviewConfig {
		public static final String TAG_NAME = "external-quickview-config";

		public ExternalQuickviewConfig(
				String column) {
			this(Origin.empty(), column);
		}
	
		public ExternalQuickviewConfig(Origin origin,
				String column) {
			super(origin, column);
			SDLGen sdlGen = new SDLGen(getSdl());
			// An empty TableSource is added at construction so getSource finds a child on a
			// freshly built config instead of throwing.
			sdlGen.setName("external-quickview-config");
			sdlGen.addChild(new TableSource(Origin.empty()).getSdl());
		}

		// Attach factory
		public static ExternalQuickviewConfig attach(SDLTag tag) {
		if (tag.getName().equals("external-quickview-config"))
				return new ExternalQuickviewConfig(tag);
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '"+tag.getName()+"', expected 'external-quickview-config'");
		}

		// Clone
		public ExternalQuickviewConfig clone() {
			return ExternalQuickviewConfig.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("external-quickview-config")) return true;
			return false;
		}

		protected ExternalQuickviewConfig(SDLTag tag) { super(tag); }

	public boolean tryValidate(TagLogger logger) {
				boolean isOk = true;

				isOk = super.tryValidate(logger);
				if (getSdl().getName().equals("external-quickview-config")) {
					// At most one positional value is allowed. Any extra value is an error, while
					// having none is not checked here.
					int	fixedValueCount = 1;
					if (getSdl().getValues().size() > fixedValueCount) {
						isOk = false;
						logger.error(getOrigin(), 
								"Too many values for '"+getSdl().getName()+"'");
					}
				}

				
				if (getSdl().getName().equals("external-quickview-config")) {
				// No attribute is expected on this tag, so every attribute warns.
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), 
							"Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
{ // Start 'source'
			boolean tagFound = false;
			for (SDLTag childTag : getSdl().getChildren()) {
				if (TableSource.matchTagName(childTag.getName())) {
					// The child is validated before it is combined with isOk, so its errors are
					// logged even after an earlier failure. A duplicate is still validated, but it
					// only warns.
					isOk = TableSource.attach(childTag).tryValidate(logger) && isOk;
					if (tagFound) {
						logger.warning(childTag.getOrigin(), "Duplicate 'source' tag");
					} else {
						tagFound = true;
					}
				}
			}
			if (!tagFound) {
					isOk = false;
					logger.error(getOrigin(), 
							"Missing 'source' tag in '"+getSdl().getName()+"'");
			}
		}		if (getSdl().getName().equals("external-quickview-config")) {
				// Tags accepted here include ones checked by the superclass as well as 'source'.
				// Anything else is a warning, not an error.
				for (SDLTag childTag : getSdl().getChildren()) {
					if (childTag.getName().equals("label")) continue;
					if (childTag.getName().equals("single-selection")) continue;
					if (childTag.getName().equals("all-values")) continue;
					if (childTag.getName().equals("default-selection")) continue;
					if (childTag.getName().equals("default-selection-typed")) continue;
					if (childTag.getName().equals("dimension")) continue;
					if (childTag.getName().equals("source")) continue;
					logger.warning(childTag.getOrigin(), 
							"Unexpected tag '"+childTag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return isOk;
		}

		/**
		 * Returns the first matching child. Throwing here means the required 'source' is absent,
		 * which tryValidate reports as an error.
		 */
		public TableSource getSource() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (TableSource.matchTagName(tag.getName()))
					return TableSource.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setSource(TableSource value) {
			int limitIndex = getSdl().getChildren().size();

			if (limitIndex > 0) {
				// Walking backwards keeps the indices still to visit valid after a removal.
				// limitIndex ends at the lowest removed slot, so the new source takes the first
				// old one's place: [a, source, b, source] becomes [a, new, b]. With no match it
				// stays at size() and the source is appended.
				for (int i = limitIndex-1; i >= 0; i--) {
					if (TableSource.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						limitIndex = i;
					}
				}
			}
			getSdl().getChildren().add(limitIndex, value.getSdl());
		}

	}

	public static class FocusAction extends Action {
		public static final String TAG_NAME = "focus";

		public FocusAction(
				FocusRule focusRule) {
			this(Origin.empty(), focusRule);
		}
	
		public FocusAction(Origin origin,
				FocusRule focusRule) {
			super(origin);
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName("focus");
			sdlGen.addChild(focusRule.getSdl());
		}

		// Attach factory
		public static FocusAction attach(SDLTag tag) {
		if (tag.getName().equals("focus"))
				return new FocusAction(tag);
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '"+tag.getName()+"', expected 'focus'");
		}

		// Clone
		public FocusAction clone() {
			return FocusAction.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("focus")) return true;
			return false;
		}

		protected FocusAction(SDLTag tag) { super(tag); }

	public boolean tryValidate(TagLogger logger) {
				boolean isOk = true;

				isOk = super.tryValidate(logger);
				if (getSdl().getName().equals("focus")) {
					int	fixedValueCount = 0;
					if (getSdl().getValues().size() > fixedValueCount) {
						isOk = false;
						logger.error(getOrigin(), 
								"Too many values for '"+getSdl().getName()+"'");
					}
				}

				
				if (getSdl().getName().equals("focus")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), 
							"Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
{ // Start 'focus-rule'
			boolean tagFound = false;
			for (SDLTag childTag : getSdl().getChildren()) {
				if (FocusRule.matchTagName(childTag.getName())) {
					// Validation runs on the left of && on purpose: with isOk first,
					// short-circuiting would skip the child and hide its errors.
					isOk = FocusRule.attach(childTag).tryValidate(logger) && isOk;
					if (tagFound) {
						logger.warning(childTag.getOrigin(), "Duplicate 'focus-rule' tag");
					} else {
						tagFound = true;
					}
				}
			}
			if (!tagFound) {
					isOk = false;
					logger.error(getOrigin(), 
							"Missing 'focus-rule' tag in '"+getSdl().getName()+"'");
			}
		}
{ // Start 'not'
			// 'not' is optional, so unlike 'focus-rule' there is no missing-tag error after this
			// loop.
			boolean tagFound = false;
			for (SDLTag childTag : getSdl().getChildren()) {
				if (FocusNot.matchTagName(childTag.getName())) {
					isOk = FocusNot.attach(childTag).tryValidate(logger) && isOk;
					if (tagFound) {
						logger.warning(childTag.getOrigin(), "Duplicate 'not' tag");
					} else {
						tagFound = true;
					}
				}
			}

		}
{ // Start 'match-case'
			// 'match-case' is a bare flag. Any value or child on it is an error, and a repeat only
			// warns.
			boolean tagFound = false;
			for (SDLTag childTag : getSdl().getChildren()) {
				if (childTag.getName().equals("match-case")) {
					if (childTag.getValues().size() > 0) {
						isOk = false;
						logger.error(childTag.getOrigin(), 
								"Too many values for '"+childTag.getName()+"' tag");
					}
					if (childTag.getChildren().size() > 0) {
						isOk = false;
						logger.error(childTag.getOrigin(), 
								"Too many children for '"+childTag.getName()+"' tag");
					}
					if (tagFound) {
						logger.warning(childTag.getOrigin(), "Duplicate 'match-case' tag");
					} else {
						tagFound = true;
					}
				}
			}

		}		if (getSdl().getName().equals("focus")) {
				for (SDLTag childTag : getSdl().getChildren()) {
					if (childTag.getName().equals("column")) continue;
					if (childTag.getName().equals("expression")) continue;
					if (childTag.getName().equals("first")) continue;
					if (childTag.getName().equals("last")) continue;
					if (childTag.getName().equals("rows")) continue;
					if (childTag.getName().equals("not")) continue;
					if (childTag.getName().equals("match-case")) continue;
					logger.warning(childTag.getOrigin(), 
							"Unexpected tag '"+childTag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return isOk;
		}

		/**
		 * Required child: a missing focus rule is an internal error, because validation already
		 * rejects that tag.
		 */
		public FocusRule getFocusRule() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (FocusRule.matchTagName(tag.getName()))
					return FocusRule.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setFocusRule(FocusRule value) {
			int limitIndex = getSdl().getChildren().size();

			if (limitIndex > 0) {
				// Removes every focus rule, not just the first, so duplicates collapse to one. The
				// replacement goes where the earliest one was, or at the end if there was none.
				for (int i = limitIndex-1; i >= 0; i--) {
					if (FocusRule.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						limitIndex = i;
					}
				}
			}
			getSdl().getChildren().add(limitIndex, value.getSdl());
		}

		/**
		 * Optional child: null means no 'not' tag, unlike the throwing getters for required
		 * children.
		 */
		public FocusNot getNotFlag() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (FocusNot.matchTagName(tag.getName()))
					return FocusNot.attach(tag);
			}
			return null;
		}

		public void setNotFlag(FocusNot value) {
			int limitIndex = getSdl().getChildren().size();

			if (limitIndex > 0) {
				// Any existing 'not' children are removed first. A null value leaves the flag
				// absent instead of inserting anything.
				for (int i = limitIndex-1; i >= 0; i--) {
					if (FocusNot.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						limitIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(limitIndex, value.getSdl());
		}

		public boolean getMatchCase() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("match-case"))
					return true;
			}
			return false;
		}

		public void setMatchCase(boolean value) {
			int limitIndex = getSdl().getChildren().size();

			if (limitIndex > 0) {
				// The presence of a 'match-case' child is the flag. false only removes every copy,
				// and true re-inserts a single empty tag where the first copy was.
				for (int i = limitIndex-1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("match-case")) {
						getSdl().getChildren().remove(i);
						limitIndex = i;
					}
				}
			}
			if (value)
				getSdl().getChildren().add(limitIndex, new SDLTag("match-case"));
		}

	}

	public static class FocusColumn extends FocusRule {
		public static final String TAG_NAME = "column";

		public FocusColumn(
				ColumnReference column,
				FocusColumnRule focusColumnRule) {
			this(Origin.empty(), column, focusColumnRule);
		}
	
		public FocusColumn(Origin origin,
				ColumnReference column,
				FocusColumnRule focusColumnRule) {
			super(origin);
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName("column");
			// Children are added column first, then the rule. The setters preserve these positions
			// when replacing either one.
			sdlGen.addChild(column.getSdl());
			sdlGen.addChild(focusColumnRule.getSdl());
		}

		// Attach factory
		public static FocusColumn attach(SDLTag tag) {
		if (tag.getName().equals("column"))
				return new FocusColumn(tag);
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '"+tag.getName()+"', expected 'column'");
		}

		// Clone
		public FocusColumn clone() {
			return FocusColumn.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("column")) return true;
			return false;
		}

		protected FocusColumn(SDLTag tag) { super(tag); }

	public boolean tryValidate(TagLogger logger) {
				boolean isOk = true;

				isOk = super.tryValidate(logger);
				// The name guard keeps these checks tied to the 'column' tag itself. 'column' is
				// also the name of a child accepted below, so the guard does not mean the child is
				// checked here.
				if (getSdl().getName().equals("column")) {
					int	fixedValueCount = 0;
					if (getSdl().getValues().size() > fixedValueCount) {
						isOk = false;
						logger.error(getOrigin(), 
								"Too many values for '"+getSdl().getName()+"'");
					}
				}

				
				if (getSdl().getName().equals("column")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), 
							"Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
{ // Start 'column'
			boolean tagFound = false;
			for (SDLTag childTag : getSdl().getChildren()) {
				if (ColumnReference.matchTagName(childTag.getName())) {
					isOk = ColumnReference.attach(childTag).tryValidate(logger) && isOk;
					if (tagFound) {
						logger.warning(childTag.getOrigin(), "Duplicate 'column' tag");
					} else {
						tagFound = true;
					}
				}
			}
			if (!tagFound) {
					isOk = false;
					logger.error(getOrigin(), 
							"Missing 'column' tag in '"+getSdl().getName()+"'");
			}
		}
{ // Start 'focus-column-rule'
			boolean tagFound = false;
			for (SDLTag childTag : getSdl().getChildren()) {
				if (FocusColumnRule.matchTagName(childTag.getName())) {
					isOk = FocusColumnRule.attach(childTag).tryValidate(logger) && isOk;
					if (tagFound) {
						logger.warning(childTag.getOrigin(), "Duplicate 'focus-column-rule' tag");
					} else {
						tagFound = true;
					}
				}
			}
			if (!tagFound) {
					isOk = false;
					logger.error(getOrigin(), 
							"Missing 'focus-column-rule' tag in '"+getSdl().getName()+"'");
			}
		}		if (getSdl().getName().equals("column")) {
				for (SDLTag childTag : getSdl().getChildren()) {
					// The accepted names cover the two required children. The comparison names
					// match FocusColumnRule.matchTagName exactly, and unknown tags only warn.
					if (childTag.getName().equals("cross")) continue;
					if (childTag.getName().equals("cross-column")) continue;
					if (childTag.getName().equals("dimension")) continue;
					if (childTag.getName().equals("dimension-count")) continue;
					if (childTag.getName().equals("dimensions")) continue;
					if (childTag.getName().equals("column")) continue;
					if (childTag.getName().equals("expanded-column")) continue;
					if (childTag.getName().equals("expanded-cross-column")) continue;
					if (childTag.getName().equals("contains")) continue;
					if (childTag.getName().equals("equals")) continue;
					if (childTag.getName().equals("greater-than")) continue;
					if (childTag.getName().equals("greater-than-or-equals")) continue;
					if (childTag.getName().equals("less-than")) continue;
					if (childTag.getName().equals("less-than-or-equals")) continue;
					if (childTag.getName().equals("starts-with")) continue;
					logger.warning(childTag.getOrigin(), 
							"Unexpected tag '"+childTag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return isOk;
		}

		public ColumnReference getColumn() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (ColumnReference.matchTagName(tag.getName()))
					return ColumnReference.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setColumn(ColumnReference value) {
			int limitIndex = getSdl().getChildren().size();

			if (limitIndex > 0) {
				// Same backward remove-then-insert as the other setters, so the column keeps its
				// position relative to the rule child.
				for (int i = limitIndex-1; i >= 0; i--) {
					if (ColumnReference.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						limitIndex = i;
					}
				}
			}
			getSdl().getChildren().add(limitIndex, value.getSdl());
		}

		public FocusColumnRule getFocusColumnRule() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (FocusColumnRule.matchTagName(tag.getName()))
					return FocusColumnRule.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setFocusColumnRule(FocusColumnRule value) {
			int limitIndex = getSdl().getChildren().size();

			if (limitIndex > 0) {
				// Every matching rule child is dropped, and the replacement lands at the earliest
				// dropped index or at the end.
				for (int i = limitIndex-1; i >= 0; i--) {
					if (FocusColumnRule.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						limitIndex = i;
					}
				}
			}
			getSdl().getChildren().add(limitIndex, value.getSdl());
		}

	}

	public abstract static class FocusColumnRule extends TagBase {
	
		protected FocusColumnRule(Origin origin) { super(origin); }

		// Attach factory
		public static FocusColumnRule attach(SDLTag tag) {
			// Each branch must agree with the subclass's matchTagName. A name listed in
			// matchTagName but missing here would pass the check and still throw in attach.
			if (FocusContains.matchTagName(tag.getName()))
				return FocusContains.attach(tag);
			if (FocusEquals.matchTagName(tag.getName()))
				return FocusEquals.attach(tag);
			if (FocusGreaterThan.matchTagName(tag.getName()))
				return FocusGreaterThan.attach(tag);
			if (FocusGreaterThanOrEquals.matchTagName(tag.getName()))
				return FocusGreaterThanOrEquals.attach(tag);
			if (FocusLessThan.matchTagName(tag.getName()))
				return FocusLessThan.attach(tag);
			if (FocusLessThanOrEquals.matchTagName(tag.getName()))
				return FocusLessThanOrEquals.attach(tag);
			if (FocusStartsWith.matchTagName(tag.getName()))
				return FocusStartsWith.attach(tag);
		
			// Unknown names are reported at the tag's own origin, so the error points at the
			// offending SDL.
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '"+tag.getName()+"', expected one of: 'contains', " +
					"'equals', 'greater-than', 'greater-than-or-equals', 'less-than', " +
					"'less-than-or-equals', 'starts-with'");
		}

		// Clone
		public FocusColumnRule clone() {
			return FocusColumnRule.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("contains")) return true;
			if (name.equals("equals")) return true;
			if (name.equals("greater-than")) return true;
			if (name.equals("greater-than-or-equals")) return true;
			if (name.equals("less-than")) return true;
			if (name.equals("less-than-or-equals")) return true;
			if (name.equals("starts-with")) return true;
			return false;
		}

		protected FocusColumnRule(SDLTag tag) { super(tag); }

		public boolean tryValidate(TagLogger logger) { return true; }
	}

}
