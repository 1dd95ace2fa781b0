package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

	/**
	 * Tag holding a single 'height' value, with no attributes or children expected.
	 */
	public static class SizeHeightInteger extends TagBase {
		public static final String TAG_NAME = "height";

		public SizeHeightInteger(SDLValue height) {
			this(Origin.empty(), height);
		}

		public SizeHeightInteger(Origin origin, SDLValue height) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("height");
			gen.addValue(height);
		}

		/**
		 * Wraps an existing tag without validating it; a name other than 'height' throws SDLError.
		 */
		public static SizeHeightInteger attach(SDLTag tag) {
			if (tag.getName().equals("height")) {
				return new SizeHeightInteger(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'height'");
			}
		}

		/**
		 * Wraps a new SDLTag built from this tag's data; attach rejects any name other than
		 * 'height'.
		 */
		@Override
		public SizeHeightInteger clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("height"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Verify count of required values
			boolean success = true;
			// Exactly one value is required: zero and more than one are both errors. Stray
			// attributes and nested tags below only warn and never change the result.
			if (this.getSdl().getValues().size() <= 0) {
				success = false;
				log.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("height") && this.getSdl().getValues().size() > 1)) {
				success = false;
				log.error(getOrigin(),
						"Too many values for '" + getSdl().getName() + "'");
			}
			// Verify only allowed attributes
			if ((this.getSdl().getName().equals("height"))) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					log.warning(attr.getOrigin(), "Unexpected attribute '"
							+ attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Verify only allowed nested tags
			if ((this.getSdl().getName().equals("height"))) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					log.warning(tag.getOrigin(), "Unexpected tag '"
							+ tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}

		/**
		 * Reads the first value, which throws if the value list is empty. With a context, the
		 * value goes through ctx.apply; with null, it is returned as stored.
		 */
		public SDLValue getHeight(ParameterContext ctx) {
			if (ctx != null)
				return ctx.apply(this.getSdl().getValues().get(0));
			return this.getSdl().getValues().get(0);
		}

		public SDLValue getHeight() {
			return getHeight((ParameterContext) null);
		}

		/**
		 * Replaces the first value and does not append, so the tag must already hold a value.
		 */
		public void setHeight(SDLValue value) {
			this.getSdl().getValues().set(0, value);
		}

		protected SizeHeightInteger(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Tag holding a single 'width' value, with no attributes or children expected.
	 */
	public static class SizeWidthInteger extends TagBase {
		public static final String TAG_NAME = "width";

		public SizeWidthInteger(SDLValue width) {
			this(Origin.empty(), width);
		}

		public SizeWidthInteger(Origin origin, SDLValue width) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("width");
			gen.addValue(width);
		}

		/**
		 * Wraps without validating; only the name is checked.
		 */
		public static SizeWidthInteger attach(SDLTag tag) {
			if (tag.getName().equals("width")) {
				return new SizeWidthInteger(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'width'");
			}
		}

		@Override
		public SizeWidthInteger clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("width"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Verify count of required values
			boolean success = true;
			// Exactly one value is required. Attributes and nested tags are reported as warnings
			// only.
			if (this.getSdl().getValues().size() <= 0) {
				success = false;
				log.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("width") && this.getSdl().getValues().size() > 1)) {
				success = false;
				log.error(getOrigin(),
						"Too many values for '" + getSdl().getName() + "'");
			}
			// Verify only allowed attributes
			if ((this.getSdl().getName().equals("width"))) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					log.warning(attr.getOrigin(), "Unexpected attribute '"
							+ attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Verify only allowed nested tags
			if ((this.getSdl().getName().equals("width"))) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					log.warning(tag.getOrigin(), "Unexpected tag '"
							+ tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}

		/**
		 * Throws on an empty value list. A null context returns the raw stored value.
		 */
		public SDLValue getWidth(ParameterContext ctx) {
			if (ctx != null)
				return ctx.apply(this.getSdl().getValues().get(0));
			return this.getSdl().getValues().get(0);
		}

		public SDLValue getWidth() {
			return getWidth((ParameterContext) null);
		}

		/**
		 * Replaces the existing first value; an empty value list throws.
		 */
		public void setWidth(SDLValue value) {
			this.getSdl().getValues().set(0, value);
		}

		protected SizeWidthInteger(SDLTag tag) {
			super(tag);
		}
	}

	public static abstract class SizedComponent extends Component {

		/**
		 * The given Size is added as a child after the parent constructor runs.
		 */
		protected SizedComponent(Origin origin, ComponentPosition position, Size size) {
			super(origin, position);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.addChild(size.getSdl());
		}

		/**
		 * Dispatches on tag name; 'quickview' is the only name handled.
		 */
		public static SizedComponent attach(SDLTag tag) {
			if (QvComponent.matchTagName(tag.getName())) {
				return QvComponent.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'quickview'");
			}
		}

		/**
		 * Rebuilds an SDLTag from this tag's data and re-dispatches on its name, so the result has
		 * the concrete type that name maps to.
		 */
		@Override
		public SizedComponent clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("quickview"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			boolean success = true;
			// The call sits left of && so the parent's checks always run and log, even after an
			// earlier failure.
			success = super.tryValidate(log) && success;
			// Verify the required 'size' tag: exactly one expected
			boolean seenDupSize = false;
			// Every 'size' child is validated, duplicates included. The first one sets the flag,
			// and each later one only logs a warning, so duplicates never fail validation.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (Size.matchTagName(tag.getName())) {
					success = Size.attach(tag).tryValidate(log) && success;
					if (seenDupSize) {
						log.warning(tag.getOrigin(), "Duplicate 'size' tag");
					}
					seenDupSize = true;
				}
			}
			// A missing 'size' is an error. A duplicate is only a warning.
			if (!seenDupSize) {
				success = false;
				log.error(getOrigin(), "Missing 'size' tag in '" + getSdl().getName() + "'");
			}
			return success;
		}

		public Size getSize() {
			// Returns the first 'size' child only. A tag that has no 'size' child throws
			// SpectreInternalError, so run tryValidate first.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (Size.matchTagName(tag.getName())) {
					return Size.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setSize(Size tag) {
			// All existing 'size' children are removed and the new one takes the slot of the
			// earliest removed one, or goes at the end if there was none. Walking from the end
			// keeps lower indices valid after each remove. Example: [a, size, b, size] removes
			// index 3 (insertAt 3), then index 1 (insertAt 1), leaving [a, b], and the new tag
			// lands at 1, giving [a, size, b].
			int insertAt = this.getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (Size.matchTagName(this.getSdl().getChildren().get(i).getName())) {
						this.getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			this.getSdl().getChildren().add(insertAt, tag.getSdl());
		}

		protected SizedComponent(SDLTag tag) {
			super(tag);
		}
	}

	public static abstract class SizedComponentWithClickActions extends ComponentWithAllClickActions {

		protected SizedComponentWithClickActions(Origin origin, ComponentPosition position, Size size) {
			super(origin, position);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.addChild(size.getSdl());
		}

		/**
		 * Dispatches on tag name to the first matching component class. A name no matcher accepts
		 * throws SDLError listing the expected names.
		 */
		public static SizedComponentWithClickActions attach(SDLTag tag) {
			if (AnalysisComponent.matchTagName(tag.getName())) {
				return AnalysisComponent.attach(tag);
			} else if (IndicatorComponent.matchTagName(tag.getName())) {
				return IndicatorComponent.attach(tag);
			} else if (LimitableComponent.matchTagName(tag.getName())) {
				return LimitableComponent.attach(tag);
			} else if (MatrixComponent.matchTagName(tag.getName())) {
				return MatrixComponent.attach(tag);
			} else if (TableOfContentsComponent.matchTagName(tag.getName())) {
				return TableOfContentsComponent.attach(tag);
			} else {
				throw new SDLError(tag
						.getOrigin(),
						"Invalid tag '"
								+ tag.getName()
								+ "', expected one of: 'analysis', 'chart', 'indicator', 'matrix', 'measures', 'table-of-contents'");
			}
		}

		/**
		 * Goes back through attach, so the result's type follows the tag name.
		 */
		@Override
		public SizedComponentWithClickActions clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("analysis"))
				return true;
			else if (tagName.equals("chart"))
				return true;
			else if (tagName.equals("indicator"))
				return true;
			else if (tagName.equals("matrix"))
				return true;
			else if (tagName.equals("measures"))
				return true;
			else if (tagName.equals("table-of-contents"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			boolean success = true;
			// Parent checks run first and always, for the same reason as in SizedComponent.
			success = super.tryValidate(log) && success;
			// Verify the required 'size' tag: exactly one expected
			boolean seenDupSize = false;
			// Duplicate 'size' tags are each validated but only warned about; only a missing one
			// fails.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (Size.matchTagName(tag.getName())) {
					success = Size.attach(tag).tryValidate(log) && success;
					if (seenDupSize) {
						log.warning(tag.getOrigin(), "Duplicate 'size' tag");
					}
					seenDupSize = true;
				}
			}
			if (!seenDupSize) {
				success = false;
				log.error(getOrigin(), "Missing 'size' tag in '" + getSdl().getName() + "'");
			}
			return success;
		}

		public Size getSize() {
			// First 'size' child wins. Having none throws, which validation reports as a missing
			// tag.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (Size.matchTagName(tag.getName())) {
					return Size.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setSize(Size tag) {
			// Same rule as SizedComponent.setSize: every 'size' child is dropped, and the
			// replacement goes where the first one stood, or at the end if none existed.
			int insertAt = this.getSdl().getChildren().size();
			if (insertAt > 0) {
				for (int i = insertAt - 1; i >= 0; i--) {
					if (Size.matchTagName(this.getSdl().getChildren().get(i).getName())) {
						this.getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}
			this.getSdl().getChildren().add(insertAt, tag.getSdl());
		}

		protected SizedComponentWithClickActions(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * 'skin' color tag whose one value must be a string.
	 */
	public static class SkinColor extends Color {
		public static final String TAG_NAME = "skin";

		public SkinColor(String colorSkinValue) {
			this(Origin.empty(), colorSkinValue);
		}

		public SkinColor(Origin origin, String colorSkinValue) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("skin");
			gen.addValue(SDLValue.of(colorSkinValue));
		}

		public static SkinColor attach(SDLTag tag) {
			if (tag.getName().equals("skin")) {
				return new SkinColor(tag);
			} else {
				throw new SDLError(tag
						.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'skin'");
			}
		}

		@Override
		public SkinColor clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("skin"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Verify count of required values
			boolean success = true;
			success = super.tryValidate(log) && success;
			// Verify type of required values
			if (this.getSdl().getValues().size() > 0) {
				SDLValue v = this.getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					success = false;
					log.error(v
							.getOrigin(), "Invalid type for 'color-skin-value' value, expected string but got " + v.getType());
				}
			} else {
				success = false;
				log.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("skin") && this.getSdl().getValues().size() > 1)) {
				success = false;
				log.error(getOrigin(),
						"Too many values for '" + getSdl().getName() + "'");
			}
			// Verify only allowed attributes
			if ((this.getSdl().getName().equals("skin"))) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					log.warning(attr.getOrigin(), "Unexpected attribute '"
							+ attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Verify only allowed nested tags
			if ((this.getSdl().getName().equals("skin"))) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					log.warning(tag.getOrigin(), "Unexpected tag '"
							+ tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}

		/**
		 * With a context, the string is passed to ctx.apply together with the value's origin.
		 * Without one, the stored string is returned. An empty value list throws.
		 */
		public String getColorSkinValue(ParameterContext ctx) {
			if (ctx != null)
				return ctx.apply(this.getSdl().getValues().get(0).getOrigin(),
						this.getSdl().getValues().get(0).getStringValue());
			return this.getSdl().getValues().get(0).getStringValue();
		}

		public String getColorSkinValue() {
			return getColorSkinValue((ParameterContext) null);
		}

		/**
		 * Overwrites the first value; it does not add one.
		 */
		public void setColorSkinValue(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected SkinColor(SDLTag tag) {
			super(tag);
		}
	}

	public static class SlantLabels extends Flag {
		public static final String TAG_NAME = "slant-labels";

		public SlantLabels() {
			this(Origin.empty());
		}

		public SlantLabels(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("slant-labels");
		}

		public static SlantLabels attach(SDLTag tag) {
			if (tag.getName().equals("slant-labels")) {
				return new SlantLabels(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'slant-labels'");
			}
		}

		@Override
		public SlantLabels clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("slant-labels"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Verify count of required values
			boolean success = true;
			success = super.tryValidate(log) && success;
			// A flag takes no values, so any value at all is an error.
			if ((this.getSdl().getName().equals("slant-labels") && this.getSdl().getValues().size() > 0)) {
				success = false;
				log.error(getOrigin(),
						"Too many values for '" + getSdl().getName() + "'");
			}
			// Verify only allowed attributes
			if ((this.getSdl().getName().equals("slant-labels"))) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					// 'if' is the only attribute accepted without a warning.
					if (attr.getName().equals("if")) {
						continue;
					}
					log.warning(attr.getOrigin(), "Unexpected attribute '"
							+ attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Verify only allowed nested tags
			if ((this.getSdl().getName().equals("slant-labels"))) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					log.warning(tag.getOrigin(), "Unexpected tag '"
							+ tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}

		protected SlantLabels(SDLTag tag) {
			super(tag);
		}
	}

	public static class SlantTitlesFlag extends Flag {
		public static final String TAG_NAME = "slant-titles";

		public SlantTitlesFlag() {
			this(Origin.empty());
		}

		public SlantTitlesFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("slant-titles");
		}

		public static SlantTitlesFlag attach(SDLTag tag) {
			if (tag.getName().equals("slant-titles")) {
				return new SlantTitlesFlag(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'slant-titles'");
			}
		}

		@Override
		public SlantTitlesFlag clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("slant-titles"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Verify count of required values
			boolean success = true;
			success = super.tryValidate(log) && success;
			// Flag tag: any value is an error, and only the 'if' attribute is accepted.
			if ((this.getSdl().getName().equals("slant-titles") && this.getSdl().getValues().size() > 0)) {
				success = false;
				log.error(getOrigin(),
						"Too many values for '" + getSdl().getName() + "'");
			}
			// Verify only allowed attributes
			if ((this.getSdl().getName().equals("slant-titles"))) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					if (attr.getName().equals("if")) {
						continue;
					}
					log.warning(attr.getOrigin(), "Unexpected attribute '"
							+ attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Verify only allowed nested tags
			if ((this.getSdl().getName().equals("slant-titles"))) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					log.warning(tag.getOrigin(), "Unexpected tag '"
							+ tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}

		protected SlantTitlesFlag(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Base for the two sort tags, which share the optional 'direction' attribute.
	 */
	public static abstract class SortByColumn extends Flag {

		protected SortByColumn(Origin origin) {
			super(origin);
		}

		/**
		 * Picks the concrete class from the tag name, trying 'sort-by-column' first and then the
		 * other matcher.
		 */
		public static SortByColumn attach(SDLTag tag) {
			if (SortByColumnIndexInteger.matchTagName(tag.getName())) {
				return SortByColumnIndexInteger.attach(tag);
			} else if (SortByColumnValue.matchTagName(tag.getName())) {
				return SortByColumnValue.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected one of: 'sort-by-column', 'sort-by'");
			}
		}

		@Override
		public SortByColumn clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("sort-by-column"))
				return true;
			else if (tagName.equals("sort-by"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			boolean success = true;
			success = super.tryValidate(log) && success;
			// verify value types for optional attributes
			SDLValue val = this.getSdl().getAttributeValue("direction");
			if (val != null && val.getType() != SDLValueType.SDL_STRING) {
				success = false;
				log.error(val
						.getOrigin(), "Invalid type for 'direction' attribute, expected string but got " + val.getType());
			}
			return success;
		}

		/// sort-by direction
		public String getSortDirection(ParameterContext ctx) {
			SDLValue val = this.getSdl().getAttributeValue("direction");
			if (val == null) {
				return null;
			} else {
				if (ctx != null)
					return ctx.apply(val.getOrigin(), val.getStringValue());
				return val.getStringValue();
			}
		}

		/// sort-by direction
		public String getSortDirection() {
			return getSortDirection((ParameterContext) null);
		}

		/// Set or clear sort-by direction
		public void setSortDirection(String direction) {
			if (direction == null) {
				this.getSdl().removeAttribute("direction");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("direction", SDLValue.of(direction)));
			}
		}

		protected SortByColumn(SDLTag tag) {
			super(tag);
		}
	}

	public static class SortByColumnIndexInteger extends SortByColumn {
		public static final String TAG_NAME = "sort-by-column";

		public SortByColumnIndexInteger(SDLValue columnIndex) {
			this(Origin.empty(), columnIndex);
		}

		public SortByColumnIndexInteger(Origin origin, SDLValue columnIndex) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("sort-by-column");
			gen.addValue(columnIndex);
		}

		public static SortByColumnIndexInteger attach(SDLTag tag) {
			if (tag.getName().equals("sort-by-column")) {
				return new SortByColumnIndexInteger(tag);
			} else {
				throw new SDLError(tag.getOrigin(),
						"Invalid tag '" + tag.getName() + "', expected 'sort-by-column'");
			}
		}

		@Override
		public SortByColumnIndexInteger clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("sort-by-column"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Verify count of required values
			boolean success = true;
			success = super.tryValidate(log) && success;
			// Exactly one column index value is required. Its type is not checked here.
			if (this.getSdl().getValues().size() <= 0) {
				success = false;
				log.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("sort-by-column") && this.getSdl().getValues().size() > 1)) {
				success = false;
				log.error(getOrigin(),
						"Too many values for '" + getSdl().getName() + "'");
			}
			// Verify only allowed attributes
			if ((this.getSdl().getName().equals("sort-by-column"))) {
				// 'if' and 'direction' are the allowed attributes; anything else only warns.
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					if (attr.getName().equals("if")) {
						continue;
					}
					if (attr.getName().equals("direction")) {
						continue;
					}
					log.warning(attr.getOrigin(), "Unexpected attribute '"
							+ attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Verify only allowed nested tags
			if ((this.getSdl().getName().equals("sort-by-column"))) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					log.warning(tag.getOrigin(), "Unexpected tag '"
							+ tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}

		/**
		 * Throws if the value list is empty; ctx, when non-null, is applied to the value.
		 */
		public SDLValue getColumnIndex(ParameterContext ctx) {
			if (ctx != null)
				return ctx.apply(this.getSdl().getValues().get(0));
			return this.getSdl().getValues().get(0);
		}

		public SDLValue getColumnIndex() {
			return getColumnIndex((ParameterContext) null);
		}

		/**
		 * Replaces the first value; requires one to exist.
		 */
		public void setColumnIndex(SDLValue value) {
			this.getSdl().getValues().set(0, value);
		}

		protected SortByColumnIndexInteger(SDLTag tag) {
			super(tag);
		}
	}

}
