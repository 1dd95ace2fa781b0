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

public class AnalysisTableGrammar {

    //===--------]    tag 'columns'    [--------===//
    public static class MatrixWindowColumns extends TagBase {
    
        public final static String TAG_NAME = "columns";
        
        //===--------] constructors [--------===//
        public MatrixWindowColumns() {
            this(Origin.empty());
        }

        public MatrixWindowColumns(Origin origin) {
            super(origin);
            // The name is set here because attach and the name checks in tryValidate only accept a
            // tag named "columns".
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        
        public static MatrixWindowColumns attach(SDLTag tag) {
            if (tag.getName().equals("columns")) {
                return new MatrixWindowColumns(tag);
            } else {
                // Only the protected constructor wraps an existing tag. Attach is the checked way
                // in, and it rejects any other name.
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'columns'");
            }
        }
        
        @Override
        public MatrixWindowColumns clone() {
            // Goes through attach, so the copy gets the same name check as a parsed tag.
            return attach(new SDLTag(getSdl()));
        }
        
        //===--------] matching [--------===//

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("columns")) {
                return true;
            }
            return false;
        }
        
        //===--------] access [--------===//
        
        public List<MatrixWindowColumnItem> getColumns() {
            List<MatrixWindowColumnItem> list = new ArrayList<>();
            for (SDLTag item : getSdl().getChildren()) {
                if (MatrixWindowColumnItem.matchTagName(item.getName())) {
                    list.add(MatrixWindowColumnItem.attach(item));
                }
            }
            return list;
        }
        
        public void setColumns(List<MatrixWindowColumnItem> list) {
            // new items go where the first removed item was, or at the end
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Walks backwards so each removal leaves the indexes still to be visited in place.
                // Index ends at the lowest removed position. For example, children [a, c1, b, c2]
                // with list [x, y] give [a, x, y, b]. Other children keep their order, and an
                // empty list just removes every column item.
                for (int i = index - 1; i >= 0; --i) {
                    if (MatrixWindowColumnItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (MatrixWindowColumnItem item : list) {
                getSdl().getChildren().add(index++, item.getSdl());
            }
        }
        
        //===--------] modifiers [--------===//
        
        public void columnsRemove(int index) {
            // Index is a position among column items only. Any other children in between are
            // skipped and not counted.
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (MatrixWindowColumnItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void columnsSet(int index, MatrixWindowColumnItem item) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (MatrixWindowColumnItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
       
        public void columnsInsert(int index, MatrixWindowColumnItem item) {
            // Li starts at the last child, so when there is no column item yet, index 0 appends at
            // the very end. Li then follows the last matching child, and an index equal to the
            // item count inserts right after it. For example, [a, c0, b, c1, d] with index 2 gives
            // [a, c0, b, c1, new, d].
            int li = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (MatrixWindowColumnItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    } else {
                        li = i;
                        index -= 1;
                    }
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(li + 1, item.getSdl());
                return;
            }
            // Index counts column items only, not raw children. A negative index never reaches 0,
            // and an index above the item count is left over after the loop; both throw here with
            // the children unchanged.
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void columnsAppend(MatrixWindowColumnItem item) {
            int li;
            // Scans from the end for the last column item. When none is found, li falls back to
            // size - 1, which for an empty tag is -1, so the add goes to position 0.
            findLast: {
                for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                    li = getSdl().getChildren().size() - 1 - i;
                    if (MatrixWindowColumnItem.matchTagName(getSdl().getChildren().get(li).getName())) {
                        break findLast;
                    }
                }
                li = getSdl().getChildren().size() - 1;
            }
            getSdl().getChildren().add(li + 1, item.getSdl());
        }
                
        //===--------] validation [--------===//
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // Too many values is an error and fails validation. Attributes and unknown child tags
            // below only warn and leave the result as it is.
            if (getSdl().getName().equals("columns")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("columns")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag item : getSdl().getChildren()) {
                if (MatrixWindowColumnItem.matchTagName(item.getName())) {
                    // The child is validated before the && so that every child logs its messages,
                    // even after an earlier one has already failed.
                    result = MatrixWindowColumnItem.attach(item).tryValidate(logger) && result;
                }
            }
            
            if (getSdl().getName().equals("columns")) {
                for (SDLTag item : getSdl().getChildren()) {
                    String name = item.getName();
                    if (name.equals("column") || name.equals("column-group") || name.equals("cross") || name.equals("at-values")) {
                        continue;
                    }
                    logger.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return result;
        }

        protected MatrixWindowColumns(SDLTag tag) {
            super(tag);
        }
    }
    
    //===--------]    tag 'column-item'    [--------===//

    public abstract static class MatrixWindowColumnItem extends TagBase {
        
        //===--------] attach [--------===//

        public static MatrixWindowColumnItem attach(SDLTag tag) {
            if (MatrixWindowColumnGroup.matchTagName(tag.getName())) {
                return MatrixWindowColumnGroup.attach(tag);
            } else if (MatrixWindowCross.matchTagName(tag.getName())) {
                return MatrixWindowCross.attach(tag);
            } else if (MatrixWindowExpandable.matchTagName(tag.getName())) {
                return MatrixWindowExpandable.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'column', 'column-group', 'cross', 'at-values'");
            }
        }
        
        @Override
        public MatrixWindowColumnItem clone() {
            return attach(new SDLTag(getSdl()));
        }
        
         //===--------] matching [--------===//
  
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("column")) {
                return true;
            }
            if (tagName.equals("column-group")) {
                return true;
            }
            if (tagName.equals("cross")) {
                return true;
            }
            if (tagName.equals("at-values")) {
                return true;
            }
            return false;
        }
    
        //===--------] validation [--------===//
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected MatrixWindowColumnItem(Origin origin) {
            super(origin);
        }

        protected MatrixWindowColumnItem(SDLTag tag) {
            super(tag);
        }
    }
    
    
    //===--------]    tag 'column'    [--------===//
    
    public static class MatrixWindowCrossColumn extends MatrixWindowCrossColumnItem {
        
        public final static String TAG_NAME = "column";

        //===--------] constructors [--------===//
        
        public MatrixWindowCrossColumn(String name) {
            this(Origin.empty(), name);
        }
        
        public MatrixWindowCrossColumn(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }
        
        public static MatrixWindowCrossColumn attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MatrixWindowCrossColumn(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        
        @Override
        public MatrixWindowCrossColumn clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        //===--------] matching [--------===//

        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME);
        }
        
        //===--------] validation [--------===//
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            // The value count and type checks set the result to false. Attributes and tags other
            // than "at-values" only log warnings.
            boolean result = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value.getType());
                }
                
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixWindowCrossColumnAtValues.matchTagName(tag.getName())) {
                    result = MatrixWindowCrossColumnAtValues.attach(tag).tryValidate(logger) && result;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("at-values")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }
        
        //===--------] access [--------===//
        
        public String getColumnName() {
            // Relies on a first value being present, which tryValidate requires. With none, the
            // get(0) fails.
            return getSdl().getValues().get(0).getStringValue();
        }
        
        public void setColumnName(String name) {
            // Replaces the first value, so that value must already exist; this never adds one.
            getSdl().getValues().set(0, SDLValue.of(name));
        }
        
        public List<MatrixWindowCrossColumnAtValues> getAtValues() {
            List<MatrixWindowCrossColumnAtValues> list = new ArrayList<>();
            for (SDLTag item : getSdl().getChildren()) {
                if (MatrixWindowCrossColumnAtValues.matchTagName(item.getName())) {
                    list.add(MatrixWindowCrossColumnAtValues.attach(item));
                }
            }
            return list;
        }
        
        /**
         * Same placement rule as in MatrixWindowColumns.setColumns. A passed-in empty list removes
         * every "at-values" child.
         */
        public void setAtValues(List<MatrixWindowCrossColumnAtValues> list) {
            // new items go where the first removed item was, or at the end
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // The backward walk keeps the indexes still to be visited valid after each
                // removal, and it leaves index at the lowest removed position.
                for (int i = index - 1; i >= 0; --i) {
                    if (MatrixWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (MatrixWindowCrossColumnAtValues item : list) {
                getSdl().getChildren().add(index++, item.getSdl());
            }
        }
        
        //===--------] modifiers [--------===//
        
        public void atValuesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (MatrixWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void atValuesSet(int index, MatrixWindowCrossColumnAtValues item) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (MatrixWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
       
        public void atValuesInsert(int index, MatrixWindowCrossColumnAtValues item) {
            // As in columnsInsert, an index equal to the number of "at-values" children inserts
            // right after the last of them, or at the end when there are none.
            int li = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (MatrixWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    } else {
                        li = i;
                        index -= 1;
                    }
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(li + 1, item.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void atValuesAppend(MatrixWindowCrossColumnAtValues item) {
            int li;
            findLast: {
                // Falls back to size - 1 when no "at-values" child exists, so the new child goes
                // last.
                for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                    li = getSdl().getChildren().size() - 1 - i;
                    if (MatrixWindowCrossColumnAtValues.matchTagName(getSdl().getChildren().get(li).getName())) {
                        break findLast;
                    }
                }
                li = getSdl().getChildren().size() - 1;
            }
            getSdl().getChildren().add(li + 1, item.getSdl());
        }
        
        /**
         * Wraps the strings in a new "at-values" tag and adds it after the last existing one.
         */
        public void atValuesAppend(List<String> values) {
            atValuesAppend(new MatrixWindowCrossColumnAtValues(values));
        }
        
        //===--------] constructors [--------===//
        
        protected MatrixWindowCrossColumn(SDLTag tag) {
            super(tag);
        }
    }
    
    
    //===--------]    tag 'cross'    [--------===//

    public static class MatrixWindowCross extends MatrixWindowColumnItem {
        
        public final static String TAG_NAME = "cross";

        //===--------] constructors [--------===//
        
        public MatrixWindowCross(DiveWindowCrossDimensions value, MatrixWindowCrossColumns crossColumns) {
            this(Origin.empty(), value, crossColumns);
        }
        
        public MatrixWindowCross(Origin origin, DiveWindowCrossDimensions value, MatrixWindowCrossColumns crossColumns) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Dimensions are added first and columns second. Validation does not depend on this
            // order, since each is found by name.
            gen.addChild(value.getSdl());
            gen.addChild(crossColumns.getSdl());
        }
        
        public static MatrixWindowCross attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MatrixWindowCross(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        
        @Override
        public MatrixWindowCross clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        //===--------] matching [--------===//
        
        public static boolean matchTagName(String tagName) {
            return tagName.equals(TAG_NAME);
        }
        
        //===--------] validation [--------===//
        
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Missing dimensions or columns fail validation. A duplicate only warns, and the
            // getters then read the first one.
            boolean found_dimensions = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveWindowCrossDimensions.matchTagName(tag.getName())) {
                    result = DiveWindowCrossDimensions.attach(tag).tryValidate(logger) && result;
                    if (found_dimensions) {
                        logger.warning(tag.getOrigin(), "Duplicate 'dimensions' tag");
                    } else {
                        found_dimensions = true;
                    }
                }
            }
            if (!found_dimensions) {
                result = false;
                logger.error(getOrigin(), "Missing 'dimensions' tag in '" + getSdl().getName() + "'");
            }
            
            boolean found_columns = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixWindowCrossColumns.matchTagName(tag.getName())) {
                    result = MatrixWindowCrossColumns.attach(tag).tryValidate(logger) && result;
                    if (found_columns) {
                        logger.warning(tag.getOrigin(), "Duplicate 'columns' tag");
                    } else {
                        found_columns = true;
                    }
                }
            }
            if (!found_columns) {
                result = false;
                logger.error(getOrigin(), "Missing 'columns' tag in '" + getSdl().getName() + "'");
            }
            
            // Totals is optional, so a missing one is not an error. Each totals tag must hold
            // exactly one boolean value.
            boolean found_totals = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("totals")) {
                    if (tag.getValues().size() == 0) {
                        result = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        result = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
                        }
                    }
                    if (found_totals) {
                        logger.warning(tag.getOrigin(), "Duplicate 'totals' tag");
                    } else {
                        found_totals = true;
                    }
                }
            }
            
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("dimensions") || name.equals("columns") || name.equals("totals")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return result;
        }
        
        //===--------] access [--------===//
        
        public DiveWindowCrossDimensions getDimensions() {
            // Returns the first dimensions child. It throws rather than returning null when the
            // tag has none, so only call it on a tag that has a dimensions child.
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveWindowCrossDimensions.matchTagName(tag.getName())) {
                    return DiveWindowCrossDimensions.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        
        public void setDimensions(DiveWindowCrossDimensions value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Removes every dimensions child, not only the first. The new one goes where the
                // earliest one was, or at the end.
                for (int i = index - 1; i >= 0; --i) {
                    if (DiveWindowCrossDimensions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }
        
        public MatrixWindowCrossColumns getColumns() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixWindowCrossColumns.matchTagName(tag.getName())) {
                    return MatrixWindowCrossColumns.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        
        public void setColumns(MatrixWindowCrossColumns value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Any duplicate columns children are removed too, which leaves exactly one after
                // the call.
                for (int i = index - 1; i >= 0; --i) {
                    if (MatrixWindowCrossColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }
        
        /**
         * Null means there is no totals tag, as opposed to a false value. Only the first totals
         * tag is read, and a totals tag with no value fails at get(0).
         */
        public Boolean getTotals() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("totals")) {
                    return tag.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        
        public void setTotals(Boolean value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Every totals child is removed first, so passing null clears totals altogether.
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("totals")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                SDLValue val = SDLValue.of(value.booleanValue());
                // The new tag takes the origin of the new value, so its messages point there and
                // not at the tag it replaced.
                SDLGen gen = new SDLGen(val.getOrigin(), "totals");
                gen.addValue(val);
                getSdl().getChildren().add(index, gen.get());
            }
        }
        
        //===--------] constructors [--------===//
        
        protected MatrixWindowCross(SDLTag tag) {
            super(tag);
        }
    }
}
