package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags for flow steps. Each class reads and edits its tag in place, and
 * its tryValidate reports problems through the TagLogger without throwing.
 */
public class FlowGrammar {
    /**
     * Wraps a 'split-file' tag. Exactly one 'filename-column' child is required; 'filename-prefix'
     * and 'filename-suffix' are optional single-string children.
     */
    public static class SplitFile extends TagBase {
        public static final String TAG_NAME = "split-file";

        public SplitFile(String filenameColumn) {
            this(Origin.empty(), filenameColumn);
        }

        /**
         * The tag is built with its required 'filename-column' child, so a newly made instance
         * already passes the missing-column check in tryValidate.
         */
        public SplitFile(Origin origin, String filenameColumn) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("split-file");
            gen.addChild("filename-column").addValue(SDLValue.of(filenameColumn));
        }

        /**
         * Accepts only a tag named 'split-file'. Callers that check matchTagName first never reach
         * the SDLError.
         */
        public static SplitFile attach(SDLTag tag) {
            if (tag.getName().equals("split-file")) {
                return new SplitFile(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'split-file'");
        }

        @Override
        public SplitFile clone() {
            // Goes back through attach, so the copy must keep the name 'split-file' or attach
            // throws.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("split-file")) return true;
            return false;
        }

        /**
         * Every check runs, even after an earlier one has failed, so a single pass logs all
         * problems. Only errors clear the result. Unexpected attributes, unexpected children and
         * duplicate tags are warnings, and the tag still counts as valid.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {

            boolean isValid = true;

            // 'split-file' carries its data in child tags, so any value on the tag itself is an
            // error.
            if (getSdl().getName().equals("split-file") && getSdl().getValues().size() > 0) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("split-file")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean foundFilenameColumn = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("filename-column")) {
                    if (child.getValues().size() == 0) {
                        isValid = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        isValid = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }

                    SDLValue value = child.getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        isValid = false;
                        logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                    }
                    // A duplicate is only a warning. The getters read the first matching child, so
                    // later duplicates have no effect.
                    if (foundFilenameColumn) {
                        logger.warning(child.getOrigin(), "Duplicate 'filename-column' tag");
                    } else {
                        foundFilenameColumn = true;
                    }
                }
            }
            // Checked after the loop, because any position among the children may satisfy it.
            if (!foundFilenameColumn) {
                isValid = false;
                logger.error(getOrigin(), "Missing 'filename-column' tag in '" + getSdl().getName() + "'");
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("filename-prefix")) {
                        if (child.getValues().size() == 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }

                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'filename-prefix' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("filename-suffix")) {
                        if (child.getValues().size() == 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }

                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'filename-suffix' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            // Any child that none of the checks above know about gets a warning. When a new child
            // tag is supported, add its name here, or it will be reported as unexpected.
            if (getSdl().getName().equals("split-file")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("filename-column") || name.equals("filename-prefix") || name.equals("filename-suffix")) {
                        continue;
                    }
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        /**
         * Returns the first 'filename-column' child. When a context is given, its value is passed
         * through context.apply. A null context returns the text as written.
         */
        public String getFilenameColumn(ParameterContext context) {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("filename-column")) {
                    SDLValue value = child.getValues().get(0);
                    return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
                }
            }

            // Reached only when there is no 'filename-column' child at all. A tag that passed
            // tryValidate always has one.
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getRawFilenameColumn() {
            return getFilenameColumn(null);
        }

        /**
         * Every existing 'filename-column' child is removed, and the new one is inserted where the
         * first of them stood, so the child order stays stable. Example: children [a, fc, b, fc].
         * Removing at i=3 sets index to 3; removing at i=1 sets index to 1. That leaves [a, b],
         * and the insert gives [a, fc, b]. With no match, index stays at the size and the new tag
         * is appended.
         */
        public void setFilenameColumn(String value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                // Scanning downward keeps the lower positions valid across removals, and it leaves
                // index at the lowest removed position.
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("filename-column")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            SDLValue sdlValue = SDLValue.of(value);
            SDLGen gen = new SDLGen(sdlValue.getOrigin(), "filename-column");
            gen.addValue(sdlValue);
            getSdl().getChildren().add(index, gen.get());
        }

        /**
         * Returns null when there is no 'filename-prefix' child, so callers must handle a missing
         * prefix.
         */
        public String getFilenamePrefix(ParameterContext context) {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("filename-prefix")) {
                    SDLValue value = child.getValues().get(0);
                    return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
                }
            }

            return null;
        }

        public String getRawFilenamePrefix() {
            return getFilenamePrefix(null);
        }

        /**
         * Same remove-then-insert-at-first-position rule as setFilenameColumn. A null value
         * removes the prefix and adds nothing.
         */
        public void setFilenamePrefix(String value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("filename-prefix")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null) {
                SDLValue sdlValue = SDLValue.of(value);
                SDLGen gen = new SDLGen(sdlValue.getOrigin(), "filename-prefix");
                gen.addValue(sdlValue);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Returns null when there is no 'filename-suffix' child.
         */
        public String getFilenameSuffix(ParameterContext context) {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("filename-suffix")) {
                    SDLValue value = child.getValues().get(0);
                    return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
                }
            }

            return null;
        }

        public String getRawFilenameSuffix() {
            return getFilenameSuffix(null);
        }

        /**
         * A null value removes every 'filename-suffix' child and adds nothing. Otherwise the new
         * child takes the position of the first one removed.
         */
        public void setFilenameSuffix(String value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("filename-suffix")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null) {
                SDLValue sdlValue = SDLValue.of(value);
                SDLGen gen = new SDLGen(sdlValue.getOrigin(), "filename-suffix");
                gen.addValue(sdlValue);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        protected SplitFile(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wraps a 'bind' tag holding exactly one value, of any type. It takes no attributes and no
     * children.
     */
    public static class SqlBind extends TagBase {
        public static final String TAG_NAME = "bind";

        public SqlBind(SDLValue value) {
            this(Origin.empty(), value);
        }

        public SqlBind(Origin origin, SDLValue value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("bind");
            gen.addValue(value);
        }

        public static SqlBind attach(SDLTag tag) {
            if (tag.getName().equals("bind")) {
                return new SqlBind(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'bind'");
        }

        @Override
        public SqlBind clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("bind")) return true;
            return false;
        }

        /**
         * Zero values and more than one value are both errors. Attributes and children only draw
         * warnings.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {

            boolean isValid = true;

            if (getSdl().getValues().size() <= 0) {
                isValid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("bind") && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("bind")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("bind")) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        /**
         * The bind's single value, passed through context.apply when a context is given. A null
         * context returns the stored SDLValue unchanged.
         */
        public SDLValue getValue(ParameterContext context) {
            return context != null ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getRawValue() {
            return getValue(null);
        }

        /**
         * Overwrites position 0 and does not add a value, so the tag must already hold one.
         */
        public void setValue(SDLValue value) {
            getSdl().getValues().set(0, value);
        }

        protected SqlBind(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Base for the SQL input tags. attach chooses the concrete subclass from the tag name, and the
     * checks shared by both kinds are kept here.
     */
    public static abstract class SqlInput extends ExternalInputNode {
        protected SqlInput(Origin origin, String filenameTemplate) {
            super(origin, filenameTemplate);
        }

        /**
         * Dispatches on the tag name. A name not matched here makes attach throw, so a new SQL
         * input kind has to be added both here and in matchTagName.
         */
        public static SqlInput attach(SDLTag tag) {
            if (OdbcInput.matchTagName(tag.getName())) {
                return OdbcInput.attach(tag);
            }
            if (SqliteInput.matchTagName(tag.getName())) {
                return SqliteInput.attach(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'odbc-input', 'sqlite-input'");
        }

        @Override
        public SqlInput clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("odbc-input")) return true;
            if (name.equals("sqlite-input")) return true;
            return false;
        }

        /**
         * super.tryValidate runs first, and its result is carried forward. Each check below can
         * only clear isValid and never sets it back to true.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {

            boolean isValid = super.tryValidate(logger);

            {
                // 'query' and 'query-file' are each checked here only for duplicates. Having
                // neither, or having both, raises nothing in this method.
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (SqlQuery.matchTagName(child.getName())) {
                        // The child's tryValidate is written first so that && never skips it. With
                        // isValid first, a single earlier failure would silence every nested check
                        // and its messages.
                        isValid = SqlQuery.attach(child).tryValidate(logger) && isValid;
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'query' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (SqlQueryFile.matchTagName(child.getName())) {
                        isValid = SqlQueryFile.attach(child).tryValidate(logger) && isValid;
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'query-file' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("encoding")) {
                        if (child.getValues().size() == 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }

                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'encoding' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                // 'no-trim' is a bare flag: any value or child on it is an error.
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("no-trim")) {
                        if (child.getValues().size() > 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if (child.getChildren().size() > 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many children for '" + child.getName() + "' tag");
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'no-trim' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            // Column tags may repeat, so each is validated and none is reported as a duplicate.
            for (SDLTag child : getSdl().getChildren()) {
                if (SqlInputColumn.matchTagName(child.getName())) {
                    isValid = SqlInputColumn.attach(child).tryValidate(logger) && isValid;
                }
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (IncludeOtherColumnsWithType.matchTagName(child.getName())) {
                        isValid = IncludeOtherColumnsWithType.attach(child).tryValidate(logger) && isValid;
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'include-other-columns' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            // 'drop-column'-style children may repeat as well. Each one is validated on its own.
            for (SDLTag child : getSdl().getChildren()) {
                if (DropColumn.matchTagName(child.getName())) {
                    isValid = DropColumn.attach(child).tryValidate(logger) && isValid;
                }
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("prefix")) {
                        if (child.getValues().size() == 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }

                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'prefix' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                // 'limit-rows' and 'stale-after' take one integer value. The checks cover only the
                // type and count, not the range.
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("limit-rows")) {
                        if (child.getValues().size() == 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }

                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_INTEGER) {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + value.getType());
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'limit-rows' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("stale-after")) {
                        if (child.getValues().size() == 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }

                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_INTEGER) {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + value.getType());
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'stale-after' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                // The two warning switches take one boolean value each.
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("similar-values-warning")) {
                        if (child.getValues().size() == 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }

                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + value.getType());
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'similar-values-warning' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("date-range-warning")) {
                        if (child.getValues().size() == 0) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            isValid = false;
                            logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }

                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                            isValid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + value.getType());
                        }
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'date-range-warning' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (Clean.matchTagName(child.getName())) {
                        isValid = Clean.attach(child).tryValidate(logger) && isValid;
                        if (found) {
                            logger.warning(child.getOrigin(), "Duplicate 'clean' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            return isValid;
        }

        /**
         * Returns the first query child, or null if there is none.
         */
        public SqlQuery getQuery() {
            for (SDLTag child : getSdl().getChildren()) {
                if (SqlQuery.matchTagName(child.getName())) {
                    return SqlQuery.attach(child);
                }
            }

            return null;
        }

        /**
         * Removes every query child, then inserts the new one at the position of the first one
         * removed, or appends it if there was none. A null value only removes.
         */
        public void setQuery(SqlQuery value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (SqlQuery.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null) {
                // The value's own tag is what gets inserted, not a tag built from it.
                getSdl().getChildren().add(index, value.getSdl());
            }
        }


        /**
         * Returns the first query-file child, or null if there is none.
         */
        public SqlQueryFile getQueryFile() {
            for (SDLTag child : getSdl().getChildren()) {
                if (SqlQueryFile.matchTagName(child.getName())) {
                    return SqlQueryFile.attach(child);
                }
            }

            return null;
        }

        /**
         * Uses the same replace rule as setQuery: the new child lands at the first removed
         * position or is appended, and a null value clears every query-file child.
         */
        public void setQueryFile(SqlQueryFile value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (SqlQueryFile.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }


    }
}
