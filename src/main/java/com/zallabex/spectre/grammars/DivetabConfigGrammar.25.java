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

public class DivetabConfigGrammar {

    public static class CurrentDayRange extends TimeRange {
        public static final String TAG_NAME = "current-day";

        public CurrentDayRange() { this(Origin.empty()); }
        public CurrentDayRange(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        /**
         * Only an exact, case-sensitive name match is accepted. Anything else raises SDLError at
         * the tag's origin.
         */
        public static CurrentDayRange attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) return new CurrentDayRange(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * Goes back through attach, so the copy passes the same tag-name check.
         */
        @Override
        public CurrentDayRange clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Runs the inherited checks first and keeps their result. Only values are an error here;
         * attributes and children other than 'label' just warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals("current-day")) {
                if (getSdl().getValues().size() > 0) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("current-day")) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("current-day")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("label")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }

        protected CurrentDayRange(SDLTag tag) {
            super(tag);
        }
    }

    public static class Customization extends TagBase {
        public static final String TAG_NAME = "customization";

        public Customization() { this(Origin.empty()); }
        public Customization(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static Customization attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) return new Customization(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Customization clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Starts from true without a super check. Only values are errors; attributes and
         * non-'menu' children just warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = true;
            if (getSdl().getName().equals("customization")) {
                if (getSdl().getValues().size() > 0) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("customization")) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (CustomizationItem.matchTagName(tag.getName())) {
                    // Keeps an earlier failure: a passing child never turns ret back to true.
                    ret = CustomizationItem.attach(tag).tryValidate(logger) ? ret : false;
                }
            }
            if (getSdl().getName().equals("customization")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("menu")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }


        public List<CustomizationItem> getCustomizationItems() {
            List<CustomizationItem> ret = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (CustomizationItem.matchTagName(tag.getName())) {
                    ret.add(CustomizationItem.attach(tag));
                }
            }
            return ret;
        }


        /**
         * Replaces every 'menu' child in place. The backward walk keeps unvisited indices stable
         * while removing, and leaves firstTagIndex at the lowest removed slot, so the new items
         * take the first old item's position. For example, [title, menu, x, menu] becomes [title,
         * x], and two new items give [title, m1, m2, x]. With no old items, the new ones go at the
         * end.
         */
        public void setCustomizationItems(List<CustomizationItem> items) {
            int firstTagIndex = getSdl().getChildren().size();
            if (firstTagIndex > 0) {
                for (int i = firstTagIndex - 1; i >= 0; --i) {
                    if (!CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                    getSdl().getChildren().remove(i);
                    firstTagIndex = i;
                }
            }
            for (CustomizationItem item : items) {
                getSdl().getChildren().add(firstTagIndex++, item.getSdl());
            }
        }

        /**
         * pos counts only 'menu' children, not all children. A negative pos or one at or past that
         * count throws SpectreInternalError.
         */
        public void customizationItemsRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (pos == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                --pos;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void customizationItemsSet(int pos, CustomizationItem v) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (pos == 0) {
                    getSdl().getChildren().set(i, v.getSdl());
                    return;
                }
                --pos;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * pos may equal the item count, which inserts just after the last existing item. With no
         * items at all, only pos 0 is accepted, and it appends at the end of the children. For
         * example, with children [title, menu], pos 1 inserts at index 2.
         */
        public void customizationItemsInsert(int pos, CustomizationItem v) {
            int lastIndex = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (pos == 0) {
                    getSdl().getChildren().add(i, v.getSdl());
                    return;
                }
                lastIndex = i;
                --pos;
            }
            if (pos == 0) {
                getSdl().getChildren().add(lastIndex+1, v.getSdl());
            }
            else {  throw new SpectreInternalError("index out of bounds"); }
        }

        /**
         * Adds just after the last 'menu' child, found by scanning from the end. With none,
         * lastFound stays at size-1, so the item goes at the end.
         */
        public void customizationItemsAppend(CustomizationItem v) {
            int lastFound = getSdl().getChildren().size()-1;
            for (int rv = 0; rv < getSdl().getChildren().size(); ++rv) {
                final int i = getSdl().getChildren().size()-1 - rv;
                if (!CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                lastFound = i;
                break;
            }
            getSdl().getChildren().add(lastFound+1, v.getSdl());
        }

        protected Customization(SDLTag tag) {
            super(tag);
        }
    }

    public abstract static class CustomizationItem extends TagBase {
        protected CustomizationItem(Origin origin) {
            super(origin);
        }

        /**
         * 'menu' is the only tag accepted here; the concrete type is chosen by tag name.
         */
        public static CustomizationItem attach(SDLTag tag) {
            if (MenuCustomization.matchTagName(tag.getName())) {
                return MenuCustomization.attach(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'menu'");
        }

        @Override
        public CustomizationItem clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String tagName) {
            if (tagName.equals("menu")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected CustomizationItem(SDLTag tag) {
            super(tag);
        }
    }

    public static class DataArea extends Area {
        public static final String TAG_NAME = "data-area";

        public DataArea() { this(Origin.empty()); }
        /**
         * A fresh data area gets an empty sections child, because tryValidate reports a missing
         * one as an error and getSections throws without it.
         */
        public DataArea(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(new DataAreaSections(Origin.empty()).getSdl());
        }
        public static DataArea attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) return new DataArea(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DataArea clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Only the extra values, a non-boolean 'offline', a missing 'sections' and a bad
         * 'measure-name' fail validation. Extra attributes, extra tags and duplicates only warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals("data-area")) {
                if (getSdl().getValues().size() > 0) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            SDLValue offlineValue = getSdl().getAttributeValue("offline");
            if (offlineValue != null) {
                if (offlineValue.getType() != SDLValueType.SDL_BOOLEAN) {
                    ret = false;
                    logger.error(offlineValue.getOrigin(), "Invalid type for 'offline' attribute, expected boolean but got " + offlineValue.getType());
                }
            }

            if (getSdl().getName().equals("data-area")) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    if (attrib.getName().equals("id")) continue;
                    if (attrib.getName().equals("device-type")) continue;
                    if (attrib.getName().equals("offline")) continue;
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Every 'sections' child is validated, not just the first. A second one warns but
            // still counts towards ret.
            boolean sectionsFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAreaSections.matchTagName(tag.getName())) {
                    ret = DataAreaSections.attach(tag).tryValidate(logger) ? ret : false;
                    if (sectionsFound) logger.warning(tag.getOrigin(), "Duplicate 'sections' tag");
                    else sectionsFound = true;
                }
            }
            if (!sectionsFound) {
                ret = false;
                logger.error(getOrigin(), "Missing 'sections' tag in '" + getSdl().getName() + "'");
            }


            boolean pagesFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAreaPages.matchTagName(tag.getName())) {
                    ret = DataAreaPages.attach(tag).tryValidate(logger) ? ret : false;
                    if (pagesFound) logger.warning(tag.getOrigin(), "Duplicate 'pages' tag");
                    else pagesFound = true;
                }
            }

            // 'measure-name' is optional, but when present it must hold exactly one string value.
            // A duplicate only warns.
            boolean measureNameFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("measure-name")) {
                    if (tag.getValues().size() == 0) {
                        ret = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ret = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            ret = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (measureNameFound) logger.warning(tag.getOrigin(), "Duplicate 'measure-name' tag");
                    else measureNameFound = true;
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (ExternalCentralPage.matchTagName(tag.getName())) {
                    ret = ExternalCentralPage.attach(tag).tryValidate(logger) ? ret : false;
                }
            }
            // 'title', 'icon' and 'customization' are accepted without further checks in this
            // method.
            if (getSdl().getName().equals("data-area")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("title")) continue;
                    if (name.equals("icon")) continue;
                    if (name.equals("customization")) continue;
                    if (name.equals("sections")) continue;
                    if (name.equals("pages")) continue;
                    if (name.equals("measure-name")) continue;
                    if (name.equals("external-central-page")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }


        /**
         * Null means the attribute is absent, which is distinct from false.
         */
        public Boolean getOffline() {
            SDLValue ret = getSdl().getAttributeValue("offline");
            if (ret == null) return null;
            return ret.getBooleanValue();
        }

        /**
         * Null removes the attribute rather than storing a value.
         */
        public void setOffline(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("offline");
            } else {
                getSdl().setAttribute(new SDLAttribute("offline", SDLValue.of(value.booleanValue())));
            }
        }


        /**
         * Returns the first 'sections' child. Throws SpectreInternalError when there is none, so a
         * tag that has not passed validation can fail here.
         */
        public DataAreaSections getSections() {
            for (SDLTag child : getSdl().getChildren()) {
                if (DataAreaSections.matchTagName(child.getName())) {
                    return DataAreaSections.attach(child);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * value must not be null; a data area always keeps a sections child. Replaces all existing
         * ones at the position of the first.
         */
        public void setSections(DataAreaSections value) {
            int firstTagIndex = getSdl().getChildren().size();
            if (firstTagIndex > 0) {
                for (int i = firstTagIndex - 1; i >= 0; --i) {
                    if (!DataAreaSections.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                    getSdl().getChildren().remove(i);
                    firstTagIndex = i;
                }
            }
            getSdl().getChildren().add(firstTagIndex, value.getSdl());
        }


        /**
         * Unlike sections, pages are optional, so this returns null when absent.
         */
        public DataAreaPages getPages() {
            for (SDLTag child : getSdl().getChildren()) {
                if (DataAreaPages.matchTagName(child.getName())) {
                    return DataAreaPages.attach(child);
                }
            }
            return null;
        }

        /**
         * Passing null removes every 'pages' child without adding one.
         */
        public void setPages(DataAreaPages value) {
            int firstTagIndex = getSdl().getChildren().size();
            if (firstTagIndex > 0) {
                for (int i = firstTagIndex - 1; i >= 0; --i) {
                    if (!DataAreaPages.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                    getSdl().getChildren().remove(i);
                    firstTagIndex = i;
                }
            }
            if (value != null) {
                getSdl().getChildren().add(firstTagIndex, value.getSdl());
            }
        }


        /**
         * Reads the first 'measure-name' child only. It relies on that child having a value, as
         * tryValidate requires; an empty one makes get(0) throw. With a null ctx the raw string is
         * returned; otherwise ctx.apply gets the value and its origin.
         */
        public String getMeasureName(ParameterContext ctx) {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("measure-name")) {
                    return (ctx != null ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue());
                }
            }
            return null;
        }

        public String getMeasureName() {
            return getMeasureName(null);
        }

        /**
         * Removes all 'measure-name' children, then adds one new child where the first was. Null
         * leaves none.
         */
        public void setMeasureName(String value) {
            int firstTagIndex = getSdl().getChildren().size();
            if (firstTagIndex > 0) {
                for (int i = firstTagIndex - 1; i >= 0; --i) {
                    if (!getSdl().getChildren().get(i).getName().equals("measure-name")) continue;
                    getSdl().getChildren().remove(i);
                    firstTagIndex = i;
                }
            }
            if (value != null) {
                SDLValue sdlValue = SDLValue.of(value);
                SDLGen child = new SDLGen(sdlValue.getOrigin(), "measure-name");
                child.addValue(sdlValue);
                getSdl().getChildren().add(firstTagIndex, child.get());
            }
        }

        public List<ExternalCentralPage> getExternalCentralPages() {
            List<ExternalCentralPage> ret = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (ExternalCentralPage.matchTagName(tag.getName())) {
                    ret.add(ExternalCentralPage.attach(tag));
                }
            }
            return ret;
        }


        /**
         * Same in-place replacement as the other list setters: new pages go at the slot of the
         * first removed one, or at the end if there were none.
         */
        public void setExternalCentralPages(List<ExternalCentralPage> items) {
            int firstTagIndex = getSdl().getChildren().size();
            if (firstTagIndex > 0) {
                for (int i = firstTagIndex - 1; i >= 0; --i) {
                    if (!ExternalCentralPage.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                    getSdl().getChildren().remove(i);
                    firstTagIndex = i;
                }
            }
            for (ExternalCentralPage item : items) {
                getSdl().getChildren().add(firstTagIndex++, item.getSdl());
            }
        }

        /**
         * pos counts only external-central-page children. Out-of-range or negative values throw
         * SpectreInternalError.
         */
        public void externalCentralPagesRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!ExternalCentralPage.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (pos == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                --pos;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void externalCentralPagesSet(int pos, ExternalCentralPage v) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!ExternalCentralPage.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (pos == 0) {
                    getSdl().getChildren().set(i, v.getSdl());
                    return;
                }
                --pos;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * pos may equal the current count to insert after the last page. With no pages, pos 0
         * appends at the end of the children.
         */
        public void externalCentralPagesInsert(int pos, ExternalCentralPage v) {
            int lastIndex = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!ExternalCentralPage.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (pos == 0) {
                    getSdl().getChildren().add(i, v.getSdl());
                    return;
                }
                lastIndex = i;
                --pos;
            }
            if (pos == 0) {
                getSdl().getChildren().add(lastIndex+1, v.getSdl());
            }
            else {  throw new SpectreInternalError("index out of bounds"); }
        }

        /**
         * Inserts after the last existing page found from the end, or at the end of the children
         * when there is none.
         */
        public void externalCentralPagesAppend(ExternalCentralPage v) {
            int lastFound = getSdl().getChildren().size()-1;
            for (int rv = 0; rv < getSdl().getChildren().size(); ++rv) {
                final int i = getSdl().getChildren().size()-1 - rv;
                if (!ExternalCentralPage.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                lastFound = i;
                break;
            }
            getSdl().getChildren().add(lastFound+1, v.getSdl());
        }

        public void externalCentralPagesAppend(String keyCode, String url) {
            externalCentralPagesAppend(new ExternalCentralPage(keyCode, url));
        }

        protected DataArea(SDLTag tag) {
            super(tag);
        }
    }

}
