package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class FlowGrammar {
    public static class TextInput extends FileInputNode {

        /**
         * Replaces every matching child with at most one new tag. A null value only removes the
         * old ones, and the new tag goes where the first old one was, or at the end if there was
         * none.
         */
        public void setIncludeOtherColumns(IncludeOtherColumnsWithType value)   {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                // Scanning from the back keeps the lower indices still to be visited valid after
                // each removal. pos ends at the lowest removed index.
                for (int i = pos - 1; i >= 0; --i)  {
                    if (IncludeOtherColumnsWithType.matchTagName(getSdl().getChildren().get(i).getName()))    {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)  {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }
        public List<DropColumn> getDropColumns() {
            List<DropColumn> res = new ArrayList<>();
            for (SDLTag i: getSdl().getChildren())  {
                if (DropColumn.matchTagName(i.getName())) {
                    DropColumn tag = DropColumn.attach(i);
                    res.add(tag);
                }
            }
            return res;
        }
        /**
         * Removes all DropColumn children and puts the given ones, in list order, into the slot of
         * the first removed one, or at the end if there was none. An empty list only removes.
         */
        public void setDropColumns(List<DropColumn> values) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i)  {
                    if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName()))    {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (DropColumn tag: values)    {
                // pos++ keeps the inserted tags in list order. For example, with pos 2 and two
                // values they land at 2 and 3.
                getSdl().getChildren().add(pos++, tag.getSdl());
            }
        }
        /**
         * index counts only DropColumn children, not all children. It throws if there are index or
         * fewer of them.
         */
        public void dropColumnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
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
        public void dropColumnsSet(int index, DropColumn value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * index counts DropColumn children. If index equals their count, the tag goes right after
         * the last one.
         */
        public void dropColumnsInsert(int index, DropColumn value) {
            // Starting at size - 1 means that with no DropColumn children, index 0 adds at the
            // end.
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        // Tracks the last DropColumn seen, so an insert past the end lands right
                        // after it. For example, with children [a, drop, b, drop, c] and index 2,
                        // pos becomes 3 and the tag is added at 4, before c.
                        pos = i;
                        --index;
                    }
                }
            }
            // index is 0 here only if it equalled the number of DropColumn children.
            if (index == 0) {
                getSdl().getChildren().add(pos + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        /**
         * The tag goes right after the last DropColumn child, so other children keep their places.
         * With no DropColumn child it goes at the end.
         */
        public void dropColumnsAppend(DropColumn value) {
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // j walks from the last child down, so the break finds the last match.
                int j = getSdl().getChildren().size() - 1 - i;
                if (DropColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
                    pos = j;
                    break;
                }
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }
        public void dropColumnsAppend(String simpleValue) {
            dropColumnsAppend(new DropColumn(simpleValue));
        }
        /**
         * Only the first "prefix" child and its first value are read. With a context, the string
         * is passed through it along with its origin, and without one it is returned as written.
         */
        public String getPrefix(ParameterContext spectreContext) {
            for (SDLTag i: getSdl().getChildren())  {
                if (i.getName().equals("prefix"))   {
                    return spectreContext != null ? spectreContext.apply(i.getValues().get(0).getOrigin(), i.getValues().get(0).getStringValue()) : i.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        public String getRawPrefix() {
            return getPrefix(null);
        }

        /**
         * A null value removes every "prefix" child. Otherwise one new child takes the slot of the
         * first removed one, or goes at the end.
         */
        public void setPrefix(String value)    {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i)  {
                    if (getSdl().getChildren().get(i).getName().equals("prefix"))    {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)  {
                SDLValue v = SDLValue.of(value);
                SDLGen node = new SDLGen(v.getOrigin(), "prefix");
                node.addValue(v);
                getSdl().getChildren().add(pos, node.get());
            }
        }
        public String getFilenameColumn(ParameterContext spectreContext) {
            for (SDLTag i: getSdl().getChildren())  {
                if (i.getName().equals("filename-column"))   {
                    return spectreContext != null ? spectreContext.apply(i.getValues().get(0).getOrigin(), i.getValues().get(0).getStringValue()) : i.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        public String getRawFilenameColumn() {
            return getFilenameColumn(null);
        }

        public void setFilenameColumn(String value)    {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i)  {
                    if (getSdl().getChildren().get(i).getName().equals("filename-column"))    {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)  {
                SDLValue v = SDLValue.of(value);
                SDLGen node = new SDLGen(v.getOrigin(), "filename-column");
                node.addValue(v);
                getSdl().getChildren().add(pos, node.get());
            }
        }
        public String getModifiedColumn(ParameterContext spectreContext) {
            for (SDLTag i: getSdl().getChildren())  {
                if (i.getName().equals("modified-column"))   {
                    return spectreContext != null ? spectreContext.apply(i.getValues().get(0).getOrigin(), i.getValues().get(0).getStringValue()) : i.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        public String getRawModifiedColumn() {
            return getModifiedColumn(null);
        }

        public void setModifiedColumn(String value)    {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i)  {
                    if (getSdl().getChildren().get(i).getName().equals("modified-column"))    {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)  {
                SDLValue v = SDLValue.of(value);
                SDLGen node = new SDLGen(v.getOrigin(), "modified-column");
                node.addValue(v);
                getSdl().getChildren().add(pos, node.get());
            }
        }
        /**
         * Only the first "limit-rows" child is read, and null means it is absent.
         */
        public Long getLimitRows() {
            for (SDLTag i: getSdl().getChildren())  {
                if (i.getName().equals("limit-rows"))   {
                    return i.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        public void setLimitRows(Long value)    {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i)  {
                    if (getSdl().getChildren().get(i).getName().equals("limit-rows"))    {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)  {
                SDLValue v = SDLValue.of(value.longValue());
                SDLGen node = new SDLGen(v.getOrigin(), "limit-rows");
                node.addValue(v);
                getSdl().getChildren().add(pos, node.get());
            }
        }
        public Boolean getSimilarValuesWarning() {
            for (SDLTag i: getSdl().getChildren())  {
                if (i.getName().equals("similar-values-warning"))   {
                    return i.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }

        public void setSimilarValuesWarning(Boolean value)    {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i)  {
                    if (getSdl().getChildren().get(i).getName().equals("similar-values-warning"))    {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)  {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen node = new SDLGen(v.getOrigin(), "similar-values-warning");
                node.addValue(v);
                getSdl().getChildren().add(pos, node.get());
            }
        }
        public Boolean getDateRangeWarning() {
            for (SDLTag i: getSdl().getChildren())  {
                if (i.getName().equals("date-range-warning"))   {
                    return i.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }

        public void setDateRangeWarning(Boolean value)    {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i)  {
                    if (getSdl().getChildren().get(i).getName().equals("date-range-warning"))    {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)  {
                SDLValue v = SDLValue.of(value.booleanValue());
                SDLGen node = new SDLGen(v.getOrigin(), "date-range-warning");
                node.addValue(v);
                getSdl().getChildren().add(pos, node.get());
            }
        }
        protected TextInput(SDLTag tag)   {
            super(tag);
        }
    }

    public static class TextInputColumn extends ExternalInputColumnWithFromColumn {
        public TextInputColumn(String simpleValue) {
            this(Origin.empty(), simpleValue);
        }
        public static final String TAG_NAME="column";
        /**
         * The parent constructor builds the tag. It is renamed to TAG_NAME so that attach and
         * matchTagName accept it afterwards.
         */
        public TextInputColumn(Origin origin, String simpleValue) {
            super(origin, simpleValue);
            (new SDLGen(getSdl())).setName(TAG_NAME);
        }
        public static TextInputColumn attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new TextInputColumn(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        /**
         * attach checks the name again, so a copy always comes back as a TextInputColumn.
         */
        @Override
        public TextInputColumn clone() {
            return attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * Only an extra value makes the result false. Attributes and unknown child tags are
         * reported as warnings, and validation still passes. Each check runs only while the tag
         * name is TAG_NAME.
         */
        @Override
        public boolean tryValidate(TagLogger tagLogger) {
            boolean res = super.tryValidate(tagLogger);
            if (getSdl().getName().equals(TAG_NAME)) {
                // At most one value is allowed, because it is the column's simple value.
                if (getSdl().getValues().size() > 1) {
                    res = false;
                    tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME))    {
                for (SDLAttribute i: getSdl().getAttributes())  {
                    tagLogger.warning(i.getOrigin(), "Unexpected attribute '" + i.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME))    {
                for (SDLTag i: getSdl().getChildren())  {
                    String n = i.getName();
                    // These are the child tags a column accepts. Any other tag is still kept and
                    // only warned about.
                    if (n.equals("comment") || n.equals("label") || n.equals("format") || n.equals("required-dimension") || n.equals("suggested-dimension") || n.equals("duration") || n.equals("summary-type") || n.equals("time-zone") || n.equals("description") || n.equals("custom-property") || n.equals("sort-by") || n.equals("natural-sort") || n.equals("type") || n.equals("calendar") || n.equals("period-type") || n.equals("input-format") || n.equals("similar-values-warning") || n.equals("date-range-warning") || n.equals("start-year") || n.equals("unique") || n.equals("null-string") || n.equals("from-column")) {
                    } else {
                        tagLogger.warning(i.getOrigin(), "Unexpected tag '" + i.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            // This is false if the parent's check failed or if there was more than one value.
            return res;
        }
        protected TextInputColumn(SDLTag tag) {
            super(tag);
        }
    }
}
