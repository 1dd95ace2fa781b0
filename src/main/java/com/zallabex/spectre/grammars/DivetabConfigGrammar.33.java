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

/**
 * Wrappers over SDLTag for this grammar. Each class either builds its tag from constructor
 * arguments or wraps an existing tag through attach. attach throws SDLError unless the name equals
 * TAG_NAME exactly. tryValidate returns false only when it logs an error; warnings never change
 * the result.
 */
public class DivetabConfigGrammar
{
    public static class ExternalCentralPage extends TagBase
    {
        public static final String TAG_NAME = "external-central-page";
        
        public ExternalCentralPage(String id, String areaId) {
            this(Origin.empty(), id, areaId);
        }
        public ExternalCentralPage(Origin origin, String id, String areaId) {
            super(origin);
            // Sets the name and both required attributes, so a page built here has everything
            // tryValidate asks for.
            SDLGen gen = new SDLGen(getSdl());
            
            gen.setName(TAG_NAME);
            gen.addAttribute("id", SDLValue.of(id));
            gen.addAttribute("area-id", SDLValue.of(areaId));
        }
        
        public static ExternalCentralPage attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ExternalCentralPage(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" +
                TAG_NAME + "'");
        }
        
        /**
         * Copies the tag and wraps the copy through attach, so the name check applies again.
         */
        @Override
        public ExternalCentralPage clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // This check, and the later name-guarded ones, run only when the wrapped tag has
            // exactly this name. A tag of another name reached through the protected constructor
            // skips them.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue idAttr = getSdl().getAttributeValue("id");
            if (idAttr != null) {
                if (idAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(idAttr.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + idAttr.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Missing 'id' attribute for '" + getSdl().getName() + "'");
            }
            SDLValue areaIdAttr = getSdl().getAttributeValue("area-id");
            if (areaIdAttr != null) {
                if (areaIdAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(areaIdAttr.getOrigin(), "Invalid type for 'area-id' attribute, expected string but got " + areaIdAttr.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Missing 'area-id' attribute for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id")) continue;
                    if (attr.getName().equals("area-id")) continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return valid;
        }
        
        /**
         * The attribute is read without a null check, so a tag lacking 'id' fails here;
         * tryValidate reports that case as an error. With a ctx, the raw string goes through
         * ctx.apply together with its origin. The no-argument overload passes null and gets the
         * raw text.
         */
        public String getId(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("id");
            if (ctx != null) {
                return ctx.apply(value.getOrigin(), value.getStringValue());
            }
            return value.getStringValue();
        }
        
        public String getId() {
            return getId(null);
        }
        
        public void setId(String value) {
            getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
        }
        
        /**
         * Like getId: a missing 'area-id' fails here, and a null ctx returns the raw text.
         */
        public String getAreaId(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("area-id");
            if (ctx != null) {
                return ctx.apply(value.getOrigin(), value.getStringValue());
            }
            return value.getStringValue();
        }
        
        public String getAreaId() {
            return getAreaId(null);
        }
        
        public void setAreaId(String value) {
            getSdl().setAttribute(new SDLAttribute("area-id", SDLValue.of(value)));
        }
        
        protected ExternalCentralPage(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class FilterOption extends TagBase
    {
        public static final String TAG_NAME = "filter";
        
        public FilterOption(Expression filter) {
            this(Origin.empty(), filter);
        }
        public FilterOption(Origin origin, Expression filter) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            
            gen.setName(TAG_NAME);
            // Stores the filter as the single expression value that tryValidate requires.
            gen.addValue(new SDLValue(filter));
        }
        
        public static FilterOption attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FilterOption(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" +
                TAG_NAME + "'");
        }
        
        @Override
        public FilterOption clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'filter' value, expected expression but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return valid;
        }
        
        /**
         * Throws IndexOutOfBoundsException when the tag has no values; tryValidate reports that
         * case as "Not enough values".
         */
        public Expression getFilter(ParameterContext ctx) {
            SDLValue valueHolder = getSdl().getValues().get(0);
            if (ctx != null) {
                return ctx.apply(valueHolder.getExpressionValue());
            }
            return valueHolder.getExpressionValue();
        }
        
        public Expression getFilter() {
            return getFilter(null);
        }
        
        /**
         * set(0) only replaces an existing value and fails when there is none. It never adds one.
         */
        public void setFilter(Expression value) {
            getSdl().getValues().set(0, new SDLValue(value));
        }
        
        protected FilterOption(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class FontStyle extends TagBase
    {
        public static final String TAG_NAME = "font-style";
        
        public FontStyle() {
            this(Origin.empty());
        }
        public FontStyle(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            
            gen.setName(TAG_NAME);
        }
        
        public static FontStyle attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new FontStyle(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" +
                TAG_NAME + "'");
        }
        
        @Override
        public FontStyle clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            }
            SDLValue columnAttr = getSdl().getAttributeValue("column");
            if (columnAttr != null) {
                if (columnAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(columnAttr.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + columnAttr.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("column")) continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return valid;
        }
        
        public String getValue(ParameterContext ctx) {
            // The value is optional, so an absent one reads as null rather than failing.
            if (getSdl().getValues().size() <= 0) return null;
            SDLValue valueHolder = getSdl().getValues().get(0);
            if (ctx != null) {
                return ctx.apply(valueHolder.getOrigin(), valueHolder.getStringValue());
            }
            return valueHolder.getStringValue();
        }
        
        public String getValue() {
            return getValue(null);
        }
        
        /**
         * Clears all values, not just the first, then adds one only for a non-null value. A null
         * therefore leaves the tag with no value, which getValue reads back as null.
         */
        public void setValue(String value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }
        
        public String getStyleColumn(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null) return null;
            if (ctx != null) {
                return ctx.apply(value.getOrigin(), value.getStringValue());
            }
            return value.getStringValue();
        }
        
        public String getStyleColumn() {
            return getStyleColumn(null);
        }
        
        /**
         * null removes the attribute, which matches getStyleColumn returning null when 'column' is
         * absent.
         */
        public void setStyleColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }
        
        protected FontStyle(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class GridRow extends TagBase
    {
        public static final String TAG_NAME = "row";
        
        public GridRow() {
            this(Origin.empty());
        }
        public GridRow(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            
            gen.setName(TAG_NAME);
        }
        
        public static GridRow attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new GridRow(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" +
                TAG_NAME + "'");
        }
        
        @Override
        public GridRow clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'label-shortcut' value, expected string but got " + value.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Each Column child is checked through its own wrapper. tryValidate sits before the &&
            // so it still runs, and logs, after an earlier failure.
            for (SDLTag tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName())) {
                    valid = Column.attach(tag).tryValidate(logger) && valid;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("alert")) continue;
                    if (name.equals("bullet")) continue;
                    if (name.equals("column-set")) continue;
                    if (name.equals("image")) continue;
                    if (name.equals("location-distance")) continue;
                    if (name.equals("text")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return valid;
        }
        
        public String getLabelShortcut(ParameterContext ctx) {
            // An absent value reads as null.
            if (getSdl().getValues().size() <= 0) return null;
            SDLValue valueHolder = getSdl().getValues().get(0);
            if (ctx != null) {
                return ctx.apply(valueHolder.getOrigin(), valueHolder.getStringValue());
            }
            return valueHolder.getStringValue();
        }
        
        public String getLabelShortcut() {
            return getLabelShortcut(null);
        }
        
        /**
         * Clears every value before adding one, and adds nothing for null, so the tag never holds
         * more than this one value.
         */
        public void setLabelShortcut(String value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }
        
        public List<Column> getCells() {
            List<Column> result = new ArrayList<Column>();
            for (SDLTag child : getSdl().getChildren()) {
                if (Column.matchTagName(child.getName())) {
                    result.add(Column.attach(child));
                }
            }
            return result;
        }
        
        /**
         * Replaces every Column child and leaves the other children where they are. The loop walks
         * backwards so each remove does not shift indices still to be visited. It leaves first at
         * the lowest index a Column held, so the new cells land where the old first cell was. For
         * children [text, col, image, col], indices 3 and 1 are removed and first becomes 1, so
         * two new cells give [text, new1, new2, image]. With no Column children, first stays at
         * the child count and the new cells are appended after everything else.
         */
        public void setCells(List<Column> items) {
            int first = getSdl().getChildren().size();
            if (first > 0) {
                
                for (int i = first - 1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (Column.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        first = i;
                    }
                }
            }
            for (Column item : items) {
                getSdl().getChildren().add(first++, item.getSdl());
            }
        }
        
        /**
         * index counts Column children only, while altIdx walks all children, so other tags are
         * passed over without using up an index. An index at or past the number of cells, or a
         * negative one, never reaches zero and ends in SpectreInternalError.
         */
        public void cellsRemove(int index) {
            for (int altIdx = 0; altIdx < getSdl().getChildren().size(); altIdx++) {
                SDLTag child = getSdl().getChildren().get(altIdx);
                if (Column.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(altIdx);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Counts the same way as cellsRemove and replaces the index-th Column child in place, so
         * its position among the other children is kept. An out-of-range or negative index throws
         * SpectreInternalError.
         */
        public void cellsSet(int index, Column item) {
            for (int altIdx = 0; altIdx < getSdl().getChildren().size(); altIdx++) {
                SDLTag child = getSdl().getChildren().get(altIdx);
                if (Column.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(altIdx, item.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Inserts before the index-th Column child. An index equal to the cell count puts the new
         * cell right after the last Column, not at the end of all children. For [text, col, image]
         * and index 1, the loop ends with lastUsedAlt at 1 and index at 0, giving [text, col, new,
         * image]. With no Column children, lastUsedAlt keeps its start value, so index 0 appends
         * at the end. Any larger index, or a negative one, throws.
         */
        public void cellsInsert(int index, Column item) {
            int lastUsedAlt = getSdl().getChildren().size() - 1;
            for (int altIdx = 0; altIdx < getSdl().getChildren().size(); altIdx++) {
                SDLTag child = getSdl().getChildren().get(altIdx);
                if (Column.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(altIdx, item.getSdl());
                        return;
                    }
                    lastUsedAlt = altIdx;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(lastUsedAlt + 1, item.getSdl());
        }
        
        /**
         * Scans from the end for the last Column child and inserts directly after it, so cells
         * stay ahead of any trailing non-column children. If there is no Column child, lastUsedAlt
         * keeps its start value of size - 1 and the cell is appended at the end.
         */
        public void cellsAppend(Column item) {
            int lastUsedAlt = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                int altIdx = getSdl().getChildren().size() - 1 - idx;
                SDLTag child = getSdl().getChildren().get(altIdx);
                if (Column.matchTagName(child.getName())) {
                    lastUsedAlt = altIdx;
                    break;
                }
            }
            getSdl().getChildren().add(lastUsedAlt + 1, item.getSdl());
        }
        
        protected GridRow(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class HeaderColumns extends TagBase
    {
        public static final String TAG_NAME = "header-columns";
        
        public HeaderColumns(long count) {
            this(Origin.empty(), count);
        }
        public HeaderColumns(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            
            gen.setName(TAG_NAME);
            // Stores the count as the single integer value that tryValidate requires.
            gen.addValue(SDLValue.of(count));
        }
        
        public static HeaderColumns attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new HeaderColumns(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" +
                TAG_NAME + "'");
        }
        
        @Override
        public HeaderColumns clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return valid;
        }
        
        /**
         * Reads the first value without a size check, so a tag with no value throws here;
         * tryValidate reports that case as an error.
         */
        public long getCount() {
            SDLValue valueHolder = getSdl().getValues().get(0);
            return valueHolder.getIntegerValue();
        }
        
        /**
         * set(0) only replaces; a tag with no value throws rather than gaining one.
         */
        public void setCount(long value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        protected HeaderColumns(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class HeaderRows extends TagBase
    {
        public static final String TAG_NAME = "header-rows";
        
        public HeaderRows(long count) {
            this(Origin.empty(), count);
        }
        public HeaderRows(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(count));
        }
        
        public static HeaderRows attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new HeaderRows(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" +
                TAG_NAME + "'");
        }
        
        @Override
        public HeaderRows clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return valid;
        }
        
        /**
         * Throws when the tag has no value, as in HeaderColumns.
         */
        public long getCount() {
            SDLValue valueHolder = getSdl().getValues().get(0);
            return valueHolder.getIntegerValue();
        }
        
        /**
         * Replaces only; it fails on a tag with no value.
         */
        public void setCount(long value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        protected HeaderRows(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class HideDefaultHelp extends SiteCustomizationItem
    {
        public static final String TAG_NAME = "hide-menu-default-help";
        
        public HideDefaultHelp() {
            this(Origin.empty());
        }
        public HideDefaultHelp(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            
            gen.setName(TAG_NAME);
        }
        
        public static HideDefaultHelp attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new HideDefaultHelp(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" +
                TAG_NAME + "'");
        }
        
        @Override
        public HideDefaultHelp clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return valid;
        }
        
        protected HideDefaultHelp(SDLTag sdl) {
            super(sdl);
        }
    }
    
}
