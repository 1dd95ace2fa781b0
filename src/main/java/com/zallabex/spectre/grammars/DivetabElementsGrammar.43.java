package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
    public static abstract class Page extends TagBase {
        /**
         * Every page built this way gets a single title child, so getTitle has a value to return
         * before any validation.
         */
        protected Page(Origin origin, String title) {
            super(origin);
            SDLGen tiTi = new SDLGen(getSdl());
            tiTi.addChild("title").addValue(SDLValue.of(title));
        }

        protected Page(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Dispatches on the tag name to the concrete page class; the first matching check wins,
         * and an unmatched name raises SDLError.
         */
        public static Page attach(SDLTag sdl) {
            if (AdHocPage.matchTagName(sdl.getName())) {
                return AdHocPage.attach(sdl);
            }
            if (AnalysisPage.matchTagName(sdl.getName())) {
                return AnalysisPage.attach(sdl);
            }
            if (CentralPage.matchTagName(sdl.getName())) {
                return CentralPage.attach(sdl);
            }
            if (CrossPage.matchTagName(sdl.getName())) {
                return CrossPage.attach(sdl);
            }
            if (OverviewPage.matchTagName(sdl.getName())) {
                return OverviewPage.attach(sdl);
            }
            if (ReportPage.matchTagName(sdl.getName())) {
                return ReportPage.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'ad-hoc-page', 'analysis-page', 'central-page', 'cross-page', 'dive-page', 'overview-page', 'report-page'");
        }

        /**
         * Copies the tag and goes back through attach, so the clone is the concrete page subclass
         * for its tag name rather than a bare Page.
         */
        public Page clone() {
            return Page.attach(new SDLTag(getSdl()));
        }

        /**
         * A switch on a String throws NullPointerException for a null name, so callers must pass a
         * non-null name.
         */
        public static boolean matchTagName(String name) {
            switch (name) {
                case "access-page":
                case "ad-hoc-page":
                case "analysis-page":
                case "central-page":
                case "cross-page":
                case "dive-page":
                case "list-page":
                case "overview-page":
                case "report-page":
                    return true;
            }
            return false;
        }

        /**
         * Checks every rule and keeps going after a failure, so one call logs all problems. Type
         * errors and a missing title make the result false. Duplicate title or customization tags
         * only draw a warning.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            SDLValue idVal = getSdl().getAttributeValue("id");
            if (idVal != null) {
                if (idVal.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(idVal.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + idVal.getType());
                }
            }
            SDLValue linkIdVal = getSdl().getAttributeValue("link-id");
            if (linkIdVal != null) {
                if (linkIdVal.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(linkIdVal.getOrigin(), "Invalid type for 'link-id' attribute, expected string but got " + linkIdVal.getType());
                }
            }

            // getTitle reads the first title tag, so that is the one whose value matters; later
            // title tags only draw a warning.
            boolean titleFound = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("title")) {
                    // Zero values and more than one value are both errors. When there are extra
                    // values, the type check below still runs on the first one.
                    if (t.getValues().size() == 0) {
                        valid = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        valid = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 0) {
                        SDLValue value0 = t.getValues().get(0);
                        if (value0.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + value0.getType());
                        }
                    }
                    if (titleFound) {
                        logger.warning(t.getOrigin(), "Duplicate 'title' tag");
                    } else {
                        titleFound = true;
                    }
                }
            }
            if (!titleFound) {
                valid = false;
                logger.error(getOrigin(), "Missing 'title' tag in '" + getSdl().getName() + "'");
            }
            boolean customizationTagFound = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (Customization.matchTagName(t.getName())) {
                    // Child validation runs before the &&, so its messages are logged even when
                    // valid is already false. Folding the call into valid && ... would
                    // short-circuit and skip that logging. The same holds for the child checks in
                    // PageReference.
                    boolean tmpValid = Customization.attach(t).tryValidate(logger);
                    valid = valid && tmpValid;
                    if (customizationTagFound) {
                        logger.warning(t.getOrigin(), "Duplicate 'customization' tag");
                    } else {
                        customizationTagFound = true;
                    }
                }
            }
            return valid;
        }

        /**
         * With a ParameterContext, the raw string is passed to apply along with its origin. With
         * null, the raw string is returned as is. A missing attribute yields null in both cases.
         */
        public String getId(ParameterContext parameterContext) {
            SDLValue value = getSdl().getAttributeValue("id");
            if (value == null) {
                return null;
            }
            return parameterContext != null ? parameterContext.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getId() {
            return getId(null);
        }

        /**
         * null removes the attribute rather than storing an empty value.
         */
        public void setId(String val) {
            if (val == null) {
                getSdl().removeAttribute("id");
            } else {
                getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(val)));
            }
        }

        public String getLinkId(ParameterContext parameterContext) {
            SDLValue value = getSdl().getAttributeValue("link-id");
            if (value == null) {
                return null;
            }
            return parameterContext != null ? parameterContext.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getLinkId() {
            return getLinkId(null);
        }

        public void setLinkId(String val) {
            if (val == null) {
                getSdl().removeAttribute("link-id");
            } else {
                getSdl().setAttribute(new SDLAttribute("link-id", SDLValue.of(val)));
            }
        }

        /**
         * Reads the first value of the first title tag. A page with no title tag raises
         * SpectreInternalError, and a title with no values fails on get(0). Call this only on a
         * page built by the constructor or one that passed tryValidate.
         */
        public String getTitle(ParameterContext parameterContext) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("title")) {
                    return parameterContext != null ? parameterContext.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getTitle() {
            return getTitle(null);
        }

        public void setTitle(String val) {
            // Remove existing title tags; the new one goes where the first of them was
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0) {
                // Walking from the end keeps the indices of earlier children valid after each
                // removal. insertPosition ends on the lowest removed index; with no title present
                // it stays at the end of the list, so the new title is appended.
                for (int i = insertPosition - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("title")) {
                        getSdl().getChildren().remove(i);
                        insertPosition = i;
                    }
                }
            }
            SDLValue value0 = SDLValue.of(val);
            SDLGen titleTag = new SDLGen(value0.getOrigin(), "title");
            titleTag.addValue(value0);
            getSdl().getChildren().add(insertPosition, titleTag.get());
        }

        /**
         * Returns the first customization child, or null when there is none; later duplicates are
         * ignored.
         */
        public Customization getCustomization() {
            for (SDLTag t : getSdl().getChildren()) {
                if (Customization.matchTagName(t.getName())) {
                    return Customization.attach(t);
                }
            }
            return null;
        }

        /**
         * Uses the same replace-in-place pattern as setTitle. Every customization child is
         * removed, and val goes where the first one was, or at the end if there was none. Passing
         * null only removes them.
         */
        public void setCustomization(Customization val) {
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0) {
                for (int i = insertPosition - 1; i >= 0; i--) {
                    if (Customization.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPosition = i;
                    }
                }
            }
            if (val != null) {
                getSdl().getChildren().add(insertPosition, val.getSdl());
            }
        }
    }

    /**
     * Wraps a 'parameter' tag that holds exactly one string value and has no attributes or
     * children.
     */
    public static class PageParameter extends TagBase {
        public PageParameter(String value0) {
            this(Origin.empty(), value0);
        }

        public PageParameter(Origin origin, String value0) {
            super(origin);
            SDLGen tiTi = new SDLGen(getSdl());
            tiTi.setName(TAG_NAME);
            tiTi.addValue(SDLValue.of(value0));
        }

        protected PageParameter(SDLTag sdl) {
            super(sdl);
        }

        public static PageParameter attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new PageParameter(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public PageParameter clone() {
            return PageParameter.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        /**
         * A missing value or extra values make the result false. Attributes and children only draw
         * warnings.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value0 = getSdl().getValues().get(0);
                if (value0.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value0.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected string but got " + value0.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Assumes a first value exists. The constructors always add one, and tryValidate reports
         * an error when it is absent.
         */
        public String getParameter(ParameterContext parameterContext) {
            return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getParameter() {
            return getParameter(null);
        }

        /**
         * set(0, ...) replaces an existing first value and does not append one, so the tag must
         * already hold a value.
         */
        public void setParameter(String val) {
            getSdl().getValues().set(0, SDLValue.of(val));
        }

        public static final String TAG_NAME = "parameter";
    }

    /**
     * Wraps a 'page' tag. Here the 'id' attribute is an integer page index, exposed as
     * getPageIndex, while Page treats 'id' as a string.
     */
    public static class PageReference extends LinkReference {
        public PageReference() {
            this(Origin.empty());
        }

        public PageReference(Origin origin) {
            super(origin);
            SDLGen tiTi = new SDLGen(getSdl());
            tiTi.setName(TAG_NAME);
        }

        protected PageReference(SDLTag sdl) {
            super(sdl);
        }

        public static PageReference attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new PageReference(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public PageReference clone() {
            return PageReference.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        /**
         * Runs the LinkReference checks first and keeps their result. A 'page' tag takes no values
         * of its own, so any value is an error.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            SDLValue indexVal = getSdl().getAttributeValue("id");
            if (indexVal != null) {
                if (indexVal.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(indexVal.getOrigin(), "Invalid type for 'id' attribute, expected integer but got " + indexVal.getType());
                }
            }
            SDLValue pageIdVal = getSdl().getAttributeValue("page-id");
            if (pageIdVal != null) {
                if (pageIdVal.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(pageIdVal.getOrigin(), "Invalid type for 'page-id' attribute, expected string but got " + pageIdVal.getType());
                }
            }
            SDLValue preloadVal = getSdl().getAttributeValue("preload");
            if (preloadVal != null) {
                if (preloadVal.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(preloadVal.getOrigin(), "Invalid type for 'preload' attribute, expected boolean but got " + preloadVal.getType());
                }
            }
            SDLValue preloadParametersVal = getSdl().getAttributeValue("preload-no-params");
            if (preloadParametersVal != null) {
                if (preloadParametersVal.getType() != SDLValueType.SDL_BOOLEAN) {
                    valid = false;
                    logger.error(preloadParametersVal.getOrigin(), "Invalid type for 'preload-no-params' attribute, expected boolean but got " + preloadParametersVal.getType());
                }
            }
            // Any attribute other than these four draws a warning but does not fail validation.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    switch (a.getName()) {
                        case "id":
                        case "page-id":
                        case "preload":
                        case "preload-no-params":
                            continue;
                    }
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Each known child kind is validated in full. A second parameters, preload-parameters
            // or jump child only draws a warning.
            boolean parametersTagFound = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (PageReferenceParameters.matchTagName(t.getName())) {
                    boolean tmpValid = PageReferenceParameters.attach(t).tryValidate(logger);
                    valid = valid && tmpValid;
                    if (parametersTagFound) {
                        logger.warning(t.getOrigin(), "Duplicate 'parameters' tag");
                    } else {
                        parametersTagFound = true;
                    }
                }
            }
            boolean preloadParametersTagFound = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (PageReferencePreloadParameters.matchTagName(t.getName())) {
                    boolean tmpValid = PageReferencePreloadParameters.attach(t).tryValidate(logger);
                    valid = valid && tmpValid;
                    if (preloadParametersTagFound) {
                        logger.warning(t.getOrigin(), "Duplicate 'preload-parameters' tag");
                    } else {
                        preloadParametersTagFound = true;
                    }
                }
            }
            boolean jumpTagFound = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (PageReferenceJumpDeprecated.matchTagName(t.getName())) {
                    boolean tmpValid = PageReferenceJumpDeprecated.attach(t).tryValidate(logger);
                    valid = valid && tmpValid;
                    if (jumpTagFound) {
                        logger.warning(t.getOrigin(), "Duplicate 'jump' tag");
                    } else {
                        jumpTagFound = true;
                    }
                }
            }
            // Children other than the three known kinds only draw a warning.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    switch (t.getName()) {
                        case "parameters":
                        case "preload-parameters":
                        case "jump":
                            continue;
                    }
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Reads 'id' as an integer; returns null when the attribute is absent.
         */
        public Long getPageIndex() {
            SDLValue value = getSdl().getAttributeValue("id");
            if (value == null) {
                return null;
            }
            return value.getIntegerValue();
        }

        /**
         * null removes 'id'; otherwise the value is stored as an integer attribute.
         */
        public void setPageIndex(Long val) {
            if (val == null) {
                getSdl().removeAttribute("id");
            } else {
                getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(val.longValue())));
            }
        }

        public String getPageId(ParameterContext parameterContext) {
            SDLValue value = getSdl().getAttributeValue("page-id");
            if (value == null) {
                return null;
            }
            return parameterContext != null ? parameterContext.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getPageId() {
            return getPageId(null);
        }

        public void setPageId(String val) {
            if (val == null) {
                getSdl().removeAttribute("page-id");
            } else {
                getSdl().setAttribute(new SDLAttribute("page-id", SDLValue.of(val)));
            }
        }

        /**
         * The boxed return lets null mean the attribute is absent, which is distinct from false.
         */
        public Boolean getPreload() {
            SDLValue value = getSdl().getAttributeValue("preload");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }

        public void setPreload(Boolean val) {
            if (val == null) {
                getSdl().removeAttribute("preload");
            } else {
                getSdl().setAttribute(new SDLAttribute("preload", SDLValue.of(val.booleanValue())));
            }
        }

        public Boolean getPreloadNoParams() {
            SDLValue value = getSdl().getAttributeValue("preload-no-params");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }

        public void setPreloadNoParams(Boolean val) {
            if (val == null) {
                getSdl().removeAttribute("preload-no-params");
            } else {
                getSdl().setAttribute(new SDLAttribute("preload-no-params", SDLValue.of(val.booleanValue())));
            }
        }

        /**
         * Returns the first parameters child, or null; setParameters keeps at most one.
         */
        public PageReferenceParameters getParameters() {
            for (SDLTag t : getSdl().getChildren()) {
                if (PageReferenceParameters.matchTagName(t.getName())) {
                    return PageReferenceParameters.attach(t);
                }
            }
            return null;
        }

        /**
         * Removes every parameters child and puts val at the position of the first one removed, or
         * at the end if none existed. null only removes.
         */
        public void setParameters(PageReferenceParameters val) {
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0) {
                for (int i = insertPosition - 1; i >= 0; i--) {
                    if (PageReferenceParameters.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPosition = i;
                    }
                }
            }
            if (val != null) {
                getSdl().getChildren().add(insertPosition, val.getSdl());
            }
        }

        public PageReferencePreloadParameters getPreloadParameters() {
            for (SDLTag t : getSdl().getChildren()) {
                if (PageReferencePreloadParameters.matchTagName(t.getName())) {
                    return PageReferencePreloadParameters.attach(t);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setParameters, applied to preload-parameters children.
         */
        public void setPreloadParameters(PageReferencePreloadParameters val) {
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0) {
                for (int i = insertPosition - 1; i >= 0; i--) {
                    if (PageReferencePreloadParameters.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPosition = i;
                    }
                }
            }
            if (val != null) {
                getSdl().getChildren().add(insertPosition, val.getSdl());
            }
        }

        public PageReferenceJumpDeprecated getJump() {
            for (SDLTag t : getSdl().getChildren()) {
                if (PageReferenceJumpDeprecated.matchTagName(t.getName())) {
                    return PageReferenceJumpDeprecated.attach(t);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setParameters, applied to jump children.
         */
        public void setJump(PageReferenceJumpDeprecated val) {
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0) {
                for (int i = insertPosition - 1; i >= 0; i--) {
                    if (PageReferenceJumpDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPosition = i;
                    }
                }
            }
            if (val != null) {
                getSdl().getChildren().add(insertPosition, val.getSdl());
            }
        }

        public static final String TAG_NAME = "page";
    }

    /**
     * Wraps the deprecated 'jump' tag, whose single string value is read as a column.
     */
    public static class PageReferenceJumpDeprecated extends TagBase {
        public PageReferenceJumpDeprecated(String value0) {
            this(Origin.empty(), value0);
        }

        public PageReferenceJumpDeprecated(Origin origin, String value0) {
            super(origin);
            SDLGen tiTi = new SDLGen(getSdl());
            tiTi.setName(TAG_NAME);
            tiTi.addValue(SDLValue.of(value0));
        }

        protected PageReferenceJumpDeprecated(SDLTag sdl) {
            super(sdl);
        }

        public static PageReferenceJumpDeprecated attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new PageReferenceJumpDeprecated(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public PageReferenceJumpDeprecated clone() {
            return PageReferenceJumpDeprecated.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        /**
         * The deprecation warning is logged on every call, even for an otherwise valid tag, and it
         * never makes the result false.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            if (getSdl().getValues().size() > 0) {
                SDLValue value0 = getSdl().getValues().get(0);
                if (value0.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value0.getOrigin(), "Invalid type for 'column' value, expected string but got " + value0.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Assumes a first value exists, as the constructors create one and tryValidate requires
         * it.
         */
        public String getColumn(ParameterContext parameterContext) {
            return parameterContext != null ? parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getColumn() {
            return getColumn(null);
        }

        /**
         * Replaces the existing first value in place and does not append one.
         */
        public void setColumn(String val) {
            getSdl().getValues().set(0, SDLValue.of(val));
        }

        public static final String TAG_NAME = "jump";
    }
}
