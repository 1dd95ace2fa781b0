package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
    public static class MenuItem extends TagBase {
        public static final String TAG_NAME = "item";

        public MenuItem(String label) {
            this(Origin.empty(), label);
        }

        public MenuItem(Origin origin, String label) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(label));
        }

        /**
         * Wraps the given tag without copying it, so later changes go into that tag. Throws
         * SDLError if the name is not exactly TAG_NAME.
         */
        public static MenuItem attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MenuItem(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
         * Copies the underlying tag and wraps the copy, so changes to the clone leave this one
         * unchanged.
         */
        @Override
        public MenuItem clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * The match is exact and case-sensitive. A null tagName throws NullPointerException,
         * because equals is called on it.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Type and count problems are errors and make the result false. Unknown attributes,
         * unknown children and duplicate icons are only warnings. Every check runs, so one call
         * reports all problems.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);

                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'label' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // The label needs exactly one value. Zero values is reported above, and more than one
            // is reported here.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue area = getSdl().getAttributeValue("area");

            if (area != null && area.getType() != SDLValueType.SDL_INTEGER) {
                valid = false;
                logger.error(area.getOrigin(), "Invalid type for 'area' attribute, expected integer but got " + area.getType());
            }

            SDLValue areaId = getSdl().getAttributeValue("area-id");

            if (areaId != null && areaId.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(areaId.getOrigin(), "Invalid type for 'area-id' attribute, expected string but got " + areaId.getType());
            }

            SDLValue sectionIndex = getSdl().getAttributeValue("section-index");

            if (sectionIndex != null && sectionIndex.getType() != SDLValueType.SDL_INTEGER) {
                valid = false;
                logger.error(sectionIndex.getOrigin(), "Invalid type for 'section-index' attribute, expected integer but got " + sectionIndex.getType());
            }

            // Only area, area-id and section-index are expected here. Any other attribute gets a
            // warning but still leaves the tag valid.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (!(attribute.getName().equals("area") || attribute.getName().equals("area-id") || attribute.getName().equals("section-index"))) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            boolean haveFound_icon = false;

            for (SDLTag tag : getSdl().getChildren()) {
                if (MenuItemIcon.matchTagName(tag.getName())) {
                    MenuItemIcon child = MenuItemIcon.attach(tag);

                    // The child call comes before "&& valid" so it always runs and logs its own
                    // errors, even once this tag is already invalid.
                    valid = child.tryValidate(logger) && valid;

                    // A second icon is only a warning and leaves valid untouched. getIcon reads
                    // only the first one.
                    if (haveFound_icon) {
                        logger.warning(tag.getOrigin(), "Duplicate 'icon' tag");
                    } else {
                        haveFound_icon = true;
                    }
                }
            }

            // Icon children were already checked in the loop above, so this loop only warns about
            // other children.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!(tag.getName().equals("icon"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Reads the first value without checking that it exists, so it relies on a tag that passed
         * validation. With a context, the text goes through ctx.apply along with the value's
         * origin. With a null context, the raw string is returned.
         */
        public String getLabel(ParameterContext ctx) {
            return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : (getSdl().getValues().get(0).getStringValue());
        }

        public String getLabel() {
            return getLabel(null);
        }

        /**
         * Replaces the existing first value rather than adding one, so a label value must already
         * be there.
         */
        public void setLabel(String label) {
            getSdl().getValues().set(0, SDLValue.of(label));
        }

        /**
         * Returns null when the attribute is absent. Validation has already required any present
         * value to be an integer.
         */
        public Long getAreaIndex() {
            SDLValue tmpValue = getSdl().getAttributeValue("area");

            if (tmpValue != null) {
                return tmpValue.getIntegerValue();
            } else {
                return null;
            }
        }

        /**
         * A null value removes the attribute, which keeps the getter's null result and the stored
         * tag consistent.
         */
        public void setAreaIndex(Long value) {
            if (value == null) {
                getSdl().removeAttribute("area");
            } else {
                getSdl().setAttribute(new SDLAttribute("area", SDLValue.of(value.longValue())));
            }
        }

        public String getAreaId(ParameterContext ctx) {
            SDLValue tmpValue = getSdl().getAttributeValue("area-id");

            if (tmpValue != null) {
                return (ctx != null) ? ctx.apply(tmpValue.getOrigin(), tmpValue.getStringValue()) : (tmpValue.getStringValue());
            } else {
                return null;
            }
        }

        public String getAreaId() {
            return getAreaId(null);
        }

        public void setAreaId(String value) {
            if (value == null) {
                getSdl().removeAttribute("area-id");
            } else {
                getSdl().setAttribute(new SDLAttribute("area-id", SDLValue.of(value)));
            }
        }

        public Long getSectionIndex() {
            SDLValue tmpValue = getSdl().getAttributeValue("section-index");

            if (tmpValue != null) {
                return tmpValue.getIntegerValue();
            } else {
                return null;
            }
        }

        public void setSectionIndex(Long value) {
            if (value == null) {
                getSdl().removeAttribute("section-index");
            } else {
                getSdl().setAttribute(new SDLAttribute("section-index", SDLValue.of(value.longValue())));
            }
        }

        /**
         * Returns only the first icon child, wrapped in a new MenuItemIcon over the same
         * underlying tag, or null if there is none.
         */
        public MenuItemIcon getIcon() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MenuItemIcon.matchTagName(tag.getName())) {
                    return MenuItemIcon.attach(tag);
                }
            }
            return null;
        }

        /**
         * Removes every icon child, then inserts the new one where the first icon was, so its
         * place among the other children is kept. The loop runs backwards so each removal leaves
         * the lower indices unchanged. With children [a, icon, b, icon], index 3 and then index 1
         * are removed, leaving [a, b], and the new icon goes in at 1, giving [a, icon, b]. With no
         * icon present it is appended at the end. Passing null only removes the icons.
         */
        public void setIcon(MenuItemIcon tag) {
            int insertIndex = getSdl().getChildren().size();

            if (insertIndex > 0) {
                for (int i = insertIndex - 1; i >= 0; i--) {
                    if (MenuItemIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        // Ends at the lowest removed index, because the scan visits lower indices
                        // last.
                        insertIndex = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        /**
         * Wraps an existing tag without checking its name. The public attach path does that check.
         */
        protected MenuItem(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class MenuItemIcon extends TagBase {
        public static final String TAG_NAME = "icon";

        /**
         * The retina attribute is always written, so a newly built icon already meets the
         * required-attribute check in tryValidate.
         */
        public MenuItemIcon(String id, boolean retina) {
            this(Origin.empty(), id, retina);
        }

        public MenuItemIcon(Origin origin, String id, boolean retina) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(id));
            gen.addAttribute("retina", SDLValue.of(retina));
        }

        public static MenuItemIcon attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MenuItemIcon(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public MenuItemIcon clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Needs exactly one string value and a boolean retina attribute. A missing retina is an
         * error, not a warning. Any other attribute or any child is only a warning.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);

                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'id' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue retina = getSdl().getAttributeValue("retina");

            if (retina != null) {
                if (retina.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(retina.getOrigin(), "Invalid type for 'retina' attribute, expected boolean but got " + retina.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Missing 'retina' attribute for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (!(attribute.getName().equals("retina"))) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Like MenuItem.getLabel, this needs a first value to exist. The context, when given, is
         * applied with that value's origin.
         */
        public String getId(ParameterContext ctx) {
            return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : (getSdl().getValues().get(0).getStringValue());
        }

        public String getId() {
            return getId(null);
        }

        /**
         * Overwrites the first value in place, so the tag must already hold one.
         */
        public void setId(String id) {
            getSdl().getValues().set(0, SDLValue.of(id));
        }

        /**
         * Dereferences the attribute directly, so it relies on validation having required retina
         * to be present and boolean.
         */
        public boolean getRetina() {
            return getSdl().getAttributeValue("retina").getBooleanValue();
        }

        public void setRetina(boolean value) {
            getSdl().setAttribute(new SDLAttribute("retina", SDLValue.of(value)));
        }

        protected MenuItemIcon(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * A range tag that takes no values and no attributes of its own. Its only expected child is
     * "label".
     */
    public static class MonthToDateRange extends TimeRange {
        public static final String TAG_NAME = "month-to-date";

        public MonthToDateRange() {
            this(Origin.empty());
        }

        public MonthToDateRange(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
        }

        public static MonthToDateRange attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MonthToDateRange(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public MonthToDateRange clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * The superclass checks run first and are combined with "&& valid", so their result can
         * only make the outcome false.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            valid = super.tryValidate(logger) && valid;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Every attribute is unexpected here, but each one only produces a warning.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Children other than "label" only produce warnings. The label child itself is not
            // validated here.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!(tag.getName().equals("label"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        protected MonthToDateRange(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * A flag tag whose meaning comes only from being present. Any value is an error, while
     * attributes and children only produce warnings. NoGridLines, NoSubtotals, NoSummaryColumn and
     * NoTotals follow the same rules.
     */
    public static class NoDive extends TagBase {
        public static final String TAG_NAME = "no-dive";

        public NoDive() {
            this(Origin.empty());
        }

        public NoDive(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
        }

        public static NoDive attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoDive(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public NoDive clone() {
            return attach(new SDLTag(getSdl()));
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
            boolean valid = true;

            // The name check limits these rules to tags actually named TAG_NAME.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoDive(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NoGridLines extends TagBase {
        public static final String TAG_NAME = "no-grid-lines";

        public NoGridLines() {
            this(Origin.empty());
        }

        public NoGridLines(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
        }

        public static NoGridLines attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoGridLines(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public NoGridLines clone() {
            return attach(new SDLTag(getSdl()));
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
            boolean valid = true;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoGridLines(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NoSubtotals extends TagBase {
        public static final String TAG_NAME = "no-subtotals";

        public NoSubtotals() {
            this(Origin.empty());
        }

        public NoSubtotals(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
        }

        public static NoSubtotals attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoSubtotals(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public NoSubtotals clone() {
            return attach(new SDLTag(getSdl()));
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
            boolean valid = true;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoSubtotals(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NoSummaryColumn extends TagBase {
        public static final String TAG_NAME = "no-summary-column";

        public NoSummaryColumn() {
            this(Origin.empty());
        }

        public NoSummaryColumn(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
        }

        public static NoSummaryColumn attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoSummaryColumn(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public NoSummaryColumn clone() {
            return attach(new SDLTag(getSdl()));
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
            boolean valid = true;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoSummaryColumn(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NoTotals extends TagBase {
        public static final String TAG_NAME = "no-totals";

        public NoTotals() {
            this(Origin.empty());
        }

        public NoTotals(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
        }

        public static NoTotals attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoTotals(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public NoTotals clone() {
            return attach(new SDLTag(getSdl()));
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
            boolean valid = true;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoTotals(SDLTag sdl) {
            super(sdl);
        }
    }
}
