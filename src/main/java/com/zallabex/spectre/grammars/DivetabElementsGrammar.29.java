package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
    /**
     * Grammar node for a "diveport-area" tag. It needs exactly one "url" child, accepts optional
     * "short-url", "page" and "external-browser" children, and allows only the "id" attribute.
     */
    public static class DiveportArea extends Area {
        public static final String TAG_NAME = "diveport-area";

        /**
         * Builds the tag with its one required "url" child, so a freshly built area passes the
         * missing-url check.
         */
        public DiveportArea(String id, String url) {
            this(Origin.empty(), id, url);
        }

        public DiveportArea(Origin origin, String id, String url) {
            super(origin, id);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild("url").addValue(SDLValue.of(url));
        }

        /**
         * Exact, case-sensitive match against TAG_NAME.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        /**
         * Throws SDLError for any other tag name, so callers should check matchTagName first.
         */
        public static DiveportArea attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveportArea(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', " + "expected '" + TAG_NAME + "'");
        }

        @Override
        public DiveportArea clone() {
            // Goes through attach, so the tag name is checked again.
            return attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from the superclass result, so errors found there keep the area invalid.
            boolean valid = super.tryValidate(logger);

            // The area tag itself must carry no values; any value at all is an error.
            if (getSdl().getName().equals(TAG_NAME) && !(getSdl().getValues().size() == 0)) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // These warnings apply only when the tag is named TAG_NAME.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("id")) {
                        continue;
                    }

                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean url = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("url")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    // A duplicate is only a warning and does not change valid. getUrl reads the
                    // first one.
                    if (url) {
                        logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
                    }

                    url = true;
                    continue;
                }
            }
            // "url" is the only required child. The "short-url", "page" and "external-browser"
            // checks below log nothing when the child is absent.
            if (!url) {
                valid = false;
                logger.error(getOrigin(), "Missing 'url' tag in '" + getSdl().getName() + "'");
            }

            boolean shortUrl = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("short-url")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    if (shortUrl) {
                        logger.warning(tag.getOrigin(), "Duplicate 'short-url' tag");
                    }

                    shortUrl = true;
                    continue;
                }
            }

            boolean page = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("page")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    if (page) {
                        logger.warning(tag.getOrigin(), "Duplicate 'page' tag");
                    }

                    page = true;
                    continue;
                }
            }

            boolean externalBrowser = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ExternalBrowser.matchTagName(tag.getName())) {
                    // The child's tryValidate is called before "&& valid" so that it still runs
                    // and logs after valid has already turned false.
                    valid = ExternalBrowser.attach(tag).tryValidate(logger) && valid;

                    if (externalBrowser) {
                        logger.warning(tag.getOrigin(), "Duplicate 'external-browser' tag");
                    }

                    externalBrowser = true;
                    continue;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // "title" and "customization" are allowed here but are not checked in this
                    // method. Any other child only draws a warning.
                    if (name.equals("title") || name.equals("customization") || name.equals("url") || name.equals("short-url") || name.equals("page") || name.equals("external-browser")) {
                        continue;
                    }

                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Needs a tag that passed validation. With no "url" child it throws SpectreInternalError,
         * and a "url" child with no values fails at get(0). With a context, the string and its
         * origin go through context.apply. With null, the raw string is returned.
         */
        public String getUrl(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("url")) {
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }

            throw new SpectreInternalError("Invalid tag state");
        }

        public String getUrl() {
            return getUrl(null);
        }

        public void setUrl(String url) {
            // Remove existing tags; the new one goes where the first of them was, or at the end
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                // Scanning backward keeps remove(i) from shifting indices not yet visited, and pos
                // ends at the lowest match. Example: children [title, url, page, url] are removed
                // at 3 and then 1, pos ends at 1, and the result is [title, url, page].
                for (int i = pos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("url")) {
                        getSdl().getChildren().remove(i);

                        pos = i;
                    }
                }
            }

            SDLValue value = SDLValue.of(url);
            SDLGen gen = new SDLGen(value.getOrigin(), "url");
            gen.addValue(value);

            getSdl().getChildren().add(pos, gen.get());
        }

        /**
         * Returns null when there is no "short-url" child. If the child is present but has no
         * values, get(0) still fails.
         */
        public String getShortUrl(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("short-url")) {
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }

            return null;
        }

        public String getShortUrl() {
            return getShortUrl(null);
        }

        public void setShortUrl(String url) {
            // This is the same replace-in-place pattern as setUrl. Every "short-url" child is
            // removed, and pos ends at the first one's index, or at the list size if there was
            // none.
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("short-url")) {
                        getSdl().getChildren().remove(i);

                        pos = i;
                    }
                }
            }

            // Null only removes, leaving no "short-url" child.
            if (url != null) {
                SDLValue value = SDLValue.of(url);
                SDLGen gen = new SDLGen(value.getOrigin(), "short-url");
                gen.addValue(value);

                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * Returns null when there is no "page" child. Here "page" is a plain string child, not a
         * DiveportPage.
         */
        public String getPage(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("page")) {
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }

            return null;
        }

        public String getPage() {
            return getPage(null);
        }

        public void setPage(String page) {
            // Every "page" child is removed, and the new one takes the first one's index, or goes
            // at the end.
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("page")) {
                        getSdl().getChildren().remove(i);

                        pos = i;
                    }
                }
            }

            // Null only removes the page.
            if (page != null) {
                SDLValue value = SDLValue.of(page);
                SDLGen gen = new SDLGen(value.getOrigin(), "page");
                gen.addValue(value);

                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * Returns the first matching child, or null when there is none.
         */
        public ExternalBrowser getExternalBrowser() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ExternalBrowser.matchTagName(tag.getName())) {
                    return ExternalBrowser.attach(tag);
                }
            }

            return null;
        }

        public void setExternalBrowser(ExternalBrowser browser) {
            // Every external-browser child is removed, and the new one takes the first one's
            // index, or goes at the end.
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i) {
                    if (ExternalBrowser.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);

                        pos = i;
                    }
                }
            }

            // Null only removes the external browser.
            if (browser != null) {
                getSdl().getChildren().add(pos, browser.getSdl());
            }
        }

        protected DiveportArea(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Grammar node for a "page" tag. It holds an optional string value and an optional "column"
     * string attribute, and has no children.
     */
    public static class DiveportPage extends TagBase {
        public static final String TAG_NAME = "page";

        public DiveportPage() {
            this(Origin.empty());
        }

        public DiveportPage(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        public static DiveportPage attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveportPage(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', " + "expected '" + TAG_NAME + "'");
        }

        @Override
        public DiveportPage clone() {
            return attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The superclass is not consulted, so the result comes only from the checks below.
            boolean valid = true;

            // A missing value is allowed. Only the first value's type is checked, and extra values
            // are not reported.
            if (!(getSdl().getValues().size() <= 0)) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'page' value, expected string but got " + value.getType());
                }
            }

            SDLValue column = getSdl().getAttributeValue("column");
            if (column != null && column.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(column.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + column.getType());
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("column")) {
                        continue;
                    }

                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // A page takes no children, so every child draws a warning. Warnings do not change
            // valid.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Returns null when the tag has no value.
         */
        public String getPage(ParameterContext context) {
            if (getSdl().getValues().size() <= 0) {
                return null;
            }

            SDLValue value = getSdl().getValues().get(0);
            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getPage() {
            return getPage(null);
        }

        public void setPage(String page) {
            // Clears every value, so after the call the tag holds at most one.
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            if (page != null) {
                getSdl().getValues().add(SDLValue.of(page));
            }
        }

        /**
         * Returns null when the attribute is absent.
         */
        public String getPageColumn(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null) {
                return null;
            }

            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getPageColumn() {
            return getPageColumn(null);
        }

        public void setPageColumn(String column) {
            // Null removes the attribute instead of storing an empty value.
            if (column == null) {
                getSdl().removeAttribute("column");
            }
            else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
            }
        }

        protected DiveportPage(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Grammar node for a "diveport" link reference. It needs exactly one "url" child, accepts an
     * optional DiveportPage child, and allows no values or attributes.
     */
    public static class DiveportReference extends LinkReference {
        public static final String TAG_NAME = "diveport";

        public DiveportReference(String url) {
            this(Origin.empty(), url);
        }

        public DiveportReference(Origin origin, String url) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild("url").addValue(SDLValue.of(url));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        public static DiveportReference attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveportReference(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', " + "expected '" + TAG_NAME + "'");
        }

        @Override
        public DiveportReference clone() {
            // Goes through attach, so the tag name is checked again.
            return attach(new SDLTag(getSdl()));
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME) && !(getSdl().getValues().size() == 0)) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // No attribute is allowed on this tag, so each one draws a warning.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean url = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("url")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    if (url) {
                        logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
                    }

                    url = true;
                    continue;
                }
            }
            // A missing "url" is an error, while the "page" child below is optional.
            if (!url) {
                valid = false;
                logger.error(getOrigin(), "Missing 'url' tag in '" + getSdl().getName() + "'");
            }

            boolean page = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveportPage.matchTagName(tag.getName())) {
                    // The page's own tryValidate is called first so that it still logs when valid
                    // is already false.
                    valid = DiveportPage.attach(tag).tryValidate(logger) && valid;

                    if (page) {
                        logger.warning(tag.getOrigin(), "Duplicate 'page' tag");
                    }

                    page = true;
                    continue;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Only "url" and "page" are expected. Anything else draws a warning without
                    // changing valid.
                    if (name.equals("url") || name.equals("page")) {
                        continue;
                    }

                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Needs a tag that passed validation. With no "url" child it throws SpectreInternalError,
         * and a "url" child with no values fails at get(0).
         */
        public String getUrl(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("url")) {
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }

            throw new SpectreInternalError("Invalid tag state");
        }

        public String getUrl() {
            return getUrl(null);
        }

        public void setUrl(String url) {
            // Remove existing tags; the new one goes where the first of them was, or at the end
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                // Backward removal keeps lower indices stable, so pos ends at the index of the
                // first "url" child.
                for (int i = pos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("url")) {
                        getSdl().getChildren().remove(i);

                        pos = i;
                    }
                }
            }

            SDLValue value = SDLValue.of(url);
            SDLGen gen = new SDLGen(value.getOrigin(), "url");
            gen.addValue(value);

            getSdl().getChildren().add(pos, gen.get());
        }

        /**
         * Returns the first "page" child, or null when there is none.
         */
        public DiveportPage getPage() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveportPage.matchTagName(tag.getName())) {
                    return DiveportPage.attach(tag);
                }
            }

            return null;
        }

        public void setPage(DiveportPage page) {
            // Every "page" child is removed, and the new one takes the first one's index, or goes
            // at the end.
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i) {
                    if (DiveportPage.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);

                        pos = i;
                    }
                }
            }

            // Null only removes the page.
            if (page != null) {
                getSdl().getChildren().add(pos, page.getSdl());
            }
        }

        protected DiveportReference(SDLTag sdl) {
            super(sdl);
        }
    }
}
