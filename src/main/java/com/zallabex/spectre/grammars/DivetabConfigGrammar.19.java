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

public class DivetabConfigGrammar {
    public static class CentralVsplit extends CentralElement {
        public static final String TAG_NAME = "vsplit";
        
        /**
         * Wraps an existing tag after checking its name. A wrong name throws SDLError instead of
         * producing a mistyped wrapper.
         */
        public static CentralVsplit attach(SDLTag sdl) throws SDLError {
            if (!sdl.getName().equals("vsplit"))
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'vsplit'");
            return new CentralVsplit(sdl);
        }
        
        /**
         * Starts a new tag and sets its name, so the result passes attach's name check. The
         * no-argument constructor uses an empty origin.
         */
        public CentralVsplit(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        @Override
        public CentralVsplit clone() {
            // Builds a new SDLTag from this one and reattaches it, which checks the tag name
            // again.
            return CentralVsplit.attach(new SDLTag(getSdl()));
        }
        
        public CentralVsplit() {
            this(Origin.empty());
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            if (getSdl().getName().equals("vsplit")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("vsplit")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("id")) continue;
                    if (attribute.getName().equals("percent")) continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean border = false;
            for (SDLTag element : getSdl().getChildren()) {
                if (Border.matchTagName(element.getName())) {
                    // The child's tryValidate comes before "&& valid" so it always runs and logs,
                    // even after an earlier failure. Swapping the operands would skip it.
                    valid = Border.attach(element).tryValidate(logger) && valid;
                    // A second border only warns and leaves the result valid. getBorderDeprecated
                    // returns the first one.
                    if (border)
                        logger.warning(element.getOrigin(), "Duplicate 'border' tag");
                    border = true;
                }
            }
            for (SDLTag element : getSdl().getChildren()) {
                if (CentralElement.matchTagName(element.getName()))
                    valid = CentralElement.attach(element).tryValidate(logger) && valid;
            }
            // Unknown child tags, like unknown attributes above, are warnings and never make the
            // tag invalid.
            if (getSdl().getName().equals("vsplit")) {
                for (SDLTag element : getSdl().getChildren()) {
                    if (element.getName().equals("background-color")) continue;
                    if (element.getName().equals("border")) continue;
                    if (element.getName().equals("bar-chart")) continue;
                    if (element.getName().equals("box")) continue;
                    if (element.getName().equals("element")) continue;
                    if (element.getName().equals("grid")) continue;
                    if (element.getName().equals("hbar-chart")) continue;
                    if (element.getName().equals("hsplit")) continue;
                    if (element.getName().equals("image")) continue;
                    if (element.getName().equals("line")) continue;
                    if (element.getName().equals("line-chart")) continue;
                    if (element.getName().equals("pie-chart")) continue;
                    if (element.getName().equals("spacer")) continue;
                    if (element.getName().equals("table")) continue;
                    if (element.getName().equals("vsplit")) continue;
                    logger.warning(element.getOrigin(), "Unexpected tag '" + element.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        protected CentralVsplit(SDLTag sdl) {
            super(sdl);
        }
        
        /**
         * Returns the first border child, or null when there is none.
         */
        public Border getBorderDeprecated() {
            for (SDLTag element : getSdl().getChildren()) {
                if (Border.matchTagName(element.getName()))
                    return Border.attach(element);
            }
            return null;
        }
        
        public void setBorderDeprecated(Border value) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                // Walks backwards so removals don't shift indexes still to be visited, and so
                // offset ends at the earliest removed border. The new border takes that slot. With
                // children [a, border, c, border], both borders go, offset is 1, and the result is
                // [a, value, c]. With no border present, offset stays at the size and the value is
                // appended.
                for (int i = offset - 1; i >= 0; --i) {
                    if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            // A null value only removes the existing borders.
            if (value != null)
                getSdl().getChildren().add(offset, value.getSdl());
        }
        
        /**
         * The list is built fresh on each call, so changing it doesn't alter the tag. Use
         * setElements or the elements* methods for that.
         */
        public List<CentralElement> getElements() {
            List<CentralElement> list = new ArrayList<>();
            for (SDLTag element : getSdl().getChildren()) {
                if (CentralElement.matchTagName(element.getName()))
                    list.add(CentralElement.attach(element));
            }
            return list;
        }
        
        public void setElements(List<CentralElement> elements) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                // The same backward sweep as for borders: offset ends where the first matching
                // child was, and the new elements go in there as one block, in list order. An
                // empty list just removes every matching child.
                for (int i = offset - 1; i >= 0; --i) {
                    if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            for (CentralElement v : elements) {
                // offset++ keeps the given elements contiguous and in their list order.
                getSdl().getChildren().add(offset++, v.getSdl());
            }
        }
        
        /**
         * pos is an index among matching children only; other children are skipped without
         * counting. Throws when pos is negative or not less than the number of matches.
         */
        public void elementsRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else pos--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * pos counts matching children only, as in elementsRemove. The replacement takes the exact
         * slot of the old element. Throws when pos is negative or not less than the number of
         * matches.
         */
        public void elementsSet(int pos, CentralElement elem) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().set(i, elem.getSdl());
                        return;
                    } else pos--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * pos counts only children matching CentralElement, not raw child indexes. A pos equal to
         * the number of matches places the element right after the last match. With no matches at
         * all, last starts at size - 1, so the element goes at the end. Example: children [x, E0,
         * y, E1, z] with pos 2 leave last at 3 and insert at 4, between E1 and z. A negative pos
         * or one above the count throws.
         */
        public void elementsInsert(int pos, CentralElement elem) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().add(i, elem.getSdl());
                        return;
                    } else {
                        last = i;
                        pos--;
                    }
                }
            }
            if (pos == 0)
                getSdl().getChildren().add(last + 1, elem.getSdl());
            else throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Scans from the end for the last matching child and inserts right after it, so an
         * appended element sits next to the other elements. With no match it goes after all
         * children. n runs from size - 1 down to 0.
         */
        public void elementsAppend(CentralElement elem) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int n = getSdl().getChildren().size() - 1 - i;
                if (CentralElement.matchTagName(getSdl().getChildren().get(n).getName())) {
                    last = n;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, elem.getSdl());
        }
    }
    
    public static class ChartDimension extends TagBase {
        public static final String TAG_NAME = "dimension";
        
        public static ChartDimension attach(SDLTag sdl) throws SDLError {
            if (!sdl.getName().equals("dimension"))
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'dimension'");
            return new ChartDimension(sdl);
        }
        
        public ChartDimension(Origin origin, String dimension) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Adds the single value so a freshly built tag meets the one-value rule.
            gen.addValue(SDLValue.of(dimension));
        }
        
        @Override
        public ChartDimension clone() {
            return ChartDimension.attach(new SDLTag(getSdl()));
        }
        
        public ChartDimension(String dimension) {
            this(Origin.empty(), dimension);
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                { SDLValue value = getSdl().getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value.getType());
                    }
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("dimension")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("dimension")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("dimension")) {
                for (SDLTag element : getSdl().getChildren()) {
                    logger.warning(element.getOrigin(), "Unexpected tag '" + element.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        protected ChartDimension(SDLTag sdl) {
            super(sdl);
        }
        
        /**
         * Reads the first value without checking, so it relies on the one-value rule enforced by
         * tryValidate. With a context, the string is passed through it together with the value's
         * origin. With null, the raw string is returned.
         */
        public String getDimension(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        
        public String getDimension() {
            return getDimension(null);
        }
        
        /**
         * Replaces the first value in place, so that value must already exist, as the constructors
         * ensure.
         */
        public void setDimension(String dimension) {
            getSdl().getValues().set(0, SDLValue.of(dimension));
        }
    }
    
    public static abstract class Column extends TagBase {
        /**
         * Dispatches on tag name so the wrapper is the concrete subclass. clone goes through here
         * too, so a copy keeps its subclass. The names in the error message must stay in step with
         * matchTagName.
         */
        public static Column attach(SDLTag sdl) throws SDLError {
            if (ColumnSetReference.matchTagName(sdl.getName()))
                return ColumnSetReference.attach(sdl);
            if (InlineColumn.matchTagName(sdl.getName()))
                return InlineColumn.attach(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'alert', 'bullet', 'column-set', 'image', 'location-distance', 'text'");
        }
        
        protected Column(SDLTag sdl) {
            super(sdl);
        }
        
        protected Column(Origin origin) {
            super(origin);
        }
        
        @Override
        public Column clone() {
            return Column.attach(new SDLTag(getSdl()));
        }
        
        /**
         * The union of names the subclasses handle. A child with one of these names is validated
         * and listed as a Column by the container classes.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("alert")) return true;
            if (name.equals("bullet")) return true;
            if (name.equals("column-set")) return true;
            if (name.equals("image")) return true;
            if (name.equals("location-distance")) return true;
            if (name.equals("text")) return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }
    }
    
    public static class ColumnEnableTextExpandDeprecated extends ColumnLargeTextDisplay {
        public static final String TAG_NAME = "enable-text-expand";
        
        public static ColumnEnableTextExpandDeprecated attach(SDLTag sdl) throws SDLError {
            if (!sdl.getName().equals("enable-text-expand"))
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'enable-text-expand'");
            return new ColumnEnableTextExpandDeprecated(sdl);
        }
        
        public ColumnEnableTextExpandDeprecated(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        @Override
        public ColumnEnableTextExpandDeprecated clone() {
            return ColumnEnableTextExpandDeprecated.attach(new SDLTag(getSdl()));
        }
        
        public ColumnEnableTextExpandDeprecated() {
            this(Origin.empty());
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            if (getSdl().getName().equals("enable-text-expand")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("enable-text-expand")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("enable-text-expand")) {
                for (SDLTag element : getSdl().getChildren()) {
                    logger.warning(element.getOrigin(), "Unexpected tag '" + element.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        protected ColumnEnableTextExpandDeprecated(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static abstract class ColumnExpand extends TagBase {
        public static ColumnExpand attach(SDLTag sdl) throws SDLError {
            if (ColumnExpandInline.matchTagName(sdl.getName()))
                return ColumnExpandInline.attach(sdl);
            if (ExpandSetReference.matchTagName(sdl.getName()))
                return ExpandSetReference.attach(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'expand', 'expand-set'");
        }
        
        protected ColumnExpand(SDLTag sdl) {
            super(sdl);
        }
        
        protected ColumnExpand(Origin origin) {
            super(origin);
        }
        
        @Override
        public ColumnExpand clone() {
            return ColumnExpand.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("expand")) return true;
            if (name.equals("expand-set")) return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }
    }
    
    public static class ColumnExpandInline extends ColumnExpand {
        public static final String TAG_NAME = "expand";
        
        public static ColumnExpandInline attach(SDLTag sdl) throws SDLError {
            if (!sdl.getName().equals("expand"))
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'expand'");
            return new ColumnExpandInline(sdl);
        }
        
        public ColumnExpandInline(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        @Override
        public ColumnExpandInline clone() {
            return ColumnExpandInline.attach(new SDLTag(getSdl()));
        }
        
        public ColumnExpandInline() {
            this(Origin.empty());
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                { SDLValue value = getSdl().getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'label' value, expected string but got " + value.getType());
                    }
                }
            }
            if (getSdl().getName().equals("expand")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag element : getSdl().getChildren()) {
                if (Column.matchTagName(element.getName()))
                    valid = Column.attach(element).tryValidate(logger) && valid;
            }
            if (getSdl().getName().equals("expand")) {
                for (SDLTag element : getSdl().getChildren()) {
                    if (element.getName().equals("alert")) continue;
                    if (element.getName().equals("bullet")) continue;
                    if (element.getName().equals("column-set")) continue;
                    if (element.getName().equals("image")) continue;
                    if (element.getName().equals("location-distance")) continue;
                    if (element.getName().equals("text")) continue;
                    logger.warning(element.getOrigin(), "Unexpected tag '" + element.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        protected ColumnExpandInline(SDLTag sdl) {
            super(sdl);
        }
        
        /**
         * Returns null when no label is set.
         */
        public String getLabel(ParameterContext context) {
            if (getSdl().getValues().size() <= 0) return null;
            return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        
        public String getLabel() {
            return getLabel(null);
        }
        
        /**
         * Clears every value first, so at most one remains. Null leaves the tag without a label.
         */
        public void setLabel(String value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null)
                getSdl().getValues().add(SDLValue.of(value));
        }
        
        /**
         * Built fresh on each call; changing the returned list doesn't alter the tag.
         */
        public List<Column> getColumns() {
            List<Column> list = new ArrayList<>();
            for (SDLTag element : getSdl().getChildren()) {
                if (Column.matchTagName(element.getName()))
                    list.add(Column.attach(element));
            }
            return list;
        }
        
        /**
         * Same backward sweep as setElements: the new columns replace the old ones at the position
         * of the first old one, or go at the end if there were none.
         */
        public void setColumns(List<Column> elements) {
            int offset = getSdl().getChildren().size();
            if (offset > 0) {
                for (int i = offset - 1; i >= 0; --i) {
                    if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        offset = i;
                    }
                }
            }
            for (Column v : elements) {
                getSdl().getChildren().add(offset++, v.getSdl());
            }
        }
        
        /**
         * pos counts Column children only. Throws when pos is negative or not less than their
         * number.
         */
        public void columnsRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else pos--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void columnsSet(int pos, Column elem) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().set(i, elem.getSdl());
                        return;
                    } else pos--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Same rules as elementsInsert: pos equal to the column count inserts right after the last
         * column, or at the end when there are no columns.
         */
        public void columnsInsert(int pos, Column elem) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().add(i, elem.getSdl());
                        return;
                    } else {
                        last = i;
                        pos--;
                    }
                }
            }
            if (pos == 0)
                getSdl().getChildren().add(last + 1, elem.getSdl());
            else throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Inserts right after the last column, or after all children when there is none.
         */
        public void columnsAppend(Column elem) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int n = getSdl().getChildren().size() - 1 - i;
                if (Column.matchTagName(getSdl().getChildren().get(n).getName())) {
                    last = n;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, elem.getSdl());
        }
    }
    
    public static class ColumnHighThreshold extends TagBase {
        public static final String TAG_NAME = "high-threshold";
        
        public static ColumnHighThreshold attach(SDLTag sdl) throws SDLError {
            if (!sdl.getName().equals("high-threshold"))
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'high-threshold'");
            return new ColumnHighThreshold(sdl);
        }
        
        public ColumnHighThreshold(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        @Override
        public ColumnHighThreshold clone() {
            return ColumnHighThreshold.attach(new SDLTag(getSdl()));
        }
        
        public ColumnHighThreshold() {
            this(Origin.empty());
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            // The column attribute is optional but must be a string when given. The tag's value
            // itself is not type-checked.
            boolean valid = true;
            { SDLValue attr = getSdl().getAttributeValue("column");
                if (attr != null && attr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(attr.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attr.getType());
                }
            }
            if (getSdl().getName().equals("high-threshold")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("column")) continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("high-threshold")) {
                for (SDLTag element : getSdl().getChildren()) {
                    logger.warning(element.getOrigin(), "Unexpected tag '" + element.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        protected ColumnHighThreshold(SDLTag sdl) {
            super(sdl);
        }
        
        /**
         * Null when no value is set. With a context, the whole SDLValue is passed through it, not
         * just its string.
         */
        public SDLValue getValue(ParameterContext context) {
            if (getSdl().getValues().size() <= 0) return null;
            return (context != null) ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }
        
        public SDLValue getValue() {
            return getValue(null);
        }
        
        /**
         * Replaces any existing values with the one given; null clears them all.
         */
        public void setValue(SDLValue value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null)
                getSdl().getValues().add(value);
        }
        
        public String getValueColumn(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null) return null;
            return (context != null) ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }
        
        public String getValueColumn() {
            return getValueColumn(null);
        }
        
        /**
         * Null removes the attribute rather than storing an empty one.
         */
        public void setValueColumn(String value) {
            if (value == null)
                getSdl().removeAttribute("column");
            else getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
        }
    }
}
