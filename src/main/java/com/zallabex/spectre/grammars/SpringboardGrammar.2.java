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
 * Typed wrappers over SDL tags. Each wrapper reads and writes its underlying SDLTag rather than
 * holding its own copy of the data, so changes made through a getter's result show up in the
 * parent tag.
 */
public class SpringboardGrammar {

    /**
     * A string attribute stored under the tag name "bottom-border-width". It takes at most one
     * value and no attributes or child tags.
     */
    public static class BottomBorderWidthAttribute extends StringAttribute {
        public static final String TAG_NAME = "bottom-border-width";

        public BottomBorderWidthAttribute(String value) {
            this(Origin.empty(), value);
        }

        public BottomBorderWidthAttribute(Origin origin, String value) {
            super(origin, value);
            // Renames the tag after the superclass constructor has built it, so the new instance
            // passes its own attach and matchTagName checks.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Wraps an existing tag only if its name matches exactly; otherwise it throws SDLError at
         * the tag's origin. Every typed view of a child goes through here.
         */
        public static BottomBorderWidthAttribute attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new BottomBorderWidthAttribute(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BottomBorderWidthAttribute clone() {
            // Wraps a new SDLTag built from this one, so the name check in attach runs again on
            // the copy.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Case-sensitive exact match. tagName must not be null, since equals is called on it.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bottom-border-width")) {
                return true;
            }
            return false;
        }

        /**
         * Errors make the result false. Unexpected attributes or children only log warnings and
         * leave the result unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("bottom-border-width")) {
                // The limit is more than one value because the superclass handles the value
                // itself. An empty tag is left to super.tryValidate.
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-border-width")) {
                // This tag takes no attributes at all, so each one present gets its own warning.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-border-width")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected BottomBorderWidthAttribute(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Same rules as BottomBorderWidthAttribute, stored under the tag name "bottom-padding".
     */
    public static class BottomPaddingAttribute extends StringAttribute {
        public static final String TAG_NAME = "bottom-padding";

        public BottomPaddingAttribute(String value) {
            this(Origin.empty(), value);
        }

        public BottomPaddingAttribute(Origin origin, String value) {
            super(origin, value);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BottomPaddingAttribute attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new BottomPaddingAttribute(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BottomPaddingAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bottom-padding")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("bottom-padding")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-padding")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bottom-padding")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                            + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected BottomPaddingAttribute(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "bar" entry of a bullet chart. It takes no values and no attributes, and at most one
     * "data" child and one "color" child.
     */
    public static class BulletBar extends TagBase {
        public static final String TAG_NAME = "bar";

        public BulletBar() {
            this(Origin.empty());
        }

        public BulletBar(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BulletBar attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new BulletBar(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BulletBar clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bar")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("bar")) {
                // A bar carries no values at all, so even one value is an error.
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bar")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            // Every "data" child is validated, not just the first. A second one only logs a
            // warning, while getData reads the first.
            boolean found_data = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(child.getName())) {
                    if (!DataAttributes.attach(child).tryValidate(logger)) {
                        valid = false;
                    }
                    if (found_data) {
                        logger.warning(child.getOrigin(), "Duplicate 'data' tag");
                    } else {
                        found_data = true;
                    }
                }
            }
            boolean found_color = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ChartColor.matchTagName(child.getName())) {
                    if (!ChartColor.attach(child).tryValidate(logger)) {
                        valid = false;
                    }
                    if (found_color) {
                        logger.warning(child.getOrigin(), "Duplicate 'color' tag");
                    } else {
                        found_color = true;
                    }
                }
            }
            if (getSdl().getName().equals("bar")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // Only "data" and "color" are allowed here. This list must stay in step with
                    // the loops above.
                    if (!(name.equals("data") || name.equals("color"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Returns the first "data" child, or null when there is none.
         */
        public DataAttributes getData() {
            DataAttributes data = null;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName())) {
                    return DataAttributes.attach(tag);
                }
            }
            return data;
        }

        /**
         * Removes every "data" child and puts the new one where the earliest of them was. If none
         * existed, the new one is appended at the end. Passing null just clears the data.
         */
        public void setData(DataAttributes data) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                // Walking backwards keeps the indices of children not yet visited valid after each
                // removal.
                for (int i = idx - 1; i >= 0; --i) {
                    if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        // After the loop, idx holds the lowest removed position. For example, with
                        // children [color, data, data], idx ends at 1.
                        idx = i;
                    }
                }
            }
            if (data != null) {
                getSdl().getChildren().add(idx, data.getSdl());
            }
        }

        public ChartColor getColor() {
            ChartColor color = null;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartColor.matchTagName(tag.getName())) {
                    return ChartColor.attach(tag);
                }
            }
            return color;
        }

        /**
         * Same replace-in-place rule as setData, applied to "color" children.
         */
        public void setColor(ChartColor color) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; --i) {
                    if (ChartColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (color != null) {
                getSdl().getChildren().add(idx, color.getSdl());
            }
        }

        protected BulletBar(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "bullet" cell chart. It takes no values or attributes, any number of "bar" children, and
     * at most one "scale" child.
     */
    public static class BulletChart extends CellChartType {
        public static final String TAG_NAME = "bullet";

        public BulletChart() {
            this(Origin.empty());
        }

        public BulletChart(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BulletChart attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new BulletChart(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public BulletChart clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("bullet")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("bullet")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("bullet")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            // Bars may repeat, so there is no duplicate check here, unlike the single scale below.
            for (SDLTag child : getSdl().getChildren()) {
                if (BulletBar.matchTagName(child.getName())) {
                    if (!BulletBar.attach(child).tryValidate(logger)) {
                        valid = false;
                    }
                }
            }
            // A second "scale" is only a warning and does not make the chart invalid. getScale
            // returns the first one.
            boolean found_scale = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ChartScale.matchTagName(child.getName())) {
                    if (!ChartScale.attach(child).tryValidate(logger)) {
                        valid = false;
                    }
                    if (found_scale) {
                        logger.warning(child.getOrigin(), "Duplicate 'scale' tag");
                    } else {
                        found_scale = true;
                    }
                }
            }
            if (getSdl().getName().equals("bullet")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!(name.equals("bar") || name.equals("scale"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Returns a new list of wrappers in document order. Adding to or removing from this list
         * does not change the tag, but editing a wrapper does.
         */
        public List<BulletBar> getBars() {
            List<BulletBar> bars = new ArrayList<BulletBar>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (BulletBar.matchTagName(tag.getName())) {
                    bars.add(BulletBar.attach(tag));
                }
            }
            return bars;
        }

        /**
         * Replaces all bars as one block at the position of the first old bar, keeping the order
         * of the given list. If there were no bars, the block goes at the end.
         */
        public void setBars(List<BulletBar> bars) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; --i) {
                    if (BulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            for (BulletBar bars_entry : bars) {
                // idx++ makes each bar follow the previous one instead of being inserted ahead of
                // it.
                getSdl().getChildren().add(idx++, bars_entry.getSdl());
            }
        }

        /**
         * index counts bar children only, not all children. For example, with [scale, bar, bar],
         * index 1 removes the child at position 2.
         */
        public void barsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (BulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index -= 1;
                }
            }
            // Reached when index is negative or not less than the number of bars.
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts bar children only, as in barsRemove, and the same out-of-range indices
         * throw.
         */
        public void barsSet(int index, BulletBar value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (BulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the number of bars, which places the new bar just after the last one.
         * Any larger or negative index throws.
         */
        public void barsInsert(int index, BulletBar value) {
            // This start value only matters when there are no bars. Then index 0 appends at the
            // end of all children, or at 0 if there are none.
            int idx = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (BulletBar.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    // idx tracks the last bar seen, so the end-of-list insert at idx + 1 follows
                    // it.
                    idx = i;
                    index -= 1;
                }
            }
            // A nonzero index here means it went past the bar count, or it started negative and
            // never reached 0.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            } else {
                getSdl().getChildren().add(idx + 1, value.getSdl());
            }
        }

        public void barsAppend(BulletBar value) {
            // With no bar present, idx stays at the last child and the new bar goes at the end.
            // With no children it is -1, and the add lands at position 0.
            int idx = getSdl().getChildren().size() - 1;
            // Search backwards for the last bar so the new one goes right after it
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (BulletBar.matchTagName(getSdl().getChildren().get(j).getName())) {
                    idx = j;
                    break;
                }
            }
            getSdl().getChildren().add(idx + 1, value.getSdl());
        }

        /**
         * Appends a new empty bar named "bar".
         */
        public void barsAppend() {
            barsAppend(new BulletBar());
        }

        /**
         * Returns the first "scale" child, or null when there is none.
         */
        public ChartScale getScale() {
            ChartScale scale = null;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartScale.matchTagName(tag.getName())) {
                    return ChartScale.attach(tag);
                }
            }
            return scale;
        }

        /**
         * Same replace-in-place rule as BulletBar.setData: the new scale takes the position of the
         * earliest removed one, and null clears it.
         */
        public void setScale(ChartScale scale) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; --i) {
                    if (ChartScale.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (scale != null) {
                getSdl().getChildren().add(idx, scale.getSdl());
            }
        }

        protected BulletChart(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * An axis tag with no values or attributes and an optional single "label" child that holds one
     * string.
     */
    public static class CategoryAxis extends TagBase {
        public static final String TAG_NAME = "category-axis";

        public CategoryAxis() {
            this(Origin.empty());
        }

        public CategoryAxis(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static CategoryAxis attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CategoryAxis(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CategoryAxis clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("category-axis")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("category-axis")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(),
                            "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("category-axis")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean found_label = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    // An empty label and a label with extra values are separate errors. The type
                    // check below runs only when at least one value is present, so an empty label
                    // reports just one error.
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(),
                                "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(),
                                "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue val = tag.getValues().get(0);
                        if (val.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(val.getOrigin(),
                                    "Invalid type for '" + tag.getName() + "' tag, expected string" + " but got "
                                            + val.getType());
                        }
                    }
                    // A second label is only a warning. getLabel reads the first one.
                    if (found_label) {
                        logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
                    } else {
                        found_label = true;
                    }
                }
            }
            if (getSdl().getName().equals("category-axis")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!name.equals("label")) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '"
                                + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        /**
         * Returns the first label's first value as a string, or null when there is no label. It
         * relies on that label having a value, which tryValidate reports as an error when it does
         * not.
         */
        public String getLabel() {
            String label = null;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    return tag.getValues().get(0).getStringValue();
                }
            }
            return label;
        }

        /**
         * Removes every label and inserts a new one at the earliest removed position, or at the
         * end if there was none. Null just removes the labels.
         */
        public void setLabel(String label) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("label")) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (label != null) {
                SDLValue value = SDLValue.of(label);
                // The new label tag takes its origin from the value built from the string.
                SDLGen gen = new SDLGen(value.getOrigin(), "label");
                gen.addValue(value);
                getSdl().getChildren().add(idx, gen.get());
            }
        }

        protected CategoryAxis(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A dynamic color stored under "background-color". It allows only "from-data" and
     * "from-thresholds" children, the same rules as CellColor under a different name.
     */
    public static class CellBackgroundColor extends DynamicColor {
        public static final String TAG_NAME = "background-color";

        public CellBackgroundColor() {
            this(Origin.empty());
        }

        public CellBackgroundColor(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static CellBackgroundColor attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CellBackgroundColor(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CellBackgroundColor clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("background-color")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("background-color")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("background-color")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!(name.equals("from-data") || name.equals("from-thresholds"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        protected CellBackgroundColor(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Base for the chart kinds a cell can hold: "alert", "bullet", "fill" and "image". The tag
     * name decides which subclass wraps a tag.
     */
    public static abstract class CellChartType extends TagBase {
        protected CellChartType(Origin origin) {
            super(origin);
        }

        /**
         * Checks the names in a fixed order and returns the matching subclass wrapper. Any other
         * name throws SDLError listing the four accepted names.
         */
        public static CellChartType attach(SDLTag tag) {
            if (AlertChart.matchTagName(tag.getName())) {
                return AlertChart.attach(tag);
            }
            if (BulletChart.matchTagName(tag.getName())) {
                return BulletChart.attach(tag);
            }
            if (FillChart.matchTagName(tag.getName())) {
                return FillChart.attach(tag);
            }
            if (ImageChart.matchTagName(tag.getName())) {
                return ImageChart.attach(tag);
            }
            // This message and matchTagName below must list the same names as the checks above.
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "'"
                    + ", expected one of: 'alert', 'bullet', 'fill', 'image'");
        }

        @Override
        public CellChartType clone() {
            // Goes through the dispatching attach, so a copy keeps its concrete subclass.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("alert")) {
                return true;
            }
            if (tagName.equals("bullet")) {
                return true;
            }
            if (tagName.equals("fill")) {
                return true;
            }
            if (tagName.equals("image")) {
                return true;
            }
            return false;
        }

        /**
         * The base adds no checks. Subclasses combine this result with their own checks.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected CellChartType(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A dynamic color stored under "color". It has the same child rules as CellBackgroundColor,
     * and the name is the only difference between the two.
     */
    public static class CellColor extends DynamicColor {
        public static final String TAG_NAME = "color";

        public CellColor() {
            this(Origin.empty());
        }

        public CellColor(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static CellColor attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CellColor(tag);
            }
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CellColor clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("color")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (!super.tryValidate(logger)) {
                valid = false;
            }
            if (getSdl().getName().equals("color")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (!(name.equals("from-data") || name.equals("from-thresholds"))) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName()
                                + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return valid;
        }

        protected CellColor(SDLTag tag) {
            super(tag);
        }
    }

}
