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

    public static class DiveColumnExpandConfig extends TagBase {

        public static final String TAG_NAME = "dive-column-expand-config";

        public DiveColumnExpandConfig(String expandName) {
            this(Origin.empty(), expandName);
        }

        /**
         * The expand name becomes the first and only value of the new tag.
         */
        public DiveColumnExpandConfig(Origin origin, String expandName) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(expandName));
        }

        protected DiveColumnExpandConfig(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Throws SDLError unless the name is exactly TAG_NAME. No other check is made, so
         * tryValidate is needed before reading values.
         */
        public static DiveColumnExpandConfig attach(SDLTag sdl) {

            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            return new DiveColumnExpandConfig(sdl);
        }

        @Override
        public DiveColumnExpandConfig clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        /**
         * Exact, case-sensitive match on the tag name.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {

            boolean valid = true;
            if (getSdl().getValues().size() <= 0) {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            } else {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'expand-name' value, expected string but got " + value.getType());
                }
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Extra attributes give warnings only, not errors.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean labelSeen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("label")) {
                    if (child.getValues().size() == 0) {
                        valid = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }

                    if (child.getValues().size() > 1) {
                        valid = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }

                    if (child.getValues().size() > 0) {
                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }

                    // A repeated label only warns and leaves valid unchanged. getLabel reads only
                    // the first one.
                    if (labelSeen) {
                        logger.warning(child.getOrigin(), "Duplicate 'label' tag");
                    }

                    labelSeen = true;
                }
            }

            boolean subcolumnsSeen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (DiveColumnExpandSubcolumns.matchTagName(child.getName())) {
                    // The child result sits on the left of the && so each subcolumns tag is always
                    // validated and logged, even when valid is already false.
                    valid = DiveColumnExpandSubcolumns.attach(child).tryValidate(logger) && valid;

                    // A repeated tag only warns. getSubcolumns returns only the first one.
                    if (subcolumnsSeen) {
                        logger.warning(child.getOrigin(), "Duplicate 'columns' tag");
                    }

                    subcolumnsSeen = true;
                }
            }

            boolean associatedWithSeen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ColumnExpandAssociations.matchTagName(child.getName())) {
                    // Same order as for subcolumns: every associated-with tag is validated even
                    // after an earlier error.
                    valid = ColumnExpandAssociations.attach(child).tryValidate(logger) && valid;

                    // A repeated tag only warns. getAssociations returns only the first one.
                    if (associatedWithSeen) {
                        logger.warning(child.getOrigin(), "Duplicate 'associated-with' tag");
                    }

                    associatedWithSeen = true;
                }
            }

            // Tags not in the list are warnings only and never make the result false.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String n = child.getName();
                    if (!n.equals("label")
                            && !n.equals("columns")
                            && !n.equals("associated-with")) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * Requires at least one value, which tryValidate checks. The value is read as a string
         * whatever its type.
         */
        public String getExpandName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Replaces the first value, so a value must already be there. Any further values are left
         * alone.
         */
        public void setExpandName(String expandName) {
            getSdl().getValues().set(0, SDLValue.of(expandName));
        }

        /**
         * The first label child wins. With a context, the text passes through context.apply along
         * with the origin of the value. With a null context, the raw text is returned. Returns
         * null when there is no label. The label must have a value.
         */
        public String getLabel(ParameterContext context) {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("label")) {
                    return (context != null) ?
                            context.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) :
                            child.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawLabel() {
            return getLabel(null);
        }

        /**
         * Every existing label child is removed, walking backwards so a removal never shifts an
         * index still to be visited. Afterwards index holds the position of the earliest label
         * removed, or the child count if there was none. For children [a, label, b, label], index
         * ends at 1 and the result is [a, newLabel, b]. A null label only removes.
         */
        public void setLabel(String label) {

            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("label")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (label != null) {
                SDLValue value = SDLValue.of(label);
                SDLGen gen = new SDLGen(value.getOrigin(), "label");
                gen.addValue(value);

                getSdl().getChildren().add(index, gen.get());
            }
        }

        public DiveColumnExpandSubcolumns getSubcolumns() {
            for (SDLTag child : getSdl().getChildren()) {
                if (DiveColumnExpandSubcolumns.matchTagName(child.getName())) {
                    return DiveColumnExpandSubcolumns.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-in-place rule as setLabel: all matching children go, and sc takes the
         * position of the first one. Null only removes.
         */
        public void setSubcolumns(DiveColumnExpandSubcolumns sc) {

            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (DiveColumnExpandSubcolumns.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (sc != null) {
                getSdl().getChildren().add(index, sc.getSdl());
            }
        }

        public ColumnExpandAssociations getAssociations() {
            for (SDLTag child : getSdl().getChildren()) {
                if (ColumnExpandAssociations.matchTagName(child.getName())) {
                    return ColumnExpandAssociations.attach(child);
                }
            }

            return null;
        }

        /**
         * Same replace-in-place rule as setLabel. Null only removes the existing associations.
         */
        public void setAssociations(ColumnExpandAssociations assoc) {

            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (ColumnExpandAssociations.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (assoc != null) {
                getSdl().getChildren().add(index, assoc.getSdl());
            }
        }
    }

    public static class DiveColumnExpandConfigs extends TagBase {

        public static final String TAG_NAME = "dive-column-expand-configs";

        public DiveColumnExpandConfigs() {
            this(Origin.empty());
        }

        public DiveColumnExpandConfigs(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        protected DiveColumnExpandConfigs(SDLTag sdl) {
            super(sdl);
        }

        public static DiveColumnExpandConfigs attach(SDLTag sdl) {

            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            return new DiveColumnExpandConfigs(sdl);
        }

        @Override
        public DiveColumnExpandConfigs clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {

            boolean valid = true;
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag child : getSdl().getChildren()) {
                if (DiveColumnExpandConfig.matchTagName(child.getName())) {
                    // Each nested config is validated and logged even when an earlier one has
                    // already failed.
                    valid = DiveColumnExpandConfig.attach(child).tryValidate(logger) && valid;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String n = child.getName();
                    if (!n.equals(DiveColumnExpandConfig.TAG_NAME)) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * Returns the configs in child order, skipping other children. The list is empty, not
         * null, when there are none.
         */
        public List<DiveColumnExpandConfig> getColumnExpands() {
            List<DiveColumnExpandConfig> list = new ArrayList<>();

            for (SDLTag child : getSdl().getChildren()) {
                if (DiveColumnExpandConfig.matchTagName(child.getName())) {
                    DiveColumnExpandConfig value = DiveColumnExpandConfig.attach(child);
                    list.add(value);
                }
            }

            return list;
        }

        /**
         * All existing configs are removed, and the list goes in at the position of the first one
         * removed, keeping its order. For [x, cfg, y, cfg] and a list of two, the result is [x,
         * new1, new2, y]. An empty list only removes.
         */
        public void setColumnExpands(List<DiveColumnExpandConfig> list) {

            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (DiveColumnExpandConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            for (DiveColumnExpandConfig a : list) {
                getSdl().getChildren().add(index++, a.getSdl());
            }
        }

        /**
         * The index counts only config children. For children [x, cfg, y, cfg], index 1 removes
         * the child at position 3. If the index is negative or not below the number of configs,
         * the loop ends without a match and SpectreInternalError is thrown.
         */
        public void columnExpandsRemove(int index) {
            int i = 0;
            while (i < getSdl().getChildren().size()) {
                if (DiveColumnExpandConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
                i++;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts config children as columnExpandsRemove does. The matching child is
         * replaced in place, so other children keep their order. An index out of range throws
         * SpectreInternalError.
         */
        public void columnExpandsSet(int index, DiveColumnExpandConfig expand_ref) {
            int i = 0;
            while (i < getSdl().getChildren().size()) {
                if (DiveColumnExpandConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, expand_ref.getSdl());
                        return;
                    }
                    index--;
                }
                i++;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only dive-column-expand-config children, not every child. An index
         * equal to the number of configs inserts right after the last config. With no configs at
         * all, last_i stays at the final child, so the new config is added at the end. A negative
         * or too-large index throws SpectreInternalError.
         */
        public void columnExpandsInsert(int index, DiveColumnExpandConfig expand_ref) {
            int last_i = getSdl().getChildren().size() - 1;
            int i = 0;
            while (i < getSdl().getChildren().size()) {
                if (DiveColumnExpandConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, expand_ref.getSdl());
                        return;
                    }
                    last_i = i;
                    index--;
                }
                i++;
            }

            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }

            getSdl().getChildren().add(last_i + 1, expand_ref.getSdl());
        }

        /**
         * Scans from the end for the last config and inserts just after it, so trailing non-config
         * children stay after the configs. With no config, index stays at the last child and the
         * new one goes at the end.
         */
        public void columnExpandsAppend(DiveColumnExpandConfig expand_ref) {
            int index = getSdl().getChildren().size() - 1;
            int i = 0;
            while (i < getSdl().getChildren().size()) {
                int tmp_i = getSdl().getChildren().size() - 1 - i;
                if (DiveColumnExpandConfig.matchTagName(getSdl().getChildren().get(tmp_i).getName())) {
                    index = tmp_i;
                    break;
                }
                i++;
            }

            getSdl().getChildren().add(index + 1, expand_ref.getSdl());
        }

        public void columnExpandsAppend(String expand_ref_name) {
            columnExpandsAppend(new DiveColumnExpandConfig(expand_ref_name));
        }
    }

    public static class DiveColumnExpandSubcolumn extends DiveColumnConfigBase {

        public static final String TAG_NAME = "dive-column-config";

        public DiveColumnExpandSubcolumn(String name) {
            this(Origin.empty(), name);
        }

        /**
         * The column name becomes the first and only value of the new tag.
         */
        public DiveColumnExpandSubcolumn(Origin origin, String name) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }

        protected DiveColumnExpandSubcolumn(SDLTag sdl) {
            super(sdl);
        }

        public static DiveColumnExpandSubcolumn attach(SDLTag sdl) {

            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }

            return new DiveColumnExpandSubcolumn(sdl);
        }

        @Override
        public DiveColumnExpandSubcolumn clone() {
            return attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {

            boolean valid = super.tryValidate(logger);

            if (getSdl().getValues().size() <= 0) {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            } else {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + value.getType());
                }
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // inherit-measure is a flag: the tag must carry no values and no children.
            boolean inheritMeasureSeen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("inherit-measure")) {
                    if (child.getValues().size() > 0) {
                        valid = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }

                    if (child.getChildren().size() > 0) {
                        valid = false;
                        logger.error(child.getOrigin(), "Too many children for '" + child.getName() + "' tag");
                    }

                    if (inheritMeasureSeen) {
                        logger.warning(child.getOrigin(), "Duplicate 'inherit-measure' tag");
                    }

                    inheritMeasureSeen = true;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String n = child.getName();
                    if (!(n.equals("label")
                            || n.equals("alert")
                            || n.equals("bullet")
                            || n.equals("fill")
                            || n.equals("image")
                            || n.equals("text")
                            || n.equals("style")
                            || n.equals("totals")
                            || n.equals("data")
                            || n.equals("inherit-measure"))) {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        public String getColumnName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        public void setColumnName(String columnName) {
            getSdl().getValues().set(0, SDLValue.of(columnName));
        }

        /**
         * True when any inherit-measure child is present, whatever its content.
         */
        public boolean getInheritMeasure() {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("inherit-measure")) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Every inherit-measure child is removed first. If the flag is true, one bare tag goes
         * back at the position of the first removed one, or at the end. So there is never more
         * than one afterwards.
         */
        public void setInheritMeasure(boolean inheritMeasure) {

            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("inherit-measure")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (inheritMeasure) {
                getSdl().getChildren().add(index, new SDLTag("inherit-measure"));
            }
        }
    }

}
