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
 * +-------------------------------+------+-----------+------------+
 * |TAG                            |VALUES|PARAMETERS |CHILDREN    |
 * +-------------------------------+------+-----------+------------+
 * |delete-columns                 |STRING|           |IF-GROUP    |
 * |                               |*     |           |IF-PROPERTY |
 * |                               |      |           |IF-USER     |
 * |                               |      |           |            |
 * |limit-dimension                |0     |           |DIMENSION   |
 * |                               |      |           |VALUES      |
 * |                               |      |           |IF-GROUP    |
 * |                               |      |           |IF-PROPERTY |
 * |                               |      |           |IF-USER     |
 * |                               |      |           |            |
 * |limit-dimension-by-groups      |0     |           |DIMENSION   |
 * |                               |      |           |IF-GROUP    |
 * |                               |      |           |IF-PROPERTY |
 * |                               |      |           |IF-USER     |
 * |                               |      |           |            |
 * |limit-dimension-by-property    |0     |           |DIMENSION   |
 * |                               |      |           |PROPERTY    |
 * |                               |      |           |IF-GROUP    |
 * |                               |      |           |IF-PROPERTY |
 * |                               |      |           |IF-USER     |
 * +-------------------------------+------+-----------+------------+
 */
public class AccessGrammar {

	/**
	 * Rule for the deprecated 'delete-columns' tag. Its values are the column names, and its only
	 * expected children are the if-group, if-property and if-user conditions.
	 */
	public static class ModelDeleteRuleDeprecated extends Rule {
		public static final String TAG_NAME = "delete-columns";

		public ModelDeleteRuleDeprecated(List<String> values) {
			this(Origin.empty(), values);
		}

		/**
		 * Builds a new tag named TAG_NAME whose values are the given strings, in the same order.
		 */
		public ModelDeleteRuleDeprecated(Origin origin, List<String> values) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			for(String value : values) {
				gen.addValue(SDLValue.of(value));
			}
		}

		protected ModelDeleteRuleDeprecated(SDLTag sdl) {
			super(sdl);
		}

		/**
		 * Wraps an existing tag without checking its contents. The name must match TAG_NAME
		 * exactly, or an SDLError is thrown at the tag's origin.
		 */
		public static ModelDeleteRuleDeprecated attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new ModelDeleteRuleDeprecated(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		/**
		 * Goes through attach, so this throws SDLError if the tag's name no longer matches
		 * TAG_NAME.
		 */
		public ModelDeleteRuleDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("delete-columns")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);

			// The deprecation warning is always logged and never makes the tag invalid.
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			if (getSdl().getValues().size() > 0) {
				int idx = 0;
				while (getSdl().getValues().size() > idx) {

					SDLValue value = getSdl().getValues().get(idx++);

					// Each non-string value is an error, but checking continues so every bad value
					// is reported.
					if (value.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(value.getOrigin(), "Invalid type for 'columns' value, expected string but got " + value.getType());
					}
				}
				if (idx == 0) {
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("delete-columns")) {
				// Attributes are not part of this tag, yet they only draw warnings.
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("delete-columns")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Only the conditional children are expected; anything else draws a warning,
					// not an error.
					if (name.equals("if-group") || name.equals("if-property") || name.equals("if-user")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Returns the column strings in tag order. When context is given, each one goes through
		 * context.apply with that value's own origin; with null the raw strings are returned.
		 */
		public List<String> getColumns(ParameterContext context) {

			List<String> ret = new ArrayList<String>();

			for (int idx = 0; idx < getSdl().getValues().size(); idx ++) {
				ret.add(context != null ? context.apply(getSdl().getValues().get(idx).getOrigin(), getSdl().getValues().get(idx).getStringValue()) : getSdl().getValues().get(idx).getStringValue());
			}

			// A tag with no values counts as broken here and throws SpectreInternalError, not an
			// empty list.
			if (ret.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}

			return ret;
		}

		public List<String> getColumns() {
			return getColumns(null);
		}

		/**
		 * Clears every existing value before adding the new ones, so the tag ends up holding
		 * exactly the given list in order.
		 */
		public void setColumns(List<String> values) {
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			for (String value : values) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		/**
		 * idx is the position among the tag's values, counted from 0.
		 */
		public void columnsRemove(int idx) {
			getSdl().getValues().remove(0 + idx);
		}

		public void columnsSet(int idx, String value) {
			getSdl().getValues().set(0 + idx, SDLValue.of(value));
		}

		public void columnsInsert(int idx, String value) {
			getSdl().getValues().add(0 + idx, SDLValue.of(value));
		}

		public void columnsAppend(String value) {
			getSdl().getValues().add(SDLValue.of(value));
		}
	}

	/**
	 * Rule for 'limit-dimension-by-groups'. It takes no values and needs exactly one 'dimension'
	 * child.
	 */
	public static class ModelLimitDimensionByGroupsColumn extends ModelLimitRule {
		public static final String TAG_NAME = "limit-dimension-by-groups";

		public ModelLimitDimensionByGroupsColumn(ModelLimitRuleDimension dimension) {
			this(Origin.empty(), dimension);
		}

		/**
		 * The dimension's own tag is added as a child, not a copy built from it.
		 */
		public ModelLimitDimensionByGroupsColumn(Origin origin, ModelLimitRuleDimension dimension) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

			gen.addChild(dimension.getSdl());
		}

		protected ModelLimitDimensionByGroupsColumn(SDLTag sdl) {
			super(sdl);
		}

		public static ModelLimitDimensionByGroupsColumn attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new ModelLimitDimensionByGroupsColumn(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public ModelLimitDimensionByGroupsColumn clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("limit-dimension-by-groups")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);

			// This tag takes no values of its own, so any value makes it invalid.
			if (getSdl().getName().equals("limit-dimension-by-groups") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("limit-dimension-by-groups")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			int items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					// The child is validated before the && so its errors are always logged, even
					// once valid is already false.
					valid = AccessGrammar.ModelLimitRuleDimension.attach(child).tryValidate(logger) && valid;
					// A second 'dimension' child only draws a warning and leaves valid unchanged;
					// getDimension reads the first one.
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
					}
				}
			}
			// A missing 'dimension' child is an error; getDimension throws SpectreInternalError in
			// that state.
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("limit-dimension-by-groups")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Unknown children are only warned about; the conditional tags and 'dimension'
					// are all that is expected.
					if (name.equals("if-group") || name.equals("if-property") || name.equals("if-user") || name.equals("dimension")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public ModelLimitRuleDimension getDimension() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleDimension.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces every 'dimension' child with the given one, at the position of the earliest one
		 * removed. The loop runs from the back so that removing a child never shifts an index
		 * still to be visited, and the last match seen is the lowest. Example: [if-user,
		 * dimension, if-group, dimension] removes index 3, then index 1, and inserts at 1, giving
		 * [if-user, new, if-group]. With no match, the new child is appended.
		 */
		public void setDimension(ModelLimitRuleDimension value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleDimension.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}
	}

	/**
	 * Rule for 'limit-dimension'. It takes no values and needs one 'dimension' and one 'values'
	 * child.
	 */
	public static class ModelLimitDimension extends ModelLimitRule {

		public static final String TAG_NAME = "limit-dimension";

		public ModelLimitDimension(ModelLimitRuleDimension dimension, ModelLimitRuleValues values) {
			this(Origin.empty(), dimension, values);
		}

		/**
		 * Children are added with the dimension first, then the values.
		 */
		public ModelLimitDimension(Origin origin, ModelLimitRuleDimension dimension, ModelLimitRuleValues values) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

			gen.addChild(dimension.getSdl());
			gen.addChild(values.getSdl());
		}

		protected ModelLimitDimension(SDLTag sdl) {
			super(sdl);
		}

		public static ModelLimitDimension attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new ModelLimitDimension(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public ModelLimitDimension clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("limit-dimension")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);

			if (getSdl().getName().equals("limit-dimension") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("limit-dimension")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			int items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					valid = AccessGrammar.ModelLimitRuleDimension.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
					}
				}
			}
			// Without a 'dimension' child this tag is invalid, and getDimension would throw.
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}

			items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleValues.matchTagName(child.getName())) {
					// A duplicate 'values' child is only a warning; getValues returns the first.
					valid = AccessGrammar.ModelLimitRuleValues.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'values' tag");
					}
				}
			}
			// Without a 'values' child this tag is invalid, and getValues would throw.
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'values' tag in '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("limit-dimension")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Besides the conditional tags, 'dimension' and 'values' are the expected
					// children.
					if (name.equals("if-group") || name.equals("if-property") || name.equals("if-user") || name.equals("dimension") || name.equals("values")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public ModelLimitRuleDimension getDimension() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleDimension.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Same replacement as setDimension in the by-groups rule: all 'dimension' children are
		 * removed from the back and the new one takes the earliest removed index, or goes at the
		 * end if there was none.
		 */
		public void setDimension(ModelLimitRuleDimension value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleDimension.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}

		public ModelLimitRuleValues getValues() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleValues.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleValues.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces all 'values' children with one, at the earliest removed index, using the same
		 * backward removal as setDimension.
		 */
		public void setValues(ModelLimitRuleValues value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleValues.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}
	}

	/**
	 * Rule for 'limit-dimension-by-property'. It takes no values and needs one 'dimension' and one
	 * 'property' child.
	 */
	public static class ModelLimitDimensionByProperty extends ModelLimitRule {
		public static final String TAG_NAME = "limit-dimension-by-property";

		public ModelLimitDimensionByProperty(ModelLimitRuleDimension dimension, ModelLimitRuleProperty property) {
			this(Origin.empty(), dimension, property);
		}

		/**
		 * Children are added with the dimension first, then the property.
		 */
		public ModelLimitDimensionByProperty(Origin origin, ModelLimitRuleDimension dimension, ModelLimitRuleProperty property) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

			gen.addChild(dimension.getSdl());
			gen.addChild(property.getSdl());
		}

		protected ModelLimitDimensionByProperty(SDLTag sdl) {
			super(sdl);
		}

		public static ModelLimitDimensionByProperty attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new ModelLimitDimensionByProperty(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public ModelLimitDimensionByProperty clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("limit-dimension-by-property")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);

			if (getSdl().getName().equals("limit-dimension-by-property") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("limit-dimension-by-property")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			int items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					valid = AccessGrammar.ModelLimitRuleDimension.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
					}
				}
			}
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}

			items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleProperty.matchTagName(child.getName())) {
					// A duplicate 'property' child is only a warning; the first is the one read
					// back.
					valid = AccessGrammar.ModelLimitRuleProperty.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'property' tag");
					}
				}
			}
			// Without a 'property' child this tag is invalid, and getValues would throw.
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'property' tag in '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("limit-dimension-by-property")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Besides the conditional tags, 'dimension' and 'property' are the expected
					// children.
					if (name.equals("if-group") || name.equals("if-property") || name.equals("if-user") || name.equals("dimension") || name.equals("property")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		public ModelLimitRuleDimension getDimension() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleDimension.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setDimension(ModelLimitRuleDimension value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleDimension.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}

		/**
		 * Despite its name, this returns the first 'property' child and throws
		 * SpectreInternalError if there is none.
		 */
		public ModelLimitRuleProperty getValues() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleProperty.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleProperty.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Despite its name, this replaces the 'property' children, not values; the new child takes
		 * the earliest removed index, or goes at the end.
		 */
		public void setValues(ModelLimitRuleProperty value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleProperty.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}
	}
}
