package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDLTag and reads or edits its children in place. Children are
 * matched only by tag name, so lists and single-valued children of different kinds can sit
 * interleaved in one child list.
 */
public class DivetabElementsGrammar {
    /**
     * Offers only a protected constructor, so code outside this package or its subclasses cannot
     * create it directly.
     */
    public static class CrossPage extends Page {
        /**
         * Builds a new list on each call. Adding to or removing from it does not change the tag;
         * use setColumns or the columns* methods for that.
         */
        public java.util.List<Column> getColumns() {
            java.util.List<Column> ret = new java.util.ArrayList<Column>();

            for (SDLTag tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName()))
                    ret.add(Column.attach(tag));
            }

            return ret;
        }

        /**
         * Replaces every column child while leaving other children where they were. Scanning
         * backward lets each removal happen without shifting positions still to be visited. It
         * also leaves index at the lowest removed position. Example: [title, column, x, column]
         * becomes [title, x] with index 1, and two new columns then give [title, c1, c2, x]. If no
         * column existed, index stays at the size, so the new ones are appended. An empty list
         * just removes all columns.
         */
        public void setColumns(java.util.List<Column> value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            for (Column tag : value) {
                getSdl().getChildren().add(index++, tag.getSdl());
            }
        }

        /**
         * The index counts column children only, not raw child positions. Example: in [a, column,
         * b, column], index 1 removes raw position 3. An index that is negative or not below the
         * column count never reaches 0, so the loop ends and the error is thrown.
         */
        public void columnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Uses the same column-only indexing as columnsRemove. The new tag takes the old one's raw
         * position, so the order relative to other children is kept.
         */
        public void columnsSet(int index, Column value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * An index equal to the column count is allowed and inserts right after the last column.
         * Example: in [a, column, b], index 1 puts the new tag at raw position 2, before b. With
         * no columns and index 0, insertIndex stays at size - 1, so the tag is appended at the
         * end.
         */
        public void columnsInsert(int index, Column value) {
            int insertIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }

                    // Tracks the last column passed so that an index one past the end lands
                    // directly after it.
                    insertIndex = i;
                    index--;
                }
            }

            if (index != 0)
                throw new SpectreInternalError("index out of bounds");

            getSdl().getChildren().add(insertIndex + 1, value.getSdl());
        }

        /**
         * Searches from the end so the new column follows the last existing one. If there is no
         * column, insertIndex stays at size - 1, and adding at size appends at the end.
         */
        public void columnsAppend(Column value) {
            int insertIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int searchIndex = getSdl().getChildren().size() - 1 - i;
                if (Column.matchTagName(getSdl().getChildren().get(searchIndex).getName())) {
                    insertIndex = searchIndex;
                    break;
                }
            }

            getSdl().getChildren().add(insertIndex + 1, value.getSdl());
        }

        /**
         * Returns only the first matching child; any later duplicates are ignored. Returns null
         * when none is present.
         */
        public NoGridLines getNoGridLines() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (NoGridLines.matchTagName(tag.getName())) {
                    return NoGridLines.attach(tag);
                }
            }

            return null;
        }

        /**
         * Removes every no-grid-lines child, not only the first, so at most one remains. The new
         * tag takes the lowest removed position, or the end if none existed. Passing null only
         * removes.
         */
        public void setNoGridLines(NoGridLines value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (NoGridLines.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }

        public NoSummaryColumn getNoSummaryColumn() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (NoSummaryColumn.matchTagName(tag.getName())) {
                    return NoSummaryColumn.attach(tag);
                }
            }

            return null;
        }

        public void setNoSummaryColumn(NoSummaryColumn value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (NoSummaryColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }

        public Filter getFilter() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Filter.matchTagName(tag.getName())) {
                    return Filter.attach(tag);
                }
            }

            return null;
        }

        public void setFilter(Filter value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (Filter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }

        /**
         * Used only by code that wraps an existing tag; no tag name is set or checked here.
         */
        protected CrossPage(SDLTag tag) {
            super(tag);
        }
    }

    public static class CurrentDayRange extends TimeRange {
        public static final String TAG_NAME = "current-day";

        public CurrentDayRange() {
            this(Origin.empty());
        }

        public CurrentDayRange(Origin origin_) {
            super(origin_);
            // The name is set after super(origin_), so the base constructor never sees it.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Accepts only a tag named exactly TAG_NAME. Any other name raises SDLError at the tag's
         * own origin, so the error points into the source.
         */
        public static CurrentDayRange attach(SDLTag attached_) {
            if (attached_.getName().equals(TAG_NAME)) {
                return new CurrentDayRange(attached_);
            }
            throw new SDLError(attached_.getOrigin(), "Invalid tag '" +
                    attached_.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * Goes back through attach, so the copy's name is checked again.
         */
        public CurrentDayRange clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Uses String.equals, so the match is exact and case-sensitive.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * Only errors set success to false. Warnings about unexpected attributes or children are
         * logged but leave the result unchanged.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;

            // The base class validates first, and its result becomes the starting value that later
            // errors can only lower.
            success = super.tryValidate(logger);

            // This tag takes no values, so any value at all is reported as too many.
            if ((getSdl().getName().equals("current-day") && getSdl().getValues().size() > 0)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("current-day")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" +
                            attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("current-day")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    // "label" is the only child name accepted without a warning; everything else,
                    // including repeated labels' siblings, is reported.
                    if (tag.getName().equals("label"))
                        continue;

                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }

        protected CurrentDayRange(SDLTag attached_) {
            super(attached_);
        }
    }

    public static class Customization extends TagBase {
        public static final String TAG_NAME = "customization";

        public Customization() {
            this(Origin.empty());
        }

        public Customization(Origin origin_) {
            super(origin_);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static Customization attach(SDLTag attached_) {
            if (attached_.getName().equals(TAG_NAME)) {
                return new Customization(attached_);
            }
            throw new SDLError(attached_.getOrigin(), "Invalid tag '" +
                    attached_.getName() + "', expected '" + TAG_NAME + "'");
        }

        public Customization clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean success = true;

            if ((getSdl().getName().equals("customization") && getSdl().getValues().size() > 0)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("customization")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" +
                            attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (CustomizationItem.matchTagName(tag.getName())) {
                    // The child is validated before the && so that every menu is checked and
                    // logged even after an earlier failure. With success on the left, evaluation
                    // would short-circuit and skip the remaining children.
                    success = CustomizationItem.attach(tag).tryValidate(logger) &&
                            success;
                }
            }

            if (getSdl().getName().equals("customization")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("menu"))
                        continue;

                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }

        public java.util.List<CustomizationItem> getCustomizationItems() {
            java.util.List<CustomizationItem> ret = new java.util.ArrayList<CustomizationItem>();

            for (SDLTag tag : getSdl().getChildren()) {
                if (CustomizationItem.matchTagName(tag.getName()))
                    ret.add(CustomizationItem.attach(tag));
            }

            return ret;
        }

        /**
         * Follows the same replace-in-place order as setColumns: matching children are removed
         * from the back, and new ones are inserted at the lowest removed position.
         */
        public void setCustomizationItems(java.util.List<CustomizationItem> value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            for (CustomizationItem tag : value) {
                getSdl().getChildren().add(index++, tag.getSdl());
            }
        }

        /**
         * The index counts only "menu" children. A negative index or one at or beyond their count
         * throws.
         */
        public void customizationItemsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void customizationItemsSet(int index, CustomizationItem value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * An index equal to the menu count appends right after the last menu. With no menus, the
         * tag goes to the end.
         */
        public void customizationItemsInsert(int index, CustomizationItem value) {
            int insertIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CustomizationItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }

                    insertIndex = i;
                    index--;
                }
            }

            if (index != 0)
                throw new SpectreInternalError("index out of bounds");

            getSdl().getChildren().add(insertIndex + 1, value.getSdl());
        }

        /**
         * If no menu exists, insertIndex + 1 equals the size, so the new tag is appended.
         */
        public void customizationItemsAppend(CustomizationItem value) {
            int insertIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int searchIndex = getSdl().getChildren().size() - 1 - i;
                if (CustomizationItem.matchTagName(getSdl().getChildren().get(searchIndex).getName())) {
                    insertIndex = searchIndex;
                    break;
                }
            }

            getSdl().getChildren().add(insertIndex + 1, value.getSdl());
        }

        protected Customization(SDLTag attached_) {
            super(attached_);
        }
    }

    /**
     * Dispatches on tag name to a concrete subclass. "menu" is currently the only name recognized.
     */
    public static abstract class CustomizationItem extends TagBase {
        protected CustomizationItem(Origin origin_) {
            super(origin_);
        }

        /**
         * Any name other than "menu" throws SDLError rather than returning null.
         */
        public static CustomizationItem attach(SDLTag attached_) {
            if (MenuCustomization.matchTagName(attached_.getName())) {
                return MenuCustomization.attach(attached_);
            }

            throw new SDLError(attached_.getOrigin(), "Invalid tag '" +
                    attached_.getName() + "', expected 'menu'");
        }

        public CustomizationItem clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("menu"))
                return true;

            return false;
        }

        /**
         * The base accepts everything; subclasses add their own checks.
         */
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected CustomizationItem(SDLTag attached_) {
            super(attached_);
        }
    }

    public static class DataArea extends Area {
        public static final String TAG_NAME = "data-area";

        /**
         * An id is required, and it is passed on to Area.
         */
        public DataArea(String id) {
            this(Origin.empty(), id);
        }

        public DataArea(Origin origin_, String id) {
            super(origin_, id);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static DataArea attach(SDLTag attached_) {
            if (attached_.getName().equals(TAG_NAME)) {
                return new DataArea(attached_);
            }
            throw new SDLError(attached_.getOrigin(), "Invalid tag '" +
                    attached_.getName() + "', expected '" + TAG_NAME + "'");
        }

        public DataArea clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean success = true;

            success = super.tryValidate(logger);

            // This tag takes no values. Values only cause an error, but an unexpected attribute
            // other than "id" only causes a warning.
            if ((getSdl().getName().equals("data-area") && getSdl().getValues().size() > 0)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("data-area")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id"))
                        continue;

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" +
                            attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (Section.matchTagName(tag.getName())) {
                    success = Section.attach(tag).tryValidate(logger) &&
                            success;
                }
            }

            // Every measure-name tag gets its value checks, and every one after the first also
            // gets a duplicate warning. Duplicates do not set success to false.
            boolean hasFoundMeasureName = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("measure-name")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" +
                                tag.getName() + "' tag");
                    }

                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" +
                                tag.getName() + "' tag");
                    }

                    // The type can only be checked when a value is present
                    if (tag.getValues().size() > 0) {
                        SDLValue v = tag.getValues().get(0);

                        if (v.getType() != SDLValueType.SDL_STRING) {
                            success = false;
                            logger.error(v.getOrigin(), "Invalid type for '" +
                                    tag.getName() + "' tag, expected string but got " + v.getType());
                        }
                    }

                    // The checks above run before this point, so a duplicate is still validated
                    // before the continue skips the flag update.
                    if (hasFoundMeasureName) {
                        logger.warning(tag.getOrigin(), "Duplicate 'measure-name' tag");
                        continue;
                    }
                    hasFoundMeasureName = true;
                }
            }

            // Each central-page-table is validated, and its result is combined with && in the same
            // call-first order. Later copies are also warned as duplicates but still count as
            // valid.
            boolean hasFoundCentralPageTable = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (CentralPageTable.matchTagName(tag.getName())) {
                    success = CentralPageTable.attach(tag).tryValidate(logger) &&
                            success;

                    if (hasFoundCentralPageTable) {
                        logger.warning(tag.getOrigin(), "Duplicate 'central-page-table' tag");
                        continue;
                    }
                    hasFoundCentralPageTable = true;
                }
            }

            if (getSdl().getName().equals("data-area")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // These names are accepted without a warning. Those not validated in this
                    // method get no content checks here.
                    if (name.equals("title") || name.equals("customization") ||
                        name.equals("section") || name.equals("measure-name") ||
                        name.equals("central-page-table"))
                        continue;

                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }

        public java.util.List<Section> getSections() {
            java.util.List<Section> ret = new java.util.ArrayList<Section>();

            for (SDLTag tag : getSdl().getChildren()) {
                if (Section.matchTagName(tag.getName()))
                    ret.add(Section.attach(tag));
            }

            return ret;
        }

        public void setSections(java.util.List<Section> value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (Section.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            for (Section tag : value) {
                getSdl().getChildren().add(index++, tag.getSdl());
            }
        }

        public void sectionsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Section.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void sectionsSet(int index, Section value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Section.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index--;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void sectionsInsert(int index, Section value) {
            int insertIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Section.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }

                    insertIndex = i;
                    index--;
                }
            }

            if (index != 0)
                throw new SpectreInternalError("index out of bounds");

            getSdl().getChildren().add(insertIndex + 1, value.getSdl());
        }

        public void sectionsAppend(Section value) {
            int insertIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int searchIndex = getSdl().getChildren().size() - 1 - i;
                if (Section.matchTagName(getSdl().getChildren().get(searchIndex).getName())) {
                    insertIndex = searchIndex;
                    break;
                }
            }

            getSdl().getChildren().add(insertIndex + 1, value.getSdl());
        }

        public void sectionsAppend(String id) {
            sectionsAppend(new Section(id));
        }

        /**
         * Reads only the first measure-name tag and expects it to hold at least one value, as
         * tryValidate requires. With a non-null ctx the string goes through ctx.apply along with
         * its value's origin; with null the raw string is returned. Returns null if no tag exists.
         */
        public String getMeasureName(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("measure-name"))
                    return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
            }

            return null;
        }

        public String getMeasureName() {
            return getMeasureName(null);
        }

        /**
         * Removes all measure-name tags. The new single-value tag takes the lowest removed
         * position, or the end. Passing null only removes.
         */
        public void setMeasureName(String value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("measure-name")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null) {
                SDLValue v = SDLValue.of(value);
                // The new tag takes the origin of the value built from the string.
                SDLGen gen = new SDLGen(v.getOrigin(), "measure-name");
                gen.addValue(v);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        public CentralPageTable getCentralPageTable() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (CentralPageTable.matchTagName(tag.getName())) {
                    return CentralPageTable.attach(tag);
                }
            }

            return null;
        }

        /**
         * Follows the same remove-all-then-insert rule as setMeasureName, so at most one
         * central-page-table remains.
         */
        public void setCentralPageTable(CentralPageTable value) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (CentralPageTable.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (value != null)
                getSdl().getChildren().add(index, value.getSdl());
        }

        protected DataArea(SDLTag attached_) {
            super(attached_);
        }
    }

    public static class DataLabels extends TagBase {
        public static final String TAG_NAME = "data-labels";

        public DataLabels() {
            this(Origin.empty());
        }

        public DataLabels(Origin origin_) {
            super(origin_);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static DataLabels attach(SDLTag attached_) {
            if (attached_.getName().equals(TAG_NAME)) {
                return new DataLabels(attached_);
            }
            throw new SDLError(attached_.getOrigin(), "Invalid tag '" +
                    attached_.getName() + "', expected '" + TAG_NAME + "'");
        }

        public DataLabels clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        /**
         * This tag takes nothing: any value is an error, and every attribute and child is reported
         * as a warning.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;

            if ((getSdl().getName().equals("data-labels") && getSdl().getValues().size() > 0)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("data-labels")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" +
                            attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("data-labels")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }

        protected DataLabels(SDLTag attached_) {
            super(attached_);
        }
    }

}
