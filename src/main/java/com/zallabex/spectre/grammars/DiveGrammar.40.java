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

@SuppressWarnings({"unused", "WeakerAccess"})
public class DiveGrammar {


    // Common base for SQL-backed inputs ('odbc-input' and 'pgsql-input').
    public abstract static class SqlInput extends NonPluginDataInput {


        protected SqlInput(SDLTag tag) {
            super(tag);
        }


        protected SqlInput(Origin origin) {
            super(origin);
        }


        /**
         * Picks the concrete subclass from the tag name. Any name other than 'odbc-input' or
         * 'pgsql-input' raises SDLError instead of returning null.
         */
        public static SqlInput attach(SDLTag tag) {
            if (OdbcInput.matchTagName(tag.getName())) {
                return OdbcInput.attach(tag);
            } else if (PgsqlInput.matchTagName(tag.getName())) {
                return PgsqlInput.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'odbc-input', 'pgsql-input'");
            }
        }


        @Override
        public SqlInput clone() {
            // Goes back through attach, so the copy gets the subclass that matches the tag name
            // rather than a bare SqlInput.
            return attach(new SDLTag(getSdl()));
        }


        public static boolean matchTagName(String tagName) {
            if (tagName.equals("odbc-input")) {
                return true;
            }
            if (tagName.equals("pgsql-input")) {
                return true;
            }
            return false;
        }


        /**
         * The superclass checks run first. The attribute checks here apply only when the attribute
         * is present, so a missing 'encoding', 'trim' or 'query-path' is not an error.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);
            {
                SDLValue value = getSdl().getAttributeValue("encoding");
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        success = false;
                        logger.error(value.getOrigin(), "Invalid type for 'encoding' attribute, expected string but got " + value.getType());
                    }
                }
            }
            {
                SDLValue value = getSdl().getAttributeValue("trim");
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                        success = false;
                        logger.error(value.getOrigin(), "Invalid type for 'trim' attribute, expected boolean but got " + value.getType());
                    }
                }
            }
            {
                SDLValue value = getSdl().getAttributeValue("query-path");
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        success = false;
                        logger.error(value.getOrigin(), "Invalid type for 'query-path' attribute, expected string but got " + value.getType());
                    }
                }
            }
            {
                // A repeated 'query' tag is only a warning, not a failure. getQuery returns the
                // first match, so any later copies are ignored.
                boolean found = false;
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (OdbcQuery.matchTagName(sdl.getName())) {
                        // The child is validated before the '&&', so one failure never skips later
                        // checks and every problem in the tag gets logged in one pass.
                        success = OdbcQuery.attach(sdl).tryValidate(logger) && success;
                        if (found) {
                            logger.warning(sdl.getOrigin(), "Duplicate 'query' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (OdbcConnectString.matchTagName(sdl.getName())) {
                        success = OdbcConnectString.attach(sdl).tryValidate(logger) && success;
                        if (found) {
                            logger.warning(sdl.getOrigin(), "Duplicate 'connect-string' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (OdbcConnectFile.matchTagName(sdl.getName())) {
                        success = OdbcConnectFile.attach(sdl).tryValidate(logger) && success;
                        if (found) {
                            logger.warning(sdl.getOrigin(), "Duplicate 'connect-file' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            {
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (InputColumn.matchTagName(sdl.getName())) {
                        success = InputColumn.attach(sdl).tryValidate(logger) && success;
                    }
                }
            }
            {
                // 'stale-after' needs exactly one integer value. Zero or several values and a
                // non-integer type are errors, while a repeated tag is only a warning.
                boolean found = false;
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (sdl.getName().equals("stale-after")) {
                        if (sdl.getValues().size() == 0) {
                            success = false;
                            logger.error(sdl.getOrigin(), "Not enough values for '" + sdl.getName() + "' tag");
                        }
                        if (sdl.getValues().size() > 1) {
                            success = false;
                            logger.error(sdl.getOrigin(), "Too many values for '" + sdl.getName() + "' tag");
                        }
                        if (sdl.getValues().size() > 0) {
                            SDLValue value = sdl.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_INTEGER) {
                                success = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + sdl.getName() + "' tag, expected integer but got " + value.getType());
                            }
                        }
                        if (found) {
                            logger.warning(sdl.getOrigin(), "Duplicate 'stale-after' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (sdl.getName().equals("query-timeout")) {
                        if (sdl.getValues().size() == 0) {
                            success = false;
                            logger.error(sdl.getOrigin(), "Not enough values for '" + sdl.getName() + "' tag");
                        }
                        if (sdl.getValues().size() > 1) {
                            success = false;
                            logger.error(sdl.getOrigin(), "Too many values for '" + sdl.getName() + "' tag");
                        }
                        if (sdl.getValues().size() > 0) {
                            SDLValue value = sdl.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_INTEGER) {
                                success = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + sdl.getName() + "' tag, expected integer but got " + value.getType());
                            }
                        }
                        if (found) {
                            logger.warning(sdl.getOrigin(), "Duplicate 'query-timeout' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (OdbcAllowDatetimeDeprecated.matchTagName(sdl.getName())) {
                        success = OdbcAllowDatetimeDeprecated.attach(sdl).tryValidate(logger) && success;
                        if (found) {
                            logger.warning(sdl.getOrigin(), "Duplicate 'allow-datetime' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            return success;
        }


        /**
         * A null context returns the stored string as is. Otherwise the value and its origin go
         * through context.apply. Returns null when the attribute is absent.
         */
        public String getEncoding(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("encoding");
            if (value == null) {
                return null;
            }
            return context == null ? value.getStringValue() : context.apply(value.getOrigin(), value.getStringValue());
        }


        public String getRawEncoding() {
            return getEncoding(null);
        }


        /**
         * null removes the attribute, so "absent" stays distinct from any set value.
         */
        public void setEncoding(String value) {
            if (value == null) {
                getSdl().removeAttribute("encoding");
            } else {
                getSdl().setAttribute(new SDLAttribute("encoding", SDLValue.of(value)));
            }
        }


        /**
         * Returns null when the attribute is absent, so callers can tell unset from false.
         */
        public Boolean getTrim() {
            SDLValue value = getSdl().getAttributeValue("trim");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }


        /**
         * null removes the attribute rather than storing false.
         */
        public void setTrim(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("trim");
            } else {
                getSdl().setAttribute(new SDLAttribute("trim", SDLValue.of(value.booleanValue())));
            }
        }


        public String getQueryPath(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("query-path");
            if (value == null) {
                return null;
            }
            return context == null ? value.getStringValue() : context.apply(value.getOrigin(), value.getStringValue());
        }


        public String getRawQueryPath() {
            return getQueryPath(null);
        }


        public void setQueryPath(String value) {
            if (value == null) {
                getSdl().removeAttribute("query-path");
            } else {
                getSdl().setAttribute(new SDLAttribute("query-path", SDLValue.of(value)));
            }
        }


        public OdbcQuery getQuery() {
            for (SDLTag sdl : getSdl().getChildren()) {
                if (OdbcQuery.matchTagName(sdl.getName())) {
                    return OdbcQuery.attach(sdl);
                }
            }
            return null;
        }


        /**
         * Every existing 'query' child is removed, scanning from the end so removals don't shift
         * indexes still to be visited. After the loop, index is the position of the first one
         * removed, so the new tag takes its place. With no 'query' child, index stays at the list
         * size and the tag is appended. A null tag only removes.
         */
        public void setQuery(OdbcQuery tag) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (OdbcQuery.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // set node
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }


        public OdbcConnectString getConnectString() {
            for (SDLTag sdl : getSdl().getChildren()) {
                if (OdbcConnectString.matchTagName(sdl.getName())) {
                    return OdbcConnectString.attach(sdl);
                }
            }
            return null;
        }


        public void setConnectString(OdbcConnectString tag) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (OdbcConnectString.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // set node
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }


        public OdbcConnectFile getConnectFile() {
            for (SDLTag sdl : getSdl().getChildren()) {
                if (OdbcConnectFile.matchTagName(sdl.getName())) {
                    return OdbcConnectFile.attach(sdl);
                }
            }
            return null;
        }


        public void setConnectFile(OdbcConnectFile tag) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (OdbcConnectFile.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // set node
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }


        public List<InputColumn> getColumns() {
            List<InputColumn> out = new ArrayList<>();
            for (SDLTag sdl : getSdl().getChildren()) {
                if (InputColumn.matchTagName(sdl.getName())) {
                    out.add(InputColumn.attach(sdl));
                }
            }
            return out;
        }


        /**
         * Replaces all column children with the given list, placed as one block where the first
         * old column was, in list order. Example: [a, c0, b, c1] with nodes [n1, n2] becomes [a,
         * n1, n2, b]. With no columns before, the block goes at the end. An empty list only
         * removes.
         */
        public void setColumns(List<InputColumn> nodes) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // add nodes
            for (InputColumn node : nodes) {
                getSdl().getChildren().add(index++, node.getSdl());
            }
        }


        /**
         * index counts column children only, not all children. In [a, c0, b, c1], columnsRemove(1)
         * removes the child at position 3. A negative index or one not below the column count
         * throws SpectreInternalError.
         */
        public void columnsRemove(int index) {
            int count = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (count == index) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        count++;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }


        public void columnsSet(int index, InputColumn node) {
            int count = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (count == index) {
                        getSdl().getChildren().set(i, node.getSdl());
                        return;
                    } else {
                        count++;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }


        /**
         * index ranges from 0 to the column count. Example: [a, c0, b] with index 1 gives [a, c0,
         * n, b]. previous starts at size - 1, so with no columns and index 0 the node goes at the
         * end of all children. Any other index throws SpectreInternalError.
         */
        public void columnsInsert(int index, InputColumn node) {
            int previous = getSdl().getChildren().size() - 1;
            int count = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (InputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (count == index) {
                        getSdl().getChildren().add(i, node.getSdl());
                        return;
                    } else {
                        previous = i;
                        count++;
                    }
                }
            }
            // Reached only when index is at or past the column count. Equal means append directly
            // after the last column found. Anything else, negative values included, is out of
            // range.
            if (count == index) {
                getSdl().getChildren().add(previous + 1, node.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }


        /**
         * Scans backwards for the last column and inserts right after it, keeping the columns
         * contiguous. Example: [c0, b] becomes [c0, n, b]. With no columns, next stays size - 1,
         * so the node goes at the end.
         */
        public void columnsAppend(InputColumn node) {
            int next = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (InputColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    next = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(next + 1, node.getSdl());
        }


        public void columnsAppend(String name) {
            columnsAppend(new InputColumn(name));
        }


        /**
         * Only the first 'stale-after' tag is read. Its first value is taken as an integer, the
         * shape tryValidate checks for.
         */
        public Long getStaleAfter() {
            for (SDLTag sdl : getSdl().getChildren()) {
                if (sdl.getName().equals("stale-after")) {
                    return sdl.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }


        /**
         * Any existing 'stale-after' tags are removed, duplicates included. The new one goes where
         * the first of them was. The rebuilt tag always holds exactly one integer value, which is
         * the shape tryValidate requires. null only removes.
         */
        public void setStaleAfter(Long value) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("stale-after")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // set node
            if (value != null) {
                SDLValue v0 = SDLValue.of(value.longValue());
                SDLGen sdl = new SDLGen(v0.getOrigin(), "stale-after");
                sdl.addValue(v0);
                getSdl().getChildren().add(index, sdl.get());
            }
        }


        public Long getQueryTimeout() {
            for (SDLTag sdl : getSdl().getChildren()) {
                if (sdl.getName().equals("query-timeout")) {
                    return sdl.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }


        /**
         * Same replace-in-place rule as setStaleAfter. The tag holds a single integer value taken
         * from the Long.
         */
        public void setQueryTimeout(Long value) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("query-timeout")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // set node
            if (value != null) {
                SDLValue v0 = SDLValue.of(value.longValue());
                SDLGen sdl = new SDLGen(v0.getOrigin(), "query-timeout");
                sdl.addValue(v0);
                getSdl().getChildren().add(index, sdl.get());
            }
        }


        public OdbcAllowDatetimeDeprecated getAllowDatetimeDeprecated() {
            for (SDLTag sdl : getSdl().getChildren()) {
                if (OdbcAllowDatetimeDeprecated.matchTagName(sdl.getName())) {
                    return OdbcAllowDatetimeDeprecated.attach(sdl);
                }
            }
            return null;
        }


        public void setAllowDatetimeDeprecated(OdbcAllowDatetimeDeprecated tag) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (OdbcAllowDatetimeDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // set node
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }


    }


    public static class SummaryWindow extends Window {


        public static final String TAG_NAME = "window";


        public SummaryWindow() {
            this(Origin.empty());
        }


        /**
         * Renames the wrapped tag to 'window', so a window built in code always matches
         * matchTagName and attach.
         */
        public SummaryWindow(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("window");
        }


        /**
         * Only a tag named 'window' is accepted. Anything else raises SDLError.
         */
        public static SummaryWindow attach(SDLTag tag) {
            if (tag.getName().equals("window")) {
                return new SummaryWindow(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'window'");
            }
        }


        @Override
        public SummaryWindow clone() {
            return attach(new SDLTag(getSdl()));
        }


        public static boolean matchTagName(String tagName) {
            if (tagName.equals("window")) {
                return true;
            }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);
            // A window takes no values, and any value is an error. Attributes are only warned
            // about, so they do not fail validation.
            if (getSdl().getName().equals("window")) {
                if (getSdl().getValues().size() > 0) {
                    success = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("window")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {
                // Dimensions may repeat, so there is no duplicate check here, unlike 'cross'.
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (SummaryWindowDimension.matchTagName(sdl.getName())) {
                        success = SummaryWindowDimension.attach(sdl).tryValidate(logger) && success;
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (SummaryWindowCross.matchTagName(sdl.getName())) {
                        success = SummaryWindowCross.attach(sdl).tryValidate(logger) && success;
                        if (found) {
                            logger.warning(sdl.getOrigin(), "Duplicate 'cross' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }
            // Children outside this list draw only a warning. The tags are kept and validation
            // still succeeds.
            if (getSdl().getName().equals("window")) {
                for (SDLTag sdl : getSdl().getChildren()) {
                    if (sdl.getName().equals("calc") || sdl.getName().equals("calc-set") || sdl.getName().equals("column") || sdl.getName().equals("dive-filter") || sdl.getName().equals("jump") || sdl.getName().equals("aux-table") || sdl.getName().equals("cross-filter") || sdl.getName().equals("cross-remove") || sdl.getName().equals("group") || sdl.getName().equals("totals") || sdl.getName().equals("within") || sdl.getName().equals("add") || sdl.getName().equals("filter") || sdl.getName().equals("lookup") || sdl.getName().equals("remove") || sdl.getName().equals("rename") || sdl.getName().equals("replace") || sdl.getName().equals("sort") || sdl.getName().equals("dimension") || sdl.getName().equals("cross")) {
                        continue;
                    }
                    logger.warning(sdl.getOrigin(), "Unexpected tag '" + sdl.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }


        public List<SummaryWindowDimension> getDimensions() {
            List<SummaryWindowDimension> out = new ArrayList<>();
            for (SDLTag sdl : getSdl().getChildren()) {
                if (SummaryWindowDimension.matchTagName(sdl.getName())) {
                    out.add(SummaryWindowDimension.attach(sdl));
                }
            }
            return out;
        }


        /**
         * Removes every dimension and inserts the new ones as a block at the first removed
         * position, or at the end if none existed.
         */
        public void setDimensions(List<SummaryWindowDimension> nodes) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // add nodes
            for (SummaryWindowDimension node : nodes) {
                getSdl().getChildren().add(index++, node.getSdl());
            }
        }


        /**
         * index counts dimension children only, skipping other tag kinds. It throws
         * SpectreInternalError when no dimension has that position.
         */
        public void dimensionsRemove(int index) {
            int count = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (count == index) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        count++;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }


        public void dimensionsSet(int index, SummaryWindowDimension node) {
            int count = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (count == index) {
                        getSdl().getChildren().set(i, node.getSdl());
                        return;
                    } else {
                        count++;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }


        /**
         * index counts dimension children only and may equal their count to append after the last
         * one. Any other out-of-range value throws SpectreInternalError.
         */
        public void dimensionsInsert(int index, SummaryWindowDimension node) {
            int previous = getSdl().getChildren().size() - 1;
            int count = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (count == index) {
                        getSdl().getChildren().add(i, node.getSdl());
                        return;
                    } else {
                        previous = i;
                        count++;
                    }
                }
            }
            if (count == index) {
                getSdl().getChildren().add(previous + 1, node.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }


        /**
         * Inserts right after the last dimension child, or at the end if there is none. This keeps
         * new dimensions next to existing ones rather than after later tags.
         */
        public void dimensionsAppend(SummaryWindowDimension node) {
            int next = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (SummaryWindowDimension.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    next = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(next + 1, node.getSdl());
        }


        public void dimensionsAppend(String name) {
            dimensionsAppend(new SummaryWindowDimension(name));
        }


        public SummaryWindowCross getCross() {
            for (SDLTag sdl : getSdl().getChildren()) {
                if (SummaryWindowCross.matchTagName(sdl.getName())) {
                    return SummaryWindowCross.attach(sdl);
                }
            }
            return null;
        }


        public void setCross(SummaryWindowCross tag) {
            // search for node
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (SummaryWindowCross.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // set node
            if (tag != null) {
                getSdl().getChildren().add(index, tag.getSdl());
            }
        }


        /**
         * Wraps an existing tag as it is, without renaming it. attach checks the name before
         * calling this.
         */
        protected SummaryWindow(SDLTag tag) {
            super(tag);
        }


    }


}
