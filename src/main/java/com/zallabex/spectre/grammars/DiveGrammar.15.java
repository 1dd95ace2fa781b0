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

/**
 * Grammar wrappers for the dive tags. Each nested class edits the SDL tree it wraps in place, and
 * reading methods assume tryValidate has passed.
 */
public class DiveGrammar {

    /**
     * Wraps a "column" tag. Its first value is the summary name, and its "column" child tags each
     * hold one string.
     */
    public static class DefaultSummary
            extends TagBase {

        public static final String TAG_NAME = "column";

        public DefaultSummary(String name) {
            this(Origin.empty(), name);
        }

        /**
         * Always adds the name value, so getName and setName work on tags built here without
         * validation.
         */
        public DefaultSummary(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }

        /**
         * Throws SDLError when the tag name is not "column", so a wrapper never holds a tag of
         * another kind.
         */
        public static DefaultSummary attach(SDLTag tag) {
            if(tag.getName().equals(TAG_NAME))
                return new DefaultSummary(tag);
            else
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DefaultSummary clone() {
            // Goes through attach so the copy is checked for the same tag name.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals(TAG_NAME))
                return true;
            else
                return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;

            // name value
            {
                if (getSdl().getValues().size() > 0) {
                    SDLValue value = getSdl().getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        success = false;
                        logger.error(value.getOrigin(),
                                "Invalid type for 'name' value, expected string but got " + value.getType());
                    }
                } else {
                    success = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }

                // The name guard keeps the count, attribute and child checks to tags actually
                // named "column". Tags with another name reach this code only through a subclass.
                if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                    success = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // check for unhandled attributes
            {
                if (getSdl().getName().equals(TAG_NAME)) {
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                // column tag
                if (tag.getName().equals("column")) {
                    // A child with no values gets only this error. Its type check below is skipped
                    // because there is no value to read.
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            success = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value
                                            .getType());
                        }
                    }
                }
            }

            // check for unrecognized tags
            {
                if (getSdl().getName().equals(TAG_NAME)) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        if (!tag.getName().equals("column"))
                            logger.warning(tag.getOrigin(),
                                    "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return success;
        }

        public String getName(ParameterContext params) {
            // Needs at least one value. On an empty list, get(0) throws rather than returning
            // null.
            return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawName() {
            return getName(null);
        }

        public void setName(String name) {
            // Replaces the first value, so one must already exist. This method does not add one.
            getSdl().getValues().set(0, SDLValue.of(name));
        }

        public List<String> getColumn(ParameterContext params) {
            List<String> r = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("column"))
                    r.add(params != null ? params.apply(tag.getValues().get(0).getOrigin(),
                            tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
            }
            return r;
        }

        public List<String> getRawColumn() {
            return getColumn(null);
        }

        public void setColumn(List<String> value) {
            // Removes from the back so earlier indexes stay valid. pos ends at the lowest removed
            // index, so the new columns take the place of the first old one. For example, [a,
            // column x, b, column y] becomes [a, new1, new2, b]. With no old columns, pos stays at
            // size and the columns are appended.
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("column")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (String tValue : value) {
                SDLValue value2 = SDLValue.of(tValue);
                SDLGen gen2 = new SDLGen(value2.getOrigin(), "column");
                gen2.addValue(value2);
                getSdl().getChildren().add(pos++, gen2.get());
            }
        }

        /**
         * pos counts only "column" children. A negative pos or a pos at or beyond their count
         * throws.
         */
        public void columnRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("column")) {
                    if (pos == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else
                        pos -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnSet(int pos, String value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("column")) {
                    if (pos == 0) {
                        SDLValue value2 = SDLValue.of(value);
                        SDLGen gen2 = new SDLGen(value2.getOrigin(), "column");
                        gen2.addValue(value2);
                        getSdl().getChildren().set(i, gen2.get());
                        return;
                    } else
                        pos -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnInsert(int pos, String value) {
            // oi tracks the last column passed. It starts at the final child, so with no columns
            // the insert goes at the end.
            int oi = (getSdl().getChildren().size() - 1);
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("column")) {
                    if (pos == 0) {
                        SDLValue value2 = SDLValue.of(value);
                        SDLGen gen2 = new SDLGen(value2.getOrigin(), "column");
                        gen2.addValue(value2);
                        getSdl().getChildren().add(i, gen2.get());
                        return;
                    } else {
                        oi = i;
                        pos -= 1;
                    }
                }
            }
            // pos equal to the column count appends after the last column. For [a, column x, b]
            // with pos 1, the result is [a, column x, new, b]. Any larger or negative pos throws.
            if (pos != 0)
                throw new SpectreInternalError("index out of bounds");
            SDLValue value2 = SDLValue.of(value);
            SDLGen gen2 = new SDLGen(value2.getOrigin(), "column");
            gen2.addValue(value2);
            getSdl().getChildren().add(oi + 1, gen2.get());
        }

        public void columnAppend(String value) {
            // Scans from the back for the last column and inserts right after it, keeping the
            // columns together. With no columns it appends at the end.
            int oi = (getSdl().getChildren().size() - 1);
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int ri = (getSdl().getChildren().size() - 1 - i);
                if (getSdl().getChildren().get(ri).getName().equals("column")) {
                    oi = ri;
                    break;
                }
            }
            SDLValue value2 = SDLValue.of(value);
            SDLGen gen2 = new SDLGen(value2.getOrigin(), "column");
            gen2.addValue(value2);
            getSdl().getChildren().add(oi + 1, gen2.get());
        }

        protected DefaultSummary(SDLTag tag) {
            super(tag);
        }

    }

    /**
     * Wraps a "detail-window" tag. It takes no values, an optional string "input" attribute and at
     * most one "all-cbase-columns" child.
     */
    public static class DetailWindow
            extends Window {

        public static final String TAG_NAME = "detail-window";

        public DetailWindow() {
            this(Origin.empty());
        }

        public DetailWindow(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static DetailWindow attach(SDLTag tag) {
            if(tag.getName().equals(TAG_NAME))
                return new DetailWindow(tag);
            else
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DetailWindow clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if(name.equals(TAG_NAME))
                return true;
            else
                return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The Window checks run first, and their result is kept.
            boolean success = super.tryValidate(logger);

            // no values

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // input attribute
            {
                SDLValue attr = getSdl().getAttributeValue("input");
                if (attr != null) {
                    if (attr.getType() != SDLValueType.SDL_STRING) {
                        success = false;
                        logger.error(attr.getOrigin(),
                                "Invalid type for 'input' attribute, expected string but got " + attr.getType());
                    }
                }

                // check for unhandled attributes
                {
                    if (getSdl().getName().equals(TAG_NAME)) {
                        for (SDLAttribute attribute : getSdl().getAttributes()) {
                            if (attribute.getName().equals("input"))
                                continue;
                            logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName()
                                    + "' for '" + getSdl().getName() + "'");
                        }
                    }
                }
            }

            boolean found = false;
            for (SDLTag tag : getSdl().getChildren()) {

                // all-cbase-columns tag
                if (AllCbaseColumns.matchTagName(tag.getName())) {
                    AllCbaseColumns tag2 = AllCbaseColumns.attach(tag);
                    // The child check comes first so it still runs and logs after an earlier
                    // failure. With success first, && would skip it.
                    success = tag2.tryValidate(logger) && success;
                    // A repeated tag is only a warning. getAllCbaseColumns reads the first match.
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'all-cbase-columns' tag");
                    }
                    found = true;
                }
            }

            // check for unrecognized tags
            {
                if (getSdl().getName().equals(TAG_NAME)) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        String tagName = tag.getName();
                        // Other child tags are accepted here without warning. Only
                        // all-cbase-columns is validated in this method.
                        if (tagName.equals("calc") || tagName.equals("calc-set") || tagName.equals("column")
                                || tagName.equals("dive-filter") || tagName.equals("jump") || tagName
                                .equals("aux-table") || tagName.equals("cross-filter") || tagName.equals(
                                "cross-remove") || tagName.equals("group") || tagName.equals("totals")
                                || tagName.equals("within") || tagName.equals("add") || tagName.equals("filter")
                                || tagName.equals("lookup") || tagName.equals("remove") || tagName.equals("rename")
                                || tagName.equals("replace") || tagName.equals("sort") || tagName.equals(
                                "all-cbase-columns"))
                            continue;
                        logger.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return success;
        }

        public String getInput(ParameterContext params) {
            SDLValue attr = getSdl().getAttributeValue("input");
            // Returns null when the attribute is absent, with or without params.
            return (attr == null) ? null : (params != null ? params.apply(attr.getOrigin(),
                    attr.getStringValue()) : attr.getStringValue());
        }

        public String getRawInput() {
            return getInput(null);
        }

        public void setInput(String value) {
            // null removes the attribute instead of storing a null value.
            if (value == null)
                getSdl().removeAttribute("input");
            else
                getSdl().setAttribute(new SDLAttribute("input", SDLValue.of(value)));
        }

        public AllCbaseColumns getAllCbaseColumns() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (AllCbaseColumns.matchTagName(tag.getName()))
                    return AllCbaseColumns.attach(tag);
            }
            // null means no all-cbase-columns child exists.
            return null;
        }

        public void setAllCbaseColumns(AllCbaseColumns value) {
            // Removes every match from the back and reinserts at the earliest removed position. A
            // null value just clears them all.
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i) {
                    if (AllCbaseColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)
                getSdl().getChildren().add(pos, value.getSdl());
        }

        protected DetailWindow(SDLTag tag) {
            super(tag);
        }

    }

}
