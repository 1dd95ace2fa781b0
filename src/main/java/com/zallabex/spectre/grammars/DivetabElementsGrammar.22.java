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


    /**
     * Holds one value of any type plus an optional string "column" attribute. Only the attribute's
     * type is checked.
     */
    public static class ColumnHighThreshold extends TagBase {

        public static final String TAG_NAME = "high-threshold";

        /**
         * Origin.empty() is used for tags built in code rather than parsed from source.
         */
        public ColumnHighThreshold() {
            this(Origin.empty());
        }

        public ColumnHighThreshold(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Wraps the given tag instead of building a new one, and throws SDLError if its name
         * differs from TAG_NAME.
         */
        public static ColumnHighThreshold attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ColumnHighThreshold(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
         * Goes through attach, so the name check also applies to the copy.
         */
        @Override
        public ColumnHighThreshold clone() {
            return ColumnHighThreshold.attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * Only a non-string "column" attribute makes the tag invalid. Other attributes and any
         * children draw warnings only.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;

            SDLValue valueColumn = getSdl().getAttributeValue("column");

            if (valueColumn != null && valueColumn.getType() != SDLValueType.SDL_STRING) {
                isValid = false;

                logger.error(valueColumn.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + valueColumn.getType());
            }

            // Attribute and child warnings are issued only while the tag still carries TAG_NAME.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("column")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getChildren().size() > 0) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return isValid;
        }

        /**
         * Returns the first value, passed through ctx when one is given, or null when the tag has
         * no values.
         */
        public SDLValue getValue(ParameterContext ctx) {
            if (getSdl().getValues().size() > 0) {
                return (ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0));
            } else {
                return null;
            }
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        /**
         * Clears all values first, so the tag ends with at most one. A null argument leaves it
         * with none.
         */
        public void setValue(SDLValue value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            if (value != null) {
                getSdl().getValues().add(value);
            }
        }

        public String getValueColumn(ParameterContext ctx) {
            SDLValue attrColumn = getSdl().getAttributeValue("column");

            if (attrColumn != null) {
                return (ctx != null ? ctx.apply(attrColumn.getOrigin(), attrColumn.getStringValue()) : attrColumn.getStringValue());
            } else {
                return null;
            }
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        /**
         * A null argument removes the attribute rather than storing an empty value.
         */
        public void setValueColumn(String column) {
            if (column == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
            }
        }

        protected ColumnHighThreshold(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A marker tag: it may have no values, and attributes or children only draw warnings.
     */
    public static class ColumnLargeTextDisplay extends TagBase {

        public static final String TAG_NAME = "large-text-display";

        public ColumnLargeTextDisplay() {
            this(Origin.empty());
        }

        public ColumnLargeTextDisplay(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ColumnLargeTextDisplay attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ColumnLargeTextDisplay(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ColumnLargeTextDisplay clone() {
            return ColumnLargeTextDisplay.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * Any value at all is an error. Attributes and children are tolerated with warnings.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    isValid = false;

                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getChildren().size() > 0) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return isValid;
        }

        protected ColumnLargeTextDisplay(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A link child with one reference, any number of parameters, and an optional dimension and
     * condition.
     */
    public static class ColumnLink extends TagBase {

        public static final String TAG_NAME = "link";

        /**
         * The reference is added as a child right away, so a new link meets the rule that
         * tryValidate and getReference depend on.
         */
        public ColumnLink(LinkReference reference) {
            this(Origin.empty(), reference);
        }

        public ColumnLink(Origin origin, LinkReference reference) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);

            gen.addChild(reference.getSdl());
        }

        public static ColumnLink attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ColumnLink(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ColumnLink clone() {
            return ColumnLink.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * A link needs exactly one reference child (a missing one is an error, extras only warn).
         * Dimension must hold one string value. Condition is optional. Parameters are checked one
         * by one.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    isValid = false;

                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean hasReference = false;

            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkReference.matchTagName(tag.getName())) {
                    // The child check is on the left so it always runs, and its errors are logged
                    // even after an earlier failure.
                    isValid = LinkReference.attach(tag).tryValidate(logger) && isValid;

                    // Duplicates only warn. getReference, getDimension and getCondition read the
                    // first match.
                    if (hasReference) {
                        logger.warning(tag.getOrigin(), "Duplicate 'reference' tag");
                    } else {
                        hasReference = true;
                    }
                }
            }

            if (!hasReference) {
                isValid = false;

                logger.error(getOrigin(), "Missing 'reference' tag in '" + getSdl().getName() + "'");
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkParameter.matchTagName(tag.getName())) {
                    isValid = LinkParameter.attach(tag).tryValidate(logger) && isValid;
                }
            }

            boolean hasDimension = false;

            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("dimension")) {
                    if (tag.getValues().size() == 0) {
                        isValid = false;

                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 1) {
                        isValid = false;

                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);

                        if (value.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;

                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    if (hasDimension) {
                        logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
                    } else {
                        hasDimension = true;
                    }
                }
            }

            boolean hasCondition = false;

            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkCondition.matchTagName(tag.getName())) {
                    isValid = LinkCondition.attach(tag).tryValidate(logger) && isValid;

                    if (hasCondition) {
                        logger.warning(tag.getOrigin(), "Duplicate 'condition' tag");
                    } else {
                        hasCondition = true;
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getChildren().size() > 0) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        String childName = tag.getName();

                        // A child whose name is not in this list only draws a warning and does not
                        // change the result.
                        if (!(childName.equals("diveport") || childName.equals("document") || childName.equals("map") || childName.equals("page") || childName.equals("photo-upload") || childName.equals("survey") || childName.equals("web-page") || childName.equals("parameter") || childName.equals("dimension") || childName.equals("condition"))) {
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                        }
                    }
                }
            }

            return isValid;
        }

        /**
         * Throws rather than returning null. A link built by the public constructors always has a
         * reference child, and a missing one is a validation error.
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
         * Removes every existing reference child and puts the new one where the first of them
         * stood, or at the end if there was none. For example, children [a, ref, b, ref] lose
         * index 3, then index 1, leaving insertPos 1 and the result [a, new, b].
         */
        public void setReference(LinkReference child) {
            int insertPos = getSdl().getChildren().size();

            if (insertPos > 0) {
                // Walking backwards keeps the lower indexes valid while removing, and leaves
                // insertPos at the lowest matching index.
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (LinkReference.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);

                        insertPos = i;
                    }
                }
            }

            getSdl().getChildren().add(insertPos, child.getSdl());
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
         * Replaces all parameter children with the given list, keeping its order. The block starts
         * where the first old parameter stood, or at the end if there was none.
         */
        public void setParameters(List<LinkParameter> list) {
            int insertPos = getSdl().getChildren().size();

            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);

                        insertPos = i;
                    }
                }
            }

            for (LinkParameter item : list) {
                // Post-increment puts each following item after the one just added.
                getSdl().getChildren().add(insertPos++, item.getSdl());
            }
        }

        /**
         * The index counts parameter children only. With [ref, p0, cond, p1], index 1 removes the
         * child at raw position 3. Throws if there are fewer than index+1 parameters.
         */
        public void parametersRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }

                    --index;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same parameter-only indexing as parametersRemove; the replaced child keeps its raw
         * position.
         */
        public void parametersSet(int index, LinkParameter item) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }

                    --index;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only parameter children, not raw child positions. An index equal to the
         * number of parameters inserts right after the last parameter; anything larger, or
         * negative, throws.
         */
        public void parametersInsert(int index, LinkParameter item) {
            // Starting at size-1 makes insertPos+1 the end of the list when no parameter exists,
            // and 0 when there are no children at all.
            int insertPos = getSdl().getChildren().size()-1;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }

                    insertPos = i;
                    --index;
                }
            }

            // Reached when index equals the parameter count. For children [ref, p0, p1, cond] and
            // index 2, insertPos ends at 2 and the new parameter goes to 3, giving [ref, p0, p1,
            // new, cond].
            if (index == 0) {
                getSdl().getChildren().add(insertPos+1, item.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Adds the parameter right after the last existing parameter, or at the end of the
         * children if there is none.
         */
        public void parametersAppend(LinkParameter item) {
            int insertPos = getSdl().getChildren().size()-1;

            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                // Counts down from the last child so the first match found is the last parameter.
                int i = (getSdl().getChildren().size()-1)-ii;

                if (LinkParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    insertPos = i;
                    break;
                }
            }

            getSdl().getChildren().add(insertPos+1, item.getSdl());
        }

        public void parametersAppend(String name) {
            parametersAppend(new LinkParameter(name));
        }

        /**
         * Reads the first value of the first dimension child and assumes it exists. tryValidate
         * reports an empty dimension tag as an error.
         */
        public String getDimension(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("dimension")) {
                    return (ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
                }
            }

            return null;
        }

        public String getDimension() {
            return getDimension(null);
        }

        /**
         * A null argument only removes existing dimension children. Otherwise one new dimension
         * tag takes the position of the first removed one.
         */
        public void setDimension(String child) {
            int insertPos = getSdl().getChildren().size();

            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("dimension")) {
                        getSdl().getChildren().remove(i);

                        insertPos = i;
                    }
                }
            }

            if (child != null) {
                SDLValue v = SDLValue.of(child);

                SDLGen gen = new SDLGen(v.getOrigin(), "dimension");

                gen.addValue(v);

                getSdl().getChildren().add(insertPos, gen.get());
            }
        }

        /**
         * Unlike getReference, returns null when there is no condition, since it is optional.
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
         * Same placement as setReference. A null argument leaves the link without a condition.
         */
        public void setCondition(LinkCondition child) {
            int insertPos = getSdl().getChildren().size();

            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (LinkCondition.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);

                        insertPos = i;
                    }
                }
            }

            if (child != null) {
                getSdl().getChildren().add(insertPos, child.getSdl());
            }
        }

        protected ColumnLink(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Same shape and rules as ColumnHighThreshold, under the name "low-threshold".
     */
    public static class ColumnLowThreshold extends TagBase {

        public static final String TAG_NAME = "low-threshold";

        public ColumnLowThreshold() {
            this(Origin.empty());
        }

        public ColumnLowThreshold(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ColumnLowThreshold attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ColumnLowThreshold(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ColumnLowThreshold clone() {
            return ColumnLowThreshold.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * Only a non-string "column" attribute fails. Other attributes and any children draw
         * warnings only.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;

            SDLValue valueColumn = getSdl().getAttributeValue("column");

            if (valueColumn != null && valueColumn.getType() != SDLValueType.SDL_STRING) {
                isValid = false;

                logger.error(valueColumn.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + valueColumn.getType());
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("column")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getChildren().size() > 0) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return isValid;
        }

        public SDLValue getValue(ParameterContext ctx) {
            if (getSdl().getValues().size() > 0) {
                return (ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0));
            } else {
                return null;
            }
        }

        public SDLValue getValue() {
            return getValue(null);
        }

        public void setValue(SDLValue value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            if (value != null) {
                getSdl().getValues().add(value);
            }
        }

        public String getValueColumn(ParameterContext ctx) {
            SDLValue attrColumn = getSdl().getAttributeValue("column");

            if (attrColumn != null) {
                return (ctx != null ? ctx.apply(attrColumn.getOrigin(), attrColumn.getStringValue()) : attrColumn.getStringValue());
            } else {
                return null;
            }
        }

        public String getValueColumn() {
            return getValueColumn(null);
        }

        public void setValueColumn(String column) {
            if (column == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
            }
        }

        protected ColumnLowThreshold(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Holds a string path as its first value plus an optional string "column" attribute.
     */
    public static class ColumnPath extends TagBase {

        public static final String TAG_NAME = "path";

        public ColumnPath() {
            this(Origin.empty());
        }

        public ColumnPath(Origin origin) {
            super(origin);

            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static ColumnPath attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new ColumnPath(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ColumnPath clone() {
            return ColumnPath.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;

            // Only the first value is type-checked, and it is the only one getPath reads.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);

                if (value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;

                    logger.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got " + value.getType());
                }
            }

            SDLValue valueColumn = getSdl().getAttributeValue("column");

            if (valueColumn != null && valueColumn.getType() != SDLValueType.SDL_STRING) {
                isValid = false;

                logger.error(valueColumn.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + valueColumn.getType());
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("column")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getChildren().size() > 0) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return isValid;
        }

        /**
         * Returns null when the tag has no value. The value is passed through ctx when one is
         * given.
         */
        public String getPath(ParameterContext ctx) {
            if (getSdl().getValues().size() > 0) {
                return (ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
            } else {
                return null;
            }
        }

        public String getPath() {
            return getPath(null);
        }

        /**
         * Clears all values first. A null path leaves the tag with none.
         */
        public void setPath(String path) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            if (path != null) {
                getSdl().getValues().add(SDLValue.of(path));
            }
        }

        public String getPathColumn(ParameterContext ctx) {
            SDLValue attrColumn = getSdl().getAttributeValue("column");

            if (attrColumn != null) {
                return (ctx != null ? ctx.apply(attrColumn.getOrigin(), attrColumn.getStringValue()) : attrColumn.getStringValue());
            } else {
                return null;
            }
        }

        public String getPathColumn() {
            return getPathColumn(null);
        }

        /**
         * A null argument removes the "column" attribute.
         */
        public void setPathColumn(String column) {
            if (column == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
            }
        }

        protected ColumnPath(SDLTag tag) {
            super(tag);
        }
    }
}
