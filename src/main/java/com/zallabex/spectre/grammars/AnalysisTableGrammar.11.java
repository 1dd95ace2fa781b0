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
 * Each nested class wraps one SDLTag, reads and edits its children in place, and reports problems
 * through tryValidate rather than throwing.
 */
public class AnalysisTableGrammar {
    /**
     * Wraps a "default-selection" tag: any number of "value" children each holding one string,
     * plus optional "first-value" and "last-value" flag tags with no values or children.
     */
    public static class DimensionQuickviewDefaultSelection extends TagBase {
        public static final String TAG_NAME = "default-selection";

        public DimensionQuickviewDefaultSelection() {
            this(Origin.empty());
        }

        public DimensionQuickviewDefaultSelection(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Wraps an existing tag without renaming it; a different name throws SDLError carrying the
         * tag's origin.
         */
        public static DimensionQuickviewDefaultSelection attach(SDLTag sdlTag) {
            if (sdlTag.getName().equals(TAG_NAME))
                return new DimensionQuickviewDefaultSelection(sdlTag);
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DimensionQuickviewDefaultSelection clone() {
            // Goes through attach, so the copy passes the same name check as any attached tag.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        /**
         * Returns false on errors only; unknown attributes, unknown children and duplicate flag
         * tags are warnings that leave the result true. The checks on the tag's own values,
         * attributes and unknown children run only when the wrapped tag carries TAG_NAME.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME))
                for (var attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

            for (var tag : getSdl().getChildren())
                if (tag.getName().equals("value")) {
                    // Each "value" child needs exactly one value, and it must be a string; zero
                    // and too many are both errors.
                    if (tag.getValues().size() == 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        var value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            ok = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                }
            boolean firstvalue_found = false;
            for (var tag : getSdl().getChildren())
                if (tag.getName().equals("first-value")) {
                    if (tag.getValues().size() > 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getChildren().size() > 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                    }
                    // A repeated flag tag is only a warning and leaves ok unchanged.
                    if (firstvalue_found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'first-value' tag");
                    } else {
                        firstvalue_found = true;
                    }
                }
            boolean lastvalue_found = false;
            for (var tag : getSdl().getChildren())
                if (tag.getName().equals("last-value")) {
                    if (tag.getValues().size() > 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getChildren().size() > 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                    }
                    if (lastvalue_found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'last-value' tag");
                    } else {
                        lastvalue_found = true;
                    }
                }

            if (getSdl().getName().equals(TAG_NAME))
                for (var tag : getSdl().getChildren())
                    switch (tag.getName()) {
                        case "value":
                        case "first-value":
                        case "last-value":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }

            return ok;
        }

        /**
         * Each "value" child must hold at least one value; an empty one makes get(0) throw, so run
         * tryValidate first. Only the first value of each tag is read.
         */
        public List<String> getValue() {
            var result = new ArrayList<String>();
            for (var tag : getSdl().getChildren())
                if (tag.getName().equals("value"))
                    result.add(tag.getValues().get(0).getStringValue());
            return result;
        }

        /**
         * Replaces every "value" child while keeping the block where the first old one stood. The
         * backward scan leaves end at the lowest removed index, so the new tags go there in list
         * order; with no old value children they go at the end. Example: [first-value, value a,
         * last-value, value b] set to ["x", "y"] gives [first-value, value x, value y,
         * last-value].
         */
        public void setValue(List<String> values) {
            var end = getSdl().getChildren().size();
            if (end > 0)
                for (var i = end - 1; i >= 0; i--)
                    if (getSdl().getChildren().get(i).getName().equals("value")) {
                        getSdl().getChildren().remove(i);
                        end = i;
                    }
            for (var itr : values) {
                var value = SDLValue.of(itr);
                var tag = new SDLGen(value.getOrigin(), "value");
                tag.addValue(value);
                getSdl().getChildren().add(end++, tag.get());
            }
        }

        /**
         * index is the position among "value" children, not among all children; an index at or
         * past their count, or a negative one, throws SpectreInternalError. Example: in
         * [first-value, value a, value b], index 1 removes value b at child position 2.
         */
        public void valueRemove(int index) {
            for (var i = 0; i < getSdl().getChildren().size(); i++)
                if (getSdl().getChildren().get(i).getName().equals("value")) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same indexing as valueRemove. The old tag is replaced by a new one holding only the
         * string, so nothing else on the old tag survives.
         */
        public void valueSet(int index, String value) {
            for (var i = 0; i < getSdl().getChildren().size(); i++)
                if (getSdl().getChildren().get(i).getName().equals("value")) {
                    if (index == 0) {
                        var sdl_value = SDLValue.of(value);
                        var tag = new SDLGen(sdl_value.getOrigin(), "value");
                        tag.addValue(sdl_value);
                        getSdl().getChildren().set(i, tag.get());
                        return;
                    }
                    index--;
                }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts "value" children only and may equal their count, which inserts just after
         * the last one. With no value children, index 0 adds at the end of all children. Any other
         * index, negative included, throws SpectreInternalError.
         */
        public void valueInsert(int index,String value) {
            var after_index = getSdl().getChildren().size() - 1;
            for (var i = 0; i < getSdl().getChildren().size(); i++)
                if (getSdl().getChildren().get(i).getName().equals("value")) {
                    if (index == 0) {
                        var sdl_value = SDLValue.of(value);
                        var tag = new SDLGen(sdl_value.getOrigin(), "value");
                        tag.addValue(sdl_value);
                        getSdl().getChildren().add(i, tag.get());
                        return;
                    }
                    after_index = i;
                    index--;
                }
            if (index == 0) {
                var sdl_value = SDLValue.of(value);
                var tag = new SDLGen(sdl_value.getOrigin(), "value");
                tag.addValue(sdl_value);
                getSdl().getChildren().add(after_index + 1, tag.get());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Puts the new tag right after the last "value" child so the values stay together, or at
         * the end of the children when there is none.
         */
        public void valueAppend(String value) {
            var after_index = getSdl().getChildren().size() - 1;
            for (var i = 0; i < getSdl().getChildren().size(); i++) {
                var index = getSdl().getChildren().size() - 1 - i;
                if (getSdl().getChildren().get(index).getName().equals("value")) {
                    after_index = index;
                    break;
                }
            }

            var sdl_value = SDLValue.of(value);
            var tag = new SDLGen(sdl_value.getOrigin(), "value");
            tag.addValue(sdl_value);
            getSdl().getChildren().add(after_index + 1, tag.get());
        }

        /**
         * Presence alone carries the flag; the tag holds no value.
         */
        public boolean getFirstValue() {
            for (var tag : getSdl().getChildren())
                if (tag.getName().equals("first-value"))
                    return true;
            return false;
        }

        /**
         * Removes every "first-value" child, duplicates included, then adds a single one where the
         * earliest stood, or at the end if none existed; false leaves none.
         */
        public void setFirstValue(boolean value) {
            var end = getSdl().getChildren().size();
            if (end > 0)
                for (var i = end - 1; i >= 0; i--)
                    if (getSdl().getChildren().get(i).getName().equals("first-value")) {
                        getSdl().getChildren().remove(i);
                        end = i;
                    }
            if (value)
                getSdl().getChildren().add(end, new SDLTag("first-value"));
        }

        public boolean getLastValue() {
            for (var tag : getSdl().getChildren())
                if (tag.getName().equals("last-value"))
                    return true;
            return false;
        }

        /**
         * Same rule as setFirstValue, for "last-value".
         */
        public void setLastValue(boolean value) {
            var end = getSdl().getChildren().size();
            if (end > 0)
                for (var i = end - 1; i >= 0; i--)
                    if (getSdl().getChildren().get(i).getName().equals("last-value")) {
                        getSdl().getChildren().remove(i);
                        end = i;
                    }
            if (value)
                getSdl().getChildren().add(end, new SDLTag("last-value"));
        }

        /**
         * Wraps the tag as given; in this class only attach calls it, after checking the name.
         */
        protected DimensionQuickviewDefaultSelection(SDLTag sdlTag) {
            super(sdlTag);
        }

    }

    /**
     * Wraps "default-selection-typed": a required string "type" attribute and a list of
     * SelectionValueTyped children.
     */
    public static class DimensionQuickviewDefaultSelectionTyped extends TagBase {
        public static final String TAG_NAME = "default-selection-typed";

        public DimensionQuickviewDefaultSelectionTyped(String type) {
            this(Origin.empty(), type);
        }

        /**
         * The type is stored as the "type" attribute, which tryValidate requires to be a string.
         */
        public DimensionQuickviewDefaultSelectionTyped(Origin origin, String type) {
            super(origin);
            var tag = new SDLGen(getSdl());
            tag.setName(TAG_NAME);
            var attr_type = SDLValue.of(type);
            tag.addAttribute("type", attr_type);
        }

        public static DimensionQuickviewDefaultSelectionTyped attach(SDLTag sdlTag) {
            if (sdlTag.getName().equals(TAG_NAME))
                return new DimensionQuickviewDefaultSelectionTyped(sdlTag);
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DimensionQuickviewDefaultSelectionTyped clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            var attr_type = getSdl().getAttributeValue("type");
            if (attr_type != null) {
                if (attr_type.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(attr_type.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + attr_type.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Missing 'type' attribute for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
                for (var attr : getSdl().getAttributes())
                    if (!attr.getName().equals("type"))
                        logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

            for (var tag : getSdl().getChildren())
                if (SelectionValueTyped.matchTagName(tag.getName())) {
                    var type_typed = SelectionValueTyped.attach(tag);
                    // Child validation is called before the && so every child logs its problems
                    // even after ok is already false.
                    ok = type_typed.tryValidate(logger) && ok;
                }
            if (getSdl().getName().equals(TAG_NAME))
                for (var tag : getSdl().getChildren())
                    switch (tag.getName()) {
                        case "typed":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }

            return ok;
        }

        /**
         * The attribute can be absent, which tryValidate reports as an error; getAttributeValue
         * then returns null and this call fails.
         */
        public String getType() {
            return getSdl().getAttributeValue("type").getStringValue();
        }

        public void setType(String type) {
            getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(type)));
        }

        public List<SelectionValueTyped> getValue() {
            var result = new ArrayList<SelectionValueTyped>();
            for (var tag : getSdl().getChildren())
                if (SelectionValueTyped.matchTagName(tag.getName()))
                    result.add(SelectionValueTyped.attach(tag));
            return result;
        }

        /**
         * Same placement rule as the untyped setValue: the new children take the place of the
         * first removed one, or go at the end when none matched.
         */
        public void setValue(List<SelectionValueTyped> values) {
            var end = getSdl().getChildren().size();
            if (end > 0)
                for (var i = end - 1; i >= 0; i--)
                    if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        end = i;
                    }
            for (var itr : values)
                getSdl().getChildren().add(end++, itr.getSdl());
        }

        public void valueRemove(int index) {
            for (var i = 0; i < getSdl().getChildren().size(); i++)
                if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            throw new SpectreInternalError("index out of bounds");
        }

        public void valueSet(int index, SelectionValueTyped value) {
            for (var i = 0; i < getSdl().getChildren().size(); i++)
                if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same indexing as the untyped valueInsert: index may equal the count of typed children,
         * which inserts after the last one.
         */
        public void valueInsert(int index, SelectionValueTyped value) {
            var after_index = getSdl().getChildren().size() - 1;
            for (var i = 0; i < getSdl().getChildren().size(); i++)
                if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    after_index = i;
                    index--;
                }
            if (index == 0) {
                getSdl().getChildren().add(after_index + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts after the last typed child, or at the end of all children when there is none.
         */
        public void valueAppend(SelectionValueTyped value) {
            var after_index = getSdl().getChildren().size() - 1;
            for (var i = 0; i < getSdl().getChildren().size(); i++) {
                var index = getSdl().getChildren().size() - 1 - i;
                if (SelectionValueTyped.matchTagName(getSdl().getChildren().get(index).getName())) {
                    after_index = index;
                    break;
                }
            }

            getSdl().getChildren().add(after_index + 1, value.getSdl());
        }

        /**
         * Appends a fresh default SelectionValueTyped.
         */
        public void valueAppend() {
            valueAppend(new SelectionValueTyped());
        }

        protected DimensionQuickviewDefaultSelectionTyped(SDLTag sdlTag) {
            super(sdlTag);
        }

    }

    /**
     * Wraps a "dimensions" tag, which carries no values, attributes or children of its own beyond
     * what ColumnReference checks.
     */
    public static class DimensionsColumnReference extends ColumnReference {
        public static final String TAG_NAME = "dimensions";

        public DimensionsColumnReference() {
            this(Origin.empty());
        }

        public DimensionsColumnReference(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static DimensionsColumnReference attach(SDLTag sdlTag) {
            if (sdlTag.getName().equals(TAG_NAME))
                return new DimensionsColumnReference(sdlTag);
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DimensionsColumnReference clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The base class's checks run first and their result is kept; this level adds an error
            // for any value and a warning for every attribute and every child.
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME))
                for (var attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

            if (getSdl().getName().equals(TAG_NAME))
                for (var tag : getSdl().getChildren())
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

            return ok;
        }

        protected DimensionsColumnReference(SDLTag sdlTag) {
            super(sdlTag);
        }

    }

    /**
     * Wraps "dive-column-config": exactly one string value, the column name, and children limited
     * to the names accepted in tryValidate.
     */
    public static class DiveColumnConfig extends DiveColumnConfigBase {
        public static final String TAG_NAME = "dive-column-config";

        public DiveColumnConfig(String columnName) {
            this(Origin.empty(), columnName);
        }

        /**
         * The column name becomes the tag's first value, so getColumnName works on any instance
         * built here.
         */
        public DiveColumnConfig(Origin origin, String columnName) {
            super(origin);
            var tag = new SDLGen(getSdl());
            tag.setName(TAG_NAME);
            tag.addValue(SDLValue.of(columnName));
        }

        public static DiveColumnConfig attach(SDLTag sdlTag) {
            if (sdlTag.getName().equals(TAG_NAME))
                return new DiveColumnConfig(sdlTag);
            throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DiveColumnConfig clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            // A missing or non-string column name is an error whatever the tag name, unlike the
            // too-many check below, which applies only under TAG_NAME.
            if (getSdl().getValues().size() > 0) {
                var value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 1)) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME))
                for (var attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

            if (getSdl().getName().equals(TAG_NAME))
                for (var tag : getSdl().getChildren())
                    switch (tag.getName()) {
                        case "label":
                            break;
                        case "alert":
                            break;
                        case "bullet":
                            break;
                        case "fill":
                            break;
                        case "image":
                            break;
                        case "text":
                            break;
                        case "style":
                            break;
                        case "totals":
                            break;
                        case "data":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                            break;
                    }

            return ok;
        }

        /**
         * Reads the first value; a tag attached without values throws here, which tryValidate
         * reports as "Not enough values".
         */
        public String getColumnName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * set(0) replaces an existing first value and cannot add one; the public constructors
         * always create it, but an attached tag may lack it.
         */
        public void setColumnName(String columnName) {
            getSdl().getValues().set(0, SDLValue.of(columnName));
        }

        protected DiveColumnConfig(SDLTag sdlTag) {
            super(sdlTag);
        }

    }

}
