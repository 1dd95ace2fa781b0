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
    
    /**
     * Shares the name "columns" with MatrixColumnGroupSubcolumns, so attach accepts either kind.
     * Which wrapper applies depends only on where the caller finds the tag.
     */
    public static class MatrixColumnExpandSubcolumns extends TagBase {

        public static final String TAG_NAME = "columns";

        /**
         * Columns are added as children in list order. An empty list gives a tag that fails
         * validation.
         */
        public MatrixColumnExpandSubcolumns(List<MatrixColumnConfig> subcolumns) {
            this(Origin.empty(), subcolumns);
        }
        
        public MatrixColumnExpandSubcolumns(Origin origin, List<MatrixColumnConfig> subcolumns) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            for (MatrixColumnConfig subcolumn : subcolumns) {
                gen.addChild(subcolumn.getSdl());
            }
        }
        
        /**
         * Only the tag name is checked here. Content is checked by tryValidate.
         */
        public static MatrixColumnExpandSubcolumns attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new MatrixColumnExpandSubcolumns(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public MatrixColumnExpandSubcolumns clone() {
            // Goes through attach so the copy's name is checked the same way as on any other
            // attach.
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        /**
         * Values and missing columns are errors. Extra attributes and child tags only give
         * warnings and do not change the result.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }

            boolean columnFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixColumnConfig.matchTagName(tag.getName())) {
                    // The child is validated before the && so it always runs and logs its errors,
                    // even once valid is already false. Reversing the operands would short-circuit
                    // and hide them.
                    valid = MatrixColumnConfig.attach(tag).tryValidate(logger) && valid;
                    columnFound = true;
                }
            }
            if (!columnFound) {
                valid = false;
                logger.error(getOrigin(), "Missing 'matrix-column-config' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    // This literal has to stay equal to MatrixColumnConfig's tag name, the one
                    // matchTagName tests above. Otherwise every column would also be warned about
                    // as unexpected.
                    if (tag.getName().equals("matrix-column-config"))
                        continue;

                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public List<MatrixColumnConfig> getSubcolumns() {
            List<MatrixColumnConfig> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixColumnConfig.matchTagName(tag.getName()))
                    result.add(MatrixColumnConfig.attach(tag));
            }
            // A valid tag holds at least one column, so this is only meant for tags that passed
            // validation.
            if (result.size() == 0)
                throw new SpectreInternalError("Invalid tag state");
            return result;
        }

        /**
         * Removes every column child and puts the new list where the first old column was, in list
         * order, so other siblings keep their places. For example, [label, col, style, col]
         * becomes [label, new1, new2, style]. With no old columns the new ones are appended at the
         * end. An empty list just removes all columns, after which getSubcolumns throws.
         */
        public void setSubcolumns(List<MatrixColumnConfig> subcolumns) {
            int firstPos = getSdl().getChildren().size(); // start after last sibling
            if (firstPos > 0) {
                // Walking backwards means each removal leaves the indexes still to visit
                // unchanged. It also leaves firstPos at the lowest matching index.
                for (int i = firstPos - 1; i >= 0; i--) {
                    if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        firstPos = i;
                    }
                }
            }
            for (MatrixColumnConfig subcolumn : subcolumns) {
                getSdl().getChildren().add(firstPos++, subcolumn.getSdl());
            }
        }

        /**
         * The index counts only column children. Negative or too-large indexes fall through and
         * throw.
         */
        public void subcolumnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting as subcolumnsRemove. The new tag replaces the old one in place, so its
         * sibling position is kept.
         */
        public void subcolumnsSet(int index, MatrixColumnConfig value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only column children, and other siblings are skipped. An index equal to
         * the column count appends right after the last column. For example, with children [a,
         * col0, b, col1] and index 2, lastPos ends at 3 and the new column goes in at 4. With
         * index 1 it goes in at 3, before col1. A negative index or one past the count never
         * reaches 0 here, so it throws.
         */
        public void subcolumnsInsert(int index, MatrixColumnConfig value) {
            // If there are no columns, this start value makes index 0 add at the very end of the
            // children.
            int lastPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    lastPos = i;
                    --index;
                }
            }
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            
            getSdl().getChildren().add(lastPos + 1, value.getSdl());            
        }

        /**
         * Scans from the end and inserts right after the last column, so non-column siblings that
         * follow the columns stay after them. If there is no column, the new one goes at the end.
         */
        public void subcolumnsAppend(MatrixColumnConfig value) {
            // Insert after last tag
            int lastPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int pos = getSdl().getChildren().size() - 1 - i;
                if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    lastPos = pos;
                    break;
                }
            }
            getSdl().getChildren().add(lastPos + 1, value.getSdl());
        }

        public void subcolumnsAppend(String measure) {
            subcolumnsAppend(new MatrixColumnConfig(measure));
        }

        protected MatrixColumnExpandSubcolumns(SDLTag tag) {
            super(tag);
        }
        
    }
    
    /**
     * Holds one string group name, plus optional 'columns', 'label' and 'style' children.
     * Duplicates of these children only warn, and the getters use the first one found.
     */
    public static class MatrixColumnGroupConfig extends TagBase {

        public static final String TAG_NAME = "matrix-column-group-config";

        public MatrixColumnGroupConfig(String groupName) {
            this(Origin.empty(), groupName);
        }
        
        /**
         * The group name becomes value 0, which getGroupName and setGroupName rely on.
         */
        public MatrixColumnGroupConfig(Origin origin, String groupName) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(groupName));
        }
        
        public static MatrixColumnGroupConfig attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new MatrixColumnGroupConfig(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public MatrixColumnGroupConfig clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // Value 0 must exist and be a string. A missing value is an error, and extra values
            // are reported separately below.
            if (getSdl().getValues().size() > 0) {
                // Validate 'group-name'
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'group-name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }

            // The 'columns' child is optional here. Only its contents are validated, and a second
            // one gets a warning.
            boolean columnsFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixColumnGroupSubcolumns.matchTagName(tag.getName())) {
                    valid = MatrixColumnGroupSubcolumns.attach(tag).tryValidate(logger) && valid;
                    if (columnsFound)
                        logger.warning(tag.getOrigin(), "Duplicate 'columns' tag");
                    
                    columnsFound = true;
                }
            }
            // Each 'label' needs exactly one string value. An empty label can still be flagged as
            // a duplicate.
            boolean labelFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    // Validate 'label'
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    
                    if (labelFound)
                        logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
                    
                    labelFound = true;
                }
            }
            boolean styleFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (SpringboardGrammar.StyleAttributes.matchTagName(tag.getName())) {
                    valid = SpringboardGrammar.StyleAttributes.attach(tag).tryValidate(logger) && valid;
                    if (styleFound)
                        logger.warning(tag.getOrigin(), "Duplicate 'style' tag");
                    
                    styleFound = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("columns"))
                        continue;
                    if (name.equals("label"))
                        continue;
                    if (name.equals("style"))
                        continue;

                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Expects a validated tag with a string value at index 0.
         */
        public String getGroupName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Replaces value 0 rather than adding one, so the tag must already have a value.
         */
        public void setGroupName(String groupName) {
            getSdl().getValues().set(0, SDLValue.of(groupName));
        }

        /**
         * Returns the first 'columns' child, or null when there is none.
         */
        public MatrixColumnGroupSubcolumns getSubcolumns() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixColumnGroupSubcolumns.matchTagName(tag.getName()))
                    return MatrixColumnGroupSubcolumns.attach(tag);
            }
            return null;
        }

        /**
         * Removes all 'columns' children and puts the new one where the first of them was. Passing
         * null just removes them.
         */
        public void setSubcolumns(MatrixColumnGroupSubcolumns mcolstag) {
            int firstPos = getSdl().getChildren().size(); // start after last sibling
            if (firstPos > 0) {
                for (int i = firstPos - 1; i >= 0; i--) {
                    if (MatrixColumnGroupSubcolumns.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        firstPos = i;
                    }
                }
            }
            if (mcolstag != null) {
                getSdl().getChildren().add(firstPos, mcolstag.getSdl());
            }
        }

        /**
         * With a context, parameters in the first label's text are substituted, using its origin
         * for reporting. Null context returns the raw text. Returns null when there is no label.
         */
        public String getLabel(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    return context != null // Substitute parameters
                            ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                            : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        
        public String getRawLabel() { // Do not substitute parameters
            return getLabel(null);
        }

        /**
         * Replaces every 'label' child with one new label at the position of the first old one.
         * Null only removes.
         */
        public void setLabel(String label) {
            int firstPos = getSdl().getChildren().size(); // start after last sibling
            if (firstPos > 0) {
                for (int i = firstPos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("label")) {
                        getSdl().getChildren().remove(i);
                        firstPos = i;
                    }
                }
            }
            if (label != null) {
                SDLValue value = SDLValue.of(label);
                // The new tag takes its origin from the created value.
                SDLGen genTag = new SDLGen(value.getOrigin(), "label");
                genTag.addValue(value);
                getSdl().getChildren().add(firstPos, genTag.get());
            }
        }

        public SpringboardGrammar.StyleAttributes getStyle() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (SpringboardGrammar.StyleAttributes.matchTagName(tag.getName()))
                    return SpringboardGrammar.StyleAttributes.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setLabel. Null removes all style children.
         */
        public void setStyle(SpringboardGrammar.StyleAttributes style) {
            int firstPos = getSdl().getChildren().size(); // start after last sibling
            if (firstPos > 0) {
                for (int i = firstPos - 1; i >= 0; i--) {
                    if (SpringboardGrammar.StyleAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        firstPos = i;
                    }
                }
            }
            if (style != null) {
                getSdl().getChildren().add(firstPos, style.getSdl());
            }
        }

        protected MatrixColumnGroupConfig(SDLTag tag) {
            super(tag);
        }

    }
    
    /**
     * Same structure and rules as MatrixColumnExpandSubcolumns. At least one column is required,
     * and indexes count only column children.
     */
    public static class MatrixColumnGroupSubcolumns extends TagBase {

        public static final String TAG_NAME = "columns";

        public MatrixColumnGroupSubcolumns(List<MatrixColumnConfig> subcolumns) {
            this(Origin.empty(), subcolumns);
        }
        
        public MatrixColumnGroupSubcolumns(Origin origin, List<MatrixColumnConfig> subcolumns) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            for (MatrixColumnConfig subcolumn : subcolumns) {
                gen.addChild(subcolumn.getSdl());
            }
        }
        
        public static MatrixColumnGroupSubcolumns attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new MatrixColumnGroupSubcolumns(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public MatrixColumnGroupSubcolumns clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }

            // A 'columns' tag with no column child is an error, not a warning.
            boolean columnFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixColumnConfig.matchTagName(tag.getName())) {
                    valid = MatrixColumnConfig.attach(tag).tryValidate(logger) && valid;
                    columnFound = true;
                }
            }
            if (!columnFound) {
                valid = false;
                logger.error(getOrigin(), "Missing 'matrix-column-config' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("matrix-column-config"))
                        continue;

                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public List<MatrixColumnConfig> getSubcolumns() {
            List<MatrixColumnConfig> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (MatrixColumnConfig.matchTagName(tag.getName()))
                    result.add(MatrixColumnConfig.attach(tag));
            }
            if (result.size() == 0)
                throw new SpectreInternalError("Invalid tag state");
            return result;
        }

        /**
         * Replaces all columns in place at the first old column's position, in list order. An
         * empty list leaves none, after which getSubcolumns throws.
         */
        public void setSubcolumns(List<MatrixColumnConfig> subcolumns) {
            int firstPos = getSdl().getChildren().size(); // start after last sibling
            if (firstPos > 0) {
                for (int i = firstPos - 1; i >= 0; i--) {
                    if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        firstPos = i;
                    }
                }
            }
            for (MatrixColumnConfig subcolumn : subcolumns) {
                getSdl().getChildren().add(firstPos++, subcolumn.getSdl());
            }
        }

        public void subcolumnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void subcolumnsSet(int index, MatrixColumnConfig value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index equal to the column count appends after the last column. With no columns, index 0
         * appends at the end, and any other index throws.
         */
        public void subcolumnsInsert(int index, MatrixColumnConfig value) {
            int lastPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    lastPos = i;
                    --index;
                }
            }
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            
            getSdl().getChildren().add(lastPos + 1, value.getSdl());            
        }

        /**
         * Scans from the end so the new column lands just after the last existing one.
         */
        public void subcolumnsAppend(MatrixColumnConfig value) {
            // Insert after last tag
            int lastPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int pos = getSdl().getChildren().size() - 1 - i;
                if (MatrixColumnConfig.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    lastPos = pos;
                    break;
                }
            }
            getSdl().getChildren().add(lastPos + 1, value.getSdl());
        }

        public void subcolumnsAppend(String measure) {
            subcolumnsAppend(new MatrixColumnConfig(measure));
        }

        protected MatrixColumnGroupSubcolumns(SDLTag tag) {
            super(tag);
        }
        
    }
    
    /**
     * Base DataSettings validation runs first. This class then limits the tag to no values, no
     * attributes and the listed child tags.
     */
    public static class MatrixDataSettings extends DataSettings {

        public static final String TAG_NAME = "data";

        public MatrixDataSettings() {
            this(Origin.empty());
        }
        
        public MatrixDataSettings(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        public static MatrixDataSettings attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new MatrixDataSettings(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public MatrixDataSettings clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The base result is kept, and the checks below can only turn it false.
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes())
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
            }
            // Children not in this list only get a warning. They do not fail validation.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("aux-measure"))
                        continue;
                    if (name.equals("time-range"))
                        continue;
                    if (name.equals("time-dimension"))
                        continue;
                    if (name.equals("time-offset"))
                        continue;
                    if (name.equals("time-comparison"))
                        continue;
                    if (name.equals("time-calendar"))
                        continue;
                    if (name.equals("filter"))
                        continue;

                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        protected MatrixDataSettings(SDLTag tag) {
            super(tag);
        }
        
    }
    
}
