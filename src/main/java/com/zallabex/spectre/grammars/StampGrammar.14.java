package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag by name: attach checks the name, tryValidate reports
 * problems through the logger, and the getters and setters read or change the wrapped tag. In
 * tryValidate, errors make the result false, while warnings are only logged.
 */
public class StampGrammar {

    public static class ColumnWidthInteger extends Flag {
        public static final String TAG_NAME = "width";

        public ColumnWidthInteger(SDLValue width) {
            this(Origin.empty(), width);
        }

        public ColumnWidthInteger(Origin oo, SDLValue width) {
            super(oo);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("width");
            gen.addValue(width);
        }

        /**
         * Throws SDLError on any other name. Call matchTagName first to test without an exception.
         */
        public static ColumnWidthInteger attach(SDLTag sdl) {
            if (!sdl.getName().equals("width"))
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                                + "', expected 'width'");
            return new ColumnWidthInteger(sdl);
        }

        @Override
        public ColumnWidthInteger clone() {
            // Goes through attach, so the copy passes the same name check as any wrapped tag.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison; a null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("width")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = super.tryValidate(logger);
            // Zero values is an error here, and the check below makes more than one an error too,
            // so a valid tag holds exactly one value. Its type is not checked.
            if(getSdl().getValues().size() <= 0) {
                r = false;
                logger.error(getOrigin(), "Not enough values for '"
                        + getSdl().getName() + "'");
            }
            // attach and the public constructors always set this name, so the guard passes for any
            // instance they create.
            if(getSdl().getName().equals("width")) {
                if(getSdl().getValues().size() > 1) {
                    r = false;
                    logger.error(getOrigin(), "Too many values for '"
                            + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("width")) {
                for(SDLAttribute a: getSdl().getAttributes()) {
                    // "if" is the only attribute accepted without a warning.
                    if(a.getName().equals("if")) {

                    } else {
                        logger.warning(a.getOrigin(),
                                "Unexpected attribute '" + a.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if(getSdl().getName().equals("width")) {
                for(SDLTag t: getSdl().getChildren()) {
                    logger.warning(t.getOrigin(),
                            "Unexpected tag '" + t.getName()
                                    + "' for '" + getSdl().getName() + "'");
                }
            }
            return r;
        }

        public SDLValue getWidth(ParameterContext ctx) {
            // Assumes a value at index 0, which tryValidate requires; with no values, get(0)
            // fails. Without a context the raw value is returned, otherwise whatever ctx.apply
            // gives.
            SDLValue t = getSdl().getValues().get(0);
            t = ctx == null ? t : ctx.apply(t);
            return t;
        }

        public SDLValue getWidth() {
            return getWidth(null);
        }

        public void setWidth(SDLValue width) {
            // Replaces the first value; it cannot add one to a tag that has none.
            getSdl().getValues().set(0, width);
        }

        protected ColumnWidthInteger(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class ComparisonCurrent extends TagBase {
        public static final String TAG_NAME = "comparison-current";

        public ComparisonCurrent(String columnIdString) {
            this(Origin.empty(), columnIdString);
        }

        public ComparisonCurrent(Origin oo, String columnIdString) {
            super(oo);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("comparison-current");
            gen.addValue(SDLValue.of(columnIdString));
        }

        public static ComparisonCurrent attach(SDLTag sdl) {
            if (!sdl.getName().equals("comparison-current"))
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                                + "', expected 'comparison-current'");
            return new ComparisonCurrent(sdl);
        }

        @Override
        public ComparisonCurrent clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("comparison-current")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from true without calling super.tryValidate, unlike the Flag subclasses.
            boolean r = true;
            if(getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                // Only the first value is type-checked. A wrong type is reported at the value's
                // own origin, and a missing value at the tag's origin.
                if(v.getType() != SDLValueType.SDL_STRING) {
                    r = false;
                    logger.error(v.getOrigin(),
                            "Invalid type for 'comparison-current-column-id' value, expected string but got " + v.getType());
                }
            } else {
                r = false;
                logger.error(getOrigin(), "Not enough values for '"
                        + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("comparison-current")) {
                if(getSdl().getValues().size() > 1) {
                    r = false;
                    logger.error(getOrigin(), "Too many values for '"
                            + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("comparison-current")) {
                for(SDLAttribute a: getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("comparison-current")) {
                for(SDLTag t: getSdl().getChildren()) {
                    logger.warning(t.getOrigin(),
                            "Unexpected tag '" + t.getName()
                                    + "' for '" + getSdl().getName() + "'");
                }
            }
            return r;
        }

        public String getComparisonCurrentColumnId(ParameterContext ctx) {
            String t;
            // With a context, the string goes to ctx.apply together with the value's origin.
            // Without one, the raw string is returned. Either way a value must exist at index 0.
            t = ctx == null
                    ? getSdl().getValues().get(0).getStringValue() : ctx.apply(
                    getSdl().getValues().get(0).getOrigin(), getSdl().getValues()
                            .get(0).getStringValue());
            return t;
        }

        public String getComparisonCurrentColumnId() {
            return getComparisonCurrentColumnId(null);
        }

        public void setComparisonCurrentColumnId(String columnIdString) {
            // Replaces the first value and so needs one to exist already.
            getSdl().getValues().set(0, SDLValue.of(columnIdString));
        }

        protected ComparisonCurrent(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class ComparisonPrevious extends TagBase {
        public static final String TAG_NAME = "comparison-previous";

        public ComparisonPrevious(String columnIdString) {
            this(Origin.empty(), columnIdString);
        }

        public ComparisonPrevious(Origin oo, String columnIdString) {
            super(oo);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("comparison-previous");
            gen.addValue(SDLValue.of(columnIdString));
        }

        public static ComparisonPrevious attach(SDLTag sdl) {
            if (!sdl.getName().equals("comparison-previous"))
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                                + "', expected 'comparison-previous'");
            return new ComparisonPrevious(sdl);
        }

        @Override
        public ComparisonPrevious clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("comparison-previous")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = true;
            if(getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                // Only the first value is type-checked. A missing value is reported at the tag's
                // origin instead.
                if(v.getType() != SDLValueType.SDL_STRING) {
                    r = false;
                    logger.error(v.getOrigin(),
                            "Invalid type for 'comparison-previous-column-id' value, expected string but got " + v.getType());
                }
            } else {
                r = false;
                logger.error(getOrigin(), "Not enough values for '"
                        + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("comparison-previous")) {
                if(getSdl().getValues().size() > 1) {
                    r = false;
                    logger.error(getOrigin(), "Too many values for '"
                            + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("comparison-previous")) {
                for(SDLAttribute a: getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("comparison-previous")) {
                for(SDLTag t: getSdl().getChildren()) {
                    logger.warning(t.getOrigin(),
                            "Unexpected tag '" + t.getName()
                                    + "' for '" + getSdl().getName() + "'");
                }
            }
            return r;
        }

        public String getComparisonPreviousColumnId(ParameterContext ctx) {
            String t;
            // With a context, the string and its origin go to ctx.apply; needs a value at index 0.
            t = ctx == null
                    ? getSdl().getValues().get(0).getStringValue() : ctx.apply(
                    getSdl().getValues().get(0).getOrigin(), getSdl().getValues()
                            .get(0).getStringValue());
            return t;
        }

        public String getComparisonPreviousColumnId() {
            return getComparisonPreviousColumnId(null);
        }

        public void setComparisonPreviousColumnId(String columnIdString) {
            // Replaces the first value and so needs one to exist already.
            getSdl().getValues().set(0, SDLValue.of(columnIdString));
        }

        protected ComparisonPrevious(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class ComparisonTimeSeries extends TimeSeries {
        public static final String TAG_NAME = "comparison-time-series";

        public ComparisonTimeSeries(ComparisonTimeSeriesFrom from,
                ComparisonTimeSeriesTo to) {
            this(Origin.empty(), from, to);
        }

        public ComparisonTimeSeries(Origin oo,
                ComparisonTimeSeriesFrom from, ComparisonTimeSeriesTo to) {
            super(oo);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("comparison-time-series");
            // Children are added as from, then to. No "percent" child is added; use setPercent for
            // that.
            gen.addChild(from.getSdl());
            gen.addChild(to.getSdl());
        }

        public static ComparisonTimeSeries attach(SDLTag sdl) {
            if (!sdl.getName().equals("comparison-time-series"))
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                                + "', expected 'comparison-time-series'");
            return new ComparisonTimeSeries(sdl);
        }

        @Override
        public ComparisonTimeSeries clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("comparison-time-series")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = super.tryValidate(logger);
            // This tag takes no values at all, so any value is an error.
            if(getSdl().getName().equals("comparison-time-series")) {
                if(getSdl().getValues().size() > 0) {
                    r = false;
                    logger.error(getOrigin(), "Too many values for '"
                            + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("comparison-time-series")) {
                for(SDLAttribute a: getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            // Match from tag
            boolean hadFrom = false;
            for(SDLTag t: getSdl().getChildren()) {
                if(ComparisonTimeSeriesFrom.matchTagName(t.getName())) {
                    // The child's tryValidate sits before "&& r" so it still runs after an earlier
                    // failure and all of its problems get logged. Swapping the operands would skip
                    // it once r is false.
                    r = ComparisonTimeSeriesFrom.attach(t).tryValidate(logger) && r;
                    // A duplicate is still validated but only warned about; getFrom returns the
                    // first one.
                    if(hadFrom) {
                        logger.warning(t.getOrigin(),
                                "Duplicate 'from' tag");
                    } else {
                        hadFrom = true;
                    }
                }
            }
            // Missing "from" is an error, which getFrom relies on.
            if(!hadFrom) {
                r = false;
                logger.error(getOrigin(), "Missing 'from' tag in '" + getSdl().getName() + "'");
            }
            // Match to tag
            boolean hadTo = false;
            for(SDLTag t: getSdl().getChildren()) {
                if(ComparisonTimeSeriesTo.matchTagName(t.getName())) {
                    r = ComparisonTimeSeriesTo.attach(t).tryValidate(logger) && r;
                    // A duplicate is still validated but only warned about; getTo returns the
                    // first one.
                    if(hadTo) {
                        logger.warning(t.getOrigin(),
                                "Duplicate 'to' tag");
                    } else {
                        hadTo = true;
                    }
                }
            }
            // Missing "to" is an error, which getTo relies on.
            if(!hadTo) {
                r = false;
                logger.error(getOrigin(), "Missing 'to' tag in '" + getSdl().getName() + "'");
            }
            // Match percent tag
            boolean hadPercent = false;
            // "percent" is optional: unlike "from" and "to", a missing one is not an error.
            for(SDLTag t: getSdl().getChildren()) {
                if(ComparisonTimeSeriesPercent.matchTagName(t.getName())) {
                    r = ComparisonTimeSeriesPercent.attach(t).tryValidate(logger) && r;
                    if(hadPercent) {
                        logger.warning(t.getOrigin(),
                                "Duplicate 'percent' tag");
                    } else {
                        hadPercent = true;
                    }
                }
            }
            // Warn about any child tag that is not an expected one
            if(getSdl().getName().equals("comparison-time-series")) {
                // from, to and percent pass silently here. Any other child is only a warning and
                // does not make the result false.
                for(SDLTag t: getSdl().getChildren()) {
                    String k = t.getName();
                    if(k.equals("from")) {

                    } else if(k.equals("to")) {

                    } else if(k.equals("percent")) {

                    } else {
                        logger.warning(t.getOrigin(),
                                "Unexpected tag '" + t.getName()
                                        + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return r;
        }

        public ComparisonTimeSeriesFrom getFrom() {
            for(SDLTag t: getSdl().getChildren()) {
                if(ComparisonTimeSeriesFrom.matchTagName(t.getName()))
                    return ComparisonTimeSeriesFrom.attach(t);
            }
            // Reached only when there is no "from" child, which tryValidate reports as an error,
            // so call this only on a tag that validated.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setFrom(ComparisonTimeSeriesFrom v) {
            int sn = getSdl().getChildren().size();
            if(sn > 0) {
                // Walks backwards so that removing an entry does not shift the indices still to be
                // visited. sn ends at the index of the earliest removed "from" child, so the new
                // tag takes that slot; with no match it stays at the size and the tag is appended.
                // Example: [a, from, b, from] loses index 3 and then index 1, leaving [a, b], and
                // the new tag goes in at 1, giving [a, from, b].
                for(int i = sn - 1; i >= 0; i--) {
                    if(ComparisonTimeSeriesFrom.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        sn = i;
                    }
                }
            }
            getSdl().getChildren().add(sn, v.getSdl());
        }

        public ComparisonTimeSeriesTo getTo() {
            for(SDLTag t: getSdl().getChildren()) {
                if(ComparisonTimeSeriesTo.matchTagName(t.getName()))
                    return ComparisonTimeSeriesTo.attach(t);
            }
            // Reached only when there is no "to" child, which tryValidate reports as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setTo(ComparisonTimeSeriesTo v) {
            int sn = getSdl().getChildren().size();
            if(sn > 0) {
                // Same backward removal as setFrom: every "to" child is dropped and the new one
                // goes where the first of them stood, or at the end if there was none.
                for(int i = sn - 1; i >= 0; i--) {
                    if(ComparisonTimeSeriesTo.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        sn = i;
                    }
                }
            }
            getSdl().getChildren().add(sn, v.getSdl());
        }

        public ComparisonTimeSeriesPercent getPercent() {
            for(SDLTag t: getSdl().getChildren()) {
                if(ComparisonTimeSeriesPercent.matchTagName(t.getName()))
                    return ComparisonTimeSeriesPercent.attach(t);
            }
            // "percent" is optional, so a missing one gives null rather than an exception.
            return null;
        }

        public void setPercent(ComparisonTimeSeriesPercent v) {
            int sn = getSdl().getChildren().size();
            if(sn > 0) {
                // Every "percent" child is removed first, and the new one goes where the first of
                // them stood, or at the end if there was none.
                for(int i = sn - 1; i >= 0; i--) {
                    if(ComparisonTimeSeriesPercent.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        sn = i;
                    }
                }
            }
            // Passing null leaves no "percent" child at all, which is how the optional flag is
            // cleared.
            if(v != null)
                getSdl().getChildren().add(sn, v.getSdl());
        }

        protected ComparisonTimeSeries(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class ComparisonTimeSeriesFrom extends TagBase {
        public static final String TAG_NAME = "from";

        public ComparisonTimeSeriesFrom(NonComparisonTimeSeries timeSeries) {
            this(Origin.empty(), timeSeries);
        }

        public ComparisonTimeSeriesFrom(Origin oo, NonComparisonTimeSeries timeSeries) {
            super(oo);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("from");
            gen.addChild(timeSeries.getSdl());
        }

        public static ComparisonTimeSeriesFrom attach(SDLTag sdl) {
            if (!sdl.getName().equals("from"))
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName() + "', expected 'from'");
            return new ComparisonTimeSeriesFrom(sdl);
        }

        @Override
        public ComparisonTimeSeriesFrom clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("from")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = true;
            if(getSdl().getName().equals("from")) {
                // "from" takes no values at all, so any value is an error.
                if(getSdl().getValues().size() > 0) {
                    r = false;
                    logger.error(getOrigin(), "Too many values for '"
                            + getSdl().getName() + "'");
                }
            }
            if(getSdl().getName().equals("from")) {
                for(SDLAttribute a: getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            // Match time-series tag
            boolean hadTimeSeries = false;
            for(SDLTag t: getSdl().getChildren()) {
                // Whether a child counts as the time series is decided by
                // NonComparisonTimeSeries.matchTagName. The name list further down only controls
                // the unexpected-tag warning.
                if(NonComparisonTimeSeries.matchTagName(t.getName())) {
                    r = NonComparisonTimeSeries.attach(t).tryValidate(logger) && r;
                    if(hadTimeSeries) {
                        logger.warning(t.getOrigin(),
                                "Duplicate 'time-series' tag");
                    } else {
                        hadTimeSeries = true;
                    }
                }
            }
            // A "from" with no time-series child fails validation, which getTimeSeries relies on.
            if(!hadTimeSeries) {
                r = false;
                logger.error(getOrigin(), "Missing 'time-series' tag in '" + getSdl().getName() + "'");
            }
            // Warn about any child tag that is not an expected one
            if(getSdl().getName().equals("from")) {
                for(SDLTag t: getSdl().getChildren()) {
                    String k = t.getName();
                    if(k.equals("absolute-time-series")) {

                    } else if(k.equals("relative-time-series")) {

                    } else if(k.equals("to-date-time-series")) {

                    } else if(k.equals("time-series")) {

                    } else {
                        logger.warning(t.getOrigin(),
                                "Unexpected tag '" + t.getName()
                                        + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return r;
        }

        public NonComparisonTimeSeries getTimeSeries() {
            for(SDLTag t: getSdl().getChildren()) {
                if(NonComparisonTimeSeries.matchTagName(t.getName()))
                    return NonComparisonTimeSeries.attach(t);
            }
            // Reached only when no child matched NonComparisonTimeSeries.matchTagName, which
            // tryValidate reports as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setTimeSeries(NonComparisonTimeSeries v) {
            int sn = getSdl().getChildren().size();
            if(sn > 0) {
                // Every matching time-series child is removed, and the new one takes the slot of
                // the first of them, or is appended if there was none.
                for(int i = sn - 1; i >= 0; i--) {
                    if(NonComparisonTimeSeries.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        sn = i;
                    }
                }
            }
            getSdl().getChildren().add(sn, v.getSdl());
        }

        protected ComparisonTimeSeriesFrom(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class ComparisonTimeSeriesPercent extends Flag {
        public static final String TAG_NAME = "percent";

        public ComparisonTimeSeriesPercent() {
            this(Origin.empty());
        }

        public ComparisonTimeSeriesPercent(Origin oo) {
            super(oo);
            // Created with no value, so getPercent returns null until setPercent is called.
            new SDLGen(getSdl()).setName("percent");
        }

        public static ComparisonTimeSeriesPercent attach(SDLTag sdl) {
            if (!sdl.getName().equals("percent"))
                throw new SDLError(sdl.getOrigin(),
                        "Invalid tag '" + sdl.getName()
                                + "', expected 'percent'");
            return new ComparisonTimeSeriesPercent(sdl);
        }

        @Override
        public ComparisonTimeSeriesPercent clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("percent")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean r = super.tryValidate(logger);
            // The value is optional and only the first one is type-checked. There is no count
            // check, so extra values pass without a message.
            if(getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if(v.getType() != SDLValueType.SDL_BOOLEAN) {
                    r = false;
                    logger.error(v.getOrigin(),
                            "Invalid type for 'percent' value, expected boolean but got " + v.getType());
                }
            }
            if(getSdl().getName().equals("percent")) {
                for(SDLAttribute a: getSdl().getAttributes()) {
                    // "if" is the only attribute accepted without a warning.
                    if(a.getName().equals("if")) {

                    } else {
                        logger.warning(a.getOrigin(),
                                "Unexpected attribute '" + a.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if(getSdl().getName().equals("percent")) {
                for(SDLTag t: getSdl().getChildren()) {
                    logger.warning(t.getOrigin(),
                            "Unexpected tag '" + t.getName()
                                    + "' for '" + getSdl().getName() + "'");
                }
            }
            return r;
        }

        public Boolean getPercent() {
            // null means the tag has no value. The tag itself may still be present.
            if(getSdl().getValues().size() <= 0) return null;
            return getSdl().getValues().get(0).getBooleanValue();
        }

        public void setPercent(Boolean v) {
            while(getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
            if(v != null) {
                getSdl().getValues().add(SDLValue.of(v.booleanValue()));
            }
        }

        protected ComparisonTimeSeriesPercent(SDLTag sdl) {
            super(sdl);
        }
    }

}
