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

public class DivetabElementsGrammar {

    public static abstract class StampDisplay extends TagBase {

        protected StampDisplay(Origin origin, TimeRange timeRange) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.addChild(timeRange.getSdl());
        }

        /**
         * Dispatches on the tag name to the concrete display type. These names must stay in step
         * with matchTagName and the error message.
         */
        public static StampDisplay attach(SDLTag inner) {
            if (BarChartDisplay.matchTagName(inner.getName())) return BarChartDisplay.attach(inner);
            if (LineChartDisplay.matchTagName(inner.getName())) return LineChartDisplay.attach(inner);
            if (TextStampDisplay.matchTagName(inner.getName())) return TextStampDisplay.attach(inner);

            throw new SDLError(
                    inner.getOrigin(),
                    "Invalid tag '" + inner.getName() + "', expected one of: 'bar-chart', 'line-chart', 'text'");
        }

        @Override
        public StampDisplay clone() {
            // Going through attach makes the copy the same concrete subtype as the tag name, not a
            // plain StampDisplay.
            return StampDisplay.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("bar-chart")) return true;
            if (name.equals("line-chart")) return true;
            if (name.equals("text")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;

            boolean hasCalendar = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (!child.getName().equals("calendar")) continue;
                if (child.getValues().size() == 0) {
                    isValid = false;
                    logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                }
                if (child.getValues().size() > 1) {
                    isValid = false;
                    logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                }

                if (child.getValues().size() > 0) {
                    SDLValue value = child.getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        isValid = false;
                        logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                    }
                }

                // A second calendar only warns, but its value checks above still run; getCalendar
                // reads only the first one.
                if (hasCalendar) {
                    logger.warning(child.getOrigin(), "Duplicate 'calendar' tag");
                    continue;
                }
                hasCalendar = true;
            }

            boolean hasTimeRange = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (!TimeRange.matchTagName(child.getName())) continue;
                // tryValidate is called before the && so every time-range is checked and logged,
                // even after isValid is already false.
                isValid = TimeRange.attach(child).tryValidate(logger) && isValid;

                // Every duplicate time-range is still validated, but getTimeRange returns only the
                // first.
                if (hasTimeRange) {
                    logger.warning(child.getOrigin(), "Duplicate 'time-range' tag");
                    continue;
                }
                hasTimeRange = true;
            }
            // A missing time-range is an error, which is why getTimeRange may treat its absence as
            // an internal error.
            if (!hasTimeRange) {
                isValid = false;
                logger.error(getOrigin(), "Missing 'time-range' tag in '" + getSdl().getName() + "'");
            }

            return isValid;
        }

        /**
         * Reads the first calendar tag and expects it to hold at least one value, as tryValidate
         * requires. Returns null when there is no calendar tag. With a context, the value's own
         * origin is passed along with the string.
         */
        public String getCalendar(ParameterContext p) {
            for (SDLTag child : getSdl().getChildren()) {
                if (!child.getName().equals("calendar")) continue;

                return (p != null)
                    ? p.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue())
                    : child.getValues().get(0).getStringValue();
            }
            return null;
        }

        public String getCalendar() {
            return getCalendar(null);
        }

        public void setCalendar(String calendar) {
            // Remove existing calendar tags; the new one takes the place of the first removed
            int lastCalendarIndex = getSdl().getChildren().size();
            if (lastCalendarIndex > 0) {
                // Walking backwards keeps lower positions valid while removing, and leaves the
                // index at the lowest removed calendar. For example, [a, calendar, b, calendar]
                // loses positions 3 and 1, and the new tag goes in at 1. With no calendar, it
                // stays at the size and the tag is appended.
                for (int i = lastCalendarIndex - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("calendar")) {
                        getSdl().getChildren().remove(i);
                        lastCalendarIndex = i;
                    }
                }
            }

            // A null calendar only removes the existing tags.
            if (calendar != null) {
                SDLValue v = SDLValue.of(calendar);
                SDLGen gen = new SDLGen(v.getOrigin(), "calendar");
                gen.addValue(v);
                getSdl().getChildren().add(lastCalendarIndex, gen.get());
            }
        }

        /**
         * Only reached in an invalid state if tryValidate's missing time-range error was ignored.
         */
        public TimeRange getTimeRange() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeRange.matchTagName(child.getName())) return TimeRange.attach(child);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setTimeRange(TimeRange timeRange) {
            int lastTimeRangeIndex = getSdl().getChildren().size();
            if (lastTimeRangeIndex > 0) {
                // Same backward removal as setCalendar: the new time range takes the position of
                // the first one removed, or goes at the end if there was none.
                for (int i = lastTimeRangeIndex - 1; i >= 0; i--) {
                    if (TimeRange.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        lastTimeRangeIndex = i;
                    }
                }
            }

            getSdl().getChildren().add(lastTimeRangeIndex, timeRange.getSdl());
        }

        protected StampDisplay(SDLTag sdlTag) {
            super(sdlTag);
        }
    }

    public static class StampFilter extends TagBase {

        public static final String TAG_NAME = "filter";

        public StampFilter(String filter) {
            this(Origin.empty(), filter);
        }

        public StampFilter(Origin origin, String filter) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(filter));
        }

        public static StampFilter attach(SDLTag inner) {
            if (inner.getName().equals(TAG_NAME)) {
                return new StampFilter(inner);
            }

            throw new SDLError(inner.getOrigin(), "Invalid tag '" + inner.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public StampFilter clone() {
            return StampFilter.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * A filter needs exactly one string value; wrong count or type is an error, while stray
         * attributes and children only warn.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected string but got " + value.getType());
                }
            } else {
                isValid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag inner : getSdl().getChildren()) {
                    logger.warning(inner.getOrigin(), "Unexpected tag '" + inner.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        /**
         * Expects at least one value, as tryValidate requires; the first value is the filter.
         */
        public String getFilter(ParameterContext p) {
            return (p != null)
                ? p.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                : getSdl().getValues().get(0).getStringValue();
        }

        public String getFilter() {
            return getFilter(null);
        }

        /**
         * Replaces only the first value, so the tag must already hold one.
         */
        public void setFilter(String filter) {
            getSdl().getValues().set(0, SDLValue.of(filter));
        }

        protected StampFilter(SDLTag sdlTag) {
            super(sdlTag);
        }

    }

    public static class StampFilters extends TagBase {

        public static final String TAG_NAME = "filters";

        public StampFilters() {
            this(Origin.empty());
        }

        public StampFilters(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static StampFilters attach(SDLTag inner) {
            if (inner.getName().equals(TAG_NAME)) {
                return new StampFilters(inner);
            }

            throw new SDLError(inner.getOrigin(), "Invalid tag '" + inner.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public StampFilters clone() {
            return StampFilters.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * A filters tag takes no values. Filter children are validated, and any other child only
         * warns.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = true;

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag child : getSdl().getChildren()) {
                if (!StampFilter.matchTagName(child.getName())) continue;
                // Every filter child is validated even after an earlier failure, because the call
                // comes before the && and can't be short-circuited.
                isValid = StampFilter.attach(child).tryValidate(logger) && isValid;
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag inner : getSdl().getChildren()) {
                    if (inner.getName().equals(StampFilter.TAG_NAME)) continue;
                    logger.warning(inner.getOrigin(), "Unexpected tag '" + inner.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        /**
         * Returns a new list in document order each call, so adding to or removing from it leaves
         * the tag unchanged; use setFilters or the filters* methods instead.
         */
        public List<StampFilter> getFilters() {
            List<StampFilter> parts = new ArrayList<>();
            for (SDLTag inner : getSdl().getChildren()) {
                if (!StampFilter.matchTagName(inner.getName())) continue;
                parts.add(StampFilter.attach(inner));
            }

            return parts;
        }

        public void setFilters(List<StampFilter> filters) {
            int lastFilterIndex = getSdl().getChildren().size();
            if (lastFilterIndex > 0) {
                for (int i = lastFilterIndex - 1; i >= 0; i--) {
                    if (StampFilter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        lastFilterIndex = i;
                    }
                }
            }

            // The post-increment keeps the new filters contiguous and in list order, starting
            // where the first old filter stood.
            for (StampFilter filter : filters) {
                getSdl().getChildren().add(lastFilterIndex++, filter.getSdl());
            }
        }

        /**
         * The index counts filter children only; other children are skipped. An index that is
         * negative or not below the filter count throws.
         */
        public void filtersRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (StampFilter.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * The index counts filter children only, as in filtersRemove. The replaced child keeps its
         * position among the other children.
         */
        public void filtersSet(int index, StampFilter region) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (StampFilter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, region.getSdl());
                        return;
                    }
                    index--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only filter children, not all children. An index equal to the filter
         * count appends after the last filter, or at the end when there are none. For example,
         * with children [x, filter, y, filter, z], index 2 goes in at position 4 and index 1 at
         * position 3.
         */
        public void filtersInsert(int index, StampFilter filter) {
            int lastFilterIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (StampFilter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, filter.getSdl());
                        return;
                    }
                    lastFilterIndex = i;
                    index--;
                }
            }
            // A negative index or one above the filter count never reaches zero, so it ends here.
            if (index != 0) throw new SpectreInternalError("index out of bounds");

            getSdl().getChildren().add(lastFilterIndex + 1, filter.getSdl());
        }

        public void filtersAppend(StampFilter filter) {
            // Insert right after the last existing filter, or at the end if there is none
            int lastFilterIndex = getSdl().getChildren().size() - 1;
            for (int r = 0; r < getSdl().getChildren().size(); r++) {
                // riter walks from the last child back to the first. With no children the loop
                // doesn't run, lastFilterIndex stays -1 and the filter goes in at position 0.
                int riter = getSdl().getChildren().size() - 1 - r;

                if (StampFilter.matchTagName(getSdl().getChildren().get(riter).getName())) {
                    lastFilterIndex = riter;
                    break;
                }
            }

            getSdl().getChildren().add(lastFilterIndex + 1, filter.getSdl());
        }

        public void filtersAppend(String filter) {
            filtersAppend(new StampFilter(filter));
        }

        protected StampFilters(SDLTag sdlTag) {
            super(sdlTag);
        }
    }

    public static class SubsetsArea extends Area {

        public static final String TAG_NAME = "subsets-area";

        public SubsetsArea(String shape) {
            this(Origin.empty(), shape);
        }

        public SubsetsArea(Origin origin, String shape) {
            super(origin, shape);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static SubsetsArea attach(SDLTag inner) {
            if (inner.getName().equals(TAG_NAME)) {
                return new SubsetsArea(inner);
            }

            throw new SDLError(inner.getOrigin(), "Invalid tag '" + inner.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SubsetsArea clone() {
            return SubsetsArea.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Starts from Area's result, so its errors still fail this tag.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Only the id attribute and title and customization children are accepted; anything
            // else warns but does not fail validation.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("id")) continue;

                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag inner : getSdl().getChildren()) {
                    String name = inner.getName();
                    if (name.equals("title")) continue;
                    if (name.equals("customization")) continue;

                    logger.warning(inner.getOrigin(), "Unexpected tag '" + inner.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return isValid;
        }


        protected SubsetsArea(SDLTag sdlTag) {
            super(sdlTag);
        }
    }

    public static class Survey extends TagBase {

        public static final String TAG_NAME = "survey";

        public Survey(String surveyId,
                      String dommeId,
                      SurveyGrammar.Survey survey,
                      String startDate,
                      String endDate,
                      String frequency,
                      String type) {

            this(Origin.empty(), surveyId, dommeId, survey, startDate, endDate, frequency, type);
        }

        public Survey(Origin origin,
                      String surveyId,
                      String dommeId,
                      SurveyGrammar.Survey survey,
                      String startDate,
                      String endDate,
                      String frequency,
                      String type) {

            super(origin);

            // Values go in as surveyId then dommeId, followed by the survey and the date,
            // frequency and type children, in this order.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(surveyId));
            gen.addValue(SDLValue.of(dommeId));
            gen.addChild(survey.getSdl());
            gen.addChild("start-date").addValue(SDLValue.of(startDate));
            gen.addChild("end-date").addValue(SDLValue.of(endDate));
            gen.addChild("frequency").addValue(SDLValue.of(frequency));
            gen.addChild("type").addValue(SDLValue.of(type));
        }

        public static Survey attach(SDLTag inner) {
            if (inner.getName().equals(TAG_NAME)) {
                return new Survey(inner);
            }

            throw new SDLError(inner.getOrigin(), "Invalid tag '" + inner.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Survey clone() {
            return Survey.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
    }

}
