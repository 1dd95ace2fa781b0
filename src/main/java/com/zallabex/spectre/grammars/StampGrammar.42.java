package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Tag wrappers for one grammar. Each class has a fixed TAG_NAME and public constructors that build
 * a fresh tag with exactly one value. Each also has attach for wrapping a parsed tag, and
 * tryValidate, which logs problems instead of throwing.
 */
public class StampGrammar {

    /**
     * Wrapper for a "not-collapsible" tag whose single value must be a boolean. The same layout
     * repeats in the TagBase classes below: one value, no attributes, no children.
     */
    public static class QvNotCollapsible extends TagBase {
        public static final String TAG_NAME = "not-collapsible";

        public QvNotCollapsible(boolean notCollapsible) {
            this(Origin.empty(), notCollapsible);
        }
        /**
         * The origin goes to TagBase. The constructor without an origin passes Origin.empty() for
         * tags built in code rather than parsed.
         */
        public QvNotCollapsible(Origin origin, boolean notCollapsible) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(notCollapsible));
        }

        /**
         * Wraps an existing parsed tag. A tag with any other name is rejected with an SDLError at
         * that tag's origin, so when the name is unknown, test it with matchTagName first.
         */
        public static QvNotCollapsible attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new QvNotCollapsible(tag);
        }

        /**
         * Goes through attach, so the name check also runs on the new tag built from this one.
         */
        public QvNotCollapsible clone() {
            return QvNotCollapsible.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Collects every problem instead of stopping at the first. A missing value, a wrong
         * first-value type and extra values are errors and make the result false. Stray attributes
         * and children are only warnings. Example: not-collapsible "yes" true logs both a type
         * error and a too-many error.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                // Only the first value's type is checked. Any further values are caught by the
                // count check below.
                if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected boolean but got " + value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // Runs even when the first value was already reported, so one tag can log two errors.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");                
            }
            // No attribute is allowed here, unlike the "if" exception in QvPulldownWidthInteger.
            // The switch only warns for this tag's own name.
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            return ok;
        }

        /**
         * Reads index 0 without checks. It relies on tryValidate having passed, so that a boolean
         * value is present.
         */
        public boolean getNotCollapsible() {
            return getSdl().getValues().get(0).getBooleanValue();
        }

        /**
         * Overwrites the first value rather than appending, so the tag keeps exactly one value.
         */
        public void setNotCollapsible(boolean notCollapsible) {
            getSdl().getValues().set(0, SDLValue.of(notCollapsible));
        }

        protected QvNotCollapsible(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wrapper for a "pulldown-width" tag holding one value. It is built on Flag rather than
     * TagBase, so validation layers on the parent's checks and an "if" attribute is tolerated.
     */
    public static class QvPulldownWidthInteger extends Flag {
        public static final String TAG_NAME = "pulldown-width";

        public QvPulldownWidthInteger(SDLValue qvPulldownWidth) {
            this(Origin.empty(), qvPulldownWidth);
        }
        /**
         * The value is stored as given, with no conversion to a fixed type.
         */
        public QvPulldownWidthInteger(Origin origin, SDLValue qvPulldownWidth) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(qvPulldownWidth);
        }

        public static QvPulldownWidthInteger attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new QvPulldownWidthInteger(tag);
        }

        public QvPulldownWidthInteger clone() {
            return QvPulldownWidthInteger.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Starts from Flag's own checks and then adds the count checks. An error from either side
         * makes the result false, while unexpected attributes or children only warn. The value's
         * type is not checked here, so the getter returns whatever SDLValue is stored.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            // An empty value list is an error because the getters and the setter all work on index
            // 0.
            if (getSdl().getValues().size() <= 0) {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");                
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        // An "if" attribute is accepted on this tag without a warning. Every other
                        // attribute name is reported.
                        if (attribute.getName().equals("if")) {
                            continue;
                        }
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            return ok;
        }

        /**
         * With a context, the stored value is passed through it before being returned. With null,
         * the stored value itself comes back. Either way index 0 must hold a value.
         */
        public SDLValue getQvPulldownWidth(ParameterContext parameterContext) {
            if (parameterContext != null) {
                return parameterContext.apply(getSdl().getValues().get(0));
            } else {
                return getSdl().getValues().get(0);
            }
        }

        public SDLValue getQvPulldownWidth() {
            return getQvPulldownWidth(null);
        }

        /**
         * Replaces the first value in place instead of adding one, so a value must already exist.
         * The public constructors always supply one.
         */
        public void setQvPulldownWidth(SDLValue qvPulldownWidth) {
            getSdl().getValues().set(0, qvPulldownWidth);
        }

        protected QvPulldownWidthInteger(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Same rules as QvNotCollapsible, for a "show-all-values" tag: exactly one boolean value, no
     * attributes, no children.
     */
    public static class QvShowAllValues extends TagBase {
        public static final String TAG_NAME = "show-all-values";

        public QvShowAllValues(boolean showAllValues) {
            this(Origin.empty(), showAllValues);
        }
        public QvShowAllValues(Origin origin, boolean showAllValues) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(showAllValues));
        }

        public static QvShowAllValues attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new QvShowAllValues(tag);
        }

        public QvShowAllValues clone() {
            return QvShowAllValues.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * A missing, non-boolean or extra value is an error and makes the result false. Attributes
         * and children only produce warnings.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected boolean but got " + value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");                
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            return ok;
        }

        /**
         * Assumes tryValidate passed, so index 0 holds a boolean.
         */
        public boolean getShowAllValues() {
            return getSdl().getValues().get(0).getBooleanValue();
        }

        /**
         * Replaces the first value in place, so a value must already be there.
         */
        public void setShowAllValues(boolean showAllValues) {
            getSdl().getValues().set(0, SDLValue.of(showAllValues));
        }

        protected QvShowAllValues(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Same rules as QvNotCollapsible, for a "single-selection" tag: one boolean value, no
     * attributes, no children.
     */
    public static class QvSingleSelection extends TagBase {
        public static final String TAG_NAME = "single-selection";

        public QvSingleSelection(boolean singleSelection) {
            this(Origin.empty(), singleSelection);
        }
        public QvSingleSelection(Origin origin, boolean singleSelection) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(singleSelection));
        }

        public static QvSingleSelection attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new QvSingleSelection(tag);
        }

        public QvSingleSelection clone() {
            return QvSingleSelection.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Missing, non-boolean or extra values are errors. Attributes and children only warn and
         * leave the result unchanged.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected boolean but got " + value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");                
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            return ok;
        }

        /**
         * Assumes tryValidate passed, so index 0 holds a boolean.
         */
        public boolean getSingleSelection() {
            return getSdl().getValues().get(0).getBooleanValue();
        }

        /**
         * Overwrites the first value rather than adding a second.
         */
        public void setSingleSelection(boolean singleSelection) {
            getSdl().getValues().set(0, SDLValue.of(singleSelection));
        }

        protected QvSingleSelection(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wrapper for a "type" tag holding one string value. It follows the same layout as the boolean
     * tags above.
     */
    public static class QvType extends TagBase {
        public static final String TAG_NAME = "type";

        public QvType(String type) {
            this(Origin.empty(), type);
        }
        public QvType(Origin origin, String type) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(type));
        }

        public static QvType attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new QvType(tag);
        }

        public QvType clone() {
            return QvType.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Same checks as the boolean tags, but the first value must be a string.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected string but got " + value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");                
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            return ok;
        }

        /**
         * With a context, the string is resolved through it along with the value's origin, so any
         * message points at the value. With null, the raw string comes back.
         */
        public String getType(ParameterContext parameterContext) {
            if (parameterContext != null) {
                return parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        /**
         * Returns the stored string with no parameter resolution.
         */
        public String getType() {
            return getType(null);
        }

        /**
         * Replaces the first value, so a value must already exist.
         */
        public void setType(String type) {
            getSdl().getValues().set(0, SDLValue.of(type));
        }

        protected QvType(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wrapper for a "qvset-path" tag holding exactly one string value, with no attributes or
     * children.
     */
    public static class QvsetPath extends TagBase {
        public static final String TAG_NAME = "qvset-path";

        public QvsetPath(String qvsetPath) {
            this(Origin.empty(), qvsetPath);
        }
        public QvsetPath(Origin origin, String qvsetPath) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(qvsetPath));
        }

        public static QvsetPath attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new QvsetPath(tag);
        }

        public QvsetPath clone() {
            return QvsetPath.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * A missing, non-string or extra value is an error. Attributes and children only warn.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected string but got " + value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");                
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            return ok;
        }

        /**
         * Resolves through the context with the value's origin when one is given. Null returns the
         * stored string as is.
         */
        public String getQvsetPath(ParameterContext parameterContext) {
            if (parameterContext != null) {
                return parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        /**
         * Unresolved form of the stored string.
         */
        public String getQvsetPath() {
            return getQvsetPath(null);
        }

        /**
         * Overwrites index 0 instead of appending.
         */
        public void setQvsetPath(String qvsetPath) {
            getSdl().getValues().set(0, SDLValue.of(qvsetPath));
        }

        protected QvsetPath(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wrapper for a "qvset-project" tag holding exactly one string value, with no attributes or
     * children.
     */
    public static class QvsetProject extends TagBase {
        public static final String TAG_NAME = "qvset-project";

        public QvsetProject(String qvsetProject) {
            this(Origin.empty(), qvsetProject);
        }
        public QvsetProject(Origin origin, String qvsetProject) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(qvsetProject));
        }

        public static QvsetProject attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new QvsetProject(tag);
        }

        public QvsetProject clone() {
            return QvsetProject.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * A missing, non-string or extra value is an error. Attributes and children only warn.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected string but got " + value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");                
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            return ok;
        }

        /**
         * Resolves through the context with the value's origin when one is given. Null returns the
         * stored string as is.
         */
        public String getQvsetProject(ParameterContext parameterContext) {
            if (parameterContext != null) {
                return parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        /**
         * Unresolved form of the stored string.
         */
        public String getQvsetProject() {
            return getQvsetProject(null);
        }

        /**
         * Overwrites index 0 instead of appending.
         */
        public void setQvsetProject(String qvsetProject) {
            getSdl().getValues().set(0, SDLValue.of(qvsetProject));
        }

        protected QvsetProject(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wrapper for a "render-type" tag holding exactly one string value, with no attributes or
     * children.
     */
    public static class RenderType extends TagBase {
        public static final String TAG_NAME = "render-type";

        public RenderType(String renderType) {
            this(Origin.empty(), renderType);
        }
        public RenderType(Origin origin, String renderType) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(renderType));
        }

        public static RenderType attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new RenderType(tag);
        }

        public RenderType clone() {
            return RenderType.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            switch (tagName) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * A missing, non-string or extra value is an error. Attributes and children only warn.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected string but got " + value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");                
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            switch (getSdl().getName()) {
                case TAG_NAME:
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                    break;
                default: break;
            }
            return ok;
        }

        /**
         * Resolves through the context with the value's origin when one is given. Null returns the
         * stored string as is.
         */
        public String getRenderType(ParameterContext parameterContext) {
            if (parameterContext != null) {
                return parameterContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        /**
         * Unresolved form of the stored string.
         */
        public String getRenderType() {
            return getRenderType(null);
        }

        /**
         * Overwrites index 0 instead of appending.
         */
        public void setRenderType(String renderType) {
            getSdl().getValues().set(0, SDLValue.of(renderType));
        }

        protected RenderType(SDLTag tag) {
            super(tag);
        }
    }
}
