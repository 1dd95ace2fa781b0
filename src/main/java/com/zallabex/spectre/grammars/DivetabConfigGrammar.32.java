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

    public static class ExportPage
            extends TagBase {
        protected ExportPage(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "report-page";

        public ExportPage(SDLValue value, Cplan cplan) {
            this(Origin.empty(), value, cplan);
        }

        /**
         * The tag is built under "report-page"; ExportPageDeprecated reuses this constructor and
         * renames the tag afterwards, so the title and cplan children are shared by both forms.
         */
        public ExportPage(Origin origin, SDLValue value, Cplan cplan) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("report-page");

            // Value
            gen.addChild("title").addValue(value);

            // Cplan
            gen.addChild(cplan.getSdl());
        }

        /**
         * Accepts both page names. A "list-page" tag is handed to ExportPageDeprecated, so callers
         * holding an ExportPage may get the subclass; any other name throws SDLError.
         */
        public static ExportPage attach(SDLTag tag) {
            if (tag.getName().equals("report-page")) {
                return new ExportPage(tag);
            }
            if (ExportPageDeprecated.matchTagName(tag.getName())) {
                return ExportPageDeprecated.attach(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + "report-page" + "'");
        }

        @Override
        public ExportPage clone() {
            // Goes through attach so the copy's class follows the tag name: cloning a "list-page"
            // still yields ExportPageDeprecated.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * True for the deprecated name as well, so parents that look for pages pick up both forms.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("report-page")) return true;
            if (name.equals("list-page")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var ok = true;
            // Each check that is specific to the name is guarded by it. When ExportPageDeprecated
            // calls this method for a "list-page" tag, these checks are skipped and the subclass
            // repeats them under its own name, so nothing is reported twice.
            if (getSdl().getName().equals("report-page") && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // common attributes

            var gAttr = getSdl().getAttributeValue("id");
            if (gAttr != null) {
                if (gAttr.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(gAttr.getOrigin(), "Invalid type for 'id' attribute, expected " + "string" + " but got " + gAttr.getType());
                }
            }

            if (getSdl().getName().equals("report-page")) for (var an : getSdl().getAttributes()) {
                if (an.getName().equals("id")) continue;
                logger.warning(an.getOrigin(), "Unexpected attribute '" + an.getName() + "' for '" + getSdl().getName() + "'");
            }

            // Extract title - count: 1

            boolean fTitle = false;
            for (var tag : getSdl().getChildren()) {
                if (tag.getName().equals("title")) {
                    if (tag.getValues().size() == 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    // A second title only warns. The getters read the first one.
                    if (fTitle) logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
                    else fTitle = true;
                }
            }
            // title and cplan are required. description and no-grid-lines may be absent; dimension
            // and column may repeat any number of times.
            if (!fTitle) {
                ok = false;
                logger.error(getOrigin(), "Missing 'title' tag in '" + getSdl().getName() + "'");
            }

            // Extract description - count: 1

            boolean fDescription = false;
            for (var tag : getSdl().getChildren()) {
                if (tag.getName().equals("description")) {
                    if (tag.getValues().size() == 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    // The type is checked only when a value exists. An empty tag has already been
                    // reported above.
                    if (tag.getValues().size() > 0) {
                        var v0 = tag.getValues().get(0);
                        if (v0.getType() != SDLValueType.SDL_STRING) {
                            ok = false;
                            logger.error(v0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected " + "string" + " but got " + v0.getType());
                        }
                    }
                    if (fDescription) logger.warning(tag.getOrigin(), "Duplicate 'description' tag");
                    else fDescription = true;
                }
            }

            // Extract cplan - count: 1

            boolean fCplan = false;
            for (var tag : getSdl().getChildren()) {
                if (Cplan.matchTagName(tag.getName())) {
                    // The child validation runs before "&& ok" so that it is never skipped by
                    // short-circuiting once ok is false.
                    ok = Cplan.attach(tag).tryValidate(logger) && ok;
                    if (fCplan) logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
                    else fCplan = true;
                }
            }
            if (!fCplan) {
                ok = false;
                logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
            }

            // Extract dimension - count: -1

            for (var tag : getSdl().getChildren()) {
                if (ExportDimension.matchTagName(tag.getName())) {
                    ok = ExportDimension.attach(tag).tryValidate(logger) && ok;
                }
            }

            // Extract column - count: -1

            for (var tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName())) {
                    ok = Column.attach(tag).tryValidate(logger) && ok;
                }
            }

            // Extract no-grid-lines - count: 1

            boolean fNoGridLines = false;
            for (var tag : getSdl().getChildren()) {
                if (NoGridLines.matchTagName(tag.getName())) {
                    ok = NoGridLines.attach(tag).tryValidate(logger) && ok;
                    if (fNoGridLines) logger.warning(tag.getOrigin(), "Duplicate 'no-grid-lines' tag");
                    else fNoGridLines = true;
                }
            }

            // Extra tags
            if (getSdl().getName().equals("report-page")) for (var tag : getSdl().getChildren()) {
                var tn = tag.getName();
                if (tn.equals("title")) continue;
                if (tn.equals("description")) continue;
                if (tn.equals("cplan")) continue;
                if (tn.equals("diveplan")) continue;
                if (tn.equals("view")) continue;
                if (tn.equals("dimension")) continue;
                if (tn.equals("alert")) continue;
                if (tn.equals("bullet")) continue;
                if (tn.equals("column-set")) continue;
                if (tn.equals("image")) continue;
                if (tn.equals("location-distance")) continue;
                if (tn.equals("text")) continue;
                if (tn.equals("no-grid-lines")) continue;
                logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            }

            return ok;
        }

        public String getId(ParameterContext parameterContext) {
            var gAttr = getSdl().getAttributeValue("id");
            if (gAttr == null) return null;
            // With a context, the raw string is passed through parameterContext.apply along with
            // its origin; with null, it is returned unchanged. Returns null when the attribute is
            // absent.
            return parameterContext != null ? parameterContext.apply(gAttr.getOrigin(), gAttr.getStringValue()) : gAttr.getStringValue();
        }

        public String getId() {
            return getId(null);
        }

        public void setId(String value) {
            if (value == null) getSdl().removeAttribute("id");
            else getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
        }

        /**
         * Assumes validation passed: with no title tag this throws SpectreInternalError, and with
         * an empty title tag get(0) throws.
         */
        public SDLValue getTitle(ParameterContext parameterContext) {
            for (var tag : getSdl().getChildren()) {
                if (tag.getName().equals("title")) {
                    return parameterContext != null ? parameterContext.apply(tag.getValues().get(0)) : tag.getValues().get(0);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public SDLValue getTitle() {
            return getTitle(null);
        }

        /**
         * Every existing title is removed, scanning from the end so removals do not shift entries
         * not yet visited. index ends at the lowest removed slot, so the new tag takes the place
         * of the first old one. With [cplan, title, dimension, title], index becomes 1. With no
         * title present, it is appended. value must be non-null; there is no removal-only path
         * here.
         */
        public void setTitle(SDLValue value) {
            var index = getSdl().getChildren().size();
            if (index > 0) for (int i = index - 1; i >= 0; --i) {
                var tag = getSdl().getChildren().get(i);
                if (tag.getName().equals("title")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            var v = value;
            var gen = new SDLGen(v.getOrigin(), "title");
            gen.addValue(v);
            getSdl().getChildren().add(index, gen.get());
        }


        /**
         * Optional. Returns null when no description tag exists.
         */
        public String getDescription(ParameterContext parameterContext) {
            for (var tag : getSdl().getChildren()) {
                if (tag.getName().equals("description")) {
                    return parameterContext != null ? parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getDescription() {
            return getDescription(null);
        }

        /**
         * Same replace-in-place order as setTitle. A null value only removes the existing
         * descriptions.
         */
        public void setDescription(String value) {
            var index = getSdl().getChildren().size();
            if (index > 0) for (int i = index - 1; i >= 0; --i) {
                var tag = getSdl().getChildren().get(i);
                if (tag.getName().equals("description")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if (value != null) {
                var v = SDLValue.of(value);
                var gen = new SDLGen(v.getOrigin(), "description");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }


        /**
         * Returns the first match. It throws when none exists, so it should be called only on a
         * validated page.
         */
        public Cplan getCplan() {
            for (var tag : getSdl().getChildren()) {
                if (Cplan.matchTagName(tag.getName())) {
                    return Cplan.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setCplan(Cplan value) {
            var index = getSdl().getChildren().size();
            if (index > 0) for (int i = index - 1; i >= 0; --i) {
                var tag = getSdl().getChildren().get(i);
                if (Cplan.matchTagName(tag.getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            // The value's own tag is inserted, not a copy made here.
            getSdl().getChildren().add(index, value.getSdl());
        }


        public List<ExportDimension> getDimensions() {
            var tags = new ArrayList<ExportDimension>();
            for (var tag : getSdl().getChildren()) {
                if (ExportDimension.matchTagName(tag.getName())) {
                    tags.add(ExportDimension.attach(tag));
                }
            }
            return tags;
        }

        /**
         * The new list is inserted in order at the slot of the first removed dimension, or at the
         * end when there was none. An empty list only removes.
         */
        public void setDimensions(List<ExportDimension> value) {
            var index = getSdl().getChildren().size();
            if (index > 0) for (int i = index - 1; i >= 0; --i) {
                var tag = getSdl().getChildren().get(i);
                if (ExportDimension.matchTagName(tag.getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            for (var v : value) {
                getSdl().getChildren().add(index++, v.getSdl());
            }
        }

        /**
         * index counts dimension children only, not all children. With [title, dimension, cplan,
         * dimension], index 1 removes child 3. A negative index or one at or beyond the count
         * never reaches 0 and throws.
         */
        public void dimensionsRemove(int index) {
            int cur = index;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                var tag = getSdl().getChildren().get(i);
                if (ExportDimension.matchTagName(tag.getName())) {
                    if (cur == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --cur;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting as dimensionsRemove. The child is replaced in place, so its position among
         * other tags is kept.
         */
        public void dimensionsSet(int index, ExportDimension value) {
            int cur = index;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                var tag = getSdl().getChildren().get(i);
                if (ExportDimension.matchTagName(tag.getName())) {
                    if (cur == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --cur;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the dimension count. Then it inserts right after the last dimension, or
         * at the end of all children when none exist, since pos starts at size - 1. Any larger
         * index throws.
         */
        public void dimensionsInsert(int index, ExportDimension value) {
            int cur = index;
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                var tag = getSdl().getChildren().get(i);
                if (ExportDimension.matchTagName(tag.getName())) {
                    if (cur == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    pos = i;
                    --cur;
                }
            }
            // cur is 0 here only when index equalled the number of dimensions.
            if (cur != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        /**
         * Scans backwards for the last dimension and inserts just after it, keeping dimensions
         * grouped. With none present, it appends at the end.
         */
        public void dimensionsAppend(ExportDimension value) {
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                var ci = getSdl().getChildren().size() - 1 - i;
                var tag = getSdl().getChildren().get(ci);
                if (ExportDimension.matchTagName(tag.getName())) {
                    pos = ci;
                    break;
                }
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        public void dimensionsAppend(String value) {
            dimensionsAppend(new ExportDimension(value));
        }


        public List<Column> getColumns() {
            var tags = new ArrayList<Column>();
            for (var tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName())) {
                    tags.add(Column.attach(tag));
                }
            }
            return tags;
        }

        /**
         * Same remove-then-insert order as setDimensions, applied to column tags.
         */
        public void setColumns(List<Column> value) {
            var index = getSdl().getChildren().size();
            if (index > 0) for (int i = index - 1; i >= 0; --i) {
                var tag = getSdl().getChildren().get(i);
                if (Column.matchTagName(tag.getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            for (var v : value) {
                getSdl().getChildren().add(index++, v.getSdl());
            }
        }

        /**
         * index counts column children only; see dimensionsRemove.
         */
        public void columnsRemove(int index) {
            int cur = index;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                var tag = getSdl().getChildren().get(i);
                if (Column.matchTagName(tag.getName())) {
                    if (cur == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --cur;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnsSet(int index, Column value) {
            int cur = index;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                var tag = getSdl().getChildren().get(i);
                if (Column.matchTagName(tag.getName())) {
                    if (cur == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --cur;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the column count to insert after the last column; see dimensionsInsert.
         */
        public void columnsInsert(int index, Column value) {
            int cur = index;
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                var tag = getSdl().getChildren().get(i);
                if (Column.matchTagName(tag.getName())) {
                    if (cur == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    pos = i;
                    --cur;
                }
            }
            if (cur != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        /**
         * Inserts after the last column, or at the end when there is none.
         */
        public void columnsAppend(Column value) {
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                var ci = getSdl().getChildren().size() - 1 - i;
                var tag = getSdl().getChildren().get(ci);
                if (Column.matchTagName(tag.getName())) {
                    pos = ci;
                    break;
                }
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }


        /**
         * Optional. Returns null when absent.
         */
        public NoGridLines getNoGridLines() {
            for (var tag : getSdl().getChildren()) {
                if (NoGridLines.matchTagName(tag.getName())) {
                    return NoGridLines.attach(tag);
                }
            }
            return null;
        }

        /**
         * Passing null only removes the existing tags.
         */
        public void setNoGridLines(NoGridLines value) {
            var index = getSdl().getChildren().size();
            if (index > 0) for (int i = index - 1; i >= 0; --i) {
                var tag = getSdl().getChildren().get(i);
                if (NoGridLines.matchTagName(tag.getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }


    }


    /**
     * The old "list-page" name of a page. It keeps the same children and accessors as ExportPage.
     */
    public static class ExportPageDeprecated
            extends ExportPage {
        protected ExportPageDeprecated(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "list-page";

        public ExportPageDeprecated(SDLValue value, Cplan cplan) {
            this(Origin.empty(), value, cplan);
        }

        /**
         * The parent constructor names the tag "report-page"; renaming it here is what makes it a
         * "list-page".
         */
        public ExportPageDeprecated(Origin origin, SDLValue value, Cplan cplan) {
            super(origin, value, cplan);
            var gen = new SDLGen(getSdl());
            gen.setName("list-page");
        }

        /**
         * Unlike ExportPage.attach, accepts only "list-page".
         */
        public static ExportPageDeprecated attach(SDLTag tag) {
            if (tag.getName().equals("list-page")) {
                return new ExportPageDeprecated(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + "list-page" + "'");
        }

        @Override
        public ExportPageDeprecated clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("list-page")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The parent checks children but skips its name-specific checks for "list-page", which
            // are repeated below. The deprecation warning is logged on every validation.
            var ok = super.tryValidate(logger);
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

            if (getSdl().getName().equals("list-page") && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }


            if (getSdl().getName().equals("list-page")) for (var an : getSdl().getAttributes()) {
                if (an.getName().equals("id")) continue;
                logger.warning(an.getOrigin(), "Unexpected attribute '" + an.getName() + "' for '" + getSdl().getName() + "'");
            }

            // Extra tags
            if (getSdl().getName().equals("list-page")) for (var tag : getSdl().getChildren()) {
                var tn = tag.getName();
                if (tn.equals("title")) continue;
                if (tn.equals("description")) continue;
                if (tn.equals("cplan")) continue;
                if (tn.equals("diveplan")) continue;
                if (tn.equals("view")) continue;
                if (tn.equals("dimension")) continue;
                if (tn.equals("alert")) continue;
                if (tn.equals("bullet")) continue;
                if (tn.equals("column-set")) continue;
                if (tn.equals("image")) continue;
                if (tn.equals("location-distance")) continue;
                if (tn.equals("text")) continue;
                if (tn.equals("no-grid-lines")) continue;
                logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            }

            return ok;
        }
    }


    /**
     * A marker tag: any value is an error, and any attribute or child only draws a warning.
     */
    public static class ExternalBrowser
            extends TagBase {
        protected ExternalBrowser(SDLTag tag) {
            super(tag);
        }

        public static final String TAG_NAME = "external-browser";

        public ExternalBrowser() {
            this(Origin.empty());
        }

        public ExternalBrowser(Origin origin) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName("external-browser");
        }

        public static ExternalBrowser attach(SDLTag tag) {
            if (tag.getName().equals("external-browser")) {
                return new ExternalBrowser(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + "external-browser" + "'");
        }

        @Override
        public ExternalBrowser clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("external-browser")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var ok = true;
            if (getSdl().getName().equals("external-browser") && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }


            if (getSdl().getName().equals("external-browser")) for (var an : getSdl().getAttributes()) {
                logger.warning(an.getOrigin(), "Unexpected attribute '" + an.getName() + "' for '" + getSdl().getName() + "'");
            }

            // Extra tags
            if (getSdl().getName().equals("external-browser")) for (var tag : getSdl().getChildren()) {
                logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            }

            return ok;
        }

    }

}
