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

    public static class ExcelInput extends FileInputNode {

        /**
         * Removes every child that matches IncludeOtherColumnsWithType and puts the new one where
         * the first of them was, or at the end if there were none. A null argument only removes
         * them.
         */
        public void setIncludeOtherColumns(IncludeOtherColumnsWithType includeOtherColumns) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                // Walking down from the end keeps the indices still to visit valid after each
                // removal, and leaves pos at the lowest matching child.
                for(int i = pos - 1; i >= 0; --i) {
                    if(IncludeOtherColumnsWithType.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (includeOtherColumns != null) {
                getSdl().getChildren().add(pos, includeOtherColumns.getSdl());
            }
        }

        /**
         * The returned list is new, so adding or removing entries does not change the tag. Use
         * setDropColumns or the dropColumns methods for that.
         */
        public List<DropColumn> getDropColumns() {
            final List<DropColumn> ret = new ArrayList<>();
            for (final SDLTag t : getSdl().getChildren()) {
                if (DropColumn.matchTagName(t.getName())) {
                    ret.add(DropColumn.attach(t));
                }
            }
            return ret;
        }

        /**
         * Replaces all drop columns with the given ones, in list order, as one block starting
         * where the first old one stood. If there were none, the block goes at the end. An empty
         * list only removes them.
         */
        public void setDropColumns(List<DropColumn> tags) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for(final DropColumn c : tags) {
               getSdl().getChildren().add(pos++, c.getSdl());
            }
        }

        /**
         * The index counts drop-column children only. For children [prefix, drop A, limit-rows,
         * drop B], v = 1 removes drop B at child index 3. An index that is negative or past the
         * last drop column never reaches 0, so it ends in SpectreInternalError.
         */
        public void dropColumnsRemove(int v) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(v == 0) {
                        getSdl().getChildren().remove(i); return;
                    }
                    --v;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same drop-column-only indexing as dropColumnsRemove. The replacement keeps the child's
         * position.
         */
        public void dropColumnsSet(int index, DropColumn value) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl()); return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts drop-column children only and may equal their count, which inserts
         * after the last one. For children [a, drop X, b, drop Y], index 1 goes before Y and index
         * 2 goes after Y. With no drop columns, pos stays at size - 1, so index 0 appends at the
         * end.
         */
        public void dropColumnsInsert(int index, DropColumn value) {
            int pos = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, value.getSdl()); return;
                    }
                    pos = i;
                    --index;
                }
            }
            if(index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        /**
         * Places the new drop column right after the last existing one, or at the end of the
         * children if there is none.
         */
        public void dropColumnsAppend(DropColumn value) {
            int pos = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                // The scan reads from the back, so its first hit is the last drop column.
                if(DropColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    pos = getSdl().getChildren().size() - 1 - i; break;
                }
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        public void dropColumnsAppend(String _value) {
            dropColumnsAppend(new DropColumn(_value));
        }

        /**
         * Reads the first value of the first prefix child. With a context, the value and its
         * origin go through ctx.apply. With null, the stored string comes back unchanged. Returns
         * null when there is no prefix child.
         */
        public String getPrefix(ParameterContext ctx) {
            for (final SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("prefix")) {
                    return ctx != null ? ctx.apply(((SDLValue)t.getValues().get(0)).getOrigin(), ((SDLValue)t.getValues().get(0)).getStringValue()) : ((SDLValue)t.getValues().get(0)).getStringValue();
                }
            }
            return null;
        }

        public String getRawPrefix() {
            return getPrefix(null);
        }

        /**
         * Same replace pattern as setIncludeOtherColumns. A null value removes the prefix.
         */
        public void setPrefix(String v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("prefix")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if(v != null) {
                final SDLValue value = SDLValue.of(v);
                final SDLGen gen2 = new SDLGen(value.getOrigin(), "prefix");
                gen2.addValue(value);
                getSdl().getChildren().add(pos, gen2.get());
            }
        }

        public Long getLimitRows() {
            for (final SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("limit-rows")) {
                    return ((SDLValue)t.getValues().get(0)).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * The unboxing cast is reached only when v is non-null.
         */
        public void setLimitRows(Long v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("limit-rows")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if(v != null) {
                final SDLValue value = SDLValue.of((long)v);
                final SDLGen gen2 = new SDLGen(value.getOrigin(), "limit-rows");
                gen2.addValue(value);
                getSdl().getChildren().add(pos, gen2.get());
            }
        }

        /**
         * Null means the tag is absent, which is not the same as an explicit false.
         */
        public Boolean getSimilarValuesWarning() {
            for (final SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("similar-values-warning")) {
                    return ((SDLValue)t.getValues().get(0)).getBooleanValue();
                }
            }
            return null;
        }

        public void setSimilarValuesWarning(Boolean v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("similar-values-warning")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if(v != null) {
                final SDLValue value = SDLValue.of((boolean)v);
                final SDLGen gen2 = new SDLGen(value.getOrigin(), "similar-values-warning");
                gen2.addValue(value);
                getSdl().getChildren().add(pos, gen2.get());
            }
        }

        /**
         * Null means the tag is absent, which is not the same as an explicit false.
         */
        public Boolean getDateRangeWarning() {
            for (final SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("date-range-warning")) {
                    return ((SDLValue)t.getValues().get(0)).getBooleanValue();
                }
            }
            return null;
        }

        public void setDateRangeWarning(Boolean v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("date-range-warning")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if(v != null) {
                final SDLValue value = SDLValue.of((boolean)v);
                final SDLGen gen2 = new SDLGen(value.getOrigin(), "date-range-warning");
                gen2.addValue(value);
                getSdl().getChildren().add(pos, gen2.get());
            }
        }

        /**
         * Same lookup and parameter handling as getPrefix.
         */
        public String getRowNumberColumn(ParameterContext ctx) {
            for (final SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("row-number-column")) {
                    return ctx != null ? ctx.apply(((SDLValue)t.getValues().get(0)).getOrigin(), ((SDLValue)t.getValues().get(0)).getStringValue()) : ((SDLValue)t.getValues().get(0)).getStringValue();
                }
            }
            return null;
        }

        public String getRawRowNumberColumn() {
            return getRowNumberColumn(null);
        }

        public void setRowNumberColumn(String v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("row-number-column")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if(v != null) {
                final SDLValue value = SDLValue.of(v);
                final SDLGen gen2 = new SDLGen(value.getOrigin(), "row-number-column");
                gen2.addValue(value);
                getSdl().getChildren().add(pos, gen2.get());
            }
        }

        protected ExcelInput(SDLTag _value) {
            super(_value);
        }
    }

    public static class ExcelInputColumn extends ExternalInputColumnWithFromColumn {

        public ExcelInputColumn(String name) {
            this(Origin.empty(), name);
        }

        /**
         * The superclass builds the tag, and it is then renamed to "column" so that attach and
         * matchTagName accept it.
         */
        public ExcelInputColumn(Origin origin, String name) {
            super(origin, name);
            (new SDLGen(getSdl())).setName("column");
        }

        public static ExcelInputColumn attach(SDLTag t) {
            if (t.getName().equals("column")) return new ExcelInputColumn(t);
            else throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'column'");
        }

        public ExcelInputColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("column")) return true;
            else return false;
        }

        /**
         * Errors make the result false. Warnings, such as attributes, duplicates or unknown
         * children, are logged without failing validation.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals("column")) {
                if (getSdl().getValues().size() > 1) {
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    ret = false;
                }
            }

            if (getSdl().getName().equals("column")) {
                for (final SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                // repeat-if-blank is a bare flag, so any value or child is an error. A repeated
                // flag only draws a warning.
                boolean flag = false;
                for (final SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("repeat-if-blank")) {
                        if (t.getValues().size() > 0) {
                            logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                            ret = false;
                        }
                        if (t.getChildren().size() > 0) {
                            logger.error(t.getOrigin(), "Too many children for '" + t.getName() + "' tag");
                            ret = false;
                        }
                        if (!flag) flag = true;
                        else  {
                            logger.warning(t.getOrigin(), "Duplicate 'repeat-if-blank' tag");
                        }
                    }
                }
            }

            // Child names not listed here are warned about but still pass. A new child tag for
            // column must be added to this list.
            if (getSdl().getName().equals("column")) {
                for (final SDLTag t : getSdl().getChildren()) {
                    final String name = t.getName();
                    if (name.equals("comment")) ;
                    else if (name.equals("label")) ;
                    else if (name.equals("format")) ;
                    else if (name.equals("required-dimension")) ;
                    else if (name.equals("suggested-dimension")) ;
                    else if (name.equals("duration")) ;
                    else if (name.equals("summary-type")) ;
                    else if (name.equals("time-zone")) ;
                    else if (name.equals("description")) ;
                    else if (name.equals("custom-property")) ;
                    else if (name.equals("sort-by")) ;
                    else if (name.equals("natural-sort")) ;
                    else if (name.equals("type")) ;
                    else if (name.equals("calendar")) ;
                    else if (name.equals("period-type")) ;
                    else if (name.equals("input-format")) ;
                    else if (name.equals("similar-values-warning")) ;
                    else if (name.equals("date-range-warning")) ;
                    else if (name.equals("start-year")) ;
                    else if (name.equals("unique")) ;
                    else if (name.equals("null-string")) ;
                    else if (name.equals("from-column")) ;
                    else if (name.equals("repeat-if-blank")) ;
                    else {
                        logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ret;
        }

        /**
         * The flag is true exactly when a repeat-if-blank child exists.
         */
        public boolean getRepeatIfBlank() {
            for(final SDLTag t : getSdl().getChildren()) {
                if(t.getName().equals("repeat-if-blank")) return true;
            }
            return false;
        }

        /**
         * False removes every repeat-if-blank child. True leaves exactly one bare tag, where the
         * first old one stood or at the end.
         */
        public void setRepeatIfBlank(boolean v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("repeat-if-blank")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if(v) getSdl().getChildren().add(pos, new SDLTag("repeat-if-blank"));        }

        protected ExcelInputColumn(SDLTag _value) {
            super(_value);
        }

        public static final String TAG_NAME = "column";
    }


    public static class Expand extends OneSourceNode {

        public Expand(String source, String paramSource, String startColumn, String endColumn, ExpandOutputColumn outputColumn) {
            this(Origin.empty(), source, paramSource, startColumn, endColumn, outputColumn);
        }

        /**
         * start-column, end-column and the output column are added after what the superclass puts
         * in. All three are required by tryValidate and by the getters.
         */
        public Expand(Origin origin, String source, String paramSource, String startColumn, String endColumn, ExpandOutputColumn outputColumn) {
            super(origin, source, paramSource);
            final SDLGen gen = new SDLGen(getSdl());
            gen.setName("expand");
            gen.addChild("start-column").addValue(SDLValue.of(startColumn));
            gen.addChild("end-column").addValue(SDLValue.of(endColumn));
            gen.addChild(outputColumn.getSdl());
        }

        public static Expand attach(SDLTag t) {
            if (t.getName().equals("expand")) return new Expand(t);
            else throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'expand'");
        }

        public Expand clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("expand")) return true;
            else return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals("expand")) {
                if (getSdl().getValues().size() > 1) {
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    ret = false;
                }
            }

            if (getSdl().getName().equals("expand")) {
                for (final SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                // start-column needs exactly one string value. Its absence fails validation, but a
                // duplicate only warns, and the getter reads the first one.
                boolean flag = false;
                for (final SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("start-column")) {
                        if (t.getValues().size() == 0) {
                            logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                            ret = false;
                        }
                        if (t.getValues().size() > 1) {
                            logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                            ret = false;
                        }
                        if (t.getValues().size() > 0) {
                            final SDLValue tmpV = (SDLValue)t.getValues().get(0);
                            if (tmpV.getType() != SDLValueType.SDL_STRING) {
                                logger.error(tmpV.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + tmpV.getType());
                                ret = false;
                            }
                        }
                        if (!flag) flag = true;
                        else  {
                            logger.warning(t.getOrigin(), "Duplicate 'start-column' tag");
                        }
                    }
                }
                if (!flag) {
                    logger.error(getOrigin(), "Missing 'start-column' tag in '" + getSdl().getName() + "'");
                    ret = false;
                }
            }
            {
                // Same rules for end-column as for start-column.
                boolean flag = false;
                for (final SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("end-column")) {
                        if (t.getValues().size() == 0) {
                            logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                            ret = false;
                        }
                        if (t.getValues().size() > 1) {
                            logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                            ret = false;
                        }
                        if (t.getValues().size() > 0) {
                            final SDLValue tmpV = (SDLValue)t.getValues().get(0);
                            if (tmpV.getType() != SDLValueType.SDL_STRING) {
                                logger.error(tmpV.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + tmpV.getType());
                                ret = false;
                            }
                        }
                        if (!flag) flag = true;
                        else  {
                            logger.warning(t.getOrigin(), "Duplicate 'end-column' tag");
                        }
                    }
                }
                if (!flag) {
                    logger.error(getOrigin(), "Missing 'end-column' tag in '" + getSdl().getName() + "'");
                    ret = false;
                }
            }
            {
                // Exactly one output column is expected. It is checked with its own validator, a
                // missing one is an error, and an extra one only warns.
                boolean flag = false;
                for (final SDLTag t : getSdl().getChildren()) {
                    if (ExpandOutputColumn.matchTagName(t.getName())) {
                        // The child is validated before ret is read, so its errors are logged even
                        // when ret is already false.
                        ret = ExpandOutputColumn.attach(t).tryValidate(logger) && ret;
                        if (!flag) flag = true;
                        else  {
                            logger.warning(t.getOrigin(), "Duplicate 'output-column' tag");
                        }
                    }
                }
                if (!flag) {
                    logger.error(getOrigin(), "Missing 'output-column' tag in '" + getSdl().getName() + "'");
                    ret = false;
                }
            }

            // Unknown child names warn without failing validation.
            if (getSdl().getName().equals("expand")) {
                for (final SDLTag t : getSdl().getChildren()) {
                    final String name = t.getName();
                    if (name.equals("comment")) ;
                    else if (name.equals("disabled")) ;
                    else if (name.equals("color")) ;
                    else if (name.equals("param-source")) ;
                    else if (name.equals("source")) ;
                    else if (name.equals("start-column")) ;
                    else if (name.equals("end-column")) ;
                    else if (name.equals("output-column")) ;
                    else {
                        logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ret;
        }

        /**
         * Throws instead of returning null because start-column is required, so a missing tag
         * means the tag was not validated.
         */
        public String getStartColumn(ParameterContext ctx) {
            for (final SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("start-column")) {
                    return ctx != null ? ctx.apply(((SDLValue)t.getValues().get(0)).getOrigin(), ((SDLValue)t.getValues().get(0)).getStringValue()) : ((SDLValue)t.getValues().get(0)).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getRawStartColumn() {
            return getStartColumn(null);
        }

        /**
         * Unlike the optional setters, there is no null branch, so a start-column child is always
         * re-added.
         */
        public void setStartColumn(String v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("start-column")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            final SDLValue value = SDLValue.of(v);
            final SDLGen gen2 = new SDLGen(value.getOrigin(), "start-column");
            gen2.addValue(value);
            getSdl().getChildren().add(pos, gen2.get());
        }

        /**
         * Throws when end-column is missing, for the same reason as getStartColumn.
         */
        public String getEndColumn(ParameterContext ctx) {
            for (final SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("end-column")) {
                    return ctx != null ? ctx.apply(((SDLValue)t.getValues().get(0)).getOrigin(), ((SDLValue)t.getValues().get(0)).getStringValue()) : ((SDLValue)t.getValues().get(0)).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getRawEndColumn() {
            return getEndColumn(null);
        }

        /**
         * Always re-adds end-column, since the tag is required.
         */
        public void setEndColumn(String v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(getSdl().getChildren().get(i).getName().equals("end-column")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            final SDLValue value = SDLValue.of(v);
            final SDLGen gen2 = new SDLGen(value.getOrigin(), "end-column");
            gen2.addValue(value);
            getSdl().getChildren().add(pos, gen2.get());
        }

        /**
         * Returns the first output-column child and throws if there is none.
         */
        public ExpandOutputColumn getOutputColumn() {
            for (final SDLTag t : getSdl().getChildren()) {
                if(ExpandOutputColumn.matchTagName(t.getName())) return ExpandOutputColumn.attach(t);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every output-column child with v at the first old position, or at the end if
         * there was none.
         */
        public void setOutputColumn(ExpandOutputColumn v) {
            int pos = getSdl().getChildren().size();
            if(pos > 0) {
                for(int i = pos - 1; i >= 0; --i) {
                    if(ExpandOutputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            getSdl().getChildren().add(pos, v.getSdl());
        }

        protected Expand(SDLTag _value) {
            super(_value);
        }

        public static final String TAG_NAME = "expand";
    }

}
