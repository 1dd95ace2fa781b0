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

    public static class MeasureDefinition extends TagBase {
        public static final String TAG_NAME = "measure";

        public static boolean matchTagName(String name) {
            if(name.equals(TAG_NAME))
                return true;

            return false;
        }

        /**
         * Wraps an existing tag without validating it. Only the name is checked, and a mismatch
         * throws SDLError at the tag's origin.
         */
        public static MeasureDefinition attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new MeasureDefinition(sdl);

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public MeasureDefinition clone() {
            // Goes through attach on a new SDLTag built from this one, so the tag-name check runs
            // again and the result is a separate wrapper.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Builds a measure tag whose single value is the given name.
         */
        public MeasureDefinition(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }

        public MeasureDefinition(String name) {
            this(Origin.empty(), name);

        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Exactly one string value, the measure name, is required. Missing, mistyped or extra
            // values are errors, while unknown attributes and child tags only produce warnings.
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                    valid = false;
                }
            } else {
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                valid = false;
            }
            if(getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 1) {
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    valid = false;
                }
            }
            SDLValue stampBookAttr = getSdl().getAttributeValue("stamp-book");
            if(stampBookAttr != null) {
                if(stampBookAttr.getType() != SDLValueType.SDL_STRING) {
                    logger.error(stampBookAttr.getOrigin(), "Invalid type for 'stamp-book' attribute, expected string but got " + stampBookAttr.getType());
                    valid = false;
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLAttribute x : getSdl().getAttributes()) {
                    if(x.getName().equals("stamp-book"))
                        continue;
                    logger.warning(x.getOrigin(), "Unexpected attribute '" + x.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for(SDLTag t: getSdl().getChildren()) {
                if(AnalysisColumn.matchTagName(t.getName())) {
                    // The child call is on the left of && so every column is validated and logged
                    // even after an earlier failure.
                    valid = AnalysisColumn.attach(t).tryValidate(logger) && valid;
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag t : getSdl().getChildren()) {
                    if(t.getName().equals("analysis-column")) {
                        continue;
                    }
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        /**
         * Reads value 0 without a size check, so this relies on the tag holding a name, which
         * tryValidate requires. With a non-null ParameterContext, the raw string and its origin go
         * through pc.apply and that result is returned.
         */
        public String getName(ParameterContext pc) {
            if (pc != null) {
                return pc.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            }
            return getSdl().getValues().get(0).getStringValue();
        }
        public String getName() {
            return getName(null);
        }

        /**
         * Replaces value 0, so a name must already be present. The public constructors always add
         * one.
         */
        public void setName(String name) {
            getSdl().getValues().set(0, SDLValue.of(name));
        }

        public String getStampBook(ParameterContext pc) {

            SDLValue stampBookAttr = getSdl().getAttributeValue("stamp-book");
            if(stampBookAttr == null) {
                return null;
            }
            if (pc != null) {
                return pc.apply(stampBookAttr.getOrigin(), stampBookAttr.getStringValue());
            }
            return stampBookAttr.getStringValue();
        }

        public String getStampBook() {
            return getStampBook(null);
        }

        /**
         * Null removes the attribute rather than storing a value, and getStampBook then returns
         * null.
         */
        public void setStampBook(String value) {
            if(value == null) {
                getSdl().removeAttribute("stamp-book");
            } else {
                getSdl().setAttribute(new SDLAttribute("stamp-book", SDLValue.of(value)));
            }
        }


        public List<AnalysisColumn> getAnalysisColumns() {
            List<AnalysisColumn> result = new ArrayList<AnalysisColumn>();
            for(SDLTag value : getSdl().getChildren()) {
                if(AnalysisColumn.matchTagName(value.getName()))
                    result.add(AnalysisColumn.attach(value));
            }
            return result;
        }

        public void setAnalysisColumns(List<AnalysisColumn> analysisColumns) {

            // Rebuilds the run of analysis-column children in place while other children keep
            // their order. beginIndex ends at the index of the first old column, or at the end of
            // the list when there were none, and the new columns go there in list order. An empty
            // list just removes them all.
            int beginIndex = getSdl().getChildren().size();
            if(beginIndex > 0) {
                // Walks backwards so each removal only shifts entries already visited. For
                // example, children [title, col, x, col] lose index 3 and then index 1, leaving
                // [title, x] with beginIndex 1, so the new columns land between title and x.
                for(int i = beginIndex-1; i >=0 ;i--) {
                    if(AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        beginIndex = i;
                    }
                }
            }
            int i = beginIndex;
            for(AnalysisColumn value : analysisColumns) {
                getSdl().getChildren().add(i++, value.getSdl());
            }
        }
        /**
         * Index i counts analysis-column children only. A negative i, or one at or past the column
         * count, reaches the throw.
         */
        public void analysisColumnsRemove(int i) {
            for(int x = 0;x < getSdl().getChildren().size(); x++) {
                if(AnalysisColumn.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().remove(x);
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Counts the same way as analysisColumnsRemove. The new tag takes the old one's position
         * among the other children.
         */
        public void analysisColumnsSet(int i, AnalysisColumn analysisColumnsItem) {
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(AnalysisColumn.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().set(x, analysisColumnsItem.getSdl());
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index i counts analysis-column children only, not all children. An i equal to the
         * current column count inserts right after the last column. With no columns and i 0, the
         * new tag goes at the end of the list. A larger or negative i throws SpectreInternalError.
         */
        public void analysisColumnsInsert(int i, AnalysisColumn analysisColumnsItem) {
            int beginIndex = getSdl().getChildren().size()-1;
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(AnalysisColumn.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().add(x, analysisColumnsItem.getSdl());
                        return;
                    }
                    beginIndex = x;
                    i--;
                }
            }
            // For example, with children [a, col, b] and i 1, the loop leaves beginIndex 1 and i
            // 0, so the new column goes in at index 2, giving [a, col, new, b].
            if(i != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(beginIndex+1, analysisColumnsItem.getSdl());
        }
        /**
         * Puts the column right after the last existing analysis-column child, found by scanning
         * from the end. With none, it lands at the end of the list, which is index 0 for an empty
         * list.
         */
        public void analysisColumnsAppend(AnalysisColumn analysisColumnsItem) {
            int beginIndex = getSdl().getChildren().size()-1;
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(AnalysisColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-x).getName())) {
                    beginIndex = getSdl().getChildren().size()-1-x;
                    break;
                }
            }
            getSdl().getChildren().add(beginIndex+1, analysisColumnsItem.getSdl());
        }
        public void analysisColumnsAppend(String name) {
            analysisColumnsAppend(new AnalysisColumn(name));
        }


        protected MeasureDefinition(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class MenuArea extends Area {
        public static final String TAG_NAME = "menu-area";

        public static boolean matchTagName(String name) {
            if(name.equals(TAG_NAME))
                return true;

            return false;
        }

        public static MenuArea attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new MenuArea(sdl);

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public MenuArea clone() {
            return attach(new SDLTag(getSdl()));
        }

        public MenuArea(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public MenuArea() {
            this(Origin.empty());

        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Area's checks run first and their result is kept. This adds the menu-area rules: the
            // tag takes no values, and id and device-type are accepted here without a warning.
            boolean valid = super.tryValidate(logger);
            if(getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    valid = false;
                }
            }
            SDLValue flatAttr = getSdl().getAttributeValue("flatten-areas");
            if(flatAttr != null) {
                if(flatAttr.getType() != SDLValueType.SDL_BOOLEAN) {
                    logger.error(flatAttr.getOrigin(), "Invalid type for 'flatten-areas' attribute, expected boolean but got " + flatAttr.getType());
                    valid = false;
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLAttribute x : getSdl().getAttributes()) {
                    if(x.getName().equals("id") || x.getName().equals("device-type") || x.getName().equals("flatten-areas"))
                        continue;
                    logger.warning(x.getOrigin(), "Unexpected attribute '" + x.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for(SDLTag t: getSdl().getChildren()) {
                if(MenuAreaBanner.matchTagName(t.getName())) {
                    // Uses the same && order, so every banner and every item is validated even
                    // when valid is already false.
                    valid = MenuAreaBanner.attach(t).tryValidate(logger) && valid;
                }
            }
            for(SDLTag t: getSdl().getChildren()) {
                if(MenuItem.matchTagName(t.getName())) {
                    valid = MenuItem.attach(t).tryValidate(logger) && valid;
                }
            }
            // Unknown child tags are only warnings and do not change the result.
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag t : getSdl().getChildren()) {
                    if(t.getName().equals("title"))
                        continue;
                    if(t.getName().equals("icon"))
                        continue;
                    if(t.getName().equals("customization"))
                        continue;
                    if(t.getName().equals("banner"))
                        continue;
                    if(t.getName().equals("import-area"))
                        continue;
                    if(t.getName().equals("area"))
                        continue;
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        /**
         * Returns null when the attribute is absent, so callers can tell unset from false.
         */
        public Boolean getFlatten() {

            SDLValue flatAttr = getSdl().getAttributeValue("flatten-areas");
            if(flatAttr == null) {
                return null;
            }
            return flatAttr.getBooleanValue();
        }

        /**
         * Null removes the attribute, which restores the unset state that getFlatten reports as
         * null.
         */
        public void setFlatten(Boolean value) {
            if(value == null) {
                getSdl().removeAttribute("flatten-areas");
            } else {
                getSdl().setAttribute(new SDLAttribute("flatten-areas", SDLValue.of(value.booleanValue())));
            }
        }

        public List<MenuAreaBanner> getBanners() {
            List<MenuAreaBanner> result = new ArrayList<MenuAreaBanner>();
            for(SDLTag value : getSdl().getChildren()) {
                if(MenuAreaBanner.matchTagName(value.getName()))
                    result.add(MenuAreaBanner.attach(value));
            }
            return result;
        }

        /**
         * Uses the same placement as setAnalysisColumns: the new banners take the slot of the
         * first old banner, or go at the end when there were none.
         */
        public void setBanners(List<MenuAreaBanner> banners) {

            int beginIndex = getSdl().getChildren().size();
            if(beginIndex > 0) {
                for(int i = beginIndex-1; i >=0 ;i--) {
                    if(MenuAreaBanner.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        beginIndex = i;
                    }
                }
            }
            int i = beginIndex;
            for(MenuAreaBanner value : banners) {
                getSdl().getChildren().add(i++, value.getSdl());
            }
        }
        /**
         * Index i counts banner children only. An out-of-range or negative i throws
         * SpectreInternalError.
         */
        public void bannersRemove(int i) {
            for(int x = 0;x < getSdl().getChildren().size(); x++) {
                if(MenuAreaBanner.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().remove(x);
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void bannersSet(int i, MenuAreaBanner bannersItem) {
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(MenuAreaBanner.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().set(x, bannersItem.getSdl());
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts banners only. An i equal to the banner count inserts right after the last banner,
         * and a larger or negative i throws.
         */
        public void bannersInsert(int i, MenuAreaBanner bannersItem) {
            int beginIndex = getSdl().getChildren().size()-1;
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(MenuAreaBanner.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().add(x, bannersItem.getSdl());
                        return;
                    }
                    beginIndex = x;
                    i--;
                }
            }
            if(i != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(beginIndex+1, bannersItem.getSdl());
        }
        /**
         * Inserts right after the last banner child, or at the end of the list when there is none.
         */
        public void bannersAppend(MenuAreaBanner bannersItem) {
            int beginIndex = getSdl().getChildren().size()-1;
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(MenuAreaBanner.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-x).getName())) {
                    beginIndex = getSdl().getChildren().size()-1-x;
                    break;
                }
            }
            getSdl().getChildren().add(beginIndex+1, bannersItem.getSdl());
        }
        public void bannersAppend() {
            bannersAppend(new MenuAreaBanner());
        }


        public List<MenuItem> getItems() {
            List<MenuItem> result = new ArrayList<MenuItem>();
            for(SDLTag value : getSdl().getChildren()) {
                if(MenuItem.matchTagName(value.getName()))
                    result.add(MenuItem.attach(value));
            }
            return result;
        }

        /**
         * Uses the same placement as setAnalysisColumns, applied to children matched by
         * MenuItem.matchTagName.
         */
        public void setItems(List<MenuItem> itemss) {

            int beginIndex = getSdl().getChildren().size();
            if(beginIndex > 0) {
                for(int i = beginIndex-1; i >=0 ;i--) {
                    if(MenuItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        beginIndex = i;
                    }
                }
            }
            int i = beginIndex;
            for(MenuItem value : itemss) {
                getSdl().getChildren().add(i++, value.getSdl());
            }
        }
        /**
         * Index i counts MenuItem children only. An out-of-range or negative i throws
         * SpectreInternalError.
         */
        public void itemsRemove(int i) {
            for(int x = 0;x < getSdl().getChildren().size(); x++) {
                if(MenuItem.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().remove(x);
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void itemsSet(int i, MenuItem itemsItem) {
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(MenuItem.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().set(x, itemsItem.getSdl());
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts MenuItem children only. An i equal to their count inserts after the last one, and
         * a larger or negative i throws.
         */
        public void itemsInsert(int i, MenuItem itemsItem) {
            int beginIndex = getSdl().getChildren().size()-1;
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(MenuItem.matchTagName(getSdl().getChildren().get(x).getName())) {
                    if(i == 0) {
                        getSdl().getChildren().add(x, itemsItem.getSdl());
                        return;
                    }
                    beginIndex = x;
                    i--;
                }
            }
            if(i != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(beginIndex+1, itemsItem.getSdl());
        }
        /**
         * Inserts right after the last MenuItem child, or at the end of the list when there is
         * none.
         */
        public void itemsAppend(MenuItem itemsItem) {
            int beginIndex = getSdl().getChildren().size()-1;
            for(int x = 0; x < getSdl().getChildren().size(); x++) {
                if(MenuItem.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-x).getName())) {
                    beginIndex = getSdl().getChildren().size()-1-x;
                    break;
                }
            }
            getSdl().getChildren().add(beginIndex+1, itemsItem.getSdl());
        }


        protected MenuArea(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class MenuAreaBanner extends TagBase {
        public static final String TAG_NAME = "banner";

        public static boolean matchTagName(String name) {
            if(name.equals(TAG_NAME))
                return true;

            return false;
        }

        public static MenuAreaBanner attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new MenuAreaBanner(sdl);

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public MenuAreaBanner clone() {
            return attach(new SDLTag(getSdl()));
        }

        public MenuAreaBanner(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public MenuAreaBanner() {
            this(Origin.empty());

        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // The image value is optional. When present, only the first value is type-checked.
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    logger.error(value.getOrigin(), "Invalid type for 'image' value, expected string but got " + value.getType());
                    valid = false;
                }
            }
            SDLValue retinaAttr = getSdl().getAttributeValue("retina");
            if(retinaAttr != null) {
                if(retinaAttr.getType() != SDLValueType.SDL_BOOLEAN) {
                    logger.error(retinaAttr.getOrigin(), "Invalid type for 'retina' attribute, expected boolean but got " + retinaAttr.getType());
                    valid = false;
                }
            }
            SDLValue orientationAttr = getSdl().getAttributeValue("orientation");
            if(orientationAttr != null) {
                if(orientationAttr.getType() != SDLValueType.SDL_STRING) {
                    logger.error(orientationAttr.getOrigin(), "Invalid type for 'orientation' attribute, expected string but got " + orientationAttr.getType());
                    valid = false;
                }
            }
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLAttribute x : getSdl().getAttributes()) {
                    if(x.getName().equals("retina"))
                        continue;
                    if(x.getName().equals("orientation"))
                        continue;
                    logger.warning(x.getOrigin(), "Unexpected attribute '" + x.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Banners take no child tags. Every child draws a warning, but validity is unaffected.
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        /**
         * Returns null when the banner has no image value.
         */
        public String getImage(ParameterContext pc) {
            if(getSdl().getValues().size() <= 0)
                return null;
            if (pc != null) {
                return pc.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            }
            return getSdl().getValues().get(0).getStringValue();
        }
        public String getImage() {
            return getImage(null);
        }

        /**
         * Drops every existing value before adding, so the banner ends with at most one value, and
         * null leaves it with no image.
         */
        public void setImage(String name) {

            while(getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if(name != null)
                getSdl().getValues().add(SDLValue.of(name));
        }

        public Boolean getRetina() {

            SDLValue retinaAttr = getSdl().getAttributeValue("retina");
            if(retinaAttr == null) {
                return null;
            }
            return retinaAttr.getBooleanValue();
        }

        /**
         * Null removes the attribute, and getRetina then returns null.
         */
        public void setRetina(Boolean value) {
            if(value == null) {
                getSdl().removeAttribute("retina");
            } else {
                getSdl().setAttribute(new SDLAttribute("retina", SDLValue.of(value.booleanValue())));
            }
        }

        /**
         * Returns null when the attribute is absent. Otherwise the string goes through the
         * ParameterContext when one is given.
         */
        public String getOrientation(ParameterContext pc) {

            SDLValue orientationAttr = getSdl().getAttributeValue("orientation");
            if(orientationAttr == null) {
                return null;
            }
            if (pc != null) {
                return pc.apply(orientationAttr.getOrigin(),orientationAttr.getStringValue());
            }
            return orientationAttr.getStringValue();
        }

        public String getOrientation() {
            return getOrientation(null);

        }

        /**
         * Null removes the attribute, and getOrientation then returns null.
         */
        public void setOrientation(String value) {
            if(value == null) {
                getSdl().removeAttribute("orientation");
            } else {
                getSdl().setAttribute(new SDLAttribute("orientation", SDLValue.of(value)));
            }
        }


        protected MenuAreaBanner(SDLTag sdl) {
            super(sdl);
        }
    }
}
