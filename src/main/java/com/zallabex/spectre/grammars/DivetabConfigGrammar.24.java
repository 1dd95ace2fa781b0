package com.zallabex.spectre.grammars;

import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabConfigGrammar {

    /**
     * Typed view over a cross-page SDL tag. Every getter reads getSdl().getChildren() at call
     * time, and every setter edits that list with add, remove or set.
     */
    public static class CrossPage extends Page {

        /**
         * Reports every problem rather than stopping at the first. Errors clear ok; warnings
         * (duplicates, unknown tags or attributes) leave it unchanged. Returns false if
         * super.tryValidate fails, a check here logs an error, or any child validator returns
         * false.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);

            // The value, attribute and unknown-tag checks run only when the tag is named exactly
            // cross-page. Under any other name they are skipped, but the child checks below still
            // run.
            if (getSdl().getName().equals("cross-page")) {
                if (getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("cross-page")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // id is the only attribute accepted silently. Any other attribute warns but
                    // does not fail.
                    if (attr.getName().equals("id"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"
                            + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // A title must hold exactly one value, because getTitle reads values.get(0). A second
            // title only warns, and getTitle returns the first one.
            boolean title = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("title")) {
                    if (tag.getValues().size() == 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Not enough values for '"
                                + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '"
                                + tag.getName() + "' tag");
                    }
                    if (title) {
                        logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
                    } else {
                        title = true;
                    }
                }
            }
            // title, cplan and cross-dimension are required. dimension, no-grid-lines and
            // no-summary-column are optional and only warn when repeated.
            if (!title) {
                ok = false;
                logger.error(getOrigin(), "Missing 'title' tag in '" + getSdl().getName() + "'");
            }

            // ok &= does not short-circuit, so every child validator runs and logs even after ok
            // is already false.
            for (SDLTag tag : getSdl().getChildren()) {
                if (QuickviewSet.matchTagName(tag.getName()))
                    ok &= QuickviewSet.attach(tag).tryValidate(logger);
            }
            boolean cplan = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Cplan.matchTagName(tag.getName())) {
                    ok &= Cplan.attach(tag).tryValidate(logger);
                    if (cplan) {
                        logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
                    } else {
                        cplan = true;
                    }
                }
            }
            if (!cplan) {
                ok = false;
                logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (PageParameter.matchTagName(tag.getName()))
                    ok &= PageParameter.attach(tag).tryValidate(logger);
            }
            boolean dimension = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ReportDimension.matchTagName(tag.getName())) {
                    ok &= ReportDimension.attach(tag).tryValidate(logger);
                    if (dimension) {
                        logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
                    } else {
                        dimension = true;
                    }
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdHocAvailableDimension.matchTagName(tag.getName()))
                    ok &= AdHocAvailableDimension.attach(tag).tryValidate(logger);
            }
            boolean cross = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (CrossDimension.matchTagName(tag.getName())) {
                    ok &= CrossDimension.attach(tag).tryValidate(logger);
                    if (cross) {
                        logger.warning(tag.getOrigin(), "Duplicate 'cross-dimension' tag");
                    } else {
                        cross = true;
                    }
                }
            }
            if (!cross) {
                ok = false;
                logger.error(getOrigin(), "Missing 'cross-dimension' tag in '" + getSdl().getName() + "'");
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName()))
                    ok &= Column.attach(tag).tryValidate(logger);
            }
            boolean gridlines = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (NoGridLines.matchTagName(tag.getName())) {
                    ok &= NoGridLines.attach(tag).tryValidate(logger);
                    if (gridlines) {
                        logger.warning(tag.getOrigin(), "Duplicate 'no-grid-lines' tag");
                    } else {
                        gridlines = true;
                    }
                }
            }
            boolean summaryCol = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (NoSummaryColumn.matchTagName(tag.getName())) {
                    ok &= NoSummaryColumn.attach(tag).tryValidate(logger);
                    if (summaryCol) {
                        logger.warning(tag.getOrigin(), "Duplicate 'no-summary-column' tag");
                    } else {
                        summaryCol = true;
                    }
                }
            }

            // The empty branches list the child names accepted here, and several of them have no
            // check in this method. Any other name only warns, so ok is not affected.
            if (getSdl().getName().equals("cross-page")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("customization")) {
                    } else if (name.equals("title")) {
                    } else if (name.equals("quickview-set")) {
                    } else if (name.equals("cplan")) {
                    } else if (name.equals("diveplan")) {
                    } else if (name.equals("view")) {
                    } else if (name.equals("parameter")) {
                    } else if (name.equals("dimension")) {
                    } else if (name.equals("available-dimension")) {
                    } else if (name.equals("cross-dimension")) {
                    } else if (name.equals("alert")) {
                    } else if (name.equals("bullet")) {
                    } else if (name.equals("column-set")) {
                    } else if (name.equals("image")) {
                    } else if (name.equals("location-distance")) {
                    } else if (name.equals("text")) {
                    } else if (name.equals("no-grid-lines")) {
                    } else if (name.equals("no-summary-column")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() +
                                "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        /**
         * Returns the single value of the first title, passed through ctx.apply when ctx is not
         * null. This assumes tryValidate passed: a title with no values fails at get(0).
         */
        public SDLValue getTitle(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("title"))
                    return ctx != null ?
                            ctx.apply(tag.getValues().get(0)) :
                            tag.getValues().get(0);
            }
            // Reached only when there is no title child at all.
            throw new SpectreInternalError("Invalid tag state");
        }

        public SDLValue getTitle() {
            return getTitle(null);
        }

        /**
         * Replaces every title child with one new tag, placed where the first old one stood, or at
         * the end if there was none. Example: [a, title, b, title] becomes [a, b], then the new
         * title goes in at index 1.
         */
        public void setTitle(SDLValue val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                // Walking backwards keeps the indices still to be visited valid after remove(i).
                // The last match found is the lowest index.
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("title")) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            // val must not be null. getOrigin() would throw after the old titles were already
            // removed.
            SDLValue v = val;
            SDLGen g = new SDLGen(v.getOrigin(), "title");
            g.addValue(v);
            getSdl().getChildren().add(insertPos, g.get());
        }

        public List<QuickviewSet> getQuickviewSets() {
            List<QuickviewSet> l = new ArrayList();
            for (SDLTag tag : getSdl().getChildren()) {
                if (QuickviewSet.matchTagName(tag.getName()))
                    l.add(QuickviewSet.attach(tag));
            }
            return l;
        }

        /**
         * Replaces all quickview-set children with val, in order, starting where the first old one
         * stood (or at the end). An empty list just removes them. A null list throws after the
         * removal has happened.
         */
        public void setQuickviewSets(List<QuickviewSet> val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (QuickviewSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            for (QuickviewSet v : val) {
                getSdl().getChildren().add(insertPos++, v.getSdl());
            }
        }

        /**
         * pos counts only quickview-set children, not all children. Example: with [title, qs,
         * cplan, qs], pos 1 removes index 3. A negative pos, or a pos at or past the count,
         * throws.
         */
        public void quickviewSetsRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (QuickviewSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Uses the same counting as quickviewSetsRemove. It replaces in place, so the child keeps
         * its position.
         */
        public void quickviewSetsSet(int pos, QuickviewSet val) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (QuickviewSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().set(i, val.getSdl());
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts before the pos-th quickview-set child. A pos equal to the count inserts right
         * after the last one; with none present, pos 0 appends at the end. A larger pos throws.
         */
        public void quickviewSetsInsert(int pos, QuickviewSet val) {
            // This default makes insertPos + 1 the end of the list when no quickview-set child
            // exists.
            int insertPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (QuickviewSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().add(i, val.getSdl());
                        return;
                    }
                    insertPos = i;
                    --pos;
                }
            }
            // Example: with [title, qs, cplan] and pos 1, insertPos stays 1, so the new set goes
            // in at index 2, before cplan.
            if (pos == 0) {
                getSdl().getChildren().add(insertPos + 1, val.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts right after the last quickview-set child so the sets stay grouped, or at the end
         * if there is none. With no children, insertPos is -1 and the add goes to index 0.
         */
        public void quickviewSetsAppend(QuickviewSet val) {
            int insertPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // Scans from the end, so i = 0 checks the last child.
                if (QuickviewSet.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    insertPos = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(insertPos + 1, val.getSdl());
        }

        public void quickviewSetsAppend() {
            quickviewSetsAppend(new QuickviewSet());
        }

        /**
         * Throws if there is no cplan child. Only reliable after tryValidate has passed.
         */
        public Cplan getCplan() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Cplan.matchTagName(tag.getName()))
                    return Cplan.attach(tag);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Uses the same replace-at-first-position rule as setTitle. A null val throws after the
         * old cplan has been removed.
         */
        public void setCplan(Cplan val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (Cplan.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            getSdl().getChildren().add(insertPos, val.getSdl());
        }

        public List<PageParameter> getParameters() {
            List<PageParameter> l = new ArrayList();
            for (SDLTag tag : getSdl().getChildren()) {
                if (PageParameter.matchTagName(tag.getName()))
                    l.add(PageParameter.attach(tag));
            }
            return l;
        }

        /**
         * Same rules as setQuickviewSets, applied to parameter children.
         */
        public void setParameters(List<PageParameter> val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            for (PageParameter v : val) {
                getSdl().getChildren().add(insertPos++, v.getSdl());
            }
        }

        /**
         * Same counting rules as quickviewSetsRemove, counting only parameter children.
         */
        public void parametersRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same as quickviewSetsSet, for parameter children.
         */
        public void parametersSet(int pos, PageParameter val) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().set(i, val.getSdl());
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same pos rules and end placement as quickviewSetsInsert, for parameter children.
         */
        public void parametersInsert(int pos, PageParameter val) {
            int insertPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (PageParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().add(i, val.getSdl());
                        return;
                    }
                    insertPos = i;
                    --pos;
                }
            }
            if (pos == 0) {
                getSdl().getChildren().add(insertPos + 1, val.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same placement as quickviewSetsAppend: after the last parameter child, or at the end.
         */
        public void parametersAppend(PageParameter val) {
            int insertPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (PageParameter.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    insertPos = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(insertPos + 1, val.getSdl());
        }

        public void parametersAppend(String name) {
            parametersAppend(new PageParameter(name));
        }

        /**
         * dimension is optional. Returns null when it is absent, and the first match when it is
         * repeated.
         */
        public ReportDimension getDimension() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ReportDimension.matchTagName(tag.getName()))
                    return ReportDimension.attach(tag);
            }
            return null;
        }

        /**
         * A null val removes every dimension child and adds nothing.
         */
        public void setDimension(ReportDimension val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (ReportDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            if (val != null)
                getSdl().getChildren().add(insertPos, val.getSdl());
        }

        public List<AdHocAvailableDimension> getAvailableDimensions() {
            List<AdHocAvailableDimension> l = new ArrayList();
            for (SDLTag tag : getSdl().getChildren()) {
                if (AdHocAvailableDimension.matchTagName(tag.getName()))
                    l.add(AdHocAvailableDimension.attach(tag));
            }
            return l;
        }

        /**
         * Same rules as setQuickviewSets, applied to available-dimension children.
         */
        public void setAvailableDimensions(List<AdHocAvailableDimension> val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            for (AdHocAvailableDimension v : val) {
                getSdl().getChildren().add(insertPos++, v.getSdl());
            }
        }

        /**
         * Same counting rules as quickviewSetsRemove, counting only available-dimension children.
         */
        public void availableDimensionsRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same as quickviewSetsSet, for available-dimension children.
         */
        public void availableDimensionsSet(int pos, AdHocAvailableDimension val) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().set(i, val.getSdl());
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same pos rules and end placement as quickviewSetsInsert, for available-dimension
         * children.
         */
        public void availableDimensionsInsert(int pos, AdHocAvailableDimension val) {
            int insertPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().add(i, val.getSdl());
                        return;
                    }
                    insertPos = i;
                    --pos;
                }
            }
            if (pos == 0) {
                getSdl().getChildren().add(insertPos + 1, val.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Goes after the last available-dimension child, or at the end if there is none.
         */
        public void availableDimensionsAppend(AdHocAvailableDimension val) {
            int insertPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AdHocAvailableDimension.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    insertPos = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(insertPos + 1, val.getSdl());
        }

        public void availableDimensionsAppend(String name) {
            availableDimensionsAppend(new AdHocAvailableDimension(name));
        }

        /**
         * cross-dimension is required. Throws when it is absent.
         */
        public CrossDimension getCrossDimension() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (CrossDimension.matchTagName(tag.getName()))
                    return CrossDimension.attach(tag);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * A null val throws after the old cross-dimension children have been removed.
         */
        public void setCrossDimension(CrossDimension val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (CrossDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            getSdl().getChildren().add(insertPos, val.getSdl());
        }

        public List<Column> getColumns() {
            List<Column> l = new ArrayList();
            for (SDLTag tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName()))
                    l.add(Column.attach(tag));
            }
            return l;
        }

        /**
         * Same rules as setQuickviewSets, applied to column children.
         */
        public void setColumns(List<Column> val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            for (Column v : val) {
                getSdl().getChildren().add(insertPos++, v.getSdl());
            }
        }

        /**
         * Same counting rules as quickviewSetsRemove, counting only column children.
         */
        public void columnsRemove(int pos) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same as quickviewSetsSet, for column children.
         */
        public void columnsSet(int pos, Column val) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().set(i, val.getSdl());
                        return;
                    }
                    --pos;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same pos rules and end placement as quickviewSetsInsert, for column children.
         */
        public void columnsInsert(int pos, Column val) {
            int insertPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == 0) {
                        getSdl().getChildren().add(i, val.getSdl());
                        return;
                    }
                    insertPos = i;
                    --pos;
                }
            }
            if (pos == 0) {
                getSdl().getChildren().add(insertPos + 1, val.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Goes after the last column child, or at the end if there is none.
         */
        public void columnsAppend(Column val) {
            int insertPos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    insertPos = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(insertPos + 1, val.getSdl());
        }

        /**
         * Optional. Returns null when absent, and the first match when repeated.
         */
        public NoGridLines getNoGridLines() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (NoGridLines.matchTagName(tag.getName()))
                    return NoGridLines.attach(tag);
            }
            return null;
        }

        /**
         * A null val removes every no-grid-lines child and adds nothing.
         */
        public void setNoGridLines(NoGridLines val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (NoGridLines.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            if (val != null)
                getSdl().getChildren().add(insertPos, val.getSdl());
        }

        /**
         * Optional. Returns null when absent, and the first match when repeated.
         */
        public NoSummaryColumn getNoSummaryColumn() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (NoSummaryColumn.matchTagName(tag.getName()))
                    return NoSummaryColumn.attach(tag);
            }
            return null;
        }

        /**
         * A null val removes every no-summary-column child and adds nothing.
         */
        public void setNoSummaryColumn(NoSummaryColumn val) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                for (int i = insertPos - 1; i >= 0; --i) {
                    if (NoSummaryColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            if (val != null)
                getSdl().getChildren().add(insertPos, val.getSdl());
        }

        protected CrossPage(SDLTag tag) {
            super(tag);
        }
    }
}
