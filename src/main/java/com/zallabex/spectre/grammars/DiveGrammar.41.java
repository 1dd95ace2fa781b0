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

public class DiveGrammar {
    
    /**
     * Wrapper for a "dimension" tag holding exactly one string value, with no attributes or
     * children.
     */
    public static class SummaryWindowAuxTableDimension extends TagBase {
        
        public static final String TAG_NAME = "dimension";
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowAuxTableDimension(String dimension) {
            
            // Tags built in code have no source location, so they get an empty origin.
            this(Origin.empty(), dimension);
        }
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowAuxTableDimension(Origin origin, String dimension) {
            
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("dimension");
            gen.addValue(SDLValue.of(dimension));
        }
        
        
        // ----------------------------------------------------------------------
        public static SummaryWindowAuxTableDimension attach(SDLTag tag) {
            
            // Wrapping a tag of another name fails at once with an SDLError carrying the tag's
            // origin.
            if(!tag.getName().equals("dimension")) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
            }
            
            return new SummaryWindowAuxTableDimension(tag);
        }
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowAuxTableDimension clone() {
            
            // Goes through attach, so the copy is checked by name like any wrapped tag.
            return SummaryWindowAuxTableDimension.attach(new SDLTag(this.getSdl()));
        }
        
        
        // ----------------------------------------------------------------------
        public static boolean matchTagName(String name) {
            // Exact, case-sensitive comparison.
            if(name.equals("dimension")) return true;
            return false;
        }
        
        
        // ----------------------------------------------------------------------
        public boolean tryValidate(TagLogger log) {
            // Errors make the result false. Warnings for unexpected attributes or child tags are
            // only logged and do not change it. Every check runs, so all problems are reported in
            // one pass.
            boolean isValid = true;
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    log.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value.getType());
                }
            }
            else {
                isValid = false;
                log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1) {
                isValid = false;
                log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            
            
            if(getSdl().getName().equals("dimension")) {
                for(SDLAttribute attr: getSdl().getAttributes()) {
                    log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("dimension")) {
                for(SDLTag tag: getSdl().getChildren()) {
                    log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return isValid;
        }
        
        
        // ----------------------------------------------------------------------
        public String getDimension(ParameterContext ctx) {
            // Needs at least one value, else get(0) throws IndexOutOfBoundsException. A non-null
            // ctx applies its parameters, with the value's origin, to the stored string. Passing
            // null returns the string unchanged.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getRawDimension() {
            return getDimension(null);
        }
        
        
        // ----------------------------------------------------------------------
        public void setDimension(String value) {
            
            // Replaces the first value, so one must already exist. This does not add a value to an
            // empty tag.
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        
        // ----------------------------------------------------------------------
        protected SummaryWindowAuxTableDimension(SDLTag tag) {
            
            super(tag);
        }
    }
    
    
    /**
     * Wrapper for an "aux-table" tag: one string name, an optional "filter" expression attribute
     * and any number of "dimension" children.
     */
    public static class SummaryWindowAuxTable extends SummaryWindowOperation {
        
        public static final String TAG_NAME = "aux-table";
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowAuxTable(String name) {
            
            this(Origin.empty(), name);
        }
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowAuxTable(Origin origin, String name) {
            
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("aux-table");
            gen.addValue(SDLValue.of(name));
        }
        
        
        // ----------------------------------------------------------------------
        public static SummaryWindowAuxTable attach(SDLTag tag) {
            
            if(!tag.getName().equals("aux-table")) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'aux-table'");
            }
            
            return new SummaryWindowAuxTable(tag);
        }
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowAuxTable clone() {
            
            return SummaryWindowAuxTable.attach(new SDLTag(this.getSdl()));
        }
        
        
        // ----------------------------------------------------------------------
        public static boolean matchTagName(String name) {
            if(name.equals("aux-table")) return true;
            return false;
        }
        
        
        // ----------------------------------------------------------------------
        public boolean tryValidate(TagLogger log) {
            boolean isValid = true;
            // The base operation's checks run first, so their messages come before this tag's own.
            if(super.tryValidate(log) == false) isValid = false;
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    log.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            }
            else {
                isValid = false;
                log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("aux-table") && getSdl().getValues().size() > 1) {
                isValid = false;
                log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue _filter_attrValue = getSdl().getAttributeValue("filter");
            if(_filter_attrValue != null) {
                if(_filter_attrValue.getType() != SDLValueType.SDL_EXPRESSION) {
                    isValid = false;
                    log.error(_filter_attrValue.getOrigin(), "Invalid type for 'filter' attribute, expected expression but got " + _filter_attrValue.getType());
                }
            }
            
            // Only "filter" is a known attribute. Others are warned about, not rejected.
            if(getSdl().getName().equals("aux-table")) {
                for(SDLAttribute attr: getSdl().getAttributes()) {
                    String attrName = attr.getName();
                    switch(attrName) {
                        case "filter":
                            break;
                        default:
                            log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            
            for(SDLTag tag: getSdl().getChildren()) {
                if(SummaryWindowAuxTableDimension.matchTagName(tag.getName())) {
                    boolean result = SummaryWindowAuxTableDimension.attach(tag).tryValidate(log);
                    // A failing child only clears the result. Later children are still validated
                    // so their messages are logged too.
                    if(isValid == true && result == false) isValid = false;
                }
            }
            if(getSdl().getName().equals("aux-table")) {
                for(SDLTag tag: getSdl().getChildren()) {
                    String tagName = tag.getName();
                    switch(tagName) {
                        case "dimension":
                            break;
                        default:
                            log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            
            return isValid;
        }
        
        
        // ----------------------------------------------------------------------
        public String getName(ParameterContext ctx) {
            // Needs at least one value, else get(0) throws. A null ctx returns the stored name
            // without applying parameters.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getRawName() {
            return getName(null);
        }
        
        
        // ----------------------------------------------------------------------
        public void setName(String value) {
            
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        
        // ----------------------------------------------------------------------
        public Expression getFilter(ParameterContext ctx) {
            // filter is optional. When the attribute is absent this returns null whether or not
            // ctx is given.
            SDLValue value = getSdl().getAttributeValue("filter");
            if(value == null) return null;
            return ctx != null ? ctx.apply(value.getExpressionValue()) : value.getExpressionValue();
        }
        public Expression getRawFilter() {
            return getFilter(null);
        }
        
        
        // ----------------------------------------------------------------------
        public void setFilter(Expression value) {
            // Passing null removes the attribute, so getFilter returns null again.
            if(value == null) {
                getSdl().removeAttribute("filter");
            }
            else {
                getSdl().setAttribute(new SDLAttribute("filter", new SDLValue(value)));
            }
        }
        
        
        // ----------------------------------------------------------------------
        public List<SummaryWindowAuxTableDimension> getDimensions() {
            
            List<SummaryWindowAuxTableDimension> list = new ArrayList<SummaryWindowAuxTableDimension>();
            
            for(SDLTag tag: getSdl().getChildren()) {
                if(SummaryWindowAuxTableDimension.matchTagName(tag.getName())) {
                    list.add(SummaryWindowAuxTableDimension.attach(tag));
                }
            }
            return list;
        }
        
        
        // ----------------------------------------------------------------------
        public void setDimensions(List<SummaryWindowAuxTableDimension> value) {
            
            // Drop the existing dimension tags; the new ones go where the first of them was.
            int position = getSdl().getChildren().size();
            if(position > 0) {
                // Walking backwards keeps the indices still to be visited valid after each
                // removal. It also leaves position at the lowest removed index. For example,
                // children [calc, dimension, column, dimension] lose indices 3 and then 1, so
                // position ends at 1 and the new tags give [calc, new1, new2, column]. With no
                // dimension tags, position stays at the child count, so the new tags are appended.
                // An empty list only removes.
                for(int index = position - 1; index >= 0; index--) {
                    if(SummaryWindowAuxTableDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        position = index;
                    }
                }
            }
            for(SummaryWindowAuxTableDimension elem: value) {
                getSdl().getChildren().add(position++, elem.getSdl());
            }
        }
        
        
        // ----------------------------------------------------------------------
        public void dimensionsRemove(int index) {
            
            // index is the position among dimension tags only. Other children are skipped and
            // never removed. A negative or too-large index throws instead of removing anything.
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(SummaryWindowAuxTableDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        
        // ----------------------------------------------------------------------
        public void dimensionsSet(int index, SummaryWindowAuxTableDimension value) {
            
            // The replacement takes the slot of the index-th dimension tag, so its place among
            // other children is kept. A negative or too-large index throws.
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(SummaryWindowAuxTableDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        
        // ----------------------------------------------------------------------
        public void dimensionsInsert(int index, SummaryWindowAuxTableDimension value) {
            
            // index counts only dimension tags, not all children. Passing the current dimension
            // count inserts right after the last dimension tag. For example, with [calc,
            // dimension, dimension] and index 2, position becomes 2 and the tag goes in at 3. With
            // no dimension tags and index 0, position + 1 is the child count, so the tag is
            // appended.
            int position = getSdl().getChildren().size() - 1;
            
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(SummaryWindowAuxTableDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    position = i;
                    index--;
                }
            }
            
            // A negative index, or one above the dimension count, never reaches zero, so it ends
            // here.
            if(index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            
            getSdl().getChildren().add(position + 1, value.getSdl());
        }
        
        
        // ----------------------------------------------------------------------
        public void dimensionsAppend(SummaryWindowAuxTableDimension value) {
            
            // Insert after the last dimension tag, or at the end if there is none.
            int position = getSdl().getChildren().size() - 1;
            // Scans from the end so the first match is the last dimension tag. Other children
            // after it stay after the new tag.
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                int index = getSdl().getChildren().size() - 1 - i;
                if(SummaryWindowAuxTableDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
                    position = index;
                    break;
                }
            }
            
            getSdl().getChildren().add(position + 1, value.getSdl());
        }
        public void dimensionsAppend(String value) {
            
            dimensionsAppend(new SummaryWindowAuxTableDimension(value));
        }
        
        
        // ----------------------------------------------------------------------
        protected SummaryWindowAuxTable(SDLTag tag) {
            
            super(tag);
        }
    }
    
    
    /**
     * Wrapper for a "cross" tag: no values, no attributes, one or more "dimension" children and
     * optional column children.
     */
    public static class SummaryWindowCross extends TagBase {
        
        public static final String TAG_NAME = "cross";
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowCross(List<SummaryWindowDimension> dimensions) {
            
            this(Origin.empty(), dimensions);
        }
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowCross(Origin origin, List<SummaryWindowDimension> dimensions) {
            
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("cross");
            
            // Children are added in list order. An empty list builds a cross that fails validation
            // and whose getDimensions throws.
            for(SummaryWindowDimension elem: dimensions) {
                gen.addChild(elem.getSdl());
            }
        }
        
        
        // ----------------------------------------------------------------------
        public static SummaryWindowCross attach(SDLTag tag) {
            
            if(!tag.getName().equals("cross")) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'cross'");
            }
            
            return new SummaryWindowCross(tag);
        }
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowCross clone() {
            
            return SummaryWindowCross.attach(new SDLTag(this.getSdl()));
        }
        
        
        // ----------------------------------------------------------------------
        public static boolean matchTagName(String name) {
            if(name.equals("cross")) return true;
            return false;
        }
        
        
        // ----------------------------------------------------------------------
        public boolean tryValidate(TagLogger log) {
            boolean isValid = true;
            // A cross takes no values, so any value at all is an error.
            if(getSdl().getName().equals("cross") && getSdl().getValues().size() > 0) {
                isValid = false;
                log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            
            if(getSdl().getName().equals("cross")) {
                for(SDLAttribute attr: getSdl().getAttributes()) {
                    log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            // At least one dimension tag is required.
            boolean found1 = false;
            for(SDLTag tag: getSdl().getChildren()) {
                if(SummaryWindowDimension.matchTagName(tag.getName())) {
                    boolean result = SummaryWindowDimension.attach(tag).tryValidate(log);
                    if(isValid == true && result == false) isValid = false;
                    found1 = true;
                }
            }
            if(found1 == false) {
                isValid = false;
                log.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
            }
            
            // Column children have no minimum count, unlike dimension tags.
            for(SDLTag tag: getSdl().getChildren()) {
                if(WindowColumnBase.matchTagName(tag.getName())) {
                    boolean result = WindowColumnBase.attach(tag).tryValidate(log);
                    if(isValid == true && result == false) isValid = false;
                }
            }
            // Child names accepted without a warning. Anything else is logged but does not fail
            // validation.
            if(getSdl().getName().equals("cross")) {
                for(SDLTag tag: getSdl().getChildren()) {
                    String tagName = tag.getName();
                    switch(tagName) {
                        case "dimension":
                            break;
                        case "calc":
                            break;
                        case "calc-set":
                            break;
                        case "column":
                            break;
                        default:
                            log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            
            return isValid;
        }
        
        
        // ----------------------------------------------------------------------
        public List<SummaryWindowDimension> getDimensions() {
            
            List<SummaryWindowDimension> list = new ArrayList<SummaryWindowDimension>();
            
            for(SDLTag tag: getSdl().getChildren()) {
                if(SummaryWindowDimension.matchTagName(tag.getName())) {
                    list.add(SummaryWindowDimension.attach(tag));
                }
            }
            // A cross must hold at least one dimension tag, as tryValidate requires. Reading an
            // unvalidated cross without one fails here instead of returning an empty list.
            if(list.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return list;
        }
        
        
        // ----------------------------------------------------------------------
        public void setDimensions(List<SummaryWindowDimension> value) {
            
            // Same backward removal as the other list setters. Passing an empty list leaves the
            // cross without the dimension tag it requires, so getDimensions will then throw.
            int position = getSdl().getChildren().size();
            if(position > 0) {
                for(int index = position - 1; index >= 0; index--) {
                    if(SummaryWindowDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        position = index;
                    }
                }
            }
            for(SummaryWindowDimension elem: value) {
                getSdl().getChildren().add(position++, elem.getSdl());
            }
        }
        
        
        // ----------------------------------------------------------------------
        public void dimensionsRemove(int index) {
            
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        
        // ----------------------------------------------------------------------
        public void dimensionsSet(int index, SummaryWindowDimension value) {
            
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        
        // ----------------------------------------------------------------------
        public void dimensionsInsert(int index, SummaryWindowDimension value) {
            
            int position = getSdl().getChildren().size() - 1;
            
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(SummaryWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    position = i;
                    index--;
                }
            }
            
            if(index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            
            getSdl().getChildren().add(position + 1, value.getSdl());
        }
        
        
        // ----------------------------------------------------------------------
        public void dimensionsAppend(SummaryWindowDimension value) {
            
            int position = getSdl().getChildren().size() - 1;
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                int index = getSdl().getChildren().size() - 1 - i;
                if(SummaryWindowDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
                    position = index;
                    break;
                }
            }
            
            getSdl().getChildren().add(position + 1, value.getSdl());
        }
        public void dimensionsAppend(String value) {
            
            dimensionsAppend(new SummaryWindowDimension(value));
        }
        
        
        // ----------------------------------------------------------------------
        public List<WindowColumnBase> getColumns() {
            
            List<WindowColumnBase> list = new ArrayList<WindowColumnBase>();
            
            for(SDLTag tag: getSdl().getChildren()) {
                if(WindowColumnBase.matchTagName(tag.getName())) {
                    list.add(WindowColumnBase.attach(tag));
                }
            }
            return list;
        }
        
        
        // ----------------------------------------------------------------------
        public void setColumns(List<WindowColumnBase> value) {
            
            // Removes every child that WindowColumnBase.matchTagName accepts. The new columns go
            // where the first of them was, or at the end if there was none.
            int position = getSdl().getChildren().size();
            if(position > 0) {
                for(int index = position - 1; index >= 0; index--) {
                    if(WindowColumnBase.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        position = index;
                    }
                }
            }
            for(WindowColumnBase elem: value) {
                getSdl().getChildren().add(position++, elem.getSdl());
            }
        }
        
        
        // ----------------------------------------------------------------------
        public void columnsRemove(int index) {
            
            // index is the position among column tags only. A negative or too-large index throws.
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(WindowColumnBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        
        // ----------------------------------------------------------------------
        public void columnsSet(int index, WindowColumnBase value) {
            
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(WindowColumnBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        
        // ----------------------------------------------------------------------
        public void columnsInsert(int index, WindowColumnBase value) {
            
            // index counts only column tags. Passing the column count inserts after the last
            // column tag, and passing 0 with no columns appends.
            int position = getSdl().getChildren().size() - 1;
            
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                if(WindowColumnBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    position = i;
                    index--;
                }
            }
            
            if(index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            
            getSdl().getChildren().add(position + 1, value.getSdl());
        }
        
        
        // ----------------------------------------------------------------------
        public void columnsAppend(WindowColumnBase value) {
            
            // Inserts after the last column tag, or at the end of the children if there is none.
            int position = getSdl().getChildren().size() - 1;
            for(int i=0; i < getSdl().getChildren().size(); i++) {
                int index = getSdl().getChildren().size() - 1 - i;
                if(WindowColumnBase.matchTagName(getSdl().getChildren().get(index).getName())) {
                    position = index;
                    break;
                }
            }
            
            getSdl().getChildren().add(position + 1, value.getSdl());
        }
        
        
        // ----------------------------------------------------------------------
        protected SummaryWindowCross(SDLTag tag) {
            
            super(tag);
        }
    }
    
    
    /**
     * Wrapper for a "cross-filter" tag holding exactly one expression value, with no attributes or
     * children.
     */
    public static class SummaryWindowCrossFilter extends SummaryWindowOperation {
        
        public static final String TAG_NAME = "cross-filter";
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowCrossFilter(Expression expression) {
            
            this(Origin.empty(), expression);
        }
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowCrossFilter(Origin origin, Expression expression) {
            
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("cross-filter");
            gen.addValue(new SDLValue(expression));
        }
        
        
        // ----------------------------------------------------------------------
        public static SummaryWindowCrossFilter attach(SDLTag tag) {
            
            if(!tag.getName().equals("cross-filter")) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'cross-filter'");
            }
            
            return new SummaryWindowCrossFilter(tag);
        }
        
        
        // ----------------------------------------------------------------------
        public SummaryWindowCrossFilter clone() {
            
            return SummaryWindowCrossFilter.attach(new SDLTag(this.getSdl()));
        }
        
        
        // ----------------------------------------------------------------------
        public static boolean matchTagName(String name) {
            if(name.equals("cross-filter")) return true;
            return false;
        }
        
        
        // ----------------------------------------------------------------------
        public boolean tryValidate(TagLogger log) {
            boolean isValid = true;
            if(super.tryValidate(log) == false) isValid = false;
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_EXPRESSION) {
                    isValid = false;
                    log.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
                }
            }
            else {
                isValid = false;
                log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("cross-filter") && getSdl().getValues().size() > 1) {
                isValid = false;
                log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            
            if(getSdl().getName().equals("cross-filter")) {
                for(SDLAttribute attr: getSdl().getAttributes()) {
                    log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("cross-filter")) {
                for(SDLTag tag: getSdl().getChildren()) {
                    log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return isValid;
        }
        
        
        // ----------------------------------------------------------------------
        public Expression getExpression(ParameterContext ctx) {
            // Needs at least one value, else get(0) throws. Unlike the string getters, the
            // expression is passed to ctx without an origin.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getExpressionValue()) : getSdl().getValues().get(0).getExpressionValue();
        }
        public Expression getRawExpression() {
            return getExpression(null);
        }
        
        
        // ----------------------------------------------------------------------
        public void setExpression(Expression value) {
            
            // Replaces the first value, so one must already exist.
            getSdl().getValues().set(0, new SDLValue(value));
        }
        
        
        // ----------------------------------------------------------------------
        protected SummaryWindowCrossFilter(SDLTag tag) {
            
            super(tag);
        }
    }
    
}
