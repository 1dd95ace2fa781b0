package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabElementsGrammar {

    /**
     * Typed view over an export-area SDL tag. The tag takes no values, an optional id attribute,
     * and title, customization and page children.
     */
    public static class ExportArea extends Area {
        public static final String TAG_NAME = "export-area";

        protected ExportArea(SDLTag tag) {
            super(tag);
        }

        public ExportArea(String id) {
            this(Origin.empty(), id);
        }

        /**
         * Sets the tag name so that attach and the name checks in tryValidate accept this tag.
         */
        public ExportArea(Origin origin, String id) {
            super(origin, id);
            SDLGen generator = new SDLGen(getSdl());
            generator.setName(TAG_NAME);
        }

        /**
         * Wraps the given tag only when its name matches TAG_NAME. Any other name throws SDLError
         * at the tag's origin.
         */
        public static ExportArea attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ExportArea(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
         * Goes through attach, so the clone wraps a new SDLTag built from this one and its name is
         * checked again.
         */
        @Override
        public ExportArea clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * This is an exact, case-sensitive match, and a null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("export-area")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from the Area result, so errors found there also make this return false.
            boolean res = super.tryValidate(logger);
            if (getSdl().getName().equals("export-area") && getSdl().getValues().size() > 0) {
                res = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("export-area")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id")) {
                        continue;
                    }
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag child : getSdl().getChildren()) {
                if (ExportPage.matchTagName(child.getName())) {
                    // Every page child is validated even after an earlier failure, so all of their
                    // errors reach the logger. The result is false if any child fails.
                    boolean tmpRes = ExportPage.attach(child).tryValidate(logger);
                    res = tmpRes && res;
                }
            }


            // Unknown tags and attributes only log warnings and leave the result unchanged; only
            // errors make tryValidate return false. Title and customization are accepted here but
            // not validated further.
            if (getSdl().getName().equals("export-area")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String tagName = child.getName();
                    if (tagName.equals("title")) {
                        continue;
                    }
                    if (tagName.equals("customization")) {
                        continue;
                    }
                    if (tagName.equals("page")) {
                        continue;
                    }
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return res;
        }

        public List<ExportPage> getPages() {
            List<ExportPage> items = new ArrayList<>();
            for (SDLTag tags : getSdl().getChildren()) {
                if (ExportPage.matchTagName(tags.getName())) {
                    items.add(ExportPage.attach(tags));
                }
            }
            return items;
        }

        public void setPages(List<ExportPage> items) {
            // Clears every page child, then puts the new pages where the first old page was.
            // Scanning from the end keeps lower indices valid after each removal, and index ends
            // at the lowest removed position. Example: [title, page, customization, page] becomes
            // [title, customization] with index 1, then [title, p1, p2, customization]. With no
            // old pages, index stays at the child count and the new pages go at the end.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i_index = index - 1; i_index >= 0; i_index--) {
                    if (ExportPage.matchTagName(getSdl().getChildren().get(i_index).getName())) {
                        getSdl().getChildren().remove(i_index);
                        index = i_index;
                    }
                }
            }
            for (ExportPage item : items) {
                // The item's own tag is added here, not a copy made by this method. index++ keeps
                // the new pages in list order.
                getSdl().getChildren().add(index++, item.getSdl());
            }
        }

        /**
         * index counts page children only, so 0 removes the first page whatever tags come before
         * it. A negative index, or one not below the page count, throws SpectreInternalError.
         */
        public void pagesRemove(int index) {
            for (int i_index = 0; i_index < getSdl().getChildren().size(); i_index++) {
                if (ExportPage.matchTagName(getSdl().getChildren().get(i_index).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i_index);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th page in place, so the other children keep their positions.
         * Out-of-range indices throw as in pagesRemove.
         */
        public void pagesSet(int index, ExportPage target) {
            for (int i_index = 0; i_index < getSdl().getChildren().size(); i_index++) {
                if (ExportPage.matchTagName(getSdl().getChildren().get(i_index).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i_index, target.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void pagesInsert(int index, ExportPage target) {
            // index counts page children only, not all children. Starting last_index at size - 1
            // makes index 0 with no pages add the new page at the end.
            int last_index = getSdl().getChildren().size() - 1;
            for (int i_index = 0; i_index < getSdl().getChildren().size(); i_index++) {
                if (ExportPage.matchTagName(getSdl().getChildren().get(i_index).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i_index, target.getSdl());
                        return;
                    }
                    last_index = i_index;
                    index -= 1;
                }
            }
            // Reached when index equals the page count, so the new page goes right after the last
            // page. Example: [title, page, customization] with index 1 gives [title, page, new,
            // customization]. Any larger or negative index throws.
            if (index == 0) {
                getSdl().getChildren().add(last_index + 1, target.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void pagesAppend(ExportPage target) {
            // Scans from the end for the last page and inserts right after it, so the new page
            // follows the existing ones even when other tags come later. With no pages, last_index
            // stays at size - 1 and the page goes at the end.
            int last_index = getSdl().getChildren().size() - 1;
            for (int i_index = 0; i_index < getSdl().getChildren().size(); i_index++) {
                if (ExportPage.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i_index).getName())) {
                    last_index = getSdl().getChildren().size() - 1 - i_index;
                    break;
                }
            }
            getSdl().getChildren().add(last_index + 1, target.getSdl());
        }

        public void pagesAppend() {
            pagesAppend(new ExportPage());
        }
    }

    /**
     * Typed view over a page tag. The tag has optional integer page and string page-id attributes
     * and no values or children.
     */
    public static class ExportPage extends TagBase {
        public static final String TAG_NAME = "page";

        protected ExportPage(SDLTag tag) {
            super(tag);
        }

        public ExportPage() {
            this(Origin.empty());
        }

        public ExportPage(Origin origin) {
            super(origin);
            SDLGen generator = new SDLGen(getSdl());
            generator.setName(TAG_NAME);
        }

        public static ExportPage attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ExportPage(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ExportPage clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("page")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean res = true;
            if (getSdl().getName().equals("page") && getSdl().getValues().size() > 0) {
                res = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Both attributes are optional. A missing one is not an error, but a present one must
            // have the right type.
            SDLValue page_value = getSdl().getAttributeValue("page");
            if (page_value != null && page_value.getType() != SDLValueType.SDL_INTEGER) {
                res = false;
                logger.error(page_value.getOrigin(), "Invalid type for 'page' attribute, expected integer but got " + page_value.getType());
            }
            SDLValue page_id_value = getSdl().getAttributeValue("page-id");
            if (page_id_value != null && page_id_value.getType() != SDLValueType.SDL_STRING) {
                res = false;
                logger.error(page_id_value.getOrigin(), "Invalid type for 'page-id' attribute, expected string but got " + page_id_value.getType());
            }


            if (getSdl().getName().equals("page")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("page")) {
                        continue;
                    }
                    if (attr.getName().equals("page-id")) {
                        continue;
                    }
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("page")) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return res;
        }

        /**
         * Returns null when the attribute is absent. A value of the wrong type is reported by
         * tryValidate, not here.
         */
        public Long getPageIndex() {
            SDLValue value = getSdl().getAttributeValue("page");
            if (value == null) {
                return null;
            }
            return value.getIntegerValue();
        }

        /**
         * null removes the attribute rather than storing a null value.
         */
        public void setPageIndex(Long value) {
            if (value == null) {
                getSdl().removeAttribute("page");
            } else {
                getSdl().setAttribute(new SDLAttribute("page", SDLValue.of(value.longValue())));
            }
        }

        /**
         * With a context, the stored string goes through context.apply together with its origin.
         * With null, it is returned as stored.
         */
        public String getPageId(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("page-id");
            if (value == null) {
                return null;
            }
            if (context != null) {
                return context.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }

        public String getPageId() {
            return getPageId(null);
        }

        public void setPageId(String value) {
            if (value == null) {
                getSdl().removeAttribute("page-id");
            } else {
                getSdl().setAttribute(new SDLAttribute("page-id", SDLValue.of(value)));
            }
        }
    }

    /**
     * An external-browser tag takes no values, attributes or children. Values are errors;
     * attributes and children are warnings.
     */
    public static class ExternalBrowser extends TagBase {
        public static final String TAG_NAME = "external-browser";

        protected ExternalBrowser(SDLTag tag) {
            super(tag);
        }

        public ExternalBrowser() {
            this(Origin.empty());
        }

        public ExternalBrowser(Origin origin) {
            super(origin);
            SDLGen generator = new SDLGen(getSdl());
            generator.setName(TAG_NAME);
        }

        public static ExternalBrowser attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ExternalBrowser(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public ExternalBrowser clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("external-browser")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean res = true;
            if (getSdl().getName().equals("external-browser") && getSdl().getValues().size() > 0) {
                res = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("external-browser")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("external-browser")) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return res;
        }

    }

    /**
     * A filter tag holds exactly one expression value and nothing else.
     */
    public static class Filter extends TagBase {
        public static final String TAG_NAME = "filter";

        protected Filter(SDLTag tag) {
            super(tag);
        }

        public Filter(Expression filter) {
            this(Origin.empty(), filter);
        }

        public Filter(Origin origin, Expression filter) {
            super(origin);
            SDLGen generator = new SDLGen(getSdl());
            generator.setName(TAG_NAME);
            // The expression becomes the single value that getFilter and setFilter read.
            generator.addValue(new SDLValue(filter));
        }

        public static Filter attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new Filter(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public Filter clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("filter")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean res = true;
            // A filter needs exactly one value, and it must be an expression. Only the first
            // value's type is checked; extra values are reported separately below.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                    res = false;
                    logger.error(value.getOrigin(), "Invalid type for 'filter' value, expected expression but got " + value.getType());
                }
            } else {
                res = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
                res = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("filter")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("filter")) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return res;
        }

        public Expression getFilter(ParameterContext context) {
            if (context != null) {
                // Assumes at least one value. With none, get(0) fails instead of returning null;
                // tryValidate reports the empty case as an error.
                return context.apply(getSdl().getValues().get(0).getExpressionValue());
            } else {
                return getSdl().getValues().get(0).getExpressionValue();
            }
        }

        public Expression getFilter() {
            return getFilter(null);
        }

        public void setFilter(Expression exp) {
            // set(0) replaces the first value and needs one to exist, as the public constructors
            // ensure.
            getSdl().getValues().set(0, new SDLValue(exp));
        }
    }


    /**
     * A font-style tag with an optional string value and an optional string column attribute.
     */
    public static class FontStyle extends TagBase {
        public static final String TAG_NAME = "font-style";

        protected FontStyle(SDLTag tag) {
            super(tag);
        }

        public FontStyle() {
            this(Origin.empty());
        }

        public FontStyle(Origin origin) {
            super(origin);
            SDLGen generator = new SDLGen(getSdl());
            generator.setName(TAG_NAME);
        }

        public static FontStyle attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FontStyle(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public FontStyle clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("font-style")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean res = true;
            // The value is optional; only its type is checked when it is present.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    res = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            }
            SDLValue column_value = getSdl().getAttributeValue("column");
            if (column_value != null && column_value.getType() != SDLValueType.SDL_STRING) {
                res = false;
                logger.error(column_value.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + column_value.getType());
            }

            if (getSdl().getName().equals("font-style")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("column")) {
                        continue;
                    }
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("font-style")) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return res;
        }

        public String getValue(ParameterContext context) {
            // The value is optional here, unlike in Filter, so an empty tag gives null.
            if (getSdl().getValues().size() > 0) {
                if (context != null) {
                    return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
                } else {
                    return getSdl().getValues().get(0).getStringValue();
                }
            } else {
                return null;
            }
        }

        public String getValue() {
            return getValue(null);
        }

        public void setValue(String value) {
            // Clears all values first so at most one remains. A null value leaves the tag with
            // none, which getValue then returns as null.
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }

        public String getStyleColumn(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null) {
                return null;
            }
            if (context != null) {
                return context.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }

        public String getStyleColumn() {
            return getStyleColumn(null);
        }

        public void setStyleColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }
    }

    /**
     * A row tag with no values or attributes. Its Column children are the cells.
     */
    public static class GridRow extends TagBase {
        public static final String TAG_NAME = "row";

        protected GridRow(SDLTag tag) {
            super(tag);
        }

        public GridRow() {
            this(Origin.empty());
        }

        public GridRow(Origin origin) {
            super(origin);
            SDLGen generator = new SDLGen(getSdl());
            generator.setName(TAG_NAME);
        }

        public static GridRow attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new GridRow(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public GridRow clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("row")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean res = true;
            if (getSdl().getName().equals("row") && getSdl().getValues().size() > 0) {
                res = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("row")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Only Column children are validated recursively; the tags listed below are accepted
            // without further checks.
            for (SDLTag child : getSdl().getChildren()) {
                if (Column.matchTagName(child.getName())) {
                    boolean tmpRes = Column.attach(child).tryValidate(logger);
                    res = tmpRes && res;
                }
            }


            if (getSdl().getName().equals("row")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String tagName = child.getName();
                    if (tagName.equals("alert")) {
                        continue;
                    }
                    if (tagName.equals("bullet")) {
                        continue;
                    }
                    if (tagName.equals("image")) {
                        continue;
                    }
                    if (tagName.equals("location-distance")) {
                        continue;
                    }
                    if (tagName.equals("text")) {
                        continue;
                    }
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return res;
        }

        public List<Column> getCells() {
            List<Column> items = new ArrayList<>();
            for (SDLTag tags : getSdl().getChildren()) {
                if (Column.matchTagName(tags.getName())) {
                    items.add(Column.attach(tags));
                }
            }
            return items;
        }

        /**
         * Same placement rule as ExportArea.setPages. The new cells take the place of the first
         * old Column child, or go at the end if there was none.
         */
        public void setCells(List<Column> items) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i_index = index - 1; i_index >= 0; i_index--) {
                    if (Column.matchTagName(getSdl().getChildren().get(i_index).getName())) {
                        getSdl().getChildren().remove(i_index);
                        index = i_index;
                    }
                }
            }
            for (Column item : items) {
                getSdl().getChildren().add(index++, item.getSdl());
            }
        }

        /**
         * index counts Column children only. Out-of-range values throw SpectreInternalError.
         */
        public void cellsRemove(int index) {
            for (int i_index = 0; i_index < getSdl().getChildren().size(); i_index++) {
                if (Column.matchTagName(getSdl().getChildren().get(i_index).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i_index);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void cellsSet(int index, Column target) {
            for (int i_index = 0; i_index < getSdl().getChildren().size(); i_index++) {
                if (Column.matchTagName(getSdl().getChildren().get(i_index).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i_index, target.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as ExportArea.pagesInsert: index may equal the cell count, which inserts
         * right after the last cell.
         */
        public void cellsInsert(int index, Column target) {
            int last_index = getSdl().getChildren().size() - 1;
            for (int i_index = 0; i_index < getSdl().getChildren().size(); i_index++) {
                if (Column.matchTagName(getSdl().getChildren().get(i_index).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i_index, target.getSdl());
                        return;
                    }
                    last_index = i_index;
                    index -= 1;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(last_index + 1, target.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts after the last Column child, or at the end if there is none.
         */
        public void cellsAppend(Column target) {
            int last_index = getSdl().getChildren().size() - 1;
            for (int i_index = 0; i_index < getSdl().getChildren().size(); i_index++) {
                if (Column.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i_index).getName())) {
                    last_index = getSdl().getChildren().size() - 1 - i_index;
                    break;
                }
            }
            getSdl().getChildren().add(last_index + 1, target.getSdl());
        }
    }

}
