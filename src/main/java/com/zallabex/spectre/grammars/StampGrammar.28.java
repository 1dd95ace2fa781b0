package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {
    public static class IndicatorVerticalAlign extends TagBase {
        public static final String TAG_NAME = "vertical-align";

        public IndicatorVerticalAlign(String value) {
            this(Origin.empty(), value);
        }

        /**
         * Writes the single string value that tryValidate requires.
         */
        public IndicatorVerticalAlign(Origin origin, String value) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("vertical-align");
            sdl.addValue(SDLValue.of(value));
        }

        /**
         * Accepts only a tag named exactly 'vertical-align'. Any other name throws SDLError
         * carrying the tag's origin.
         */
        public static IndicatorVerticalAlign attach(SDLTag sdl) {
            if (sdl.getName().equals("vertical-align"))
                return new IndicatorVerticalAlign(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'vertical-align'");
        }

        @Override
        public IndicatorVerticalAlign clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison; a null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("vertical-align"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger context) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    context.error(value.getOrigin(),
                            "Invalid type for 'vertical-align' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                context.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("vertical-align") && getSdl().getValues().size() > 1) {
                result = false;
                context.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("vertical-align")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    context.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("vertical-align")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    context.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * With params null the stored string is returned as is; otherwise params.apply gets the
         * value's origin and string. Throws IndexOutOfBoundsException when the tag has no value, a
         * case tryValidate reports as an error.
         */
        public String getVerticalAlign(ParameterContext params) {
            return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        public String getVerticalAlign() {
            return getVerticalAlign(null);
        }

        /**
         * set(0) replaces the first value and cannot add one, so on a tag with no values it throws
         * IndexOutOfBoundsException.
         */
        public void setVerticalAlign(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Used by attach after its name check; this constructor checks nothing itself.
         */
        protected IndicatorVerticalAlign(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class IndicatorTarget extends BaseValue {
        public static final String TAG_NAME = "target";

        public IndicatorTarget(String value) {
            this(Origin.empty(), value);
        }

        /**
         * BaseValue receives the value; this constructor only sets the tag name.
         */
        public IndicatorTarget(Origin origin, String value) {
            super(origin, value);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("target");
        }

        /**
         * Accepts only a tag named exactly 'target'; any other name throws SDLError.
         */
        public static IndicatorTarget attach(SDLTag sdl) {
            if (sdl.getName().equals("target"))
                return new IndicatorTarget(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'target'");
        }

        @Override
        public IndicatorTarget clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison; a null name throws NullPointerException.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("target"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger context) {
            // BaseValue's checks run first. This method adds only the one-value cap, the attribute
            // warnings and the child checks.
            boolean result = super.tryValidate(context);
            boolean gotTimeSeries = false;
            // Only the upper bound on values is checked here.
            if (getSdl().getName().equals("target") && getSdl().getValues().size() > 1) {
                result = false;
                context.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("target")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    context.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(tag.getName())) {
                    // tryValidate is called before the && so every time-series child is validated
                    // and logs its own messages, even once result is already false.
                    result = TimeSeries.attach(tag).tryValidate(context) && result;
                    // A second time-series child only warns. It is still validated above, but
                    // getTimeSeries never returns it.
                    if (gotTimeSeries) {
                        context.warning(tag.getOrigin(), "Duplicate 'time-series' tag");
                    } else {
                        gotTimeSeries = true;
                    }
                }
            }
            if (getSdl().getName().equals("target")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    // Children outside this list only warn and leave result unchanged. Time-series
                    // children also pass through the loop above.
                    if (!tag.getName().equals("hide") && !tag.getName().equals("hide-for-variants")
                            && !tag.getName().equals("show") && !tag.getName().equals("show-for-variants")
                            && !tag.getName().equals("aux-measure") && !tag.getName().equals("relative-time-series")
                            && !tag.getName().equals("absolute-time-series")
                            && !tag.getName().equals("to-date-time-series")
                            && !tag.getName().equals("time-series")
                            && !tag.getName().equals("comparison-time-series")) {
                        context.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        /**
         * Returns the first time-series child, or null when there is none; later duplicates are
         * ignored.
         */
        public TimeSeries getTimeSeries() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(tag.getName())) {
                    return TimeSeries.attach(tag);
                }
            }
            return null;
        }

        /**
         * Replaces every time-series child with value, or only removes them all when value is
         * null. The new tag goes where the first old one was, so the order of the other children
         * is kept. With no existing time series, pos stays at the child count and the tag is
         * appended.
         */
        public void setTimeSeries(TimeSeries value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                // remove every existing time series; insert where the first one was
                for (int i = pos - 1; i >= 0; i--) {
                    if (TimeSeries.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (value != null)
                getSdl().getChildren().add(pos, value.getSdl());
        }

        protected IndicatorTarget(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class Label extends TagBase {
        public static final String TAG_NAME = "label";

        public Label(String value) {
            this(Origin.empty(), value);
        }

        /**
         * Writes the single string value that tryValidate requires.
         */
        public Label(Origin origin, String value) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("label");
            sdl.addValue(SDLValue.of(value));
        }

        public static Label attach(SDLTag sdl) {
            if (sdl.getName().equals("label"))
                return new Label(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'label'");
        }

        @Override
        public Label clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("label"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger context) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    context.error(value.getOrigin(),
                            "Invalid type for 'label' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                context.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label") && getSdl().getValues().size() > 1) {
                result = false;
                context.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    context.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("label")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    context.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Throws IndexOutOfBoundsException when there is no value; a null params returns the raw
         * string.
         */
        public String getLabel(ParameterContext params) {
            return params != null
                    ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        public String getLabel() {
            return getLabel(null);
        }

        /**
         * Replaces only an existing first value; fails on an empty tag.
         */
        public void setLabel(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected Label(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class LabelWidth extends TagBase {
        public static final String TAG_NAME = "label-width";

        public LabelWidth(long width) {
            this(Origin.empty(), width);
        }

        /**
         * The width is stored as an SDL integer, and tryValidate rejects any other value type.
         */
        public LabelWidth(Origin origin, long width) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("label-width");
            sdl.addValue(SDLValue.of(width));
        }

        public static LabelWidth attach(SDLTag sdl) {
            if (sdl.getName().equals("label-width"))
                return new LabelWidth(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'label-width'");
        }

        @Override
        public LabelWidth clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("label-width"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger context) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    result = false;
                    context.error(value.getOrigin(),
                            "Invalid type for 'label-width' value, expected integer but got " + value.getType());
                }
            } else {
                result = false;
                context.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label-width") && getSdl().getValues().size() > 1) {
                result = false;
                context.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label-width")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    context.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("label-width")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    context.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Reads the first value as an integer with no parameter substitution, unlike the string
         * tags. Throws when the tag has no value.
         */
        public long getLabelWidth() {
            return getSdl().getValues().get(0).getIntegerValue();
        }

        /**
         * Replaces only an existing first value; fails on an empty tag.
         */
        public void setLabelWidth(long value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected LabelWidth(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class LabelFormat extends TagBase {
        public static final String TAG_NAME = "label-format";

        public LabelFormat(String value) {
            this(Origin.empty(), value);
        }

        /**
         * Writes the single string value that tryValidate requires.
         */
        public LabelFormat(Origin origin, String value) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("label-format");
            sdl.addValue(SDLValue.of(value));
        }

        public static LabelFormat attach(SDLTag sdl) {
            if (sdl.getName().equals("label-format"))
                return new LabelFormat(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'label-format'");
        }

        @Override
        public LabelFormat clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("label-format"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger context) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    context.error(value.getOrigin(),
                            "Invalid type for 'label-format' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                context.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label-format") && getSdl().getValues().size() > 1) {
                result = false;
                context.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label-format")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    context.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("label-format")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    context.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * A null params returns the raw string; no value means IndexOutOfBoundsException.
         */
        public String getLabelFormat(ParameterContext params) {
            return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        public String getLabelFormat() {
            return getLabelFormat(null);
        }

        public void setLabelFormat(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected LabelFormat(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class LabelsPosition extends TagBase {
        public static final String TAG_NAME = "labels-position";

        public LabelsPosition(String value) {
            this(Origin.empty(), value);
        }

        public LabelsPosition(Origin origin, String value) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("labels-position");
            sdl.addValue(SDLValue.of(value));
        }

        public static LabelsPosition attach(SDLTag sdl) {
            if (sdl.getName().equals("labels-position"))
                return new LabelsPosition(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'labels-position'");
        }

        @Override
        public LabelsPosition clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("labels-position"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger context) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    // The message names the value 'left-or-above-or-none', after the accessor
                    // names, not the tag name.
                    context.error(value.getOrigin(), "Invalid type for 'left-or-above-or-none' value, expected string but got "
                            + value.getType());
                }
            } else {
                result = false;
                context.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("labels-position") && getSdl().getValues().size() > 1) {
                result = false;
                context.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("labels-position")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    context.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("labels-position")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    context.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * A null params returns the raw string; no value means IndexOutOfBoundsException.
         */
        public String getLeftOrAboveOrNone(ParameterContext params) {
            return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        public String getLeftOrAboveOrNone() {
            return getLeftOrAboveOrNone(null);
        }

        /**
         * Replaces only an existing first value; fails on an empty tag.
         */
        public void setLeftOrAboveOrNone(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected LabelsPosition(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class ItemSort extends Flag {
        public static final String TAG_NAME = "sort";

        public ItemSort(String value) {
            this(Origin.empty(), value);
        }

        /**
         * Flag is built with the origin only; the direction string is added here as the tag's
         * single value.
         */
        public ItemSort(Origin origin, String value) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("sort");
            sdl.addValue(SDLValue.of(value));
        }

        public static ItemSort attach(SDLTag sdl) {
            if (sdl.getName().equals("sort"))
                return new ItemSort(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'sort'");
        }

        @Override
        public ItemSort clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("sort"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger context) {
            // Flag's checks run first, and their result is kept unless a check below fails.
            boolean result = super.tryValidate(context);
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    context.error(value.getOrigin(),
                            "Invalid type for 'sort-direction' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                context.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("sort") && getSdl().getValues().size() > 1) {
                result = false;
                context.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("sort")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // An 'if' attribute is accepted silently; any other attribute warns.
                    if (attr.getName().equals("if"))
                        continue;
                    context.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("sort")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    context.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * A null params returns the raw string; no value means IndexOutOfBoundsException.
         */
        public String getSortDirection(ParameterContext params) {
            return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        public String getSortDirection() {
            return getSortDirection(null);
        }

        /**
         * Replaces only an existing first value; fails on an empty tag.
         */
        public void setSortDirection(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected ItemSort(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class LabelMatrixRow extends MatrixRowBase {
        public static final String TAG_NAME = "label-row";

        public LabelMatrixRow() {
            this(Origin.empty());
        }

        /**
         * A label row is created with a name only, no values.
         */
        public LabelMatrixRow(Origin origin) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("label-row");
        }

        public static LabelMatrixRow attach(SDLTag sdl) {
            if (sdl.getName().equals("label-row"))
                return new LabelMatrixRow(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'label-row'");
        }

        @Override
        public LabelMatrixRow clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("label-row"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger context) {
            // MatrixRowBase's checks run first; the checks below only add to them.
            boolean result = super.tryValidate(context);
            // A label row takes no values, so even one value is an error.
            if (getSdl().getName().equals("label-row") && getSdl().getValues().size() > 0) {
                result = false;
                context.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label-row")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // 'name' and 'id' attributes pass without a warning.
                    if (attr.getName().equals("name") || attr.getName().equals("id"))
                        continue;
                    context.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("label-row")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    // 'style-name' children pass; any other child only warns and does not fail
                    // validation.
                    if (tag.getName().equals("style-name"))
                        continue;
                    context.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        protected LabelMatrixRow(SDLTag sdl) {
            super(sdl);
        }
    }
}
