package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

    public static class UseColorThresholds extends TriangleDirectionSettings {
        public static final String TAG_NAME = "use-color-thresholds-for-triangle-direction";

        public UseColorThresholds() {
            this(Origin.empty());
        }

        /**
         * The name is set after the superclass builds the tag, so every tag built this way carries
         * TAG_NAME.
         */
        public UseColorThresholds(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("use-color-thresholds-for-triangle-direction");
        }

        /**
         * Throws SDLError unless the name matches exactly. This is what keeps a wrapper from
         * sitting on a tag of another name.
         */
        public static UseColorThresholds attach(SDLTag tag) {
            if (tag.getName().equals("use-color-thresholds-for-triangle-direction")) {
                return new UseColorThresholds(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'use-color-thresholds-for-triangle-direction'");
            }
        }

        @Override
        public UseColorThresholds clone() {
            // Goes through attach, so the copy is checked against the tag name like any other
            // wrapped tag.
            return attach(new SDLTag(this.getSdl()));
        }

        /**
         * Exact, case-sensitive match. A null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("use-color-thresholds-for-triangle-direction")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean out = super.tryValidate(logger);
            // These checks run only when the tag bears this exact name, so a tag of any other name
            // skips them. Any value is an error that fails validation.
            if (getSdl().getName().equals("use-color-thresholds-for-triangle-direction") && getSdl().getValues().size() > 0) {
                out = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("use-color-thresholds-for-triangle-direction")) {
                // This tag accepts no attributes. Each one is warned about but does not change the
                // result.
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean hit1 = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Down.matchTagName(tag.getName())) {
                    // The child is validated before && so it is checked and logged even after out
                    // is already false. Every duplicate is validated too, but a duplicate only
                    // warns and never fails the result.
                    out = Down.attach(tag).tryValidate(logger) && out;
                    if (!hit1) {
                        hit1 = true;
                    } else {
                        logger.warning(tag.getOrigin(), "Duplicate 'down' tag");
                    }
                }
            }
            boolean hit2 = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ThresholdId.matchTagName(tag.getName())) {
                    out = ThresholdId.attach(tag).tryValidate(logger) && out;
                    if (!hit2) {
                        hit2 = true;
                    } else {
                        logger.warning(tag.getOrigin(), "Duplicate 'threshold-id' tag");
                    }
                }
            }
            boolean hit3 = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Neutral.matchTagName(tag.getName())) {
                    out = Neutral.attach(tag).tryValidate(logger) && out;
                    if (!hit3) {
                        hit3 = true;
                    } else {
                        logger.warning(tag.getOrigin(), "Duplicate 'neutral' tag");
                    }
                }
            }
            boolean hit4 = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (AnotherThresholdId.matchTagName(tag.getName())) {
                    out = AnotherThresholdId.attach(tag).tryValidate(logger) && out;
                    if (!hit4) {
                        hit4 = true;
                    } else {
                        logger.warning(tag.getOrigin(), "Duplicate 'another-threshold-id' tag");
                    }
                }
            }
            boolean hit5 = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Up.matchTagName(tag.getName())) {
                    out = Up.attach(tag).tryValidate(logger) && out;
                    if (!hit5) {
                        hit5 = true;
                    } else {
                        logger.warning(tag.getOrigin(), "Duplicate 'up' tag");
                    }
                }
            }
            // Children named here were validated above. Any other child only draws a warning.
            if (getSdl().getName().equals("use-color-thresholds-for-triangle-direction")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch (tag.getName()) {
                        case "down":
                        case "threshold-id":
                        case "neutral":
                        case "another-threshold-id":
                        case "up":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            return out;
        }

        /**
         * Returns the first match, so later duplicates are ignored. Null means there is no down
         * child.
         */
        public Down getDown() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Down.matchTagName(tag.getName())) {
                    return Down.attach(tag);
                }
            }
            return null;
        }

        /**
         * Walks from the end so a removal never shifts an index still to be scanned. Every
         * matching child is removed, and loc ends at the earliest one, so the new tag takes the
         * first old one's place. With [a, down, b, down], both are removed and the new tag goes in
         * at 1, giving [a, new, b]. With no match it is appended; with null it is only removed.
         */
        public void setDown(Down t) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int scan = loc - 1; scan >= 0; scan--) {
                    if (Down.matchTagName(getSdl().getChildren().get(scan).getName())) {
                        getSdl().getChildren().remove(scan);
                        loc = scan;
                    }
                }
            }
            if (t != null) {
                getSdl().getChildren().add(loc, t.getSdl());
            }
        }

        public ThresholdId getThresholdId() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ThresholdId.matchTagName(tag.getName())) {
                    return ThresholdId.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same rule as setDown: all threshold-id children go and the new one takes the first one's
         * place, or is appended if there was none.
         */
        public void setThresholdId(ThresholdId t) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int scan = loc - 1; scan >= 0; scan--) {
                    if (ThresholdId.matchTagName(getSdl().getChildren().get(scan).getName())) {
                        getSdl().getChildren().remove(scan);
                        loc = scan;
                    }
                }
            }
            if (t != null) {
                getSdl().getChildren().add(loc, t.getSdl());
            }
        }

        public Neutral getNeutral() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Neutral.matchTagName(tag.getName())) {
                    return Neutral.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same rule as setDown: removes every neutral child, and null leaves none.
         */
        public void setNeutral(Neutral t) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int scan = loc - 1; scan >= 0; scan--) {
                    if (Neutral.matchTagName(getSdl().getChildren().get(scan).getName())) {
                        getSdl().getChildren().remove(scan);
                        loc = scan;
                    }
                }
            }
            if (t != null) {
                getSdl().getChildren().add(loc, t.getSdl());
            }
        }

        public AnotherThresholdId getAnotherThresholdId() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (AnotherThresholdId.matchTagName(tag.getName())) {
                    return AnotherThresholdId.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same rule as setDown, applied to another-threshold-id children.
         */
        public void setAnotherThresholdId(AnotherThresholdId t) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int scan = loc - 1; scan >= 0; scan--) {
                    if (AnotherThresholdId.matchTagName(getSdl().getChildren().get(scan).getName())) {
                        getSdl().getChildren().remove(scan);
                        loc = scan;
                    }
                }
            }
            if (t != null) {
                getSdl().getChildren().add(loc, t.getSdl());
            }
        }

        public Up getUp() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Up.matchTagName(tag.getName())) {
                    return Up.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same rule as setDown, applied to up children.
         */
        public void setUp(Up t) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int scan = loc - 1; scan >= 0; scan--) {
                    if (Up.matchTagName(getSdl().getChildren().get(scan).getName())) {
                        getSdl().getChildren().remove(scan);
                        loc = scan;
                    }
                }
            }
            if (t != null) {
                getSdl().getChildren().add(loc, t.getSdl());
            }
        }

        /**
         * Wraps an existing tag without checking its name. Use attach to get that check.
         */
        protected UseColorThresholds(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class UseMid extends Flag {
        public static final String TAG_NAME = "use-mid";

        public UseMid() {
            this(Origin.empty());
        }

        public UseMid(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("use-mid");
        }

        public static UseMid attach(SDLTag tag) {
            if (tag.getName().equals("use-mid")) {
                return new UseMid(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'use-mid'");
            }
        }

        @Override
        public UseMid clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("use-mid")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean out = super.tryValidate(logger);
            // A flag takes no values. Any value is an error.
            if (getSdl().getName().equals("use-mid") && getSdl().getValues().size() > 0) {
                out = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("use-mid")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // Only "if" is accepted. Other attributes warn without failing validation.
                    switch (attribute.getName()) {
                        case "if":
                            break;
                        default:
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }
                }
            }
            if (getSdl().getName().equals("use-mid")) {
                // A flag has no children. Each one is warned about, and the result stays the same.
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return out;
        }

        protected UseMid(SDLTag sdl) {
            super(sdl);
        }
    }
}
