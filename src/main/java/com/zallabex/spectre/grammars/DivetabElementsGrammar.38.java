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

public class DivetabElementsGrammar {

    // @brick(measure)@
    public static class MeasureDefinition extends TagBase {

        public static final String TAG_NAME = "measure";

        public MeasureDefinition(String name) {
            this(Origin.empty(), name);
        }

        public MeasureDefinition(Origin origin, String name) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("measure");
            {
                // The name becomes the only value, matching tryValidate's rule of exactly one
                // string value.
                gen.addValue(SDLValue.of(name));
            }
        }

        /**
         * Only the tag name is checked here; the values, attributes and children still need
         * tryValidate.
         */
        public static MeasureDefinition attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MeasureDefinition(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
         * Builds a new SDLTag from this one and goes through attach, which checks the tag name
         * again.
         */
        public MeasureDefinition clone()
        {
            var tag = new SDLTag(getSdl());
            return MeasureDefinition.attach(tag);
        }

        public static boolean matchTagName(String tagName) {
            return (tagName.equals("measure"));
        }

        /**
         * Errors make the result false, while warnings about unexpected attributes or tags are
         * only logged and leave it unchanged. There must be exactly one value, and it must be a
         * string.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean fine = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    fine = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                fine = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("measure") && getSdl().getValues().size() > 1) {
                fine = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            {
                var value = getSdl().getAttributeValue("stamp-book");
                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
                    fine = false;
                    logger.error(value.getOrigin(), "Invalid type for 'stamp-book' attribute, expected string but got " + value.getType());
                }
            }
            if (getSdl().getName().equals("measure")) {
                for (var attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("stamp-book")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (var tag : getSdl().getChildren()) {
                if (AnalysisColumn.matchTagName(tag.getName())) {
                    AnalysisColumn brick = AnalysisColumn.attach(tag);
                    // tryValidate is called before the && so every child is checked and logs its
                    // own errors even after fine is already false. Swapping the operands would
                    // skip those children.
                    fine = brick.tryValidate(logger) && fine;
                }
            }
            if (getSdl().getName().equals("measure")) {
                for (var tag : getSdl().getChildren()) {
                    if (tag.getName().equals("analysis-column")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return fine;
        }

        public String getName(ParameterContext ctx) {
            // Reads the first value without checking that it exists, so the tag must have passed
            // validation. With a null context the raw string is returned; otherwise ctx.apply also
            // receives the value's origin.
            return (ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
        }

        public String getName() {
            return getName(null);
        }

        public void setName(String value) {
            // Replaces the first value and never adds one, so the tag must already hold a value.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public String getStampBook(ParameterContext ctx) {
            var value = getSdl().getAttributeValue("stamp-book");
            return (value == null ? null : (ctx != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue()));
        }

        public String getStampBook() {
            return getStampBook(null);
        }

        /**
         * null removes the attribute rather than storing a null value.
         */
        public void setStampBook(String value) {
            if (value == null) {
                getSdl().removeAttribute("stamp-book");
            } else {
                getSdl().setAttribute(new SDLAttribute("stamp-book", SDLValue.of(value)));
            }
        }

        public List<AnalysisColumn> getAnalysisColumns() {
            var list = new ArrayList<AnalysisColumn>();
            for (var tag : getSdl().getChildren()) {
                if (AnalysisColumn.matchTagName(tag.getName())) {
                    list.add(AnalysisColumn.attach(tag));
                }
            }
            return list;
        }

        /**
         * Replaces every analysis-column child while keeping the group in its old place. Matches
         * are removed back to front so the earlier indices stay valid, and pos ends at the first
         * removed index. For children [a, col, b, col] both cols go and pos is 1, so new items x
         * and y give [a, x, y, b]. With no existing match the items go at the end. An empty list
         * only removes the old ones.
         */
        public void setAnalysisColumns(List<AnalysisColumn> value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (var item : value) {
                getSdl().getChildren().add(pos++, item.getSdl());
            }
        }

        /**
         * index counts only analysis-column children; other children are skipped without using up
         * an index. A negative index never reaches zero, so it falls through to the throw, as does
         * an index past the count.
         */
        public void analysisColumnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Uses the same counting as analysisColumnsRemove. The chosen analysis-column is swapped
         * in place and keeps its position among the other children.
         */
        public void analysisColumnsSet(int index, AnalysisColumn value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only analysis-column children, not all children. An index equal to the
         * current count puts the tag right after the last match. pos starts at size - 1 so that
         * with no matches and index 0 the tag lands at the end. For [t, col, col, u] and index 2
         * the tag goes to position 3. A larger or negative index throws.
         */
        public void analysisColumnsInsert(int index, AnalysisColumn value) {
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (AnalysisColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    pos = i;
                    index--;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(pos + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts right after the last analysis-column so the group stays together; the backward
         * scan stops at the first match from the end. With no match pos stays size - 1 and the tag
         * is appended. On an empty child list pos is -1, so the tag goes to position 0.
         */
        public void analysisColumnsAppend(AnalysisColumn value) {
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int revi = getSdl().getChildren().size() - 1 - i;
                if (AnalysisColumn.matchTagName(getSdl().getChildren().get(revi).getName())) {
                    pos = revi;
                    break;
                }
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        public void analysisColumnsAppend(String value) {
            analysisColumnsAppend(new AnalysisColumn(value));
        }

        protected MeasureDefinition(SDLTag tag) {
            super(tag);
        }
    }
    // @brick(measure)@

    // @brick(menu-area)@
    public static class MenuArea extends Area {

        public static final String TAG_NAME = "menu-area";

        public MenuArea(String title) {
            this(Origin.empty(), title);
        }

        public MenuArea(Origin origin, String title) {
            super(origin, title);
            var gen = new SDLGen(getSdl());
            gen.setName("menu-area");
        }

        public static MenuArea attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MenuArea(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public MenuArea clone()
        {
            var tag = new SDLTag(getSdl());
            return MenuArea.attach(tag);
        }

        public static boolean matchTagName(String tagName) {
            return (tagName.equals("menu-area"));
        }

        public boolean tryValidate(TagLogger logger) {
            // Starts from the base Area result so its errors still make this method return false.
            boolean fine = super.tryValidate(logger);
            if (getSdl().getName().equals("menu-area") && getSdl().getValues().size() > 0) {
                fine = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("menu-area")) {
                for (var attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("id")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {
                // moreThanOne becomes true once one banner has been seen. Each further banner only
                // gets a warning, and getBanner returns the first one.
                boolean moreThanOne = false;
                for (var tag : getSdl().getChildren()) {
                    if (MenuBanner.matchTagName(tag.getName())) {
                        MenuBanner brick = MenuBanner.attach(tag);
                        fine = brick.tryValidate(logger) && fine;
                        if (moreThanOne) {
                            logger.warning(tag.getOrigin(), "Duplicate 'banner' tag");
                        } else {
                            moreThanOne = true;
                        }
                    }
                }
            }
            for (var tag : getSdl().getChildren()) {
                if (MenuItem.matchTagName(tag.getName())) {
                    MenuItem brick = MenuItem.attach(tag);
                    fine = brick.tryValidate(logger) && fine;
                }
            }
            // title and customization children are accepted here, but this method does not
            // validate them itself.
            if (getSdl().getName().equals("menu-area")) {
                for (var tag : getSdl().getChildren()) {
                    var tagName = tag.getName();
                    if (tagName.equals("title") || tagName.equals("customization") || tagName.equals("banner") || tagName.equals("item")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return fine;
        }

        public MenuBanner getBanner() {
            for (var tag : getSdl().getChildren()) {
                if (MenuBanner.matchTagName(tag.getName())) {
                    return MenuBanner.attach(tag);
                }
            }
            return null;
        }

        /**
         * Removes every banner, then puts the new one where the first old one was, or at the end
         * if there was none. Passing null leaves the area with no banner.
         */
        public void setBanner(MenuBanner value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (MenuBanner.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }

        public List<MenuItem> getItems() {
            var list = new ArrayList<MenuItem>();
            for (var tag : getSdl().getChildren()) {
                if (MenuItem.matchTagName(tag.getName())) {
                    list.add(MenuItem.attach(tag));
                }
            }
            return list;
        }

        /**
         * Follows the same replacement rule as setAnalysisColumns. Old item tags are dropped and
         * the new ones take the place of the first old one, or go at the end.
         */
        public void setItems(List<MenuItem> value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (MenuItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (var item : value) {
                getSdl().getChildren().add(pos++, item.getSdl());
            }
        }

        public void itemsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MenuItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void itemsSet(int index, MenuItem value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MenuItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Works like analysisColumnsInsert, but counts only item children.
         */
        public void itemsInsert(int index, MenuItem value) {
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MenuItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    pos = i;
                    index--;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(pos + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Works like analysisColumnsAppend, placing the tag after the last item child, or at the
         * end if there is none.
         */
        public void itemsAppend(MenuItem value) {
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int revi = getSdl().getChildren().size() - 1 - i;
                if (MenuItem.matchTagName(getSdl().getChildren().get(revi).getName())) {
                    pos = revi;
                    break;
                }
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        public void itemsAppend(String value) {
            itemsAppend(new MenuItem(value));
        }

        protected MenuArea(SDLTag tag) {
            super(tag);
        }
    }
    // @brick(menu-area)@

    // @brick(banner)@
    public static class MenuBanner extends TagBase {

        public static final String TAG_NAME = "banner";

        public MenuBanner(MenuBannerLandscape landscape, MenuBannerPortrait portrait) {
            this(Origin.empty(), landscape, portrait);
        }

        /**
         * tryValidate requires both children. landscape is added before portrait, and neither
         * argument may be null because getSdl() is called on each.
         */
        public MenuBanner(Origin origin, MenuBannerLandscape landscape, MenuBannerPortrait portrait) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("banner");
            {
                gen.addChild(landscape.getSdl());
            }
            {
                gen.addChild(portrait.getSdl());
            }
        }

        public static MenuBanner attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MenuBanner(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public MenuBanner clone()
        {
            var tag = new SDLTag(getSdl());
            return MenuBanner.attach(tag);
        }

        public static boolean matchTagName(String tagName) {
            return (tagName.equals("banner"));
        }

        public boolean tryValidate(TagLogger logger) {
            boolean fine = true;
            if (getSdl().getName().equals("banner") && getSdl().getValues().size() > 0) {
                fine = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("banner")) {
                for (var attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {
                boolean moreThanOne = false;
                for (var tag : getSdl().getChildren()) {
                    if (MenuBannerLandscape.matchTagName(tag.getName())) {
                        MenuBannerLandscape brick = MenuBannerLandscape.attach(tag);
                        fine = brick.tryValidate(logger) && fine;
                        if (moreThanOne) {
                            logger.warning(tag.getOrigin(), "Duplicate 'landscape' tag");
                        } else {
                            moreThanOne = true;
                        }
                    }
                }
                // landscape is required: having none is an error, while a second one is only a
                // warning. The block below applies the same rule to portrait.
                if (!moreThanOne) {
                    fine = false;
                    logger.error(getOrigin(), "Missing 'landscape' tag in '" + getSdl().getName() + "'");
                }
            }
            {
                boolean moreThanOne = false;
                for (var tag : getSdl().getChildren()) {
                    if (MenuBannerPortrait.matchTagName(tag.getName())) {
                        MenuBannerPortrait brick = MenuBannerPortrait.attach(tag);
                        fine = brick.tryValidate(logger) && fine;
                        if (moreThanOne) {
                            logger.warning(tag.getOrigin(), "Duplicate 'portrait' tag");
                        } else {
                            moreThanOne = true;
                        }
                    }
                }
                if (!moreThanOne) {
                    fine = false;
                    logger.error(getOrigin(), "Missing 'portrait' tag in '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("banner")) {
                for (var tag : getSdl().getChildren()) {
                    var tagName = tag.getName();
                    if (tagName.equals("landscape") || tagName.equals("portrait")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return fine;
        }

        /**
         * Throws instead of returning null, since validation treats a missing landscape as an
         * error.
         */
        public MenuBannerLandscape getLandscape() {
            for (var tag : getSdl().getChildren()) {
                if (MenuBannerLandscape.matchTagName(tag.getName())) {
                    return MenuBannerLandscape.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces all landscape tags like setBanner does, but value must not be null because
         * value.getSdl() is always called.
         */
        public void setLandscape(MenuBannerLandscape value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (MenuBannerLandscape.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            getSdl().getChildren().add(pos, value.getSdl());
        }

        public MenuBannerPortrait getPortrait() {
            for (var tag : getSdl().getChildren()) {
                if (MenuBannerPortrait.matchTagName(tag.getName())) {
                    return MenuBannerPortrait.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Follows the same rule as setLandscape, applied to portrait tags; null is not allowed.
         */
        public void setPortrait(MenuBannerPortrait value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (MenuBannerPortrait.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            getSdl().getChildren().add(pos, value.getSdl());
        }

        protected MenuBanner(SDLTag tag) {
            super(tag);
        }
    }
    // @brick(banner)@

    // @brick(landscape)@
    public static class MenuBannerLandscape extends TagBase {

        public static final String TAG_NAME = "landscape";

        public MenuBannerLandscape(String id, boolean isRetina) {
            this(Origin.empty(), id, isRetina);
        }

        public MenuBannerLandscape(Origin origin, String id, boolean isRetina) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("landscape");
            {
                gen.addValue(SDLValue.of(id));
            }
            {
                gen.addAttribute("retina", SDLValue.of(isRetina));
            }
        }

        public static MenuBannerLandscape attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MenuBannerLandscape(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public MenuBannerLandscape clone()
        {
            var tag = new SDLTag(getSdl());
            return MenuBannerLandscape.attach(tag);
        }

        public static boolean matchTagName(String tagName) {
            return (tagName.equals("landscape"));
        }

        public boolean tryValidate(TagLogger logger) {
            boolean fine = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    fine = false;
                    logger.error(value.getOrigin(), "Invalid type for 'id' value, expected string but got " + value.getType());
                }
            } else {
                fine = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("landscape") && getSdl().getValues().size() > 1) {
                fine = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            {
                var value = getSdl().getAttributeValue("retina");
                // A missing retina attribute is an error; it is never treated as false.
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                        fine = false;
                        logger.error(value.getOrigin(), "Invalid type for 'retina' attribute, expected boolean but got " + value.getType());
                    }
                } else {
                    fine = false;
                    logger.error(getOrigin(), "Missing 'retina' attribute for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("landscape")) {
                for (var attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("retina")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("landscape")) {
                for (var tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return fine;
        }

        public String getId(ParameterContext ctx) {
            return (ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
        }

        public String getId() {
            return getId(null);
        }

        public void setId(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * getAttributeValue gives null when retina is absent, so this call needs a validated tag.
         */
        public boolean getRetina() {
            return getSdl().getAttributeValue("retina").getBooleanValue();
        }

        public void setRetina(boolean value) {
            getSdl().setAttribute(new SDLAttribute("retina", SDLValue.of(value)));
        }

        protected MenuBannerLandscape(SDLTag tag) {
            super(tag);
        }
    }
    // @brick(landscape)@
}
