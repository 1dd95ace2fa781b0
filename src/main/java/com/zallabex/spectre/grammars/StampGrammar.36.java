package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag by name. Validation logs problems to a TagLogger and returns
 * false instead of throwing. Only attach throws, on a wrong tag name.
 */
public class StampGrammar {
    public static class NumItemsInteger extends Flag {
        public static final String TAG_NAME = "num-items";

        public NumItemsInteger(final SDLValue numItems) {
            this(Origin.empty(), numItems);
        }

        public NumItemsInteger(final Origin origin, final SDLValue numItems) {
            super(origin);

            // SDLGen writes the name and value into the tag held by the base class, so the new
            // object carries a tag named TAG_NAME with one value.
            final SDLGen sdl = new SDLGen(super.getSdl());
            sdl.setName(TAG_NAME);

            sdl.addValue(numItems);
        }

        /**
         * Wraps an existing tag only if its name equals TAG_NAME exactly (case-sensitive).
         * Otherwise SDLError is thrown with the tag's origin.
         */
        public static NumItemsInteger attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new NumItemsInteger(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * Builds a new SDLTag from this one and re-attaches it, so the result is the same subtype.
         */
        @Override
        public NumItemsInteger clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        /**
         * A null name throws NullPointerException, since equals is called on it.
         */
        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // Flag subclasses chain to the inherited checks first. An earlier failure keeps
            // isValid false whatever the checks below find.
            boolean isValid = super.tryValidate(logger);

            // validate expected positional values
            if (!(super.getSdl().getValues().size() > 0)) {
                isValid = false;
                logger.error(super.getOrigin(), "Not enough values for '" + super.getSdl().getName() + "'");
            }

            // validate unexpected positional values
            if (super.getSdl().getName().equals(TAG_NAME) && (super.getSdl().getValues().size() > 1)) {
                isValid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }

            // unexpected attributes other than "if"
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : super.getSdl().getAttributes()) {
                    if (attr.getName().equals("if")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            // unexpected children
            if (super.getSdl().getName().equals(TAG_NAME)) {
                // Children are not allowed, but they only produce warnings.
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        /**
         * Expects at least one value; an empty tag is the case tryValidate reports as an error.
         * With a context, the raw value is passed through context.apply; with null, it is returned
         * as stored.
         */
        public SDLValue getNumItems(final ParameterContext context) {
            if (context != null) {
                return context.apply(super.getSdl().getValues().get(0));
            }
            return super.getSdl().getValues().get(0);
        }

        public SDLValue getNumItems() {
            return getNumItems(null);
        }

        /**
         * Replaces the first value in place, so the tag must already hold one value. This does not
         * append.
         */
        public void setNumItems(final SDLValue numItems) {
            super.getSdl().getValues().set(0, numItems);
        }

        protected NumItemsInteger(final SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NumericColumnWidthInteger extends TagBase {
        public static final String TAG_NAME = "numeric-column-width";

        public NumericColumnWidthInteger(final SDLValue width) {
            this(Origin.empty(), width);
        }

        public NumericColumnWidthInteger(final Origin origin, final SDLValue width) {
            super(origin);

            final SDLGen sdl = new SDLGen(super.getSdl());
            sdl.setName(TAG_NAME);

            sdl.addValue(width);
        }

        public static NumericColumnWidthInteger attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new NumericColumnWidthInteger(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public NumericColumnWidthInteger clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // This type extends TagBase and does not call the inherited tryValidate, so validation
            // starts from true.
            boolean isValid = true;

            // validate expected positional values
            if (!(super.getSdl().getValues().size() > 0)) {
                isValid = false;
                logger.error(super.getOrigin(), "Not enough values for '" + super.getSdl().getName() + "'");
            }

            // validate unexpected positional values
            if (super.getSdl().getName().equals(TAG_NAME) && (super.getSdl().getValues().size() > 1)) {
                isValid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }

            // unexpected attributes
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : super.getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            // unexpected children
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        public SDLValue getWidth(final ParameterContext context) {
            if (context != null) {
                return context.apply(super.getSdl().getValues().get(0));
            }
            return super.getSdl().getValues().get(0);
        }

        public SDLValue getWidth() {
            return getWidth(null);
        }

        public void setWidth(final SDLValue width) {
            super.getSdl().getValues().set(0, width);
        }

        protected NumericColumnWidthInteger(final SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NeedleType extends TagBase {
        public static final String TAG_NAME = "needle-type";

        public NeedleType(final String needleType) {
            this(Origin.empty(), needleType);
        }

        public NeedleType(final Origin origin, final String needleType) {
            super(origin);

            final SDLGen sdl = new SDLGen(super.getSdl());
            sdl.setName(TAG_NAME);

            sdl.addValue(SDLValue.of(needleType));
        }

        public static NeedleType attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new NeedleType(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public NeedleType clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean isValid = true;

            // validate expected positional values
            if (super.getSdl().getValues().size() > 0) {
                final SDLValue value = super.getSdl().getValues().get(0);

                // validate expected positional value type
                if (value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected string but got " + value.getType());
                }
            } else {
                isValid = false;
                logger.error(super.getOrigin(), "Not enough values for '" + super.getSdl().getName() + "'");
            }

            // validate unexpected positional values
            if (super.getSdl().getName().equals(TAG_NAME) && (super.getSdl().getValues().size() > 1)) {
                isValid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }

            // unexpected attributes
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : super.getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            // unexpected children
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        /**
         * With a context, the string goes through context.apply along with the value's origin.
         * Callers should validate first so the first value is a string.
         */
        public String getNeedleType(final ParameterContext context) {
            if (context != null) {
                return context.apply(super.getSdl().getValues().get(0).getOrigin(), super.getSdl().getValues().get(0).getStringValue());
            }
            return super.getSdl().getValues().get(0).getStringValue();
        }

        public String getNeedleType() {
            return getNeedleType(null);
        }

        /**
         * Wraps the string as an SDLValue and overwrites the first value, which must already
         * exist.
         */
        public void setNeedleType(final String needleType) {
            super.getSdl().getValues().set(0, SDLValue.of(needleType));
        }

        protected NeedleType(final SDLTag sdl) {
            super(sdl);
        }
    }

    public static class MultivalFlag extends ValueOptionsFlag {
        public static final String TAG_NAME = "multivalue";

        public MultivalFlag() {
            this(Origin.empty());
        }

        public MultivalFlag(final Origin origin) {
            super(origin);

            final SDLGen sdl = new SDLGen(super.getSdl());
            sdl.setName(TAG_NAME);
        }

        public static MultivalFlag attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new MultivalFlag(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public MultivalFlag clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // No value is expected: any positional value at all is an error.
            boolean isValid = super.tryValidate(logger);

            // unexpected positional values
            if (super.getSdl().getName().equals(TAG_NAME) && (super.getSdl().getValues().size() > 0)) {
                isValid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }

            // unexpected attributes other than "if"
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : super.getSdl().getAttributes()) {
                    if (attr.getName().equals("if")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            // unexpected children
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        protected MultivalFlag(final SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NavigableFlag extends Flag {
        public static final String TAG_NAME = "navigable";

        public NavigableFlag() {
            this(Origin.empty());
        }

        public NavigableFlag(final Origin origin) {
            super(origin);

            final SDLGen sdl = new SDLGen(super.getSdl());
            sdl.setName(TAG_NAME);
        }

        public static NavigableFlag attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new NavigableFlag(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public NavigableFlag clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // Same rules as MultivalFlag: zero values, "if" allowed, other attributes and all
            // children only warn.
            boolean isValid = super.tryValidate(logger);

            // unexpected positional values
            if (super.getSdl().getName().equals(TAG_NAME) && (super.getSdl().getValues().size() > 0)) {
                isValid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }

            // unexpected attributes other than "if"
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : super.getSdl().getAttributes()) {
                    if (attr.getName().equals("if")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            // unexpected children
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        protected NavigableFlag(final SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NumMeasuresInteger extends Flag {
        public static final String TAG_NAME = "num-measures";

        public NumMeasuresInteger(final SDLValue numberOfMeasures) {
            this(Origin.empty(), numberOfMeasures);
        }

        public NumMeasuresInteger(final Origin origin, final SDLValue numberOfMeasures) {
            super(origin);

            final SDLGen sdl = new SDLGen(super.getSdl());
            sdl.setName(TAG_NAME);

            sdl.addValue(numberOfMeasures);
        }

        public static NumMeasuresInteger attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new NumMeasuresInteger(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public NumMeasuresInteger clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // Same value rules as NumItemsInteger: exactly one value, with its type left
            // unchecked.
            boolean isValid = super.tryValidate(logger);

            // validate expected positional values
            if (!(super.getSdl().getValues().size() > 0)) {
                isValid = false;
                logger.error(super.getOrigin(), "Not enough values for '" + super.getSdl().getName() + "'");
            }

            // validate unexpected positional values
            if (super.getSdl().getName().equals(TAG_NAME) && (super.getSdl().getValues().size() > 1)) {
                isValid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }

            // unexpected attributes other than "if"
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : super.getSdl().getAttributes()) {
                    if (attr.getName().equals("if")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            // unexpected children
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        /**
         * Reads the first value the same way as getNumItems, with the same precondition that a
         * value exists.
         */
        public SDLValue getNumberOfMeasures(final ParameterContext context) {
            if (context != null) {
                return context.apply(super.getSdl().getValues().get(0));
            }
            return super.getSdl().getValues().get(0);
        }

        public SDLValue getNumberOfMeasures() {
            return getNumberOfMeasures(null);
        }

        public void setNumberOfMeasures(final SDLValue numberOfMeasures) {
            super.getSdl().getValues().set(0, numberOfMeasures);
        }

        protected NumMeasuresInteger(final SDLTag sdl) {
            super(sdl);
        }
    }

    public abstract static class NoDownloadClickAction extends ClickAction {
        protected NoDownloadClickAction(final Origin origin) {
            super(origin);
        }

        /**
         * Tries each subtype's matchTagName in turn and hands the tag to the first one that
         * accepts it. A name neither accepts raises SDLError rather than returning null.
         */
        public static NoDownloadClickAction attach(final SDLTag sdl) {
            if (NoDownloadClickActionIncludeTotals.matchTagName(sdl.getName())) {
                return NoDownloadClickActionIncludeTotals.attach(sdl);
            }

            if (PortalPageClickAction.matchTagName(sdl.getName())) {
                return PortalPageClickAction.attach(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'analysis', 'crosslink', 'portal-page'");
        }

        @Override
        public NoDownloadClickAction clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        /**
         * Lists the names this abstract type answers to. Keep it in step with the subtypes tried
         * in attach and with the error message there.
         */
        public static boolean matchTagName(final String name) {
            if (name.equals("analysis")) {
                return true;
            }

            if (name.equals("crosslink")) {
                return true;
            }

            if (name.equals("portal-page")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            return super.tryValidate(logger);
        }

        protected NoDownloadClickAction(final SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Base for click actions that may carry an include-totals child. Only 'crosslink' is accepted
     * by attach and matchTagName.
     */
    public abstract static class NoDownloadClickActionIncludeTotals extends NoDownloadClickAction {
        protected NoDownloadClickActionIncludeTotals(final Origin origin) {
            super(origin);
        }

        public static NoDownloadClickActionIncludeTotals attach(final SDLTag sdl) {
            if (CrosslinkClickAction.matchTagName(sdl.getName())) {
                return CrosslinkClickAction.attach(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'crosslink'");
        }

        @Override
        public NoDownloadClickActionIncludeTotals clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        public static boolean matchTagName(final String name) {
            if (name.equals("crosslink")) {
                return true;
            }

            return false;
        }

        /**
         * Adds include-totals checks on top of the inherited validation. Every include-totals
         * child is checked, not just the first.
         */
        @Override
        public boolean tryValidate(final TagLogger logger) {
            boolean isValid = super.tryValidate(logger);

            // validate each include-totals child tag
            {
                boolean hasIncludeTotals = false;
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    // validate uniqueness of include-totals tag
                    if (IncludeTotalsFlag.matchTagName(tag.getName())) {
                        final IncludeTotalsFlag tagParsed = IncludeTotalsFlag.attach(tag);

                        // The child is validated before the && so its errors are always logged,
                        // even when isValid is already false. Swapping the operands would
                        // short-circuit and hide them.
                        isValid = tagParsed.tryValidate(logger) && isValid;

                        // A duplicate is only a warning and does not make the result invalid.
                        // getIncludeTotals reads the first such child and ignores the rest.
                        if (hasIncludeTotals) {
                            logger.warning(tag.getOrigin(), "Duplicate 'include-totals' tag");
                        }

                        hasIncludeTotals = true;
                    }
                }
            }

            return isValid;
        }

        /**
         * Returns the first include-totals child wrapped as a flag, or null when there is none.
         */
        public IncludeTotalsFlag getIncludeTotals() {
            for (final SDLTag tag : super.getSdl().getChildren()) {
                if (IncludeTotalsFlag.matchTagName(tag.getName())) {
                    return IncludeTotalsFlag.attach(tag);
                }
            }

            return null;
        }

        /**
         * Replaces every include-totals child with at most one. The new tag goes where the first
         * old one was, so the order of the other children is kept. Passing null removes all of
         * them and adds nothing.
         */
        public void setIncludeTotals(final IncludeTotalsFlag includeTotals) {
            // If no include-totals child exists, index stays at the child count, so a new one is
            // appended at the end.
            int index = super.getSdl().getChildren().size();

            // remove existing include-totals children, remembering the lowest removed position
            if (index > 0) {
                // Walking from the end keeps removal from shifting the indices still to be
                // visited. A forward loop would skip the child that slides into a removed slot.
                for (int i = index - 1; i >= 0; --i) {
                    if (IncludeTotalsFlag.matchTagName(super.getSdl().getChildren().get(i).getName())) {
                        super.getSdl().getChildren().remove(i);
                        // Because the loop runs downward, index ends up holding the lowest
                        // position that held an include-totals child. For children [a,
                        // include-totals, b, include-totals], both are removed and index ends at
                        // 1.
                        index = i;
                    }
                }
            }

            // add new child at that position, if necessary
            if (includeTotals != null) {
                // Inserting at index is in range: it is either the child count or a position freed
                // by the removals above.
                super.getSdl().getChildren().add(index, includeTotals.getSdl());
            }
        }

        protected NoDownloadClickActionIncludeTotals(final SDLTag sdl) {
            super(sdl);
        }
    }

    public abstract static class NonComparisonTimeSeries extends TimeSeries {
        protected NonComparisonTimeSeries(final Origin origin) {
            super(origin);
        }

        /**
         * AdvTimeSeries is tried before BasicTimeSeries, so a name both accepted would go to
         * AdvTimeSeries.
         */
        public static NonComparisonTimeSeries attach(final SDLTag sdl) {
            if (AdvTimeSeries.matchTagName(sdl.getName())) {
                return AdvTimeSeries.attach(sdl);
            }

            if (BasicTimeSeries.matchTagName(sdl.getName())) {
                return BasicTimeSeries.attach(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'absolute-time-series', 'relative-time-series', 'to-date-time-series', 'time-series'");
        }

        @Override
        public NonComparisonTimeSeries clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        /**
         * The four names here match those in the attach error message. Keep the two lists in step
         * when adding a series type.
         */
        public static boolean matchTagName(final String name) {
            if (name.equals("absolute-time-series")) {
                return true;
            }

            if (name.equals("relative-time-series")) {
                return true;
            }

            if (name.equals("to-date-time-series")) {
                return true;
            }

            if (name.equals("time-series")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            return super.tryValidate(logger);
        }

        protected NonComparisonTimeSeries(final SDLTag sdl) {
            super(sdl);
        }
    }

    public static class NovalueFlag extends ValueOptionsFlag {
        public static final String TAG_NAME = "no-value";

        public NovalueFlag() {
            this(Origin.empty());
        }

        public NovalueFlag(final Origin origin) {
            super(origin);

            final SDLGen sdl = new SDLGen(super.getSdl());
            sdl.setName(TAG_NAME);
        }

        public static NovalueFlag attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new NovalueFlag(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public NovalueFlag clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // Any positional value is an error; the tag is meant to be bare.
            boolean isValid = super.tryValidate(logger);

            // unexpected positioned values
            if (super.getSdl().getName().equals(TAG_NAME) && (super.getSdl().getValues().size() > 0)) {
                isValid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }

            // unexpected attributes other than "if"
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : super.getSdl().getAttributes()) {
                    if (attr.getName().equals("if")) {
                        continue;
                    }

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            // unexpected children
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        protected NovalueFlag(final SDLTag sdl) {
            super(sdl);
        }
    }

    public static class Neutral extends TagBase {
        public static final String TAG_NAME = "neutral";

        public Neutral() {
            this(Origin.empty());
        }

        public Neutral(final Origin origin) {
            super(origin);

            final SDLGen sdl = new SDLGen(super.getSdl());
            sdl.setName(TAG_NAME);
        }

        public static Neutral attach(final SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new Neutral(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Neutral clone() {
            final SDLTag sdl = new SDLTag(super.getSdl());
            return attach(sdl);
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(final TagLogger logger) {
            // Starts from true, since this TagBase type skips the inherited checks. Any value is
            // an error, and every attribute, including "if", only warns.
            boolean isValid = true;

            // unexpected positional values
            if (super.getSdl().getName().equals(TAG_NAME) && (super.getSdl().getValues().size() > 0)) {
                isValid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }

            // unexpected attributes
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLAttribute attr : super.getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            // unexpected children
            if (super.getSdl().getName().equals(TAG_NAME)) {
                for (final SDLTag tag : super.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + super.getSdl().getName() + "'");
                }
            }

            return isValid;
        }

        protected Neutral(final SDLTag sdl) {
            super(sdl);
        }
    }
}
