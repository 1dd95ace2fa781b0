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
 * This class contains elements for Divetab API
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class DivetabElementsGrammar
{
    /**
     * This class represents a Report Page element
     */
    public static class ReportPage extends Page
    {
        /**
         * Inserts a quickview set before the matching tag at position index, counting only tags
         * that match QuickviewSetWrapper and ignoring other children. An index equal to the number
         * of matching tags appends right after the last one. For example, with children [title,
         * qs, col, qs], index 1 goes in at position 3, before the second qs, and index 2 goes in
         * at position 4.
         */
        public void quickviewSetsInsert(int index, QuickviewSetWrapper element)
        {
            // Defaults to the last child so that, when no matching tag exists, the new tag is
            // added at the end of the children.
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().add(i, element.getSdl());
                        return;
                    }
                    lastTagIndex = i;
                    --index;
                }   
            }
            // Reaching here with index still non-zero means it was negative or larger than the
            // number of matching tags. A negative index never counts down to 0, so it always ends
            // up here.
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastTagIndex + 1, element.getSdl());
        }
        /**
         * Adds the new tag directly after the last existing quickview set, keeping the group
         * together. If there is none, it goes at the end of the children.
         */
        public void quickviewSetsAppend(QuickviewSetWrapper element)
        {
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                // Walks from the end so the first match found is the last matching tag.
                int j = getSdl().getChildren().size() - 1 - i;
                if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(j).getName()))
                {
                    lastTagIndex = j;
                    break;
                }
            }
            getSdl().getChildren().add(lastTagIndex + 1, element.getSdl());
        }
        public void quickviewSetsAppend(String element)
        {
            quickviewSetsAppend(new QuickviewSetWrapper(element));
        }

        /**
         * Get Description tag for report page
         */
        public String getDescription(ParameterContext context)
        {
            // Only the first description tag is read, even if there are duplicates. With a null
            // context the raw string is returned without applying parameters.
            for (SDLTag tag : getSdl().getChildren())
                if (tag.getName().equals("description"))
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
            return null;
        }

        /**
         * Get Description tag for report page
         */
        public String getDescription()
        {
            return getDescription(null);
        }

        /**
         * Set Description tag for report page
         */
        public void setDescription(String _description)
        {
            // Replaces every description tag, not just the first. The new tag takes the position
            // of the earliest one removed, or goes at the end if there were none. For example, [a,
            // description, b, description] removes positions 3 and then 1, and inserts at 1.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (getSdl().getChildren().get(index).getName().equals("description"))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            // A null description only removes the existing tags.
            if (_description != null)
            {
                SDLValue value = SDLValue.of(_description);
                SDLGen tagGen = new SDLGen(value.getOrigin(), "description");
                tagGen.addValue(value);
                getSdl().getChildren().add(insertIndex, tagGen.get());
            }
        }


        /**
         * Get Cplan tag for report page
         */
        public CplanBase getCplan()
        {
            // Cplan is treated as required, so a page without one is an invalid state rather than
            // a null result.
            for (SDLTag tag : getSdl().getChildren())
                if (CplanBase.matchTagName(tag.getName()))
                    return CplanBase.attach(tag);
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Set Cplan tag for report page
         */
        public void setCplan(CplanBase value)
        {
            // Unlike the optional setters below, this always adds the replacement, so value must
            // be non-null.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (CplanBase.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            getSdl().getChildren().add(insertIndex, value.getSdl());
        }


        /**
         * Get list of parameter tags for report page
         */
        public List<PageParameter> getParameters()
        {
            // Builds a new list on each call. Adding to or removing from it does not change the
            // page; use setParameters or the parameters* methods for that.
            List<PageParameter> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
                if (PageParameter.matchTagName(tag.getName()))
                    result.add(PageParameter.attach(tag));
            return result;
        }

        /**
         * Set list of parameter tags for report page
         */
        public void setParameters(List<PageParameter> value)
        {
            // Removes all parameter tags and writes the given ones back in order as one block,
            // starting where the first old parameter stood. An empty list only removes them.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (PageParameter.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            for (PageParameter element : value)
                getSdl().getChildren().add(insertIndex++, element.getSdl());
        }

        /**
         * Remove parameter tag at index
         */
        public void parametersRemove(int index)
        {
            // The index counts only parameter tags. A negative or too-large index throws.
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
                if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    else
                    {
                        --index;
                    }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Set parameter tag at specified index
         */
        public void parametersSet(int index, PageParameter element)
        {
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
                if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0)
                    {
                        // Replaces in place, so the tag keeps its position among the other
                        // children.
                        getSdl().getChildren().set(i, element.getSdl());
                        return;
                    }
                    else
                    {
                        --index;
                    }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert parameter tag before element at specified index
         */
        public void parametersInsert(int index, PageParameter element)
        {
            // Same index rules as quickviewSetsInsert. An index equal to the parameter count
            // appends after the last parameter.
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().add(i, element.getSdl());
                        return;
                    }
                    lastTagIndex = i;
                    --index;
                }   
            }
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastTagIndex + 1, element.getSdl());
        }

        /**
         * Appends parameter tag element to report page
         */
        public void parametersAppend(PageParameter element)
        {
            // Places the new parameter after the last existing one, or at the end if there are
            // none.
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                int j = getSdl().getChildren().size() - 1 - i;
                if (PageParameter.matchTagName(getSdl().getChildren().get(j).getName()))
                {
                    lastTagIndex = j;
                    break;
                }
            }
            getSdl().getChildren().add(lastTagIndex + 1, element.getSdl());
        }

        /**
         * Appends parameter tag element to report page
         */
        public void parametersAppend(String name)
        {
            parametersAppend(new PageParameter(name));
        }


        /**
         * Get list of dimension tags for report page
         */
        public List<ReportDimension> getDimensions()
        {
            List<ReportDimension> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
                if (ReportDimension.matchTagName(tag.getName()))
                    result.add(ReportDimension.attach(tag));
            return result;
        }

        /**
         * Set list of dimension tags for report page
         */
        public void setDimensions(List<ReportDimension> value)
        {
            // Same replacement rules as setParameters, applied to dimension tags.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (ReportDimension.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            for (ReportDimension element : value)
                getSdl().getChildren().add(insertIndex++, element.getSdl());
        }

        /**
         * Remove dimension tag at index
         */
        public void dimensionsRemove(int index)
        {
            // The index counts only dimension tags. A negative or too-large index throws.
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
                if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    else
                    {
                        --index;
                    }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Set dimension tag at specified index
         */
        public void dimensionsSet(int index, ReportDimension element)
        {
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
                if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0)
                    {
                        getSdl().getChildren().set(i, element.getSdl());
                        return;
                    }
                    else
                    {
                        --index;
                    }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert dimension tag before element at specified index
         */
        public void dimensionsInsert(int index, ReportDimension element)
        {
            // Same index rules as quickviewSetsInsert, counting dimension tags.
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().add(i, element.getSdl());
                        return;
                    }
                    lastTagIndex = i;
                    --index;
                }   
            }
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastTagIndex + 1, element.getSdl());
        }

        /**
         * Appends dimension tag element to report page
         */
        public void dimensionsAppend(ReportDimension element)
        {
            // Places the new dimension after the last existing one, or at the end if there are
            // none.
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                int j = getSdl().getChildren().size() - 1 - i;
                if (ReportDimension.matchTagName(getSdl().getChildren().get(j).getName()))
                {
                    lastTagIndex = j;
                    break;
                }
            }
            getSdl().getChildren().add(lastTagIndex + 1, element.getSdl());
        }

        /**
         * Appends dimension tag element to report page
         */
        public void dimensionsAppend(String name)
        {
            dimensionsAppend(new ReportDimension(name));
        }


        /**
         * Get list of column tags for report page
         */
        public List<Column> getColumns()
        {
            List<Column> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
                if (Column.matchTagName(tag.getName()))
                    result.add(Column.attach(tag));
            return result;
        }

        /**
         * Set list of column tags for report page
         */
        public void setColumns(List<Column> value)
        {
            // Same replacement rules as setParameters, applied to column tags.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (Column.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            for (Column element : value)
                getSdl().getChildren().add(insertIndex++, element.getSdl());
        }

        /**
         * Remove column tag at index
         */
        public void columnsRemove(int index)
        {
            // The index counts only column tags. A negative or too-large index throws.
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
                if (Column.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    else
                    {
                        --index;
                    }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Set column tag at specified index
         */
        public void columnsSet(int index, Column element)
        {
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
                if (Column.matchTagName(getSdl().getChildren().get(i).getName()))
                    if (index == 0)
                    {
                        getSdl().getChildren().set(i, element.getSdl());
                        return;
                    }
                    else
                    {
                        --index;
                    }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert column tag before element at specified index
         */
        public void columnsInsert(int index, Column element)
        {
            // Same index rules as quickviewSetsInsert, counting column tags.
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().add(i, element.getSdl());
                        return;
                    }
                    lastTagIndex = i;
                    --index;
                }   
            }
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastTagIndex + 1, element.getSdl());
        }

        /**
         * Appends column tag element to report page
         */
        public void columnsAppend(Column element)
        {
            // Places the new column after the last existing one, or at the end if there are none.
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                int j = getSdl().getChildren().size() - 1 - i;
                if (Column.matchTagName(getSdl().getChildren().get(j).getName()))
                {
                    lastTagIndex = j;
                    break;
                }
            }
            getSdl().getChildren().add(lastTagIndex + 1, element.getSdl());
        }


        /**
         * Get NoGridLines tag for report page
         */
        public NoGridLines getNoGridLines()
        {
            // Optional tag. Returns null when absent.
            for (SDLTag tag : getSdl().getChildren())
                if (NoGridLines.matchTagName(tag.getName()))
                    return NoGridLines.attach(tag);
            return null;
        }

        /**
         * Set NoGridLines tag for report page
         */
        public void setNoGridLines(NoGridLines value)
        {
            // Null removes the tag. Otherwise the new tag takes the old one's position, or goes at
            // the end.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (NoGridLines.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }


        /**
         * Get NoSubtotals tag for report page
         */
        public NoSubtotals getNoSubtotals()
        {
            for (SDLTag tag : getSdl().getChildren())
                if (NoSubtotals.matchTagName(tag.getName()))
                    return NoSubtotals.attach(tag);
            return null;
        }

        /**
         * Set NoSubtotals tag for report page
         */
        public void setNoSubtotals(NoSubtotals value)
        {
            // Null removes the tag. Otherwise the new tag takes the old one's position, or goes at
            // the end.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (NoSubtotals.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }


        /**
         * Get NoTotals tag for report page
         */
        public NoTotals getNoTotals()
        {
            for (SDLTag tag : getSdl().getChildren())
                if (NoTotals.matchTagName(tag.getName()))
                    return NoTotals.attach(tag);
            return null;
        }

        /**
         * Set NoTotals tag for report page
         */
        public void setNoTotals(NoTotals value)
        {
            // Null removes the tag. Otherwise the new tag takes the old one's position, or goes at
            // the end.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (NoTotals.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }


        /**
         * Get Sort tag for report page
         */
        public Sort getSort()
        {
            for (SDLTag tag : getSdl().getChildren())
                if (Sort.matchTagName(tag.getName()))
                    return Sort.attach(tag);
            return null;
        }

        /**
         * Set Sort tag for report page
         */
        public void setSort(Sort value)
        {
            // Null removes the tag. Otherwise the new tag takes the old one's position, or goes at
            // the end.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (Sort.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }


        /**
         * Get RowHeight tag for report page
         */
        public RowHeight getRowHeight()
        {
            for (SDLTag tag : getSdl().getChildren())
                if (RowHeight.matchTagName(tag.getName()))
                    return RowHeight.attach(tag);
            return null;
        }

        /**
         * Set RowHeight tag for report page
         */
        public void setRowHeight(RowHeight value)
        {
            // Null removes the tag. Otherwise the new tag takes the old one's position, or goes at
            // the end.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (RowHeight.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }


        /**
         * Get Filter tag for report page
         */
        public Filter getFilter()
        {
            for (SDLTag tag : getSdl().getChildren())
                if (Filter.matchTagName(tag.getName()))
                    return Filter.attach(tag);
            return null;
        }

        /**
         * Set Filter tag for report page
         */
        public void setFilter(Filter value)
        {
            // Null removes the tag. Otherwise the new tag takes the old one's position, or goes at
            // the end.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (Filter.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }


        /**
         * Get Location tag for report page
         */
        public Location getLocation()
        {
            for (SDLTag tag : getSdl().getChildren())
                if (Location.matchTagName(tag.getName()))
                    return Location.attach(tag);
            return null;
        }

        /**
         * Set Location tag for report page
         */
        public void setLocation(Location value)
        {
            // Null removes the tag. Otherwise the new tag takes the old one's position, or goes at
            // the end.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (Location.matchTagName(getSdl().getChildren().get(index).getName()))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }


        /**
         * Attach element to existing SDL tag
         */
        protected ReportPage(SDLTag tag)
        {
            // Performs no name check. Instances come from wrapping an existing tag.
            super(tag);
        }
    }

    /**
     * This class represents a repository area
     */
    public static class RepositoryArea extends Area
    {
        public static final String TAG_NAME = "repository-area";

        /**
         * Build element
         */
        public RepositoryArea(String _id, String _repository)
        {
            this(Origin.empty(), _id, _repository);
        }

        /**
         * Build element with origin
         */
        public RepositoryArea(Origin origin, String _id, String _repository)
        {
            super(origin, _id);

            // Populate SDL document
            SDLGen tagGen = new SDLGen(getSdl());
            // Runs after the superclass constructor, so this name replaces whatever name that
            // constructor set on the tag.
            tagGen.setName(TAG_NAME);
            // Every area built this way starts with exactly one repository child, which satisfies
            // tryValidate and getRepository.
            tagGen.addChild("repository").addValue(SDLValue.of(_repository));
        }

        /**
         * Attach element to existing SDL object
         */
        public static RepositoryArea attach(SDLTag tag)
        {
            // Rejects any tag whose name is not exactly TAG_NAME and reports it at the tag's own
            // origin.
            if (!tag.getName().equals(TAG_NAME))
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            return new RepositoryArea(tag);
        }

        /**
         * Clone element
         */
        @Override
        public RepositoryArea clone()
        {
            // Goes through attach, so the name check also applies to the new tag.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // Starts from the superclass result. Each error below forces false, while warnings
            // leave the result unchanged.
            boolean result = super.tryValidate(logger);

            // The value, attribute and unexpected-child checks apply only when the tag name is
            // exactly TAG_NAME. The repository checks below run for any name.
            if (getSdl().getName().equals(TAG_NAME))
            {
                if (getSdl().getValues().size() > 0)
                {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // Only "id" is expected as an attribute. Anything else is a warning, not a failure.
            if (getSdl().getName().equals(TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    if (!attr.getName().equals("id"))
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

            boolean repository_visited = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("repository"))
                {
                    if (tag.getValues().size() == 0)
                    {
                        result = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    // Both the zero-value and multiple-value checks can fire, but at most one does
                    // for a given tag.
                    if (tag.getValues().size() > 1)
                    {
                        result = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0)
                    {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING)
                        {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    // A duplicate repository tag is only a warning. getRepository reads the first
                    // one.
                    if (repository_visited)
                        logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
                    repository_visited = true;
                }
            }
            // The repository tag is required, matching getRepository throwing when it is absent.
            if (!repository_visited)
            {
                result = false;
                logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    // Allowed children are title, customization and repository. Any other child
                    // gets a warning.
                    if (name.equals("title") || name.equals("customization") || name.equals("repository"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }

            return result;
        }

        /**
         * Get Repository tag for area
         */
        public String getRepository(ParameterContext context)
        {
            // Only the first repository tag is read. With a null context the raw string is
            // returned.
            for (SDLTag tag : getSdl().getChildren())
                if (tag.getName().equals("repository"))
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
            // This is reached only when no repository tag exists, which tryValidate reports as an
            // error.
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Get Repository tag for area
         */
        public String getRepository()
        {
            return getRepository(null);
        }

        /**
         * Set Repository tag for area
         */
        public void setRepository(String _repository)
        {
            // Removes every repository tag and always adds one back at the earliest removed
            // position, or at the end, so the area keeps exactly one.
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0)
                for (int index = insertIndex - 1; index >= 0; --index)
                    if (getSdl().getChildren().get(index).getName().equals("repository"))
                    {
                        getSdl().getChildren().remove(index);
                        insertIndex = index;
                    }
            SDLValue value = SDLValue.of(_repository);
            SDLGen tagGen = new SDLGen(value.getOrigin(), "repository");
            tagGen.addValue(value);
            getSdl().getChildren().add(insertIndex, tagGen.get());
        }


        /**
         * Attach element to existing SDL tag
         */
        protected RepositoryArea(SDLTag tag)
        {
            // Performs no name check. Use attach to wrap an existing tag.
            super(tag);
        }
    }
}
