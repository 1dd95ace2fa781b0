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
     * Typed view over a "tunnel-input" tag. Every accessor works directly on the child list of
     * getSdl(), so edits through it change the underlying tag in place.
     */
    public static class TunnelInput extends FileInputNode {
                @Override
        public boolean tryValidate(TagLogger logger) {
            // Each check below may set success to false but never back to true. Each pass keeps
            // going after a failure so that every problem is logged in one run, grouped by kind
            // rather than by document order.
            boolean success = super.tryValidate(logger);
            // The value-count and attribute checks run only when the tag is named exactly
            // "tunnel-input". Under any other name both are skipped.
            if(getSdl().getName().equals("tunnel-input") && getSdl().getValues().size() > 1) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("tunnel-input")) {
                // Attributes are never accepted here. Each one gets a warning, but success is left
                // unchanged.
                for(SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for(SDLTag child : getSdl().getChildren()) {
                // The child is validated before "&& success" is evaluated, so a failure already
                // recorded cannot skip later children's validation and messages.
                if(ParameterProvision.matchTagName(child.getName()))
                    success = ParameterProvision.attach(child).tryValidate(logger) && success;
            }
            // A single-valued scalar tag. No values or more than one value is an error, and only
            // the first value is type-checked. The integer is not range-checked, so zero or
            // negative passes. A repeat only warns, and getLimitRows then reads the first
            // occurrence.
            boolean limitRows_parsed = false;
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("limit-rows")) {
                    if(child.getValues().size() == 0) { success = false; logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 1) { success = false;logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 0) {
                        SDLValue sdl_value = child.getValues().get(0);
                        if(sdl_value.getType() != SDLValueType.SDL_INTEGER) { success = false; logger.error(sdl_value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + sdl_value.getType()); }
                    }
                    if(limitRows_parsed) {
                        logger.warning(child.getOrigin(), "Duplicate 'limit-rows' tag");
                    }
                    limitRows_parsed = true;
                }
            }
            for(SDLTag child : getSdl().getChildren()) {
                if(TunnelInputColumn.matchTagName(child.getName()))
                    success = TunnelInputColumn.attach(child).tryValidate(logger) && success;
            }
            // A repeated include-other-columns tag only warns. Every copy is still validated, but
            // getIncludeOtherColumns returns only the first.
            boolean includeOtherColumns_parsed = false;
            for(SDLTag child : getSdl().getChildren()) {
                if(IncludeOtherColumnsWithType.matchTagName(child.getName())) {
                    success = IncludeOtherColumnsWithType.attach(child).tryValidate(logger) && success;
                    if(includeOtherColumns_parsed) {
                        logger.warning(child.getOrigin(), "Duplicate 'include-other-columns' tag");
                    }
                    includeOtherColumns_parsed = true;
                }
            }
            for(SDLTag child : getSdl().getChildren()) {
                if(DropColumn.matchTagName(child.getName()))
                    success = DropColumn.attach(child).tryValidate(logger) && success;
            }
            // Same rules as limit-rows, but the value must be a string.
            boolean prefix_parsed = false;
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("prefix")) {
                    if(child.getValues().size() == 0) { success = false; logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 1) { success = false;logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 0) {
                        SDLValue sdl_value = child.getValues().get(0);
                        if(sdl_value.getType() != SDLValueType.SDL_STRING) { success = false; logger.error(sdl_value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + sdl_value.getType()); }
                    }
                    if(prefix_parsed) {
                        logger.warning(child.getOrigin(), "Duplicate 'prefix' tag");
                    }
                    prefix_parsed = true;
                }
            }
            // Same rules as limit-rows: one integer value, with no range check.
            boolean stale_after_parsed = false;
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("stale-after")) {
                    if(child.getValues().size() == 0) { success = false; logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 1) { success = false;logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 0) {
                        SDLValue sdl_value = child.getValues().get(0);
                        if(sdl_value.getType() != SDLValueType.SDL_INTEGER) { success = false; logger.error(sdl_value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + sdl_value.getType()); }
                    }
                    if(stale_after_parsed) {
                        logger.warning(child.getOrigin(), "Duplicate 'stale-after' tag");
                    }
                    stale_after_parsed = true;
                }
            }
            // Same rules as limit-rows, but the value must be a boolean.
            boolean similarValuesWarning_parsed = false;
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("similar-values-warning")) {
                    if(child.getValues().size() == 0) { success = false; logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 1) { success = false;logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 0) {
                        SDLValue sdl_value = child.getValues().get(0);
                        if(sdl_value.getType() != SDLValueType.SDL_BOOLEAN) { success = false; logger.error(sdl_value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + sdl_value.getType()); }
                    }
                    if(similarValuesWarning_parsed) {
                        logger.warning(child.getOrigin(), "Duplicate 'similar-values-warning' tag");
                    }
                    similarValuesWarning_parsed = true;
                }
            }
            boolean dateRangeWarning_parsed = false;
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("date-range-warning")) {
                    if(child.getValues().size() == 0) { success = false; logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 1) { success = false;logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag"); }
                    if(child.getValues().size() > 0) {
                        SDLValue sdl_value = child.getValues().get(0);
                        if(sdl_value.getType() != SDLValueType.SDL_BOOLEAN) { success = false; logger.error(sdl_value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + sdl_value.getType()); }
                    }
                    if(dateRangeWarning_parsed) {
                        logger.warning(child.getOrigin(), "Duplicate 'date-range-warning' tag");
                    }
                    dateRangeWarning_parsed = true;
                }
            }
            // Any child name missing from this list gets an "Unexpected tag" warning under
            // "tunnel-input". A new child kind must be added here as well as validated above. The
            // warning does not affect success.
            boolean noWarn = getSdl().getName().equals("tunnel-input");
            if(noWarn) {
                for(SDLTag child : getSdl().getChildren()) {
                    String childName = child.getName();
                    if(
                        childName.equals("comment") ||
                        childName.equals("disabled") ||
                        childName.equals("color") ||
                        childName.equals("param-source") ||
                        childName.equals("current-date") ||
                        childName.equals("date-dimension") ||
                        childName.equals("extract-timestamp") ||
                        childName.equals("locale") ||
                        childName.equals("time-ranges") ||
                        childName.equals("custom-property") ||
                        childName.equals("file") ||
                        childName.equals("file-list") ||
                        childName.equals("pass-parameter") ||
                        childName.equals("limit-rows") ||
                        childName.equals("column") ||
                        childName.equals("include-other-columns") ||
                        childName.equals("drop-column") ||
                        childName.equals("prefix") ||
                        childName.equals("stale-after") ||
                        childName.equals("similar-values-warning") ||
                        childName.equals("date-range-warning")
                    ) continue;
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
            
        /**
         * Returns the matching children in document order. Each entry is attached to the existing
         * tag, not a new one.
         */
        public List<ParameterProvision> getParameterProvisions() {
            List<ParameterProvision> arr = new ArrayList<ParameterProvision>();
            for(SDLTag child : getSdl().getChildren()) {
                if(ParameterProvision.matchTagName(child.getName()))
                    arr.add(ParameterProvision.attach(child));
            }
            return arr;
        }
        /**
         * Replaces all parameter provisions as a block. The backward scan keeps unvisited indices
         * valid while removing. insert ends at the first removed position, or at the end if
         * nothing matched. Example: [file, p1, limit-rows, p2] becomes [file, limit-rows], and new
         * items go in at index 1. An empty list simply removes all of them.
         */
        public void setParameterProvisions(List<ParameterProvision> arr) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if(ParameterProvision.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            for(ParameterProvision node : arr) {
                getSdl().getChildren().add(insert++, node.getSdl());
            }
        }
        /**
         * index counts only matching children, not list positions. Example: in [file, p0, column,
         * p1], index 1 removes list position 3. An index past the last match, or a negative one,
         * throws SpectreInternalError.
         */
        public void parameterProvisionsRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(ParameterProvision.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same index rule as parameterProvisionsRemove. The list position is replaced, so the
         * other children keep their order.
         */
        public void parameterProvisionsSet(int index, ParameterProvision node) {
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(ParameterProvision.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, node.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Inserts before the index-th provision. index equal to the match count places it right
         * after the last provision. With no provisions and index 0, insert is size-1, so the tag
         * goes to the end of the list. A negative index or one above the count throws.
         */
        public void parameterProvisionsInsert(int index, ParameterProvision node) {
            int insert = getSdl().getChildren().size()-1;
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(ParameterProvision.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, node.getSdl());
                        return;
                    }
                    insert = i;
                    index -= 1;
                }
            }
            if(index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insert+1, node.getSdl());
        }
        /**
         * Scans from the end for the last provision and inserts right after it, keeping provisions
         * contiguous. If there are none, the tag goes at the end of the list; for an empty list,
         * insert is -1 and the add lands at 0.
         */
        public void parameterProvisionsAppend(ParameterProvision node) {
            int insert = getSdl().getChildren().size()-1;
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(getSdl().getChildren().size()-1-i);
                if(ParameterProvision.matchTagName(child.getName())) {
                    insert = getSdl().getChildren().size()-1-i;
                    break;
                }
            }
            getSdl().getChildren().add(insert+1, node.getSdl());
        }
        public void parameterProvisionsAppend(String paramName) {
            parameterProvisionsAppend(new ParameterProvision(paramName));
        }
            
        /**
         * Reads the first limit-rows tag. A tag with no values makes get(0) throw, so call this
         * only on validated input. A missing tag returns null.
         */
        public Long getLimitRows() {
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("limit-rows")) {
                    return child.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }
        /**
         * Removes every limit-rows tag and, unless the argument is null, puts one new tag where
         * the first old one stood, or at the end if there was none. Passing null just clears the
         * setting.
         */
        public void setLimitRows(Long limitRows) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if(child.getName().equals("limit-rows")) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            if(limitRows == null) return;
            SDLValue value2 = SDLValue.of(limitRows.longValue());
            SDLGen tag = new SDLGen(value2.getOrigin(), "limit-rows");
            tag.addValue(value2);
            getSdl().getChildren().add(insert, tag.get());
        }
            
        /**
         * Same pattern as getParameterProvisions, for column children.
         */
        public List<TunnelInputColumn> getColumns() {
            List<TunnelInputColumn> arr = new ArrayList<TunnelInputColumn>();
            for(SDLTag child : getSdl().getChildren()) {
                if(TunnelInputColumn.matchTagName(child.getName()))
                    arr.add(TunnelInputColumn.attach(child));
            }
            return arr;
        }
        /**
         * Same block replacement as setParameterProvisions. New columns take the place of the
         * first old column, or go at the end.
         */
        public void setColumns(List<TunnelInputColumn> arr) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if(TunnelInputColumn.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            for(TunnelInputColumn node : arr) {
                getSdl().getChildren().add(insert++, node.getSdl());
            }
        }
        /**
         * index counts columns only. Example: in [file, column, drop-column, column], index 1
         * removes list position 3. An out-of-range index throws SpectreInternalError.
         */
        public void columnsRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(TunnelInputColumn.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void columnsSet(int index, TunnelInputColumn node) {
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(TunnelInputColumn.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, node.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same placement rules as parameterProvisionsInsert. index may equal the column count to
         * insert after the last column.
         */
        public void columnsInsert(int index, TunnelInputColumn node) {
            int insert = getSdl().getChildren().size()-1;
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(TunnelInputColumn.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, node.getSdl());
                        return;
                    }
                    insert = i;
                    index -= 1;
                }
            }
            if(index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insert+1, node.getSdl());
        }
        /**
         * Inserts right after the last column, or at the end of the list if there is no column.
         */
        public void columnsAppend(TunnelInputColumn node) {
            int insert = getSdl().getChildren().size()-1;
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(getSdl().getChildren().size()-1-i);
                if(TunnelInputColumn.matchTagName(child.getName())) {
                    insert = getSdl().getChildren().size()-1-i;
                    break;
                }
            }
            getSdl().getChildren().add(insert+1, node.getSdl());
        }
        public void columnsAppend(String name) {
            columnsAppend(new TunnelInputColumn(name));
        }
            
        /**
         * Returns only the first matching tag, even if validation warned about duplicates.
         */
        public IncludeOtherColumnsWithType getIncludeOtherColumns() {
            for(SDLTag child : getSdl().getChildren()) {
                if(IncludeOtherColumnsWithType.matchTagName(child.getName())) {
                    return IncludeOtherColumnsWithType.attach(child);
                }
            }
            return null;
        }
        /**
         * Removes every matching tag. A non-null child then takes the first removed position, or
         * the end of the list. null clears the setting.
         */
        public void setIncludeOtherColumns(IncludeOtherColumnsWithType child) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if(IncludeOtherColumnsWithType.matchTagName(tag.getName())) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            if(child == null) return;
            getSdl().getChildren().add(insert, child.getSdl());
        }
            
        public List<DropColumn> getDropColumns() {
            List<DropColumn> arr = new ArrayList<DropColumn>();
            for(SDLTag child : getSdl().getChildren()) {
                if(DropColumn.matchTagName(child.getName()))
                    arr.add(DropColumn.attach(child));
            }
            return arr;
        }
        /**
         * Same block replacement as setColumns, for drop-column children.
         */
        public void setDropColumns(List<DropColumn> arr) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if(DropColumn.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            for(DropColumn node : arr) {
                getSdl().getChildren().add(insert++, node.getSdl());
            }
        }
        /**
         * index counts drop-column children only. An out-of-range index throws
         * SpectreInternalError.
         */
        public void dropColumnsRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(DropColumn.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void dropColumnsSet(int index, DropColumn node) {
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(DropColumn.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, node.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same placement rules as columnsInsert.
         */
        public void dropColumnsInsert(int index, DropColumn node) {
            int insert = getSdl().getChildren().size()-1;
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(i);
                if(DropColumn.matchTagName(child.getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, node.getSdl());
                        return;
                    }
                    insert = i;
                    index -= 1;
                }
            }
            if(index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insert+1, node.getSdl());
        }
        /**
         * Inserts right after the last drop-column, or at the end of the list if there is none.
         */
        public void dropColumnsAppend(DropColumn node) {
            int insert = getSdl().getChildren().size()-1;
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag child = getSdl().getChildren().get(getSdl().getChildren().size()-1-i);
                if(DropColumn.matchTagName(child.getName())) {
                    insert = getSdl().getChildren().size()-1-i;
                    break;
                }
            }
            getSdl().getChildren().add(insert+1, node.getSdl());
        }
        public void dropColumnsAppend(String name) {
            dropColumnsAppend(new DropColumn(name));
        }
            
        /**
         * With a non-null context, the raw string is passed through context.apply together with
         * the value's origin. With null, the literal text is returned. Assumes a validated tag
         * with at least one value, and returns null if the tag is absent.
         */
        public String getPrefix(ParameterContext context) {
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("prefix")) {
                    return context != null
                        ? context.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue())
                        : child.getValues().get(0).getStringValue()
                    ;
                }
            }
            return null;
        }
        public String getRawPrefix() { return getPrefix(null); }
        /**
         * Same replace-in-place rules as setLimitRows. The new tag is built with the origin of the
         * new value.
         */
        public void setPrefix(String prefix) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if(child.getName().equals("prefix")) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            if(prefix == null) return;
            SDLValue value2 = SDLValue.of(prefix);
            SDLGen tag = new SDLGen(value2.getOrigin(), "prefix");
            tag.addValue(value2);
            getSdl().getChildren().add(insert, tag.get());
        }
            
        /**
         * Same first-match rule and precondition as getLimitRows.
         */
        public Long getStaleAfter() {
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("stale-after")) {
                    return child.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rules as setLimitRows. null removes every stale-after tag.
         */
        public void setStaleAfter(Long staleAfter) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if(child.getName().equals("stale-after")) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            if(staleAfter == null) return;
            SDLValue value2 = SDLValue.of(staleAfter.longValue());
            SDLGen tag = new SDLGen(value2.getOrigin(), "stale-after");
            tag.addValue(value2);
            getSdl().getChildren().add(insert, tag.get());
        }
            
        /**
         * Returns the first value of the first similar-values-warning tag. null means the tag is
         * absent, not false.
         */
        public Boolean getSimilarValuesWarning() {
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("similar-values-warning")) {
                    return child.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rules as setLimitRows. null removes the tag rather than storing
         * false.
         */
        public void setSimilarValuesWarning(Boolean value) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if(child.getName().equals("similar-values-warning")) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            if(value == null) return;
            SDLValue value2 = SDLValue.of(value.booleanValue());
            SDLGen tag = new SDLGen(value2.getOrigin(), "similar-values-warning");
            tag.addValue(value2);
            getSdl().getChildren().add(insert, tag.get());
        }
            
        /**
         * null means the tag is absent, not false.
         */
        public Boolean getDateRangeWarning() {
            for(SDLTag child : getSdl().getChildren()) {
                if(child.getName().equals("date-range-warning")) {
                    return child.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rules as setLimitRows. null removes the tag rather than storing
         * false.
         */
        public void setDateRangeWarning(Boolean value) {
            int insert = getSdl().getChildren().size();
            if(insert > 0) {
                for(int i = insert-1; i >= 0; i -= 1) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if(child.getName().equals("date-range-warning")) {
                        getSdl().getChildren().remove(i);
                        insert = i;
                    }
                }
            }
            if(value == null) return;
            SDLValue value2 = SDLValue.of(value.booleanValue());
            SDLGen tag = new SDLGen(value2.getOrigin(), "date-range-warning");
            tag.addValue(value2);
            getSdl().getChildren().add(insert, tag.get());
        }
            
        protected TunnelInput(SDLTag sdl) { super(sdl); }
        
    }
}
