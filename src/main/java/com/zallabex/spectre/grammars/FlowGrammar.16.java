package com.zallabex.spectre.grammars;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the typed wrappers that map flow SDL tags to getters, setters and validation.
 */
public class FlowGrammar {

    /**
     * Typed view over an 'excel-input' SDL tag. Every getter and setter reads or edits the wrapped
     * tag's children directly, so changes show up in the SDL tree.
     */
    public static class ExcelInput extends FileInputNode {
        /**
         * Only a tag named exactly 'excel-input' is accepted; any other name throws SDLError
         * carrying the tag's origin.
         */
        public static ExcelInput attach(SDLTag tag) {
            if (tag.getName().equals("excel-input")) {
                return new ExcelInput(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'excel-input'");
            }
        }

        @Override
        public ExcelInput clone() {
            // The clone wraps a new SDLTag built from this node's tag and goes through attach, so
            // it gets the same name check.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison with 'excel-input'.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("excel-input")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from the base node's result and only ever lowers it. Errors set noErrors to
            // false, warnings never do, and all problems are logged rather than stopping at the
            // first.
            boolean noErrors = super.tryValidate(logger);
            if (getSdl().getName().equals("excel-input")) {
                // Zero or one value on the excel-input tag itself is accepted; more than one is an
                // error.
                if (getSdl().getValues().size() > 1) {
                    noErrors = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("excel-input")) {
                // Any attribute is reported, but only as a warning, so validation still passes.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Check optional password (/password|string/0..1)
            {
                boolean passwordWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("password")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        if (value0.getType() != SDLValueType.SDL_STRING) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value0.getType());
                        }
                        // A repeated tag is only a warning and leaves noErrors unchanged; the
                        // getters read the first occurrence, so later ones have no effect.
                        if (passwordWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'password' tag");
                        } else {
                            passwordWasSet = true;
                        }
                    }
                }
            }
            // Check optional sheet (/sheet|string/0..1)
            {
                boolean sheetWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("sheet")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        if (value0.getType() != SDLValueType.SDL_STRING) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value0.getType());
                        }
                        if (sheetWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'sheet' tag");
                        } else {
                            sheetWasSet = true;
                        }
                    }
                }
            }
            // Check optional range (/range|string/0..1)
            {
                boolean rangeWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("range")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        if (value0.getType() != SDLValueType.SDL_STRING) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value0.getType());
                        }
                        if (rangeWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'range' tag");
                        } else {
                            rangeWasSet = true;
                        }
                    }
                }
            }
            // Check optional start-row (/start-row|long/0..1)
            {
                boolean startRowWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("start-row")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        // start-row must be an SDL integer; getStartRow reads it with
                        // getIntegerValue and returns it as a Long.
                        if (value0.getType() != SDLValueType.SDL_INTEGER) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value0.getType());
                        }
                        if (startRowWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'start-row' tag");
                        } else {
                            startRowWasSet = true;
                        }
                    }
                }
            }
            // Check optional no-headers (/no-headers|0..1)
            {
                boolean noHeadersWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("no-headers")) {
                        // no-headers is a presence-only flag, so any value or child on it is an
                        // error.
                        if (tag.getValues().size() > 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getChildren().size() > 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }
                        if (noHeadersWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'no-headers' tag");
                        } else {
                            noHeadersWasSet = true;
                        }
                    }
                }
            }
            // Check optional no-trim (/no-trim|0..1)
            {
                boolean noTrimWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("no-trim")) {
                        if (tag.getValues().size() > 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getChildren().size() > 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }
                        if (noTrimWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'no-trim' tag");
                        } else {
                            noTrimWasSet = true;
                        }
                    }
                }
            }
            // Check columns (/column|0..N)
            for (SDLTag tag : getSdl().getChildren()) {
                if (ExcelInputColumn.matchTagName(tag.getName())) {
                    // The nested validation is called before '&& noErrors' so it always runs and
                    // logs its messages even after an earlier error. Reversing the operands would
                    // short-circuit and silence later columns.
                    noErrors = ExcelInputColumn.attach(tag).tryValidate(logger) && noErrors;
                }
            }
            // Check optional include-other-columns (/include-other-columns* -> IncludeOtherColumnsWithType|0..1)
            {
                boolean someSubWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (IncludeOtherColumnsWithType.matchTagName(tag.getName())) {
                        // Each matching tag is validated before the duplicate check, so a second
                        // include-other-columns tag still gets its own errors reported as well as
                        // the warning.
                        noErrors = IncludeOtherColumnsWithType.attach(tag).tryValidate(logger) && noErrors;
                        if (someSubWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'include-other-columns' tag");
                        } else {
                            someSubWasSet = true;
                        }
                    }
                }
            }
            // Check drop-column (/drop-column* -> DropColumn|0..N)
            for (SDLTag tag : getSdl().getChildren()) {
                if (DropColumn.matchTagName(tag.getName())) {
                    noErrors = DropColumn.attach(tag).tryValidate(logger) && noErrors;
                }
            }
            // Check optional prefix (/prefix|string/0..1)
            {
                boolean prefixWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("prefix")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        if (value0.getType() != SDLValueType.SDL_STRING) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value0.getType());
                        }
                        if (prefixWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'prefix' tag");
                        } else {
                            prefixWasSet = true;
                        }
                    }
                }
            }
            // Check optional limit-rows (/limit-rows|long/0..1)
            {
                boolean limitRowsWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("limit-rows")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        // limit-rows must be an SDL integer, the same rule as start-row.
                        if (value0.getType() != SDLValueType.SDL_INTEGER) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value0.getType());
                        }
                        if (limitRowsWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'limit-rows' tag");
                        } else {
                            limitRowsWasSet = true;
                        }
                    }
                }
            }
            // Check optional similar-values-warning (/similar-values-warning|boolean/0..1)
            {
                boolean similarValuesWarningWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("similar-values-warning")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        // similar-values-warning requires an explicit boolean value, unlike the
                        // presence-only no-headers and no-trim flags.
                        if (value0.getType() != SDLValueType.SDL_BOOLEAN) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value0.getType());
                        }
                        if (similarValuesWarningWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'similar-values-warning' tag");
                        } else {
                            similarValuesWarningWasSet = true;
                        }
                    }
                }
            }
            // Check optional date-range-warning (/date-range-warning|boolean/0..1)
            {
                boolean dateRangeWarningWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("date-range-warning")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        if (value0.getType() != SDLValueType.SDL_BOOLEAN) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value0.getType());
                        }
                        if (dateRangeWarningWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'date-range-warning' tag");
                        } else {
                            dateRangeWarningWasSet = true;
                        }
                    }
                }
            }
            // Check optional row-number-column (/row-number-column|string/0..1)
            {
                boolean rowNumberColumnWasSet = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("row-number-column")) {
                        if (tag.getValues().size() == 0) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            noErrors = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        SDLValue value0 = tag.getValues().get(0);
                        if (value0.getType() != SDLValueType.SDL_STRING) {
                            noErrors = false;
                            logger.error(value0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value0.getType());
                        }
                        if (rowNumberColumnWasSet) {
                            logger.warning(tag.getOrigin(), "Duplicate 'row-number-column' tag");
                        } else {
                            rowNumberColumnWasSet = true;
                        }
                    }
                }
            }
            // Check unexpected tags
            if (getSdl().getName().equals("excel-input")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Only child names in this list are accepted without a warning. It also holds
                    // names this method does not check itself, such as 'file', 'locale' or
                    // 'custom-property'. A new child tag added to the grammar must be listed here
                    // too, or every use of it draws an 'Unexpected tag' warning.
                    if (!(name.equals("comment") || name.equals("disabled") || name.equals("color") || name.equals("param-source") || name.equals("current-date") || name.equals("date-dimension") || name.equals("extract-timestamp") || name.equals("locale") || name.equals("time-ranges") || name.equals("custom-property") || name.equals("file") || name.equals("file-list") || name.equals("password") || name.equals("sheet") || name.equals("range") || name.equals("start-row") || name.equals("no-headers") || name.equals("no-trim") || name.equals("column") || name.equals("include-other-columns") || name.equals("drop-column") || name.equals("prefix") || name.equals("limit-rows") || name.equals("similar-values-warning") || name.equals("date-range-warning") || name.equals("row-number-column"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return noErrors;
        }

        /**
         * /password|string/0..1
         */
        public String getPassword(ParameterContext ctx) {
            // The first 'password' child wins, and null means the tag is absent. With a context,
            // the string is passed to ctx.apply together with its origin; with null the stored
            // string is returned unchanged.
            for (SDLTag elem : getSdl().getChildren()) {
                if (elem.getName().equals("password")) {
                    return ((ctx != null) ? ctx.apply(elem.getValues().get(0).getOrigin(), elem.getValues().get(0).getStringValue()) : elem.getValues().get(0).getStringValue());
                }
            }
            return null;
        }

        /**
         * /password|string/0..1
         */
        public String getRawPassword() {
            // Returns the stored string without applying any parameter context.
            return getPassword(null);
        }

        /**
         * Set optional '/password|string/0..1'
         *
         * @param value New value for '/password|string/0..1'
         */
        public void setPassword(String value) {
            // Every existing 'password' child is removed, scanning from the end so that removals
            // do not shift indices still to be visited. The priority ends at the lowest removed
            // index, so the new tag takes the place of the first old one. For example, with
            // children [file, password, sheet, password], index 3 and then index 1 are removed,
            // priority becomes 1, and the result is [file, password, sheet]. With no match the tag
            // is appended at the end; a null value only clears the tag.
            int priority;
            {
                int n = getSdl().getChildren().size();
                priority = n;
                if (n > 0) {
                    for (int i = n - 1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("password")) {
                            getSdl().getChildren().remove(i);
                            priority = i;
                        }
                    }
                }
            }
            if (value != null) {
                SDLValue val = SDLValue.of(value);
                SDLGen temp = new SDLGen(val.getOrigin(), "password");
                temp.addValue(val);
                getSdl().getChildren().add(priority, temp.get());
            }
        }

        /**
         * /sheet|string/0..1
         */
        public String getSheet(ParameterContext ctx) {
            // The first 'sheet' child wins, and null means absent. A non-null context is applied
            // to the value, and a null context returns it as stored.
            for (SDLTag elem : getSdl().getChildren()) {
                if (elem.getName().equals("sheet")) {
                    return ((ctx != null) ? ctx.apply(elem.getValues().get(0).getOrigin(), elem.getValues().get(0).getStringValue()) : elem.getValues().get(0).getStringValue());
                }
            }
            return null;
        }

        /**
         * /sheet|string/0..1
         */
        public String getRawSheet() {
            return getSheet(null);
        }

        /**
         * Set optional '/sheet|string/0..1'
         *
         * @param value New value for '/sheet|string/0..1'
         */
        public void setSheet(String value) {
            // Same replace rule as setPassword: it keeps the position of the first old 'sheet'
            // tag, appends when there is none, and a null value only clears.
            int priority;
            {
                int n = getSdl().getChildren().size();
                priority = n;
                if (n > 0) {
                    for (int i = n - 1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("sheet")) {
                            getSdl().getChildren().remove(i);
                            priority = i;
                        }
                    }
                }
            }
            if (value != null) {
                SDLValue val = SDLValue.of(value);
                SDLGen temp = new SDLGen(val.getOrigin(), "sheet");
                temp.addValue(val);
                getSdl().getChildren().add(priority, temp.get());
            }
        }

        /**
         * /range|string/0..1
         */
        public String getRange(ParameterContext ctx) {
            // The first 'range' child wins, and null means absent. The context is applied the same
            // way as for sheet and password.
            for (SDLTag elem : getSdl().getChildren()) {
                if (elem.getName().equals("range")) {
                    return ((ctx != null) ? ctx.apply(elem.getValues().get(0).getOrigin(), elem.getValues().get(0).getStringValue()) : elem.getValues().get(0).getStringValue());
                }
            }
            return null;
        }

        /**
         * /range|string/0..1
         */
        public String getRawRange() {
            return getRange(null);
        }

        /**
         * Set optional '/range|string/0..1'
         *
         * @param value New value for '/range|string/0..1'
         */
        public void setRange(String value) {
            // Same replace rule as setPassword, applied to 'range'.
            int priority;
            {
                int n = getSdl().getChildren().size();
                priority = n;
                if (n > 0) {
                    for (int i = n - 1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("range")) {
                            getSdl().getChildren().remove(i);
                            priority = i;
                        }
                    }
                }
            }
            if (value != null) {
                SDLValue val = SDLValue.of(value);
                SDLGen temp = new SDLGen(val.getOrigin(), "range");
                temp.addValue(val);
                getSdl().getChildren().add(priority, temp.get());
            }
        }

        /**
         * /start-row|long/0..1
         */
        public Long getStartRow() {
            // The first 'start-row' child wins, and null means absent. No parameter context is
            // applied to this value.
            for (SDLTag elem : getSdl().getChildren()) {
                if (elem.getName().equals("start-row")) {
                    return elem.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Set optional '/start-row|long/0..1'
         *
         * @param value New value for '/start-row|long/0..1'
         */
        public void setStartRow(Long value) {
            // Same replace rule as setPassword. The Long is stored as a long SDL value, and null
            // only clears.
            int priority;
            {
                int n = getSdl().getChildren().size();
                priority = n;
                if (n > 0) {
                    for (int i = n - 1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("start-row")) {
                            getSdl().getChildren().remove(i);
                            priority = i;
                        }
                    }
                }
            }
            if (value != null) {
                SDLValue val = SDLValue.of(value.longValue());
                SDLGen temp = new SDLGen(val.getOrigin(), "start-row");
                temp.addValue(val);
                getSdl().getChildren().add(priority, temp.get());
            }
        }

        /**
         * /no-headers|0..1<br>
         * Tells that the sheet has no headers.
         */
        public boolean getNoHeaders() {
            // Presence of the tag alone means true; any values on it are ignored.
            for (SDLTag elem : getSdl().getChildren()) {
                if (elem.getName().equals("no-headers")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Set optional '/no-headers|0..1'
         */
        public void setNoHeaders(boolean value) {
            // Same replace rule as setPassword, applied to the presence-only 'no-headers' tag.
            int priority;
            {
                int n = getSdl().getChildren().size();
                priority = n;
                if (n > 0) {
                    for (int i = n - 1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("no-headers")) {
                            getSdl().getChildren().remove(i);
                            priority = i;
                        }
                    }
                }
            }
            // false only removes the tag, because absence is how false is represented.
            if (value) {
                SDLTag val = new SDLTag("no-headers");
                getSdl().getChildren().add(priority, val);
            }
        }

        /**
         * /no-trim|0..1
         */
        public boolean getNoTrim() {
            // Presence of the tag alone means true.
            for (SDLTag elem : getSdl().getChildren()) {
                if (elem.getName().equals("no-trim")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Set optional '/no-trim|0..1'
         */
        public void setNoTrim(boolean value) {
            // Same replace rule as setPassword, applied to the presence-only 'no-trim' tag.
            int priority;
            {
                int n = getSdl().getChildren().size();
                priority = n;
                if (n > 0) {
                    for (int i = n - 1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("no-trim")) {
                            getSdl().getChildren().remove(i);
                            priority = i;
                        }
                    }
                }
            }
            // false only removes the tag; true puts one empty tag at the old position or at the
            // end.
            if (value) {
                SDLTag val = new SDLTag("no-trim");
                getSdl().getChildren().add(priority, val);
            }
        }

        /**
         * /column|0..N
         */
        public List<ExcelInputColumn> getColumns() {
            // Returns a new list of wrappers built on the child tags in document order. Changing
            // the list itself does not alter the children; use setColumns or the columns* methods
            // for that.
            List<ExcelInputColumn> result = new ArrayList<>();
            for (SDLTag elem : getSdl().getChildren()) {
                if (ExcelInputColumn.matchTagName(elem.getName())) {
                    result.add(ExcelInputColumn.attach(elem));
                }
            }
            return result;
        }

        /**
         * /column|0..N
         */
        public void setColumns(List<ExcelInputColumn> value) {
            // All column tags are removed and the new list is inserted as one contiguous run at
            // the position of the first old column. For example, [file, column A, prefix, column
            // B] with the list [X, Y] becomes [file, X, Y, prefix]. With no existing columns the
            // run goes at the end, and an empty list only removes the columns.
            int firstPriority;
            {
                int n = getSdl().getChildren().size();
                firstPriority = n;
                if (n > 0) {
                    for (int i = n - 1; i >= 0; i--) {
                        if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            firstPriority = i;
                        }
                    }
                }
            }
            int priority = firstPriority;
            for (ExcelInputColumn elem : value) {
                getSdl().getChildren().add(priority++, elem.getSdl());
            }
        }

        /**
         * /column|0..N
         */
        public void columnsRemove(int index) {
            // The index counts only column tags, so other children in between are skipped. An
            // index at or beyond the number of columns, or a negative one, never reaches 0 and
            // ends in SpectreInternalError.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * /column|0..N
         */
        public void columnsSet(int index, ExcelInputColumn value) {
            // Replaces the column in place, so its position among the other children is kept. The
            // index counts only column tags, and out-of-range or negative indexes throw
            // SpectreInternalError.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert to /column|0..N
         */
        public void columnsInsert(int index, ExcelInputColumn value) {
            // The index counts only column tags. An index equal to the column count inserts right
            // after the last column, and with no columns at all the tag goes at the end of the
            // children. For example, with [file, column A, prefix, column B], index 1 inserts at
            // child 3 (before B) and index 2 inserts at child 4 (after B). A negative index or one
            // above the count throws.
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    insertAt = i;
                    index--;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(insertAt + 1, value.getSdl());
        }

        /**
         * Append to /column|0..N
         */
        public void columnsAppend(ExcelInputColumn value) {
            // The new column goes right after the last existing column tag, or at the end of the
            // children if there is none. With no children at all, insertAt is -1, the loop does
            // not run, and the tag lands at position 0.
            int insertAt = getSdl().getChildren().size() - 1;
            // Search backwards for the last existing column tag
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int z = getSdl().getChildren().size() - 1 - i;
                if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(z).getName())) {
                    insertAt = z;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, value.getSdl());
        }

        /**
         * Append to /column|0..N
         */
        public void columnsAppend(String name) {
            // Convenience form that builds a column from just its name and appends it after the
            // last column.
            columnsAppend(new ExcelInputColumn(name));
        }

        /**
         * /include-other-columns* -> IncludeOtherColumnsWithType|0..1
         */
        public IncludeOtherColumnsWithType getIncludeOtherColumns() {
            // Only the first matching child is returned, and null means none is present.
            for (SDLTag elem : getSdl().getChildren()) {
                if (IncludeOtherColumnsWithType.matchTagName(elem.getName())) {
                    return IncludeOtherColumnsWithType.attach(elem);
                }
            }
            return null;
        }

    }

}
