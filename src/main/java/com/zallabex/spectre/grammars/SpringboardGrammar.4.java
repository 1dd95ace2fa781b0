package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * DataAttributes wraps a 'data' tag and reads and edits its children directly through getSdl().
 */
public class SpringboardGrammar
{
    public static class DataAttributes
        extends TagBase
    {
        public static final String TAG_NAME = "data";

        public DataAttributes() {
            this(Origin.empty());
        }

        /**
         * Names the new tag 'data' so that it matches TAG_NAME, since attach would reject any
         * other name.
         */
        public DataAttributes(Origin origin) {
            super(origin);
            (new SDLGen(getSdl())).setName("data");
        }

        /**
         * Rejects any tag not named exactly 'data' with an SDLError at the tag's origin, so a
         * DataAttributes built here always wraps a 'data' tag.
         */
        public static DataAttributes attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
            return new DataAttributes(tag);
        }

        /**
         * Does no name check; attach is the route that checks.
         */
        protected DataAttributes(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public DataAttributes clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
             * Returns true if the passed tag name equals the tag name associated with this class
             */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
             * Validate the tags in this tag, returns true if all tags are valid
             */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // Validate the name, and ensure it does not have values
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // No attributes are expected here, so warn on each one
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundSource = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceAttribute.matchTagName(child.getName())) {
                    // The &= still calls tryValidate on every later child after a failure, so all
                    // errors are logged in one pass.
                    result &= SourceAttribute.attach(child).tryValidate(logger);
                    // The first source child gets no warning. Each later one does, and each one is
                    // still validated.
                    if (!foundSource) {
                        foundSource = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'source' tag");
                    }
                }
            }

            // Now validate the children for the type; duplicates are allowed
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceParamAttribute.matchTagName(child.getName())) {
                    result &= SourceParamAttribute.attach(child).tryValidate(logger);
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundSourceScopes = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceScopesAttribute.matchTagName(child.getName())) {
                    result &= SourceScopesAttribute.attach(child).tryValidate(logger);
                    if (!foundSourceScopes) {
                        foundSourceScopes = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'source-scopes' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundMeasure = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (MeasureAttribute.matchTagName(child.getName())) {
                    result &= MeasureAttribute.attach(child).tryValidate(logger);
                    if (!foundMeasure) {
                        foundMeasure = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'measure' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundMeasureExpression = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (MeasureExpressionAttribute.matchTagName(child.getName())) {
                    result &= MeasureExpressionAttribute.attach(child).tryValidate(logger);
                    if (!foundMeasureExpression) {
                        foundMeasureExpression = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'measure-expression' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundAuxMeasure = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasureAttribute.matchTagName(child.getName())) {
                    result &= AuxMeasureAttribute.attach(child).tryValidate(logger);
                    if (!foundAuxMeasure) {
                        foundAuxMeasure = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'aux-measure' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundFilter = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (FilterAttribute.matchTagName(child.getName())) {
                    result &= FilterAttribute.attach(child).tryValidate(logger);
                    if (!foundFilter) {
                        foundFilter = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'filter' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundFormat = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (FormatAttribute.matchTagName(child.getName())) {
                    result &= FormatAttribute.attach(child).tryValidate(logger);
                    if (!foundFormat) {
                        foundFormat = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'format' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeRange = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeRangeAttribute.matchTagName(child.getName())) {
                    result &= TimeRangeAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeRange) {
                        foundTimeRange = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-range' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeAnchor = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeAnchorAttribute.matchTagName(child.getName())) {
                    result &= TimeAnchorAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeAnchor) {
                        foundTimeAnchor = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-anchor' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeDimension = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeDimensionAttribute.matchTagName(child.getName())) {
                    result &= TimeDimensionAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeDimension) {
                        foundTimeDimension = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-dimension' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeCalendar = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeCalendarAttribute.matchTagName(child.getName())) {
                    result &= TimeCalendarAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeCalendar) {
                        foundTimeCalendar = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-calendar' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeOffset = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeOffsetAttribute.matchTagName(child.getName())) {
                    result &= TimeOffsetAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeOffset) {
                        foundTimeOffset = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-offset' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundTimeComparison = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeComparisonAttribute.matchTagName(child.getName())) {
                    result &= TimeComparisonAttribute.attach(child).tryValidate(logger);
                    if (!foundTimeComparison) {
                        foundTimeComparison = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'time-comparison' tag");
                    }
                }
            }

            // Now validate the children for the type and any duplicates
            boolean foundGoodDirection = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (GoodDirectionAttribute.matchTagName(child.getName())) {
                    result &= GoodDirectionAttribute.attach(child).tryValidate(logger);
                    if (!foundGoodDirection) {
                        foundGoodDirection = true;
                    }
                    else {
                        logger.warning(child.getOrigin(), "Duplicate 'good-direction' tag");
                    }
                }
            }

            // Now warn of any unexpected tags
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String childName = child.getName();
                    // This list has to name every child kind handled above. A kind added above but
                    // not here would be validated and also warned about as unexpected.
                    if (!childName.equals("source")
                         && !childName.equals("source-param")
                         && !childName.equals("source-scopes")
                         && !childName.equals("measure")
                         && !childName.equals("measure-expression")
                         && !childName.equals("aux-measure")
                         && !childName.equals("filter")
                         && !childName.equals("format")
                         && !childName.equals("time-range")
                         && !childName.equals("time-anchor")
                         && !childName.equals("time-dimension")
                         && !childName.equals("time-calendar")
                         && !childName.equals("time-offset")
                         && !childName.equals("time-comparison")
                         && !childName.equals("good-direction")
                    ) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Return the result
            return result;
        }

        /**
         * Returns the first source child only. Later duplicates are ignored here, though
         * tryValidate warns about them. Returns null when there is none.
         */
        public SourceAttribute getSourceAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceAttribute.matchTagName(child.getName())) {
                    return SourceAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Replaces every source child with the given tag, or removes them all when tag is null.
         * With no existing source child, the tag is appended at the end.
         */
        public void setSourceAttribute(SourceAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            // Walks backwards so that removing a child never shifts the indices still to be
            // visited. insertIndex ends on the lowest match, so the replacement takes the place of
            // the first old source tag. Example: with matches at 1 and 4, both are removed and the
            // new tag goes in at 1.
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (SourceAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        /**
         * Builds a fresh list on each call, so adding or removing elements of the list does not
         * change the children. The list is empty when there are none.
         */
        public List<SourceParamAttribute> getSourceParamAttributes() {
            List<SourceParamAttribute> result = new ArrayList<SourceParamAttribute>();
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceParamAttribute.matchTagName(child.getName())) {
                    result.add(SourceParamAttribute.attach(child));
                }
            }
            return result;
        }

        /**
         * Removes every source-param child and puts the list in, in list order, as one run where
         * the first old one stood, or at the end if there was none. An empty list only removes.
         * Matches that were scattered among other kinds come back as a single run.
         */
        public void setSourceParamAttributes(List<SourceParamAttribute> tagList) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            for (SourceParamAttribute tag : tagList) {
                // The post-increment keeps the new tags in the same order as the list.
                getSdl().getChildren().add(insertIndex++, tag.getSdl());
            }
        }

        /**
         * The index counts source-param children only, not positions among all children. Any index
         * out of range, negative included, ends in the throw.
         */
        public void sourceParamAttributesRemove(int index) {
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Replaces the index-th source-param child in place, so its position among the other
         * children is kept. The index counts source-param children only, and an index out of range
         * throws.
         */
        public void sourceParamAttributesSet(int index, SourceParamAttribute tag) {
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts the tag so it becomes the index-th source-param child, counting only
         * source-param children, so children of other kinds keep their places. An index equal to
         * the current count appends the tag after the last source-param child. A negative index or
         * one above the count throws.
         */
        public void sourceParamAttributesInsert(int index, SourceParamAttribute tag) {
            // Default to append at the end of the list in case it is not found
            int insertIndex = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }
                    // Keeps the position of the last source-param seen so that, when index equals
                    // the count, the new tag lands right after it. Example: with children [source,
                    // source-param, format, source-param] and index 2, insertIndex ends at 3 and
                    // the tag goes in at 4. With index 1 it goes in at 3, ahead of the second
                    // source-param.
                    insertIndex = i;
                    index--;
                }
            }
            // A negative index only moves further from zero, and an index above the count is still
            // positive here, so both reach this throw.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // With no source-param children, insertIndex is still size-1, so this adds at the end
            // of the children. For an empty child list that is position 0.
            getSdl().getChildren().add(insertIndex + 1, tag.getSdl());
        }

        /**
         * Adds the tag after the last source-param child so the source-param run stays together.
         * With none present, it goes at the end.
         */
        public void sourceParamAttributesAppend(SourceParamAttribute tag) {
            // Default to append at the end of the list in case it is not found
            int insertIndex = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                // j runs from the last child downwards, so the first match found is the last
                // source-param.
                int j = getSdl().getChildren().size()-1-i;
                if (SourceParamAttribute.matchTagName(getSdl().getChildren().get(j).getName())) {
                    insertIndex = j;
                    break;
                }
            }
            getSdl().getChildren().add(insertIndex + 1, tag.getSdl());
        }

        /**
         * Wraps the value in a new SourceParamAttribute and appends it by the same rule.
         */
        public void sourceParamAttributesAppend(String value) {
            sourceParamAttributesAppend(new SourceParamAttribute(value));
        }

        public SourceScopesAttribute getSourceScopesAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (SourceScopesAttribute.matchTagName(child.getName())) {
                    return SourceScopesAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute: every source-scopes child is replaced in the first
         * one's place, or all are removed when tag is null.
         */
        public void setSourceScopesAttribute(SourceScopesAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (SourceScopesAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public MeasureAttribute getMeasureAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (MeasureAttribute.matchTagName(child.getName())) {
                    return MeasureAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute: every measure child is replaced in the first one's
         * place, or all are removed when tag is null.
         */
        public void setMeasureAttribute(MeasureAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (MeasureAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public MeasureExpressionAttribute getMeasureExpressionAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (MeasureExpressionAttribute.matchTagName(child.getName())) {
                    return MeasureExpressionAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to measure-expression children.
         */
        public void setMeasureExpressionAttribute(MeasureExpressionAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (MeasureExpressionAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public AuxMeasureAttribute getAuxMeasureAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasureAttribute.matchTagName(child.getName())) {
                    return AuxMeasureAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to aux-measure children.
         */
        public void setAuxMeasureAttribute(AuxMeasureAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (AuxMeasureAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public FilterAttribute getFilterAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (FilterAttribute.matchTagName(child.getName())) {
                    return FilterAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to filter children.
         */
        public void setFilterAttribute(FilterAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (FilterAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public FormatAttribute getFormatAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (FormatAttribute.matchTagName(child.getName())) {
                    return FormatAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to format children.
         */
        public void setFormatAttribute(FormatAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (FormatAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeRangeAttribute getTimeRangeAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeRangeAttribute.matchTagName(child.getName())) {
                    return TimeRangeAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-range children.
         */
        public void setTimeRangeAttribute(TimeRangeAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeRangeAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeAnchorAttribute getTimeAnchorAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeAnchorAttribute.matchTagName(child.getName())) {
                    return TimeAnchorAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-anchor children.
         */
        public void setTimeAnchorAttribute(TimeAnchorAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeAnchorAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeDimensionAttribute getTimeDimensionAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeDimensionAttribute.matchTagName(child.getName())) {
                    return TimeDimensionAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-dimension children.
         */
        public void setTimeDimensionAttribute(TimeDimensionAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeDimensionAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeCalendarAttribute getTimeCalendarAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeCalendarAttribute.matchTagName(child.getName())) {
                    return TimeCalendarAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-calendar children.
         */
        public void setTimeCalendarAttribute(TimeCalendarAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeCalendarAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeOffsetAttribute getTimeOffsetAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeOffsetAttribute.matchTagName(child.getName())) {
                    return TimeOffsetAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-offset children.
         */
        public void setTimeOffsetAttribute(TimeOffsetAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeOffsetAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public TimeComparisonAttribute getTimeComparisonAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeComparisonAttribute.matchTagName(child.getName())) {
                    return TimeComparisonAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to time-comparison children.
         */
        public void setTimeComparisonAttribute(TimeComparisonAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (TimeComparisonAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

        public GoodDirectionAttribute getGoodDirectionAttribute() {
            for (SDLTag child : getSdl().getChildren()) {
                if (GoodDirectionAttribute.matchTagName(child.getName())) {
                    return GoodDirectionAttribute.attach(child);
                }
            }
            return null;
        }

        /**
         * Same rule as setSourceAttribute, applied to good-direction children.
         */
        public void setGoodDirectionAttribute(GoodDirectionAttribute tag) {
            int insertIndex = getSdl().getChildren().size();
            for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                if (GoodDirectionAttribute.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(insertIndex, tag.getSdl());
            }
        }

    }
}
