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
 * Spectre Springboard grammar
 */
public class SpringboardGrammar {

        ///////////////////////////////////////////////////////////////////////////
        // ChartTypes
        ///////////////////////////////////////////////////////////////////////////

        /**
         * Pie
         */
        public static class PieChart extends ChartType {
            public static final String TAG_NAME = "pie";

                /** Constructs a new SDL tag from its grammar components. */
                public PieChart() {
                    this(Origin.empty());
                }

                /** Constructs a new SDL tag from its grammar components. */
                public PieChart(Origin origin) {
                    super(origin);
                    SDLGen c = new SDLGen(this.getSdl());
                    c.setName(TAG_NAME);
                    // add mandatory child tag 'segments'
                    c.addChild(new PieSegments(Origin.empty()).getSdl());
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static PieChart attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new PieChart(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public PieChart clone() { return PieChart.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("pie"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                if (getSdl().getName().equals("pie"))
                {
                    // A 'pie' takes no values of its own, and any value is an error.
                    if (getSdl().getValues().size() > 0)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag pie: attribute(s) ignored
                if (getSdl().getName().equals("pie"))
                {
                    // Each attribute on 'pie' only warns, so attributes never make validation
                    // fail.
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag pie: mandatory child 'segments' tag
                {
                    int count = 0;
                    for (SDLTag child : getSdl().getChildren()) {
                        if (PieSegments.matchTagName(child.getName()))
                        {
                            // The child is validated before being and-ed with result, so every
                            // 'segments' child logs its own messages even after an earlier
                            // failure. Putting result first would short-circuit and skip them.
                            result = PieSegments.attach(child).tryValidate(logger) && result;
                            // The first match passes silently. Every later one warns but is still
                            // validated above, and a duplicate never sets result to false.
                            if (count++ != 0)
                                logger.warning(child.getOrigin(), "Duplicate 'segments' tag");
                        }
                    }
                    if (count == 0)
                    {
                        logger.error(getOrigin(), "Missing 'segments' tag in '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag pie: optional child 'legend' tag
                {
                    int count = 0;
                    for (SDLTag child : getSdl().getChildren()) {
                        if (ChartLegend.matchTagName(child.getName()))
                        {
                            result = ChartLegend.attach(child).tryValidate(logger) && result;
                            if (count++ != 0)
                                logger.warning(child.getOrigin(), "Duplicate 'legend' tag");
                        }
                    }
                }
                // tag pie: optional child 'show-values' tag
                {
                    int count = 0;
                    for (SDLTag child : getSdl().getChildren()) {
                        if (child.getName().equals("show-values"))
                        {
                            // 'show-values' must hold exactly one value, and it must be a boolean.
                            // Zero or several values fail validation.
                            if (child.getValues().size() == 0)
                            {
                                logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                                result = false;
                            }
                            if (child.getValues().size() > 1)
                            {
                                logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                                result = false;
                            }
                            if (child.getValues().size() > 0) {
                                SDLValue firstValue = child.getValues().get(0);
                                if (firstValue.getType() != SDLValueType.SDL_BOOLEAN) {
                                    logger.error(firstValue.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected boolean but got " + firstValue.getType());
                                    result = false;
                                }
                            }
                            // tag show-values: attribute(s) ignored
                            // tag show-values: child(ren) ignored
                            if (count++ != 0)
                                logger.warning(child.getOrigin(), "Duplicate 'show-values' tag");
                        }
                    }
                }
                // tag pie: child(ren) ignored
                if (getSdl().getName().equals("pie"))
                {
                    // Only names not handled above are reported here. Known children were already
                    // checked, and unknown ones warn without failing validation.
                    for (SDLTag child : getSdl().getChildren()) {
                        String tagName = child.getName();
                        if (tagName.equals("segments"))
                            continue;
                        if (tagName.equals("legend"))
                            continue;
                        if (tagName.equals("show-values"))
                            continue;
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

                /**
                 * A 'pie' built by its constructor always has a 'segments' child. An attached tag
                 * has one only if it passed validation; otherwise this throws rather than
                 * returning null.
                 */
                public PieSegments getPieSegments() {
                    for (SDLTag child : getSdl().getChildren()) {
                        if (PieSegments.matchTagName(child.getName()))
                            return PieSegments.attach(child);
                    }
                    throw new SpectreInternalError("Invalid tag state");
                }

                public void setPieSegments(PieSegments pieSegments) {
                    // first, remove any existing 'pieSegments' tags
                    int pos = getSdl().getChildren().size();
                    // Walking backwards keeps the remaining indices valid after each removal. pos
                    // ends at the earliest removed match, so the replacement takes the place of
                    // the first old tag. With no match, pos stays at size and the tag is appended.
                    // For [legend, segments, show-values], segments is removed at 1 and the new
                    // one is inserted at 1.
                    for (int i = pos - 1; i >= 0; --i) {
                        if (PieSegments.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // finally, insert this tag at the original position
                    getSdl().getChildren().add(pos, pieSegments.getSdl());
                }

                public ChartLegend getChartLegend() {
                    for (SDLTag child : getSdl().getChildren()) {
                        if (ChartLegend.matchTagName(child.getName()))
                            return ChartLegend.attach(child);
                    }
                    return null;
                }

                public void setChartLegend(ChartLegend chartLegend) {
                    // first, remove any existing 'chartLegend' tags
                    int pos = getSdl().getChildren().size();
                    // Same backwards removal as for 'segments'. Passing null only removes, leaving
                    // the chart without a legend.
                    for (int i = pos - 1; i >= 0; --i) {
                        if (ChartLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // finally, insert this tag at the original position
                    if (chartLegend != null)
                        getSdl().getChildren().add(pos, chartLegend.getSdl());
                }

                /**
                 * Reads the first 'show-values' child and its first value, relying on validation
                 * requiring exactly one boolean there. null means the tag is absent.
                 */
                public Boolean getShowValues() {
                    for (SDLTag child : getSdl().getChildren()) {
                        if (child.getName().equals("show-values"))
                            return child.getValues().get(0).getBooleanValue();
                    }
                    return null;
                }

                public void setShowValues(Boolean showValues) {
                    // first, remove any existing 'showValues' tags
                    int pos = getSdl().getChildren().size();
                    // null removes every 'show-values' child. Any other value is written as a new
                    // tag holding one boolean, placed where the first old tag stood.
                    for (int i = pos - 1; i >= 0; --i) {
                        if (getSdl().getChildren().get(i).getName().equals("show-values")) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // finally, insert this tag at the original position
                    if (showValues != null) {
                        SDLValue v = SDLValue.of(showValues.booleanValue());
                        // The new tag takes the origin of the value it holds.
                        SDLGen c = new SDLGen(v.getOrigin(), "show-values");
                        c.addValue(v);
                        getSdl().getChildren().add(pos, c.get());
                    }
                }

            protected PieChart(SDLTag sdl) { super(sdl); }
        }

        public static abstract class ChartType extends TagBase {
            protected ChartType(Origin origin) { super(origin); }

            /**
             * Attach a new instance of the tag object to an SDL tag.
             */
            public static ChartType attach(SDLTag sdl) {
                // Dispatches on the tag name so callers get the concrete chart class. A new chart
                // kind must be added here, in matchTagName and in the list in the error message
                // together.
                if (LinearChart.matchTagName(sdl.getName()))
                    return LinearChart.attach(sdl);
                if (PieChart.matchTagName(sdl.getName()))
                    return PieChart.attach(sdl);
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'linear', 'pie'");
            }

            /**
             * Goes through the dispatching attach, so a clone has the concrete class matching its
             * tag name, and an unknown name throws here.
             */
            @Override public ChartType clone() { return ChartType.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("linear"))
                    return true;
                if (name.equals("pie"))
                    return true;
                return false;
            }
            @Override
            public boolean tryValidate(TagLogger logger) {
                // Base check that accepts everything. Subclasses start from this result and add
                // their own rules.
                return true;
            }

            protected ChartType(SDLTag sdl) { super(sdl); }
        }

        /**
         * Pass parameter
         */
        public static class PassParameter extends TagBase {
            public static final String TAG_NAME = "pass-parameter";

                /** Constructs a new SDL tag from its grammar components. */
                public PassParameter(String name) {
                    this(Origin.empty(), name);
                }

                /** Constructs a new SDL tag from its grammar components. */
                public PassParameter(Origin origin, String name) {
                    super(origin);
                    SDLGen c = new SDLGen(this.getSdl());
                    c.setName(TAG_NAME);
                    c.addValue(SDLValue.of(name));
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static PassParameter attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new PassParameter(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public PassParameter clone() { return PassParameter.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("pass-parameter"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = true;
                // A missing name value is an error, as is a first value that is not a string.
                // Extra values are reported separately below.
                if (getSdl().getValues().size() > 0)
                {
                    SDLValue firstValue = getSdl().getValues().get(0);
                    if (firstValue.getType() != SDLValueType.SDL_STRING) {
                        logger.error(firstValue.getOrigin(), "Invalid type for 'name' value, expected string but got " + firstValue.getType());
                        result = false;
                    }
                }
                else
                {
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                    result = false;
                }
                if (getSdl().getName().equals("pass-parameter"))
                {
                    if (getSdl().getValues().size() > 1)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag pass-parameter: attribute(s) ignored
                if (getSdl().getName().equals("pass-parameter"))
                {
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag pass-parameter: child 'value' tags
                for (SDLTag child : getSdl().getChildren()) {
                    // Only 'value' children are validated here. Their number is not limited, and
                    // zero is allowed.
                    if (ParameterValue.matchTagName(child.getName()))
                        result = ParameterValue.attach(child).tryValidate(logger) && result;
                }
                // tag pass-parameter: optional child 'all-values' tag
                {
                    int count = 0;
                    for (SDLTag child : getSdl().getChildren()) {
                        if (child.getName().equals("all-values"))
                        {
                            // 'all-values' is a bare flag: any value or child on it is an error,
                            // and only its presence matters.
                            if (child.getValues().size() > 0)
                            {
                                logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                                result = false;
                            }
                            if (child.getChildren().size() > 0)
                            {
                                logger.error(child.getOrigin(), "Too many children for '" + child.getName() + "' tag");
                                result = false;
                            }
                            if (count++ != 0)
                                logger.warning(child.getOrigin(), "Duplicate 'all-values' tag");
                        }
                    }
                }
                // tag pass-parameter: child(ren) ignored
                if (getSdl().getName().equals("pass-parameter"))
                {
                    for (SDLTag child : getSdl().getChildren()) {
                        String tagName = child.getName();
                        if (tagName.equals("value"))
                            continue;
                        if (tagName.equals("all-values"))
                            continue;
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

                /**
                 * Returns the name property.
                 */
                public String getName() {
                    // Relies on the name value at index 0, which the constructors always add and
                    // validation requires to be a string.
                    return getSdl().getValues().get(0).getStringValue();
                }

                /**
                 * Sets the name property.
                 */
                public void setName(String name) {
                    // Replaces rather than adds, so at least one value must already be present.
                    getSdl().getValues().set(0, SDLValue.of(name));
                }

                public List<ParameterValue> getParameterValues() {
                    List<ParameterValue> result = new ArrayList<ParameterValue>();
                    for (SDLTag child : getSdl().getChildren()) {
                        if (ParameterValue.matchTagName(child.getName()))
                            result.add(ParameterValue.attach(child));
                    }
                    return result;
                }

                public void setParameterValues(List<ParameterValue> parameterValues) {
                    // Same backwards removal as the single-tag setters. The new tags then go in
                    // list order from the position of the first old 'value' tag, with pos++
                    // keeping them consecutive. An empty list only removes. With no existing
                    // 'value' tags, the new ones are appended at the end.
                    int pos = getSdl().getChildren().size();
                    // first, remove existing tags
                    for (int i = pos - 1; i >= 0; --i) {
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // then, insert new tags
                    for (ParameterValue ti : parameterValues)
                        getSdl().getChildren().add(pos++, ti.getSdl());
                }

                public void parameterValuesRemove(int index) {
                    // index counts 'value' children only, skipping 'all-values' and any other tag.
                    // An index at or past their count, or a negative one, reaches the throw below.
                    for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                            if (index == 0) {
                                getSdl().getChildren().remove(i);
                                return;
                            }
                            --index;
                        }
                    }
                    throw new SpectreInternalError("index out of bounds");
                }

                public void parameterValuesSet(int index, ParameterValue parameterValue) {
                    // Same index rule as parameterValuesRemove. The tag replaces the indexed
                    // 'value' child in place, keeping its position among the other children.
                    for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                            if (index == 0) {
                                getSdl().getChildren().set(i, parameterValue.getSdl());
                                return;
                            }
                            --index;
                        }
                    }
                    throw new SpectreInternalError("index out of bounds");
                }

                public void parameterValuesInsert(int index, ParameterValue parameterValue) {
                    // Insertion counts only 'value' children. pos tracks the last 'value' child
                    // seen, so an index equal to their count appends right after the last one.
                    // With none present, the tag goes at the very end. For children [all-values,
                    // value A, value B], index 1 inserts at 2 (before B) and index 2 inserts at 3
                    // (after B). Index 3, or any negative index, throws.
                    int pos = getSdl().getChildren().size() - 1;
                    for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                            if (index == 0) {
                                getSdl().getChildren().add(i, parameterValue.getSdl());
                                return;
                            }
                            pos = i;
                            --index;
                        }
                    }
                    // Getting here with index 0 means the index equalled the number of 'value'
                    // children, so the tag is added after the last one.
                    if (index != 0)
                        throw new SpectreInternalError("index out of bounds");
                    getSdl().getChildren().add(pos + 1, parameterValue.getSdl());
                }

                public void parameterValuesAppend(ParameterValue parameterValue) {
                    // The tag goes right after the last existing 'value' child so the 'value' tags
                    // stay together. If there are none, pos stays at size - 1 and the tag is
                    // appended at the end. For [value A, all-values], the new tag lands at 1,
                    // between A and all-values.
                    int pos = getSdl().getChildren().size() - 1;
                    for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                        // Walks the children from the end, so the first match is the last 'value'
                        // child.
                        if (ParameterValue.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                            pos = getSdl().getChildren().size() - 1 - i;
                            break;
                        }
                    }
                    getSdl().getChildren().add(pos + 1, parameterValue.getSdl());
                }

                public void parameterValuesAppend(String parameterValue) { parameterValuesAppend(new ParameterValue(parameterValue)); }

                /**
                 * True as soon as any 'all-values' child exists, whatever it contains.
                 */
                public boolean getAllValues() {
                    for (SDLTag child : getSdl().getChildren()) {
                        if (child.getName().equals("all-values"))
                            return true;
                    }
                    return false;
                }

                /**
                 * false removes every 'all-values' child. true leaves exactly one empty one where
                 * the first old tag stood, or at the end if there was none.
                 */
                public void setAllValues(boolean allValues) {
                    // first, remove any existing 'allValues' tags
                    int pos = getSdl().getChildren().size();
                    for (int i = pos - 1; i >= 0; --i) {
                        if (getSdl().getChildren().get(i).getName().equals("all-values")) {
                            getSdl().getChildren().remove(i);
                            pos = i;
                        }
                    }
                    // finally, insert this tag at the original position
                    if (allValues)
                        getSdl().getChildren().add(pos, new SDLTag("all-values"));
                }

            protected PassParameter(SDLTag sdl) { super(sdl); }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Instructions
        ///////////////////////////////////////////////////////////////////////////

        public static abstract class PieChartLeafInstruction extends LeafInstruction {
            protected PieChartLeafInstruction(Origin origin, String label) {
                super(origin, label);
            }

            /** Attach a new instance of the tag object to an SDL tag. */
            public static PieChartLeafInstruction attach(SDLTag sdl) {
                // Only 'segment' is accepted as a pie leaf, so this and matchTagName must change
                // together when a kind is added.
                if (SpringboardGrammar.PieSegmentInstruction.matchTagName(sdl.getName()))
                    return SpringboardGrammar.PieSegmentInstruction.attach(sdl);
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'segment'");
            }

            @Override public PieChartLeafInstruction clone() { return PieChartLeafInstruction.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("segment"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                return result;
            }

            protected PieChartLeafInstruction(SDLTag sdl) { super(sdl); }
        }

        /**
         * Segment
         */
        public static class PieSegmentInstruction extends PieChartLeafInstruction {
            public static final String TAG_NAME = "segment";

                /** Constructs a new SDL tag from its grammar components. */
                public PieSegmentInstruction(String label) {
                    this(Origin.empty(), label);
                }

                /** Constructs a new SDL tag from its grammar components. */
                public PieSegmentInstruction(Origin origin, String label) {
                    super(origin, label);
                    new SDLGen(this.getSdl()).setName(TAG_NAME);
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static PieSegmentInstruction attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new PieSegmentInstruction(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public PieSegmentInstruction clone() { return PieSegmentInstruction.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("segment"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                if (getSdl().getName().equals("segment"))
                {
                    // A segment may carry zero or one value, and more is an error.
                    if (getSdl().getValues().size() > 1)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag segment: attribute(s) ignored
                if (getSdl().getName().equals("segment"))
                {
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag segment: child(ren) ignored
                if (getSdl().getName().equals("segment"))
                {
                    // Only child names are checked here. The listed ones are accepted without this
                    // method looking at their content.
                    for (SDLTag child : getSdl().getChildren()) {
                        String tagName = child.getName();
                        if (tagName.equals("parameters"))
                            continue;
                        if (tagName.equals("data"))
                            continue;
                        if (tagName.equals("style"))
                            continue;
                        if (tagName.equals("role"))
                            continue;
                        if (tagName.equals("label"))
                            continue;
                        if (tagName.equals("except"))
                            continue;
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

            protected PieSegmentInstruction(SDLTag sdl) { super(sdl); }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Collections
        ///////////////////////////////////////////////////////////////////////////

        /**
         * Segments
         */
        public static class PieSegments extends Instructions {
            public static final String TAG_NAME = "segments";

                /** Constructs a new SDL tag from its grammar components. */
                public PieSegments() {
                    this(Origin.empty());
                }

                /** Constructs a new SDL tag from its grammar components. */
                public PieSegments(Origin origin) {
                    super(origin);
                    new SDLGen(this.getSdl()).setName(TAG_NAME);
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static PieSegments attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new PieSegments(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public PieSegments clone() { return PieSegments.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("segments"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                if (getSdl().getName().equals("segments"))
                {
                    if (getSdl().getValues().size() > 0)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag segments: attribute(s) ignored
                if (getSdl().getName().equals("segments"))
                {
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag segments: child(ren) ignored
                if (getSdl().getName().equals("segments"))
                {
                    // Same name-only check as for 'segment': anything outside the listed names
                    // warns but does not fail.
                    for (SDLTag child : getSdl().getChildren()) {
                        String tagName = child.getName();
                        if (tagName.equals("if"))
                            continue;
                        if (tagName.equals("dive"))
                            continue;
                        if (tagName.equals("group"))
                            continue;
                        if (tagName.equals("category"))
                            continue;
                        if (tagName.equals("variable"))
                            continue;
                        if (tagName.equals("measures"))
                            continue;
                        if (tagName.equals("segment"))
                            continue;
                        if (tagName.equals("cell"))
                            continue;
                        if (tagName.equals("column"))
                            continue;
                        if (tagName.equals("row"))
                            continue;
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

            protected PieSegments(SDLTag sdl) { super(sdl); }
        }

        /**
         * Qualitative color 1
         */
        public static class QualitativeColor1Attribute extends StringAttribute {
            public static final String TAG_NAME = "qualitative-color-1";

                /** Constructs a new SDL tag from its grammar components. */
                public QualitativeColor1Attribute(String value) {
                    this(Origin.empty(), value);
                }

                /** Constructs a new SDL tag from its grammar components. */
                public QualitativeColor1Attribute(Origin origin, String value) {
                    super(origin, value);
                    new SDLGen(this.getSdl()).setName(TAG_NAME);
                }

            /** Attaches to an existing SDL tag which must match the grammar (else an exception is thrown). */
            public static QualitativeColor1Attribute attach(SDLTag sdl) {
                if (sdl.getName().equals(TAG_NAME))
                    return new QualitativeColor1Attribute(sdl);
                else
                    throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            @Override public QualitativeColor1Attribute clone() { return QualitativeColor1Attribute.attach(new SDLTag(getSdl())); }

            public static boolean matchTagName(String name) {
                if (name.equals("qualitative-color-1"))
                    return true;
                return false;
            }

            @Override
            public boolean tryValidate(TagLogger logger) {
                boolean result = super.tryValidate(logger);
                if (getSdl().getName().equals("qualitative-color-1"))
                {
                    // The colour takes at most one value, and more fail validation.
                    if (getSdl().getValues().size() > 1)
                    {
                        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                        result = false;
                    }
                }
                // tag qualitative-color-1: attribute(s) ignored
                if (getSdl().getName().equals("qualitative-color-1"))
                {
                    for (SDLAttribute attr : getSdl().getAttributes())
                    {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                // tag qualitative-color-1: child(ren) ignored
                if (getSdl().getName().equals("qualitative-color-1"))
                {
                    // This tag takes no children, so every child warns.
                    for (SDLTag child : getSdl().getChildren()) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
                return result;
            }

            protected QualitativeColor1Attribute(SDLTag sdl) { super(sdl); }
        }
}
