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
    
    public static class ColumnLargeTextDisplay extends TagBase {
        public static final String TAG_NAME = "large-text-display";

        /**
         * Origin.empty() is used for tags built in code rather than parsed.
         */
        public ColumnLargeTextDisplay() {
            this(Origin.empty());
        }

        /**
         * Built with no values, attributes or children, which passes tryValidate.
         */
        public ColumnLargeTextDisplay(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        /**
         * Also accepts the 'enable-text-expand' name and hands it to
         * ColumnEnableTextExpandDeprecated, whose result must be a ColumnLargeTextDisplay to be
         * returned here. Any other name is rejected with an SDLError at the tag's origin.
         */
        public static ColumnLargeTextDisplay attach(SDLTag sdl) {
            if (sdl.getName().equals("large-text-display")) {
                return new ColumnLargeTextDisplay(sdl);
            }
            if (ColumnEnableTextExpandDeprecated.matchTagName(sdl.getName())) {
                return ColumnEnableTextExpandDeprecated.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', "
                    + "expected 'large-text-display'");
        }

        /**
         * Creates a clone of this tag from a copy of its SDL tag
         */
        @Override
        public ColumnLargeTextDisplay clone() {
            // Goes through attach, so a copy of an 'enable-text-expand' tag is wrapped by
            // ColumnEnableTextExpandDeprecated again rather than by this class.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Must accept the same names as attach, or callers that test with this method before
         * attaching would throw.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("large-text-display")) {
                return true;
            }
            if (tagName.equals("enable-text-expand")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            // These checks only apply under the 'large-text-display' name. A tag named
            // 'enable-text-expand' gets none of them here.
            if (getSdl().getName().equals("large-text-display")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("large-text-display")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("large-text-display")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Wraps the tag without checking its name. attach is the checked way in.
         */
        protected ColumnLargeTextDisplay(SDLTag tag) {
            super(tag);

        }

    }
    
    public static class ColumnLink extends TagBase {
        public static final String TAG_NAME = "link";

        /**
         * A link needs a reference, and tryValidate fails without one, so the constructors require
         * it.
         */
        public ColumnLink(LinkReference reference) {
            this(Origin.empty(), reference);
        }

        public ColumnLink(Origin origin, LinkReference reference) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The reference becomes the first child. The other child setters keep it there by
            // reusing removed positions or appending after it.
            gen.addChild(reference.getSdl());
        }

        public static ColumnLink attach(SDLTag sdl) {
            if (sdl.getName().equals("link")) {
                return new ColumnLink(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', "
                    + "expected 'link'");
        }

        /**
         * Creates a clone of this tag from a copy of its SDL tag
         */
        @Override
        public ColumnLink clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("link")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            if (getSdl().getName().equals("link")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("link")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            boolean referenceFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkReference.matchTagName(tag.getName())) {
                    // Child validation runs before the && so it always logs its own errors, even
                    // once valid is already false.
                    valid = LinkReference.attach(tag).tryValidate(log) && valid;
                    // Duplicates only warn. getReference and the other getters use the first
                    // match.
                    if (referenceFound) {
                        log.warning(tag.getOrigin(), "Duplicate 'reference' tag");
                    } else {
                        referenceFound = true;
                    }
                }
            }
            // getReference throws when no reference exists, so a missing reference must fail
            // validation.
            if (!referenceFound) {
                valid = false;
                log.error(getOrigin(), "Missing 'reference' tag in '" + getSdl().getName() + "'");
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkParameter.matchTagName(tag.getName())) {
                    valid = LinkParameter.attach(tag).tryValidate(log) && valid;
                }
            }
            boolean dimensionFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("dimension")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        log.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        log.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    // Only the first value's type is checked. getDimension reads that value as a
                    // string.
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            log.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, "
                                    + "expected string but got " + value.getType());
                        }
                    }
                    if (dimensionFound) {
                        log.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
                    } else {
                        dimensionFound = true;
                    }
                }
            }
            boolean conditionFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkCondition.matchTagName(tag.getName())) {
                    valid = LinkCondition.attach(tag).tryValidate(log) && valid;
                    if (conditionFound) {
                        log.warning(tag.getOrigin(), "Duplicate 'condition' tag");
                    } else {
                        conditionFound = true;
                    }
                }
            }
            // Names are compared literally. A child accepted by one of the matchTagName calls
            // above but absent from this list still draws a warning.
            if (getSdl().getName().equals("link")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (!tagName .equals("diveport")
                            && !tagName .equals("document")
                            && !tagName .equals("map")
                            && !tagName .equals("page")
                            && !tagName .equals("photo-upload")
                            && !tagName .equals("survey")
                            && !tagName .equals("web-page")
                            && !tagName .equals("parameter")
                            && !tagName .equals("dimension")
                            && !tagName .equals("condition")
                            ) {
                        log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                            + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Returns the first reference child. Throws when there is none, which tryValidate reports
         * as an error.
         */
        public LinkReference getReference() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkReference.matchTagName(tag.getName())) {
                    return LinkReference.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes every reference child, scanning backwards so removals do not shift indexes still
         * to be visited. loc ends at the lowest removed index, so the replacement keeps the old
         * position. With no reference present it is appended at the end.
         */
        public void setReference(LinkReference value) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int i = loc - 1; i >= 0; --i) {
                    if (LinkReference.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        loc = i;
                    }
                }
            }
            getSdl().getChildren().add(loc, value.getSdl());
        }

        public List<LinkParameter> getParameters() {
            List<LinkParameter> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkParameter.matchTagName(tag.getName())) {
                    list.add(LinkParameter.attach(tag));
                }
            }
            return list;
        }

        /**
         * Replaces all parameters as one contiguous block placed where the first old parameter
         * was. An empty list only removes them. If there were none, the block is appended at the
         * end.
         */
        public void setParameters(List<LinkParameter> value) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int i = loc - 1; i >= 0; --i) {
                    if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        loc = i;
                    }
                }
            }
            for (LinkParameter i : value) {
                // loc++ keeps the given order. Example: old parameters at 1 and 3 are removed, loc
                // is 1, and new p0, p1 land at 1 and 2.
                getSdl().getChildren().add(loc++, i.getSdl());
            }
        }

        /**
         * Index counts only parameter children. A negative or too-large index never reaches 0 and
         * ends in the exception below.
         */
        public void parametersRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same index counting as parametersRemove. Replaces the child in place, so its position
         * among the other children is kept.
         */
        public void parametersSet(int index, LinkParameter value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts only parameter children, not all children. Index equal to the parameter
         * count inserts right after the last parameter. With no parameters at all, index 0 appends
         * at the end of the children. Example: children [reference, p0, dimension, p1] with index
         * 2 gives loc 3 and an insert at 4; index 1 inserts at 3, before p1.
         */
        public void parametersInsert(int index, LinkParameter value) {
            // Starting at size - 1 makes loc + 1 equal the end of the list when no parameter is
            // found, including -1 + 1 = 0 for an empty tag.
            int loc = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        loc = i;
                        --index;
                    }
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(loc + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Places the new parameter right after the last existing one, so parameters stay grouped.
         * Without any parameter it goes to the end of the children.
         */
        public void parametersAppend(LinkParameter value) {
            int loc = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // Scans from the last child backwards, so the first match is the last parameter.
                if (LinkParameter.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    loc = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(loc + 1, value.getSdl());
        }

        public void parametersAppend(String key, String value) {
            parametersAppend(new LinkParameter(key, value));
        }

        /**
         * Uses the first 'dimension' child and its first value. A dimension with no values fails
         * tryValidate. Returns null when no dimension child exists.
         */
        public String getDimension(ParameterContext paramContext) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("dimension")) {
                    return (paramContext != null) ? paramContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getDimension() {
            return getDimension(null);
        }

        /**
         * Removes all dimension children and puts the new one at the lowest removed index, or at
         * the end. Null only removes.
         */
        public void setDimension(String value) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int i = loc - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("dimension")) {
                        getSdl().getChildren().remove(i);
                        loc = i;
                    }
                }
            }
            if (value != null) {
                SDLValue val = SDLValue.of(value);
                SDLGen gen = new SDLGen(val.getOrigin(), "dimension");
                gen.addValue(val);
                getSdl().getChildren().add(loc, gen.get());
            }
        }

        /**
         * Returns the first condition child, or null when there is none. A condition is optional,
         * unlike the reference.
         */
        public LinkCondition getCondition() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkCondition.matchTagName(tag.getName())) {
                    return LinkCondition.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setDimension. Null only removes the condition.
         */
        public void setCondition(LinkCondition value) {
            int loc = getSdl().getChildren().size();
            if (loc > 0) {
                for (int i = loc - 1; i >= 0; --i) {
                    if (LinkCondition.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        loc = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(loc, value.getSdl());
            }
        }

        protected ColumnLink(SDLTag tag) {
            super(tag);

        }

    }
    
    public static class ColumnLowThreshold extends TagBase {
        public static final String TAG_NAME = "low-threshold";

        public ColumnLowThreshold() {
            this(Origin.empty());
        }

        public ColumnLowThreshold(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ColumnLowThreshold attach(SDLTag sdl) {
            if (sdl.getName().equals("low-threshold")) {
                return new ColumnLowThreshold(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', "
                    + "expected 'low-threshold'");
        }

        /**
         * Creates a clone of this tag from a copy of its SDL tag
         */
        @Override
        public ColumnLowThreshold clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("low-threshold")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            // The column attribute is optional. It is only type-checked when present, because
            // getValueColumn reads it as a string.
            SDLValue column = getSdl().getAttributeValue("column");
            if (column != null) {
                if (column.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    log.error(column.getOrigin(), "Invalid type for 'column' attribute, "
                            + "expected string but got " + column.getType());
                }
            }
            if (getSdl().getName().equals("low-threshold")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("column")) {
                        continue;
                    }
                    log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("low-threshold")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Returns the first value without any type check, so it may be of any SDL type. Returns
         * null when the tag has no value.
         */
        public SDLValue getValue(ParameterContext paramContext) {
            if (getSdl().getValues().size() > 0) {
                return (paramContext != null) ? paramContext.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
            }
            return null;
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        /**
         * Clears all values first so at most one remains. Null leaves the tag with no value.
         */
        public void setValue(SDLValue value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null) {
                getSdl().getValues().add(value);
            }
        }

        /**
         * Null when the attribute is absent. Otherwise the string is passed through paramContext
         * when one is given.
         */
        public String getValueColumn(ParameterContext paramContext) {
            SDLValue val = getSdl().getAttributeValue("column");
            if (val == null) {
                return null;
            }
            return (paramContext != null) ? paramContext.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        /**
         * Null removes the attribute. Otherwise setAttribute stores the value under 'column'.
         */
        public void setValueColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        protected ColumnLowThreshold(SDLTag tag) {
            super(tag);

        }

    }
    
    public static class ColumnPath extends TagBase {
        public static final String TAG_NAME = "path";

        public ColumnPath() {
            this(Origin.empty());
        }

        public ColumnPath(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static ColumnPath attach(SDLTag sdl) {
            if (sdl.getName().equals("path")) {
                return new ColumnPath(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', "
                    + "expected 'path'");
        }

        /**
         * Creates a clone of this tag from a copy of its SDL tag
         */
        @Override
        public ColumnPath clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("path")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            // Only the first value is type-checked, since getPath reads only that one.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    log.error(value.getOrigin(), "Invalid type for 'path' value, "
                            + "expected string but got " + value.getType());
                }
            }
            SDLValue column = getSdl().getAttributeValue("column");
            if (column != null) {
                if (column.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    log.error(column.getOrigin(), "Invalid type for 'column' attribute, "
                            + "expected string but got " + column.getType());
                }
            }
            if (getSdl().getName().equals("path")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("column")) {
                        continue;
                    }
                    log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("path")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Null when the tag has no value. Otherwise the first value as a string, passed through
         * paramContext when one is given.
         */
        public String getPath(ParameterContext paramContext) {
            if (getSdl().getValues().size() > 0) {
                return (paramContext != null) ? paramContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
            }
            return null;
        }

        public String getPath() {
            return getPath(null);
        }

        /**
         * Clears all values so the path is a single string value. Null leaves the tag with none.
         */
        public void setPath(String value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }

        public String getPathColumn(ParameterContext paramContext) {
            SDLValue val = getSdl().getAttributeValue("column");
            if (val == null) {
                return null;
            }
            return (paramContext != null) ? paramContext.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
        }

        public String getPathColumn() {
            return getPathColumn(null);
        }

        public void setPathColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        protected ColumnPath(SDLTag tag) {
            super(tag);

        }

    }
}
