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

public class FlowGrammar {
    public static class SqlQueryFile extends TagBase {
        public static final String TAG_NAME = "query-file";

        public
        SqlQueryFile(String path) {
            // Origin.empty() is used when a tag is built in code rather than parsed.
            this(Origin.empty(), path);
        }

        public
        SqlQueryFile(Origin origin, String path) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("query-file");
            gen.addValue(SDLValue.of(path));
        }

        /**
         * Checked entry point for wrapping a parsed tag. A wrong name throws SDLError carrying the
         * tag's origin. The protected constructor does no check.
         */
        public static
        SqlQueryFile attach(SDLTag tag) {
            if (tag.getName().equals("query-file"))
                return new SqlQueryFile(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'query-file'");
        }

        @Override
        public
        SqlQueryFile clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison. Accessors use it to pick out their own children.
         */
        public static
        boolean matchTagName(String name) {
            if (name.equals("query-file"))
                return true;
            return false;
        }

        @Override
        public
        boolean tryValidate(TagLogger log) {
            boolean result = true;
            // validate 'path' value
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    log.error(v.getOrigin(),
                            "Invalid type for 'path' value, expected string but got " + v.getType());
                }
            } else {
                result = false;
                log.error(getOrigin(),
                        "Not enough values for '" + getSdl().getName() + "'");
            }
            // validate tag
            if (getSdl().getName().equals("query-file") &&
                    getSdl().getValues().size() > 1)
            {
                result = false;
                log.error(getOrigin(),
                        "Too many values for '" + getSdl().getName() + "'");
            }
            // validate attributes
            if (getSdl().getName().equals("query-file")) {
                // Attributes and unknown child tags only raise warnings and never change result.
                for (SDLAttribute attr: getSdl().getAttributes()) {
                    log.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // validate child tags (typed)
            for (SDLTag child: getSdl().getChildren()) {
                String name = child.getName();
                if (SqlBind.matchTagName(name))
                    result = SqlBind.attach(child).tryValidate(log) && result;
            }
            // validate child tags (untyped)
            if (getSdl().getName().equals("query-file")) {
                for (SDLTag child: getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("bind"))
                        continue;
                    log.warning(child.getOrigin(),
                            "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Reads the first value, so at least one value must exist or the list lookup throws. A
         * null context returns the stored string unchanged. Otherwise the context rewrites it,
         * with the value's origin passed along.
         */
        public
        String getPath(ParameterContext context) {
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public
        String getRawPath() { return getPath(null); }

        /**
         * Replaces the existing first value. This relies on a value already being present, which
         * both public constructors ensure.
         */
        public
        void setPath(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public
        List<SqlBind> getBinds() {
            List<SqlBind> list = new ArrayList<>();
            for (SDLTag child: getSdl().getChildren()) {
                String name = child.getName();
                if (SqlBind.matchTagName(name))
                    list.add(SqlBind.attach(child));
            }
            return list;
        }

        /**
         * Replaces every bind child with the given list, which is inserted where the first bind
         * used to be. Other children keep their order. With no binds present, index stays at the
         * child count and the list goes at the end. Example: [a, bind, b, bind] becomes [a, b],
         * index ends at 1, and two new binds give [a, n1, n2, b].
         */
        public
        void setBinds(List<SqlBind> list) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Walks backwards so a removal never shifts a child that has not been checked yet.
                // The last assignment to index is therefore the lowest position that held a bind.
                for (int i = index - 1; i >= 0; i--) {
                    String name = getSdl().getChildren().get(i).getName();
                    if (SqlBind.matchTagName(name)) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (SqlBind t: list) {
                getSdl().getChildren().add(index++, t.getSdl());
            }
        }

        /**
         * i counts only bind children, not all children. With [a, bind, b, bind], i = 1 removes
         * the child at position 3. An i at or past the bind count throws SpectreInternalError. So
         * does a negative i, because it never reaches zero.
         */
        public
        void bindsRemove(int i) {
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SqlBind.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().remove(ii);
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting as bindsRemove. Replaces the i-th bind in place, so its position among the
         * other children does not change.
         */
        public
        void bindsSet(int i, SqlBind t) {
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SqlBind.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().set(ii, t.getSdl());
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * i may equal the bind count, which appends right after the last bind. With no binds,
         * insertAt starts at size - 1, so i = 0 adds at the end. On an empty child list that is
         * size - 1 = -1, and the add lands at position 0.
         */
        public
        void bindsInsert(int i, SqlBind t) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SqlBind.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().add(ii, t.getSdl());
                        return;
                    }
                    // Remembers the latest bind seen, so a fall-through insert lands directly
                    // after the last bind rather than at the end of all children.
                    insertAt = ii;
                    i--;
                }
            }
            if (i == 0)
                getSdl().getChildren().add(insertAt + 1, t.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Places the new bind right after the last existing bind, keeping binds grouped. With no
         * binds, it goes after the last child.
         */
        public
        void bindsAppend(SqlBind t) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                // Scans from the end, so the first match is the last bind.
                int ind = getSdl().getChildren().size() - 1 - ii;
                String name = getSdl().getChildren().get(ind).getName();
                if (SqlBind.matchTagName(name)) {
                    insertAt = ind;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, t.getSdl());
        }
        public
        void bindsAppend(SDLValue value) {
            bindsAppend(new SqlBind(value));
        }

        protected
        SqlQueryFile(SDLTag tag) {
            super(tag);
        }
    }

    public static class Squash extends OneSourceNode {
        public static final String TAG_NAME = "squash";

        public
        Squash(String source, String name) {
            this(Origin.empty(), source, name);
        }

        public
        Squash(Origin origin, String source, String name) {
            super(origin, source, name);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("squash");
        }

        public static
        Squash attach(SDLTag tag) {
            if (tag.getName().equals("squash"))
                return new Squash(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'squash'");
        }

        @Override
        public
        Squash clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static
        boolean matchTagName(String name) {
            if (name.equals("squash"))
                return true;
            return false;
        }

        /**
         * Starts from the superclass result, so its errors also make this tag invalid.
         */
        public
        boolean tryValidate(TagLogger log) {
            boolean result = super.tryValidate(log);
            // validate tag
            if (getSdl().getName().equals("squash") &&
                    getSdl().getValues().size() > 1)
            {
                result = false;
                log.error(getOrigin(),
                        "Too many values for '" + getSdl().getName() + "'");
            }
            // validate attributes
            if (getSdl().getName().equals("squash")) {
                for (SDLAttribute attr: getSdl().getAttributes()) {
                    log.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // validate child tags (typed)
            for (SDLTag child: getSdl().getChildren()) {
                String name = child.getName();
                if (SquashDimension.matchTagName(name))
                    result = SquashDimension.attach(child).tryValidate(log) && result;
            }
            for (SDLTag child: getSdl().getChildren()) {
                String name = child.getName();
                if (SquashColumn.matchTagName(name))
                    result = SquashColumn.attach(child).tryValidate(log) && result;
            }
            // validate 'include-other-columns'
            boolean foundIncludeOtherColumns = false;
            for (SDLTag child: getSdl().getChildren()) {
                String name = child.getName();
                if (name.equals("include-other-columns")) {
                    if (child.getValues().size() > 0) {
                        result = false;
                        log.error(child.getOrigin(),
                                "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getChildren().size() > 0) {
                        result = false;
                        log.error(child.getOrigin(),
                                "Too many children for '" + child.getName() + "' tag");
                    }
                    if (foundIncludeOtherColumns) {
                        log.warning(child.getOrigin(),
                                "Duplicate 'include-other-columns' tag");
                    } else
                        foundIncludeOtherColumns = true;
                }
            }
            // validate child tags (untyped)
            if (getSdl().getName().equals("squash")) {
                for (SDLTag child: getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("comment") ||
                            name.equals("disabled") ||
                            name.equals("color") ||
                            name.equals("param-source") ||
                            name.equals("source") ||
                            name.equals("dimension") ||
                            name.equals("column") ||
                            name.equals("include-other-columns"))
                        continue;
                    log.warning(child.getOrigin(),
                            "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        public
        List<SquashDimension> getDimensions() {
            List<SquashDimension> list = new ArrayList<>();
            for (SDLTag child: getSdl().getChildren()) {
                String name = child.getName();
                if (SquashDimension.matchTagName(name))
                    list.add(SquashDimension.attach(child));
            }
            return list;
        }

        /**
         * Same replace-in-place rule as setBinds, applied to dimension children.
         */
        public
        void setDimensions(List<SquashDimension> list) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    String name = getSdl().getChildren().get(i).getName();
                    if (SquashDimension.matchTagName(name)) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (SquashDimension t: list) {
                getSdl().getChildren().add(index++, t.getSdl());
            }
        }

        public
        void dimensionsRemove(int i) {
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SquashDimension.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().remove(ii);
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public
        void dimensionsSet(int i, SquashDimension t) {
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SquashDimension.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().set(ii, t.getSdl());
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public
        void dimensionsInsert(int i, SquashDimension t) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SquashDimension.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().add(ii, t.getSdl());
                        return;
                    }
                    insertAt = ii;
                    i--;
                }
            }
            if (i == 0)
                getSdl().getChildren().add(insertAt + 1, t.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Appends after the last dimension, or after the last child if there are none.
         */
        public
        void dimensionsAppend(SquashDimension t) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                int ind = getSdl().getChildren().size() - 1 - ii;
                String name = getSdl().getChildren().get(ind).getName();
                if (SquashDimension.matchTagName(name)) {
                    insertAt = ind;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, t.getSdl());
        }
        public
        void dimensionsAppend(String value) {
            dimensionsAppend(new SquashDimension(value));
        }

        public
        List<SquashColumn> getColumns() {
            List<SquashColumn> list = new ArrayList<>();
            for (SDLTag child: getSdl().getChildren()) {
                String name = child.getName();
                if (SquashColumn.matchTagName(name))
                    list.add(SquashColumn.attach(child));
            }
            return list;
        }

        /**
         * Same replace-in-place rule as setBinds, applied to column children.
         */
        public
        void setColumns(List<SquashColumn> list) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    String name = getSdl().getChildren().get(i).getName();
                    if (SquashColumn.matchTagName(name)) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (SquashColumn t: list) {
                getSdl().getChildren().add(index++, t.getSdl());
            }
        }

        public
        void columnsRemove(int i) {
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SquashColumn.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().remove(ii);
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public
        void columnsSet(int i, SquashColumn t) {
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SquashColumn.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().set(ii, t.getSdl());
                        return;
                    }
                    i--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting and placement rules as bindsInsert, applied to column children.
         */
        public
        void columnsInsert(int i, SquashColumn t) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                String name = getSdl().getChildren().get(ii).getName();
                if (SquashColumn.matchTagName(name)) {
                    if (i == 0) {
                        getSdl().getChildren().add(ii, t.getSdl());
                        return;
                    }
                    insertAt = ii;
                    i--;
                }
            }
            if (i == 0)
                getSdl().getChildren().add(insertAt + 1, t.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }

        public
        void columnsAppend(SquashColumn t) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int ii = 0; ii < getSdl().getChildren().size(); ii++) {
                int ind = getSdl().getChildren().size() - 1 - ii;
                String name = getSdl().getChildren().get(ind).getName();
                if (SquashColumn.matchTagName(name)) {
                    insertAt = ind;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, t.getSdl());
        }
        public
        void columnsAppend(String value) {
            columnsAppend(new SquashColumn(value));
        }

        /**
         * True if any include-other-columns child exists. Duplicates make no difference here.
         */
        public
        boolean getIncludeOtherColumns() {
            for (SDLTag child: getSdl().getChildren()) {
                String name = child.getName();
                if (name.equals("include-other-columns"))
                    return true;
            }
            return false;
        }

        /**
         * Removes every include-other-columns child. When state is true, it puts a single one back
         * at the position of the first removed tag, or at the end if there was none. Repeated
         * calls therefore never leave duplicates.
         */
        public
        void setIncludeOtherColumns(boolean state) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    String name = getSdl().getChildren().get(i).getName();
                    if (name.equals("include-other-columns")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (state)
                getSdl().getChildren().add(index,
                        new SDLTag("include-other-columns"));
        }

        protected
        Squash(SDLTag tag) {
            super(tag);
        }
    }

    public static class SqliteInput extends SqlInput {
        public static final String TAG_NAME = "sqlite-input";

        public
        SqliteInput(String name, String file) {
            this(Origin.empty(), name, file);
        }

        public
        SqliteInput(Origin origin, String name, String file) {
            super(origin, name);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("sqlite-input");
            // The constructor always creates a 'file' child, so getFile works on instances built
            // in code.
            SDLGen fileGen = gen.addChild("file");
            fileGen.addValue(SDLValue.of(file));
        }

        public static
        SqliteInput attach(SDLTag tag) {
            if (tag.getName().equals("sqlite-input"))
                return new SqliteInput(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'sqlite-input'");
        }

        @Override
        public
        SqliteInput clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static
        boolean matchTagName(String name) {
            if (name.equals("sqlite-input"))
                return true;
            return false;
        }

        /**
         * Starts from the superclass result, then adds the checks that belong to sqlite-input.
         */
        public
        boolean tryValidate(TagLogger log) {
            boolean result = super.tryValidate(log);
            // validate tag
            if (getSdl().getName().equals("sqlite-input") &&
                    getSdl().getValues().size() > 1)
            {
                result = false;
                log.error(getOrigin(),
                        "Too many values for '" + getSdl().getName() + "'");
            }
            // validate attributes
            if (getSdl().getName().equals("sqlite-input")) {
                for (SDLAttribute attr: getSdl().getAttributes()) {
                    log.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // validate 'file'
            boolean foundFile = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (child.getName().equals("file")) {
                    if (child.getValues().size() == 0) {
                        result = false;
                        log.error(child.getOrigin(),
                                "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        result = false;
                        log.error(child.getOrigin(),
                                "Too many values for '" + child.getName() + "' tag");
                    }
                    // The type check is skipped when there is no value, which was already reported
                    // as not enough values.
                    if (child.getValues().size() > 0) {
                        SDLValue v = child.getValues().get(0);
                        if (v.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            log.error(v.getOrigin(),
                                    "Invalid type for '" + child.getName() + "' tag" +
                                            ", expected string but got " + v.getType());
                        }
                    }
                    if (foundFile) {
                        log.warning(child.getOrigin(), "Duplicate 'file' tag");
                    } else
                        foundFile = true;
                }
            }
            if (!foundFile) {
                result = false;
                log.error(getOrigin(),
                        "Missing 'file' tag in '" + getSdl().getName() + "'");
            }
            // validate child tags (untyped)
            if (getSdl().getName().equals("sqlite-input")) {
                for (SDLTag child: getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("comment") ||
                            name.equals("disabled") ||
                            name.equals("color") ||
                            name.equals("param-source") ||
                            name.equals("current-date") ||
                            name.equals("date-dimension") ||
                            name.equals("extract-timestamp") ||
                            name.equals("locale") ||
                            name.equals("time-ranges") ||
                            name.equals("custom-property") ||
                            name.equals("query") ||
                            name.equals("query-file") ||
                            name.equals("encoding") ||
                            name.equals("no-trim") ||
                            name.equals("column") ||
                            name.equals("include-other-columns") ||
                            name.equals("drop-column") ||
                            name.equals("prefix") ||
                            name.equals("limit-rows") ||
                            name.equals("stale-after") ||
                            name.equals("similar-values-warning") ||
                            name.equals("date-range-warning") ||
                            name.equals("clean") ||
                            name.equals("file"))
                        continue;
                    log.warning(child.getOrigin(),
                            "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Uses the first 'file' child only. No 'file' child throws SpectreInternalError. A 'file'
         * child with no values fails on the list lookup. Validation reports both cases beforehand.
         * A null context returns the stored string as is.
         */
        public
        String getFile(ParameterContext context) {
            for (SDLTag child: getSdl().getChildren()) {
                if (child.getName().equals("file")) {
                    return context != null ? context.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public
        String getRawFile() { return getFile(null); }

        /**
         * Drops every 'file' child and adds one new child at the position of the first removed
         * one, or at the end. This leaves exactly one 'file' tag.
         */
        public
        void setFile(String value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    String name = getSdl().getChildren().get(i).getName();
                    if (name.equals("file")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            SDLValue v = SDLValue.of(value);
            // The new child takes its origin from the created value.
            SDLGen child = new SDLGen(v.getOrigin(), "file");
            child.addValue(v);
            getSdl().getChildren().add(index, child.get());
        }

        protected
        SqliteInput(SDLTag tag) {
            super(tag);
        }
    }


}
