package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class AnalysisTableGrammar {

	/**
	 * Configuration for a row of an analysis table.
	 */
	public static class MatrixRowConfig extends TagBase {

		public static final String TAG_NAME = "matrix-row-config";

		public MatrixRowConfig (String rowName) {
			this(Origin.empty(), rowName);
		}

		public MatrixRowConfig(Origin origin, String rowName) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			// The row name is the only value and sits at index 0, where getRowName and setRowName
			// expect it.
			sdl.addValue(SDLValue.of(rowName));
		}

		public static MatrixRowConfig attach(SDLTag sdlTag) {
			// Any other tag name is rejected with an SDLError at the tag's origin.
			if (sdlTag.getName().equals(TAG_NAME)) {
				return new MatrixRowConfig(sdlTag);
			} else {
				throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public MatrixRowConfig clone() {
			// Goes through attach so the copy gets the same tag-name check as any parsed tag.
			return MatrixRowConfig.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Every check runs and logs before returning, so one call reports all problems rather
			// than stopping at the first.
			boolean valid = true;

			//does the row config have a name?
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'row-name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			//are there too many values?
			if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}

			//does it have unexpected attributes?
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			//tag 'measure'
			boolean hasMeasure = false;
			for (SDLTag c : this.getSdl().getChildren()) {
				if (c.getName().equals("measure")) {
					if (c.getValues().size() == 0) {
						valid = false;
						logger.error(c.getOrigin(), "Not enough values for '" + c.getName() + "' tag");
					}
					if (c.getValues().size() > 1) {
						valid = false;
						logger.error(c.getOrigin(), "Too many values for '" + c.getName() + "' tag");
					}
					if (c.getValues().size() > 0) {
						SDLValue v = c.getValues().get(0);
						if (v.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(v.getOrigin(), "Invalid type for '" + c.getName() + "' tag, expected string but got " + v.getType());
						}
					}

					// Duplicates only warn and leave valid unchanged; the getters read the first
					// match and the setters remove every match.
					if (hasMeasure) {
						logger.warning(c.getOrigin(), "Duplicate 'measure' tag");
					} else {
						hasMeasure = true;
					}
				}
			}


			//tag 'label'
			boolean hasLabel = false;
			for (SDLTag c : this.getSdl().getChildren()) {
				if (c.getName().equals("label")) {
					if (c.getValues().size() == 0) {
						valid = false;
						logger.error(c.getOrigin(), "Not enough values for '" + c.getName() + "' tag");
					}
					if (c.getValues().size() > 1) {
						valid = false;
						logger.error(c.getOrigin(), "Too many values for '" + c.getName() + "' tag");
					}
					if (c.getValues().size() > 0) {
						SDLValue v = c.getValues().get(0);
						if (v.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(v.getOrigin(), "Invalid type for '" + c.getName() + "' tag, expected string but got " + v.getType());
						}
					}

					if (hasLabel) {
						logger.warning(c.getOrigin(), "Duplicate 'label' tag");
					} else {
						hasLabel = true;
					}
				}
			}

			//tag 'style'
			boolean hasStyle = false;
			for (SDLTag c : this.getSdl().getChildren()) {
				if (SpringboardGrammar.StyleAttributes.matchTagName(c.getName())) {
					// The child's tryValidate is called first so it still runs and logs even when
					// valid is already false.
					valid = SpringboardGrammar.StyleAttributes.attach(c).tryValidate(logger) && valid;

					if (hasStyle) {
						logger.warning(c.getOrigin(), "Duplicate 'style' tag");
					} else {
						hasStyle = true;
					}
				}
			}

			//tag 'expression'
			boolean hasExpression = false;
			for (SDLTag c : this.getSdl().getChildren()) {
				if (c.getName().equals("expression")) {
					if (c.getValues().size() == 0) {
						valid = false;
						logger.error(c.getOrigin(), "Not enough values for '" + c.getName() + "' tag");
					}
					if (c.getValues().size() > 1) {
						valid = false;
						logger.error(c.getOrigin(), "Too many values for '" + c.getName() + "' tag");
					}
					if (c.getValues().size() > 0) {
						SDLValue v = c.getValues().get(0);
						if (v.getType() != SDLValueType.SDL_EXPRESSION) {
							valid = false;
							logger.error(v.getOrigin(), "Invalid type for '" + c.getName() + "' tag, expected expression but got " + v.getType());
						}
					}

					if (hasExpression) {
						logger.warning(c.getOrigin(), "Duplicate 'expression' tag");
					} else {
						hasExpression = true;
					}
				}
			}

			//check for unexpected children
			if (this.getSdl().getName().equals(TAG_NAME)) {
				// Attributes and children this loop does not list only produce warnings, not
				// errors.
				for (SDLTag c : this.getSdl().getChildren()) {
					String name = c.getName();
					if (name.equals("measure")) {
						continue;
					} else if (name.equals("label")) {
						continue;
					} else if (name.equals("style")) {
						continue;
					} else if (name.equals("expression")) {
						continue;
					} else {
						logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}

			// Warnings never change the result; only errors make it false.
			return valid;
		}

		///VALUES///

		/**
		 * Get and set the name for this row.
		 */
		public String getRowName() {
			// Reads value 0 without checking; the public constructors always add the row name
			// there.
			return this.getSdl().getValues().get(0).getStringValue();
		}

		public void setRowName(String rowName) {
			// Replaces value 0 rather than adding one, so a row-name value must already exist.
			this.getSdl().getValues().set(0, SDLValue.of(rowName));
		}

		///ATTRIBUTES///

		//none

		///TAGS///

		/**
		 * Get and set a measure associated with this row.
		 */
		public String getMeasure() {
			for (SDLTag c : this.getSdl().getChildren()) {
				if (c.getName().equals("measure")) {
					// Reads value 0 without checking; tryValidate reports a "measure" tag with no
					// values as an error.
					return c.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public void setMeasure(String measure) {
			//get array index where measure is/would be
			int index = this.getSdl().getChildren().size();
			if (index > 0) {
				// Scanning from the end lets removals leave the unvisited lower indices valid.
				// Every "measure" child is removed, not just the first, and index ends at the
				// lowest one removed, so the new tag takes the first old tag's place. Example:
				// [label, measure, style, measure] becomes [label, measure(new), style]. With no
				// match it is appended at the end.
				for (int i = index - 1; i >= 0; i--) {
					if (this.getSdl().getChildren().get(i).getName().equals("measure")) {
						this.getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			// A null measure only removes the existing tags.
			if (measure != null) {
				SDLValue v = SDLValue.of(measure);
				SDLGen c = new SDLGen(v.getOrigin(), "measure");
				c.addValue(v);
				this.getSdl().getChildren().add(index, c.get());
			}
		}

		/**
		 * Get the label text.
		 * If there's a parameter context this will be the processed label.
		 * If there's no parameter context this will be the raw label text.
		 */
		public String getLabel(ParameterContext paramCtx) {
			for (SDLTag c : this.getSdl().getChildren()) {
				if (c.getName().equals("label")) {
					// With no parameter context the stored text is returned unchanged.
					return paramCtx != null ? paramCtx.apply(c.getValues().get(0).getOrigin(), c.getValues().get(0).getStringValue()) : c.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getRawLabel() {
			return this.getLabel(null);
		}

		public void setLabel(String label) {
			//get array index where label is/would be
			int index = this.getSdl().getChildren().size();
			if (index > 0) {
				// Same removal as setMeasure: all "label" children go and the new one takes the
				// position of the first.
				for (int i = index - 1; i >= 0; i--) {
					if (this.getSdl().getChildren().get(i).getName().equals("label")) {
						this.getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			if (label != null) {
				SDLValue v = SDLValue.of(label);
				SDLGen c = new SDLGen(v.getOrigin(), "label");
				c.addValue(v);
				this.getSdl().getChildren().add(index, c.get());
			}
		}

		/**
		 * Get and set the style for this row.
		 */
		public SpringboardGrammar.StyleAttributes getStyle() {
			for (SDLTag c : this.getSdl().getChildren()) {
				if (SpringboardGrammar.StyleAttributes.matchTagName(c.getName())) {
					return SpringboardGrammar.StyleAttributes.attach(c);
				}
			}
			return null;
		}

		public void setStyle(SpringboardGrammar.StyleAttributes style) {
			//get array index where style is/would be
			int index = this.getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					// Any tag accepted by StyleAttributes.matchTagName is removed here, the same
					// test getStyle uses.
					if (SpringboardGrammar.StyleAttributes.matchTagName(this.getSdl().getChildren().get(i).getName())) {
						this.getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			if (style != null) {
				this.getSdl().getChildren().add(index, style.getSdl());
			}
		}

		/**
		 * Get and set the row expression.
		 * If there's a parameter context it is applied to the expression.
		 */
		public Expression getExpression(ParameterContext paramCtx) {
			for (SDLTag c : this.getSdl().getChildren()) {
				if (c.getName().equals("expression")) {
					// Reads value 0 without checking; tryValidate requires it to be an expression.
					return paramCtx != null ? paramCtx.apply(c.getValues().get(0).getExpressionValue()) : c.getValues().get(0).getExpressionValue();
				}
			}
			return null;
		}

		public Expression getRawExpression() {
			return this.getExpression(null);
		}

		public void setExpression(Expression value) {
			//get array index where expression is/would be
			int index = this.getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					// Same removal as setMeasure, applied to "expression" children.
					if (this.getSdl().getChildren().get(i).getName().equals("expression")) {
						this.getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			if (value != null) {
				SDLValue v = new SDLValue(value);
				SDLGen c = new SDLGen(v.getOrigin(), "expression");
				c.addValue(v);
				this.getSdl().getChildren().add(index, c.get());
			}
		}

		/**
		 * Wraps an existing tag without any checks; attach is the public entry that checks the
		 * name.
		 */
		protected MatrixRowConfig(SDLTag sdlTag) {
			super(sdlTag);
		}
	}


}
