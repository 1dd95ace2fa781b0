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

	public static class ModelRestrictColumns extends TagBase {

		// Tag: restrict-columns
		public static final String TAG_NAME = "restrict-columns";

		// Constructors
		public ModelRestrictColumns(List<String> columns) { this(Origin.empty(), columns); }
		public ModelRestrictColumns(Origin origin, List<String> columns) {
			super(origin);
			// The generator writes the name and values into this object's own tag.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("restrict-columns");
			for (String x :columns) gen.addValue(SDLValue.of(x));
		}

		// Static Functions
		public static ModelRestrictColumns attach(SDLTag tag) {
			// attach checks only the tag name. Contents are not checked until tryValidate is
			// called.
			if (tag.getName().equals("restrict-columns")) return new ModelRestrictColumns(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'restrict-columns'");
		}

		/**
		 * Goes back through attach, so a tag renamed since it was built fails here with an
		 * SDLError.
		 */
		@Override
		public ModelRestrictColumns clone() { return attach(new SDLTag(getSdl())); }

		public static boolean matchTagName(String name) { if (name.equals("restrict-columns")) return true; return false; }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			// Every value must be a string. Each bad value gets its own error at that value's
			// origin, and checking continues past it.
			if (getSdl().getValues().size() > 0) {
				int index = 0;
				while (getSdl().getValues().size() > index) {
					SDLValue value = getSdl().getValues().get(index++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'columns' value, expected string but got " + value.getType());
					}
				}
				if (index == 0) {
					result = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("restrict-columns")) {
				// Attributes and child tags only produce warnings and never change the result.
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("restrict-columns")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		// Values Functions
		public List<String> getColumns(ParameterContext context) {
			List<String> values = new ArrayList<>();
			for (int index = 0; index < getSdl().getValues().size(); ++index) {
				// Each value is passed through the context with its own origin. A null context
				// returns the raw strings unchanged.
				values.add(context != null ? context.apply(getSdl().getValues().get(index).getOrigin(), getSdl().getValues().get(index).getStringValue()) : getSdl().getValues().get(index).getStringValue());
			}
			// Asking for the list on a tag with no values is a broken internal state, not a user
			// error.
			if (values.size() == 0) throw new SpectreInternalError("Invalid tag state");
			return values;
		}
		public List<String> getColumns() { return getColumns(null); }
		public void setColumns(List<String> value) {
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (String x : value) getSdl().getValues().add(SDLValue.of(x));
		}
		/**
		 * Columns occupy every value from position 0, so the index is the position in the value
		 * list. Range rules are those of that list.
		 */
		public void columnsRemove(int index) { getSdl().getValues().remove(0 + index); }
		public void columnsSet(int index, String value) { getSdl().getValues().set(0 + index, SDLValue.of(value)); }
		public void columnsInsert(int index, String value) { getSdl().getValues().add(0 + index, SDLValue.of(value)); }
		public void columnsAppend(String value) { getSdl().getValues().add(SDLValue.of(value)); }

		/**
		 * Wraps an existing tag as is. attach is the path that checks the name first.
		 */
		protected ModelRestrictColumns(SDLTag tag) { super(tag); }
	}

	// Class: ModelLimitRule
	public abstract static class ModelLimitRule extends Rule {

		// Constructors
		protected ModelLimitRule(Origin origin) { super(origin); }
		
		// Static Functions
		public static ModelLimitRule attach(SDLTag tag) {
			// Each matchTagName is an exact, case-sensitive match on a distinct name, so the order
			// of these checks does not matter. A new subtype needs a line here, a name in
			// matchTagName and a name in the message below.
			if (ModelLimitDimension.matchTagName(tag.getName())) return ModelLimitDimension.attach(tag);
			if (ModelLimitDimensionByGroupsColumn.matchTagName(tag.getName())) return ModelLimitDimensionByGroupsColumn.attach(tag);
			if (ModelLimitDimensionByProperty.matchTagName(tag.getName())) return ModelLimitDimensionByProperty.attach(tag);
			if (ModelLimitDimensionByUsernameColumn.matchTagName(tag.getName())) return ModelLimitDimensionByUsernameColumn.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'limit-dimension', 'limit-dimension-by-groups', 'limit-dimension-by-property', 'limit-dimension-by-username'");
		}

		@Override
		public ModelLimitRule clone() { return attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name) {
			if (name.equals("limit-dimension")) return true;
			if (name.equals("limit-dimension-by-groups")) return true;
			if (name.equals("limit-dimension-by-property")) return true;
			if (name.equals("limit-dimension-by-username")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) { 
			return super.tryValidate(logger);
		}
				
		protected ModelLimitRule(SDLTag tag) { super(tag); }
	}

	public static class ModelLimitDimensionByUsernameColumn extends ModelLimitRule {

		// Tag: limit-dimension-by-username
		public static final String TAG_NAME = "limit-dimension-by-username";

		// Constructors
		public ModelLimitDimensionByUsernameColumn(ModelLimitRuleDimension dimension) { this(Origin.empty(), dimension); }
		public ModelLimitDimensionByUsernameColumn(Origin origin, ModelLimitRuleDimension dimension) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("limit-dimension-by-username");
			// The dimension's own tag is added as a child, so later changes through that object
			// show up in this tag.
			gen.addChild(dimension.getSdl());
		}

		// Static Functions
		public static ModelLimitDimensionByUsernameColumn attach(SDLTag tag) {
			if (tag.getName().equals("limit-dimension-by-username")) return new ModelLimitDimensionByUsernameColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'limit-dimension-by-username'");
		}

		@Override
		public ModelLimitDimensionByUsernameColumn clone() { return attach(new SDLTag(getSdl())); }

		public static boolean matchTagName(String name) { if (name.equals("limit-dimension-by-username")) return true; return false; }


		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base rule checks run first and their result is kept; the checks below can only
			// turn it false.
			boolean result = super.tryValidate(logger);
			// This tag takes no values at all; its data lives only in child tags.
			if (getSdl().getName().equals("limit-dimension-by-username") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("limit-dimension-by-username")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean hascount = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ModelLimitRuleDimension.matchTagName(child.getName())) {
					// The child is validated before the && so its errors are always logged, even
					// after result is already false; with result first, short-circuiting would
					// skip them.
					result = ModelLimitRuleDimension.attach(child).tryValidate(logger) && result;
					// A second 'dimension' child only warns and does not fail validation;
					// getDimension returns the first one in child order.
					if (hascount) logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
					hascount = true;
				}
			}
			if (!hascount) {
				result = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("limit-dimension-by-username")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// The do/while(false) lets each allowed name break out before the warning.
					// Allowed children other than 'dimension' are accepted by name only and are
					// not validated here.
					do {
						if (name.equals("if-group")) break;
						if (name.equals("if-property")) break;
						if (name.equals("if-user")) break;
						if (name.equals("dimension")) break;
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					} while (false);
				}
			}
			return result;
		}

		// Children functions
		public ModelLimitRuleDimension getDimension() {
			// Returns the first 'dimension' child. Only a tag that has none reaches the throw,
			// which tryValidate reports as an error.
			for (SDLTag child : getSdl().getChildren()) {
				if (ModelLimitRuleDimension.matchTagName(child.getName())) return ModelLimitRuleDimension.attach(child);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setDimension(ModelLimitRuleDimension value) {
			// With no 'dimension' child, index stays at the child count and the new tag is
			// appended at the end.
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Walking backwards keeps the indices of children not yet visited valid after each
				// remove, and leaves index at the lowest removed position. For children [if-group,
				// dimension, if-user, dimension], positions 3 and 1 are removed, index ends at 1,
				// and the result is [if-group, new, if-user].
				for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
					if (ModelLimitRuleDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// The new dimension takes the place of the first old one, so the other children keep
			// their relative order.
			getSdl().getChildren().add(index, value.getSdl());
		}
				
		protected ModelLimitDimensionByUsernameColumn(SDLTag tag) { super(tag); }
	}
	
	public static class ModelLimitRuleDimension extends TagBase {

		// Tag: dimension
		public static final String TAG_NAME = "dimension";

		// Constructors
		public ModelLimitRuleDimension(String dimension) { this(Origin.empty(), dimension); }
		public ModelLimitRuleDimension(Origin origin, String dimension) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimension");
			gen.addValue(SDLValue.of(dimension));
		}

		// Static Functions
		public static ModelLimitRuleDimension attach(SDLTag tag) {
			if (tag.getName().equals("dimension")) return new ModelLimitRuleDimension(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
		}

		@Override
		public ModelLimitRuleDimension clone() { return attach(new SDLTag(getSdl())); }

		public static boolean matchTagName(String name) { if (name.equals("dimension")) return true; return false; }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			// Exactly one string value is required. A missing value and extra values are separate
			// errors, so one bad tag can log both.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value.getType());
				}
			} else { 
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("dimension")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("dimension")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		// Values Functions
		public String getDimension(ParameterContext context) { return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }
		public String getDimension() { return getDimension(null); }
		/**
		 * set(0, ...) replaces the existing value and needs one to be present; the constructors
		 * always add it.
		 */
		public void setDimension(String value) { getSdl().getValues().set(0, SDLValue.of(value)); }

		protected ModelLimitRuleDimension(SDLTag tag) { super(tag); }
	}

	// Class: ModelLimitRuleValues
	public static class ModelLimitRuleValues extends TagBase {

		// Tag: values
		public static final String TAG_NAME = "values";

		// Constructors
		public ModelLimitRuleValues(List<String> values) { this(Origin.empty(), values); }
		public ModelLimitRuleValues(Origin origin, List<String> values) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("values");
			for (String x :values) gen.addValue(SDLValue.of(x));
		}

		// Static Functions
		public static ModelLimitRuleValues attach(SDLTag tag) {
			if (tag.getName().equals("values")) return new ModelLimitRuleValues(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'values'");
		}

		@Override
		public ModelLimitRuleValues clone() { return attach(new SDLTag(getSdl())); }

		public static boolean matchTagName(String name) { if (name.equals("values")) return true; return false; }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			if (getSdl().getValues().size() > 0) {
				int index = 0;
				while (getSdl().getValues().size() > index) {
					SDLValue value = getSdl().getValues().get(index++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'values' value, expected string but got " + value.getType());
					}
				}
				if (index == 0) {
					result = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("values")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("values")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		// Values Functions
		public List<String> getValues(ParameterContext context) {
			List<String> values = new ArrayList<>();
			for (int index = 0; index < getSdl().getValues().size(); ++index) {
				values.add(context != null ? context.apply(getSdl().getValues().get(index).getOrigin(), getSdl().getValues().get(index).getStringValue()) : getSdl().getValues().get(index).getStringValue());
			}
			// Same rule as getColumns: an empty value list means the tag state is broken.
			if (values.size() == 0) throw new SpectreInternalError("Invalid tag state");
			return values;
		}
		public List<String> getValues() { return getValues(null); }
		/**
		 * Clearing before adding means the tag holds exactly the given strings, in order.
		 */
		public void setValues(List<String> value) {
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (String x : value) getSdl().getValues().add(SDLValue.of(x));
		}
		public void valuesRemove(int index) { getSdl().getValues().remove(0 + index); }
		public void valuesSet(int index, String value) { getSdl().getValues().set(0 + index, SDLValue.of(value)); }
		public void valuesInsert(int index, String value) { getSdl().getValues().add(0 + index, SDLValue.of(value)); }
		public void valuesAppend(String value) { getSdl().getValues().add(SDLValue.of(value)); }

		protected ModelLimitRuleValues(SDLTag tag) { super(tag); }
	}

	// Class: ModelLimitRuleProperty
	public static class ModelLimitRuleProperty extends TagBase {

		// Tag: property
		public static final String TAG_NAME = "property";

		// Constructors
		public ModelLimitRuleProperty(String property) { this(Origin.empty(), property); }
		public ModelLimitRuleProperty(Origin origin, String property) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("property");
			gen.addValue(SDLValue.of(property));
		}

		// Static Functions
		public static ModelLimitRuleProperty attach(SDLTag tag) {
			if (tag.getName().equals("property")) return new ModelLimitRuleProperty(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'property'");
		}

		@Override
		public ModelLimitRuleProperty clone() { return attach(new SDLTag(getSdl())); }

		public static boolean matchTagName(String name) { if (name.equals("property")) return true; return false; }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'property' value, expected string but got " + value.getType());
				}
			} else { 
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("property") && getSdl().getValues().size() > 1) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("property")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("property")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		// Values Functions
		public String getProperty(ParameterContext context) { return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }
		public String getProperty() { return getProperty(null); }
		public void setProperty(String value) { getSdl().getValues().set(0, SDLValue.of(value)); }

		protected ModelLimitRuleProperty(SDLTag tag) { super(tag); }
	}
}
