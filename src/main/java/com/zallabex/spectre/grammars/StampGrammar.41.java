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

public class StampGrammar {

    /**
     * Mark that hides all the quickview from the flex
     * <p>
     *     Created from {@code hide-all-quickviews} tag.
     */
    public static class QvHideAllQuickviews extends Flag {
        /**
         * attach wraps an existing tag without copying it, so changes through the wrapper edit
         * that tag. It throws SDLError when the name differs.
         */
        public static QvHideAllQuickviews attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new QvHideAllQuickviews(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public QvHideAllQuickviews clone() {
            // This goes through attach, so the copy is held to the same tag-name check.
            return attach(new SDLTag(getSdl()));
        }
    
        public QvHideAllQuickviews() {
            this(Origin.empty());
        }

        /**
         * This builds a fresh tag for use in code. The single-argument constructor passes
         * Origin.empty(), since the tag has no source position.
         */
        public QvHideAllQuickviews(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static final String TAG_NAME = "hide-all-quickviews";
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        protected QvHideAllQuickviews(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean error = super.tryValidate(logger);
            if (getSdl().getName().equals("hide-all-quickviews") && getSdl().getValues().size() > 0) {
                error = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // This flag takes no values or children, and "if" is the only attribute accepted
            // without a warning.
            if (getSdl().getName().equals("hide-all-quickviews")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("if"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("hide-all-quickviews")) {
                for (SDLTag ch : getSdl().getChildren()) {
                    logger.warning(ch.getOrigin(), "Unexpected tag '" + ch.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return error;
        }
    } // QvHideAllQuickviews

    /**
     * Default selection: last value
     * <p>
     *     Created from {@code last} tag.
     */
    public static class QvDefaultSelectionLastValueFlag extends Flag {
        public static QvDefaultSelectionLastValueFlag attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new QvDefaultSelectionLastValueFlag(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public QvDefaultSelectionLastValueFlag clone() {
            return attach(new SDLTag(getSdl()));
        }
    
        public QvDefaultSelectionLastValueFlag() {
            this(Origin.empty());
        }

        public QvDefaultSelectionLastValueFlag(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static final String TAG_NAME = "last";
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        protected QvDefaultSelectionLastValueFlag(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean error = super.tryValidate(logger);
            if (getSdl().getName().equals("last") && getSdl().getValues().size() > 0) {
                error = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // As with the other flags, only the "if" attribute is accepted silently.
            if (getSdl().getName().equals("last")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("if"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("last")) {
                for (SDLTag ch : getSdl().getChildren()) {
                    logger.warning(ch.getOrigin(), "Unexpected tag '" + ch.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return error;
        }
    } // QvDefaultSelectionLastValueFlag

    /**
     * Default selection: offset
     * <p>
     *     Created from {@code offset} tag.
     */
    public static class QvDefaultSelectionOffset extends TagBase {
        public static QvDefaultSelectionOffset attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new QvDefaultSelectionOffset(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public QvDefaultSelectionOffset clone() {
            return attach(new SDLTag(getSdl()));
        }
    
        public QvDefaultSelectionOffset(long x) {
            this(Origin.empty(), x);
        }

        /**
         * The offset is stored as value 0, which getOffset and setOffset rely on.
         */
        public QvDefaultSelectionOffset(Origin origin, long x) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(x));
        }

        public static final String TAG_NAME = "offset";
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        protected QvDefaultSelectionOffset(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean error = true;
            // Validating integer value 0
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    error = false;
                    logger.error(value.getOrigin(), "Invalid type for 'offset' value, expected integer but got " + value.getType());
                }
            } else {
                error = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("offset") && getSdl().getValues().size() > 1) {
                error = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("offset")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("offset")) {
                for (SDLTag ch : getSdl().getChildren()) {
                    logger.warning(ch.getOrigin(), "Unexpected tag '" + ch.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return error;
        }

        /**
         * This assumes validation passed. With no values, the List.get(0) call throws
         * IndexOutOfBoundsException.
         */
        public long getOffset() {
            return getSdl().getValues().get(0).getIntegerValue();
        }

        /**
         * set(0, ...) replaces an existing value and cannot add one. The public constructors
         * always add it, but an attached tag without a value throws.
         */
        public void setOffset(long value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
    } // QvDefaultSelectionOffset

    /**
     * Default selection: list of values
     * <p>
     *     Created from {@code values} tag.
     */
    public static class QvDefaultSelectionValuesStringList extends TagBase {
        public static QvDefaultSelectionValuesStringList attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new QvDefaultSelectionValuesStringList(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public QvDefaultSelectionValuesStringList clone() {
            return attach(new SDLTag(getSdl()));
        }
    
        public QvDefaultSelectionValuesStringList() {
            this(Origin.empty());
        }

        public QvDefaultSelectionValuesStringList(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static final String TAG_NAME = "values";
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        protected QvDefaultSelectionValuesStringList(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean error = true;
            if (getSdl().getName().equals("values") && getSdl().getValues().size() > 0) {
                error = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("values")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Non-value children are skipped here and only warned about in the loop below.
            for (SDLTag t : getSdl().getChildren()) {
                String name = t.getName();
                if (QvDefaultValue.matchTagName(name)) {
                    QvDefaultValue ch;
                    ch = QvDefaultValue.attach(t);
                    // The child is validated before the && so that its messages are always logged,
                    // even after an earlier error has already made the result false.
                    error = ch.tryValidate(logger) && error;
                }
            }
            if (getSdl().getName().equals("values")) {
                for (SDLTag ch : getSdl().getChildren()) {
                    if (ch.getName().equals("value"))
                        continue;
                    logger.warning(ch.getOrigin(), "Unexpected tag '" + ch.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return error;
        }

        /**
         * A fresh list of wrappers is built on every call. Adding to or removing from it does not
         * change the tag; use setValues or the values* methods for that.
         */
        public List<QvDefaultValue> getValues() {
            List<QvDefaultValue> result = new ArrayList<>();
            for (SDLTag t : getSdl().getChildren()) {
                String name = t.getName();
                if (QvDefaultValue.matchTagName(name))
                    result.add(QvDefaultValue.attach(t));
            }
            return result;
        }

        /**
         * Every existing value child is removed and the new list is inserted where the first of
         * them stood, so other children keep their order. For example, children [a, value, b,
         * value] become [a, new1, new2, b]. With no value child present, index stays at the child
         * count and the list is appended at the end.
         */
        public void setValues(List<QvDefaultValue> values) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // The walk goes backward so that removals do not shift the indexes still to be
                // visited. index ends at the lowest removed position.
                for (int i = index - 1; i >= 0; --i) {
                    SDLTag t = getSdl().getChildren().get(i);
                    String name = t.getName();
                    if (QvDefaultValue.matchTagName(name)) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (QvDefaultValue ch : values) {
                getSdl().getChildren().add(index++, ch.getSdl());
            }
        }

        /**
         * index counts only value children. It throws SpectreInternalError when fewer than index +
         * 1 of them exist, and a negative index always throws.
         */
        public void valuesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                String name = t.getName();
                if (QvDefaultValue.matchTagName(name)) {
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
         * The same counting as valuesRemove applies: the nth value child is replaced in place, and
         * an out-of-range index throws SpectreInternalError.
         */
        public void valuesSet(int index, QvDefaultValue value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                String name = t.getName();
                if (QvDefaultValue.matchTagName(name)) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only value children, not all children. An index equal to the number of
         * value children inserts right after the last one. Anything larger, or negative, throws
         * SpectreInternalError.
         */
        public void valuesInsert(int index, QvDefaultValue value) {
            // off starts at the last child, so on a tag with no value children an insert at 0
            // lands at the end of the child list.
            int off = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                String name = t.getName();
                if (QvDefaultValue.matchTagName(name)) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    // off records the last value child seen, so an insert past the end goes
                    // directly after it rather than after unrelated trailing children.
                    off = i;
                    index--;
                }
            }
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(off + 1, value.getSdl());
        }

        /**
         * The new value goes directly after the last existing value child. For example, [value, x]
         * becomes [value, new, x]. With no value child it goes at the end.
         */
        public void valuesAppend(QvDefaultValue value) {
            int off = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                SDLTag t = getSdl().getChildren().get(j);
                String name = t.getName();
                if (QvDefaultValue.matchTagName(name)) {
                    off = j;
                    break;
                }
            }
            getSdl().getChildren().add(off + 1, value.getSdl());
        }

        public void valuesAppend(String text) {
            valuesAppend(new QvDefaultValue(text));
        }
    } // QvDefaultSelectionValuesStringList

    /**
     * Default selection value
     * <p>
     *     Created from {@code value} tag.
     */
    public static class QvDefaultValue extends TagBase {
        public static QvDefaultValue attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new QvDefaultValue(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public QvDefaultValue clone() {
            return attach(new SDLTag(getSdl()));
        }
    
        public QvDefaultValue(String x) {
            this(Origin.empty(), x);
        }

        /**
         * The string is stored as value 0, which getQvDefaultValue and setQvDefaultValue rely on.
         */
        public QvDefaultValue(Origin origin, String x) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(x));
        }

        public static final String TAG_NAME = "value";
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        protected QvDefaultValue(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean error = true;
            // Validating string value 0
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    error = false;
                    logger.error(value.getOrigin(), "Invalid type for 'qv-default-value' value, expected string but got " + value.getType());
                }
            } else {
                error = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("value") && getSdl().getValues().size() > 1) {
                error = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("value")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("value")) {
                for (SDLTag ch : getSdl().getChildren()) {
                    logger.warning(ch.getOrigin(), "Unexpected tag '" + ch.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return error;
        }

        /**
         * With a null context the raw string is returned. Otherwise the string and its origin are
         * passed to context.apply. Either way it throws when the tag has no value.
         */
        public String getQvDefaultValue(ParameterContext context) {
            if (context == null)
                return getSdl().getValues().get(0).getStringValue();
            else {
                SDLValue value = getSdl().getValues().get(0);
                return context.apply(value.getOrigin(), value.getStringValue());
            }
        }

        public String getQvDefaultValue() {
            return getQvDefaultValue(null);
        }

        /**
         * This replaces value 0, so the tag must already hold one value.
         */
        public void setQvDefaultValue(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
    } // QvDefaultValue

    /**
     * Default values for flex
     * <p>
     *     Created from {@code defaults} tag.
     */
    public static class QvFlexDefaults extends TagBase {
        public static QvFlexDefaults attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new QvFlexDefaults(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public QvFlexDefaults clone() {
            return attach(new SDLTag(getSdl()));
        }
    
        public QvFlexDefaults() {
            this(Origin.empty());
        }

        public QvFlexDefaults(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static final String TAG_NAME = "defaults";
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        protected QvFlexDefaults(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean error = true;
            if (getSdl().getName().equals("defaults") && getSdl().getValues().size() > 0) {
                error = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("defaults")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean singleSelection = false;
            for (SDLTag t : getSdl().getChildren()) {
                String name = t.getName();
                if (QvSingleSelection.matchTagName(name)) {
                    QvSingleSelection ch;
                    ch = QvSingleSelection.attach(t);
                    error = ch.tryValidate(logger) && error;
                    if (singleSelection) {
                        logger.warning(t.getOrigin(), "Duplicate 'single-selection' tag");
                    } else {
                        singleSelection = true;
                    }
                }
            }
            boolean showAllValues = false;
            for (SDLTag t : getSdl().getChildren()) {
                String name = t.getName();
                if (QvShowAllValues.matchTagName(name)) {
                    QvShowAllValues ch;
                    ch = QvShowAllValues.attach(t);
                    error = ch.tryValidate(logger) && error;
                    if (showAllValues) {
                        logger.warning(t.getOrigin(), "Duplicate 'show-all-values' tag");
                    } else {
                        showAllValues = true;
                    }
                }
            }
            boolean notCollapsible = false;
            for (SDLTag t : getSdl().getChildren()) {
                String name = t.getName();
                if (QvNotCollapsible.matchTagName(name)) {
                    QvNotCollapsible ch;
                    ch = QvNotCollapsible.attach(t);
                    error = ch.tryValidate(logger) && error;
                    if (notCollapsible) {
                        logger.warning(t.getOrigin(), "Duplicate 'not-collapsible' tag");
                    } else {
                        notCollapsible = true;
                    }
                }
            }
            if (getSdl().getName().equals("defaults")) {
                // Any child name outside the three handled above is only warned about and does not
                // affect the result.
                forch: for (SDLTag ch : getSdl().getChildren()) {
                    String name = ch.getName();
                    switch(name) {
                        case "single-selection":
                        case "show-all-values":
                        case "not-collapsible":
                            continue forch;
                        default:
                            logger.warning(ch.getOrigin(), "Unexpected tag '" + ch.getName() + "' for '" + getSdl().getName() + "'");
                    } // switch(name)
                }
            }
            return error;
        }

        /**
         * Only the first single-selection child is returned, even when duplicates exist. The
         * result is null when there is none.
         */
        public QvSingleSelection getSingleSelection() {
            for (SDLTag t : getSdl().getChildren()) {
                String name = t.getName();
                if (QvSingleSelection.matchTagName(name))
                    return QvSingleSelection.attach(t);
            }
            return null;
        }

        /**
         * Every existing single-selection child is removed, and the new one takes the position of
         * the first removed one, or goes at the end if there was none. Passing null just removes
         * them.
         */
        public void setSingleSelection(QvSingleSelection value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    SDLTag t = getSdl().getChildren().get(i);
                    String name = t.getName();
                    if (QvSingleSelection.matchTagName(name)) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }

        public QvShowAllValues getShowAllValues() {
            for (SDLTag t : getSdl().getChildren()) {
                String name = t.getName();
                if (QvShowAllValues.matchTagName(name))
                    return QvShowAllValues.attach(t);
            }
            return null;
        }

        /**
         * This uses the same replace-in-place rule as setSingleSelection. Null removes all
         * show-all-values children.
         */
        public void setShowAllValues(QvShowAllValues value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    SDLTag t = getSdl().getChildren().get(i);
                    String name = t.getName();
                    if (QvShowAllValues.matchTagName(name)) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }

        public QvNotCollapsible getNotCollapsible() {
            for (SDLTag t : getSdl().getChildren()) {
                String name = t.getName();
                if (QvNotCollapsible.matchTagName(name))
                    return QvNotCollapsible.attach(t);
            }
            return null;
        }

        /**
         * This uses the same replace-in-place rule as setSingleSelection. Null removes all
         * not-collapsible children.
         */
        public void setNotCollapsible(QvNotCollapsible value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    SDLTag t = getSdl().getChildren().get(i);
                    String name = t.getName();
                    if (QvNotCollapsible.matchTagName(name)) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }
    } // QvFlexDefaults

    /**
     * Label of a quickview
     * <p>
     *     Created from {@code label} tag.
     */
    public static class QvLabel extends TagBase {
        public static QvLabel attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new QvLabel(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public QvLabel clone() {
            return attach(new SDLTag(getSdl()));
        }
    
        public QvLabel(String x) {
            this(Origin.empty(), x);
        }

        /**
         * The label is stored as value 0, which getLabel and setLabel rely on.
         */
        public QvLabel(Origin origin, String x) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(x));
        }

        public static final String TAG_NAME = "label";
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        protected QvLabel(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean error = true;
            // Validating string value 0
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    error = false;
                    logger.error(value.getOrigin(), "Invalid type for 'label' value, expected string but got " + value.getType());
                }
            } else {
                error = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label") && getSdl().getValues().size() > 1) {
                error = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("label")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("label")) {
                for (SDLTag ch : getSdl().getChildren()) {
                    logger.warning(ch.getOrigin(), "Unexpected tag '" + ch.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return error;
        }

        /**
         * With a null context the raw label string is returned. Otherwise the string and its
         * origin go through context.apply. It throws when the tag has no value.
         */
        public String getLabel(ParameterContext context) {
            if (context == null)
                return getSdl().getValues().get(0).getStringValue();
            else {
                SDLValue value = getSdl().getValues().get(0);
                return context.apply(value.getOrigin(), value.getStringValue());
            }
        }

        public String getLabel() {
            return getLabel(null);
        }

        /**
         * This replaces value 0, so the tag must already hold a value.
         */
        public void setLabel(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
    } // QvLabel
}
