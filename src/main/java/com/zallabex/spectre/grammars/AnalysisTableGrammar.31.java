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

/**
 * A grammar for analysis table tags.
*/
public class AnalysisTableGrammar
{
    /**
     * Model class for a row group's "rows" tag.
    */
    public static class MatrixRowGroupSubrows extends TagBase
    {
        public static final String TAG_NAME = "rows";
        
        public MatrixRowGroupSubrows(List<MatrixRowConfig> subrows)
        {
            this(Origin.empty(), subrows);
        }
        
        /**
         * Each subrow's tag becomes a child in list order. An empty list yields a tag that
         * tryValidate rejects and that getSubrows throws on.
         */
        public MatrixRowGroupSubrows(Origin origin, List<MatrixRowConfig> subrows)
        {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            for (MatrixRowConfig e : subrows)
                sdl.addChild(e.getSdl());
        }
        
        /**
         * Wraps the given tag instead of building a new one. A tag with any other name throws
         * SDLError; null is never returned.
         */
        public static MatrixRowGroupSubrows attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new MatrixRowGroupSubrows(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        /**
         * Goes through attach, so the copy gets the same name check as any other wrapped tag.
         */
        @Override
        public MatrixRowGroupSubrows clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name)
        {
            return name.equals(TAG_NAME);
        }
        
        /**
         * Values and a missing subrow are errors that make the result false. Attributes and
         * unknown child tags only log warnings.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            // The name checks limit these rules to a tag actually named 'rows'.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            boolean hasSubrows = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixRowConfig.matchTagName(tag.getName()))
                {
                    // The call comes before "&& valid" so every subrow is validated and logs its
                    // own errors even after an earlier failure. Swapping the operands would
                    // short-circuit and skip the remaining subrows.
                    valid = MatrixRowConfig.attach(tag).tryValidate(logger) && valid;
                    hasSubrows = true;
                }
            }
            if (!hasSubrows)
            {
                valid = false;
                logger.error(getOrigin(), "Missing 'matrix-row-config' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    // This skip list compares against a literal, apart from
                    // MatrixRowConfig.matchTagName used above. Both must accept the same children,
                    // or a validated subrow would also be warned about.
                    if (name.equals("matrix-row-config"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        /**
         * Builds a new list on each call, in child order; adding to or removing from it leaves the
         * tag unchanged. With no subrow it throws instead of returning an empty list, because a
         * valid 'rows' tag holds at least one.
         */
        public List<MatrixRowConfig> getSubrows()
        {
            List<MatrixRowConfig> r = new ArrayList<MatrixRowConfig>();
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixRowConfig.matchTagName(tag.getName()))
                    r.add(MatrixRowConfig.attach(tag));
            }
            if (r.size() == 0)
            {
                throw new SpectreInternalError("Invalid tag state");
            }
            return r;
        }
        
        /**
         * Removes every subrow child, then inserts the new items where the first removed one
         * stood, so other children keep their order. For children [A, R, B, R] and items [x, y],
         * the result is [A, x, y, B]. With no subrow present, the items go at the end. An empty
         * list leaves no subrows, and getSubrows then throws.
         */
        public void setSubrows(List<MatrixRowConfig> items)
        {
            int replaceAt = getSdl().getChildren().size();
            if (replaceAt > 0)
            {
                // Walking backwards keeps the indexes still to be visited valid after each
                // removal. It also leaves replaceAt at the lowest matching position; in the
                // example, indexes 3 then 1 are removed and replaceAt ends at 1.
                for (int i = replaceAt - 1; i >= 0; i--)
                {
                    String n = getSdl().getChildren().get(i).getName();
                    if (MatrixRowConfig.matchTagName(n))
                    {
                        getSdl().getChildren().remove(i);
                        replaceAt = i;
                    }
                }
            }
            for (MatrixRowConfig item : items)
            {
                getSdl().getChildren().add(replaceAt++, item.getSdl());
            }
        }
        
        /**
         * The index counts only subrow children and skips other tags; for [A, R0, B, R1], index 1
         * removes position 3. A negative index never reaches 0 and ends in the throw, as does one
         * past the last subrow. Removing the only subrow leaves a tag that fails validation and
         * makes getSubrows throw.
         */
        public void subrowsRemove(int index)
        {
            int i = 0;
            while (i < getSdl().getChildren().size())
            {
                String n = getSdl().getChildren().get(i).getName();
                if (MatrixRowConfig.matchTagName(n))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
                i++;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Uses the same indexing as subrowsRemove. The new item takes the old one's position among
         * the children.
         */
        public void subrowsSet(int index, MatrixRowConfig item)
        {
            int i = 0;
            while (i < getSdl().getChildren().size())
            {
                String n = getSdl().getChildren().get(i).getName();
                if (MatrixRowConfig.matchTagName(n))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }
                    index--;
                }
                i++;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * The index counts only subrow children and may run from 0 to their count. An index equal
         * to the count inserts right after the last subrow. For [A, R0, B, R1, C], index 1 gives
         * [A, R0, B, new, R1, C] and index 2 gives [A, R0, B, R1, new, C]. Any other index,
         * negative included, throws.
         */
        public void subrowsInsert(int index, MatrixRowConfig item)
        {
            int i = 0;
            // Starts at the last child so that, when no subrow exists, latestPos + 1 equals the
            // child count and index 0 appends at the end.
            int latestPos = getSdl().getChildren().size() - 1;
            while (i < getSdl().getChildren().size())
            {
                String n = getSdl().getChildren().get(i).getName();
                if (MatrixRowConfig.matchTagName(n))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }
                    latestPos = i;
                    index--;
                }
                i++;
            }
            if (index == 0)
            {
                getSdl().getChildren().add(latestPos + 1, item.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void subrowsAppend(MatrixRowConfig item)
        {
            int i = 0;
            int latestPos = getSdl().getChildren().size() - 1;
            // Search backwards for the last matching child; append at the end if none
            while (i < getSdl().getChildren().size())
            {
                // Turns the forward counter into a position counted from the end, so the first
                // match found is the last subrow. For [R0, A, R1, B], the scan stops at position 2
                // and the item goes in at 3, before B.
                int pos = getSdl().getChildren().size() - 1 - i;
                String n = getSdl().getChildren().get(pos).getName();
                if (MatrixRowConfig.matchTagName(n))
                {
                    latestPos = pos;
                    break;
                }
                i++;
            }
            getSdl().getChildren().add(latestPos + 1, item.getSdl());
        }
        
        public void subrowsAppend(String name)
        {
            subrowsAppend(new MatrixRowConfig(name));
        }
        
        protected MatrixRowGroupSubrows(SDLTag sdl)
        {
            super(sdl);
        }
    }
    
    /**
     * Model class for a matrix-window tag.
    */
    public static class MatrixWindow extends Window
    {
        public static final String TAG_NAME = "matrix-window";
        
        public MatrixWindow()
        {
            this(Origin.empty());
        }
        
        public MatrixWindow(Origin origin)
        {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }
        
        public static MatrixWindow attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new MatrixWindow(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public MatrixWindow clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name)
        {
            return name.equals(TAG_NAME);
        }
        
        /**
         * The base class checks run first and their result seeds valid. Missing 'rows' or
         * 'columns' children are not an error; getRows and getColumns then return null.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            boolean hasChild = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixWindowRows.matchTagName(tag.getName()))
                {
                    valid = MatrixWindowRows.attach(tag).tryValidate(logger) && valid;
                    // A second 'rows' child is still validated but only draws a warning. getRows
                    // reads the first one, while setRows replaces all of them.
                    if (hasChild)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'rows' tag");
                    }
                    else
                    {
                        hasChild = true;
                    }
                }
            }
            // Reset so the duplicate check for 'columns' starts fresh.
            hasChild = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixWindowColumns.matchTagName(tag.getName()))
                {
                    valid = MatrixWindowColumns.attach(tag).tryValidate(logger) && valid;
                    if (hasChild)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'columns' tag");
                    }
                    else
                    {
                        hasChild = true;
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    // These literals must match the names accepted through matchTagName above, or
                    // a valid child would also be warned about.
                    if (name.equals("rows") || name.equals("columns"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        /**
         * Returns only the first matching child, and any duplicates are ignored.
         */
        public MatrixWindowRows getRows()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixWindowRows.matchTagName(tag.getName()))
                    return MatrixWindowRows.attach(tag);
            }
            return null;
        }
        
        /**
         * Removes every 'rows' child, duplicates included, and puts the item where the first one
         * stood. If none existed, the item is appended. A null item only removes.
         */
        public void setRows(MatrixWindowRows item)
        {
            int replaceAt = getSdl().getChildren().size();
            if (replaceAt > 0)
            {
                for (int i = replaceAt - 1; i >= 0; i--)
                {
                    String n = getSdl().getChildren().get(i).getName();
                    if (MatrixWindowRows.matchTagName(n))
                    {
                        getSdl().getChildren().remove(i);
                        replaceAt = i;
                    }
                }
            }
            if (item != null)
                getSdl().getChildren().add(replaceAt, item.getSdl());
        }
        
        public MatrixWindowColumns getColumns()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixWindowColumns.matchTagName(tag.getName()))
                    return MatrixWindowColumns.attach(tag);
            }
            return null;
        }
        
        /**
         * Follows the same replacement rule as setRows, for 'columns' children.
         */
        public void setColumns(MatrixWindowColumns item)
        {
            int replaceAt = getSdl().getChildren().size();
            if (replaceAt > 0)
            {
                for (int i = replaceAt - 1; i >= 0; i--)
                {
                    String n = getSdl().getChildren().get(i).getName();
                    if (MatrixWindowColumns.matchTagName(n))
                    {
                        getSdl().getChildren().remove(i);
                        replaceAt = i;
                    }
                }
            }
            if (item != null)
                getSdl().getChildren().add(replaceAt, item.getSdl());
        }
        
        protected MatrixWindow(SDLTag sdl)
        {
            super(sdl);
        }
    }
    
    /**
     * Model class for a column tag.
    */
    public static class MatrixWindowColumn extends MatrixWindowExpandable
    {
        public static final String TAG_NAME = "column";
        
        public MatrixWindowColumn(String columnName)
        {
            this(Origin.empty(), columnName);
        }
        
        /**
         * The column name is stored as the tag's only value, which tryValidate requires to be a
         * string.
         */
        public MatrixWindowColumn(Origin origin, String columnName)
        {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addValue(SDLValue.of(columnName));
        }
        
        public static MatrixWindowColumn attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new MatrixWindowColumn(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public MatrixWindowColumn clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name)
        {
            return name.equals(TAG_NAME);
        }
        
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // The missing-value error applies whatever the tag name. The too-many-values and
            // attribute checks apply only under the 'column' name.
            boolean valid = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0)
            {
                SDLValue valueComponent = getSdl().getValues().get(0);
                if (valueComponent.getType() != SDLValueType.SDL_STRING)
                {
                    valid = false;
                    logger.error(valueComponent.getOrigin(), "Invalid type for '" + "column-name" + "' value, expected string but got " + (valueComponent.getType()));
                }
            }
            else
            {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            boolean hasChild = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixWindowColumnExpand.matchTagName(tag.getName()))
                {
                    valid = MatrixWindowColumnExpand.attach(tag).tryValidate(logger) && valid;
                    // A second 'column-expand' is validated and warned about; getExpand returns
                    // only the first.
                    if (hasChild)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate '" + MatrixWindowColumnExpand.TAG_NAME + "' tag");
                    }
                    else
                    {
                        hasChild = true;
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals(MatrixWindowColumnExpand.TAG_NAME) || name.equals(MatrixWindowColumnExpand.TAG_NAME))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        /**
         * Reads the first value, so at least one must exist; call this on a tag that passed
         * validation.
         */
        public String getColumnName()
        {
            return getSdl().getValues().get(0).getStringValue();
        }
        
        /**
         * Replaces the first value in place and never adds one, so the tag must already hold a
         * value.
         */
        public void setColumnName(String value)
        {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        @Override
        public MatrixWindowColumnExpand getExpand()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixWindowColumnExpand.matchTagName(tag.getName()))
                    return MatrixWindowColumnExpand.attach(tag);
            }
            return null;
        }
        
        /**
         * Removes every 'column-expand' child and puts the item at the first one's position. A
         * null item leaves the column without an expand.
         */
        @Override
        public void setExpand(MatrixWindowColumnExpand item)
        {
            int replaceAt = getSdl().getChildren().size();
            if (replaceAt > 0)
            {
                for (int i = replaceAt - 1; i >= 0; i--)
                {
                    String n = getSdl().getChildren().get(i).getName();
                    if (MatrixWindowColumnExpand.matchTagName(n))
                    {
                        getSdl().getChildren().remove(i);
                        replaceAt = i;
                    }
                }
            }
            if (item != null)
                getSdl().getChildren().add(replaceAt, item.getSdl());
        }
        
        protected MatrixWindowColumn(SDLTag sdl)
        {
            super(sdl);
        }
    }
    
    /**
     * Model class for a column-expand tag.
    */
    public static class MatrixWindowColumnExpand extends TagBase
    {
        public static final String TAG_NAME = "column-expand";
        
        public MatrixWindowColumnExpand(String expandName)
        {
            this(Origin.empty(), expandName);
        }
        
        public MatrixWindowColumnExpand(Origin origin, String expandName)
        {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addValue(SDLValue.of(expandName));
        }
        
        public static MatrixWindowColumnExpand attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new MatrixWindowColumnExpand(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public MatrixWindowColumnExpand clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name)
        {
            return name.equals(TAG_NAME);
        }
        
        /**
         * No base-class check runs here, so valid starts true. The tag takes exactly one string
         * value and no children; every child draws a warning.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            if (getSdl().getValues().size() > 0)
            {
                SDLValue valueComponent = getSdl().getValues().get(0);
                if (valueComponent.getType() != SDLValueType.SDL_STRING)
                {
                    valid = false;
                    logger.error(valueComponent.getOrigin(), "Invalid type for '" + "expand-name" + "' value, expected string but got " + (valueComponent.getType()));
                }
            }
            else
            {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        /**
         * Reads the first value, so at least one must exist.
         */
        public String getExpandName()
        {
            return getSdl().getValues().get(0).getStringValue();
        }
        
        /**
         * Replaces the first value in place, so one must already exist.
         */
        public void setExpandName(String value)
        {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        
        protected MatrixWindowColumnExpand(SDLTag sdl)
        {
            super(sdl);
        }
    }
    
    /**
     * Model class for a column group tag.
     * This is a group of columns under a single column header.
    */
    public static class MatrixWindowColumnGroup extends MatrixWindowColumnItem
    {
        public static final String TAG_NAME = "column-group";
        
        public MatrixWindowColumnGroup(String groupName)
        {
            this(Origin.empty(), groupName);
        }
        
        public MatrixWindowColumnGroup(Origin origin, String groupName)
        {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addValue(SDLValue.of(groupName));
        }
        
        public static MatrixWindowColumnGroup attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new MatrixWindowColumnGroup(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public MatrixWindowColumnGroup clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name)
        {
            return name.equals(TAG_NAME);
        }
        
        /**
         * Unlike a row group, a group with no 'column' children raises no error. Each subcolumn is
         * validated in full, and other child kinds only warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0)
            {
                SDLValue valueComponent = getSdl().getValues().get(0);
                if (valueComponent.getType() != SDLValueType.SDL_STRING)
                {
                    valid = false;
                    logger.error(valueComponent.getOrigin(), "Invalid type for '" + "group-name" + "' value, expected string but got " + (valueComponent.getType()));
                }
            }
            else
            {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1)
            {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixWindowColumn.matchTagName(tag.getName()))
                    valid = MatrixWindowColumn.attach(tag).tryValidate(logger) && valid;
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals(MatrixWindowColumn.TAG_NAME))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        public String getGroupName()
        {
            return getSdl().getValues().get(0).getStringValue();
        }
        
        public void setGroupName(String value)
        {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        /**
         * May return an empty list, since a group without columns passes validation. The list is
         * new on each call, and changing it leaves the tag unchanged.
         */
        public List<MatrixWindowColumn> getSubcolumns()
        {
            List<MatrixWindowColumn> r = new ArrayList<MatrixWindowColumn>();
            for (SDLTag tag : getSdl().getChildren())
            {
                if (MatrixWindowColumn.matchTagName(tag.getName()))
                    r.add(MatrixWindowColumn.attach(tag));
            }
            return r;
        }
        
        /**
         * All column children are removed and the new ones take the first one's position, keeping
         * other children's order. With none present, they are appended. An empty list leaves a
         * group that still validates.
         */
        public void setSubcolumns(List<MatrixWindowColumn> items)
        {
            int replaceAt = getSdl().getChildren().size();
            if (replaceAt > 0)
            {
                for (int i = replaceAt - 1; i >= 0; i--)
                {
                    String n = getSdl().getChildren().get(i).getName();
                    if (MatrixWindowColumn.matchTagName(n))
                    {
                        getSdl().getChildren().remove(i);
                        replaceAt = i;
                    }
                }
            }
            for (MatrixWindowColumn item : items)
            {
                getSdl().getChildren().add(replaceAt++, item.getSdl());
            }
        }
        
        /**
         * The index counts only column children. A negative or too-large index throws.
         */
        public void subcolumnsRemove(int index)
        {
            int i = 0;
            while (i < getSdl().getChildren().size())
            {
                String n = getSdl().getChildren().get(i).getName();
                if (MatrixWindowColumn.matchTagName(n))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
                i++;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Uses the same indexing as subcolumnsRemove and keeps the replaced column's position.
         */
        public void subcolumnsSet(int index, MatrixWindowColumn item)
        {
            int i = 0;
            while (i < getSdl().getChildren().size())
            {
                String n = getSdl().getChildren().get(i).getName();
                if (MatrixWindowColumn.matchTagName(n))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }
                    index--;
                }
                i++;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * The index may run from 0 to the column count. The count inserts just after the last
         * column, or at the end when there are none.
         */
        public void subcolumnsInsert(int index, MatrixWindowColumn item)
        {
            int i = 0;
            int latestPos = getSdl().getChildren().size() - 1;
            while (i < getSdl().getChildren().size())
            {
                String n = getSdl().getChildren().get(i).getName();
                if (MatrixWindowColumn.matchTagName(n))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }
                    latestPos = i;
                    index--;
                }
                i++;
            }
            if (index == 0)
            {
                getSdl().getChildren().add(latestPos + 1, item.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Inserts right after the last column child, so tags that followed it stay after the new
         * one; for [C0, X] the result is [C0, new, X].
         */
        public void subcolumnsAppend(MatrixWindowColumn item)
        {
            int i = 0;
            int latestPos = getSdl().getChildren().size() - 1;
            // Search backwards for the last matching child; append at the end if none
            while (i < getSdl().getChildren().size())
            {
                int pos = getSdl().getChildren().size() - 1 - i;
                String n = getSdl().getChildren().get(pos).getName();
                if (MatrixWindowColumn.matchTagName(n))
                {
                    latestPos = pos;
                    break;
                }
                i++;
            }
            getSdl().getChildren().add(latestPos + 1, item.getSdl());
        }
        
        public void subcolumnsAppend(String name)
        {
            subcolumnsAppend(new MatrixWindowColumn(name));
        }
        
        protected MatrixWindowColumnGroup(SDLTag sdl)
        {
            super(sdl);
        }
    }
}
