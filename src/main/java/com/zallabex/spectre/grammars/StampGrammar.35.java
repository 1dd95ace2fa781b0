package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {
	public static class Min extends BoxBaseValue {

        public static final String TAG_NAME = "min";

		public Min(String value) {
			this(Origin.empty(), value);
		}

		public Min(Origin origin, String value) {
			super(origin, value);
            // Renames the tag built by the base constructor to 'min'.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
		}

		/**
		 * Wraps an existing tag after checking its name, and throws SDLError at the tag's origin
		 * for any other name. The protected constructor skips this check.
		 */
		public static Min attach(SDLTag sdl) {
			if (!sdl.getName().equals(TAG_NAME))
				throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
			return new Min(sdl);
		}

        
        /**
         * Builds a new SDLTag from this one and goes back through attach, so the copy gets the
         * same name check.
         */
        public Min clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive match. A null name throws.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * Keeps the result of super.tryValidate and adds the 'min' rules: at most one value, no
         * attributes, no children. Only the value count clears the result; the other two only
         * warn.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            // Each block runs only when the tag is named 'min', so a tag built through the
            // protected constructor under another name skips them.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(
                        a.getOrigin(),
                        "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }
        
    /**
     * Takes sdl without a name check; attach is the checked way in.
     */
    protected Min(SDLTag sdl) {
        super(sdl);
    }
	}
	
	public static class MinSize extends TagBase {
		public static final String TAG_NAME = "min-size";

        /**
         * pointSizeMin becomes the tag's only value.
         */
        public MinSize(SDLValue pointSizeMin) {
            this(Origin.empty(), pointSizeMin);
        }

        /**
         * The base constructor gets only the origin; the name and value are added afterwards.
         */
        public MinSize(Origin origin, SDLValue pointSizeMin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The single value that tryValidate requires.
            gen.addValue(pointSizeMin);
        }

        public static MinSize attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME))
                throw new SDLError(
                        sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            return new MinSize(sdl);
        }


        /**
         * Copies through a new SDLTag and goes back through attach, so the name is checked again.
         */
        public MinSize clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // Not gated on the tag name, unlike the checks below, so any tag reaching here needs
            // at least one value. Together with the next check, exactly one value passes.
            if (getSdl().getValues().size() <= 0) {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(
                        a.getOrigin(),
                        "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }
  
		/**
		 * Reads the first value without a size check, so the list access throws on a tag with no
		 * values. This relies on the tag having passed tryValidate or having been built by the
		 * public constructor. With a context the value goes through context.apply; with null it is
		 * returned as stored.
		 */
		public SDLValue getPointSizeMin(ParameterContext context) {
            SDLValue v = getSdl().getValues().get(0);
            if (context != null) {
                return context.apply(v);
            }
            return v;
		}

		public SDLValue getPointSizeMin() {
			return getPointSizeMin(null);
		}
		
		/**
		 * Replaces position 0, so a value must already be there; this never adds one.
		 */
		public void setPointSizeMin(SDLValue value) {
			getSdl().getValues().set(0, value);
		}
		
		protected MinSize(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Getters return the first matching child and null when there is none. Setters replace all
	 * matching children with one.
	 */
	public static class MeasuresDataColumn extends MeasuresColumn {

        public void setJustification(IndicatorJustification value) {
            // Drop every existing tag of this kind; the new one goes where the first of them was
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (IndicatorJustification.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Later duplicates are ignored here; MoreScaleOptions.tryValidate is where duplicates get
         * a warning.
         */
        public ScaleMin getScaleMin() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ScaleMin.matchTagName(t.getName()))
                    return ScaleMin.attach(t);
            }
            return null;
        }

        /**
         * Removes every ScaleMin child, then inserts value where the first one was. A null value
         * only removes.
         */
        public void setScaleMin(ScaleMin value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Walks backwards so that removing a child does not shift the positions still to
                // be checked. index ends at the lowest matching position, so the new tag takes the
                // place of the first old one. With no match it stays at the list size and the new
                // tag is appended. Example: children [a, S, b, S] lose positions 3 and then 1,
                // index becomes 1, and the result is [a, new, b].
                for (int i = index-1; i >= 0; i--) {
                    if (ScaleMin.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public ScaleMax getScaleMax() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ScaleMax.matchTagName(t.getName()))
                    return ScaleMax.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setScaleMin, for ScaleMax children.
         */
        public void setScaleMax(ScaleMax value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (ScaleMax.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public ColorValue getColorValue() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColorValue.matchTagName(t.getName()))
                    return ColorValue.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setScaleMin, for ColorValue children.
         */
        public void setColorValue(ColorValue value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (ColorValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public ColorBackground getColorBackground() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColorBackground.matchTagName(t.getName()))
                    return ColorBackground.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setScaleMin, for ColorBackground children.
         */
        public void setColorBackground(ColorBackground value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (ColorBackground.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }


		
		protected MeasuresDataColumn(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class Mid extends BoxBaseValue {

        public static final String TAG_NAME = "mid";

		public Mid(String value) {
			this(Origin.empty(), value);
		}

		/**
		 * Renames the tag built by the base constructor to 'mid'.
		 */
		public Mid(Origin origin, String value) {
			super(origin, value);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
		}

		/**
		 * Throws SDLError for any name other than 'mid'.
		 */
		public static Mid attach(SDLTag sdl) {
			if (!sdl.getName().equals(TAG_NAME))
				throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
			return new Mid(sdl);
		}

        
        public Mid clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * Same rules as Min.tryValidate, checked against the 'mid' name.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(
                        a.getOrigin(),
                        "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }
        
    protected Mid(SDLTag sdl) {
        super(sdl);
    }
	}
	
	/**
	 * Holds the right-scale, top-scale and always-include-zero options as child tags. Each kind is
	 * expected at most once.
	 */
	public static class MoreScaleOptions extends TagBase {
		public static final String TAG_NAME = "more-scale-options";

        public MoreScaleOptions() {
            this(Origin.empty());
        }

        /**
         * Starts with no values and no children, which passes tryValidate with no errors.
         */
        public MoreScaleOptions(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static MoreScaleOptions attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME))
                throw new SDLError(
                        sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            return new MoreScaleOptions(sdl);
        }

        public MoreScaleOptions clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                // This tag takes no values, and any value is an error. Attributes and unknown
                // children only warn and never make the result false.
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(
                        a.getOrigin(),
                        "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // One pass per child kind. Each pass validates every match and warns on the second and
            // later ones.
            boolean foundRightScaleMinTag = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (RightScaleMin.matchTagName(t.getName())) {
                    // `&=` always evaluates its right side, so every child is validated and logs
                    // its own messages even after result has turned false. A duplicate only warns:
                    // it is still validated and does not by itself fail the check.
                    result &= RightScaleMin.attach(t).tryValidate(logger);
                    if (foundRightScaleMinTag) {
                        logger.warning(t.getOrigin(), "Duplicate 'right-scale-min' tag");
                    } else {
                        foundRightScaleMinTag = true;
                    }
                }
            }
            boolean foundRightScaleMaxTag = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (RightScaleMax.matchTagName(t.getName())) {
                    result &= RightScaleMax.attach(t).tryValidate(logger);
                    if (foundRightScaleMaxTag) {
                        logger.warning(t.getOrigin(), "Duplicate 'right-scale-max' tag");
                    } else {
                        foundRightScaleMaxTag = true;
                    }
                }
            }
            boolean foundRightScaleFormatTag = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (RightScaleFormat.matchTagName(t.getName())) {
                    result &= RightScaleFormat.attach(t).tryValidate(logger);
                    if (foundRightScaleFormatTag) {
                        logger.warning(t.getOrigin(), "Duplicate 'right-scale-format' tag");
                    } else {
                        foundRightScaleFormatTag = true;
                    }
                }
            }
            boolean foundTopScaleMinTag = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (TopScaleMin.matchTagName(t.getName())) {
                    result &= TopScaleMin.attach(t).tryValidate(logger);
                    if (foundTopScaleMinTag) {
                        logger.warning(t.getOrigin(), "Duplicate 'top-scale-min' tag");
                    } else {
                        foundTopScaleMinTag = true;
                    }
                }
            }
            boolean foundTopScaleMaxTag = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (TopScaleMax.matchTagName(t.getName())) {
                    result &= TopScaleMax.attach(t).tryValidate(logger);
                    if (foundTopScaleMaxTag) {
                        logger.warning(t.getOrigin(), "Duplicate 'top-scale-max' tag");
                    } else {
                        foundTopScaleMaxTag = true;
                    }
                }
            }
            boolean foundTopScaleFormatTag = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (TopScaleFormat.matchTagName(t.getName())) {
                    result &= TopScaleFormat.attach(t).tryValidate(logger);
                    if (foundTopScaleFormatTag) {
                        logger.warning(t.getOrigin(), "Duplicate 'top-scale-format' tag");
                    } else {
                        foundTopScaleFormatTag = true;
                    }
                }
            }
            boolean foundScaleZeroTag = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (ScaleZero.matchTagName(t.getName())) {
                    result &= ScaleZero.attach(t).tryValidate(logger);
                    if (foundScaleZeroTag) {
                        logger.warning(t.getOrigin(), "Duplicate 'always-include-zero' tag");
                    } else {
                        foundScaleZeroTag = true;
                    }
                }
            }

            // Only this check depends on the tag name; the per-kind passes above run regardless.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tagName = t.getName();
                    // These names are spelled out by hand, so they must match what the
                    // matchTagName checks above accept. Otherwise a valid child is reported as
                    // unexpected.
                    if (!(tagName.equals("right-scale-min")
                        || tagName.equals("right-scale-max")
                        || tagName.equals("right-scale-format")
                        || tagName.equals("top-scale-min")
                        || tagName.equals("top-scale-max")
                        || tagName.equals("top-scale-format")
                        || tagName.equals("always-include-zero")))
                        logger.warning(
                            t.getOrigin(),
                            "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }  

        /**
         * Returns the first right-scale-min child or null. Duplicates past the first are ignored.
         */
        public RightScaleMin getRightScaleMin() {
            for (SDLTag t : getSdl().getChildren()) {
                if (RightScaleMin.matchTagName(t.getName()))
                    return RightScaleMin.attach(t);
            }
            return null;
        }

        /**
         * Removes every RightScaleMin child, then inserts value at the first one's position. A
         * null value only removes.
         */
        public void setRightScaleMin(RightScaleMin value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (RightScaleMin.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public RightScaleMax getRightScaleMax() {
            for (SDLTag t : getSdl().getChildren()) {
                if (RightScaleMax.matchTagName(t.getName()))
                    return RightScaleMax.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule, for RightScaleMax children.
         */
        public void setRightScaleMax(RightScaleMax value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (RightScaleMax.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public RightScaleFormat getRightScaleFormat() {
            for (SDLTag t : getSdl().getChildren()) {
                if (RightScaleFormat.matchTagName(t.getName()))
                    return RightScaleFormat.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule, for RightScaleFormat children.
         */
        public void setRightScaleFormat(RightScaleFormat value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (RightScaleFormat.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public TopScaleMin getTopScaleMin() {
            for (SDLTag t : getSdl().getChildren()) {
                if (TopScaleMin.matchTagName(t.getName()))
                    return TopScaleMin.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule, for TopScaleMin children.
         */
        public void setTopScaleMin(TopScaleMin value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (TopScaleMin.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public TopScaleMax getTopScaleMax() {
            for (SDLTag t : getSdl().getChildren()) {
                if (TopScaleMax.matchTagName(t.getName()))
                    return TopScaleMax.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule, for TopScaleMax children.
         */
        public void setTopScaleMax(TopScaleMax value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (TopScaleMax.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        public TopScaleFormat getTopScaleFormat() {
            for (SDLTag t : getSdl().getChildren()) {
                if (TopScaleFormat.matchTagName(t.getName()))
                    return TopScaleFormat.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule, for TopScaleFormat children.
         */
        public void setTopScaleFormat(TopScaleFormat value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (TopScaleFormat.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Matches through ScaleZero, whose tag the duplicate warning above names
         * 'always-include-zero'.
         */
        public ScaleZero getAlwaysIncludeZero() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ScaleZero.matchTagName(t.getName()))
                    return ScaleZero.attach(t);
            }
            return null;
        }

        /**
         * Same replace-in-place rule, for ScaleZero children.
         */
        public void setAlwaysIncludeZero(ScaleZero value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (ScaleZero.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }
   
		protected MoreScaleOptions(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * A flag carries no values and no children; only the 'if' attribute is accepted silently.
	 */
	public static class MultidimFlag extends DimensionOptionsFlag {
        public static final String TAG_NAME = "multidimension";

        public MultidimFlag() {
            this(Origin.empty());
        }

        /**
         * Starts with no values, as tryValidate requires.
         */
        public MultidimFlag(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static MultidimFlag attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME))
                throw new SDLError(
                        sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            return new MultidimFlag(sdl);
        }

        public MultidimFlag clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Starts from the base class result, so failures found there stay failures.
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                // Any value at all is an error for a flag.
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    String aName = a.getName();
                    // 'if' passes silently; every other attribute warns but leaves the result
                    // unchanged.
                    switch (aName) {
                        case "if":
                            break;
                        default:
                            logger.warning(
                                a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }

            // Children only warn; they never make the result false.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }


		protected MultidimFlag(SDLTag sdl) {
			super(sdl);
		}
	}
	
}
