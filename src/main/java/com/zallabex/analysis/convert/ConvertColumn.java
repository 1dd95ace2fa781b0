/*
 * Translates column settings from the analysis table grammar into Springboard grammar attributes:
 * style inheritance, data settings, cell chart types, dynamic colors, image URLs and threshold
 * lists. The style lookups return an Optional, built by merging a column's style over a parent
 * style. getChartType dispatches on the display chart subtype and builds the matching Springboard
 * chart, using the color, image-URL and threshold helpers. Those helpers fill DataAttributes
 * through ConvertDiveColumn._applyData. Most helpers take the AnalysisServerTable because
 * ConvertColumn._applyData reads its calendar quickview. Bad configuration raises DiError, and an
 * unknown subtype raises BugError.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayAlert;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayBullet;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayChart;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayFill;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayImage;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DataSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FromThresholdThreshold;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.FromThresholdValue;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.MatrixColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TimeCalendar;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar.AlertChart;
import com.zallabex.spectre.grammars.SpringboardGrammar.AuxMeasureAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.BulletBar;
import com.zallabex.spectre.grammars.SpringboardGrammar.BulletChart;
import com.zallabex.spectre.grammars.SpringboardGrammar.CellChartType;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartShape;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.FillChart;
import com.zallabex.spectre.grammars.SpringboardGrammar.FilterAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.FormatAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.ImageChart;
import com.zallabex.spectre.grammars.SpringboardGrammar.StyleAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.TimeCalendarAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.TimeComparisonAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.TimeDimensionAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.TimeOffsetAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.TimeRangeAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.ValueFromThresholds;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Optional;

class ConvertColumn {
    /**
     * Dimensions have no parent style, so the dimension's own style is returned as is, and the
     * Optional is empty when it has none.
     */
    static Optional<StyleAttributes> styleAttributes(
            AnalysisServerTable table, 
            DimensionConfig dimensionConfig
        ) {
        return Optional.ofNullable(dimensionConfig.getStyle());
    }

    /**
     * Dive and matrix columns inherit from the enclosing style; _applyParentStyle does the merge.
     */
    static Optional<StyleAttributes> styleAttributes(
            AnalysisServerTable table, 
            DiveColumnConfig columnConfig, 
            StyleAttributes parentStyle
        ) {
        return _applyParentStyle(parentStyle, columnConfig.getStyle());
    }

    static Optional<StyleAttributes> styleAttributes(
            AnalysisServerTable table, 
            MatrixColumnConfig columnConfig, 
            StyleAttributes parentStyle
        ) {
        return _applyParentStyle(parentStyle, columnConfig.getStyle());
    }

    /**
     * Merges by top-level child name: each child of currentStyle removes every parent child with
     * the same name and is then appended, so the column wins. For example, parent children [color,
     * bold] and column children [color'] give [bold, color']. When only one style is present, that
     * one is used, with the parent taken as its clone. When neither is present, the result is
     * empty.
     */
    static Optional<StyleAttributes> _applyParentStyle(
            StyleAttributes parentStyle,
            StyleAttributes currentStyle
        ) {
        final StyleAttributes attrs;

        if (parentStyle != null) {
            // if parentStyle is not null, clone it and apply
            // the current style on top of it
            attrs = parentStyle.clone();

            var parentStyleChildren = attrs.getSdl().getChildren();
            if (currentStyle != null) {
                for (var columnChildStyle : currentStyle.getSdl().getChildren()) {
                    // Removing before appending keeps a name from appearing twice. Replaced
                    // entries move to the end of the list.
                    parentStyleChildren.removeIf(
                        t -> t.getName().equals(columnChildStyle.getName()));
                    parentStyleChildren.add(columnChildStyle);
                }
            }
        } else {
            attrs = currentStyle;
        }

        return Optional.ofNullable(attrs);
    }

    /**
     * Copies each data setting that is present onto data as the matching Springboard attribute and
     * leaves the absent ones unset. A null dataConfig changes nothing. Only the calendar has a
     * fallback.
     */
    static void _applyData(
            AnalysisServerTable table,
            DataSettings dataConfig,
            DataAttributes data
        ) {
        if (dataConfig != null) {
            var auxMeasure = dataConfig.getAuxMeasure();
            if (auxMeasure != null) {
                data.setAuxMeasureAttribute(
                    new AuxMeasureAttribute(auxMeasure));
            }

            var timeRange = dataConfig.getTimeRange();
            if (timeRange != null) {
                data.setTimeRangeAttribute(
                    new TimeRangeAttribute(timeRange.getRangeSpec()));
            }
    
            var timeDimension = dataConfig.getTimeDimension();
            if (timeDimension != null) {
                data.setTimeDimensionAttribute(
                    new TimeDimensionAttribute(timeDimension.getDimensionName()));
            }

            var timeOffset = dataConfig.getTimeOffset();
            if (timeOffset != null) {
                data.setTimeOffsetAttribute(
                    new TimeOffsetAttribute(timeOffset.getOffsetSpec()));
            }

            var timeComparison = dataConfig.getTimeComparison();
            if (timeComparison != null) {
                data.setTimeComparisonAttribute(
                    new TimeComparisonAttribute(timeComparison.getComparisonSpec()));
            }

            var timeCalendarRaw =
                    dataConfig.getTimeCalendar();
            // An explicit calendar always wins. The quickview selection is used only when the
            // column sets no calendar and the table reports a quickview as selected; with neither,
            // no calendar attribute is set.
            var timeCalendar = (timeCalendarRaw == null && table.isCalendarQuickviewSelected())
                    // use a default if no calendar is set and a quickview calendar is selected
                    ? new TimeCalendar(table.getCalendarQuickview().getSelection())
                    : timeCalendarRaw;

            if (timeCalendar != null) {
                data.setTimeCalendarAttribute(
                    new TimeCalendarAttribute(timeCalendar.getCalendarSpec()));
            }

            var rawFilter = dataConfig.getRawFilter();
            if (rawFilter != null) {
                data.setFilterAttribute(
                    new FilterAttribute(rawFilter));
            }
        }
    }

    /**
     * Builds the Springboard cell chart for one of four display types (fill, alert, bullet or
     * image); any other subtype ends in BugError. Color and URL conversion throw DiError when a
     * tag gives neither a value nor thresholds.
     */
    static CellChartType getChartType(
            AnalysisServerTable table,
            ColumnDisplayChart chartType
        ) throws DiError {
        // A fill chart carries only a converted color.
        if (chartType instanceof ColumnDisplayFill fill) {
            var fillChart = new FillChart();

            fillChart.setColor(analysisColorToSpringboardColor(
                table, fill.getColor(), new SpringboardGrammar.ChartColor()));

            return fillChart;
        } else if (chartType instanceof ColumnDisplayAlert alert) {
            // The alert's shape value is rewrapped as a ChartShape, and showValue and size are
            // copied without checks.
            var alertChart =
                    new AlertChart(
                        new ChartShape(
                                alert.getShape().getValue()));

            alertChart.setColor(analysisColorToSpringboardColor(
                table, alert.getColor(), new SpringboardGrammar.ChartColor()));

            alertChart.setShowValue(
                alert.getShowValue());

            alertChart.setSize(
                alert.getSize());
                
            return alertChart;
        } else if (chartType instanceof ColumnDisplayBullet bullet) {
            var bulletChart =
                    new BulletChart();
            // The scale is set only when given and left unset otherwise.
            if (bullet.getScale() != null) {
                bulletChart.setScale(bullet.getScale());
            }

            // Bars are appended in configuration order, one BulletBar per configured bar.
            for (var bar : bullet.getBars()) {
                var bulletBar =
                        new BulletBar();
                var data = bar.getData();
                var valueFormat = bar.getValueFormat();

                // A bar gets DataAttributes only when it has data or a value format. When it has
                // only a format, ConvertDiveColumn._applyData still receives the null data, and
                // the format is attached afterwards.
                if (data != null || valueFormat != null) {
                    var dataAttributes = new DataAttributes();
                    ConvertDiveColumn._applyData(table, data, dataAttributes);

                    if (valueFormat != null) {
                        dataAttributes.setFormatAttribute(
                            new FormatAttribute(valueFormat));
                    }
                    bulletBar.setData(dataAttributes);
                }

                // Color is optional per bar, so a bar without one is left uncolored.
                var color = bar.getColor();
                if (color != null) {
                    bulletBar.setColor(
                        analysisColorToSpringboardColor(
                            table, color, new SpringboardGrammar.ChartColor()));
                }
                bulletChart.barsAppend(bulletBar);
            }

            return bulletChart;
        } else if (chartType instanceof ColumnDisplayImage image) {
            // An image chart carries only a URL, converted by the value-or-thresholds rule.
            var imageChart =
                    new ImageChart();

            imageChart.setUrl(
                analysisImageUrlToSpringboardImageUrl(
                    table, image.getUrl(), new SpringboardGrammar.ImageUrl()));

            return imageChart;
        }

        // Reached only when no branch above matched; the message names the chart element.
        throw new BugError("unrecognized chart type \""+chartType.getSdl().getName()+"\"");
    }

    /**
     * Fills the caller's color object and returns that same object, typed as the caller's subclass
     * T. A literal value takes precedence over thresholds when both are given; with neither,
     * DiError is thrown.
     */
    protected static <T extends SpringboardGrammar.DynamicColor> T analysisColorToSpringboardColor(
            AnalysisServerTable table,
            AnalysisTableGrammar.DynamicColor analysisColor,
            T springboardColor
        ) throws DiError {
        var value = analysisColor.getValue();
        var threshold = analysisColor.getFromThresholds();
    
        if (value != null) {
            springboardColor.setValue(value);
        } else if (threshold != null) {
            springboardColor.setFromThresholds(
                _analysisFromThresholdsToSpringboardFromThresholds(table, threshold));
        } else {
            throw new DiError("color tag must specify a color value or a color threshold");
        }

        return springboardColor;
    }

    /**
     * Applies the same value-over-thresholds rule as the color conversion, here to an image URL.
     */
    protected static SpringboardGrammar.ImageUrl analysisImageUrlToSpringboardImageUrl(
            AnalysisServerTable table,
            AnalysisTableGrammar.ImageUrl analysisImageUrl,
            SpringboardGrammar.ImageUrl springboardImageUrl
        ) throws DiError {
        var value = analysisImageUrl.getValue();
        var threshold = analysisImageUrl.getFromThresholds();

        if (value != null) {
            springboardImageUrl.setValue(value);
        } else if (threshold != null) {
            springboardImageUrl.setFromThresholds(
                _analysisFromThresholdsToSpringboardFromThresholds(table, threshold));
        } else {
            throw new DiError("url tag must specify a url value or a url threshold");
        }

        return springboardImageUrl;
    }

    /**
     * Translates threshold items one by one, keeping their order, into a new ValueFromThresholds.
     * Value items copy their value, and threshold items take either a fixed number or data. Any
     * other item type raises BugError.
     */
    private static ValueFromThresholds _analysisFromThresholdsToSpringboardFromThresholds(
            AnalysisServerTable table,
            AnalysisTableGrammar.ValueFromThresholds threshold
        ) throws DiError {
        var valueFromThresholds =
                new ValueFromThresholds(List.of());

        for (var item : threshold.getItems()) {
            final SpringboardGrammar.FromThresholdItem translatedItem;

            if (item instanceof FromThresholdValue fromValue) {
                translatedItem = new SpringboardGrammar.FromThresholdValue(fromValue.getValue());
            } else if (item instanceof FromThresholdThreshold fromThreshold) {
                var springboardThreshold =
                        new SpringboardGrammar.FromThresholdThreshold();
                var number = fromThreshold.getNumber();
                // A number takes precedence, and data is consulted only when no number is given.
                if (number != null) {
                    springboardThreshold.setNumber(number);
                } else {
                    var data = fromThreshold.getData();
                    var measure = (data != null)
                            ? data.getMeasure()
                            : null;
                    var auxMeasure = (data != null)
                            ? data.getAuxMeasure()
                            : null;
                    var rawFilter = (data != null)
                            ? data.getRawExpression()
                            : null;
                    // The data needs at least a measure, an aux measure or a raw expression. A
                    // missing data block fails this check too and raises DiError.
                    if (measure != null || auxMeasure != null || rawFilter != null) {
                        var springboardData = new DataAttributes();
                        ConvertDiveColumn._applyData(table, data, springboardData);

                        springboardThreshold.setData(springboardData);
                    } else {
                        throw new DiError("threshold must specify either a number or a source and/or aux measure");
                    }
                }
                // The equal flag is copied whether the threshold came from a number or from data.
                springboardThreshold.setEqual(
                    fromThreshold.getEqual());

                translatedItem = springboardThreshold;
            } else {
                throw new BugError("unrecognized from-threshold item type \""+item.getSdl().getName()+"\"");
            }

            // Each translated item is appended, so the output holds one item per input item.
            valueFromThresholds.itemsAppend(translatedItem);
        }

        return valueFromThresholds;
    }
}
