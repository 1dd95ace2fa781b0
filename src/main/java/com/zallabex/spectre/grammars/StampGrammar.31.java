package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags for matrix rows and their single-value child tags. Each wrapper
 * reads and writes the SDLTag it wraps.
 */
public class StampGrammar {

	/**
	 * Wraps a 'style-name' tag that holds exactly one string value and no attributes or children.
	 */
	public static class MatrixPortletLineStyle extends TagBase {
		public static final String TAG_NAME = "style-name";
		
		public MatrixPortletLineStyle(String value) {
			this(Origin.empty(), value);
		}
		
		/**
		 * Builds a fresh tag with this name and one string value. The one-argument constructor
		 * uses Origin.empty().
		 */
		public MatrixPortletLineStyle(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("style-name");
			gen.addValue(SDLValue.of(value));
		}
		
		/**
		 * The checked way to wrap an existing tag. It throws SDLError if the name differs, whereas
		 * the protected constructor accepts any tag.
		 */
		public static MatrixPortletLineStyle attach(SDLTag tag) {
			if (tag.getName().equals("style-name"))
				return new MatrixPortletLineStyle(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'style-name'");
		}
		
		@Override
		public MatrixPortletLineStyle clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("style-name")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'matrix-portlet-line-style' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("style-name")) {
				if (this.getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("style-name")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes())
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("style-name")) {
				for (SDLTag tag : this.getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			return valid;
		}
		
		/**
		 * Reads values.get(0) with no size check, so this fails on a tag with no values. Call it
		 * only on tags that passed tryValidate or were built by the public constructors.
		 */
		public String getMatrixPortletLineStyle(ParameterContext context) {
			return (context != null) ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		public String getMatrixPortletLineStyle() {
			return getMatrixPortletLineStyle(null);
		}
		
		/**
		 * Replaces only the first value and leaves any others in place. It needs at least one
		 * existing value.
		 */
		public void setMatrixPortletLineStyle(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/**
		 * Wraps the given tag without checking its name. Outside callers go through attach.
		 */
		protected MatrixPortletLineStyle(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Wraps a 'style-detail-hidden-name' tag with exactly one string value and no attributes or
	 * children.
	 */
	public static class MatrixPortletStyleDetailHidden extends TagBase {
		public static final String TAG_NAME = "style-detail-hidden-name";
		
		public MatrixPortletStyleDetailHidden(String value) {
			this(Origin.empty(), value);
		}
		
		public MatrixPortletStyleDetailHidden(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("style-detail-hidden-name");
			gen.addValue(SDLValue.of(value));
		}
		
		public static MatrixPortletStyleDetailHidden attach(SDLTag tag) {
			if (tag.getName().equals("style-detail-hidden-name"))
				return new MatrixPortletStyleDetailHidden(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'style-detail-hidden-name'");
		}
		
		@Override
		public MatrixPortletStyleDetailHidden clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("style-detail-hidden-name")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'matrix-portlet-style-detail-hidden' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("style-detail-hidden-name")) {
				if (this.getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("style-detail-hidden-name")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes())
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("style-detail-hidden-name")) {
				for (SDLTag tag : this.getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			return valid;
		}
		
		/**
		 * Fails on a tag with no values. Validate first.
		 */
		public String getMatrixPortletStyleDetailHidden(ParameterContext context) {
			return (context != null) ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		public String getMatrixPortletStyleDetailHidden() {
			return getMatrixPortletStyleDetailHidden(null);
		}
		
		/**
		 * Overwrites the first value only. The tag must already hold one.
		 */
		public void setMatrixPortletStyleDetailHidden(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected MatrixPortletStyleDetailHidden(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Common base for matrix row tags. It holds the optional 'name' and 'id' string attributes and
	 * at most one 'style-name' child.
	 */
	public abstract static class MatrixRowBase extends TagBase {
		protected MatrixRowBase(Origin origin) {
			super(origin);
		}
		
		/**
		 * Dispatches to the first subtype whose matchTagName accepts the name, so the order of
		 * these checks matters if two subtypes ever accept the same name. The error text lists the
		 * names accepted by matchTagName below.
		 */
		public static MatrixRowBase attach(SDLTag tag) {
			if (DataMatrixRow.matchTagName(tag.getName()))
				return DataMatrixRow.attach(tag);
			if (LabelMatrixRow.matchTagName(tag.getName()))
				return LabelMatrixRow.attach(tag);
			if (PagebreakMatrixRow.matchTagName(tag.getName()))
				return PagebreakMatrixRow.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'category-row', 'delimited-measures-row', 'detail-line-row', 'label-row', 'line-row', 'pagebreak-row', 'property-value-row'");
		}
		
		@Override
		public MatrixRowBase clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("category-row")) return true;
			if (name.equals("delimited-measures-row")) return true;
			if (name.equals("detail-line-row")) return true;
			if (name.equals("label-row")) return true;
			if (name.equals("line-row")) return true;
			if (name.equals("pagebreak-row")) return true;
			if (name.equals("property-value-row")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			SDLValue nameValue = this.getSdl().getAttributeValue("name");
			if (nameValue != null) {
				if (nameValue.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(nameValue.getOrigin(), "Invalid type for 'name' attribute, expected string but got " + nameValue.getType());
				}
			}
			SDLValue idValue = this.getSdl().getAttributeValue("id");
			if (idValue != null) {
				if (idValue.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(idValue.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + idValue.getType());
				}
			}
			boolean done = false;
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (MatrixPortletLineStyle.matchTagName(tag.getName())) {
					// tryValidate is called before '&& valid' so that every style tag is checked
					// and logged even after an earlier error. Swapping the operands would skip
					// validation once valid is false.
					valid = MatrixPortletLineStyle.attach(tag).tryValidate(logger) && valid;
					// A second 'style-name' is only a warning and does not make the row invalid.
					// getStyleName returns the first one.
					if (done)
						logger.warning(tag.getOrigin(), "Duplicate 'style-name' tag");
					done = true;
				}
			}
			return valid;
		}
		
		/**
		 * Returns null when the attribute is absent. The parameter context, when given, is applied
		 * with the value's own origin.
		 */
		public String getMatrixRowLabel(ParameterContext context) {
			SDLValue value = this.getSdl().getAttributeValue("name");
			if (value == null) return null;
			return (context != null) ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
		public String getMatrixRowLabel() {
			return getMatrixRowLabel(null);
		}
		
		/**
		 * Null removes the attribute rather than storing an empty value.
		 */
		public void setMatrixRowLabel(String value) {
			if (value == null) this.getSdl().removeAttribute("name");
			else this.getSdl().setAttribute(new SDLAttribute("name", SDLValue.of(value)));
		}
		
		public String getMatrixRowId(ParameterContext context) {
			SDLValue value = this.getSdl().getAttributeValue("id");
			if (value == null) return null;
			return (context != null) ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
		public String getMatrixRowId() {
			return getMatrixRowId(null);
		}
		
		public void setMatrixRowId(String value) {
			if (value == null) this.getSdl().removeAttribute("id");
			else this.getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
		}
		
		/**
		 * Returns a new wrapper around the first matching child, or null if there is none. Edits
		 * through the wrapper act on that child tag.
		 */
		public MatrixPortletLineStyle getStyleName() {
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (MatrixPortletLineStyle.matchTagName(tag.getName()))
					return MatrixPortletLineStyle.attach(tag);
			}
			return null;
		}
		
		/**
		 * Removes every 'style-name' child and puts the new one where the first of them stood. For
		 * example, children [a, style, b, style] become [a, b], n ends at 1, and the result is [a,
		 * new, b]. With no style child, n stays at the child count and the new tag is appended.
		 * Passing null only removes.
		 */
		public void setStyleName(MatrixPortletLineStyle style) {
			// Remove existing style tags, then insert the new one where the first was
			int n = this.getSdl().getChildren().size();
			if (n > 0) {
				// Walks backwards so that a removal never shifts an index the loop has yet to
				// visit. The last assignment to n is therefore the lowest matching index.
				for (int i = n - 1; i >= 0; i--) {
					if (MatrixPortletLineStyle.matchTagName(this.getSdl().getChildren().get(i).getName())) {
						this.getSdl().getChildren().remove(i);
						n = i;
					}
				}
			}
			if (style != null) {
				this.getSdl().getChildren().add(n, style.getSdl());
			}
		}
		
		protected MatrixRowBase(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Wraps a 'measures-string' tag with exactly one string value and no attributes or children.
	 */
	public static class MatrixRowDelimitedMeasuresString extends TagBase {
		public static final String TAG_NAME = "measures-string";
		
		public MatrixRowDelimitedMeasuresString(String value) {
			this(Origin.empty(), value);
		}
		
		public MatrixRowDelimitedMeasuresString(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("measures-string");
			gen.addValue(SDLValue.of(value));
		}
		
		public static MatrixRowDelimitedMeasuresString attach(SDLTag tag) {
			if (tag.getName().equals("measures-string"))
				return new MatrixRowDelimitedMeasuresString(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'measures-string'");
		}
		
		@Override
		public MatrixRowDelimitedMeasuresString clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("measures-string")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'measures-string' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("measures-string")) {
				if (this.getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("measures-string")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes())
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("measures-string")) {
				for (SDLTag tag : this.getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			return valid;
		}
		
		/**
		 * Fails on a tag with no values. Without a context, the raw string is returned.
		 */
		public String getMeasuresString(ParameterContext context) {
			return (context != null) ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		public String getMeasuresString() {
			return getMeasuresString(null);
		}
		
		/**
		 * Overwrites the first value. The tag must already hold one.
		 */
		public void setMeasuresString(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected MatrixRowDelimitedMeasuresString(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Wraps a 'delimiter' tag with exactly one string value and no attributes or children.
	 */
	public static class MatrixRowDelimiter extends TagBase {
		public static final String TAG_NAME = "delimiter";
		
		public MatrixRowDelimiter(String value) {
			this(Origin.empty(), value);
		}
		
		public MatrixRowDelimiter(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("delimiter");
			gen.addValue(SDLValue.of(value));
		}
		
		public static MatrixRowDelimiter attach(SDLTag tag) {
			if (tag.getName().equals("delimiter"))
				return new MatrixRowDelimiter(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'delimiter'");
		}
		
		@Override
		public MatrixRowDelimiter clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("delimiter")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'delimiter' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("delimiter")) {
				if (this.getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("delimiter")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes())
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("delimiter")) {
				for (SDLTag tag : this.getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			return valid;
		}
		
		/**
		 * Fails on a tag with no values. Without a context, the raw string is returned.
		 */
		public String getDelimiter(ParameterContext context) {
			return (context != null) ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		public String getDelimiter() {
			return getDelimiter(null);
		}
		
		/**
		 * Overwrites the first value. The tag must already hold one.
		 */
		public void setDelimiter(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected MatrixRowDelimiter(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Wraps a 'property-name' tag with exactly one string value and no attributes or children.
	 */
	public static class MatrixRowPropertyName extends TagBase {
		public static final String TAG_NAME = "property-name";
		
		public MatrixRowPropertyName(String value) {
			this(Origin.empty(), value);
		}
		
		public MatrixRowPropertyName(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("property-name");
			gen.addValue(SDLValue.of(value));
		}
		
		public static MatrixRowPropertyName attach(SDLTag tag) {
			if (tag.getName().equals("property-name"))
				return new MatrixRowPropertyName(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'property-name'");
		}
		
		@Override
		public MatrixRowPropertyName clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("property-name")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'property-name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("property-name")) {
				if (this.getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("property-name")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes())
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("property-name")) {
				for (SDLTag tag : this.getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			return valid;
		}
		
		/**
		 * Fails on a tag with no values. Without a context, the raw string is returned.
		 */
		public String getPropertyName(ParameterContext context) {
			return (context != null) ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		public String getPropertyName() {
			return getPropertyName(null);
		}
		
		/**
		 * Overwrites the first value. The tag must already hold one.
		 */
		public void setPropertyName(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected MatrixRowPropertyName(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Wraps a 'property-value' tag with exactly one string value and no attributes or children.
	 */
	public static class MatrixRowPropertyValue extends TagBase {
		public static final String TAG_NAME = "property-value";
		
		public MatrixRowPropertyValue(String value) {
			this(Origin.empty(), value);
		}
		
		public MatrixRowPropertyValue(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("property-value");
			gen.addValue(SDLValue.of(value));
		}
		
		public static MatrixRowPropertyValue attach(SDLTag tag) {
			if (tag.getName().equals("property-value"))
				return new MatrixRowPropertyValue(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'property-value'");
		}
		
		@Override
		public MatrixRowPropertyValue clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("property-value")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'property-value' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("property-value")) {
				if (this.getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("property-value")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes())
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("property-value")) {
				for (SDLTag tag : this.getSdl().getChildren())
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
			}
			return valid;
		}
		
		/**
		 * Fails on a tag with no values. Without a context, the raw string is returned.
		 */
		public String getPropertyValue(ParameterContext context) {
			return (context != null) ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		public String getPropertyValue() {
			return getPropertyValue(null);
		}
		
		/**
		 * Overwrites the first value. The tag must already hold one.
		 */
		public void setPropertyValue(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected MatrixRowPropertyValue(SDLTag tag) {
			super(tag);
		}
	}

}
