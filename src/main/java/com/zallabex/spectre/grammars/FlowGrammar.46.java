package com.zallabex.spectre.grammars;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class FlowGrammar {

    /**
     * Node for a 'text-input' tag. The checks and accessors here cover its text-specific child
     * tags, and the base FileInputNode validation runs first.
     */
    public static class TextInput extends FileInputNode {
        @Override
        public boolean tryValidate(TagLogger logger) {
            // The base validation result is kept and later checks are combined with it. A failure
            // anywhere makes the method return false, but every check still runs so all problems
            // get logged.
            boolean valid = super.tryValidate(logger);
            // This check and the attribute check below apply only when the tag itself is named
            // 'text-input'. A value count of zero or one passes; only two or more values are an
            // error.
            if(getSdl().getName().equals("text-input")) {
                //noinspection ConstantConditions
                if(getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            // Any attribute at all is reported, but only as a warning, so it never changes the
            // result.
            if(getSdl().getName().equals("text-input")) {
                //noinspection ConstantConditions
                for(SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            //Tag 'encoding'
            {
                // Value tags such as 'encoding' need exactly one string value. A duplicate is only
                // a warning, but each copy is still checked for count and type before the
                // duplicate test, so a bad second copy still fails validation.
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("encoding")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        // The size guard keeps get(0) from throwing on a tag with no values; that
                        // case was already reported as 'Not enough values'.
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tag.getValues().get(0).getType());
                        }
                        // Only the first 'encoding' tag is ever read by getEncoding, so later
                        // copies are ignored at read time.
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'encoding' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'no-headers'
            {
                // Flag tags such as 'no-headers' mean something only by being present. Any value
                // or child is an error, and repeating the tag is only a warning.
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("no-headers")) {
                        //noinspection ConstantConditions
                        if(tag.getValues().size() > 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getChildren().size() > 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'no-headers' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'delimiter'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("delimiter")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tag.getValues().get(0).getType());
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'delimiter' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'no-quotes'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("no-quotes")) {
                        //noinspection ConstantConditions
                        if(tag.getValues().size() > 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getChildren().size() > 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'no-quotes' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'no-trim'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("no-trim")) {
                        //noinspection ConstantConditions
                        if(tag.getValues().size() > 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getChildren().size() > 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'no-trim' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'dict-file'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("dict-file")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tag.getValues().get(0).getType());
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'dict-file' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Children 'column'
            //noinspection ConstantConditions
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextInputColumn.matchTagName(tag.getName())) {
                    // The child's tryValidate is written first so it always runs, even once valid
                    // is already false. Swapping the operands would short-circuit and hide the
                    // errors of later columns.
                    valid = TextInputColumn.attach(tag).tryValidate(logger) && valid;
                }
            }

            //Tag 'include-other-columns'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (IncludeOtherColumnsWithType.matchTagName(tag.getName())) {
                        // Each occurrence is validated in full before the duplicate warning, so
                        // the copies that getIncludeOtherColumns never reads are still checked.
                        valid = IncludeOtherColumnsWithType.attach(tag).tryValidate(logger) && valid;

                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'include-other-columns' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Children 'drop-column'
            //noinspection ConstantConditions
            for (SDLTag tag : getSdl().getChildren()) {
                // Drop-column children may repeat freely, so there is no duplicate tracking; each
                // one is validated with the same non-short-circuiting order as columns.
                if (DropColumn.matchTagName(tag.getName())) {
                    valid = DropColumn.attach(tag).tryValidate(logger) && valid;
                }
            }

            //Tag 'prefix'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("prefix")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tag.getValues().get(0).getType());
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'prefix' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'filename-column'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("filename-column")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tag.getValues().get(0).getType());
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'filename-column' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'modified-column'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("modified-column")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tag.getValues().get(0).getType());
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'modified-column' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'limit-rows'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    // Validation checks only that the value is an integer. Zero and negative row
                    // limits pass here.
                    if (tag.getName().equals("limit-rows")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_INTEGER) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + tag.getValues().get(0).getType());
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'limit-rows' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'similar-values-warning'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    // Both warning switches require a single boolean literal; a string such as
                    // "true" is a type error.
                    if (tag.getName().equals("similar-values-warning")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_BOOLEAN) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + tag.getValues().get(0).getType());
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'similar-values-warning' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            //Tag 'date-range-warning'
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("date-range-warning")) {
                        //noinspection ConstantConditions
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        //noinspection ConstantConditions
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_BOOLEAN) {
                            valid = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + tag.getValues().get(0).getType());
                        }
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'date-range-warning' tag");
                            continue;
                        }
                        seen = true;
                    }
                }
            }

            // Tags outside this list only draw a warning. The list includes tags not checked in
            // this method, so a new child tag must be added here or it will be flagged as
            // unexpected.
            if(getSdl().getName().equals("text-input")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if(!(name.equals("comment") || name.equals("disabled") || name.equals("color") || name.equals("param-source") || name.equals("current-date") || name.equals("date-dimension") || name.equals("extract-timestamp") || name.equals("locale") || name.equals("time-ranges") || name.equals("custom-property") || name.equals("file") || name.equals("file-list") || name.equals("encoding") || name.equals("no-headers") || name.equals("delimiter") || name.equals("no-quotes") || name.equals("no-trim") || name.equals("dict-file") || name.equals("column") || name.equals("include-other-columns") || name.equals("drop-column") || name.equals("prefix") || name.equals("filename-column") || name.equals("modified-column") || name.equals("limit-rows") || name.equals("similar-values-warning") || name.equals("date-range-warning"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }
        //Tag
        public String getEncoding(ParameterContext ctx) {
            // Returns the first 'encoding' tag's value, or null when there is none. It reads
            // get(0) without a size check, so a tag with no values (reported by tryValidate)
            // throws here. With a non-null ctx, the string is passed through ctx.apply together
            // with the value's origin.
            for (SDLTag tag: getSdl().getChildren()) {
                if (tag.getName().equals("encoding")) {
                    //noinspection ConstantConditions
                    return (ctx != null)
                        ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        //Tag
        public String getRawEncoding() {
            // Same lookup with no ParameterContext, so the stored string is returned unchanged.
            return getEncoding(null);
        }
        //Tag
        public void setEncoding(String value) {
            // Removes every 'encoding' tag, scanning backwards so removals do not shift indexes
            // still to be visited. index ends at the earliest removed position, so the new tag
            // takes the old one's place. For example, [a, encoding, b, encoding] becomes [a, b]
            // with index 1, then [a, encoding, b]. With no existing tag, it is appended at the
            // end. Passing null only removes.
            int index = getSdl().getChildren().size();

            if(index > 0) for(int i=index-1;i>=0;i--) {
                if (getSdl().getChildren().get(i).getName().equals("encoding")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if(value != null) {
                SDLValue wrappedValue = SDLValue.of(value);
                SDLGen t = new SDLGen(wrappedValue.getOrigin(), "encoding");
                t.addValue(wrappedValue);
                getSdl().getChildren().add(index, t.get());
            }
        }
        //Tag
        public boolean getNoHeaders() {
            // True as soon as any 'no-headers' tag exists, whatever values or children it carries.
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("no-headers")) {
                    return true;
                }
            }
            return false;
        }
        //Tag
        public void setNoHeaders(boolean value) {
            // Same in-place replacement as setEncoding: all copies are removed, and if value is
            // true a single bare tag goes where the first one was (or at the end).
            int index = getSdl().getChildren().size();

            if(index > 0) for(int i=index-1;i>=0;i--) {
                if (getSdl().getChildren().get(i).getName().equals("no-headers")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if(value) {
                getSdl().getChildren().add(index, new SDLTag("no-headers"));
            }
        }
        //Tag
        public String getDelimiter(ParameterContext ctx) {
            // Same lookup rules as getEncoding: first tag wins, null when absent, and get(0)
            // throws on an empty tag.
            for (SDLTag tag: getSdl().getChildren()) {
                if (tag.getName().equals("delimiter")) {
                    //noinspection ConstantConditions
                    return (ctx != null)
                        ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        //Tag
        public String getRawDelimiter() {
            return getDelimiter(null);
        }
        //Tag
        public void setDelimiter(String value) {
            // Same remove-then-reinsert rule as setEncoding; null clears the delimiter.
            int index = getSdl().getChildren().size();

            if(index > 0) for(int i=index-1;i>=0;i--) {
                if (getSdl().getChildren().get(i).getName().equals("delimiter")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if(value != null) {
                SDLValue wrappedValue = SDLValue.of(value);
                SDLGen t = new SDLGen(wrappedValue.getOrigin(), "delimiter");
                t.addValue(wrappedValue);
                getSdl().getChildren().add(index, t.get());
            }
        }
        //Tag
        public boolean getNoQuotes() {
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("no-quotes")) {
                    return true;
                }
            }
            return false;
        }
        //Tag
        public void setNoQuotes(boolean value) {
            int index = getSdl().getChildren().size();

            if(index > 0) for(int i=index-1;i>=0;i--) {
                if (getSdl().getChildren().get(i).getName().equals("no-quotes")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if(value) {
                getSdl().getChildren().add(index, new SDLTag("no-quotes"));
            }
        }
        //Tag
        public boolean getNoTrim() {
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("no-trim")) {
                    return true;
                }
            }
            return false;
        }
        //Tag
        public void setNoTrim(boolean value) {
            int index = getSdl().getChildren().size();

            if(index > 0) for(int i=index-1;i>=0;i--) {
                if (getSdl().getChildren().get(i).getName().equals("no-trim")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if(value) {
                getSdl().getChildren().add(index, new SDLTag("no-trim"));
            }
        }
        //Tag
        public String getDictFile(ParameterContext ctx) {
            // Same lookup rules as getEncoding for 'dict-file'.
            for (SDLTag tag: getSdl().getChildren()) {
                if (tag.getName().equals("dict-file")) {
                    //noinspection ConstantConditions
                    return (ctx != null)
                        ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        //Tag
        public String getRawDictFile() {
            return getDictFile(null);
        }
        //Tag
        public void setDictFile(String value) {
            int index = getSdl().getChildren().size();

            if(index > 0) for(int i=index-1;i>=0;i--) {
                if (getSdl().getChildren().get(i).getName().equals("dict-file")) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }

            if(value != null) {
                SDLValue wrappedValue = SDLValue.of(value);
                SDLGen t = new SDLGen(wrappedValue.getOrigin(), "dict-file");
                t.addValue(wrappedValue);
                getSdl().getChildren().add(index, t.get());
            }
        }
        //Children
        public List<TextInputColumn> getColumns() {
            // A new list is built on each call, so adding to or removing from it does not change
            // the tag. Use setColumns or the columns* methods for that.
            List<TextInputColumn> result = new ArrayList<>();
            for (SDLTag child: getSdl().getChildren()) {
                if (TextInputColumn.matchTagName(child.getName())) {
                    result.add(TextInputColumn.attach(child));
                }
            }
            return result;
        }
        //Children
        public void setColumns(List<TextInputColumn> value) {
            // All column children are replaced by the given list as one contiguous run, starting
            // at the earliest old column's position. For example, [enc, colA, prefix, colB] with
            // [X, Y] becomes [enc, X, Y, prefix]. With no existing columns, the run goes at the
            // end. An empty list just removes the columns.
            int index = getSdl().getChildren().size();
            if(index > 0) for(int i=index-1;i>=0;i--) {
                if (TextInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            for(TextInputColumn child : value) {
                getSdl().getChildren().add(index++, child.getSdl());
            }
        }
        //Children
        public void columnsRemove(int index) {
            // index counts only column children, not all children. For example, with [enc, colA,
            // prefix, colB], index 1 removes colB at position 3. An index past the last column, or
            // a negative one, never reaches zero and ends in SpectreInternalError.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (TextInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        //Children
        public void columnsSet(int index, TextInputColumn child) {
            // Replaces the column at the given column-only index in place, so its position among
            // other tags is kept. Out-of-range indexes throw the same way as in columnsRemove.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (TextInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, child.getSdl());
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        //Children
        public void columnsInsert(int index, TextInputColumn child) {
            // Inserts before the column at the given column-only index. An index equal to the
            // column count places the child right after the last column. For example, [enc, colA,
            // colB, prefix] with index 2 gives [enc, colA, colB, new, prefix]. With no columns,
            // matchingIndex stays at size-1, so index 0 appends at the end. Larger or negative
            // indexes throw.
            int matchingIndex = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (TextInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    matchingIndex = i;
                    if(index == 0) {
                        getSdl().getChildren().add(i, child.getSdl());
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            if(index == 0) {
                getSdl().getChildren().add(matchingIndex+1, child.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        //Children
        public void columnsAppend(TextInputColumn column) {
            // Scans from the end for the last column and inserts right after it, keeping columns
            // together. With no column, index stays at size-1 and the child goes at the end; on an
            // empty child list that is position 0.
            int index = getSdl().getChildren().size()-1;
            for(int i=0;i<getSdl().getChildren().size();i++) {
                if(TextInputColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1 - i).getName())) {
                    index = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(index+1, column.getSdl());
        }
        //Children
        public void columnsAppend(String columnName) {
            // Wraps the name in a new TextInputColumn and places it with the same rule as above.
            columnsAppend(new TextInputColumn(columnName));
        }
        //Children
        public IncludeOtherColumnsWithType getIncludeOtherColumns() {
            // Returns the first matching child, or null when absent. Later duplicates, which
            // validation only warns about, are ignored.
            for (SDLTag child: getSdl().getChildren()) {
                if (IncludeOtherColumnsWithType.matchTagName(child.getName())) {
                    return IncludeOtherColumnsWithType.attach(child);
                }
            }
            return null;
        }
    }

}
