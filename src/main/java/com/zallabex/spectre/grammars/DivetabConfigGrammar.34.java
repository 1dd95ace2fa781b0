package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar {

    // Tag grammar:
    // tag hide-legend { }
    public static class HideLegend extends TagBase {

        public static final String TAG_NAME = "hide-legend";

        /**
         * Use this when there is no source position to report.
         */
        public HideLegend() {
            this(Origin.empty());
        }

        /**
         * Sets the tag name on the SDL tag built by the superclass, so a new instance already
         * passes attach and matchTagName.
         */
        public HideLegend(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-legend");
        }

        /**
         * Throws SDLError, carrying the tag's origin, for any other tag name.
         */
        public static HideLegend attach(SDLTag tag) {
            if (tag.getName().equals("hide-legend"))
                return new HideLegend(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'hide-legend'");
        }

        @Override
        public HideLegend clone() {
            return HideLegend.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("hide-legend"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Extra values make the tag invalid, while attributes and children only log warnings
            // and leave valid unchanged.
            if (getSdl().getName().equals("hide-legend")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("hide-legend")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("hide-legend")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected HideLegend(SDLTag tag) {
            super(tag);
        }

    }

    // Tag grammar:
    // tag hide-menu-open-prodiver { }
    public static class HideOpenProdiver extends SiteCustomizationItem {

        public static final String TAG_NAME = "hide-menu-open-prodiver";

        public HideOpenProdiver() {
            this(Origin.empty());
        }

        public HideOpenProdiver(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-menu-open-prodiver");
        }

        public static HideOpenProdiver attach(SDLTag tag) {
            if (tag.getName().equals("hide-menu-open-prodiver"))
                return new HideOpenProdiver(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'hide-menu-open-prodiver'");
        }

        @Override
        public HideOpenProdiver clone() {
            return HideOpenProdiver.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("hide-menu-open-prodiver"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // super.tryValidate stays on the left of && so it always runs and logs its messages,
            // whatever valid already holds.
            valid = super.tryValidate(logger) && valid;
            if (getSdl().getName().equals("hide-menu-open-prodiver")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("hide-menu-open-prodiver")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("hide-menu-open-prodiver")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected HideOpenProdiver(SDLTag tag) {
            super(tag);
        }

    }

    // Tag grammar:
    // tag hide-quickviews { }
    public static class HideQuickviews extends TagBase {

        public static final String TAG_NAME = "hide-quickviews";

        public HideQuickviews() {
            this(Origin.empty());
        }

        public HideQuickviews(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hide-quickviews");
        }

        public static HideQuickviews attach(SDLTag tag) {
            if (tag.getName().equals("hide-quickviews"))
                return new HideQuickviews(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'hide-quickviews'");
        }

        @Override
        public HideQuickviews clone() {
            return HideQuickviews.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("hide-quickviews"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("hide-quickviews")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("hide-quickviews")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("hide-quickviews")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected HideQuickviews(SDLTag tag) {
            super(tag);
        }

    }

    // Tag grammar:
    // tag icon-button {
    //     value path string
    //     attr title string
    //     tag import-area
    // }
    public static class IconButton extends TagBase {

        public static final String TAG_NAME = "icon-button";

        public IconButton(String path, String title, ImportArea area) {
            this(Origin.empty(), path, title, area);
        }

        /**
         * The order of the value, the title attribute and the area child follows the tag grammar
         * above.
         */
        public IconButton(Origin origin, String path, String title, ImportArea area) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("icon-button");
            gen.addValue(SDLValue.of(path));
            gen.addAttribute("title", SDLValue.of(title));
            gen.addChild(area.getSdl());
        }

        /**
         * A 'self-service' tag is handed to SelfServiceButton, so the object returned may be that
         * type rather than a plain IconButton.
         */
        public static IconButton attach(SDLTag tag) {
            if (tag.getName().equals("icon-button"))
                return new IconButton(tag);
            if (SelfServiceButton.matchTagName(tag.getName()))
                return SelfServiceButton.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'icon-button', 'self-service'");
        }

        /**
         * Reattaching a new SDLTag built from this one keeps the runtime type, so a 'self-service'
         * tag clones as SelfServiceButton.
         */
        @Override
        public IconButton clone() {
            return IconButton.attach(new SDLTag(getSdl()));
        }

        /**
         * Also accepts 'self-service', which attach hands to SelfServiceButton.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("icon-button"))
                return true;
            if (name.equals("self-service"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if ((value.getType() != SDLValueType.SDL_STRING)) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // The value count, unknown attributes and unknown children are only checked for
            // 'icon-button' itself. A 'self-service' tag skips these checks here but still needs a
            // string path value, a string title and an 'import-area'.
            if (getSdl().getName().equals("icon-button")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            SDLValue title = getSdl().getAttributeValue("title");
            if (title != null) {
                if ((title.getType() != SDLValueType.SDL_STRING)) {
                    valid = false;
                    logger.error(title.getOrigin(), "Invalid type for 'title' attribute, expected string but got " + title.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Missing 'title' attribute for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("icon-button")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("title"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean areaSeen = false;
            // Every 'import-area' child is validated, duplicates included, so errors inside an
            // extra one still fail the tag. Being a duplicate only logs a warning.
            for (SDLTag tag : getSdl().getChildren()) {
                if (ImportArea.matchTagName(tag.getName())) {
                    valid = ImportArea.attach(tag).tryValidate(logger) && valid;
                    if (areaSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'import-area' tag");
                        continue;
                    } else {
                        areaSeen = true;
                    }
                }
            }
            if (!areaSeen) {
                valid = false;
                logger.error(getOrigin(), "Missing 'import-area' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("icon-button")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("import-area"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Reads value 0 without a check, so it relies on the tag having passed tryValidate. A null
         * ctx returns the raw string. Otherwise ctx.apply gets the value's origin along with the
         * string.
         */
        public String getPath(ParameterContext ctx) {
            return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getPath() {
            return getPath(null);
        }

        /**
         * Overwrites value 0, so a path value must already exist.
         */
        public void setPath(String path) {
            getSdl().getValues().set(0, SDLValue.of(path));
        }

        /**
         * Relies on the 'title' attribute being present, as tryValidate requires.
         */
        public String getTitle(ParameterContext ctx) {
            SDLValue attr = getSdl().getAttributeValue("title");
            return (ctx != null) ? ctx.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
        }

        public String getTitle() {
            return getTitle(null);
        }

        public void setTitle(String title) {
            getSdl().setAttribute(new SDLAttribute("title", SDLValue.of(title)));
        }

        /**
         * Returns the first 'import-area' child. A tag without one breaks the grammar, so this is
         * an internal error rather than an SDLError.
         */
        public ImportArea getArea() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ImportArea.matchTagName(tag.getName()))
                  return ImportArea.attach(tag);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Every 'import-area' child is removed, walking backwards so removals never shift indices
         * still to be checked. idx ends at the lowest removed position, so the new area takes the
         * first old one's place, or is appended when none existed. Example: [a, import-area, b,
         * import-area] removes index 3, then index 1, and gives [a, new, b].
         */
        public void setArea(ImportArea area) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    if (ImportArea.matchTagName(getSdl().getChildren().get(i).getName())) {
                      getSdl().getChildren().remove(i);
                      idx = i;
                    }
                }
            }
            getSdl().getChildren().add(idx, area.getSdl());
        }

        protected IconButton(SDLTag tag) {
            super(tag);
        }

    }

}
