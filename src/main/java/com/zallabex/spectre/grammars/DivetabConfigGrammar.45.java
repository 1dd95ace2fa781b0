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

/**
 * Typed view over an "overview-page" SDL tag. Every getter and setter reads or edits the wrapped
 * tag's children directly, so changes show up in the underlying SDL.
 */
public class DivetabConfigGrammar {

    public static class OverviewPage extends Page {
    
        public static final String TAG_NAME = "overview-page";
    
        public OverviewPage(SDLValue title, Cplan cplan) {
            this(Origin.empty(), title, cplan);
        }
    
        /**
         * Builds a fresh tag whose children start as one "title" and then the cplan tag, in that
         * order.
         */
        public OverviewPage(Origin origin, SDLValue title, Cplan cplan) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addChild("title").addValue(title);
            sdl.addChild(cplan.getSdl());
        }
    
        /**
         * Only the tag name is checked here. Content problems are reported by tryValidate, and the
         * getters assume they have been fixed.
         */
        public static OverviewPage attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME  + "'");
            }
            return new OverviewPage(sdl);
        }
    
        @Override
        public OverviewPage clone() {
            // The clone goes through attach, so it gets the same tag-name check as any other
            // wrapper.
            return attach(new SDLTag(getSdl()));
        }
    
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
    
        /**
         * Logs every problem it finds instead of stopping at the first. The result is false if any
         * error was logged. Warnings such as duplicates or unknown tags never change the result.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            // Values on the page tag itself are an error. Attributes other than "id" only produce
            // a warning.
            if (getSdl().getName().equals("overview-page") && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("overview-page")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id")) {
                    } else {
                        logger.warning(
                                attr.getOrigin(),
                                "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            {
                // Exactly one "title" with exactly one value is required. A second title gets its
                // value count checked but is only warned about, and the getters read the first
                // one.
                boolean had = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("title")) {
                        if (tag.getValues().size() == 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        // The value checks above run before the duplicate check, so a malformed
                        // duplicate still fails validation.
                        if (had) {
                            logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
                            continue;
                        }
                        had = true;
                    }
                }
                if (!had) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'title' tag in '" + getSdl().getName() + "'");
                }
            }
            {
                // "cplan" is required. Every cplan child, duplicates included, is validated.
                boolean had = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Cplan.matchTagName(tag.getName())) {
                        // The child is validated before "&& result" is applied, so its errors are
                        // logged even after an earlier failure.
                        result = Cplan.attach(tag).tryValidate(logger) && result;
                        if (had) {
                            logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
                            continue;
                        }
                        had = true;
                    }
                }
                if (!had) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (QuickviewSet.matchTagName(tag.getName())) {
                    result = QuickviewSet.attach(tag).tryValidate(logger) && result;
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (PageParameter.matchTagName(tag.getName())) {
                    result = PageParameter.attach(tag).tryValidate(logger) && result;
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (CentralTab.matchTagName(tag.getName())) {
                    result = CentralTab.attach(tag).tryValidate(logger) && result;
                }
            }
            {
                // "elements" is optional, so unlike title and cplan there is no missing-tag error.
                boolean had = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (CentralElements.matchTagName(tag.getName())) {
                        result = CentralElements.attach(tag).tryValidate(logger) && result;
                        if (had) {
                            logger.warning(tag.getOrigin(), "Duplicate 'elements' tag");
                            continue;
                        }
                        had = true;
                    }
                }
            }
            {
                // "max-width" is optional. When present it needs exactly one integer value. With
                // extra values only the first one's type is checked.
                boolean had = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("max-width")) {
                        if (tag.getValues().size() == 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            SDLValue t = tag.getValues().get(0);
                            if (t.getType() != SDLValueType.SDL_INTEGER) {
                                result = false;
                                logger.error(t.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + t.getType());
                            }
                        }
                        if (had) {
                            logger.warning(tag.getOrigin(), "Duplicate 'max-width' tag");
                            continue;
                        }
                        had = true;
                    }
                }
            }
            {
                // Same rules as max-width.
                boolean had = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("max-height")) {
                        if (tag.getValues().size() == 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            SDLValue t = tag.getValues().get(0);
                            if (t.getType() != SDLValueType.SDL_INTEGER) {
                                result = false;
                                logger.error(t.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + t.getType());
                            }
                        }
                        if (had) {
                            logger.warning(tag.getOrigin(), "Duplicate 'max-height' tag");
                            continue;
                        }
                        had = true;
                    }
                }
            }
            // Allow-list of child names. "customization", "diveplan" and "view" are accepted here
            // without further validation. Any other name only produces a warning.
            if (getSdl().getName().equals("overview-page")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("customization")) {
                    } else if (name.equals("title")) {
                    } else if (name.equals("cplan")) {
                    } else if (name.equals("diveplan")) {
                    } else if (name.equals("view")) {
                    } else if (name.equals("quickview-set")) {
                    } else if (name.equals("parameter")) {
                    } else if (name.equals("tab")) {
                    } else if (name.equals("elements")) {
                    } else if (name.equals("max-width")) {
                    } else if (name.equals("max-height")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }
    
        /**
         * Returns the first "title" child's first value, passed through ctx when ctx is non-null.
         * This assumes tryValidate passed: a title with no values makes get(0) throw, and a
         * missing title throws SpectreInternalError.
         */
        public SDLValue getTitle(ParameterContext ctx) {
            for (SDLTag item : getSdl().getChildren()) {
                if (item.getName().equals("title")) {
                    return ctx != null ? ctx.apply(item.getValues().get(0)) : item.getValues().get(0);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
    
        public SDLValue getTitle() {
            return getTitle(null);
        }
    
        /**
         * Removes every "title" child and puts the new one where the earliest of them was, so the
         * title keeps its place among the children. With no existing title it is appended at the
         * end.
         */
        public void setTitle(SDLValue value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                // Walks backwards so removals do not shift the indices still to be visited. idx
                // ends at the lowest removed position.
                for (int i0 = idx - 1; i0 >= 0; --i0) {
                    if (getSdl().getChildren().get(i0).getName().equals("title")) {
                        getSdl().getChildren().remove(i0);
                        idx = i0;
                    }
                }
            }
            SDLValue valTmp = value;
            SDLGen item = new SDLGen(valTmp.getOrigin(), "title");
            item.addValue(valTmp);
            getSdl().getChildren().add(idx, item.get());
        }
    
        /**
         * Like getTitle, this throws when validation would have reported a missing cplan.
         */
        public Cplan getCplan() {
            for (SDLTag item : getSdl().getChildren()) {
                if (Cplan.matchTagName(item.getName())) {
                    return Cplan.attach(item);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
    
        /**
         * Replaces all cplan children with value's tag, placed where the first old one was, or at
         * the end if there was none.
         */
        public void setCplan(Cplan value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i0 = idx - 1; i0 >= 0; --i0) {
                    if (Cplan.matchTagName(getSdl().getChildren().get(i0).getName())) {
                        getSdl().getChildren().remove(i0);
                        idx = i0;
                    }
                }
            }
            Cplan valTmp = value;
            SDLTag item = valTmp.getSdl();
            getSdl().getChildren().add(idx, item);
        }
    
        /**
         * Returns wrappers over the live child tags in document order. Changes made through a
         * wrapper edit this page, but adding to or removing from the list does not.
         */
        public List<QuickviewSet> getQuickviewSets() {
            List<QuickviewSet> result = new ArrayList<>();
            for (SDLTag item : getSdl().getChildren()) {
                if (QuickviewSet.matchTagName(item.getName())) {
                    result.add(QuickviewSet.attach(item));
                }
            }
            return result;
        }
    
        /**
         * Removes all quickview sets, then inserts the new ones as one contiguous run where the
         * first old one stood, or at the end. An empty list just removes them.
         */
        public void setQuickviewSets(List<QuickviewSet> value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i0 = idx - 1; i0 >= 0; --i0) {
                    if (QuickviewSet.matchTagName(getSdl().getChildren().get(i0).getName())) {
                        getSdl().getChildren().remove(i0);
                        idx = i0;
                    }
                }
            }
            for (QuickviewSet valTmp : value) {
                SDLTag item = valTmp.getSdl();
                getSdl().getChildren().add(idx++, item);
            }
        }
    
        /**
         * index counts only quickview-set children, not all children. For example, with children
         * [title, qs, cplan, qs], index 1 removes position 3. An index past the last set, or a
         * negative one, throws.
         */
        public void quickviewSetsRemove(int index) {
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (QuickviewSet.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i0);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        /**
         * Same index counting as quickviewSetsRemove. The child is replaced in place, so its
         * position among other tags is kept.
         */
        public void quickviewSetsSet(int index, QuickviewSet value) {
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (QuickviewSet.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i0, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        /**
         * index counts quickview sets only. An index equal to the count inserts just after the
         * last set. With no sets at all, index 0 appends at the end of the children. Larger or
         * negative indices throw and leave the children unchanged.
         */
        public void quickviewSetsInsert(int index, QuickviewSet value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (QuickviewSet.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i0, value.getSdl());
                        return;
                    }
                    lastIndex = i0;
                    --index;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }
    
        /**
         * Scans from the end and inserts right after the last existing quickview set, keeping the
         * sets grouped. With none, the new set goes at the end of the children.
         */
        public void quickviewSetsAppend(QuickviewSet value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                int idx = getSdl().getChildren().size() - 1 - i0;
                if (QuickviewSet.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    lastIndex = idx;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }
    
        public void quickviewSetsAppend() {
            quickviewSetsAppend(new QuickviewSet());
        }
    
        public List<PageParameter> getParameters() {
            List<PageParameter> result = new ArrayList<>();
            for (SDLTag item : getSdl().getChildren()) {
                if (PageParameter.matchTagName(item.getName())) {
                    result.add(PageParameter.attach(item));
                }
            }
            return result;
        }
    
        /**
         * Same replace-in-place behaviour as setQuickviewSets, for "parameter" children.
         */
        public void setParameters(List<PageParameter> value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i0 = idx - 1; i0 >= 0; --i0) {
                    if (PageParameter.matchTagName(getSdl().getChildren().get(i0).getName())) {
                        getSdl().getChildren().remove(i0);
                        idx = i0;
                    }
                }
            }
            for (PageParameter valTmp : value) {
                SDLTag item = valTmp.getSdl();
                getSdl().getChildren().add(idx++, item);
            }
        }
    
        /**
         * index counts parameter children only. Out-of-range or negative indices throw.
         */
        public void parametersRemove(int index) {
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (PageParameter.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i0);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        public void parametersSet(int index, PageParameter value) {
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (PageParameter.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i0, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        /**
         * Same insertion rules as quickviewSetsInsert, counting parameter children only.
         */
        public void parametersInsert(int index, PageParameter value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (PageParameter.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i0, value.getSdl());
                        return;
                    }
                    lastIndex = i0;
                    --index;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }
    
        /**
         * Inserts after the last parameter child, or at the end when there is none.
         */
        public void parametersAppend(PageParameter value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                int idx = getSdl().getChildren().size() - 1 - i0;
                if (PageParameter.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    lastIndex = idx;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }
    
        public void parametersAppend(String input) {
            parametersAppend(new PageParameter(input));
        }
    
        public List<CentralTab> getTabs() {
            List<CentralTab> result = new ArrayList<>();
            for (SDLTag item : getSdl().getChildren()) {
                if (CentralTab.matchTagName(item.getName())) {
                    result.add(CentralTab.attach(item));
                }
            }
            return result;
        }
    
        /**
         * Same replace-in-place behaviour as setQuickviewSets, for tab children.
         */
        public void setTabs(List<CentralTab> value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i0 = idx - 1; i0 >= 0; --i0) {
                    if (CentralTab.matchTagName(getSdl().getChildren().get(i0).getName())) {
                        getSdl().getChildren().remove(i0);
                        idx = i0;
                    }
                }
            }
            for (CentralTab valTmp : value) {
                SDLTag item = valTmp.getSdl();
                getSdl().getChildren().add(idx++, item);
            }
        }
    
        /**
         * index counts tab children only. Out-of-range or negative indices throw.
         */
        public void tabsRemove(int index) {
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (CentralTab.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i0);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        public void tabsSet(int index, CentralTab value) {
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (CentralTab.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i0, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        /**
         * Same insertion rules as quickviewSetsInsert, counting tab children only.
         */
        public void tabsInsert(int index, CentralTab value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                if (CentralTab.matchTagName(getSdl().getChildren().get(i0).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i0, value.getSdl());
                        return;
                    }
                    lastIndex = i0;
                    --index;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }
    
        /**
         * Inserts after the last tab child, or at the end when there is none.
         */
        public void tabsAppend(CentralTab value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i0 = 0; i0 < getSdl().getChildren().size(); ++i0) {
                int idx = getSdl().getChildren().size() - 1 - i0;
                if (CentralTab.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    lastIndex = idx;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }
    
        public void tabsAppend() {
            tabsAppend(new CentralTab());
        }
    
        /**
         * Optional child: returns the first match, or null when absent.
         */
        public CentralElements getElements() {
            for (SDLTag item : getSdl().getChildren()) {
                if (CentralElements.matchTagName(item.getName())) {
                    return CentralElements.attach(item);
                }
            }
            return null;
        }
    
        /**
         * Passing null removes every "elements" child without adding one back.
         */
        public void setElements(CentralElements value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i0 = idx - 1; i0 >= 0; --i0) {
                    if (CentralElements.matchTagName(getSdl().getChildren().get(i0).getName())) {
                        getSdl().getChildren().remove(i0);
                        idx = i0;
                    }
                }
            }
            if (value != null) {
                CentralElements valTmp = value;
                SDLTag item = valTmp.getSdl();
                getSdl().getChildren().add(idx, item);
            }
        }
    
        /**
         * Returns null when absent. A present "max-width" is assumed to hold an integer first
         * value, as tryValidate requires.
         */
        public Long getMaxWidth() {
            for (SDLTag item : getSdl().getChildren()) {
                if (item.getName().equals("max-width")) {
                    return item.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }
    
        /**
         * Passing null removes the tag. Otherwise a single integer-valued "max-width" replaces all
         * existing ones at the earliest old position.
         */
        public void setMaxWidth(Long value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i0 = idx - 1; i0 >= 0; --i0) {
                    if (getSdl().getChildren().get(i0).getName().equals("max-width")) {
                        getSdl().getChildren().remove(i0);
                        idx = i0;
                    }
                }
            }
            if (value != null) {
                Long valTmp = value;
                SDLValue valTmp2 = SDLValue.of(valTmp.longValue());
                SDLGen item = new SDLGen(valTmp2.getOrigin(), "max-width");
                item.addValue(valTmp2);
                getSdl().getChildren().add(idx, item.get());
            }
        }
    
        /**
         * Returns null when absent, with the same assumption as getMaxWidth.
         */
        public Long getMaxHeight() {
            for (SDLTag item : getSdl().getChildren()) {
                if (item.getName().equals("max-height")) {
                    return item.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }
    
        /**
         * Same null-removes and replace-in-place rules as setMaxWidth.
         */
        public void setMaxHeight(Long value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i0 = idx - 1; i0 >= 0; --i0) {
                    if (getSdl().getChildren().get(i0).getName().equals("max-height")) {
                        getSdl().getChildren().remove(i0);
                        idx = i0;
                    }
                }
            }
            if (value != null) {
                Long valTmp = value;
                SDLValue valTmp2 = SDLValue.of(valTmp.longValue());
                SDLGen item = new SDLGen(valTmp2.getOrigin(), "max-height");
                item.addValue(valTmp2);
                getSdl().getChildren().add(idx, item.get());
            }
        }
    
        /**
         * Wraps an existing tag without checks. Outside callers go through attach, which verifies
         * the name.
         */
        protected OverviewPage(SDLTag sdl) {
            super(sdl);
        }
    }
}
