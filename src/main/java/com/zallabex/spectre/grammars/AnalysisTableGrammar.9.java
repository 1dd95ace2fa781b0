package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed wrappers over SDL tags for analysis-table settings. Getters and setters read and change
 * the wrapped tag's own children and values.
 */
public class AnalysisTableGrammar {

	/**
	 * Wraps a 'dimension-config' tag. It holds one string value, the column name, and optional
	 * 'label', 'format', 'expression', 'style' and 'sort-by' children, each expected at most once.
	 */
	public static class DimensionConfig extends TagBase {
	
		/** Tag name for {@code dimension-config}. */
		public static final String TAG_NAME = "dimension-config";

		/**
		* Create a {@code dimension-config}.
		*/
		public DimensionConfig(String columnName) {
			this(Origin.empty(), columnName);
		}

		/**
		* Create a {@code dimension-config}.
		*/
		public DimensionConfig(Origin origin, String columnName) {
			super(origin);
			SDLGen s = new SDLGen(getSdl());

			s.setName("dimension-config");
			s.addValue(SDLValue.of(columnName));
		}

		/**
		* Create a {@code dimension-config} by wrapping an SDL tag.
		*
		* @param t  the SDL tag
		* @exception SDLError thrown if the SDL tag is not a {@code dimension-config} tag
		*/
		public static DimensionConfig attach(SDLTag t) {
			// Only the tag name is checked here; values and children are left to tryValidate.
			if (!t.getName().equals("dimension-config"))
				throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'dimension-config'");
			return new DimensionConfig(t);
		}

		/**
		* Create a deep-copy of this tag, with a detached SDL tag structure. Performs an SDL
		* clone and then create the objects by wrapping the SDL.
		*
		* @return cloned tag object
		*/
		@Override
		public DimensionConfig clone() {
			// The copy is wrapped through attach, which checks the name again.
			return DimensionConfig.attach(new SDLTag(getSdl()));
		}

		/**
		* If the tag name matches this tag, i.e. {@code dimension-config}.
		*
		* @return true if the tag name matches, or false
		*/
		public static boolean matchTagName(String tagName) {
			// tagName must not be null.
			if (tagName.equals("dimension-config")) return(true);
			return(false);
		}

		/**
		* Try validating this tag without throwing any exceptions.
		*
		* @param logger  logger accumulating all validation messages
		* @return true if the tag is valid (no error-level messages in {@code logger}), or false
		*/
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// Validate value 0
			if (getSdl().getValues().size() > 0) {
				// Value 0 is the column name that getColumnName reads. A missing or non-string
				// value is an error.
				SDLValue value0 = getSdl().getValues().get(0);
				if (value0.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value0.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value0.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			// Value count test
			if (getSdl().getName().equals("dimension-config")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Unexpected attributes
			if (getSdl().getName().equals("dimension-config")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Child test 'label'
			boolean label = false;
			// Value checks run on every 'label' child, duplicates included. A duplicate only adds
			// a warning and leaves valid unchanged, while getLabel reads just the first one.
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					// Child value count
					if (tag.getValues().size() == 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}

					// Value 0
					if (tag.getValues().size() > 0) {
						SDLValue value0 = tag.getValues().get(0);
						if (value0.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value0.getType());
						}
					}

						// Duplicate?
					if (label) {
						logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
						continue;
					}
					label = true;

				}
			}
			// Child test 'format'
			boolean format = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("format")) {
					// Child value count
					if (tag.getValues().size() == 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}

					// Value 0
					if (tag.getValues().size() > 0) {
						SDLValue value0 = tag.getValues().get(0);
						if (value0.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value0.getType());
						}
					}

						// Duplicate?
					if (format) {
						logger.warning(tag.getOrigin(), "Duplicate 'format' tag");
						continue;
					}
					format = true;

				}
			}
			// Child test 'expression'
			boolean expression = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("expression")) {
					// Child value count
					if (tag.getValues().size() == 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}

					// Value 0
					if (tag.getValues().size() > 0) {
						SDLValue value0 = tag.getValues().get(0);
						if (value0.getType() != SDLValueType.SDL_EXPRESSION) {
							valid = false;
							logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + value0.getType());
						}
					}

						// Duplicate?
					if (expression) {
						logger.warning(tag.getOrigin(), "Duplicate 'expression' tag");
						continue;
					}
					expression = true;

				}
			}
			// Child test 'style'
			boolean style = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (SpringboardGrammar.StyleAttributes.matchTagName(tag.getName())) {
					// The child is validated before the && so its messages are always logged, even
					// after valid is already false.
					valid = SpringboardGrammar.StyleAttributes.attach(tag).tryValidate(logger) && valid;
					// Duplicate?
					if (style) {
						logger.warning(tag.getOrigin(), "Duplicate 'style' tag");
						continue;
					}
					style = true;

				}
			}
			// Child test 'sort-by'
			boolean sortBy = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("sort-by")) {
					// Child value count
					if (tag.getValues().size() == 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}

					// Value 0
					if (tag.getValues().size() > 0) {
						SDLValue value0 = tag.getValues().get(0);
						if (value0.getType() != SDLValueType.SDL_EXPRESSION) {
							valid = false;
							logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + value0.getType());
						}
					}

						// Duplicate?
					if (sortBy) {
						logger.warning(tag.getOrigin(), "Duplicate 'sort-by' tag");
						continue;
					}
					sortBy = true;

				}
			}

			// Unexpected child tags
			if (getSdl().getName().equals("dimension-config")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("label")) continue;
					if (name.equals("format")) continue;
					if (name.equals("expression")) continue;
					if (name.equals("style")) continue;
					if (name.equals("sort-by")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return(valid);
		}

		/**
		* Get {@code column-name}.
		*
		* @return column-name
		*/
		public String getColumnName() {
			// Throws IndexOutOfBoundsException when the tag has no values; tryValidate reports
			// that case as an error.
			return(getSdl().getValues().get(0).getStringValue());
		}

		/**
		* Set {@code column-name}.
		*
		* @param  columnName new value for {@code column-name}; must not be null
		*/
		public void setColumnName(String columnName) {
			// Replaces value 0 only, so the tag must already hold a value. Any extra values are
			// left as they are.
			getSdl().getValues().set(0, SDLValue.of(columnName));
		}

		/**
		* Get {@code label}.
		*
		* @param  context parameter context; or null
		* @return label
		*/
		public String getLabel(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					// Only the first 'label' child is read, and one with no values makes get(0)
					// throw. A null context returns the stored string unchanged. Returns null when
					// there is no label.
					return((context != null) ? context.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
				}
			}
			return(null);
		}

		/**
		* Get {@code label} without parameter evaluation.
		*
		* @return label
		*/
		public String getRawLabel() {
			return getLabel(null);
		}

		/**
		* Set {@code label}.
		*
		* @param  value new value for {@code label}; if null the tag is deleted
		*/
		public void setLabel(String value) {
			
			// Children are walked backwards, so removing one never shifts an index still to be
			// visited. Afterwards i is the position of the earliest removed 'label', or the child
			// count when none existed. For children [a, label, b, label], indices 3 and 1 are
			// removed and i is 1, so the new tag takes the old first slot. With no old label it is
			// appended.
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int k = i-1; k >= 0; k--) {
					if (getSdl().getChildren().get(k).getName().equals("label")) {
						getSdl().getChildren().remove(k);
						i = k;
					}
				}
			}
			if (value != null) {
				SDLValue v = SDLValue.of(value);
				SDLGen s = new SDLGen(v.getOrigin(), "label");
				s.addValue(v);
				getSdl().getChildren().add(i, s.get());
			}
			
		}

		/**
		* Get {@code format}.
		*
		* @return format
		*/
		public String getFormat() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("format")) {
					return(tag.getValues().get(0).getStringValue());
				}
			}
			return(null);
		}

		/**
		* Set {@code format}.
		*
		* @param  value new value for {@code format}; if null the tag is deleted
		*/
		public void setFormat(String value) {
			
			// The new 'format' replaces the old ones at the earliest removed position, as in
			// setLabel, or is appended when none existed.
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int k = i-1; k >= 0; k--) {
					if (getSdl().getChildren().get(k).getName().equals("format")) {
						getSdl().getChildren().remove(k);
						i = k;
					}
				}
			}
			if (value != null) {
				SDLValue v = SDLValue.of(value);
				SDLGen s = new SDLGen(v.getOrigin(), "format");
				s.addValue(v);
				getSdl().getChildren().add(i, s.get());
			}
			
		}

		/**
		* Get {@code expression}.
		*
		* @param  context parameter context; or null
		* @return expression
		*/
		public Expression getExpression(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("expression")) {
					// Reads the first 'expression' child only. A null context returns the stored
					// expression unchanged; no child gives null.
					return((context != null) ? context.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue());
				}
			}
			return(null);
		}

		/**
		* Get {@code expression} without parameter evaluation.
		*
		* @return expression
		*/
		public Expression getRawExpression() {
			return getExpression(null);
		}

		/**
		* Set {@code expression}.
		*
		* @param  value new value for {@code expression}; if null the tag is deleted
		*/
		public void setExpression(Expression value) {
			
			// The new 'expression' takes the slot of the first old one, or goes at the end.
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int k = i-1; k >= 0; k--) {
					if (getSdl().getChildren().get(k).getName().equals("expression")) {
						getSdl().getChildren().remove(k);
						i = k;
					}
				}
			}
			if (value != null) {
				SDLValue v = new SDLValue(value);
				SDLGen s = new SDLGen(v.getOrigin(), "expression");
				s.addValue(v);
				getSdl().getChildren().add(i, s.get());
			}
			
		}

		/**
		* Get {@code style}.
		*
		* @return style
		*/
		public SpringboardGrammar.StyleAttributes getStyle() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (SpringboardGrammar.StyleAttributes.matchTagName(tag.getName())) {
					return(SpringboardGrammar.StyleAttributes.attach(tag));
				}
			}
			return(null);
		}

		/**
		* Set {@code style}.
		*
		* @param  value new value for {@code style}; if null the tag is deleted
		*/
		public void setStyle(SpringboardGrammar.StyleAttributes value) {
			
			// Every child accepted by StyleAttributes.matchTagName is removed. The given tag's SDL
			// is inserted at the earliest removed position, or at the end.
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int k = i-1; k >= 0; k--) {
					if (SpringboardGrammar.StyleAttributes.matchTagName(getSdl().getChildren().get(k).getName())) {
						getSdl().getChildren().remove(k);
						i = k;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(i, value.getSdl());
			}
			
		}

		/**
		* Get {@code sort-by}.
		*
		* @param  context parameter context; or null
		* @return sort-by
		*/
		public Expression getSortBy(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("sort-by")) {
					// Reads the first 'sort-by' child only. A null context returns the stored
					// expression as is.
					return((context != null) ? context.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue());
				}
			}
			return(null);
		}

		/**
		* Get {@code sort-by} without parameter evaluation.
		*
		* @return sortBy
		*/
		public Expression getRawSortBy() {
			return getSortBy(null);
		}

		/**
		* Set {@code sort-by}.
		*
		* @param  value new value for {@code sort-by}; if null the tag is deleted
		*/
		public void setSortBy(Expression value) {
			
			// The new 'sort-by' takes the slot of the first old one, or goes at the end.
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int k = i-1; k >= 0; k--) {
					if (getSdl().getChildren().get(k).getName().equals("sort-by")) {
						getSdl().getChildren().remove(k);
						i = k;
					}
				}
			}
			if (value != null) {
				SDLValue v = new SDLValue(value);
				SDLGen s = new SDLGen(v.getOrigin(), "sort-by");
				s.addValue(v);
				getSdl().getChildren().add(i, s.get());
			}
			
		}

		protected DimensionConfig(SDLTag tag) {
			super(tag);
		}

	}

	/**
	 * Wraps a 'dimension-configs' tag. It holds no values, any number of 'dimension-config' and
	 * 'drop-dimension' children, and an optional bare 'include-other-dimensions' flag.
	 */
	public static class DimensionConfigs extends TagBase {
	
		/** Tag name for {@code dimension-configs}. */
		public static final String TAG_NAME = "dimension-configs";

		/**
		* Create a {@code dimension-configs}.
		*/
		public DimensionConfigs() {
			this(Origin.empty());
		}

		/**
		* Create a {@code dimension-configs}.
		*/
		public DimensionConfigs(Origin origin) {
			super(origin);
			SDLGen s = new SDLGen(getSdl());

			s.setName("dimension-configs");
		}

		/**
		* Create a {@code dimension-configs} by wrapping an SDL tag.
		*
		* @param t  the SDL tag
		* @exception SDLError thrown if the SDL tag is not a {@code dimension-configs} tag
		*/
		public static DimensionConfigs attach(SDLTag t) {
			if (!t.getName().equals("dimension-configs"))
				throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'dimension-configs'");
			return new DimensionConfigs(t);
		}

		/**
		* Create a deep-copy of this tag, with a detached SDL tag structure. Performs an SDL
		* clone and then create the objects by wrapping the SDL.
		*
		* @return cloned tag object
		*/
		@Override
		public DimensionConfigs clone() {
			return DimensionConfigs.attach(new SDLTag(getSdl()));
		}

		/**
		* If the tag name matches this tag, i.e. {@code dimension-configs}.
		*
		* @return true if the tag name matches, or false
		*/
		public static boolean matchTagName(String tagName) {
			if (tagName.equals("dimension-configs")) return(true);
			return(false);
		}

		/**
		* Try validating this tag without throwing any exceptions.
		*
		* @param logger  logger accumulating all validation messages
		* @return true if the tag is valid (no error-level messages in {@code logger}), or false
		*/
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// Value count test
			if (getSdl().getName().equals("dimension-configs")) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Unexpected attributes
			if (getSdl().getName().equals("dimension-configs")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Child test 'dimension-config'
			for (SDLTag tag : getSdl().getChildren()) {
				if (DimensionConfig.matchTagName(tag.getName())) {
					// Every 'dimension-config' is validated and logs its own messages; the call
					// comes first so it is never skipped.
					valid = DimensionConfig.attach(tag).tryValidate(logger) && valid;
				}
			}
			// Child test 'include-other-dimensions'
			boolean includeOtherDimensions = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("include-other-dimensions")) {
					// Value count test
					if (tag.getValues().size() > 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}

					// Child count test
					if (tag.getChildren().size() > 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
					}

					// Duplicate?
					if (includeOtherDimensions) {
						logger.warning(tag.getOrigin(), "Duplicate 'include-other-dimensions' tag");
						continue;
					}
					includeOtherDimensions = true;

				}
			}
			// Child test 'drop-dimension'
			for (SDLTag tag : getSdl().getChildren()) {
				if (DropDimension.matchTagName(tag.getName())) {
					// Every 'drop-dimension' is validated, even after an earlier error.
					valid = DropDimension.attach(tag).tryValidate(logger) && valid;
				}
			}

			// Unexpected child tags
			if (getSdl().getName().equals("dimension-configs")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("dimension-config")) continue;
					if (name.equals("include-other-dimensions")) continue;
					if (name.equals("drop-dimension")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return(valid);
		}

		/**
		* Get the dimensions.
		*
		* @return dimensions
		*/
		public List<DimensionConfig> getDimensions() {
			List<DimensionConfig> retval = new ArrayList<DimensionConfig>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (DimensionConfig.matchTagName(tag.getName())) {
					retval.add(DimensionConfig.attach(tag));
				}
			}
			return(retval);
		}

		/**
		* Override dimensions. This operation replaces all 'dimension-config'
		* tags. 
		*
		* @param value new value for dimensions
		*/
		public void setDimensions(List<DimensionConfig> value) {
			// All 'dimension-config' children are removed. The new list goes in as one contiguous
			// block, in list order, at the earliest removed position; other children keep their
			// order. A null list throws NullPointerException in the loop below, while an empty
			// list only removes.
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int k = i-1; k >= 0; k--) {
					if (DimensionConfig.matchTagName(getSdl().getChildren().get(k).getName())) {
						getSdl().getChildren().remove(k);
						i = k;
					}
				}
			}
			for (DimensionConfig v : value) {
				getSdl().getChildren().add(i++, v.getSdl());
			}
		}

		/**
		* Remove element {@code ix} from dimensions.
		*
		* @param ix index
		*/
		public void dimensionsRemove(int ix) {
			// ix counts only 'dimension-config' children, not all children. With [x, dc, dc], ix 1
			// removes the child at index 2. An ix at or beyond the count, or a negative one, ends
			// in SpectreInternalError.
			int _k = ix;
			for (int _i = 0; _i < getSdl().getChildren().size(); _i++) {
				if (DimensionConfig.matchTagName(getSdl().getChildren().get(_i).getName())) {
					if (_k == 0) {
						getSdl().getChildren().remove(_i);
						return;
					}
					_k--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		* Set element {@code ix} in 'dimension-config' to {@code value}.
		*
		* @param ix index
		* @param value new value
		*/
		public void dimensionsSet(int ix, DimensionConfig value) {
			// ix counts only 'dimension-config' children, and the replacement takes that exact
			// slot. An ix out of range throws SpectreInternalError.
			int _k = ix;
			for (int _i = 0; _i < getSdl().getChildren().size(); _i++) {
				if (DimensionConfig.matchTagName(getSdl().getChildren().get(_i).getName())) {
					if (_k == 0) {
						getSdl().getChildren().set(_i, value.getSdl());
						return;
					}
					_k--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		* Insert {@code value} before element {@code ix} in 'dimension-config'. If
		* {@code ix} is equal to length, the value is appended to the end of
		* the list.
		*
		* @param ix index
		* @param value new value
		*/
		public void dimensionsInsert(int ix, DimensionConfig value) {
			// lastSeen starts at the last child. So when there is no 'dimension-config' and ix is
			// 0, the value is appended after all children.
			int lastSeen = getSdl().getChildren().size()-1;

			int _k = ix;
			for (int _i = 0; _i < getSdl().getChildren().size(); _i++) {
				if (DimensionConfig.matchTagName(getSdl().getChildren().get(_i).getName())) {
					if (_k == 0) {
						getSdl().getChildren().add(_i, value.getSdl());
						return;
					}
					lastSeen = _i;
					_k--;
				}
			}

			// Getting here means ix equals the number of 'dimension-config' children, and the
			// value goes right after the last one. A larger ix throws, and so does a negative ix,
			// because _k only moves further from zero. Example: with [dc, dc, y] and ix 2,
			// lastSeen is 1 and the value lands at index 2, before y.
			if (_k != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(lastSeen+1, value.getSdl());
		}

		/**
		* Append {@code value} to 'dimension-config'.
		*
		* @param  value new value
		*/
		public void dimensionsAppend(DimensionConfig value) {
			// Scans from the end for the last 'dimension-config' and inserts right after it, which
			// keeps them grouped. With none present, the value is appended after all children.
			int lastSeen = getSdl().getChildren().size()-1;

			for (int _i = 0; _i < getSdl().getChildren().size(); _i++) {
				int _k = getSdl().getChildren().size()-1-_i;
				if (DimensionConfig.matchTagName(getSdl().getChildren().get(_k).getName())) {
					lastSeen = _k;
					break;
				}
			}

			getSdl().getChildren().add(lastSeen+1, value.getSdl());
		}

		/**
		* Append {@code value} to 'dimension-config'.
		*
		* @param  value new value
		*/
		public void dimensionsAppend(String value) {
			dimensionsAppend(new DimensionConfig(value));
		}

		/**
		* Get {@code include-other-dimensions}.
		*
		* @return includeOtherDimensions
		*/
		public boolean getIncludeOtherDimensions() {
			// The flag is just the tag's presence; its values and children are not looked at here.
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("include-other-dimensions")) {
					return(true);
				}
			}
			return(false);
		}

		/**
		* Set {@code include-other-dimensions}.
		*
		* @param  value new value for {@code include-other-dimensions}; if false the tag is deleted
		*/
		public void setIncludeOtherDimensions(boolean value) {
			
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int k = i-1; k >= 0; k--) {
					if (getSdl().getChildren().get(k).getName().equals("include-other-dimensions")) {
						getSdl().getChildren().remove(k);
						i = k;
					}
				}
			}
			if (value) {
				// The tag is written with no values or children, as tryValidate requires.
				getSdl().getChildren().add(i, new SDLTag("include-other-dimensions"));
			}

		}

		/**
		* Get the dropDimensions.
		*
		* @return dropDimensions
		*/
		public List<DropDimension> getDropDimensions() {
			List<DropDimension> retval = new ArrayList<DropDimension>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (DropDimension.matchTagName(tag.getName())) {
					retval.add(DropDimension.attach(tag));
				}
			}
			return(retval);
		}

		/**
		* Override dropDimensions. This operation replaces all 'drop-dimension'
		* tags. 
		*
		* @param value new value for dropDimensions
		*/
		public void setDropDimensions(List<DropDimension> value) {
			// All 'drop-dimension' children are replaced by the new list as one block at the
			// earliest removed position, in list order. A null list throws NullPointerException.
			int i = getSdl().getChildren().size();
			if (i > 0) {
				for (int k = i-1; k >= 0; k--) {
					if (DropDimension.matchTagName(getSdl().getChildren().get(k).getName())) {
						getSdl().getChildren().remove(k);
						i = k;
					}
				}
			}
			for (DropDimension v : value) {
				getSdl().getChildren().add(i++, v.getSdl());
			}
		}

		/**
		* Remove element {@code ix} from dropDimensions.
		*
		* @param ix index
		*/
		public void dropDimensionsRemove(int ix) {
			// ix counts only 'drop-dimension' children. An ix out of range throws
			// SpectreInternalError.
			int _k = ix;
			for (int _i = 0; _i < getSdl().getChildren().size(); _i++) {
				if (DropDimension.matchTagName(getSdl().getChildren().get(_i).getName())) {
					if (_k == 0) {
						getSdl().getChildren().remove(_i);
						return;
					}
					_k--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		* Set element {@code ix} in 'drop-dimension' to {@code value}.
		*
		* @param ix index
		* @param value new value
		*/
		public void dropDimensionsSet(int ix, DropDimension value) {
			// ix counts only 'drop-dimension' children, and the replacement keeps the slot.
			int _k = ix;
			for (int _i = 0; _i < getSdl().getChildren().size(); _i++) {
				if (DropDimension.matchTagName(getSdl().getChildren().get(_i).getName())) {
					if (_k == 0) {
						getSdl().getChildren().set(_i, value.getSdl());
						return;
					}
					_k--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		* Insert {@code value} before element {@code ix} in 'drop-dimension'. If
		* {@code ix} is equal to length, the value is appended to the end of
		* the list.
		*
		* @param ix index
		* @param value new value
		*/
		public void dropDimensionsInsert(int ix, DropDimension value) {
			// With no 'drop-dimension' present and ix 0, the value is appended after all children.
			int lastSeen = getSdl().getChildren().size()-1;

			int _k = ix;
			for (int _i = 0; _i < getSdl().getChildren().size(); _i++) {
				if (DropDimension.matchTagName(getSdl().getChildren().get(_i).getName())) {
					if (_k == 0) {
						getSdl().getChildren().add(_i, value.getSdl());
						return;
					}
					lastSeen = _i;
					_k--;
				}
			}

			// Only ix equal to the 'drop-dimension' count gets here; the value goes right after
			// the last one. Any larger or negative ix throws.
			if (_k != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(lastSeen+1, value.getSdl());
		}

		/**
		* Append {@code value} to 'drop-dimension'.
		*
		* @param  value new value
		*/
		public void dropDimensionsAppend(DropDimension value) {
			// Inserts after the last 'drop-dimension', or at the end when there is none.
			int lastSeen = getSdl().getChildren().size()-1;

			for (int _i = 0; _i < getSdl().getChildren().size(); _i++) {
				int _k = getSdl().getChildren().size()-1-_i;
				if (DropDimension.matchTagName(getSdl().getChildren().get(_k).getName())) {
					lastSeen = _k;
					break;
				}
			}

			getSdl().getChildren().add(lastSeen+1, value.getSdl());
		}

		/**
		* Append {@code value} to 'drop-dimension'.
		*
		* @param  value new value
		*/
		public void dropDimensionsAppend(String value) {
			dropDimensionsAppend(new DropDimension(value));
		}

		protected DimensionConfigs(SDLTag tag) {
			super(tag);
		}

	}


}
