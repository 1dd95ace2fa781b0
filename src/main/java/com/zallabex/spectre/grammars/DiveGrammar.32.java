package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;

public class DiveGrammar {

    /*! \brief The 'json-input' tag: reads rows from a JSON source given by its path value.

        Optional attributes: `parent` (string), `single-row-object` (boolean), `trim` (boolean),
        `name` and `limit-rows`.
    */
    public static class JsonInput extends NonPluginDataInput {

        public static final String TAG_NAME = "json-input";

        /*! \brief Create the tag with a value */
        public JsonInput(String value) {
            this(Origin.empty(), value);
        }

        /*! \brief Create the tag with a value
         *  \param origin The location where in a source file the tag is defined
         */
        public JsonInput(Origin origin, String value) {
            // The given value becomes the first value, which getPath, setPath and tryValidate
            // treat as the path.
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("json-input");
            gen.addValue(SDLValue.of(value));
        }

        /*! \brief Attach this reader class to an existing tag
         *
         *  This is a factory which can construct a strongly types JsonInput instance
         *  from an untyped SDLTag instance. Note, not all SDL tags can be turned into a JsonInput.
         *  If the tag is not a 'json-input' then this method will throw.
         * 
         *  \param tag The existing SDL tag instance know to be a 'json-input'
         *  \return A strongly typed wrapper instance for the SDL tag
         */
        public static JsonInput attach(SDLTag tag) {
            // The name match is exact and case-sensitive; any other tag throws SDLError rather
            // than returning null.
            if (tag.getName().equals("json-input")) {
                return new JsonInput(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'json-input'");
        }

        @Override
        public JsonInput clone() {
            // Goes through attach, so the copy is checked again to be a 'json-input'.
            return attach(new SDLTag(getSdl()));
        }

        /*! \brief Determine by a 'name' if the JsonInput can be attached an SDL instance */
        public static boolean matchTagName(String name) {
            if (name.equals("json-input")) {
                return true;
            }
            return false;
        }
    
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // Each check is written as 'check && valid' so that every check and child validation
            // still runs and logs after an earlier failure; writing 'valid && check' would
            // short-circuit and hide later errors.
            valid = super.tryValidate(logger) && valid;

            // The first value is the path and must be a string. Having none is an error here, and
            // having more than one is reported below.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("json-input")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            SDLValue parentValue = getSdl().getAttributeValue("parent");
            if (parentValue != null && parentValue.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(parentValue.getOrigin(), "Invalid type for 'parent' attribute, expected string but got " + parentValue.getType());
            }

            SDLValue singleRowObjectValue = getSdl().getAttributeValue("single-row-object");
            if (singleRowObjectValue != null && singleRowObjectValue.getType() != SDLValueType.SDL_BOOLEAN) {
                valid = false;
                logger.error(singleRowObjectValue.getOrigin(), "Invalid type for 'single-row-object' attribute, expected boolean but got " + singleRowObjectValue.getType());
            }

            SDLValue trimValue = getSdl().getAttributeValue("trim");
            if (trimValue != null && trimValue.getType() != SDLValueType.SDL_BOOLEAN) {
                valid = false;
                logger.error(trimValue.getOrigin(), "Invalid type for 'trim' attribute, expected boolean but got " + trimValue.getType());
            }

            // Unknown attributes, and unknown child tags further down, only log warnings; they
            // never make the tag invalid.
            if (getSdl().getName().equals("json-input")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("name") ||
                        attr.getName().equals("limit-rows") ||
                        attr.getName().equals("parent") ||
                        attr.getName().equals("single-row-object") ||
                        attr.getName().equals("trim")) {
                        continue;
                    }
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (JsonInputColumn.matchTagName(tag.getName())) {
                    valid = JsonInputColumn.attach(tag).tryValidate(logger) && valid;
                }
            }
        
            for (SDLTag tag : getSdl().getChildren()) {
                if (DropKey.matchTagName(tag.getName())) {
                    valid = DropKey.attach(tag).tryValidate(logger) && valid;
                }
            }
        
            {
                // Every 'id-column' is validated, but only the second and later ones get a
                // duplicate warning. Duplicates never fail validation, and getIdColumn reads only
                // the first one.
                boolean foundOne = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (JsonIdColumn.matchTagName(tag.getName())) {
                        valid = JsonIdColumn.attach(tag).tryValidate(logger) && valid;
                        if (foundOne) {
                            logger.warning(tag.getOrigin(), "Duplicate 'id-column' tag");
                            continue;
                        }
                        foundOne = true;
                    }
                }
            }
        
            {
                // Same duplicate rule as 'id-column': each one is validated, later ones only warn.
                boolean foundOne = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (DropId.matchTagName(tag.getName())) {
                        valid = DropId.attach(tag).tryValidate(logger) && valid;
                        if (foundOne) {
                            logger.warning(tag.getOrigin(), "Duplicate 'drop-id' tag");
                            continue;
                        }
                        foundOne = true;
                    }
                }
            }
        
            {
                boolean foundOne = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (IncludeOtherColumns.matchTagName(tag.getName())) {
                        valid = IncludeOtherColumns.attach(tag).tryValidate(logger) && valid;
                        if (foundOne) {
                            logger.warning(tag.getOrigin(), "Duplicate 'include-other-columns' tag");
                            continue;
                        }
                        foundOne = true;
                    }
                }
            }
        
            {
                boolean foundOne = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (FilenameColumn.matchTagName(tag.getName())) {
                        valid = FilenameColumn.attach(tag).tryValidate(logger) && valid;
                        if (foundOne) {
                            logger.warning(tag.getOrigin(), "Duplicate 'filename-column' tag");
                            continue;
                        }
                        foundOne = true;
                    }
                }
            }
        
            {
                boolean foundOne = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ModifiedColumn.matchTagName(tag.getName())) {
                        valid = ModifiedColumn.attach(tag).tryValidate(logger) && valid;
                        if (foundOne) {
                            logger.warning(tag.getOrigin(), "Duplicate 'modified-column' tag");
                            continue;
                        }
                        foundOne = true;
                    }
                }
            }

            // This list has to name every child tag accepted above, or those tags draw an
            // 'Unexpected tag' warning.
            if (getSdl().getName().equals("json-input")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();

                    if (name.equals("property") ||
                        name.equals("custom-property") ||
                        name.equals("add") ||
                        name.equals("breaks") ||
                        name.equals("chop") ||
                        name.equals("copy") ||
                        name.equals("expand") ||
                        name.equals("filter") ||
                        name.equals("join") ||
                        name.equals("keep") ||
                        name.equals("lookup") ||
                        name.equals("remove") ||
                        name.equals("rename") ||
                        name.equals("replace") ||
                        name.equals("rotate") ||
                        name.equals("sort") ||
                        name.equals("squash") ||
                        name.equals("prefix") ||
                        name.equals("column") ||
                        name.equals("drop-key") ||
                        name.equals("id-column") ||
                        name.equals("drop-id") ||
                        name.equals("include-other-columns") ||
                        name.equals("filename-column") ||
                        name.equals("modified-column")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Expects at least one value, as tryValidate requires. With a context, the raw string and
         * its origin go through context.apply; with null, the raw string is returned unchanged.
         */
        public String getPath(ParameterContext context) {
            if (context != null) {
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            }
            return getSdl().getValues().get(0).getStringValue();
        }

        /*! \brief File path of json source */
        public String getRawPath() {
            return getPath(null);
        }

        public void setPath(String value) {
            // Replaces the first value, so one must already exist; the public constructors always
            // add it.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
    
        public String getJsonParent(ParameterContext context) {
            // Returns null when 'parent' is absent; the context is only applied to a present
            // value.
            SDLValue value = getSdl().getAttributeValue("parent");
            if (value == null) {
                return null;
            }
            if (context != null) {
                return context.apply(value.getOrigin(), value.getStringValue());
            }
            return value.getStringValue();
        }

        /*! \brief Value of the 'parent' attribute, or null if not set */
        public String getRawJsonParent() {
            return getJsonParent(null);
        }

        public void setJsonParent(String value) {
            // Null removes the attribute instead of storing an empty value.
            if (value == null) {
                getSdl().removeAttribute("parent");
                return;
            }
            getSdl().setAttribute(new SDLAttribute("parent", SDLValue.of(value)));
        }
    
        public Boolean getSingleRowObject() {
            // Null means the attribute is absent, which callers can tell apart from an explicit
            // false.
            SDLValue value = getSdl().getAttributeValue("single-row-object");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }

        /*! \brief Sets the 'single-row-object' attribute; null removes it.
         */
        public void setSingleRowObject(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("single-row-object");
                return;
            }
            getSdl().setAttribute(new SDLAttribute("single-row-object", SDLValue.of(value.booleanValue())));
        }
    
        public Boolean getTrim() {
            // Null means 'trim' is absent, as distinct from false.
            SDLValue value = getSdl().getAttributeValue("trim");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }

        /*! \brief Sets the 'trim' attribute; null removes it.
         */
        public void setTrim(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("trim");
                return;
            }
            getSdl().setAttribute(new SDLAttribute("trim", SDLValue.of(value.booleanValue())));
        }
    
        public java.util.List<JsonInputColumn> getColumns() {
            java.util.List<JsonInputColumn> result = new ArrayList<JsonInputColumn>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (JsonInputColumn.matchTagName(tag.getName())) {
                    result.add(JsonInputColumn.attach(tag));
                }
            }
            return result;
        }

        public void setColumns(java.util.List<JsonInputColumn> values) {
            // Removes every 'column' child and puts the new list where the first old one stood, so
            // other children keep their order. Walking backwards keeps the remaining indexes
            // valid, and position ends on the lowest removed index. Example: children [property,
            // column, sort, column] become [property, sort] with position 1, so the new columns go
            // between property and sort. With no old columns they go at the end; an empty list
            // just removes them all.
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (JsonInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
        
            for (JsonInputColumn child : values) {
                getSdl().getChildren().add(position++, child.getSdl());
            }
        }
    
        public void columnsRemove(int index) {
            // The index counts only 'column' children, not all children. Example: with [property,
            // column A, sort, column B], index 1 removes column B at child position 3. An index
            // past the last column, or a negative one, never reaches zero and throws
            // SpectreInternalError.
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (JsonInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnsSet(int index, JsonInputColumn value) {
            // Replaces the index-th 'column' child in place, counting columns only, so other
            // children do not move. Out-of-range indexes throw SpectreInternalError.
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (JsonInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnsInsert(int index, JsonInputColumn value) {
            // The index counts 'column' children only. An index equal to the column count inserts
            // right after the last column. With no columns at all, lastPosition stays at size - 1,
            // so the new tag goes at the end. Example: [column A, sort, column B] with index 2
            // inserts at child position 3. Larger or negative indexes throw SpectreInternalError.
            int lastPosition = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (JsonInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    lastPosition = i;
                    index--;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(lastPosition + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnsAppend(JsonInputColumn value) {
            // Searches from the end for the last 'column' child and inserts right after it, which
            // keeps the columns grouped. With none, lastPosition stays size - 1 and the tag is
            // appended; on an empty child list that is position 0.
            int lastPosition = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (JsonInputColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
                    lastPosition = j;
                    break;
                }
            }
            getSdl().getChildren().add(lastPosition + 1, value.getSdl());
        }

        public void columnsAppend(String value) {
            columnsAppend(new JsonInputColumn(value));
        }
        
        public java.util.List<DropKey> getDropKeys() {
            java.util.List<DropKey> result = new ArrayList<DropKey>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (DropKey.matchTagName(tag.getName())) {
                    result.add(DropKey.attach(tag));
                }
            }
            return result;
        }

        public void setDropKeys(java.util.List<DropKey> values) {
            // Same placement rule as setColumns, applied to 'drop-key' children: they replace the
            // old ones at the first old position, or go at the end.
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (DropKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
        
            for (DropKey child : values) {
                getSdl().getChildren().add(position++, child.getSdl());
            }
        }
    
        public void dropKeysRemove(int index) {
            // The index counts 'drop-key' children only; an out-of-range index throws
            // SpectreInternalError.
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DropKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dropKeysSet(int index, DropKey value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DropKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dropKeysInsert(int index, DropKey value) {
            // Same rules as columnsInsert: an index equal to the drop-key count inserts after the
            // last one, or at the end when there are none.
            int lastPosition = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DropKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    lastPosition = i;
                    index--;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(lastPosition + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dropKeysAppend(DropKey value) {
            // Inserts after the last 'drop-key' child, or at the end when there is none.
            int lastPosition = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (DropKey.matchTagName(getSdl().getChildren().get(j).getName())) {
                    lastPosition = j;
                    break;
                }
            }
            getSdl().getChildren().add(lastPosition + 1, value.getSdl());
        }

        public void dropKeysAppend(String value) {
            dropKeysAppend(new DropKey(value));
        }
    
        public JsonIdColumn getIdColumn() {
            // Returns the first 'id-column' only; later duplicates are ignored here. Null when
            // there is none.
            for (SDLTag tag : getSdl().getChildren()) {
                if (JsonIdColumn.matchTagName(tag.getName())) {
                    return JsonIdColumn.attach(tag);
                }
            }
            return null;
        }
    
        public void setIdColumn(JsonIdColumn value) {
            // Removes every 'id-column', duplicates included, and places the new one where the
            // first stood, or at the end when there was none. Null only removes.
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (JsonIdColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position++, value.getSdl());
            }
        }
    
        public DropId getDropId() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DropId.matchTagName(tag.getName())) {
                    return DropId.attach(tag);
                }
            }
            return null;
        }
    
        public void setDropId(DropId value) {
            // Same rule as setIdColumn for 'drop-id': all old ones go, the new one takes the first
            // old position.
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (DropId.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position++, value.getSdl());
            }
        }
    
        public IncludeOtherColumns getIncludeOtherColumns() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (IncludeOtherColumns.matchTagName(tag.getName())) {
                    return IncludeOtherColumns.attach(tag);
                }
            }
            return null;
        }
    
        public void setIncludeOtherColumns(IncludeOtherColumns value) {
            // Same rule as setIdColumn for 'include-other-columns'.
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (IncludeOtherColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position++, value.getSdl());
            }
        }
    
        public FilenameColumn getFilenameColumn() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FilenameColumn.matchTagName(tag.getName())) {
                    return FilenameColumn.attach(tag);
                }
            }
            return null;
        }
    
        public void setFilenameColumn(FilenameColumn value) {
            // Same rule as setIdColumn for 'filename-column'.
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (FilenameColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position++, value.getSdl());
            }
        }
    
        public ModifiedColumn getModifiedColumn() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ModifiedColumn.matchTagName(tag.getName())) {
                    return ModifiedColumn.attach(tag);
                }
            }
            return null;
        }
    
        public void setModifiedColumn(ModifiedColumn value) {
            // Same rule as setIdColumn for 'modified-column'.
            int position = getSdl().getChildren().size();
            if (position > 0) {
                for (int i = position - 1; i >= 0; --i) {
                    if (ModifiedColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(position++, value.getSdl());
            }
        }
    

        /**
         * Wraps an existing tag as is, without renaming it or adding a value; attach calls it only
         * after checking the name.
         */
        protected JsonInput(SDLTag tag) {
            super(tag);
        }
    }

    /*! \brief The 'id-column' tag of a 'json-input'; takes at most one value.
    */
    public static class JsonIdColumn extends InputColumnBase {

        public static final String TAG_NAME = "id-column";

        /*! \brief Create the tag with a value */
        public JsonIdColumn(String value) {
            this(Origin.empty(), value);
        }

        /*! \brief Create the tag with a value
         *  \param origin The location where in a source file the tag is defined
         */
        public JsonIdColumn(Origin origin, String value) {
            // The value is handed to InputColumnBase; this constructor then renames the tag to
            // 'id-column'.
            super(origin, value);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("id-column");
        }

        /*! \brief Attach this reader class to an existing tag
         *
         *  This is a factory which can construct a strongly types JsonIdColumn instance
         *  from an untyped SDLTag instance. Note, not all SDL tags can be turned into a JsonIdColumn.
         *  If the tag is not a 'id-column' then this method will throw.
         * 
         *  \param tag The existing SDL tag instance know to be a 'id-column'
         *  \return A strongly typed wrapper instance for the SDL tag
         */
        public static JsonIdColumn attach(SDLTag tag) {
            if (tag.getName().equals("id-column")) {
                return new JsonIdColumn(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'id-column'");
        }

        @Override
        public JsonIdColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        /*! \brief Determine by a 'name' if the JsonIdColumn can be attached an SDL instance */
        public static boolean matchTagName(String name) {
            if (name.equals("id-column")) {
                return true;
            }
            return false;
        }
    
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // Only more than one value is an error here; zero values pass this check.
            valid = super.tryValidate(logger) && valid;
            if (getSdl().getName().equals("id-column")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("id-column")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("type") ||
                        attr.getName().equals("label") ||
                        attr.getName().equals("calendar") ||
                        attr.getName().equals("period-type") ||
                        attr.getName().equals("format") ||
                        attr.getName().equals("input-format") ||
                        attr.getName().equals("required-dimension") ||
                        attr.getName().equals("summary-type") ||
                        attr.getName().equals("suggested-dimension") ||
                        attr.getName().equals("sort-by") ||
                        attr.getName().equals("disable-similar-values-warnings") ||
                        attr.getName().equals("disable-date-range-warnings") ||
                        attr.getName().equals("sort-natural") ||
                        attr.getName().equals("duration") ||
                        attr.getName().equals("time-zone") ||
                        attr.getName().equals("input-time-zone") ||
                        attr.getName().equals("start-year") ||
                        attr.getName().equals("unique")) {
                        continue;
                    }
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("id-column")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();

                    // These child tags are accepted quietly; any other child only warns and never
                    // fails validation.
                    if (name.equals("property") ||
                        name.equals("custom-property") ||
                        name.equals("nulls")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        protected JsonIdColumn(SDLTag tag) {
            super(tag);
        }

    }

}
