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

public class DivetabElementsGrammar {
    public static class QuickviewSetWrapper extends TagBase {
        public static final String TAG_NAME = "quickview-set-wrapper";

        public QuickviewSetWrapper(String referencePath) {
            this(Origin.empty(), referencePath);
        }

        public QuickviewSetWrapper(Origin origin, String referencePath) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("quickview-set-wrapper");
            gen.addAttribute("reference-path", SDLValue.of(referencePath));
            // Adds an empty quickview-set so the required child exists from the start, and
            // getWrappedQuickviewSet does not throw on a newly built wrapper.
            gen.addChild(new WrappedQuickviewSet(Origin.empty()).getSdl());
        }

        public static QuickviewSetWrapper attach(SDLTag tag) {
            if (tag.getName().equals("quickview-set-wrapper")) {
                return new QuickviewSetWrapper(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'quickview-set-wrapper'");
            }
        }

        @Override
        public QuickviewSetWrapper clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("quickview-set-wrapper")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // The name guard limits the value, attribute and child-name checks to tags named
            // 'quickview-set-wrapper'.
            if (getSdl().getName().equals("quickview-set-wrapper") && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            {
                SDLValue value = getSdl().getAttributeValue("reference-path");
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(value.getOrigin(), "Invalid type for 'reference-path' attribute, expected string but got " + value.getType());
                    }
                } else {
                    result = false;
                    logger.error(getOrigin(), "Missing 'reference-path' attribute for '" + getSdl().getName() + "'");
                }
            }
            {
                SDLValue value = getSdl().getAttributeValue("offline-name");
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(value.getOrigin(), "Invalid type for 'offline-name' attribute, expected string but got " + value.getType());
                    }
                }
            }
            if (getSdl().getName().equals("quickview-set-wrapper")) {
                for (SDLAttribute value : getSdl().getAttributes()) {
                    String name = value.getName();
                    if (name.equals("reference-path") || name.equals("offline-name")) continue;
                    logger.warning(value.getOrigin(), "Unexpected attribute '" + value.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!WrappedQuickviewSet.matchTagName(tag.getName())) continue;
                    // The child's tryValidate runs before the && so every child is checked and
                    // logs its own errors even after result is already false. Swapping the
                    // operands would short-circuit and hide later child errors.
                    result = WrappedQuickviewSet.attach(tag).tryValidate(logger) && result;
                    // Duplicates only warn and leave result unchanged, but each one was still
                    // validated above.
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'quickview-set' tag");
                    } else {
                        found = true;
                    }
                }
                // The quickview-set child is required, so its absence fails validation.
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'quickview-set' tag in '" + getSdl().getName() + "'");
                }
            }
            // Unknown children only warn and never change result.
            if (getSdl().getName().equals("quickview-set-wrapper")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("quickview-set")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Assumes 'reference-path' is present, as validation requires. The value is used without a
         * null check. With non-null parameters the raw string goes through parameters.apply along
         * with the value's origin.
         */
        public String getReferencePath(ParameterContext parameters) {
            SDLValue value = getSdl().getAttributeValue("reference-path");
            return (parameters != null) ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getReferencePath() {
            return getReferencePath(null);
        }

        public void setReferencePath(String referencePath) {
            getSdl().setAttribute(new SDLAttribute("reference-path", SDLValue.of(referencePath)));
        }

        /**
         * 'offline-name' is optional, so this returns null when it is absent.
         */
        public String getOfflineName(ParameterContext parameters) {
            SDLValue value = getSdl().getAttributeValue("offline-name");
            if (value == null) return null;
            return (parameters != null) ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getOfflineName() {
            return getOfflineName(null);
        }

        /**
         * null removes the attribute instead of storing an empty value.
         */
        public void setOfflineName(String offlineName) {
            if (offlineName == null) {
                getSdl().removeAttribute("offline-name");
            } else {
                getSdl().setAttribute(new SDLAttribute("offline-name", SDLValue.of(offlineName)));
            }
        }

        /**
         * Returns the first match and ignores later duplicates. It throws only when there is none,
         * a state validation reports as an error.
         */
        public WrappedQuickviewSet getWrappedQuickviewSet() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (!WrappedQuickviewSet.matchTagName(tag.getName())) continue;
                return WrappedQuickviewSet.attach(tag);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setWrappedQuickviewSet(WrappedQuickviewSet quickviewSet) {
            // Remove old 'quickview-set' tag (if it exists)
            int index = getSdl().getChildren().size();
            // Scans backwards so removing a child never shifts the indices still to be visited.
            // index ends at the lowest removed position, so the new tag takes the old one's place.
            // With no existing 'quickview-set', index stays at the child count and the new tag is
            // appended.
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (!WrappedQuickviewSet.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            // Insert new 'quickview-set' tag
            getSdl().getChildren().add(index, quickviewSet.getSdl());
        }

        /**
         * Wraps an existing tag without checking its name. attach is the public entry that checks
         * it.
         */
        protected QuickviewSetWrapper(SDLTag tag) {
            super(tag);
        }
    }
    public static class ReportDimension extends TagBase {
        public static final String TAG_NAME = "dimension";

        public ReportDimension(String dimension) {
            this(Origin.empty(), dimension);
        }

        /**
         * The dimension is stored as the tag's first positional value, not as an attribute.
         */
        public ReportDimension(Origin origin, String dimension) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("dimension");
            gen.addValue(SDLValue.of(dimension));
        }

        public static ReportDimension attach(SDLTag tag) {
            if (tag.getName().equals("dimension")) {
                return new ReportDimension(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
            }
        }

        @Override
        public ReportDimension clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("dimension")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // Exactly one value is required, and it must be a string. Zero values or more than one
            // fail.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // This tag takes no attributes, so any attribute warns.
            if (getSdl().getName().equals("dimension")) {
                for (SDLAttribute value : getSdl().getAttributes()) {
                    logger.warning(value.getOrigin(), "Unexpected attribute '" + value.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Only children matching Column are validated. Other children are checked by name
            // alone below.
            for (SDLTag tag : getSdl().getChildren()) {
                if (!Column.matchTagName(tag.getName())) continue;
                result = Column.attach(tag).tryValidate(logger) && result;
            }
            if (getSdl().getName().equals("dimension")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("alert") || name.equals("bullet") || name.equals("image") || name.equals("location-distance") || name.equals("text")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Reads the first value without a size check, so the tag must have passed validation.
         */
        public String getDimension(ParameterContext parameters) {
            SDLValue value = getSdl().getValues().get(0);
            return (parameters != null) ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getDimension() {
            return getDimension(null);
        }

        /**
         * Replaces the existing first value in place. The values list must already hold one, as
         * the constructors ensure.
         */
        public void setDimension(String dimension) {
            getSdl().getValues().set(0, SDLValue.of(dimension));
        }

        public List<Column> getColumns() {
            List<Column> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (!Column.matchTagName(tag.getName())) continue;
                list.add(Column.attach(tag));
            }
            return list;
        }

        /**
         * Removes every column child, then inserts the new columns in list order where the first
         * old column stood. Example: children A, C, B, C become A, new1, new2, B. With no old
         * columns they are appended at the end.
         */
        public void setColumns(List<Column> columns) {
            // Remove old column tags
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (!Column.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            // Insert new column tags
            for (Column column : columns) {
                getSdl().getChildren().add(index++, column.getSdl());
            }
        }

        /**
         * index counts only column children. Example: for children X, C0, Y, C1, index 1 removes
         * the fourth child. An index outside the column count throws.
         */
        public void columnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!Column.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the column in place, so its position among the other children is kept.
         */
        public void columnsSet(int index, Column column) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!Column.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().set(i, column.getSdl());
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only column children and may equal their count. Example: for children X,
         * C0, Y, index 1 puts the new column right after C0, giving X, C0, new, Y. With no column
         * children, only index 0 is accepted, and it appends at the end.
         */
        public void columnsInsert(int index, Column column) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!Column.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().add(i, column.getSdl());
                    return;
                }
                lastIndex = i;
                --index;
            }
            // A negative index, or one past the column count, never reaches zero in the loop and
            // ends here.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            // Insert right after the last column tag
            getSdl().getChildren().add(lastIndex + 1, column.getSdl());
        }

        /**
         * Places the column right after the last existing column child, so columns stay grouped.
         * With no column children, lastIndex stays at the last child and the column is appended at
         * the end.
         */
        public void columnsAppend(Column column) {
            int lastIndex = getSdl().getChildren().size() - 1;
            // Search backwards for the last column tag
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // Turns the forward counter into a backwards position, so the first match is the
                // last column child.
                int current = getSdl().getChildren().size() - 1 - i;
                if (!Column.matchTagName(getSdl().getChildren().get(current).getName())) continue;
                lastIndex = current;
                break;
            }
            getSdl().getChildren().add(lastIndex + 1, column.getSdl());
        }

        protected ReportDimension(SDLTag tag) {
            super(tag);
        }
    }
    public static class ReportPage extends Page {
        public static final String TAG_NAME = "report-page";

        public ReportPage(String id, CplanBase cplan) {
            this(Origin.empty(), id, cplan);
        }

        /**
         * Adds the cplan child that validation requires.
         */
        public ReportPage(Origin origin, String id, CplanBase cplan) {
            super(origin, id);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("report-page");
            gen.addChild(cplan.getSdl());
        }

        /**
         * A 'list-page' tag is handed to ListPageDeprecated, which this return type makes a
         * ReportPage. Callers can get that subclass from here.
         */
        public static ReportPage attach(SDLTag tag) {
            if (tag.getName().equals("report-page")) {
                return new ReportPage(tag);
            } else if (ListPageDeprecated.matchTagName(tag.getName())) {
                return ListPageDeprecated.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'report-page'");
            }
        }

        @Override
        public ReportPage clone() {
            // Goes back through attach so a 'list-page' clone again comes back as
            // ListPageDeprecated.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Both names match, so parents scanning for report pages also pick up 'list-page' tags.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("report-page")) return true;
            if (name.equals("list-page")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from the base Page result so its failures carry into this result.
            boolean result = super.tryValidate(logger);
            // The name guard limits this check, and the attribute and child-name warnings below,
            // to 'report-page' tags. A 'list-page' tag skips them in this method.
            if (getSdl().getName().equals("report-page") && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            {
                SDLValue value = getSdl().getAttributeValue("preload");
                if (value != null) {
                    if (value.getType() != SDLValueType.SDL_BOOLEAN) {
                        result = false;
                        logger.error(value.getOrigin(), "Invalid type for 'preload' attribute, expected boolean but got " + value.getType());
                    }
                }
            }
            if (getSdl().getName().equals("report-page")) {
                for (SDLAttribute value : getSdl().getAttributes()) {
                    String name = value.getName();
                    // 'id' and 'link-id' are let through here without any type check in this
                    // method.
                    if (name.equals("id") || name.equals("link-id") || name.equals("preload")) continue;
                    logger.warning(value.getOrigin(), "Unexpected attribute '" + value.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (!QuickviewSetWrapper.matchTagName(tag.getName())) continue;
                result = QuickviewSetWrapper.attach(tag).tryValidate(logger) && result;
            }
            {
                // 'description' is optional and checked by hand: exactly one string value. Extra
                // copies warn but do not fail.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!tag.getName().equals("description")) continue;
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
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'description' tag");
                    } else {
                        found = true;
                    }
                }
            }
            {
                // Exactly one cplan child is expected. None is an error, and extras only warn.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!CplanBase.matchTagName(tag.getName())) continue;
                    result = CplanBase.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
                    } else {
                        found = true;
                    }
                }
                if (!found) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (!PageParameter.matchTagName(tag.getName())) continue;
                result = PageParameter.attach(tag).tryValidate(logger) && result;
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (!ReportDimension.matchTagName(tag.getName())) continue;
                result = ReportDimension.attach(tag).tryValidate(logger) && result;
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (!Column.matchTagName(tag.getName())) continue;
                result = Column.attach(tag).tryValidate(logger) && result;
            }
            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!NoGridLines.matchTagName(tag.getName())) continue;
                    result = NoGridLines.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'no-grid-lines' tag");
                    } else {
                        found = true;
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!NoSubtotals.matchTagName(tag.getName())) continue;
                    result = NoSubtotals.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'no-subtotals' tag");
                    } else {
                        found = true;
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!NoTotals.matchTagName(tag.getName())) continue;
                    result = NoTotals.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'no-totals' tag");
                    } else {
                        found = true;
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!Sort.matchTagName(tag.getName())) continue;
                    result = Sort.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'sort' tag");
                    } else {
                        found = true;
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!RowHeight.matchTagName(tag.getName())) continue;
                    result = RowHeight.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'row-height' tag");
                    } else {
                        found = true;
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!Filter.matchTagName(tag.getName())) continue;
                    result = Filter.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'filter' tag");
                    } else {
                        found = true;
                    }
                }
            }
            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (!Location.matchTagName(tag.getName())) continue;
                    result = Location.attach(tag).tryValidate(logger) && result;
                    if (found) {
                        logger.warning(tag.getOrigin(), "Duplicate 'location' tag");
                    } else {
                        found = true;
                    }
                }
            }
            // A name in this list only escapes the warning. Its checks come from the loops above,
            // if one of them matches it, so a new child kind needs both a check and an entry here.
            if (getSdl().getName().equals("report-page")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("title") || name.equals("customization") || name.equals("quickview-set-wrapper")
                            || name.equals("description") || name.equals("cplan") || name.equals("cplan-wrapper")
                            || name.equals("diveplan") || name.equals("view") || name.equals("view-wrapper")
                            || name.equals("parameter") || name.equals("dimension") || name.equals("alert")
                            || name.equals("bullet") || name.equals("image") || name.equals("location-distance")
                            || name.equals("text") || name.equals("no-grid-lines") || name.equals("no-subtotals")
                            || name.equals("no-totals") || name.equals("sort") || name.equals("row-height")
                            || name.equals("filter") || name.equals("location")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Returns null when 'preload' is absent, which is why the type is Boolean.
         */
        public Boolean getPreload() {
            SDLValue value = getSdl().getAttributeValue("preload");
            if (value == null) return null;
            return value.getBooleanValue();
        }

        /**
         * null removes the attribute.
         */
        public void setPreload(Boolean preload) {
            if (preload == null) {
                getSdl().removeAttribute("preload");
            } else {
                getSdl().setAttribute(new SDLAttribute("preload", SDLValue.of(preload.booleanValue())));
            }
        }

        public List<QuickviewSetWrapper> getQuickviewSets() {
            List<QuickviewSetWrapper> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (!QuickviewSetWrapper.matchTagName(tag.getName())) continue;
                list.add(QuickviewSetWrapper.attach(tag));
            }
            return list;
        }

        /**
         * Same removal as setColumns. New wrappers take the place of the first old one, or go at
         * the end if there were none.
         */
        public void setQuickviewSets(List<QuickviewSetWrapper> quickviewSets) {
            // Remove old 'quickview-set-wrapper' tags
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (!QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            // Insert new 'quickview-set-wrapper' tags
            for (QuickviewSetWrapper wrapper : quickviewSets) {
                getSdl().getChildren().add(index++, wrapper.getSdl());
            }
        }

        /**
         * index counts only quickview-set-wrapper children, and an index outside that count
         * throws.
         */
        public void quickviewSetsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void quickviewSetsSet(int index, QuickviewSetWrapper wrapper) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (!QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(i).getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().set(i, wrapper.getSdl());
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");
        }
    }
}
