package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class SpringboardGrammar {

	/**
	 * Base of all conditions. attach picks the concrete subclass from the tag name; 'one-row' is
	 * currently the only name accepted.
	 */
	public static abstract class Condition extends TagBase {
		protected Condition(Origin origin) {
			super(origin);
		}

		/**
		 * Any other name throws SDLError with the tag's origin instead of returning null.
		 */
		public static Condition attach(SDLTag tag) {
			if (OneRowCondition.matchTagName(tag.getName())) return OneRowCondition.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'one-row'");
		}

		@Override
		public Condition clone() {
			// The copy is dispatched by its tag name through attach, so its class follows the name
			// and not this object's declared type.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("one-row")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			return valid;
		}

		/**
		 * Wraps an existing tag as-is, without renaming it or adding children. Only attach uses
		 * it, after checking the name.
		 */
		protected Condition(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * The 'one-row' condition: no values, no attributes, and exactly one dimensions child.
	 */
	public static class OneRowCondition extends Condition {
		public final static String TAG_NAME = "one-row";

		public OneRowCondition() {
			this(Origin.empty());
		}

		public OneRowCondition(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("one-row");
			// Every new 'one-row' starts with an empty dimensions child, so getDimensions works on
			// it and the missing-tag error cannot fire.
			sdl.addChild(new DiveDimensions(Origin.empty()).getSdl());
		}

		/**
		 * Rejects any name other than 'one-row' with an SDLError rather than wrapping a tag of
		 * another kind.
		 */
		public static OneRowCondition attach(SDLTag tag) {
			if (tag.getName().equals("one-row")) return new OneRowCondition(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'one-row'");
		}

		@Override
		public OneRowCondition clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("one-row")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("one-row")) {
				// 'one-row' takes no values at all, so any value makes it invalid. Attributes, by
				// contrast, only warn.
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("one-row")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean foundDiveDimensions = false;
			for (SDLTag t : getSdl().getChildren()) {
				if (DiveDimensions.matchTagName(t.getName())) {
					// Each dimensions child is validated before it is combined with valid, so its
					// messages are logged even when an earlier check has already failed.
					valid = DiveDimensions.attach(t).tryValidate(logger) && valid;
					// A duplicate only warns and does not change valid. It is still validated, and
					// getDimensions returns the first one.
					if (foundDiveDimensions) logger.warning(t.getOrigin(), "Duplicate 'dimensions' tag");
					foundDiveDimensions = true;
				}
			}
			// A missing dimensions child is the one structural error here, matching getDimensions,
			// which cannot work without one.
			if (!foundDiveDimensions) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimensions' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("one-row")) {
				for (SDLTag t : getSdl().getChildren()) {
					// Only children named exactly 'dimensions' are exempt from the warning below.
					if (t.getName().equals("dimensions")) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Returns the first dimensions child. It throws rather than returning null when there is
		 * none, which only happens for a tag that failed validation, since the public constructors
		 * always add one.
		 */
		public DiveDimensions getDimensions() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (DiveDimensions.matchTagName(tag.getName())) return DiveDimensions.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		// Removes every existing dimensions child and inserts the new one where the first of them was (or at the end).
		public void setDimensions(DiveDimensions item) {
			// Start at the end of the list so that, with no dimensions child or no children at
			// all, the new item is appended.
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Walk backwards so each removal leaves the lower indices unchanged. Every hit
				// lowers index, so the last value is the first dimensions position. For example,
				// with [a, dims, b, dims] both are removed, index ends at 1, and the list becomes
				// [a, dims, b].
				for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
					if (DiveDimensions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// index is never past the end here: removals only shrink the list above the final
			// index.
			getSdl().getChildren().add(index, item.getSdl());
		}

		protected OneRowCondition(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Single-string tag 'ordinal-color-1'. At most one value is allowed; attributes and child tags
	 * only produce warnings.
	 */
	public static class OrdinalColor1Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-1";

		public OrdinalColor1Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor1Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-1");
		}

		/**
		 * Throws SDLError for any other name, so a caller must check matchTagName first to skip
		 * tags instead of failing.
		 */
		public static OrdinalColor1Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-1")) return new OrdinalColor1Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-1'");
		}

		@Override
		public OrdinalColor1Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-1")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from the string checks inherited from StringAttribute, and only adds the rule
			// of no more than one value.
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-1")) {
				// Only more than one value is an error here; zero values are left to the inherited
				// check.
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-1")) {
				// Attributes and children are reported as warnings and never make the tag invalid.
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-1")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor1Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-10'.
	 */
	public static class OrdinalColor10Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-10";

		public OrdinalColor10Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor10Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-10");
		}

		public static OrdinalColor10Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-10")) return new OrdinalColor10Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-10'");
		}

		@Override
		public OrdinalColor10Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-10")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-10")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-10")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-10")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor10Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-11'.
	 */
	public static class OrdinalColor11Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-11";

		public OrdinalColor11Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor11Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-11");
		}

		public static OrdinalColor11Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-11")) return new OrdinalColor11Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-11'");
		}

		@Override
		public OrdinalColor11Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-11")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-11")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-11")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-11")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor11Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-12'.
	 */
	public static class OrdinalColor12Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-12";

		public OrdinalColor12Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor12Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-12");
		}

		public static OrdinalColor12Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-12")) return new OrdinalColor12Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-12'");
		}

		@Override
		public OrdinalColor12Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-12")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-12")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-12")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-12")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor12Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-13'.
	 */
	public static class OrdinalColor13Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-13";

		public OrdinalColor13Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor13Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-13");
		}

		public static OrdinalColor13Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-13")) return new OrdinalColor13Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-13'");
		}

		@Override
		public OrdinalColor13Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-13")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-13")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-13")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-13")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor13Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-14'.
	 */
	public static class OrdinalColor14Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-14";

		public OrdinalColor14Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor14Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-14");
		}

		public static OrdinalColor14Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-14")) return new OrdinalColor14Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-14'");
		}

		@Override
		public OrdinalColor14Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-14")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-14")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-14")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-14")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor14Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-15'.
	 */
	public static class OrdinalColor15Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-15";

		public OrdinalColor15Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor15Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-15");
		}

		public static OrdinalColor15Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-15")) return new OrdinalColor15Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-15'");
		}

		@Override
		public OrdinalColor15Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-15")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-15")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-15")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-15")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor15Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-16'.
	 */
	public static class OrdinalColor16Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-16";

		public OrdinalColor16Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor16Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-16");
		}

		public static OrdinalColor16Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-16")) return new OrdinalColor16Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-16'");
		}

		@Override
		public OrdinalColor16Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-16")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-16")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-16")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-16")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor16Attribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Same rules as OrdinalColor1Attribute, for the tag 'ordinal-color-2'.
	 */
	public static class OrdinalColor2Attribute extends StringAttribute {
		public final static String TAG_NAME = "ordinal-color-2";

		public OrdinalColor2Attribute(String value) {
			this(Origin.empty(), value);
		}

		public OrdinalColor2Attribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("ordinal-color-2");
		}

		public static OrdinalColor2Attribute attach(SDLTag tag) {
			if (tag.getName().equals("ordinal-color-2")) return new OrdinalColor2Attribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'ordinal-color-2'");
		}

		@Override
		public OrdinalColor2Attribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("ordinal-color-2")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("ordinal-color-2")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-2")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("ordinal-color-2")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		protected OrdinalColor2Attribute(SDLTag tag) {
			super(tag);
		}
	}

}
