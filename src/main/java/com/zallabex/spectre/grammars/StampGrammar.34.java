package com.zallabex.spectre.grammars;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;

import java.util.ArrayList;
import java.util.List;

public class StampGrammar {

    /**
     * Typed view over one SDL tag, reached through getSdl(), that describes a measures data
     * column. Its first value names the value column, the 'type' attribute is required and 'id' is
     * optional. Settings are child tags, at most one of each kind except thresholds, which form an
     * ordered list. Getters and setters read and write that tag directly.
     */
    public static class MeasuresDataColumn extends MeasuresColumn {

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);

            // Only the first value is type-checked. A missing value is an error for every tag
            // name, but extra values are rejected only for 'column' below.
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(val.getOrigin(), "Invalid type for 'measures-column-value-column' value, expected string but got "+val.getType());
                }
            }
            else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
            }

            // A tag named 'column' gets three stricter checks: too many values, unknown attributes
            // and unknown children. Tags with other names skip all three.
            if (getSdl().getName().equals("column")) {
                if (getSdl().getValues().size() > 1) {
                    success = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // 'type' is required because getMeasuresColumnType reads it without a null check.
            SDLValue columnTypeAttr = getSdl().getAttributeValue("type");
            if (columnTypeAttr != null) {
                if (columnTypeAttr.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(columnTypeAttr.getOrigin(), "Invalid type for 'type' attribute, expected string but got "+columnTypeAttr.getType());
                }
            }
            else {
                success = false;
                logger.error(getOrigin(), "Missing 'type' attribute for '"+getSdl().getName()+"'");
            }

            // 'id' is optional, so only its type is checked when present.
            SDLValue idAttr = getSdl().getAttributeValue("id");
            if (idAttr != null && idAttr.getType() != SDLValueType.SDL_STRING) {
                success = false;
                logger.error(idAttr.getOrigin(), "Invalid type for 'id' attribute, expected string but got "+idAttr.getType());
            }

            if (getSdl().getName().equals("column")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (!attribute.getName().equals("type") && !attribute.getName().equals("id")) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
                    }
                }
            }

            // Each child kind gets its own pass over all children, so messages are grouped by kind
            // rather than in document order. A repeated single-use child is only a warning, and
            // the getters return the first one.
            boolean seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (VisibilitySetting.matchTagName(tag.getName())) {
                    boolean recommend = VisibilitySetting.attach(tag).tryValidate(logger);
                    // The child's tryValidate runs before the && and so is never skipped. Writing
                    // success && X.attach(tag).tryValidate(logger) would short-circuit once
                    // anything failed, and later children would go unchecked and unlogged.
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'visibility-setting' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnWidthInteger.matchTagName(tag.getName())) {
                    boolean recommend = ColumnWidthInteger.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'width' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (OverflowBehavior.matchTagName(tag.getName())) {
                    boolean recommend = OverflowBehavior.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'wrap-text' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Label.matchTagName(tag.getName())) {
                    boolean recommend = Label.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(tag.getName())) {
                    boolean recommend = ValueFormat.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'format' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Font.matchTagName(tag.getName())) {
                    boolean recommend = Font.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'font' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(tag.getName())) {
                    boolean recommend = AuxMeasure.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'aux-measure' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DisplayType.matchTagName(tag.getName())) {
                    boolean recommend = DisplayType.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'display-type' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (IndicatorShape.matchTagName(tag.getName())) {
                    boolean recommend = IndicatorShape.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'shape' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(tag.getName())) {
                    boolean recommend = TimeSeries.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'time-series-of-value' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColorsStringList.matchTagName(tag.getName())) {
                    boolean recommend = ColorsStringList.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'colors' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            // There is no duplicate check here, because thresholds may repeat and are read as a
            // list.
            for (SDLTag tag : getSdl().getChildren()) {
                if (Threshold.matchTagName(tag.getName())) {
                    boolean recommend = Threshold.attach(tag).tryValidate(logger);
                    success = success && recommend;
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (IndicatorJustification.matchTagName(tag.getName())) {
                    boolean recommend = IndicatorJustification.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'justification' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ScaleMin.matchTagName(tag.getName())) {
                    boolean recommend = ScaleMin.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'scale-min' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ScaleMax.matchTagName(tag.getName())) {
                    boolean recommend = ScaleMax.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'scale-max' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColorValue.matchTagName(tag.getName())) {
                    boolean recommend = ColorValue.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'color-value' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            seenFirst = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColorBackground.matchTagName(tag.getName())) {
                    boolean recommend = ColorBackground.attach(tag).tryValidate(logger);
                    success = success && recommend;

                    if (seenFirst) {
                        logger.warning(tag.getOrigin(), "Duplicate 'color-background' tag");
                    }
                    else {
                        seenFirst = true;
                    }
                }
            }

            if (getSdl().getName().equals("column")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();

                    // This name list is separate from the matchTagName checks above. A child name
                    // accepted by one of those wrappers must also appear here, or every 'column'
                    // using it gets an 'Unexpected tag' warning.
                    if (!name.equals("hide")
                            && !name.equals("hide-for-variants")
                            && !name.equals("show")
                            && !name.equals("show-for-variants")
                            && !name.equals("width")
                            && !name.equals("wrap-text")
                            && !name.equals("label")
                            && !name.equals("format")
                            && !name.equals("number-format")
                            && !name.equals("font")
                            && !name.equals("scale-font")
                            && !name.equals("aux-measure")
                            && !name.equals("display-type")
                            && !name.equals("shape")
                            && !name.equals("absolute-time-series")
                            && !name.equals("relative-time-series")
                            && !name.equals("to-date-time-series")
                            && !name.equals("time-series")
                            && !name.equals("comparison-time-series")
                            && !name.equals("colors")
                            && !name.equals("threshold-value")
                            && !name.equals("threshold-value")
                            && !name.equals("threshold")
                            && !name.equals("threshold")
                            && !name.equals("threshold-value")
                            && !name.equals("threshold")
                            && !name.equals("justification")
                            && !name.equals("scale-min")
                            && !name.equals("scale-max")
                            && !name.equals("color-value")
                            && !name.equals("color-background")) {

                        logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                    }
                }
            }

            return success;
        }

        /**
         * Requires at least one value, which tryValidate reports as an error when missing. With a
         * context, the raw string and its origin go through context.apply. With null, the string
         * is returned as written.
         */
        public String getMeasuresColumnValueColumn(ParameterContext context) {
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getMeasuresColumnValueColumn() {
            return getMeasuresColumnValueColumn(null);
        }

        /**
         * Replaces value 0 in place, so a first value must already exist.
         */
        public void setMeasuresColumnValueColumn(String measuresColumnValueColumn) {
            getSdl().getValues().set(0, SDLValue.of(measuresColumnValueColumn));
        }

        /**
         * There is no null check on the attribute, so a missing 'type' throws NullPointerException
         * here. Call it only on a tag that passed tryValidate. Context handling matches
         * getMeasuresColumnValueColumn.
         */
        public String getMeasuresColumnType(ParameterContext context) {
            SDLValue columnById = getSdl().getAttributeValue("type");
            return context != null ? context.apply(columnById.getOrigin(), columnById.getStringValue()) : columnById.getStringValue();
        }

        public String getMeasuresColumnType() {
            return getMeasuresColumnType(null);
        }

        public void setMeasuresColumnType(String measuresColumnType) {
            getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(measuresColumnType)));
        }

        /**
         * Returns null when 'id' is absent, before any context is applied.
         */
        public String getMeasureColumnId(ParameterContext context) {
            SDLValue columnById = getSdl().getAttributeValue("id");
            if (columnById == null) {
                return null;
            }

            return context != null ? context.apply(columnById.getOrigin(), columnById.getStringValue()) : columnById.getStringValue();
        }

        public String getMeasureColumnId() {
            return getMeasureColumnId(null);
        }

        /**
         * Null removes the attribute, so getMeasureColumnId returns null afterwards.
         */
        public void setMeasureColumnId(String measureColumnId) {
            if (measureColumnId == null) {
                getSdl().removeAttribute("id");
            }
            else {
                getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(measureColumnId)));
            }
        }

        /**
         * @see VisibilitySetting
         */
        public VisibilitySetting getVisibilitySetting() {
            // Returns only the first match and ignores later duplicates, which tryValidate warns
            // about. Returns null when there is none.
            for (SDLTag child : getSdl().getChildren()) {
                if (VisibilitySetting.matchTagName(child.getName())) {
                    return VisibilitySetting.attach(child);
                }
            }

            return null;
        }

        /**
         * Replaces every matching child with one new tag at the position of the earliest removed
         * match, so the setting stays where it was in the document. With no match, or an empty
         * child list, pos stays at the size and the tag is appended. Null removes all matches and
         * adds nothing.
         */
        public void setVisibilitySetting(VisibilitySetting visibilitySetting) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                // Walking from the last index down means a removal never shifts an index still to
                // be visited, and pos ends at the lowest match. Example: children [a, V, b, V]
                // lose index 3 and then index 1, pos = 1, and the new tag lands between a and b.
                // The index == 0 break handles the first child without letting index go negative.
                while (true) {
                    if (VisibilitySetting.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (visibilitySetting != null) {
                getSdl().getChildren().add(pos, visibilitySetting.getSdl());
            }
        }

        /**
         * @see ColumnWidthInteger
         */
        public ColumnWidthInteger getColumnWidth() {
            // First match only, or null when absent.
            for (SDLTag child : getSdl().getChildren()) {
                if (ColumnWidthInteger.matchTagName(child.getName())) {
                    return ColumnWidthInteger.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every width
         * child.
         */
        public void setColumnWidth(ColumnWidthInteger columnWidth) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (ColumnWidthInteger.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (columnWidth != null) {
                getSdl().getChildren().add(pos, columnWidth.getSdl());
            }
        }

        /**
         * @see OverflowBehavior
         */
        public OverflowBehavior getOverflow() {
            // First match only, or null when absent.
            for (SDLTag child : getSdl().getChildren()) {
                if (OverflowBehavior.matchTagName(child.getName())) {
                    return OverflowBehavior.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every match.
         */
        public void setOverflow(OverflowBehavior overflow) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (OverflowBehavior.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (overflow != null) {
                getSdl().getChildren().add(pos, overflow.getSdl());
            }
        }

        /**
         * @see Label
         */
        public Label getLabel() {
            // First match only, or null when absent.
            for (SDLTag child : getSdl().getChildren()) {
                if (Label.matchTagName(child.getName())) {
                    return Label.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every label
         * child.
         */
        public void setLabel(Label label) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (Label.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (label != null) {
                getSdl().getChildren().add(pos, label.getSdl());
            }
        }

        /**
         * First match only, or null when absent.
         */
        public ValueFormat getFormatOfValue() {
            for (SDLTag child : getSdl().getChildren()) {
                if (ValueFormat.matchTagName(child.getName())) {
                    return ValueFormat.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every match.
         */
        public void setFormatOfValue(ValueFormat formatOfValue) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (ValueFormat.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (formatOfValue != null) {
                getSdl().getChildren().add(pos, formatOfValue.getSdl());
            }
        }

        /**
         * First match only, or null when absent.
         */
        public Font getFont() {
            for (SDLTag child : getSdl().getChildren()) {
                if (Font.matchTagName(child.getName())) {
                    return Font.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every match.
         */
        public void setFont(Font font) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (Font.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (font != null) {
                getSdl().getChildren().add(pos, font.getSdl());
            }
        }

        /**
         * First match only, or null when absent.
         */
        public AuxMeasure getAuxMeasOfValue() {
            for (SDLTag child : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(child.getName())) {
                    return AuxMeasure.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every match.
         */
        public void setAuxMeasOfValue(AuxMeasure auxMeasOfValue) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (AuxMeasure.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (auxMeasOfValue != null) {
                getSdl().getChildren().add(pos, auxMeasOfValue.getSdl());
            }
        }

        /**
         * First match only, or null when absent.
         */
        public DisplayType getSubtype() {
            for (SDLTag child : getSdl().getChildren()) {
                if (DisplayType.matchTagName(child.getName())) {
                    return DisplayType.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every match.
         */
        public void setSubtype(DisplayType subtype) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (DisplayType.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (subtype != null) {
                getSdl().getChildren().add(pos, subtype.getSdl());
            }
        }

        /**
         * First match only, or null when absent.
         */
        public IndicatorShape getShape() {
            for (SDLTag child : getSdl().getChildren()) {
                if (IndicatorShape.matchTagName(child.getName())) {
                    return IndicatorShape.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every match.
         */
        public void setShape(IndicatorShape shape) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (IndicatorShape.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (shape != null) {
                getSdl().getChildren().add(pos, shape.getSdl());
            }
        }

        /**
         * First match only, or null when absent.
         */
        public TimeSeries getTimeSeriesOfValue() {
            for (SDLTag child : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(child.getName())) {
                    return TimeSeries.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every match.
         */
        public void setTimeSeriesOfValue(TimeSeries timeSeriesOfValue) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (TimeSeries.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (timeSeriesOfValue != null) {
                getSdl().getChildren().add(pos, timeSeriesOfValue.getSdl());
            }
        }

        /**
         * First match only, or null when absent.
         */
        public ColorsStringList getColors() {
            for (SDLTag child : getSdl().getChildren()) {
                if (ColorsStringList.matchTagName(child.getName())) {
                    return ColorsStringList.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-at-earliest-match rule as setVisibilitySetting. Null removes every match.
         */
        public void setColors(ColorsStringList colors) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (ColorsStringList.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            if (colors != null) {
                getSdl().getChildren().add(pos, colors.getSdl());
            }
        }

        /**
         * Builds a new list of all threshold children in document order, empty when there are
         * none. Adding to or removing from the returned list does not change the tag; use the
         * thresholdsList methods below for that.
         */
        public List<Threshold> getThresholdsList() {
            List<Threshold> thresholdsList = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (Threshold.matchTagName(child.getName())) {
                    thresholdsList.add(Threshold.attach(child));
                }
            }

            return thresholdsList;
        }

        /**
         * Removes every threshold, then inserts the given ones in order where the first old
         * threshold stood, or at the end if there was none. An empty list just removes them. The
         * list must not be null: the loop below would throw after the old thresholds are already
         * gone.
         */
        public void setThresholdsList(List<Threshold> thresholdsList) {
            int pos = getSdl().getChildren().size();
            int count = getSdl().getChildren().size();
            if (count > 0) {
                int index = count - 1;

                while (true) {
                    if (Threshold.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        pos = index;
                    }
                    if (index == 0) {
                        break;
                    }

                    --index;
                }
            }
            // pos++ keeps the given order. Example: if the first old threshold stood at 2, three
            // new ones go to 2, 3 and 4.
            for (Threshold threshold : thresholdsList) {
                getSdl().getChildren().add(pos++, threshold.getSdl());
            }
        }

        /**
         * index counts thresholds only, not all children, so 1 means the second threshold wherever
         * it sits. An index past the last threshold, or a negative one, never reaches zero and
         * ends in SpectreInternalError.
         */
        public void thresholdsListRemove(int index) {
            for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
                if (Threshold.matchTagName(getSdl().getChildren().get(scan).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(scan);
                        return;
                    }
                    else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts thresholds the same way as thresholdsListRemove. The replacement takes the old
         * threshold's exact position.
         */
        public void thresholdsListSet(int index, Threshold threshold) {
            for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
                if (Threshold.matchTagName(getSdl().getChildren().get(scan).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(scan, threshold.getSdl());
                        return;
                    }
                    else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts thresholds and may range from 0 to their count. Passing the count places
         * the new one right after the last threshold, not at the end of all children.
         */
        public void thresholdsListInsert(int index, Threshold threshold) {
            // With no thresholds, pos + 1 equals the child count, so the tag is appended.
            int pos = getSdl().getChildren().size()-1;
            for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
                if (Threshold.matchTagName(getSdl().getChildren().get(scan).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(scan, threshold.getSdl());
                        return;
                    }
                    else {
                        // Tracks the last threshold passed so that index == count can go right
                        // after it.
                        pos = scan;
                        --index;
                    }
                }
            }

            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // Example: with children [L, T0, F, T1], index 1 goes before T1 at 3, and index 2
            // passes both thresholds (pos = 3) and lands at 4. Index 3 throws.
            getSdl().getChildren().add(pos+1, threshold.getSdl());
        }

        /**
         * Puts the new threshold right after the last existing one, which keeps thresholds
         * together, or at the end when there are none. Example: with [T0, L, T1, F] it is inserted
         * at 3, before F.
         */
        public void thresholdsListAppend(Threshold threshold) {
            // With no threshold, pos + 1 equals the size, so the add appends.
            int pos = getSdl().getChildren().size()-1;
            int count = getSdl().getChildren().size();
            // Scan from the end to place the new threshold after the last existing one
            for (int scan = 0; scan < count; scan++) {
                int index = getSdl().getChildren().size()-1 - scan;
                if (Threshold.matchTagName(getSdl().getChildren().get(index).getName())) {
                    pos = index;
                    break;
                }
            }

            getSdl().getChildren().add(pos+1, threshold.getSdl());
        }

        /**
         * @see IndicatorJustification
         */
        public IndicatorJustification getJustification() {
            // First match only, or null when absent.
            for (SDLTag child : getSdl().getChildren()) {
                if (IndicatorJustification.matchTagName(child.getName())) {
                    return IndicatorJustification.attach(child);
                }
            }

            return null;
        }

    }
}
