/*
 * Wraps parsed SDLTag trees that describe a survey in typed views. Each nested class binds to a
 * tag by name through its static attach. Its getters and setters read and rewrite that tag's
 * values, attributes and children, and its tryValidate checks the tag's shape. The abstract
 * classes FieldType, QuestionCondition, SurveyItem and SurveyItemOrGroup pick the concrete class
 * from the tag name, so a call such as Question.getFieldType returns the matching subclass.
 * Validation walks down the tree: a parent checks its own values and attributes, then calls
 * tryValidate on each recognised child, and every message goes to one shared TagLogger. Getters
 * that take a ParameterContext pass each string through its apply method with the value's origin,
 * and single-slot setters remove every matching child and insert the replacement at the earliest
 * removed position.
 */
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

/**
 * Holds only nested static classes and has no fields or methods of its own. Every class below
 * keeps its data in the tag returned by getSdl() rather than in Java fields, so whatever a view
 * reads always reflects the current tag contents.
 */
public class SurveyGrammar {
	/**
	 * Choice field. Its options can be given in three ways: as plain string values on the tag
	 * itself (the shorthand form), as 'option' children, or as one 'options-from-cbase' child. It
	 * also accepts an optional 'default-values' child and the optional typed attributes 'multiple'
	 * (boolean), 'minimum' and 'maximum' (integers).
	 */
	public static class ChoiceField extends SurveyGrammar.FieldType {
		/**
		 * attach and matchTagName compare against their own copies of this literal rather than
		 * this constant, so renaming the tag means changing all three places, plus the name lists
		 * in FieldType and in Question's allowed-tag check.
		 */
		public static final String TAG_NAME = "choice";
		
		/**
		 * Delegates with Origin.empty(), so validation messages for a tag built this way carry
		 * that origin instead of a source position.
		 */
		public ChoiceField () {
			this(Origin.empty());
		}
		
		/**
		 * super(origin) has to run first so that getSdl() has a tag; the tag is then named
		 * 'choice' through SDLGen, which is the name attach, matchTagName and clone rely on.
		 */
		public ChoiceField(final Origin origin) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("choice");
		}
		
		/**
		 * Checks only the tag name; the values, attributes and children are not looked at until
		 * tryValidate runs. A wrong name throws SDLError at the tag's own origin, naming both the
		 * name found and the name expected.
		 */
		public static ChoiceField attach(final SDLTag tag) {
			if (tag.getName().equals("choice")) {
				return new ChoiceField(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'choice'");
			}
		}
		
		/**
		 * Reached through attach once the name check has passed; it hands the tag straight to the
		 * base class.
		 */
		protected ChoiceField(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public ChoiceField clone() {
			return ChoiceField.attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Plain name test that parents use to select children before calling attach, so the attach
		 * calls they make do not throw for the tags they select.
		 */
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("choice")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// Every positional value is one shorthand option and must be a string; each wrong
			// value is reported on its own. Example: values ["a", 3, true] log two errors, one for
			// index 1 and one for index 2, and the result becomes false.
			if (getSdl().getValues().size() > 0) {
				int i = 0;
				while (getSdl().getValues().size() > i) {
					final SDLValue value = getSdl().getValues().get(i++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for 'options-shorthand' value, expected string but got " + value.getType());
					}
				}
			}
			
			// The three typed attributes are optional. Leaving one out is not an error; giving it
			// with the wrong type is an error reported at the value's origin.
			final SDLValue valueMultiple = getSdl().getAttributeValue("multiple");
			if (valueMultiple != null && valueMultiple.getType() != SDLValueType.SDL_BOOLEAN) {
				ret = false;
				logger.error(valueMultiple.getOrigin(), "Invalid type for 'multiple' attribute, expected boolean but got " + valueMultiple.getType());
			}
			
			final SDLValue valueMinimum = getSdl().getAttributeValue("minimum");
			if (valueMinimum != null && valueMinimum.getType() != SDLValueType.SDL_INTEGER) {
				ret = false;
				logger.error(valueMinimum.getOrigin(), "Invalid type for 'minimum' attribute, expected integer but got " + valueMinimum.getType());
			}
			
			final SDLValue valueMaximum = getSdl().getAttributeValue("maximum");
			if (valueMaximum != null && valueMaximum.getType() != SDLValueType.SDL_INTEGER) {
				ret = false;
				logger.error(valueMaximum.getOrigin(), "Invalid type for 'maximum' attribute, expected integer but got " + valueMaximum.getType());
			}
			
			// Attributes other than the three known ones produce only a warning, so a choice tag
			// with an extra attribute can still validate as true.
			if (getSdl().getName().equals("choice")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("multiple") ||
					attr.getName().equals("minimum") ||
					attr.getName().equals("maximum")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.Option.matchTagName(tag.getName())) {
					// The child's tryValidate sits to the left of && so it always runs; with ret
					// on the left, short-circuiting would skip validating later options once one
					// had failed.
					ret = SurveyGrammar.Option.attach(tag).tryValidate(logger) && ret;
				}
			}
			
			// At most one 'options-from-cbase' child is expected. Every occurrence is validated
			// before the duplicate test, and the second and later ones add only a warning, which
			// leaves ret unchanged; getOptionsFromCbase reads the first one.
			boolean foundOptions_from_cbase = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.OptionsFromCbase.matchTagName(tag.getName())) {
					ret = SurveyGrammar.OptionsFromCbase.attach(tag).tryValidate(logger) && ret;
					
					if (foundOptions_from_cbase) {
						logger.warning(tag.getOrigin(), "Duplicate 'options-from-cbase' tag");
						continue;
					}
					foundOptions_from_cbase = true;
				}
			}
			
			// Same scheme as the cbase loop: every 'default-values' child is validated, and only
			// extra copies add a duplicate warning; getDefaultValues returns the first.
			boolean foundDefault_values = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValues.matchTagName(tag.getName())) {
					ret = SurveyGrammar.DefaultValues.attach(tag).tryValidate(logger) && ret;
					
					if (foundDefault_values) {
						logger.warning(tag.getOrigin(), "Duplicate 'default-values' tag");
						continue;
					}
					foundDefault_values = true;
				}
			}
			
			// The allowed names here must match the three child checks above. A new child kind
			// needs an entry in this list as well as a validation loop, or every tag of that kind
			// gets an 'Unexpected tag' warning.
			if (getSdl().getName().equals("choice")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (tagName.equals("option") ||
					tagName.equals("options-from-cbase") ||
					tagName.equals("default-values")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ret;
		}
		
		/**
		 * Builds a new list of the positional values as strings, in order, so editing the list
		 * leaves the tag unchanged; use the setters for that. With a non-null context, each string
		 * goes through apply together with that value's own origin. Value types are not checked
		 * here, so call this on a validated tag.
		 */
		public List<String> getOptionsShorthand(final ParameterContext parameterContext) {
			final List<String> ret = new ArrayList<String>();
			for (int i = 0; i < getSdl().getValues().size(); i++) {
				ret.add(parameterContext != null ? parameterContext.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
			}
			return ret;
		}
		
		/**
		 * Same as the context form with null, so the raw strings come back unchanged.
		 */
		public List<String> getOptionsShorthand() {
			return getOptionsShorthand(null);
		}
		
		/**
		 * Empties the value list by removing index 0 until none are left, then appends one string
		 * value per entry, in list order. A null list throws NullPointerException only after the
		 * old values have been removed.
		 */
		public void setOptionsShorthand(final List<String> optionsShorthand) {
			while (getSdl().getValues().size() > 0) { getSdl().getValues().remove(0); }
			for (final String val : optionsShorthand) {
				getSdl().getValues().add(SDLValue.of(val));
			}
		}
		
		/**
		 * Offset 0 means shorthand option i is value i. An index outside the value list fails the
		 * way the java.util.List contract specifies.
		 */
		public void optionsShorthandRemove(final int index) {
			getSdl().getValues().remove(0 + index);
		}
		
		/**
		 * Replaces the value at that position with a new string value; the list length does not
		 * change.
		 */
		public void optionsShorthandSet(final int index, final String option) {
			getSdl().getValues().set(0 + index, SDLValue.of(option));
		}
		
		/**
		 * Inserts before the value currently at index; an index equal to the value count appends.
		 */
		public void optionsShorthandInsert(final int index, final String option) {
			getSdl().getValues().add(0 + index, SDLValue.of(option));
		}
		
		/**
		 * Adds a string value after the last positional value.
		 */
		public void optionsShorthandAppend(final String option) {
			getSdl().getValues().add(SDLValue.of(option));
		}
		
		/**
		 * Returns null when the attribute is absent, so callers can tell an unset flag from an
		 * explicit false.
		 */
		public Boolean getMultiple() {
			final SDLValue v = getSdl().getAttributeValue("multiple");
			return v == null ? null : v.getBooleanValue();
		}
		
		/**
		 * Null removes the attribute rather than storing a value, which keeps it consistent with
		 * getMultiple returning null for an absent attribute.
		 */
		public void setMultiple(final Boolean multiple) {
			if (multiple == null) {
				getSdl().removeAttribute("multiple");
			} else {
				getSdl().setAttribute(new SDLAttribute("multiple", SDLValue.of(multiple.booleanValue())));
			}
		}
		
		/**
		 * Integer attributes are handed out as Long, and null means the attribute is absent. No
		 * check is made that the value is at most maximum.
		 */
		public Long getMinimum() {
			final SDLValue v = getSdl().getAttributeValue("minimum");
			return v == null ? null : v.getIntegerValue();
		}
		
		/**
		 * Null removes the attribute; any other value replaces it through setAttribute.
		 */
		public void setMinimum(final Long minimum) {
			if (minimum == null) {
				getSdl().removeAttribute("minimum");
			} else {
				getSdl().setAttribute(new SDLAttribute("minimum", SDLValue.of(minimum.longValue())));
			}
		}
		
		/**
		 * Same rules as getMinimum: Long when present, null when absent.
		 */
		public Long getMaximum() {
			final SDLValue v = getSdl().getAttributeValue("maximum");
			return v == null ? null : v.getIntegerValue();
		}
		
		/**
		 * Null removes the attribute, otherwise the stored value is replaced.
		 */
		public void setMaximum(final Long maximum) {
			if (maximum == null) {
				getSdl().removeAttribute("maximum");
			} else {
				getSdl().setAttribute(new SDLAttribute("maximum", SDLValue.of(maximum.longValue())));
			}
		}
		
		/**
		 * Returns a new list of Option views over the 'option' children, in document order, and
		 * skips every other child. Each Option is attached to the child tag found here.
		 */
		public List<SurveyGrammar.Option> getOptions() {
			final List<SurveyGrammar.Option> ret = new ArrayList<SurveyGrammar.Option>();
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.Option.matchTagName(tag.getName())) {
					ret.add(SurveyGrammar.Option.attach(tag));
				}
			}
			return ret;
		}
		
		/**
		 * Replaces every 'option' child with the given list, putting the group where the first old
		 * option was. Example: children [label, option A, default-values, option B] lose B (pos 3)
		 * and then A (pos 1), giving [label, default-values]; two new options then go in at 1 and
		 * 2, in front of default-values.
		 */
		public void setOptions(final List<SurveyGrammar.Option> options) {
			// pos starts at the child count, so when there are no options the new ones are
			// appended at the end.
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				// Walking backwards keeps the lower indices valid while removing, and each removal
				// lowers pos, so it ends at the smallest removed index.
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.Option.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			// pos++ keeps the given order, so the new options sit together as one block.
			for (final SurveyGrammar.Option option : options) {
				getSdl().getChildren().add(pos++, option.getSdl());
			}
		}
		
		/**
		 * index counts only 'option' children. Example: for [label, option A, option B] and index
		 * 1, A lowers remaining from 1 to 0 and B, at child position 2, is removed. A negative or
		 * too large index never brings remaining to 0 when an option is found, so the method
		 * throws SpectreInternalError.
		 */
		public void optionsRemove(final int index) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.Option.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Counts the same way as optionsRemove, then replaces the child in place, so the new
		 * option keeps the old one's position among non-option children.
		 */
		public void optionsSet(final int index, final SurveyGrammar.Option option) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.Option.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().set(i, option.getSdl());
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the option that currently has the given index, counting option children
		 * only. If index equals the option count, the new option goes right after the last option.
		 * Example: in [label, option A, option B, default-values], index 2 passes A (pos 1) and B
		 * (pos 2) with remaining reaching 0, so it lands at 3, between B and default-values. A larger
		 * or negative index throws SpectreInternalError.
		 */
		public void optionsInsert(final int index, final SurveyGrammar.Option option) {
			// When there are no options, pos stays at size - 1 and the final insert at pos + 1
			// appends at the end; with no children at all, pos is -1 and the option goes in at
			// position 0.
			int remaining = index, pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.Option.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().add(i, option.getSdl());
						return;
					}
					pos = i;
					remaining--;
				}
			}
			// remaining is 0 here only when index equalled the number of options, which means
			// appending after the last one.
			if (remaining == 0) {
				getSdl().getChildren().add(pos+1, option.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Scans from the end for the last 'option' child and inserts right after it, so options
		 * stay grouped. Example: for [label, option A, default-values] the new option goes in at
		 * 2, in front of default-values. With no options, pos stays size - 1 and the option is
		 * appended at the end.
		 */
		public void optionsAppend(final SurveyGrammar.Option option) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				// j walks the children from last to first, so the first match found is the last
				// option.
				final int j = getSdl().getChildren().size() - 1 - i;
				if (SurveyGrammar.Option.matchTagName(getSdl().getChildren().get(j).getName())) {
					pos = j;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, option.getSdl());
		}
		
		/**
		 * Wraps the string in a new Option, which gets Origin.empty() as its origin, and adds it
		 * like any other option.
		 */
		public void optionsAppend(final String value) {
			this.optionsAppend(new SurveyGrammar.Option(value));
		}
		
		/**
		 * Returns the first matching child, or null because the child is optional.
		 */
		public SurveyGrammar.OptionsFromCbase getOptionsFromCbase() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.OptionsFromCbase.matchTagName(tag.getName())) {
					return SurveyGrammar.OptionsFromCbase.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Removes every 'options-from-cbase' child, then inserts the given one at the earliest
		 * removed position, or at the end if there was none. Null only removes. Example: [option
		 * A, options-from-cbase X, option B] loses X at 1, and the new tag goes back in at 1.
		 */
		public void setOptionsFromCbase(final SurveyGrammar.OptionsFromCbase optionsFromCbase) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.OptionsFromCbase.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (optionsFromCbase != null) {
				getSdl().getChildren().add(pos, optionsFromCbase.getSdl());
			}
		}
		
		/**
		 * Returns the first 'default-values' child, or null when there is none.
		 */
		public SurveyGrammar.DefaultValues getDefaultValues() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValues.matchTagName(tag.getName())) {
					return SurveyGrammar.DefaultValues.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Same remove-then-reinsert pattern as setOptionsFromCbase, so a replacement keeps the old
		 * tag's place, and null leaves no 'default-values' child at all.
		 */
		public void setDefaultValues(final SurveyGrammar.DefaultValues defaultValues) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.DefaultValues.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (defaultValues != null) {
				getSdl().getChildren().add(pos, defaultValues.getSdl());
			}
		}
	}
	
	/**
	 * Date field with no positional values, optional 'minimum' and 'maximum' bounds stored as
	 * strings, and at most one 'default-value' child.
	 */
	public static class DateField extends SurveyGrammar.FieldType {
		public static final String TAG_NAME = "date-field";
		
		public DateField () {
			this(Origin.empty());
		}
		
		public DateField(final Origin origin) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("date-field");
		}
		
		public static DateField attach(final SDLTag tag) {
			if (tag.getName().equals("date-field")) {
				return new DateField(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'date-field'");
			}
		}
		
		protected DateField(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public DateField clone() {
			return DateField.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("date-field")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// A date field takes no positional values, so any value at all is one error, whatever
			// the count.
			if (getSdl().getName().equals("date-field")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			// Bounds are strings here, unlike the integer bounds of NumberField and ChoiceField;
			// their text format is not checked.
			final SDLValue valueMinimum = getSdl().getAttributeValue("minimum");
			if (valueMinimum != null && valueMinimum.getType() != SDLValueType.SDL_STRING) {
				ret = false;
				logger.error(valueMinimum.getOrigin(), "Invalid type for 'minimum' attribute, expected string but got " + valueMinimum.getType());
			}
			
			final SDLValue valueMaximum = getSdl().getAttributeValue("maximum");
			if (valueMaximum != null && valueMaximum.getType() != SDLValueType.SDL_STRING) {
				ret = false;
				logger.error(valueMaximum.getOrigin(), "Invalid type for 'maximum' attribute, expected string but got " + valueMaximum.getType());
			}
			
			if (getSdl().getName().equals("date-field")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("minimum") ||
					attr.getName().equals("maximum")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Each 'default-value' child is validated, and a second one only adds a duplicate
			// warning; getDefaultValue returns the first.
			boolean foundDefault_value = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValue.matchTagName(tag.getName())) {
					ret = SurveyGrammar.DefaultValue.attach(tag).tryValidate(logger) && ret;
					
					if (foundDefault_value) {
						logger.warning(tag.getOrigin(), "Duplicate 'default-value' tag");
						continue;
					}
					foundDefault_value = true;
				}
			}
			
			// Only 'default-value' is allowed as a child, so any other child, even a known one
			// such as 'option', gets a warning.
			if (getSdl().getName().equals("date-field")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("default-value")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Returns null when the attribute is absent. Otherwise it returns the string, passed
		 * through apply with the attribute value's origin when a context is given.
		 */
		public String getMinimum(final ParameterContext parameterContext) {
			final SDLValue v = getSdl().getAttributeValue("minimum");
			return v == null ? null : (parameterContext != null ? parameterContext.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue());
		}
		
		public String getMinimum() {
			return getMinimum(null);
		}
		
		/**
		 * Null removes the attribute, otherwise a string value is stored.
		 */
		public void setMinimum(final String minimum) {
			if (minimum == null) {
				getSdl().removeAttribute("minimum");
			} else {
				getSdl().setAttribute(new SDLAttribute("minimum", SDLValue.of(minimum)));
			}
		}
		
		/**
		 * Same rules as getMinimum, applied to the 'maximum' attribute.
		 */
		public String getMaximum(final ParameterContext parameterContext) {
			final SDLValue v = getSdl().getAttributeValue("maximum");
			return v == null ? null : (parameterContext != null ? parameterContext.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue());
		}
		
		public String getMaximum() {
			return getMaximum(null);
		}
		
		public void setMaximum(final String maximum) {
			if (maximum == null) {
				getSdl().removeAttribute("maximum");
			} else {
				getSdl().setAttribute(new SDLAttribute("maximum", SDLValue.of(maximum)));
			}
		}
		
		/**
		 * Returns the first 'default-value' child, or null when there is none.
		 */
		public SurveyGrammar.DefaultValue getDefaultValue() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValue.matchTagName(tag.getName())) {
					return SurveyGrammar.DefaultValue.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Removes every 'default-value' child and, unless the argument is null, inserts the new
		 * one at the earliest removed position, or at the end.
		 */
		public void setDefaultValue(final SurveyGrammar.DefaultValue defaultValue) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.DefaultValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (defaultValue != null) {
				getSdl().getChildren().add(pos, defaultValue.getSdl());
			}
		}
	}
	
	/**
	 * A single default string held as value 0, with an optional boolean 'read-only' attribute and
	 * no children.
	 */
	public static class DefaultValue extends TagBase {
		public static final String TAG_NAME = "default-value";
		
		public DefaultValue(final String defaultValue) {
			this(Origin.empty(), defaultValue);
		}
		
		/**
		 * Always creates the tag with exactly one value, which the getters and setDefaultValue
		 * read and write as value 0.
		 */
		public DefaultValue(final Origin origin, final String defaultValue) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("default-value");
			gen.addValue(SDLValue.of(defaultValue));
		}
		
		public static DefaultValue attach(final SDLTag tag) {
			if (tag.getName().equals("default-value")) {
				return new DefaultValue(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'default-value'");
			}
		}
		
		protected DefaultValue(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public DefaultValue clone() {
			return DefaultValue.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("default-value")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			// Value 0 is required and must be a string. A missing value and a second value are
			// separate errors, so one bad tag can log more than one message.
			boolean ret = true;
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'default-value' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getName().equals("default-value")) {
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			final SDLValue valueRead_only = getSdl().getAttributeValue("read-only");
			if (valueRead_only != null && valueRead_only.getType() != SDLValueType.SDL_BOOLEAN) {
				ret = false;
				logger.error(valueRead_only.getOrigin(), "Invalid type for 'read-only' attribute, expected boolean but got " + valueRead_only.getType());
			}
			
			// 'read-only' is the only known attribute; any other one produces a warning.
			if (getSdl().getName().equals("default-value")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("read-only")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// This tag takes no children, so every child gets a warning.
			if (getSdl().getName().equals("default-value")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Reads value 0 directly. If the tag has no values, the list access throws, so call this
		 * only on a tag that passed validation or was built by a constructor.
		 */
		public String getDefaultValue(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getDefaultValue() {
			return getDefaultValue(null);
		}
		
		/**
		 * Replaces value 0 in place and never adds one, so the tag must already hold a value.
		 */
		public void setDefaultValue(final String defaultValue) {
			getSdl().getValues().set(0, SDLValue.of(defaultValue));
		}
		
		/**
		 * Returns null when 'read-only' is absent.
		 */
		public Boolean getReadOnly() {
			final SDLValue v = getSdl().getAttributeValue("read-only");
			return v == null ? null : v.getBooleanValue();
		}
		
		/**
		 * Null removes the attribute, otherwise a boolean is stored.
		 */
		public void setReadOnly(final Boolean readOnly) {
			if (readOnly == null) {
				getSdl().removeAttribute("read-only");
			} else {
				getSdl().setAttribute(new SDLAttribute("read-only", SDLValue.of(readOnly.booleanValue())));
			}
		}
	}
	
	/**
	 * A list of default strings held as positional values, with an optional boolean 'read-only'
	 * attribute and no children.
	 */
	public static class DefaultValues extends TagBase {
		public static final String TAG_NAME = "default-values";
		
		public DefaultValues () {
			this(Origin.empty());
		}
		
		public DefaultValues(final Origin origin) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("default-values");
		}
		
		public static DefaultValues attach(final SDLTag tag) {
			if (tag.getName().equals("default-values")) {
				return new DefaultValues(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'default-values'");
			}
		}
		
		protected DefaultValues(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public DefaultValues clone() {
			return DefaultValues.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("default-values")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = true;
			// There is no lower or upper count, so zero values pass; every value present must be a
			// string.
			if (getSdl().getValues().size() > 0) {
				int i = 0;
				while (getSdl().getValues().size() > i) {
					final SDLValue value = getSdl().getValues().get(i++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for 'default-values' value, expected string but got " + value.getType());
					}
				}
			}
			
			final SDLValue valueRead_only = getSdl().getAttributeValue("read-only");
			if (valueRead_only != null && valueRead_only.getType() != SDLValueType.SDL_BOOLEAN) {
				ret = false;
				logger.error(valueRead_only.getOrigin(), "Invalid type for 'read-only' attribute, expected boolean but got " + valueRead_only.getType());
			}
			
			if (getSdl().getName().equals("default-values")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("read-only")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("default-values")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Builds a new list of the string values in order, each passed through apply with its own
		 * origin when a context is given.
		 */
		public List<String> getDefaultValues(final ParameterContext parameterContext) {
			final List<String> ret = new ArrayList<String>();
			for (int i = 0; i < getSdl().getValues().size(); i++) {
				ret.add(parameterContext != null ? parameterContext.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
			}
			return ret;
		}
		
		public List<String> getDefaultValues() {
			return getDefaultValues(null);
		}
		
		/**
		 * Clears the values from the front, then appends one value per entry; a null list throws
		 * NullPointerException once the values are already gone.
		 */
		public void setDefaultValues(final List<String> defaultValues) {
			while (getSdl().getValues().size() > 0) { getSdl().getValues().remove(0); }
			for (final String val : defaultValues) {
				getSdl().getValues().add(SDLValue.of(val));
			}
		}
		
		/**
		 * The index is a plain value index, and an out-of-range one fails as the java.util.List
		 * contract specifies.
		 */
		public void defaultValuesRemove(final int index) {
			getSdl().getValues().remove(0 + index);
		}
		
		public void defaultValuesSet(final int index, final String defaultValue) {
			getSdl().getValues().set(0 + index, SDLValue.of(defaultValue));
		}
		
		/**
		 * Inserts before the value at index; an index equal to the size appends.
		 */
		public void defaultValuesInsert(final int index, final String defaultValue) {
			getSdl().getValues().add(0 + index, SDLValue.of(defaultValue));
		}
		
		public void defaultValuesAppend(final String defaultValue) {
			getSdl().getValues().add(SDLValue.of(defaultValue));
		}
		
		/**
		 * Returns null when the attribute is absent.
		 */
		public Boolean getReadOnly() {
			final SDLValue v = getSdl().getAttributeValue("read-only");
			return v == null ? null : v.getBooleanValue();
		}
		
		public void setReadOnly(final Boolean readOnly) {
			if (readOnly == null) {
				getSdl().removeAttribute("read-only");
			} else {
				getSdl().setAttribute(new SDLAttribute("read-only", SDLValue.of(readOnly.booleanValue())));
			}
		}
	}
	
	/**
	 * Abstract base for the seven field tags a question can hold. Its attach and matchTagName
	 * dispatch on the tag name, and its tryValidate returns true, so each subclass starts with a
	 * passing result.
	 */
	public abstract static class FieldType extends TagBase {
		protected FieldType(final Origin origin) {
			super(origin);
		}
		
		/**
		 * Tries each concrete matcher in turn and hands the tag to that class's attach. Any other
		 * name throws SDLError listing the accepted names. This chain, matchTagName below and
		 * Question's allowed-tag list have to stay in step.
		 */
		public static FieldType attach(final SDLTag tag) {
			if (SurveyGrammar.ChoiceField.matchTagName(tag.getName())) {
				return SurveyGrammar.ChoiceField.attach(tag);
			} else if (SurveyGrammar.DateField.matchTagName(tag.getName())) {
				return SurveyGrammar.DateField.attach(tag);
			} else if (SurveyGrammar.LocationButton.matchTagName(tag.getName())) {
				return SurveyGrammar.LocationButton.attach(tag);
			} else if (SurveyGrammar.NumberField.matchTagName(tag.getName())) {
				return SurveyGrammar.NumberField.attach(tag);
			} else if (SurveyGrammar.PictureField.matchTagName(tag.getName())) {
				return SurveyGrammar.PictureField.attach(tag);
			} else if (SurveyGrammar.TextArea.matchTagName(tag.getName())) {
				return SurveyGrammar.TextArea.attach(tag);
			} else if (SurveyGrammar.TextField.matchTagName(tag.getName())) {
				return SurveyGrammar.TextField.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'choice', 'date-field', 'location-button', 'number-field', 'picture', 'text-area', 'text-field'");
			}
		}
		
		protected FieldType(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public FieldType clone() {
			// Goes through FieldType.attach, so the clone has the same concrete class as the
			// original.
			return FieldType.attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Accepts the same seven names as attach; Question and setFieldType use it to find the
		 * field child whatever its kind.
		 */
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("choice")) { return true; }
			if (tagName.equals("date-field")) { return true; }
			if (tagName.equals("location-button")) { return true; }
			if (tagName.equals("number-field")) { return true; }
			if (tagName.equals("picture")) { return true; }
			if (tagName.equals("text-area")) { return true; }
			if (tagName.equals("text-field")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			// Has nothing of its own to check, so subclasses that call super start from true.
			return true;
		}
	}
	
	/**
	 * One string value naming a question id, with no attributes and no children.
	 */
	public static class FilterByQuestion extends TagBase {
		public static final String TAG_NAME = "filter-by-question";
		
		public FilterByQuestion(final String questionId) {
			this(Origin.empty(), questionId);
		}
		
		/**
		 * The constructor sets the one required value, so a fresh tag passes the value checks.
		 */
		public FilterByQuestion(final Origin origin, final String questionId) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("filter-by-question");
			gen.addValue(SDLValue.of(questionId));
		}
		
		public static FilterByQuestion attach(final SDLTag tag) {
			if (tag.getName().equals("filter-by-question")) {
				return new FilterByQuestion(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'filter-by-question'");
			}
		}
		
		protected FilterByQuestion(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public FilterByQuestion clone() {
			return FilterByQuestion.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("filter-by-question")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = true;
			// Value 0 is required and must be a string; a second value is its own error.
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'question-id' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getName().equals("filter-by-question")) {
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			// No attribute is known here, so every attribute gets a warning.
			if (getSdl().getName().equals("filter-by-question")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("filter-by-question")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Reads value 0, so the tag must have one; with a context, the id goes through apply with
		 * that value's origin.
		 */
		public String getQuestionId(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getQuestionId() {
			return getQuestionId(null);
		}
		
		/**
		 * Replaces value 0 in place; the tag must already have a value.
		 */
		public void setQuestionId(final String questionId) {
			getSdl().getValues().set(0, SDLValue.of(questionId));
		}
	}
	
	/**
	 * Location field that carries nothing: any value is an error, and every attribute or child
	 * gets only a warning.
	 */
	public static class LocationButton extends SurveyGrammar.FieldType {
		public static final String TAG_NAME = "location-button";
		
		public LocationButton () {
			this(Origin.empty());
		}
		
		public LocationButton(final Origin origin) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("location-button");
		}
		
		public static LocationButton attach(final SDLTag tag) {
			if (tag.getName().equals("location-button")) {
				return new LocationButton(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'location-button'");
			}
		}
		
		protected LocationButton(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public LocationButton clone() {
			return LocationButton.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("location-button")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			if (getSdl().getName().equals("location-button")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("location-button")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("location-button")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
	}
	
	/**
	 * Number field with optional integer 'minimum' and 'maximum', an optional string 'type'
	 * attribute, and at most one 'default-value' child.
	 */
	public static class NumberField extends SurveyGrammar.FieldType {
		public static final String TAG_NAME = "number-field";
		
		public NumberField () {
			this(Origin.empty());
		}
		
		public NumberField(final Origin origin) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("number-field");
		}
		
		public static NumberField attach(final SDLTag tag) {
			if (tag.getName().equals("number-field")) {
				return new NumberField(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'number-field'");
			}
		}
		
		protected NumberField(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public NumberField clone() {
			return NumberField.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("number-field")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// No positional values are allowed, so any value is an error.
			if (getSdl().getName().equals("number-field")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			final SDLValue valueMinimum = getSdl().getAttributeValue("minimum");
			if (valueMinimum != null && valueMinimum.getType() != SDLValueType.SDL_INTEGER) {
				ret = false;
				logger.error(valueMinimum.getOrigin(), "Invalid type for 'minimum' attribute, expected integer but got " + valueMinimum.getType());
			}
			
			final SDLValue valueMaximum = getSdl().getAttributeValue("maximum");
			if (valueMaximum != null && valueMaximum.getType() != SDLValueType.SDL_INTEGER) {
				ret = false;
				logger.error(valueMaximum.getOrigin(), "Invalid type for 'maximum' attribute, expected integer but got " + valueMaximum.getType());
			}
			
			// 'type' must be a string if present; its content is not compared against any list.
			final SDLValue valueType = getSdl().getAttributeValue("type");
			if (valueType != null && valueType.getType() != SDLValueType.SDL_STRING) {
				ret = false;
				logger.error(valueType.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + valueType.getType());
			}
			
			if (getSdl().getName().equals("number-field")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("minimum") ||
					attr.getName().equals("maximum") ||
					attr.getName().equals("type")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Each 'default-value' child is validated; a second one only adds a duplicate warning.
			boolean foundDefault_value = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValue.matchTagName(tag.getName())) {
					ret = SurveyGrammar.DefaultValue.attach(tag).tryValidate(logger) && ret;
					
					if (foundDefault_value) {
						logger.warning(tag.getOrigin(), "Duplicate 'default-value' tag");
						continue;
					}
					foundDefault_value = true;
				}
			}
			
			if (getSdl().getName().equals("number-field")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("default-value")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Returns null when absent, otherwise the integer as a Long.
		 */
		public Long getMinimum() {
			final SDLValue v = getSdl().getAttributeValue("minimum");
			return v == null ? null : v.getIntegerValue();
		}
		
		/**
		 * Null removes the attribute, otherwise a long value is stored.
		 */
		public void setMinimum(final Long minimum) {
			if (minimum == null) {
				getSdl().removeAttribute("minimum");
			} else {
				getSdl().setAttribute(new SDLAttribute("minimum", SDLValue.of(minimum.longValue())));
			}
		}
		
		public Long getMaximum() {
			final SDLValue v = getSdl().getAttributeValue("maximum");
			return v == null ? null : v.getIntegerValue();
		}
		
		public void setMaximum(final Long maximum) {
			if (maximum == null) {
				getSdl().removeAttribute("maximum");
			} else {
				getSdl().setAttribute(new SDLAttribute("maximum", SDLValue.of(maximum.longValue())));
			}
		}
		
		/**
		 * Returns null when absent, otherwise the string, passed through apply with its origin
		 * when a context is given.
		 */
		public String getType(final ParameterContext parameterContext) {
			final SDLValue v = getSdl().getAttributeValue("type");
			return v == null ? null : (parameterContext != null ? parameterContext.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue());
		}
		
		public String getType() {
			return getType(null);
		}
		
		/**
		 * Null removes 'type', otherwise a string is stored.
		 */
		public void setType(final String type) {
			if (type == null) {
				getSdl().removeAttribute("type");
			} else {
				getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(type)));
			}
		}
		
		/**
		 * Returns the first 'default-value' child, or null.
		 */
		public SurveyGrammar.DefaultValue getDefaultValue() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValue.matchTagName(tag.getName())) {
					return SurveyGrammar.DefaultValue.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Removes all 'default-value' children, then reinserts the given one at the earliest
		 * removed slot unless it is null.
		 */
		public void setDefaultValue(final SurveyGrammar.DefaultValue defaultValue) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.DefaultValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (defaultValue != null) {
				getSdl().getChildren().add(pos, defaultValue.getSdl());
			}
		}
	}
	
	/**
	 * One option of a choice: a string value at position 0 and an optional string 'label'
	 * attribute, with no children.
	 */
	public static class Option extends TagBase {
		public static final String TAG_NAME = "option";
		
		public Option(final String value) {
			this(Origin.empty(), value);
		}
		
		/**
		 * Builds the tag with its one required value, so the getters can read value 0.
		 */
		public Option(final Origin origin, final String value) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("option");
			gen.addValue(SDLValue.of(value));
		}
		
		public static Option attach(final SDLTag tag) {
			if (tag.getName().equals("option")) {
				return new Option(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'option'");
			}
		}
		
		protected Option(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public Option clone() {
			return Option.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("option")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = true;
			// Value 0 is required and must be a string; more than one value is a separate error.
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getName().equals("option")) {
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			// 'label' is optional, but when present it must be a string.
			final SDLValue valueLabel = getSdl().getAttributeValue("label");
			if (valueLabel != null && valueLabel.getType() != SDLValueType.SDL_STRING) {
				ret = false;
				logger.error(valueLabel.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + valueLabel.getType());
			}
			
			if (getSdl().getName().equals("option")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("label")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("option")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Reads value 0 and fails on a tag without values; the context form passes it through
		 * apply.
		 */
		public String getValue(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getValue() {
			return getValue(null);
		}
		
		/**
		 * Replaces value 0 in place and never adds one.
		 */
		public void setValue(final String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/**
		 * Returns null when 'label' is absent; otherwise the string, passed through apply when a
		 * context is given.
		 */
		public String getLabel(final ParameterContext parameterContext) {
			final SDLValue v = getSdl().getAttributeValue("label");
			return v == null ? null : (parameterContext != null ? parameterContext.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue());
		}
		
		public String getLabel() {
			return getLabel(null);
		}
		
		/**
		 * Null removes 'label', otherwise a string is stored.
		 */
		public void setLabel(final String label) {
			if (label == null) {
				getSdl().removeAttribute("label");
			} else {
				getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(label)));
			}
		}
	}
	
	/**
	 * Names a cbase as its one string value and requires a string 'column' attribute. 'location',
	 * 'radius' and 'radius-unit' are optional, and any number of 'filter-by-question' children may
	 * follow.
	 */
	public static class OptionsFromCbase extends TagBase {
		public static final String TAG_NAME = "options-from-cbase";
		
		public OptionsFromCbase(final String cbaseId, final String column) {
			this(Origin.empty(), cbaseId, column);
		}
		
		/**
		 * Sets both required parts, the cbase value and the 'column' attribute, so a fresh tag
		 * passes those checks.
		 */
		public OptionsFromCbase(final Origin origin, final String cbaseId, final String column) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("options-from-cbase");
			gen.addValue(SDLValue.of(cbaseId));
			gen.addAttribute("column", SDLValue.of(column));
		}
		
		public static OptionsFromCbase attach(final SDLTag tag) {
			if (tag.getName().equals("options-from-cbase")) {
				return new OptionsFromCbase(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'options-from-cbase'");
			}
		}
		
		protected OptionsFromCbase(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public OptionsFromCbase clone() {
			return OptionsFromCbase.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("options-from-cbase")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = true;
			// Value 0 is required and must be a string; a second value is its own error.
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'cbase' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getName().equals("options-from-cbase")) {
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			// 'column' is the one required attribute here: leaving it out is an error, while the
			// other attributes may be absent.
			final SDLValue valueColumn = getSdl().getAttributeValue("column");
			if (valueColumn != null) {
				if (valueColumn.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(valueColumn.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + valueColumn.getType());
				}
			} else {
				logger.error(getOrigin(), "Missing 'column' attribute for '" + getSdl().getName() + "'");
				ret = false;
			}
			
			final SDLValue valueLocation = getSdl().getAttributeValue("location");
			if (valueLocation != null && valueLocation.getType() != SDLValueType.SDL_STRING) {
				ret = false;
				logger.error(valueLocation.getOrigin(), "Invalid type for 'location' attribute, expected string but got " + valueLocation.getType());
			}
			
			// 'radius' must be an integer, whereas 'radius-unit' is a free string; the two are
			// checked independently.
			final SDLValue valueRadius = getSdl().getAttributeValue("radius");
			if (valueRadius != null && valueRadius.getType() != SDLValueType.SDL_INTEGER) {
				ret = false;
				logger.error(valueRadius.getOrigin(), "Invalid type for 'radius' attribute, expected integer but got " + valueRadius.getType());
			}
			
			final SDLValue valueRadius_unit = getSdl().getAttributeValue("radius-unit");
			if (valueRadius_unit != null && valueRadius_unit.getType() != SDLValueType.SDL_STRING) {
				ret = false;
				logger.error(valueRadius_unit.getOrigin(), "Invalid type for 'radius-unit' attribute, expected string but got " + valueRadius_unit.getType());
			}
			
			if (getSdl().getName().equals("options-from-cbase")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("column") ||
					attr.getName().equals("location") ||
					attr.getName().equals("radius") ||
					attr.getName().equals("radius-unit")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Filters have no duplicate check, so any number of them is allowed, and each one is
			// validated.
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.FilterByQuestion.matchTagName(tag.getName())) {
					ret = SurveyGrammar.FilterByQuestion.attach(tag).tryValidate(logger) && ret;
				}
			}
			
			// Only 'filter-by-question' children are accepted; any other child gets a warning.
			if (getSdl().getName().equals("options-from-cbase")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("filter-by-question")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Reads value 0 and fails when the tag has no values.
		 */
		public String getCbase(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getCbase() {
			return getCbase(null);
		}
		
		public void setCbase(final String cbase) {
			getSdl().getValues().set(0, SDLValue.of(cbase));
		}
		
		/**
		 * Has no null branch, because validation requires 'column'. If the attribute is absent, v
		 * is null and v.getOrigin() or v.getStringValue() throws NullPointerException.
		 */
		public String getColumn(final ParameterContext parameterContext) {
			final SDLValue v = getSdl().getAttributeValue("column");
			return parameterContext != null ? parameterContext.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
		}
		
		public String getColumn() {
			return getColumn(null);
		}
		
		/**
		 * Always sets and never removes, since the attribute is required.
		 */
		public void setColumn(final String column) {
			getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
		}
		
		/**
		 * Returns null when 'location' is absent, otherwise the string, passed through apply when
		 * a context is given.
		 */
		public String getLocation(final ParameterContext parameterContext) {
			final SDLValue v = getSdl().getAttributeValue("location");
			return v == null ? null : (parameterContext != null ? parameterContext.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue());
		}
		
		public String getLocation() {
			return getLocation(null);
		}
		
		public void setLocation(final String location) {
			if (location == null) {
				getSdl().removeAttribute("location");
			} else {
				getSdl().setAttribute(new SDLAttribute("location", SDLValue.of(location)));
			}
		}
		
		/**
		 * Returns the radius as a Long, or null when absent.
		 */
		public Long getRadius() {
			final SDLValue v = getSdl().getAttributeValue("radius");
			return v == null ? null : v.getIntegerValue();
		}
		
		/**
		 * Null removes 'radius', otherwise a long is stored.
		 */
		public void setRadius(final Long radius) {
			if (radius == null) {
				getSdl().removeAttribute("radius");
			} else {
				getSdl().setAttribute(new SDLAttribute("radius", SDLValue.of(radius.longValue())));
			}
		}
		
		/**
		 * Returns null when 'radius-unit' is absent, otherwise the string, passed through apply
		 * when a context is given.
		 */
		public String getRadiusUnit(final ParameterContext parameterContext) {
			final SDLValue v = getSdl().getAttributeValue("radius-unit");
			return v == null ? null : (parameterContext != null ? parameterContext.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue());
		}
		
		public String getRadiusUnit() {
			return getRadiusUnit(null);
		}
		
		public void setRadiusUnit(final String radiusUnit) {
			if (radiusUnit == null) {
				getSdl().removeAttribute("radius-unit");
			} else {
				getSdl().setAttribute(new SDLAttribute("radius-unit", SDLValue.of(radiusUnit)));
			}
		}
		
		/**
		 * Returns a new list of views over the 'filter-by-question' children, in document order.
		 */
		public List<SurveyGrammar.FilterByQuestion> getFilterByQuestion() {
			final List<SurveyGrammar.FilterByQuestion> ret = new ArrayList<SurveyGrammar.FilterByQuestion>();
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.FilterByQuestion.matchTagName(tag.getName())) {
					ret.add(SurveyGrammar.FilterByQuestion.attach(tag));
				}
			}
			return ret;
		}
		
		/**
		 * Removes every filter child and inserts the given list, in order, at the smallest removed
		 * index, or at the end if there were none. Example: [filter A, filter B] becomes exactly
		 * the given list, starting at position 0.
		 */
		public void setFilterByQuestion(final List<SurveyGrammar.FilterByQuestion> filterByQuestions) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.FilterByQuestion.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			for (final SurveyGrammar.FilterByQuestion filterByQuestion : filterByQuestions) {
				getSdl().getChildren().add(pos++, filterByQuestion.getSdl());
			}
		}
		
		/**
		 * index counts filter children only; it removes the filter with that rank and throws
		 * SpectreInternalError when none has it. Example: index 0 on [filter A, filter B] removes
		 * A.
		 */
		public void filterByQuestionRemove(final int index) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.FilterByQuestion.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Counts filters like filterByQuestionRemove and replaces the chosen child in place, so
		 * its position is kept.
		 */
		public void filterByQuestionSet(final int index, final SurveyGrammar.FilterByQuestion filterByQuestion) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.FilterByQuestion.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().set(i, filterByQuestion.getSdl());
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the filter of that rank. An index equal to the filter count adds after
		 * the last filter, and with no filters the tag goes to the end. A negative or larger index
		 * throws SpectreInternalError.
		 */
		public void filterByQuestionInsert(final int index, final SurveyGrammar.FilterByQuestion filterByQuestion) {
			int remaining = index, pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.FilterByQuestion.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().add(i, filterByQuestion.getSdl());
						return;
					}
					pos = i;
					remaining--;
				}
			}
			if (remaining == 0) {
				getSdl().getChildren().add(pos+1, filterByQuestion.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Inserts right after the last filter child, found by scanning from the end, or at the end
		 * when there are none.
		 */
		public void filterByQuestionAppend(final SurveyGrammar.FilterByQuestion filterByQuestion) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				final int j = getSdl().getChildren().size() - 1 - i;
				if (SurveyGrammar.FilterByQuestion.matchTagName(getSdl().getChildren().get(j).getName())) {
					pos = j;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, filterByQuestion.getSdl());
		}
		
		/**
		 * Wraps the id in a new FilterByQuestion with Origin.empty() and appends it like any other
		 * filter.
		 */
		public void filterByQuestionAppend(final String value) {
			this.filterByQuestionAppend(new SurveyGrammar.FilterByQuestion(value));
		}
	}
	
	/**
	 * Picture field with no values, an optional boolean 'multiple' attribute, and an optional
	 * 'low-res' child that holds a boolean as its value rather than as an attribute.
	 */
	public static class PictureField extends SurveyGrammar.FieldType {
		public static final String TAG_NAME = "picture";
		
		public PictureField () {
			this(Origin.empty());
		}
		
		public PictureField(final Origin origin) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("picture");
		}
		
		public static PictureField attach(final SDLTag tag) {
			if (tag.getName().equals("picture")) {
				return new PictureField(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'picture'");
			}
		}
		
		protected PictureField(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public PictureField clone() {
			return PictureField.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("picture")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// No positional values are allowed, so any value is an error.
			if (getSdl().getName().equals("picture")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			final SDLValue valueMultiple = getSdl().getAttributeValue("multiple");
			if (valueMultiple != null && valueMultiple.getType() != SDLValueType.SDL_BOOLEAN) {
				ret = false;
				logger.error(valueMultiple.getOrigin(), "Invalid type for 'multiple' attribute, expected boolean but got " + valueMultiple.getType());
			}
			
			if (getSdl().getName().equals("picture")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("multiple")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Each 'low-res' child must hold exactly one boolean value. Zero values, two or more
			// values, and a non-boolean first value are separate errors, and a second 'low-res'
			// child adds only a warning.
			boolean foundLow_res = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("low-res")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					// value is null for an empty tag, so the type check is skipped after the 'Not
					// enough values' error has already been logged.
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
					}
					if (foundLow_res) {
						logger.warning(tag.getOrigin(), "Duplicate 'low-res' tag");
						continue;
					}
					foundLow_res = true;
				}
			}
			if (getSdl().getName().equals("picture")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("low-res")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		public Boolean getMultiple() {
			final SDLValue v = getSdl().getAttributeValue("multiple");
			return v == null ? null : v.getBooleanValue();
		}
		
		public void setMultiple(final Boolean multiple) {
			if (multiple == null) {
				getSdl().removeAttribute("multiple");
			} else {
				getSdl().setAttribute(new SDLAttribute("multiple", SDLValue.of(multiple.booleanValue())));
			}
		}
		
		/**
		 * Reads value 0 of the first 'low-res' child as a boolean and returns null when there is
		 * no such child. A 'low-res' child without values throws from the list access.
		 */
		public Boolean getLowRes() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("low-res")) {
					return tag.getValues().get(0).getBooleanValue();
				}
			}
			return null;
		}
		
		/**
		 * Removes every 'low-res' child and, unless the argument is null, builds a new one with
		 * SDLGen, taking the value's origin, and inserts it at the earliest removed position or at
		 * the end.
		 */
		public void setLowRes(final Boolean lowRes) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("low-res")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (lowRes != null) {
				final SDLValue val = SDLValue.of(lowRes.booleanValue());
				final SDLGen gen = new SDLGen(val.getOrigin(), "low-res");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
	}
	
	/**
	 * A question: a string id as value 0, an optional boolean 'optional' attribute, a required
	 * 'label' child, an optional 'description', one required field child of any of the seven field
	 * kinds, and an optional condition of either kind.
	 */
	public static class Question extends SurveyGrammar.SurveyItem {
		public static final String TAG_NAME = "question";
		
		public Question(final String id, final String label, final SurveyGrammar.FieldType fieldType) {
			this(Origin.empty(), id, label, fieldType);
		}
		
		/**
		 * Adds the id value, a 'label' child and the given field tag, in that order, so a fresh
		 * question already has every required part.
		 */
		public Question(final Origin origin, final String id, final String label, final SurveyGrammar.FieldType fieldType) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("question");
			gen.addValue(SDLValue.of(id));
			gen.addChild("label").addValue(SDLValue.of(label));
			gen.addChild(fieldType.getSdl());
		}
		
		public static Question attach(final SDLTag tag) {
			if (tag.getName().equals("question")) {
				return new Question(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'question'");
			}
		}
		
		protected Question(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public Question clone() {
			return Question.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("question")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			// The parent chain, SurveyItem and then SurveyItemOrGroup, returns true, so ret starts
			// as true.
			boolean ret = super.tryValidate(logger);
			// Value 0 is the id and must be a string; having none or more than one is an error.
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'id' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getName().equals("question")) {
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			final SDLValue valueOptional = getSdl().getAttributeValue("optional");
			if (valueOptional != null && valueOptional.getType() != SDLValueType.SDL_BOOLEAN) {
				ret = false;
				logger.error(valueOptional.getOrigin(), "Invalid type for 'optional' attribute, expected boolean but got " + valueOptional.getType());
			}
			
			if (getSdl().getName().equals("question")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("optional")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// 'label' is a plain child tag with one string value. Each copy is checked, extra
			// copies get a warning, and having none is an error reported at the question's origin.
			boolean foundLabel = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundLabel) {
						logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
						continue;
					}
					foundLabel = true;
				}
			}
			if (!foundLabel) {
				ret = false;
				logger.error(getOrigin(), "Missing 'label' tag in '" + getSdl().getName() + "'");
			}
			
			// 'description' follows the same per-copy checks as 'label', but leaving it out is
			// allowed.
			boolean foundDescription = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("description")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundDescription) {
						logger.warning(tag.getOrigin(), "Duplicate 'description' tag");
						continue;
					}
					foundDescription = true;
				}
			}
			// Any of the seven field tags counts. A text-field plus a choice therefore triggers
			// the duplicate warning, and getFieldType returns whichever comes first. The warning
			// and the missing error use the group name 'field-type', which is not itself a tag
			// name.
			boolean foundField_type = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.FieldType.matchTagName(tag.getName())) {
					ret = SurveyGrammar.FieldType.attach(tag).tryValidate(logger) && ret;
					
					if (foundField_type) {
						logger.warning(tag.getOrigin(), "Duplicate 'field-type' tag");
						continue;
					}
					foundField_type = true;
				}
			}
			if (!foundField_type) {
				ret = false;
				logger.error(getOrigin(), "Missing 'field-type' tag in '" + getSdl().getName() + "'");
			}
			
			// Either 'condition' or 'repeat-based-on' counts as the condition; having both
			// triggers the duplicate warning.
			boolean foundCondition = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.QuestionCondition.matchTagName(tag.getName())) {
					ret = SurveyGrammar.QuestionCondition.attach(tag).tryValidate(logger) && ret;
					
					if (foundCondition) {
						logger.warning(tag.getOrigin(), "Duplicate 'condition' tag");
						continue;
					}
					foundCondition = true;
				}
			}
			
			// Allowed names: label, description, the seven field tags and the two condition tags.
			// New field or condition kinds must be added here as well.
			if (getSdl().getName().equals("question")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (tagName.equals("label") ||
					tagName.equals("description") ||
					tagName.equals("choice") ||
					tagName.equals("date-field") ||
					tagName.equals("location-button") ||
					tagName.equals("number-field") ||
					tagName.equals("picture") ||
					tagName.equals("text-area") ||
					tagName.equals("text-field") ||
					tagName.equals("condition") ||
					tagName.equals("repeat-based-on")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ret;
		}
		
		/**
		 * Reads value 0 and fails on a tag without values; the context form passes it through
		 * apply.
		 */
		public String getId(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getId() {
			return getId(null);
		}
		
		/**
		 * Replaces value 0 in place; the question must already have an id value.
		 */
		public void setId(final String id) {
			getSdl().getValues().set(0, SDLValue.of(id));
		}
		
		/**
		 * Returns null when 'optional' is absent.
		 */
		public Boolean getOptional() {
			final SDLValue v = getSdl().getAttributeValue("optional");
			return v == null ? null : v.getBooleanValue();
		}
		
		public void setOptional(final Boolean optional) {
			if (optional == null) {
				getSdl().removeAttribute("optional");
			} else {
				getSdl().setAttribute(new SDLAttribute("optional", SDLValue.of(optional.booleanValue())));
			}
		}
		
		/**
		 * Returns value 0 of the first 'label' child. Because a label is required, finding none
		 * throws SpectreInternalError instead of returning null.
		 */
		public String getLabel(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getLabel() {
			return getLabel(null);
		}
		
		/**
		 * Has no null branch, unlike setDescription, since a question must keep a label. It
		 * removes every 'label' child and inserts a new one at the earliest removed position, or
		 * at the end.
		 */
		public void setLabel(final String l) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("label")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			final SDLValue val = SDLValue.of(l);
			final SDLGen gen = new SDLGen(val.getOrigin(), "label");
			gen.addValue(val);
			getSdl().getChildren().add(pos, gen.get());
		}
		
		/**
		 * Returns the first description's value, or null because the child is optional.
		 */
		public String getDescription(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("description")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getDescription() {
			return getDescription(null);
		}
		
		/**
		 * Null only removes the description; otherwise a new 'description' child goes where the
		 * first old one was, or at the end.
		 */
		public void setDescription(final String description) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("description")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (description != null) {
				final SDLValue val = SDLValue.of(description);
				final SDLGen gen = new SDLGen(val.getOrigin(), "description");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
		
		/**
		 * Returns the first field child as its concrete class. Because the field is required,
		 * finding none throws SpectreInternalError.
		 */
		public SurveyGrammar.FieldType getFieldType() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.FieldType.matchTagName(tag.getName())) {
					return SurveyGrammar.FieldType.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Removes every field child whatever its kind, then inserts the new one at the earliest
		 * removed slot. Example: in [label, text-field, condition], a ChoiceField replaces the
		 * text-field at position 1. With no field child, the new one is appended.
		 */
		public void setFieldType(final SurveyGrammar.FieldType fieldType) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.FieldType.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			getSdl().getChildren().add(pos, fieldType.getSdl());
		}
		
		/**
		 * Returns the first child of either condition kind, already in its concrete class, or
		 * null.
		 */
		public SurveyGrammar.QuestionCondition getCondition() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.QuestionCondition.matchTagName(tag.getName())) {
					return SurveyGrammar.QuestionCondition.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Removes both condition kinds before inserting, so switching from 'condition' to
		 * 'repeat-based-on' leaves a single condition child.
		 */
		public void setCondition(final SurveyGrammar.QuestionCondition condition) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.QuestionCondition.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (condition != null) {
				getSdl().getChildren().add(pos, condition.getSdl());
			}
		}
	}
	
	/**
	 * Abstract base for the two condition tags a question accepts: 'condition' (an answer match)
	 * and 'repeat-based-on'.
	 */
	public abstract static class QuestionCondition extends TagBase {
		protected QuestionCondition(final Origin origin) {
			super(origin);
		}
		
		/**
		 * Dispatches on the tag name to the concrete class; any other name throws SDLError listing
		 * both accepted names.
		 */
		public static QuestionCondition attach(final SDLTag tag) {
			if (SurveyGrammar.QuestionConditionAnswer.matchTagName(tag.getName())) {
				return SurveyGrammar.QuestionConditionAnswer.attach(tag);
			} else if (SurveyGrammar.QuestionConditionRepeat.matchTagName(tag.getName())) {
				return SurveyGrammar.QuestionConditionRepeat.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'condition', 'repeat-based-on'");
			}
		}
		
		protected QuestionCondition(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public QuestionCondition clone() {
			return QuestionCondition.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("condition")) { return true; }
			if (tagName.equals("repeat-based-on")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			// Has nothing of its own to check, so subclasses start from true.
			return true;
		}
	}
	
	/**
	 * Condition with two string values: value 0 is a question id, value 1 is the answer; no
	 * attributes or children are allowed.
	 */
	public static class QuestionConditionAnswer extends SurveyGrammar.QuestionCondition {
		public static final String TAG_NAME = "condition";
		
		public QuestionConditionAnswer(final String questionId, final String answerValue) {
			this(Origin.empty(), questionId, answerValue);
		}
		
		/**
		 * Adds both values in order, so the getters can read positions 0 and 1.
		 */
		public QuestionConditionAnswer(final Origin origin, final String questionId, final String answerValue) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("condition");
			gen.addValue(SDLValue.of(questionId));
			gen.addValue(SDLValue.of(answerValue));
		}
		
		public static QuestionConditionAnswer attach(final SDLTag tag) {
			if (tag.getName().equals("condition")) {
				return new QuestionConditionAnswer(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'condition'");
			}
		}
		
		protected QuestionConditionAnswer(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public QuestionConditionAnswer clone() {
			return QuestionConditionAnswer.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("condition")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// The two positions are checked separately. With no values both checks log 'Not enough
			// values', so an empty tag produces two errors; with one value only the second check
			// logs.
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'question-id' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getValues().size() > 1) {
				final SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'answer' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			// More than two values is an error.
			if (getSdl().getName().equals("condition")) {
				if (getSdl().getValues().size() > 2) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("condition")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("condition")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		public String getQuestionId(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getQuestionId() {
			return getQuestionId(null);
		}
		
		public void setQuestionId(final String questionId) {
			getSdl().getValues().set(0, SDLValue.of(questionId));
		}
		
		/**
		 * Reads value 1 and fails when the tag has fewer than two values.
		 */
		public String getAnswer(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
		}
		
		public String getAnswer() {
			return getAnswer(null);
		}
		
		/**
		 * Replaces value 1 in place, so the tag must already hold two values.
		 */
		public void setAnswer(final String answer) {
			getSdl().getValues().set(1, SDLValue.of(answer));
		}
	}
	
	/**
	 * Condition with a single string question id and no attributes or children.
	 */
	public static class QuestionConditionRepeat extends SurveyGrammar.QuestionCondition {
		public static final String TAG_NAME = "repeat-based-on";
		
		public QuestionConditionRepeat(final String questionId) {
			this(Origin.empty(), questionId);
		}
		
		public QuestionConditionRepeat(final Origin origin, final String questionId) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("repeat-based-on");
			gen.addValue(SDLValue.of(questionId));
		}
		
		public static QuestionConditionRepeat attach(final SDLTag tag) {
			if (tag.getName().equals("repeat-based-on")) {
				return new QuestionConditionRepeat(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'repeat-based-on'");
			}
		}
		
		protected QuestionConditionRepeat(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public QuestionConditionRepeat clone() {
			return QuestionConditionRepeat.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("repeat-based-on")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// Value 0 is required and must be a string; a second value is its own error.
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'question-id' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getName().equals("repeat-based-on")) {
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("repeat-based-on")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("repeat-based-on")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Reads value 0 and fails on a tag without values.
		 */
		public String getQuestionId(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getQuestionId() {
			return getQuestionId(null);
		}
		
		public void setQuestionId(final String questionId) {
			getSdl().getValues().set(0, SDLValue.of(questionId));
		}
	}
	
	/**
	 * The survey tag: no values or attributes, a required 'title' child, an optional
	 * 'description', any number of 'dimension' children, and a content sequence of questions,
	 * groups, column layouts and texts.
	 */
	public static class Survey extends TagBase {
		public static final String TAG_NAME = "survey";
		
		public Survey(final String title) {
			this(Origin.empty(), title);
		}
		
		/**
		 * Adds the required 'title' child, so a fresh survey passes the title check.
		 */
		public Survey(final Origin origin, final String title) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("survey");
			gen.addChild("title").addValue(SDLValue.of(title));
		}
		
		public static Survey attach(final SDLTag tag) {
			if (tag.getName().equals("survey")) {
				return new Survey(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'survey'");
			}
		}
		
		protected Survey(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public Survey clone() {
			return Survey.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("survey")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = true;
			// Any positional value is an error, and every attribute gets a warning, since none is
			// known.
			if (getSdl().getName().equals("survey")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("survey")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// 'title' holds one string value. Each copy is checked, extras get a warning, and
			// having none is an error reported at the survey's origin.
			boolean foundTitle = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("title")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundTitle) {
						logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
						continue;
					}
					foundTitle = true;
				}
			}
			if (!foundTitle) {
				ret = false;
				logger.error(getOrigin(), "Missing 'title' tag in '" + getSdl().getName() + "'");
			}
			
			boolean foundDescription = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("description")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundDescription) {
						logger.warning(tag.getOrigin(), "Duplicate 'description' tag");
						continue;
					}
					foundDescription = true;
				}
			}
			// Dimensions are repeatable, with no duplicate check, and each is validated.
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
					ret = SurveyGrammar.SurveyDimension.attach(tag).tryValidate(logger) && ret;
				}
			}
			
			// Validation goes through SurveyItemOrGroup.attach, so each content child is validated
			// by its concrete class, and a group in turn validates its own items.
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.SurveyItemOrGroup.matchTagName(tag.getName())) {
					ret = SurveyGrammar.SurveyItemOrGroup.attach(tag).tryValidate(logger) && ret;
				}
			}
			
			// Allowed names: title, description, dimension and the four content kinds. A new
			// content kind has to be added here as well as to SurveyItemOrGroup.
			if (getSdl().getName().equals("survey")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (tagName.equals("title") ||
					tagName.equals("description") ||
					tagName.equals("dimension") ||
					tagName.equals("question") ||
					tagName.equals("group") ||
					tagName.equals("set-column-layout") ||
					tagName.equals("text")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ret;
		}
		
		/**
		 * Returns the first title's value and throws SpectreInternalError when there is no title,
		 * since the title is required.
		 */
		public String getTitle(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("title")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getTitle() {
			return getTitle(null);
		}
		
		/**
		 * Has no null branch; it removes every 'title' child and inserts one new title where the
		 * first old one was, or at the end.
		 */
		public void setTitle(final String t) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("title")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			final SDLValue val = SDLValue.of(t);
			final SDLGen gen = new SDLGen(val.getOrigin(), "title");
			gen.addValue(val);
			getSdl().getChildren().add(pos, gen.get());
		}
		
		/**
		 * Returns null when there is no description.
		 */
		public String getDescription(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("description")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getDescription() {
			return getDescription(null);
		}
		
		/**
		 * Null only removes the description; otherwise a new 'description' child replaces the old
		 * one at the earliest removed position.
		 */
		public void setDescription(final String description) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("description")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (description != null) {
				final SDLValue val = SDLValue.of(description);
				final SDLGen gen = new SDLGen(val.getOrigin(), "description");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
		
		/**
		 * Returns a new list of dimension views in document order.
		 */
		public List<SurveyGrammar.SurveyDimension> getDimensions() {
			final List<SurveyGrammar.SurveyDimension> ret = new ArrayList<SurveyGrammar.SurveyDimension>();
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
					ret.add(SurveyGrammar.SurveyDimension.attach(tag));
				}
			}
			return ret;
		}
		
		/**
		 * Removes every dimension and inserts the given list as one block at the smallest removed
		 * index, or at the end.
		 */
		public void setDimensions(final List<SurveyGrammar.SurveyDimension> dimensions) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			for (final SurveyGrammar.SurveyDimension dimension : dimensions) {
				getSdl().getChildren().add(pos++, dimension.getSdl());
			}
		}
		
		/**
		 * index counts dimensions only. Example: for [title, dimension A, question, dimension B],
		 * index 1 removes B at child position 3. An index that matches no dimension throws
		 * SpectreInternalError.
		 */
		public void dimensionsRemove(final int index) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same rank counting as dimensionsRemove, replacing in place.
		 */
		public void dimensionsSet(final int index, final SurveyGrammar.SurveyDimension dimension) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().set(i, dimension.getSdl());
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the dimension of that rank; an index equal to the dimension count adds
		 * after the last one, and anything outside 0 to that count throws SpectreInternalError.
		 */
		public void dimensionsInsert(final int index, final SurveyGrammar.SurveyDimension dimension) {
			int remaining = index, pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().add(i, dimension.getSdl());
						return;
					}
					pos = i;
					remaining--;
				}
			}
			if (remaining == 0) {
				getSdl().getChildren().add(pos+1, dimension.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Inserts after the last dimension, or at the end when there is none, so dimensions stay
		 * grouped.
		 */
		public void dimensionsAppend(final SurveyGrammar.SurveyDimension dimension) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				final int j = getSdl().getChildren().size() - 1 - i;
				if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(j).getName())) {
					pos = j;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, dimension.getSdl());
		}
		
		/**
		 * Wraps the name in a new SurveyDimension with Origin.empty() and appends it.
		 */
		public void dimensionsAppend(final String value) {
			this.dimensionsAppend(new SurveyGrammar.SurveyDimension(value));
		}
		
		/**
		 * Returns groups and items together in document order, each as its concrete class, for
		 * example [Question, SurveyGroup, Text].
		 */
		public List<SurveyGrammar.SurveyItemOrGroup> getContent() {
			final List<SurveyGrammar.SurveyItemOrGroup> ret = new ArrayList<SurveyGrammar.SurveyItemOrGroup>();
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.SurveyItemOrGroup.matchTagName(tag.getName())) {
					ret.add(SurveyGrammar.SurveyItemOrGroup.attach(tag));
				}
			}
			return ret;
		}
		
		/**
		 * Removes every child of the four content kinds and inserts the given list in order at the
		 * earliest removed position. Example: for [title, question, dimension, group], the
		 * question (1) and the group (3) are removed, and the new content goes in from position 1,
		 * ahead of the dimension.
		 */
		public void setContent(final List<SurveyGrammar.SurveyItemOrGroup> itemOrGroups) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.SurveyItemOrGroup.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			for (final SurveyGrammar.SurveyItemOrGroup itemOrGroup : itemOrGroups) {
				getSdl().getChildren().add(pos++, itemOrGroup.getSdl());
			}
		}
		
		/**
		 * index counts all four content kinds together, so index 1 in [question, group] removes
		 * the group.
		 */
		public void contentRemove(final int index) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyItemOrGroup.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces the content child of that rank in place; an unmatched index throws
		 * SpectreInternalError.
		 */
		public void contentSet(final int index, final SurveyGrammar.SurveyItemOrGroup itemOrGroup) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyItemOrGroup.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().set(i, itemOrGroup.getSdl());
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the content child of that rank; an index equal to the content count
		 * appends after the last content child.
		 */
		public void contentInsert(final int index, final SurveyGrammar.SurveyItemOrGroup itemOrGroup) {
			int remaining = index, pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyItemOrGroup.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().add(i, itemOrGroup.getSdl());
						return;
					}
					pos = i;
					remaining--;
				}
			}
			if (remaining == 0) {
				getSdl().getChildren().add(pos+1, itemOrGroup.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Inserts right after the last content child, or at the end of all children when there is
		 * none.
		 */
		public void contentAppend(final SurveyGrammar.SurveyItemOrGroup itemOrGroup) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				final int j = getSdl().getChildren().size() - 1 - i;
				if (SurveyGrammar.SurveyItemOrGroup.matchTagName(getSdl().getChildren().get(j).getName())) {
					pos = j;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, itemOrGroup.getSdl());
		}
	}
	
	/**
	 * Configuration tag whose data sits entirely in single-valued children: required strings
	 * 'start-date', 'end-date' and 'responses-path'; optional boolean 'disabled'; optional strings
	 * 'assignments-path', 'pictures-path' and 'priority-label'; and an optional integer
	 * 'priority-value'.
	 */
	public static class SurveyConfig extends TagBase {
		public static final String TAG_NAME = "survey-config";
		
		public SurveyConfig(final String startDate, final String endDate, final String responsesPath) {
			this(Origin.empty(), startDate, endDate, responsesPath);
		}
		
		/**
		 * Creates the three required children in the order start-date, end-date, responses-path,
		 * so a fresh config passes the missing-tag checks.
		 */
		public SurveyConfig(final Origin origin, final String startDate, final String endDate, final String responsesPath) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("survey-config");
			gen.addChild("start-date").addValue(SDLValue.of(startDate));
			gen.addChild("end-date").addValue(SDLValue.of(endDate));
			gen.addChild("responses-path").addValue(SDLValue.of(responsesPath));
		}
		
		public static SurveyConfig attach(final SDLTag tag) {
			if (tag.getName().equals("survey-config")) {
				return new SurveyConfig(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'survey-config'");
			}
		}
		
		protected SurveyConfig(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public SurveyConfig clone() {
			return SurveyConfig.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("survey-config")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = true;
			// Any positional value is an error, and every attribute gets a warning, since none is
			// known.
			if (getSdl().getName().equals("survey-config")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("survey-config")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Every child below is checked the same way: exactly one value of the stated type,
			// extras only warned about. Only start-date, end-date and responses-path also log an
			// error when missing.
			boolean foundDisabled = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("disabled")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
					}
					if (foundDisabled) {
						logger.warning(tag.getOrigin(), "Duplicate 'disabled' tag");
						continue;
					}
					foundDisabled = true;
				}
			}
			
			boolean foundStart_date = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("start-date")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundStart_date) {
						logger.warning(tag.getOrigin(), "Duplicate 'start-date' tag");
						continue;
					}
					foundStart_date = true;
				}
			}
			if (!foundStart_date) {
				ret = false;
				logger.error(getOrigin(), "Missing 'start-date' tag in '" + getSdl().getName() + "'");
			}
			
			boolean foundEnd_date = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("end-date")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundEnd_date) {
						logger.warning(tag.getOrigin(), "Duplicate 'end-date' tag");
						continue;
					}
					foundEnd_date = true;
				}
			}
			if (!foundEnd_date) {
				ret = false;
				logger.error(getOrigin(), "Missing 'end-date' tag in '" + getSdl().getName() + "'");
			}
			
			// 'assignments-path' is optional, so there is no missing check after this loop.
			boolean foundAssignments_path = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("assignments-path")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundAssignments_path) {
						logger.warning(tag.getOrigin(), "Duplicate 'assignments-path' tag");
						continue;
					}
					foundAssignments_path = true;
				}
			}
			
			boolean foundResponses_path = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("responses-path")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundResponses_path) {
						logger.warning(tag.getOrigin(), "Duplicate 'responses-path' tag");
						continue;
					}
					foundResponses_path = true;
				}
			}
			if (!foundResponses_path) {
				ret = false;
				logger.error(getOrigin(), "Missing 'responses-path' tag in '" + getSdl().getName() + "'");
			}
			
			boolean foundPictures_path = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("pictures-path")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundPictures_path) {
						logger.warning(tag.getOrigin(), "Duplicate 'pictures-path' tag");
						continue;
					}
					foundPictures_path = true;
				}
			}
			
			// 'priority-value' is the only integer child here; the rest are strings, apart from
			// the boolean 'disabled'.
			boolean foundPriority_value = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("priority-value")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_INTEGER) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value.getType());
					}
					if (foundPriority_value) {
						logger.warning(tag.getOrigin(), "Duplicate 'priority-value' tag");
						continue;
					}
					foundPriority_value = true;
				}
			}
			
			boolean foundPriority_label = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("priority-label")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundPriority_label) {
						logger.warning(tag.getOrigin(), "Duplicate 'priority-label' tag");
						continue;
					}
					foundPriority_label = true;
				}
			}
			// Lists all eight child names; a new setting needs an entry here as well as its own
			// check.
			if (getSdl().getName().equals("survey-config")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (tagName.equals("disabled") ||
					tagName.equals("start-date") ||
					tagName.equals("end-date") ||
					tagName.equals("assignments-path") ||
					tagName.equals("responses-path") ||
					tagName.equals("pictures-path") ||
					tagName.equals("priority-value") ||
					tagName.equals("priority-label")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ret;
		}
		
		/**
		 * Returns value 0 of the first 'disabled' child as a boolean, or null when there is no
		 * such child.
		 */
		public Boolean getDisabled() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("disabled")) {
					return tag.getValues().get(0).getBooleanValue();
				}
			}
			return null;
		}
		
		/**
		 * Null removes every 'disabled' child; otherwise one new child goes in at the earliest
		 * removed position, or at the end.
		 */
		public void setDisabled(final Boolean disabled) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("disabled")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (disabled != null) {
				final SDLValue val = SDLValue.of(disabled.booleanValue());
				final SDLGen gen = new SDLGen(val.getOrigin(), "disabled");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
		
		/**
		 * Required child, so finding none throws SpectreInternalError; the context form passes the
		 * value through apply.
		 */
		public String getStartDate(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("start-date")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getStartDate() {
			return getStartDate(null);
		}
		
		/**
		 * Has no null branch, because the child is required; all old copies are replaced by one.
		 */
		public void setStartDate(final String s) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("start-date")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			final SDLValue val = SDLValue.of(s);
			final SDLGen gen = new SDLGen(val.getOrigin(), "start-date");
			gen.addValue(val);
			getSdl().getChildren().add(pos, gen.get());
		}
		
		/**
		 * Same rules as getStartDate, applied to 'end-date'.
		 */
		public String getEndDate(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("end-date")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getEndDate() {
			return getEndDate(null);
		}
		
		public void setEndDate(final String s) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("end-date")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			final SDLValue val = SDLValue.of(s);
			final SDLGen gen = new SDLGen(val.getOrigin(), "end-date");
			gen.addValue(val);
			getSdl().getChildren().add(pos, gen.get());
		}
		
		/**
		 * Optional child, so its absence returns null.
		 */
		public String getAssignmentsPath(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("assignments-path")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getAssignmentsPath() {
			return getAssignmentsPath(null);
		}
		
		/**
		 * Null only removes; otherwise a single new 'assignments-path' child replaces all old
		 * ones.
		 */
		public void setAssignmentsPath(final String assignmentsPath) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("assignments-path")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (assignmentsPath != null) {
				final SDLValue val = SDLValue.of(assignmentsPath);
				final SDLGen gen = new SDLGen(val.getOrigin(), "assignments-path");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
		
		/**
		 * Required child; finding none throws SpectreInternalError.
		 */
		public String getResponsesPath(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("responses-path")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getResponsesPath() {
			return getResponsesPath(null);
		}
		
		/**
		 * Replaces every 'responses-path' child with one new one; there is no null branch.
		 */
		public void setResponsesPath(final String r) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("responses-path")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			final SDLValue val = SDLValue.of(r);
			final SDLGen gen = new SDLGen(val.getOrigin(), "responses-path");
			gen.addValue(val);
			getSdl().getChildren().add(pos, gen.get());
		}
		
		/**
		 * Optional child; returns null when absent.
		 */
		public String getPicturesPath(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("pictures-path")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getPicturesPath() {
			return getPicturesPath(null);
		}
		
		public void setPicturesPath(final String picturesPath) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("pictures-path")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (picturesPath != null) {
				final SDLValue val = SDLValue.of(picturesPath);
				final SDLGen gen = new SDLGen(val.getOrigin(), "pictures-path");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
		
		/**
		 * Returns the first 'priority-value' child's value 0 as a Long, or null when absent.
		 */
		public Long getPriorityValue() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("priority-value")) {
					return tag.getValues().get(0).getIntegerValue();
				}
			}
			return null;
		}
		
		/**
		 * Null only removes; otherwise a long value is stored in a new child at the earliest
		 * removed position.
		 */
		public void setPriorityValue(final Long priorityValue) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("priority-value")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (priorityValue != null) {
				final SDLValue val = SDLValue.of(priorityValue.longValue());
				final SDLGen gen = new SDLGen(val.getOrigin(), "priority-value");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
		
		/**
		 * Optional child; returns null when absent.
		 */
		public String getPriorityLabel(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("priority-label")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getPriorityLabel() {
			return getPriorityLabel(null);
		}
		
		public void setPriorityLabel(final String priorityLabel) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("priority-label")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (priorityLabel != null) {
				final SDLValue val = SDLValue.of(priorityLabel);
				final SDLGen gen = new SDLGen(val.getOrigin(), "priority-label");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
	}
	
	/**
	 * A dimension holding a single string name as value 0, with no attributes or children.
	 */
	public static class SurveyDimension extends TagBase {
		public static final String TAG_NAME = "dimension";
		
		public SurveyDimension(final String name) {
			this(Origin.empty(), name);
		}
		
		public SurveyDimension(final Origin origin, final String name) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("dimension");
			gen.addValue(SDLValue.of(name));
		}
		
		public static SurveyDimension attach(final SDLTag tag) {
			if (tag.getName().equals("dimension")) {
				return new SurveyDimension(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
			}
		}
		
		protected SurveyDimension(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public SurveyDimension clone() {
			return SurveyDimension.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("dimension")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = true;
			// Value 0 is required and must be a string; a second value is its own error.
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getName().equals("dimension")) {
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("dimension")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("dimension")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * This name is the dimension's value 0, not the tag name 'dimension', which
		 * getSdl().getName() returns.
		 */
		public String getName(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getName() {
			return getName(null);
		}
		
		/**
		 * Changes value 0 only and leaves the tag name 'dimension' untouched, so attach still
		 * accepts the tag.
		 */
		public void setName(final String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}
	}
	
	/**
	 * A group of survey items with a required 'label' child, an optional 'description', and any
	 * number of questions, column layouts and texts. Groups cannot nest: a 'group' child is not
	 * validated and only gets an 'Unexpected tag' warning.
	 */
	public static class SurveyGroup extends SurveyGrammar.SurveyItemOrGroup {
		public static final String TAG_NAME = "group";
		
		public SurveyGroup(final String label) {
			this(Origin.empty(), label);
		}
		
		/**
		 * Adds the required 'label' child, so a fresh group passes the label check.
		 */
		public SurveyGroup(final Origin origin, final String label) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("group");
			gen.addChild("label").addValue(SDLValue.of(label));
		}
		
		public static SurveyGroup attach(final SDLTag tag) {
			if (tag.getName().equals("group")) {
				return new SurveyGroup(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'group'");
			}
		}
		
		protected SurveyGroup(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public SurveyGroup clone() {
			return SurveyGroup.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("group")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// Any positional value is an error, and every attribute gets a warning.
			if (getSdl().getName().equals("group")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("group")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Each 'label' copy must hold one string value; extra copies get a warning, and having
			// none is an error.
			boolean foundLabel = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundLabel) {
						logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
						continue;
					}
					foundLabel = true;
				}
			}
			if (!foundLabel) {
				ret = false;
				logger.error(getOrigin(), "Missing 'label' tag in '" + getSdl().getName() + "'");
			}
			
			boolean foundDescription = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("description")) {
					if (tag.getValues().size() == 0) {
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						ret = false;
					}
					if (tag.getValues().size() > 1) {
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						ret = false;
					}
					final SDLValue value = tag.getValues().isEmpty() ? null : tag.getValues().get(0);
					if (value != null && value.getType() != SDLValueType.SDL_STRING) {
						ret = false;
						logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
					}
					if (foundDescription) {
						logger.warning(tag.getOrigin(), "Duplicate 'description' tag");
						continue;
					}
					foundDescription = true;
				}
			}
			// Only SurveyItem kinds are validated here; SurveyItem.matchTagName rejects 'group',
			// so nested groups are never validated.
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.SurveyItem.matchTagName(tag.getName())) {
					ret = SurveyGrammar.SurveyItem.attach(tag).tryValidate(logger) && ret;
				}
			}
			
			if (getSdl().getName().equals("group")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (tagName.equals("label") ||
					tagName.equals("description") ||
					tagName.equals("question") ||
					tagName.equals("set-column-layout") ||
					tagName.equals("text")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ret;
		}
		
		/**
		 * Returns the first label's value and throws SpectreInternalError when there is none,
		 * since the label is required.
		 */
		public String getLabel(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getLabel() {
			return getLabel(null);
		}
		
		/**
		 * Has no null branch; it replaces every 'label' child with one new one at the earliest
		 * removed position.
		 */
		public void setLabel(final String l) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("label")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			final SDLValue val = SDLValue.of(l);
			final SDLGen gen = new SDLGen(val.getOrigin(), "label");
			gen.addValue(val);
			getSdl().getChildren().add(pos, gen.get());
		}
		
		/**
		 * Returns null when there is no description.
		 */
		public String getDescription(final ParameterContext parameterContext) {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("description")) {
					return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getDescription() {
			return getDescription(null);
		}
		
		public void setDescription(final String description) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("description")) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (description != null) {
				final SDLValue val = SDLValue.of(description);
				final SDLGen gen = new SDLGen(val.getOrigin(), "description");
				gen.addValue(val);
				getSdl().getChildren().add(pos, gen.get());
			}
		}
		
		/**
		 * Returns a new list of the item children in document order, each as its concrete class.
		 */
		public List<SurveyGrammar.SurveyItem> getItems() {
			final List<SurveyGrammar.SurveyItem> ret = new ArrayList<SurveyGrammar.SurveyItem>();
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.SurveyItem.matchTagName(tag.getName())) {
					ret.add(SurveyGrammar.SurveyItem.attach(tag));
				}
			}
			return ret;
		}
		
		/**
		 * Removes every item child and inserts the given items, in order, at the smallest removed
		 * index, or after all children when there were none.
		 */
		public void setItems(final List<SurveyGrammar.SurveyItem> items) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.SurveyItem.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			for (final SurveyGrammar.SurveyItem item : items) {
				getSdl().getChildren().add(pos++, item.getSdl());
			}
		}
		
		/**
		 * index counts items only, so labels and descriptions are skipped; an unmatched index
		 * throws SpectreInternalError.
		 */
		public void itemsRemove(final int index) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyItem.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void itemsSet(final int index, final SurveyGrammar.SurveyItem item) {
			int remaining = index;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyItem.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().set(i, item.getSdl());
						return;
					}
					remaining--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the item of that rank; an index equal to the item count adds after the
		 * last item.
		 */
		public void itemsInsert(final int index, final SurveyGrammar.SurveyItem item) {
			int remaining = index, pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (SurveyGrammar.SurveyItem.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (remaining == 0) {
						getSdl().getChildren().add(i, item.getSdl());
						return;
					}
					pos = i;
					remaining--;
				}
			}
			if (remaining == 0) {
				getSdl().getChildren().add(pos+1, item.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Inserts after the last item child, or at the end when there is none.
		 */
		public void itemsAppend(final SurveyGrammar.SurveyItem item) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				final int j = getSdl().getChildren().size() - 1 - i;
				if (SurveyGrammar.SurveyItem.matchTagName(getSdl().getChildren().get(j).getName())) {
					pos = j;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, item.getSdl());
		}
	}
	
	/**
	 * Abstract base for the content kinds a group accepts: question, set-column-layout and text.
	 */
	public abstract static class SurveyItem extends SurveyGrammar.SurveyItemOrGroup {
		protected SurveyItem(final Origin origin) {
			super(origin);
		}
		
		/**
		 * Dispatches on the tag name to the concrete class; any other name, including 'group',
		 * throws SDLError.
		 */
		public static SurveyItem attach(final SDLTag tag) {
			if (SurveyGrammar.Question.matchTagName(tag.getName())) {
				return SurveyGrammar.Question.attach(tag);
			} else if (SurveyGrammar.SurveySetColumnLayout.matchTagName(tag.getName())) {
				return SurveyGrammar.SurveySetColumnLayout.attach(tag);
			} else if (SurveyGrammar.Text.matchTagName(tag.getName())) {
				return SurveyGrammar.Text.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'question', 'set-column-layout', 'text'");
			}
		}
		
		protected SurveyItem(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public SurveyItem clone() {
			return SurveyItem.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("question")) { return true; }
			if (tagName.equals("set-column-layout")) { return true; }
			if (tagName.equals("text")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			// Passes SurveyItemOrGroup's result through, which is true.
			return super.tryValidate(logger);
		}
	}
	
	/**
	 * Abstract base for survey content: a group, or any SurveyItem kind.
	 */
	public abstract static class SurveyItemOrGroup extends TagBase {
		protected SurveyItemOrGroup(final Origin origin) {
			super(origin);
		}
		
		/**
		 * Tests for a group first and otherwise hands the tag to SurveyItem.attach, which picks
		 * the item class; any other name throws SDLError listing all four names.
		 */
		public static SurveyItemOrGroup attach(final SDLTag tag) {
			if (SurveyGrammar.SurveyGroup.matchTagName(tag.getName())) {
				return SurveyGrammar.SurveyGroup.attach(tag);
			} else if (SurveyGrammar.SurveyItem.matchTagName(tag.getName())) {
				return SurveyGrammar.SurveyItem.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'question', 'group', 'set-column-layout', 'text'");
			}
		}
		
		protected SurveyItemOrGroup(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public SurveyItemOrGroup clone() {
			return SurveyItemOrGroup.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("question")) { return true; }
			if (tagName.equals("group")) { return true; }
			if (tagName.equals("set-column-layout")) { return true; }
			if (tagName.equals("text")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			// Has nothing of its own to check, so every content class starts from true.
			return true;
		}
	}
	
	/**
	 * Layout item whose only data is a required integer 'columns' attribute; values and children
	 * are not allowed.
	 */
	public static class SurveySetColumnLayout extends SurveyGrammar.SurveyItem {
		public static final String TAG_NAME = "set-column-layout";
		
		public SurveySetColumnLayout(final long columns) {
			this(Origin.empty(), columns);
		}
		
		/**
		 * Stores 'columns' straight away, since getColumns reads it without a null check.
		 */
		public SurveySetColumnLayout(final Origin origin, final long columns) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("set-column-layout");
			gen.addAttribute("columns", SDLValue.of(columns));
		}
		
		public static SurveySetColumnLayout attach(final SDLTag tag) {
			if (tag.getName().equals("set-column-layout")) {
				return new SurveySetColumnLayout(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'set-column-layout'");
			}
		}
		
		protected SurveySetColumnLayout(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public SurveySetColumnLayout clone() {
			return SurveySetColumnLayout.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("set-column-layout")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			if (getSdl().getName().equals("set-column-layout")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			// 'columns' is required: leaving it out is an error, and so is a non-integer value.
			final SDLValue valueColumns = getSdl().getAttributeValue("columns");
			if (valueColumns != null) {
				if (valueColumns.getType() != SDLValueType.SDL_INTEGER) {
					ret = false;
					logger.error(valueColumns.getOrigin(), "Invalid type for 'columns' attribute, expected integer but got " + valueColumns.getType());
				}
			} else {
				logger.error(getOrigin(), "Missing 'columns' attribute for '" + getSdl().getName() + "'");
				ret = false;
			}
			
			if (getSdl().getName().equals("set-column-layout")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("columns")) { continue; }
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("set-column-layout")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Returns a primitive long with no null check; if 'columns' is absent, getAttributeValue
		 * gives null and the call throws NullPointerException.
		 */
		public long getColumns() {
			return getSdl().getAttributeValue("columns").getIntegerValue();
		}
		
		public void setColumns(final long columns) {
			getSdl().setAttribute(new SDLAttribute("columns", SDLValue.of(columns)));
		}
	}
	
	/**
	 * A text item holding one string as value 0 and at most one 'condition' child of the answer
	 * kind. A 'repeat-based-on' child is not accepted here and only gets an 'Unexpected tag'
	 * warning.
	 */
	public static class Text extends SurveyGrammar.SurveyItem {
		public static final String TAG_NAME = "text";
		
		public Text(final String text) {
			this(Origin.empty(), text);
		}
		
		public Text(final Origin origin, final String text) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("text");
			gen.addValue(SDLValue.of(text));
		}
		
		public static Text attach(final SDLTag tag) {
			if (tag.getName().equals("text")) {
				return new Text(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'text'");
			}
		}
		
		protected Text(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public Text clone() {
			return Text.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("text")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// Value 0 is required and must be a string; a second value is its own error.
			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'text' value, expected string but got " + value.getType());
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				ret = false;
			}
			if (getSdl().getName().equals("text")) {
				if (getSdl().getValues().size() > 1) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("text")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Only QuestionConditionAnswer is matched, unlike Question, which accepts both
			// condition kinds.
			boolean foundCondition = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.QuestionConditionAnswer.matchTagName(tag.getName())) {
					ret = SurveyGrammar.QuestionConditionAnswer.attach(tag).tryValidate(logger) && ret;
					
					if (foundCondition) {
						logger.warning(tag.getOrigin(), "Duplicate 'condition' tag");
						continue;
					}
					foundCondition = true;
				}
			}
			
			if (getSdl().getName().equals("text")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("condition")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Reads value 0 and fails on a tag without values.
		 */
		public String getText(final ParameterContext parameterContext) {
			return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getText() {
			return getText(null);
		}
		
		public void setText(final String text) {
			getSdl().getValues().set(0, SDLValue.of(text));
		}
		
		/**
		 * Returns the first 'condition' child, or null; 'repeat-based-on' children are ignored.
		 */
		public SurveyGrammar.QuestionConditionAnswer getCondition() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.QuestionConditionAnswer.matchTagName(tag.getName())) {
					return SurveyGrammar.QuestionConditionAnswer.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Removes only 'condition' children before inserting, so any 'repeat-based-on' child is
		 * left in place.
		 */
		public void setCondition(final SurveyGrammar.QuestionConditionAnswer condition) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.QuestionConditionAnswer.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (condition != null) {
				getSdl().getChildren().add(pos, condition.getSdl());
			}
		}
	}
	
	/**
	 * Multi-line text field: no values or attributes, and at most one 'default-value' child.
	 */
	public static class TextArea extends SurveyGrammar.FieldType {
		public static final String TAG_NAME = "text-area";
		
		public TextArea () {
			this(Origin.empty());
		}
		
		public TextArea(final Origin origin) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("text-area");
		}
		
		public static TextArea attach(final SDLTag tag) {
			if (tag.getName().equals("text-area")) {
				return new TextArea(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'text-area'");
			}
		}
		
		protected TextArea(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public TextArea clone() {
			return TextArea.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("text-area")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			// Any positional value is an error, and every attribute gets a warning.
			if (getSdl().getName().equals("text-area")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("text-area")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Each 'default-value' child is validated; a second one only adds a duplicate warning.
			boolean foundDefault_value = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValue.matchTagName(tag.getName())) {
					ret = SurveyGrammar.DefaultValue.attach(tag).tryValidate(logger) && ret;
					
					if (foundDefault_value) {
						logger.warning(tag.getOrigin(), "Duplicate 'default-value' tag");
						continue;
					}
					foundDefault_value = true;
				}
			}
			
			if (getSdl().getName().equals("text-area")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("default-value")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Returns the first 'default-value' child, or null.
		 */
		public SurveyGrammar.DefaultValue getDefaultValue() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValue.matchTagName(tag.getName())) {
					return SurveyGrammar.DefaultValue.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Removes all 'default-value' children and, unless the argument is null, inserts the new
		 * one at the earliest removed position.
		 */
		public void setDefaultValue(final SurveyGrammar.DefaultValue defaultValue) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.DefaultValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (defaultValue != null) {
				getSdl().getChildren().add(pos, defaultValue.getSdl());
			}
		}
	}
	
	/**
	 * Single-line text field with the same rules as TextArea: no values or attributes, and at most
	 * one 'default-value' child.
	 */
	public static class TextField extends SurveyGrammar.FieldType {
		public static final String TAG_NAME = "text-field";
		
		public TextField () {
			this(Origin.empty());
		}
		
		public TextField(final Origin origin) {
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("text-field");
		}
		
		public static TextField attach(final SDLTag tag) {
			if (tag.getName().equals("text-field")) {
				return new TextField(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'text-field'");
			}
		}
		
		protected TextField(final SDLTag tag) {
			super(tag);
		}
		
		@Override
		public TextField clone() {
			return TextField.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(final String tagName) {
			if (tagName.equals("text-field")) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean ret = super.tryValidate(logger);
			if (getSdl().getName().equals("text-field")) {
				if (getSdl().getValues().size() > 0) {
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					ret = false;
				}
			}
			
			if (getSdl().getName().equals("text-field")) {
				for (final SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Each 'default-value' child is validated; extra copies only add a warning.
			boolean foundDefault_value = false;
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValue.matchTagName(tag.getName())) {
					ret = SurveyGrammar.DefaultValue.attach(tag).tryValidate(logger) && ret;
					
					if (foundDefault_value) {
						logger.warning(tag.getOrigin(), "Duplicate 'default-value' tag");
						continue;
					}
					foundDefault_value = true;
				}
			}
			
			if (getSdl().getName().equals("text-field")) {
				for (final SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("default-value")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		public SurveyGrammar.DefaultValue getDefaultValue() {
			for (final SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.DefaultValue.matchTagName(tag.getName())) {
					return SurveyGrammar.DefaultValue.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Removes every 'default-value' child, then inserts the given one at the earliest removed
		 * slot, or at the end; null only removes.
		 */
		public void setDefaultValue(final SurveyGrammar.DefaultValue defaultValue) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int i = pos - 1; i >= 0; i--) {
					if (SurveyGrammar.DefaultValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			if (defaultValue != null) {
				getSdl().getChildren().add(pos, defaultValue.getSdl());
			}
		}
	}
}
