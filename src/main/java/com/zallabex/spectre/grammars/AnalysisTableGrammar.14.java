package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed view over a "dive-column-group-config" SDL tag. It holds one string value (the group name)
 * and optional "columns", "label" and "style" children. Getters read and setters edit the
 * underlying tag in place.
 */
public class AnalysisTableGrammar {
    public static class DiveColumnGroupConfig extends TagBase {
        public static final String TAG_NAME = "dive-column-group-config";

        public DiveColumnGroupConfig(String groupName) {
            this(Origin.empty(), groupName);
        }

        /**
         * The generator writes the name and group-name value straight into this instance's own SDL
         * tag.
         */
        public DiveColumnGroupConfig(Origin origin, String groupName) {
            super(origin);
            var generator = new SDLGen(this.getSdl());
            generator.setName("dive-column-group-config");
            generator.addValue(SDLValue.of(groupName));
        }

        /**
         * Rejects any tag with a different name, so a wrapper always sits over a tag of the
         * expected name.
         */
        public static DiveColumnGroupConfig attach(SDLTag tagToAttach) {
            if (tagToAttach.getName().equals("dive-column-group-config")) {
                return new DiveColumnGroupConfig(tagToAttach);
            }
            throw new SDLError(tagToAttach.getOrigin(), "Invalid tag '" + tagToAttach.getName() + "', expected 'dive-column-group-config'");
        }

        @Override
        public DiveColumnGroupConfig clone() {
            // Goes back through attach, so the copy's name is checked again.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("dive-column-group-config")) {
                return true;
            }
            return false;
        }

        /**
         * Returns false on errors. Unexpected attributes, unexpected children and duplicate
         * children are only logged as warnings and leave the result unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            var valid = true;

            if (this.getSdl().getValues().size() > 0) {
                {
                    var value = this.getSdl().getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'group-name' value, expected string but got " + value.getType());
                    }
                }
            } else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
            }

            if (this.getSdl().getName().equals("dive-column-group-config") && this.getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }

            if (this.getSdl().getName().equals("dive-column-group-config")) {
                for (var attribute : this.getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }

            {
                boolean foundTag = false;
                for (var tag : this.getSdl().getChildren()) {
                    if (DiveColumnGroupSubcolumns.matchTagName(tag.getName())) {
                        // The child is validated first so its messages are logged even when valid
                        // is already false. Writing "valid && ..." would skip that call.
                        valid = DiveColumnGroupSubcolumns.attach(tag).tryValidate(logger) && valid;
                        // A duplicate only warns. The getters read the first matching child and
                        // ignore the rest.
                        if (foundTag) {
                            logger.warning(tag.getOrigin(), "Duplicate 'columns' tag");
                        } else {
                            foundTag = true;
                        }
                    }
                }
            }

            {
                boolean foundTag = false;
                for (var tag : this.getSdl().getChildren()) {
                    if (tag.getName().equals("label")) {
                        // Zero values and more than one value are separate errors. Only the first
                        // value has its type checked.
                        if (tag.getValues().size() == 0) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            valid = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            var value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                valid = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            }
                        }
                        if (foundTag) {
                            logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
                        } else {
                            foundTag = true;
                        }
                    }
                }
            }

            {
                boolean foundTag = false;
                for (var tag : this.getSdl().getChildren()) {
                    if (SpringboardGrammar.StyleAttributes.matchTagName(tag.getName())) {
                        valid = SpringboardGrammar.StyleAttributes.attach(tag).tryValidate(logger) && valid;
                        if (foundTag) {
                            logger.warning(tag.getOrigin(), "Duplicate 'style' tag");
                        } else {
                            foundTag = true;
                        }
                    }
                }
            }

            if (this.getSdl().getName().equals("dive-column-group-config")) {
                for (var tag : this.getSdl().getChildren()) {
                    var name = tag.getName();
                    var expectedTag = name.equals("columns") || name.equals("label") || name.equals("style");
                    if (!expectedTag) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * Assumes a first value exists, which tryValidate reports when it is missing.
         */
        public String getGroupName() {
            return this.getSdl().getValues().get(0).getStringValue();
        }

        public void setGroupName(String value) {
            // Replaces the first value in place, so at least one value must already exist.
            this.getSdl().getValues().set(0, SDLValue.of(value));
        }

        public DiveColumnGroupSubcolumns getSubcolumns() {
            for (var tag : this.getSdl().getChildren()) {
                if (DiveColumnGroupSubcolumns.matchTagName(tag.getName())) {
                    return DiveColumnGroupSubcolumns.attach(tag);
                }
            }
            return null;
        }

        /**
         * Scans backwards so removal does not shift indices still to be visited. startIndex ends
         * at the lowest removed position, so the new tag takes the old one's place. For children
         * [a, columns, b, columns], removal leaves [a, b] with startIndex 1, giving [a, new, b].
         * With no match it appends at the end. A null value only removes.
         */
        public void setSubcolumns(DiveColumnGroupSubcolumns value) {
            var startIndex = this.getSdl().getChildren().size();
            if (startIndex > 0) {
                for (int i = startIndex - 1; i >= 0; i--) {
                    if (DiveColumnGroupSubcolumns.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        startIndex = i;
                    }
                }
            }

            if (value != null) this.getSdl().getChildren().add(startIndex, value.getSdl());
        }

        /**
         * Uses the first "label" child and returns null when there is none. It assumes that child
         * has a value. With a context, the string is passed through context.apply together with
         * its origin.
         */
        public String getLabel(ParameterContext context) {
            for (var tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    return context != null ?
                        context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) :
                        tag.getValues().get(0).getStringValue();
                }
            }return null;
        }

        public String getRawLabel() {
            return this.getLabel(null);
        }

        /**
         * Same replace-in-place order as setSubcolumns. A null value only removes the label.
         */
        public void setLabel(String value) {
            var startIndex = this.getSdl().getChildren().size();
            if (startIndex > 0) {
                for (int i = startIndex - 1; i >= 0; i--) {
                    if (this.getSdl().getChildren().get(i).getName().equals("label")) {
                        this.getSdl().getChildren().remove(i);
                        startIndex = i;
                    }
                }
            }

            if (value != null) {
                var valueSdl = SDLValue.of(value);
                var generator = new SDLGen(valueSdl.getOrigin(), "label");
                generator.addValue(valueSdl);
                this.getSdl().getChildren().add(startIndex, generator.get());
            }
        }

        public SpringboardGrammar.StyleAttributes getStyle() {
            for (var tag : this.getSdl().getChildren()) {
                if (SpringboardGrammar.StyleAttributes.matchTagName(tag.getName())) {
                    return SpringboardGrammar.StyleAttributes.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place order as setSubcolumns. A null value only removes the style.
         */
        public void setStyle(SpringboardGrammar.StyleAttributes value) {
            var startIndex = this.getSdl().getChildren().size();
            if (startIndex > 0) {
                for (int i = startIndex - 1; i >= 0; i--) {
                    if (SpringboardGrammar.StyleAttributes.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        startIndex = i;
                    }
                }
            }

            if (value != null) this.getSdl().getChildren().add(startIndex, value.getSdl());
        }

        protected DiveColumnGroupConfig(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Typed view over a "columns" tag whose children are "dive-column-config" entries. At least
     * one entry is required. It shares its tag name with DiveColumnExpandSubcolumns, so the name
     * alone does not tell the two apart.
     */
    public static class DiveColumnGroupSubcolumns extends TagBase {
        public static final String TAG_NAME = "columns";

        public DiveColumnGroupSubcolumns(List<DiveColumnConfig> subcolumns) {
            this(Origin.empty(), subcolumns);
        }

        public DiveColumnGroupSubcolumns(Origin origin, List<DiveColumnConfig> subcolumns) {
            super(origin);
            var generator = new SDLGen(this.getSdl());
            generator.setName("columns");
            for (var subcolumn : subcolumns) {
                generator.addChild(subcolumn.getSdl());
            }
        }

        public static DiveColumnGroupSubcolumns attach(SDLTag tagToAttach) {
            if (tagToAttach.getName().equals("columns")) {
                return new DiveColumnGroupSubcolumns(tagToAttach);
            }
            throw new SDLError(tagToAttach.getOrigin(), "Invalid tag '" + tagToAttach.getName() + "', expected 'columns'");
        }

        @Override
        public DiveColumnGroupSubcolumns clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("columns")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var valid = true;

            // This tag takes no values, so any value at all is an error.
            if (this.getSdl().getName().equals("columns") && this.getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }

            if (this.getSdl().getName().equals("columns")) {
                for (var attribute : this.getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }

            {
                boolean foundTag = false;
                for (var tag : this.getSdl().getChildren()) {
                    if (DiveColumnConfig.matchTagName(tag.getName())) {
                        valid = DiveColumnConfig.attach(tag).tryValidate(logger) && valid;
                        foundTag = true;
                    }
                }
                // An empty list is an error. getSubcolumns throws in that state rather than
                // returning an empty list.
                if (!foundTag) {
                    valid = false;
                    logger.error(this.getOrigin(), "Missing 'dive-column-config' tag in '" + this.getSdl().getName() + "'");
                }
            }

            if (this.getSdl().getName().equals("columns")) {
                for (var tag : this.getSdl().getChildren()) {
                    var name = tag.getName();
                    var expectedTag = name.equals("dive-column-config");
                    if (!expectedTag) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * Returns wrappers over the live child tags in document order. Throws if none exist.
         */
        public List<DiveColumnConfig> getSubcolumns() {
            var results = new ArrayList<DiveColumnConfig>();
            for (var tag : this.getSdl().getChildren()) {
                if (DiveColumnConfig.matchTagName(tag.getName())) {
                    results.add(DiveColumnConfig.attach(tag));
                }
            }
            if (results.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return results;
        }

        /**
         * Matching children are removed from the end. New entries are then inserted one after
         * another from the lowest removed position, keeping their list order. Other children stay
         * put. An empty list leaves the tag invalid.
         */
        public void setSubcolumns(List<DiveColumnConfig> value) {
            var startIndex = this.getSdl().getChildren().size();
            if (startIndex > 0) {
                for (int i = startIndex - 1; i >= 0; i--) {
                    if (DiveColumnConfig.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        startIndex = i;
                    }
                }
            }

            for (var entry : value) {
                this.getSdl().getChildren().add(startIndex++, entry.getSdl());
            }
        }

        /**
         * index counts only matching children, not all children. For [x, c0, y, c1], index 1
         * removes c1 at position 3. A negative or too large index throws.
         */
        public void subcolumnsRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (DiveColumnConfig.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting as subcolumnsRemove. The entry at that position is replaced, not inserted.
         */
        public void subcolumnsSet(int index, DiveColumnConfig value) {
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (DiveColumnConfig.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts matching children, and index equal to their count appends after the last
         * match. For [x, c0, y, c1]: index 1 inserts before c1 at position 3, and index 2 inserts
         * at position 4. With no matches, only index 0 works and it adds at the end. Other values
         * throw.
         */
        public void subcolumnsInsert(int index, DiveColumnConfig value) {
            var targetIndex = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (DiveColumnConfig.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        targetIndex = i;
                        --index;
                    }
                }
            }
                 if (index == 0) {
                this.getSdl().getChildren().add(targetIndex + 1, value.getSdl());
                return;
                 }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans from the end to find the last match and inserts right after it, so any trailing
         * non-matching children stay after the new entry. For [c0, x], the new entry goes to
         * position 1. With no match it appends at the end.
         */
        public void subcolumnsAppend(DiveColumnConfig value) {
            var targetIndex = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (DiveColumnConfig.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                targetIndex = this.getSdl().getChildren().size() - 1 - i;
                break;
                }
            }
            this.getSdl().getChildren().add(targetIndex + 1, value.getSdl());
        }

        /**
         * Wraps the string in a new DiveColumnConfig before appending it.
         */
        public void subcolumnsAppend(String value) {
            this.subcolumnsAppend(new DiveColumnConfig(value));
        }

        protected DiveColumnGroupSubcolumns(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Same "columns" layout and editing rules as DiveColumnGroupSubcolumns, but its entries are
     * DiveColumnExpandSubcolumn wrappers.
     */
    public static class DiveColumnExpandSubcolumns extends TagBase {
        public static final String TAG_NAME = "columns";

        public DiveColumnExpandSubcolumns(List<DiveColumnExpandSubcolumn> subcolumns) {
            this(Origin.empty(), subcolumns);
        }

        public DiveColumnExpandSubcolumns(Origin origin, List<DiveColumnExpandSubcolumn> subcolumns) {
            super(origin);
            var generator = new SDLGen(this.getSdl());
            generator.setName("columns");
            for (var subcolumn : subcolumns) {
                generator.addChild(subcolumn.getSdl());
            }
        }

        public static DiveColumnExpandSubcolumns attach(SDLTag tagToAttach) {
            if (tagToAttach.getName().equals("columns")) {
                return new DiveColumnExpandSubcolumns(tagToAttach);
            }
            throw new SDLError(tagToAttach.getOrigin(), "Invalid tag '" + tagToAttach.getName() + "', expected 'columns'");
        }

        @Override
        public DiveColumnExpandSubcolumns clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("columns")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            var valid = true;

            if (this.getSdl().getName().equals("columns") && this.getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
            }

            if (this.getSdl().getName().equals("columns")) {
                for (var attribute : this.getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }

            {
                boolean foundTag = false;
                for (var tag : this.getSdl().getChildren()) {
                    if (DiveColumnExpandSubcolumn.matchTagName(tag.getName())) {
                        // The child is validated first so its messages are always logged, as in
                        // the other validators.
                        valid = DiveColumnExpandSubcolumn.attach(tag).tryValidate(logger) && valid;
                        foundTag = true;
                    }
                }
                // At least one entry is required, matching the throw in getSubcolumns.
                if (!foundTag) {
                    valid = false;
                    logger.error(this.getOrigin(), "Missing 'dive-column-config' tag in '" + this.getSdl().getName() + "'");
                }
            }

            if (this.getSdl().getName().equals("columns")) {
                for (var tag : this.getSdl().getChildren()) {
                    var name = tag.getName();
                    var expectedTag = name.equals("dive-column-config");
                    if (!expectedTag) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        public List<DiveColumnExpandSubcolumn> getSubcolumns() {
            var results = new ArrayList<DiveColumnExpandSubcolumn>();
            for (var tag : this.getSdl().getChildren()) {
                if (DiveColumnExpandSubcolumn.matchTagName(tag.getName())) {
                    results.add(DiveColumnExpandSubcolumn.attach(tag));
                }
            }
            if (results.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return results;
        }

        /**
         * Removes from the end, then inserts the new entries in order at the lowest removed
         * position, or at the end if nothing was removed.
         */
        public void setSubcolumns(List<DiveColumnExpandSubcolumn> value) {
            var startIndex = this.getSdl().getChildren().size();
            if (startIndex > 0) {
                for (int i = startIndex - 1; i >= 0; i--) {
                    if (DiveColumnExpandSubcolumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        startIndex = i;
                    }
                }
            }

            for (var entry : value) {
                this.getSdl().getChildren().add(startIndex++, entry.getSdl());
            }
        }

        /**
         * index counts only matching children. Out-of-range or negative values throw.
         */
        public void subcolumnsRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (DiveColumnExpandSubcolumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void subcolumnsSet(int index, DiveColumnExpandSubcolumn value) {
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (DiveColumnExpandSubcolumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the number of matches, which appends after the last match. With no
         * matches, index 0 adds at the end.
         */
        public void subcolumnsInsert(int index, DiveColumnExpandSubcolumn value) {
            var targetIndex = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (DiveColumnExpandSubcolumn.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        targetIndex = i;
                        --index;
                    }
                }
            }
                 if (index == 0) {
                this.getSdl().getChildren().add(targetIndex + 1, value.getSdl());
                return;
                 }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts after the last matching child, or at the end when none exists.
         */
        public void subcolumnsAppend(DiveColumnExpandSubcolumn value) {
            var targetIndex = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
                if (DiveColumnExpandSubcolumn.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                targetIndex = this.getSdl().getChildren().size() - 1 - i;
                break;
                }
            }
            this.getSdl().getChildren().add(targetIndex + 1, value.getSdl());
        }

        public void subcolumnsAppend(String value) {
            this.subcolumnsAppend(new DiveColumnExpandSubcolumn(value));
        }

        protected DiveColumnExpandSubcolumns(SDLTag tag) {
            super(tag);
        }
    }
}
