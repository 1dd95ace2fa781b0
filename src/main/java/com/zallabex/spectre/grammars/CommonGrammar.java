/*
 * Wraps SDLTag nodes for parameter declarations ("take-parameter"), parameter provisions
 * ("pass-parameter"), their default and value child tags, and plain and custom properties, so
 * grammar code can build, check and edit them through typed methods. Every class follows one
 * pattern: constructors build a fresh tag through SDLGen, static attach checks an existing tag's
 * name and wraps it, matchTagName tests names, and tryValidate reports errors and warnings to a
 * TagLogger. The abstract ParameterDefault and ParameterValues pick their concrete subclass from
 * the tag name, and the declaration and provision classes validate their children through that
 * dispatch. The getters index values without checks, so they expect a tag that passed tryValidate.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag wrappers for the grammar elements shared by several SDL grammars:
 * parameter declarations and provisions, their default and value tags,
 * and plain and custom properties.
 */
public class CommonGrammar {
	/**
	 * Holds exactly two values: a string name at index 0 and a value of any SDL type at index 1.
	 * It takes no attributes or child tags.
	 */
	public static class CustomProperty extends TagBase {
		public static final String TAG_NAME = "custom-property";

		public CustomProperty(String name, SDLValue value) {
			this(Origin.empty(), name, value);
		}

		/**
		 * Builds the tag in place on the sdl that TagBase set up from origin. The name goes first
		 * and the value second, the two positions that getName and getValue read.
		 */
		public CustomProperty(Origin origin, String name, SDLValue value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("custom-property");
			gen.addValue(SDLValue.of(name));
			gen.addValue(value);
		}

		/**
		 * Checks only the tag name, not its values, so run tryValidate before using the getters.
		 * Any other name raises SDLError at the tag's origin.
		 */
		public static CustomProperty attach(SDLTag tag) {
			if (tag.getName().equals("custom-property")) {
				return new CustomProperty(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'custom-property'");
		}

		/**
		 * Builds a new SDLTag from this wrapper's tag and passes it through attach, so the result
		 * has the same type and the name check runs again.
		 */
		@Override
		public CustomProperty clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("custom-property")) {
				return true;
			}
			return false;
		}

		/**
		 * Reports every problem instead of stopping at the first. Each error sets valid to false
		 * and is logged at the most precise origin available, while attribute and child warnings
		 * leave the result unchanged. For example, values ("a", 1, 2) pass the name check and then
		 * log one "Too many values" error, so the method returns false.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// One value means the name is present but the property value is missing. This check
			// also fires when there are zero values.
			if (getSdl().getValues().size() <= 1) {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("custom-property") && getSdl().getValues().size() > 2) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("custom-property")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("custom-property")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Reads value 0 without a bounds or type check, so it relies on a validated tag. With a
		 * context, the string and its origin go through context.apply and that result is returned.
		 * With null, the raw string is returned.
		 */
		public String getName(ParameterContext context) {
			return context != null
					? context.apply(getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getName() {
			return getName(null);
		}

		/**
		 * Overwrites index 0, so the tag must already hold a name there. Both public constructors
		 * always add one.
		 */
		public void setName(String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}

		/**
		 * Unlike getName, this passes the whole SDLValue at index 1 to the one-argument
		 * context.apply, so the value keeps its SDL type.
		 */
		public SDLValue getValue(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(1))
					: getSdl().getValues().get(1);
		}

		public SDLValue getValue() {
			return getValue(null);
		}

		/**
		 * Overwrites index 1 in place, so the tag must already hold two values.
		 */
		public void setValue(SDLValue value) {
			getSdl().getValues().set(1, value);
		}

		/**
		 * Called by attach after the name check, so a wrapped tag always has the expected name.
		 */
		protected CustomProperty(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Takes one string name value, optional "default" (string) and "selection" (boolean)
	 * attributes, and child tags. Expected children are one description and one default tag of the
	 * three ParameterDefault kinds.
	 */
	public static class ParameterDeclaration extends TagBase {
		public static final String TAG_NAME = "take-parameter";

		public ParameterDeclaration(String name) {
			this(Origin.empty(), name);
		}

		public ParameterDeclaration(Origin origin, String name) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("take-parameter");
			gen.addValue(SDLValue.of(name));
		}

		public static ParameterDeclaration attach(SDLTag tag) {
			if (tag.getName().equals("take-parameter")) {
				return new ParameterDeclaration(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'take-parameter'");
		}

		@Override
		public ParameterDeclaration clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("take-parameter")) {
				return true;
			}
			return false;
		}

		/**
		 * Makes separate passes over the same children. The first checks description tags, the
		 * second validates default tags through ParameterDefault, and the last warns about every
		 * child name that neither pass covers.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("take-parameter") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// An absent attribute is accepted. Only a present attribute of the wrong type is an
			// error.
			SDLValue defaultValue = getSdl().getAttributeValue("default");
			if (defaultValue != null && defaultValue.getType() != SDLValueType.SDL_STRING) {
				valid = false;
				logger.error(defaultValue.getOrigin(),
						"Invalid type for 'default' attribute, expected string but got " + defaultValue.getType());
			}
			SDLValue selectionValue = getSdl().getAttributeValue("selection");
			if (selectionValue != null && selectionValue.getType() != SDLValueType.SDL_BOOLEAN) {
				valid = false;
				logger.error(selectionValue.getOrigin(),
						"Invalid type for 'selection' attribute, expected boolean but got " + selectionValue.getType());
			}
			if (getSdl().getName().equals("take-parameter")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					// These two attributes are skipped because their types were already checked
					// above.
					if (attribute.getName().equals("default") || attribute.getName().equals("selection")) {
						continue;
					}
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Each description is checked for its values before the duplicate test. A second
			// description with bad values still logs errors, and it also gets a duplicate warning.
			// getDescription reads only the first one.
			boolean seenDescription = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("description")) {
					if (tag.getValues().size() == 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(value.getOrigin(),
									"Invalid type for '" + tag.getName() + "' tag, expected string but got "
									+ value.getType());
						}
					}
					if (seenDescription) {
						logger.warning(tag.getOrigin(), "Duplicate 'description' tag");
						continue;
					}
					seenDescription = true;
				}
			}
			boolean seenDefault = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ParameterDefault.matchTagName(tag.getName())) {
					// tryValidate is called before the &&, so short-circuit evaluation cannot skip
					// it once valid is false, and errors from every default tag are logged.
					// ParameterDefault.attach picks the subclass from the name, so a "default"
					// child is validated as ParameterDefaultValues.
					valid = ParameterDefault.attach(tag).tryValidate(logger) && valid;
					if (seenDefault) {
						logger.warning(tag.getOrigin(), "Duplicate 'default-values' tag");
						continue;
					}
					seenDefault = true;
				}
			}
			if (getSdl().getName().equals("take-parameter")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					// These four names are the description tag plus the three names that
					// ParameterDefault.matchTagName accepts. Any other child only gets a warning
					// and does not make the tag invalid.
					if (name.equals("description") || name.equals("default-all-values")
							|| name.equals("default-from-user-property") || name.equals("default")) {
						continue;
					}
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public String getName(ParameterContext context) {
			return context != null
					? context.apply(getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getName() {
			return getName(null);
		}

		public void setName(String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}

		/**
		 * Reads the "default" attribute, not a default child tag. It returns null when the
		 * attribute is missing, and otherwise its string, passed through context.apply when a
		 * context is given.
		 */
		public String getDefaultValueDeprecated(ParameterContext context) {
			SDLValue defaultValue = getSdl().getAttributeValue("default");
			if (defaultValue == null) {
				return null;
			}
			return context != null ? context.apply(defaultValue.getOrigin(), defaultValue.getStringValue())
					: defaultValue.getStringValue();
		}

		public String getDefaultValueDeprecated() {
			return getDefaultValueDeprecated(null);
		}

		/**
		 * Null removes the attribute instead of storing an empty value. Any other string is
		 * written as a new "default" string attribute.
		 */
		public void setDefaultValueDeprecated(String value) {
			if (value == null) {
				getSdl().removeAttribute("default");
			} else {
				getSdl().setAttribute(new SDLAttribute("default", SDLValue.of(value)));
			}
		}

		/**
		 * Tri-state result: null when "selection" is absent, otherwise the attribute's boolean
		 * value.
		 */
		public Boolean getSelection() {
			SDLValue selectionValue = getSdl().getAttributeValue("selection");
			if (selectionValue == null) {
				return null;
			}
			return selectionValue.getBooleanValue();
		}

		public void setSelection(Boolean selection) {
			if (selection == null) {
				getSdl().removeAttribute("selection");
			} else {
				getSdl().setAttribute(new SDLAttribute("selection", SDLValue.of(selection.booleanValue())));
			}
		}

		/**
		 * Returns the first description child only. It reads value 0 of that tag, so a description
		 * without values must already have been rejected by tryValidate.
		 */
		public String getDescription(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("description")) {
					return context != null
							? context.apply(tag.getValues().get(0).getOrigin(),
							tag.getValues().get(0).getStringValue())
							: tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getDescription() {
			return getDescription(null);
		}

		public void setDescription(String description) {
			// Remove existing description tags; the new one takes the position of the first removed.
			int size = getSdl().getChildren().size();
			if (size > 0) {
				// The loop runs from the end so that removals never shift indexes not yet visited,
				// and size ends at the lowest removed index. For children [a, description, b,
				// description], it removes index 3 and then index 1, leaving [a, b] with size 1,
				// so the new description lands between a and b. With no description present, size
				// stays the child count and the new tag is appended.
				for (int i = size - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("description")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (description != null) {
				SDLValue value = SDLValue.of(description);
				SDLGen gen = new SDLGen(value.getOrigin(), "description");
				gen.addValue(value);
				getSdl().getChildren().add(size, gen.get());
			}
		}

		/**
		 * Returns the first child of any of the three default kinds, wrapped as its concrete
		 * subclass, or null when there is none.
		 */
		public ParameterDefault getDefaultValues() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (ParameterDefault.matchTagName(tag.getName())) {
					return ParameterDefault.attach(tag);
				}
			}
			return null;
		}

		/**
		 * Removes default children of all three kinds, so swapping a "default" tag for a
		 * "default-all-values" tag leaves one default child in the slot of the lowest removed one.
		 * Null just removes them. The index walk matches setDescription.
		 */
		public void setDefaultValues(ParameterDefault defaultValues) {
			int size = getSdl().getChildren().size();
			if (size > 0) {
				for (int i = size - 1; i >= 0; i--) {
					if (ParameterDefault.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (defaultValues != null) {
				getSdl().getChildren().add(size, defaultValues.getSdl());
			}
		}

		protected ParameterDeclaration(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Its attach chooses among three subclasses by tag name. Its tryValidate returns true, so each
	 * subclass starts from super.tryValidate and can only lower the result.
	 */
	public abstract static class ParameterDefault extends TagBase {
		protected ParameterDefault(Origin origin) {
			super(origin);
		}

		/**
		 * Each name matches exactly one subclass, so the order of the tests does not change the
		 * result. Any other name throws SDLError listing the three accepted names.
		 */
		public static ParameterDefault attach(SDLTag tag) {
			if (ParameterDefaultAllValues.matchTagName(tag.getName())) {
				return ParameterDefaultAllValues.attach(tag);
			}
			if (ParameterDefaultUserProperty.matchTagName(tag.getName())) {
				return ParameterDefaultUserProperty.attach(tag);
			}
			if (ParameterDefaultValues.matchTagName(tag.getName())) {
				return ParameterDefaultValues.attach(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName()
					+ "', expected one of: 'default-all-values', 'default-from-user-property', 'default'");
		}

		/**
		 * Because attach dispatches on the name, the clone is again the concrete subclass, even
		 * though the declared return type is the base.
		 */
		@Override
		public ParameterDefault clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("default-all-values")) {
				return true;
			}
			if (name.equals("default-from-user-property")) {
				return true;
			}
			if (name.equals("default")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}

		protected ParameterDefault(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * A "default-all-values" tag carries no data: no values, attributes or child tags.
	 */
	public static class ParameterDefaultAllValues extends ParameterDefault {
		public static final String TAG_NAME = "default-all-values";

		public ParameterDefaultAllValues() {
			this(Origin.empty());
		}

		public ParameterDefaultAllValues(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("default-all-values");
		}

		public static ParameterDefaultAllValues attach(SDLTag tag) {
			if (tag.getName().equals("default-all-values")) {
				return new ParameterDefaultAllValues(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'default-all-values'");
		}

		@Override
		public ParameterDefaultAllValues clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("default-all-values")) {
				return true;
			}
			return false;
		}

		/**
		 * Any value is an error. Attributes and child tags only produce warnings.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("default-all-values") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("default-all-values")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("default-all-values")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected ParameterDefaultAllValues(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Holds one string value at index 0 naming the user property, and no attributes or children.
	 */
	public static class ParameterDefaultUserProperty extends ParameterDefault {
		public static final String TAG_NAME = "default-from-user-property";

		public ParameterDefaultUserProperty(String name) {
			this(Origin.empty(), name);
		}

		public ParameterDefaultUserProperty(Origin origin, String name) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("default-from-user-property");
			gen.addValue(SDLValue.of(name));
		}

		public static ParameterDefaultUserProperty attach(SDLTag tag) {
			if (tag.getName().equals("default-from-user-property")) {
				return new ParameterDefaultUserProperty(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected 'default-from-user-property'");
		}

		@Override
		public ParameterDefaultUserProperty clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("default-from-user-property")) {
				return true;
			}
			return false;
		}

		/**
		 * Exactly one string value passes. Zero values logs "Not enough values", two or more logs
		 * "Too many values", and a non-string first value logs a type error.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("default-from-user-property") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("default-from-user-property")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("default-from-user-property")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Reads value 0 unchecked, like the other getName methods, with optional context.apply on
		 * the string and its origin.
		 */
		public String getName(ParameterContext context) {
			return context != null
					? context.apply(getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getName() {
			return getName(null);
		}

		public void setName(String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}

		protected ParameterDefaultUserProperty(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Holds any number of string values, including none, plus an optional boolean "null"
	 * attribute.
	 */
	public static class ParameterDefaultValues extends ParameterDefault {
		public static final String TAG_NAME = "default";

		public ParameterDefaultValues() {
			this(Origin.empty());
		}

		public ParameterDefaultValues(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("default");
		}

		public static ParameterDefaultValues attach(SDLTag tag) {
			if (tag.getName().equals("default")) {
				return new ParameterDefaultValues(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'default'");
		}

		@Override
		public ParameterDefaultValues clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("default")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getValues().size() > 0) {
				int i = 0;
				// Checks every value, not just the first; the i++ inside get moves to the next
				// one. Each non-string value gets its own error at its own origin, so ("a", 2,
				// true) logs two errors.
				while (getSdl().getValues().size() > i) {
					SDLValue value = getSdl().getValues().get(i++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(value.getOrigin(),
								"Invalid type for 'values' value, expected string but got " + value.getType());
					}
				}
			}
			// An absent "null" attribute is accepted. Only a present non-boolean one is an error.
			SDLValue nullValue = getSdl().getAttributeValue("null");
			if (nullValue != null && nullValue.getType() != SDLValueType.SDL_BOOLEAN) {
				valid = false;
				logger.error(nullValue.getOrigin(),
						"Invalid type for 'null' attribute, expected boolean but got " + nullValue.getType());
			}
			if (getSdl().getName().equals("default")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("null")) {
						continue;
					}
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("default")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Builds a new ArrayList on each call, so changing the returned list does not change the
		 * tag; edit through setValues or the values* methods instead. With a context, each string
		 * goes through context.apply with its own origin.
		 */
		public List<String> getValues(ParameterContext context) {
			List<String> list = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); i++) {
				list.add(context != null
						? context.apply(getSdl().getValues().get(i).getOrigin(),
						getSdl().getValues().get(i).getStringValue())
						: getSdl().getValues().get(i).getStringValue());
			}
			return list;
		}

		public List<String> getValues() {
			return getValues(null);
		}

		/**
		 * values must not be null. Clearing runs first, so a null list would throw only after the
		 * tag's existing values were already removed.
		 */
		public void setValues(List<String> values) {
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			for (String value : values) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		/**
		 * The index counts from the tag's first value; the offset 0 means no fixed values come
		 * before the list. The same indexing holds for valuesSet and valuesInsert.
		 */
		public void valuesRemove(int index) {
			getSdl().getValues().remove(0 + index);
		}

		public void valuesSet(int index, String value) {
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}

		public void valuesInsert(int index, String value) {
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}

		public void valuesAppend(String value) {
			getSdl().getValues().add(SDLValue.of(value));
		}

		/**
		 * Tri-state result: null when the "null" attribute is absent, otherwise its boolean value.
		 */
		public Boolean getNull() {
			SDLValue nullValue = getSdl().getAttributeValue("null");
			if (nullValue == null) {
				return null;
			}
			return nullValue.getBooleanValue();
		}

		public void setNull(Boolean isNull) {
			if (isNull == null) {
				getSdl().removeAttribute("null");
			} else {
				getSdl().setAttribute(new SDLAttribute("null", SDLValue.of(isNull.booleanValue())));
			}
		}

		protected ParameterDefaultValues(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Holds a string name at index 0 and an optional deprecated string value at index 1, takes no
	 * attributes, and allows children of the three ParameterValues kinds.
	 */
	public static class ParameterProvision extends TagBase {
		public static final String TAG_NAME = "pass-parameter";

		public ParameterProvision(String name) {
			this(Origin.empty(), name);
		}

		public ParameterProvision(Origin origin, String name) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("pass-parameter");
			gen.addValue(SDLValue.of(name));
		}

		public static ParameterProvision attach(SDLTag tag) {
			if (tag.getName().equals("pass-parameter")) {
				return new ParameterProvision(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'pass-parameter'");
		}

		@Override
		public ParameterProvision clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("pass-parameter")) {
				return true;
			}
			return false;
		}

		/**
		 * Value 1 is optional; when it is present, only its type is checked. Child values tags are
		 * validated through ParameterValues.attach, which picks the subclass from the name.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'value-deprecated' value, expected string but got " + value.getType());
				}
			}
			if (getSdl().getName().equals("pass-parameter")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean seenValues = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ParameterValues.matchTagName(tag.getName())) {
					// As in ParameterDeclaration, tryValidate is called before the && so that
					// every values child is validated. The duplicate warning comes after
					// validation, so later duplicates are still checked.
					valid = ParameterValues.attach(tag).tryValidate(logger) && valid;
					if (seenValues) {
						logger.warning(tag.getOrigin(), "Duplicate 'values' tag");
						continue;
					}
					seenValues = true;
				}
			}
			if (getSdl().getName().equals("pass-parameter")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					// Only the three names that ParameterValues.matchTagName accepts are expected
					// as children. Everything else only gets a warning.
					if (name.equals("all-values") || name.equals("values-extended") || name.equals("values")) {
						continue;
					}
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public String getName(ParameterContext context) {
			return context != null
					? context.apply(getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getName() {
			return getName(null);
		}

		public void setName(String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}

		/**
		 * Returns null when there is no second value. A provision built by the constructor has
		 * only its name, so this stays null until setValueDeprecated adds a value.
		 */
		public String getValueDeprecated(ParameterContext context) {
			if (getSdl().getValues().size() <= 1) {
				return null;
			}
			return context != null
					? context.apply(getSdl().getValues().get(1).getOrigin(),
					getSdl().getValues().get(1).getStringValue())
					: getSdl().getValues().get(1).getStringValue();
		}

		public String getValueDeprecated() {
			return getValueDeprecated(null);
		}

		/**
		 * Drops every value from index 1 onward, then appends the new one, so the tag ends with
		 * either its name alone or its name plus one value. For example, [name, "x", "y"] with "z"
		 * becomes [name, "z"], and with null it becomes [name].
		 */
		public void setValueDeprecated(String value) {
			while (getSdl().getValues().size() > 1) {
				getSdl().getValues().remove(1);
			}
			if (value != null) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		/**
		 * Returns the first child of any values kind, wrapped as its concrete subclass, or null
		 * when there is none.
		 */
		public ParameterValues getValues() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (ParameterValues.matchTagName(tag.getName())) {
					return ParameterValues.attach(tag);
				}
			}
			return null;
		}

		/**
		 * Uses the same backward removal as setDescription. Every values child of any kind is
		 * removed, and the new one takes the lowest removed index, or is appended when none
		 * existed.
		 */
		public void setValues(ParameterValues values) {
			int size = getSdl().getChildren().size();
			if (size > 0) {
				for (int i = size - 1; i >= 0; i--) {
					if (ParameterValues.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (values != null) {
				getSdl().getChildren().add(size, values.getSdl());
			}
		}

		protected ParameterProvision(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Mirrors ParameterDefault for the provision side. attach chooses a subclass by name, and the
	 * base tryValidate returns true so that subclasses build on it.
	 */
	public abstract static class ParameterValues extends TagBase {
		protected ParameterValues(Origin origin) {
			super(origin);
		}

		/**
		 * Any name other than the three accepted ones throws SDLError listing them.
		 */
		public static ParameterValues attach(SDLTag tag) {
			if (ParameterValuesAllValues.matchTagName(tag.getName())) {
				return ParameterValuesAllValues.attach(tag);
			}
			if (ParameterValuesExtended.matchTagName(tag.getName())) {
				return ParameterValuesExtended.attach(tag);
			}
			if (ParameterValuesSimple.matchTagName(tag.getName())) {
				return ParameterValuesSimple.attach(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'all-values', 'values-extended', 'values'");
		}

		@Override
		public ParameterValues clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("all-values")) {
				return true;
			}
			if (name.equals("values-extended")) {
				return true;
			}
			if (name.equals("values")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}

		protected ParameterValues(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * An "all-values" tag carries no data. Any value is an error, while attributes and children
	 * only produce warnings.
	 */
	public static class ParameterValuesAllValues extends ParameterValues {
		public static final String TAG_NAME = "all-values";

		public ParameterValuesAllValues() {
			this(Origin.empty());
		}

		public ParameterValuesAllValues(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("all-values");
		}

		public static ParameterValuesAllValues attach(SDLTag tag) {
			if (tag.getName().equals("all-values")) {
				return new ParameterValuesAllValues(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'all-values'");
		}

		@Override
		public ParameterValuesAllValues clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("all-values")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("all-values") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("all-values")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("all-values")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected ParameterValuesAllValues(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Needs a string "type" attribute, may have a boolean "null" attribute, and holds values of
	 * any SDL type as its data.
	 */
	public static class ParameterValuesExtended extends ParameterValues {
		public static final String TAG_NAME = "values-extended";

		public ParameterValuesExtended(String type) {
			this(Origin.empty(), type);
		}

		/**
		 * Sets "type" at construction, so a freshly built tag already passes the missing-type
		 * check in tryValidate.
		 */
		public ParameterValuesExtended(Origin origin, String type) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("values-extended");
			gen.addAttribute("type", SDLValue.of(type));
		}

		public static ParameterValuesExtended attach(SDLTag tag) {
			if (tag.getName().equals("values-extended")) {
				return new ParameterValuesExtended(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'values-extended'");
		}

		@Override
		public ParameterValuesExtended clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("values-extended")) {
				return true;
			}
			return false;
		}

		/**
		 * Unlike ParameterValuesSimple, this does not type-check the data values. A missing "type"
		 * attribute is an error, not a warning.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			SDLValue typeValue = getSdl().getAttributeValue("type");
			if (typeValue != null) {
				if (typeValue.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(typeValue.getOrigin(),
							"Invalid type for 'type' attribute, expected string but got " + typeValue.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Missing 'type' attribute for '" + getSdl().getName() + "'");
			}
			SDLValue nullValue = getSdl().getAttributeValue("null");
			if (nullValue != null && nullValue.getType() != SDLValueType.SDL_BOOLEAN) {
				valid = false;
				logger.error(nullValue.getOrigin(),
						"Invalid type for 'null' attribute, expected boolean but got " + nullValue.getType());
			}
			if (getSdl().getName().equals("values-extended")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("type") || attribute.getName().equals("null")) {
						continue;
					}
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("values-extended")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Builds a new list on each call. With a context, each SDLValue is passed whole to the
		 * one-argument context.apply, so its SDL type is kept.
		 */
		public List<SDLValue> getData(ParameterContext context) {
			List<SDLValue> list = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); i++) {
				list.add(context != null ? context.apply(getSdl().getValues().get(i))
						: getSdl().getValues().get(i));
			}
			return list;
		}

		public List<SDLValue> getData() {
			return getData(null);
		}

		/**
		 * data must not be null. The existing values are removed first, then the given SDLValue
		 * objects are appended in order.
		 */
		public void setData(List<SDLValue> data) {
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			for (SDLValue value : data) {
				getSdl().getValues().add(value);
			}
		}

		public void dataRemove(int index) {
			getSdl().getValues().remove(0 + index);
		}

		public void dataSet(int index, SDLValue value) {
			getSdl().getValues().set(0 + index, value);
		}

		public void dataInsert(int index, SDLValue value) {
			getSdl().getValues().add(0 + index, value);
		}

		public void dataAppend(SDLValue value) {
			getSdl().getValues().add(value);
		}

		/**
		 * If getAttributeValue gives null for a missing "type", calling getOrigin on it throws
		 * NullPointerException. Call this only on a tag that passed tryValidate.
		 */
		public String getType(ParameterContext context) {
			SDLValue typeValue = getSdl().getAttributeValue("type");
			return context != null ? context.apply(typeValue.getOrigin(), typeValue.getStringValue())
					: typeValue.getStringValue();
		}

		public String getType() {
			return getType(null);
		}

		public void setType(String type) {
			getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(type)));
		}

		public Boolean getNull() {
			SDLValue nullValue = getSdl().getAttributeValue("null");
			if (nullValue == null) {
				return null;
			}
			return nullValue.getBooleanValue();
		}

		public void setNull(Boolean isNull) {
			if (isNull == null) {
				getSdl().removeAttribute("null");
			} else {
				getSdl().setAttribute(new SDLAttribute("null", SDLValue.of(isNull.booleanValue())));
			}
		}

		protected ParameterValuesExtended(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Follows the same rules as ParameterDefaultValues: any number of string values and an
	 * optional boolean "null" attribute, under the name "values".
	 */
	public static class ParameterValuesSimple extends ParameterValues {
		public static final String TAG_NAME = "values";

		public ParameterValuesSimple() {
			this(Origin.empty());
		}

		public ParameterValuesSimple(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("values");
		}

		public static ParameterValuesSimple attach(SDLTag tag) {
			if (tag.getName().equals("values")) {
				return new ParameterValuesSimple(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'values'");
		}

		@Override
		public ParameterValuesSimple clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("values")) {
				return true;
			}
			return false;
		}

		/**
		 * Every value is type-checked one by one, so each non-string value logs its own error at
		 * its own origin.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getValues().size() > 0) {
				int i = 0;
				while (getSdl().getValues().size() > i) {
					SDLValue value = getSdl().getValues().get(i++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(value.getOrigin(),
								"Invalid type for 'values' value, expected string but got " + value.getType());
					}
				}
			}
			SDLValue nullValue = getSdl().getAttributeValue("null");
			if (nullValue != null && nullValue.getType() != SDLValueType.SDL_BOOLEAN) {
				valid = false;
				logger.error(nullValue.getOrigin(),
						"Invalid type for 'null' attribute, expected boolean but got " + nullValue.getType());
			}
			if (getSdl().getName().equals("values")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("null")) {
						continue;
					}
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("values")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Returns a new list on each call, so changes to it do not reach the tag. With a context,
		 * each string goes through context.apply with its own origin.
		 */
		public List<String> getValues(ParameterContext context) {
			List<String> list = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); i++) {
				list.add(context != null
						? context.apply(getSdl().getValues().get(i).getOrigin(),
						getSdl().getValues().get(i).getStringValue())
						: getSdl().getValues().get(i).getStringValue());
			}
			return list;
		}

		public List<String> getValues() {
			return getValues(null);
		}

		/**
		 * values must not be null. Clearing runs before the loop, so a null list would throw after
		 * the tag had already been emptied.
		 */
		public void setValues(List<String> values) {
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			for (String value : values) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		public void valuesRemove(int index) {
			getSdl().getValues().remove(0 + index);
		}

		public void valuesSet(int index, String value) {
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}

		public void valuesInsert(int index, String value) {
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}

		public void valuesAppend(String value) {
			getSdl().getValues().add(SDLValue.of(value));
		}

		public Boolean getNull() {
			SDLValue nullValue = getSdl().getAttributeValue("null");
			if (nullValue == null) {
				return null;
			}
			return nullValue.getBooleanValue();
		}

		public void setNull(Boolean isNull) {
			if (isNull == null) {
				getSdl().removeAttribute("null");
			} else {
				getSdl().setAttribute(new SDLAttribute("null", SDLValue.of(isNull.booleanValue())));
			}
		}

		protected ParameterValuesSimple(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Uses the same layout as CustomProperty under the name "property": a string name at index 0
	 * and a value of any type at index 1.
	 */
	public static class Property extends TagBase {
		public static final String TAG_NAME = "property";

		public Property(String name, SDLValue value) {
			this(Origin.empty(), name, value);
		}

		/**
		 * The argument order matches the value positions that getName and getValue read back.
		 */
		public Property(Origin origin, String name, SDLValue value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("property");
			gen.addValue(SDLValue.of(name));
			gen.addValue(value);
		}

		public static Property attach(SDLTag tag) {
			if (tag.getName().equals("property")) {
				return new Property(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'property'");
		}

		@Override
		public Property clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("property")) {
				return true;
			}
			return false;
		}

		/**
		 * Needs exactly two values with a string first. As in CustomProperty, zero values hits
		 * both "Not enough values" checks, and any attribute or child only gets a warning.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() <= 1) {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("property") && getSdl().getValues().size() > 2) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("property")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("property")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public String getName(ParameterContext context) {
			return context != null
					? context.apply(getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getName() {
			return getName(null);
		}

		public void setName(String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}

		/**
		 * Returns the value at index 1 unchanged when the context is null. Otherwise the whole
		 * SDLValue goes through context.apply, keeping its SDL type.
		 */
		public SDLValue getValue(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(1))
					: getSdl().getValues().get(1);
		}

		public SDLValue getValue() {
			return getValue(null);
		}

		public void setValue(SDLValue value) {
			getSdl().getValues().set(1, value);
		}

		protected Property(SDLTag tag) {
			super(tag);
		}
	}
}
