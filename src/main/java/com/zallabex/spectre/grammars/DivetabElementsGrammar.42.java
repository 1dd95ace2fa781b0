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
    // Wraps an "overview-page" tag and offers validation and list-style access to its child tags.
    public static class OverviewPage extends Page {
        public static final String TAG_NAME = "overview-page";
        /**
         * Case-sensitive exact match. A null name throws.
         */
        public static boolean matchTagName(String name){ if (name.equals("overview-page")) { return true; } else return false; }
        /**
         * For pages built in code, which have no source location.
         */
        public OverviewPage(String cplan_id, CplanBase ref_cplan){ this(Origin.empty(), cplan_id, ref_cplan); }
        /**
         * Gives the tag its name and the required cplan child, so a freshly built page passes the
         * missing-cplan check.
         */
        public OverviewPage(Origin origin, String cplan_id, CplanBase ref_cplan){
            super(origin, cplan_id);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addChild(ref_cplan.getSdl());
        }
        /**
         * Keeps checking after the first failure so every problem gets logged. Problems that only
         * warn (stray attributes, unknown tags, duplicates) leave the result true.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            valid = super.tryValidate(logger);
            // An overview page takes children and attributes but no values of its own.
            if( getSdl().getName().equals("overview-page") && getSdl().getValues().size() > 0) { valid = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }
            if( getSdl().getName().equals("overview-page") ) {
                for(SDLAttribute attrib: getSdl().getAttributes() ) {
                    // Only id and link-id are expected. Any other attribute is warned about, not
                    // rejected.
                    if( attrib.getName().equals("id") ) continue;
                    if( attrib.getName().equals("link-id") ) continue;
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {  boolean tag_found =false;
                for(SDLTag tag: getSdl().getChildren() ) {
                    if( CplanBase.matchTagName(tag.getName())) {
                        // The child is validated before "&& valid" so that its errors are still
                        // logged after an earlier failure; swapping the operands would
                        // short-circuit and skip it.
                        valid = CplanBase.attach(tag).tryValidate(logger) && valid;
                        // A second cplan is only a warning, and getCplan returns the first one.
                        if(tag_found) { logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag"); }
                        tag_found = true;
                    }
                }
                // A missing cplan is an error, since getCplan would throw on this page.
                if(!tag_found) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
                }
            }
            {  for(SDLTag tag: getSdl().getChildren() ) {
                if( QuickviewSetWrapper.matchTagName(tag.getName())) {
                    valid = QuickviewSetWrapper.attach(tag).tryValidate(logger) && valid;
                }
            }
            }
            {  for(SDLTag tag: getSdl().getChildren() ) {
                if( PageParameter.matchTagName(tag.getName())) {
                    valid = PageParameter.attach(tag).tryValidate(logger) && valid;
                }
            }
            }
            {  for(SDLTag tag: getSdl().getChildren() ) {
                if( CentralTab.matchTagName(tag.getName())) {
                    valid = CentralTab.attach(tag).tryValidate(logger) && valid;
                }
            }
            }
            {  boolean tag_found =false;
                for(SDLTag tag: getSdl().getChildren() ) {
                    if( tag.getName().equals("max-width")) {
                        // Exactly one value is required. Zero and more than one are both errors,
                        // but the first value is still type-checked when there are extras.
                        if( tag.getValues().size() == 0 ) { valid = false; logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag"); }
                        if( tag.getValues().size() > 1 ) { valid = false; logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag"); }
                        if( tag.getValues().size() > 0 ) {
                            SDLValue value = tag.getValues().get(0);
                            if(value.getType() != SDLValueType.SDL_INTEGER ) { valid  = false; logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value.getType() );}
                        }
                        // A repeated max-width only warns. getMaxWidth reads the first one.
                        if(tag_found) { logger.warning(tag.getOrigin(), "Duplicate 'max-width' tag"); }
                        tag_found = true;
                    }
                }
            }
            {  boolean tag_found =false;
                for(SDLTag tag: getSdl().getChildren() ) {
                    if( tag.getName().equals("max-height")) {
                        if( tag.getValues().size() == 0 ) { valid = false; logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag"); }
                        if( tag.getValues().size() > 1 ) { valid = false; logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag"); }
                        if( tag.getValues().size() > 0 ) {
                            SDLValue value = tag.getValues().get(0);
                            if(value.getType() != SDLValueType.SDL_INTEGER ) { valid  = false; logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value.getType() );}
                        }
                        if(tag_found) { logger.warning(tag.getOrigin(), "Duplicate 'max-height' tag"); }
                        tag_found = true;
                    }
                }
            }
            // This list must grow with any new child kind, or valid files will warn. Tags listed
            // here but not checked above, such as title or view, pass without validation.
            if( getSdl().getName().equals("overview-page") ) {
                for( SDLTag child : getSdl().getChildren() ) {
                    String tagName = child.getName();
                    if( tagName.equals("title") ) continue;
                    if( tagName.equals("customization") ) continue;
                    if( tagName.equals("cplan") ) continue;
                    if( tagName.equals("cplan-wrapper") ) continue;
                    if( tagName.equals("diveplan") ) continue;
                    if( tagName.equals("view") ) continue;
                    if( tagName.equals("view-wrapper") ) continue;
                    if( tagName.equals("quickview-set-wrapper") ) continue;
                    if( tagName.equals("parameter") ) continue;
                    if( tagName.equals("tab") ) continue;
                    if( tagName.equals("max-width") ) continue;
                    if( tagName.equals("max-height") ) continue;
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        /**
         * Returns the first cplan child. Throws if there is none, so call this only on a page that
         * passed tryValidate or was built with a cplan.
         */
        public CplanBase getCplan() {
            for(SDLTag tag : getSdl().getChildren() ) {
                if( CplanBase.matchTagName(tag.getName())) {
                    return CplanBase.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * Removes every cplan child, scanning backward so a removal never shifts an index still to
         * be visited, then inserts the new one where the earliest match stood. Example: [title,
         * cplan, view, cplan] loses indexes 3 and 1, count ends at 1, giving [title, new, view].
         * With no match, count stays at the size and the value is appended.
         */
        public void setCplan(CplanBase value) {
            int count = getSdl().getChildren().size();
            int pos;
            if( count > 0 ) {
                for(pos = count-1; pos>=0; --pos) {
                    if( CplanBase.matchTagName(getSdl().getChildren().get(pos).getName())) {
                        getSdl().getChildren().remove(pos);
                        count = pos;
                    }
                }
            }
            getSdl().getChildren().add(count, value.getSdl());
        }
        /**
         * Returns a new list each call. Adding to or removing from it does not change the tag; use
         * setQuickviewSets or the indexed methods for that.
         */
        public List<QuickviewSetWrapper> getQuickviewSets(){
            List<QuickviewSetWrapper> _list = new ArrayList<>();
            for(SDLTag tag: getSdl().getChildren() ) {
                if( QuickviewSetWrapper.matchTagName(tag.getName())) {
                    _list.add(QuickviewSetWrapper.attach(tag));
                }
            }
            return _list;
        }
        /**
         * Removes all existing quickview sets, then inserts the list in order at the earliest
         * removed position, or at the end if there were none. An empty list only removes.
         */
        public void setQuickviewSets(List<QuickviewSetWrapper> array){
            int count = getSdl().getChildren().size();
            int pos;
            if( count > 0 ) {
                for(pos = count-1; pos>=0; --pos) {
                    if( QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(pos).getName())) {
                        getSdl().getChildren().remove(pos);
                        count = pos;
                    }
                }
            }
            for(QuickviewSetWrapper child: array) {
                getSdl().getChildren().add(count++, child.getSdl());
            }
        }
        /**
         * idx counts only quickview-set children, not all children. Fewer matches than idx+1,
         * including a negative idx, throws.
         */
        public void quickviewSetsRemove(int idx) {
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().remove(pos);
                        return;
                    }
                    --idx;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Replaces the idx-th quickview-set child in place, so its position among the other
         * children is kept.
         */
        public void quickviewSetsSet(int idx, QuickviewSetWrapper value) {
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().set(pos, value.getSdl());
                        return;
                    }
                    --idx;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * idx counts only quickview-set children. When idx equals their number, the value goes
         * right after the last of them. With none at all, last stays at size-1 and the value is
         * appended at the end. A larger or negative idx never reaches zero and throws.
         */
        public void quickviewSetsInsert(int idx, QuickviewSetWrapper value) {
            int last = getSdl().getChildren().size()-1;
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().add(pos, value.getSdl());
                        return;
                    }
                    last = pos;
                    --idx;
                }
            }
            if(idx != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(last+1, value.getSdl());
        }
        /**
         * Scans from the end for the last quickview-set child and inserts just after it, keeping
         * these children together. With none, the value is appended at the end.
         */
        public void quickviewSetsAppend(QuickviewSetWrapper value) {
            int last = getSdl().getChildren().size()-1;
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                int idx = getSdl().getChildren().size() - 1 - pos;
                if( QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    last = idx;
                    break;
                }
            }
            getSdl().getChildren().add(last+1, value.getSdl());
        }
        public void quickviewSetsAppend(String quickview_set_id) {
            quickviewSetsAppend(new QuickviewSetWrapper(quickview_set_id));
        }
        public List<PageParameter> getParameters(){
            List<PageParameter> _list = new ArrayList<>();
            for(SDLTag tag: getSdl().getChildren() ) {
                if( PageParameter.matchTagName(tag.getName())) {
                    _list.add(PageParameter.attach(tag));
                }
            }
            return _list;
        }
        /**
         * Same remove-then-insert rule as setQuickviewSets, applied to parameter children.
         */
        public void setParameters(List<PageParameter> array){
            int count = getSdl().getChildren().size();
            int pos;
            if( count > 0 ) {
                for(pos = count-1; pos>=0; --pos) {
                    if( PageParameter.matchTagName(getSdl().getChildren().get(pos).getName())) {
                        getSdl().getChildren().remove(pos);
                        count = pos;
                    }
                }
            }
            for(PageParameter child: array) {
                getSdl().getChildren().add(count++, child.getSdl());
            }
        }
        public void parametersRemove(int idx) {
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( PageParameter.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().remove(pos);
                        return;
                    }
                    --idx;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void parametersSet(int idx, PageParameter value) {
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( PageParameter.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().set(pos, value.getSdl());
                        return;
                    }
                    --idx;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same counting rule as quickviewSetsInsert, applied to parameter children.
         */
        public void parametersInsert(int idx, PageParameter value) {
            int last = getSdl().getChildren().size()-1;
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( PageParameter.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().add(pos, value.getSdl());
                        return;
                    }
                    last = pos;
                    --idx;
                }
            }
            if(idx != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(last+1, value.getSdl());
        }
        /**
         * Same placement rule as quickviewSetsAppend, applied to parameter children.
         */
        public void parametersAppend(PageParameter value) {
            int last = getSdl().getChildren().size()-1;
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                int idx = getSdl().getChildren().size() - 1 - pos;
                if( PageParameter.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    last = idx;
                    break;
                }
            }
            getSdl().getChildren().add(last+1, value.getSdl());
        }
        public void parametersAppend(String parameter_id) {
            parametersAppend(new PageParameter(parameter_id));
        }
        public List<CentralTab> getTabs(){
            List<CentralTab> _list = new ArrayList<>();
            for(SDLTag tag: getSdl().getChildren() ) {
                if( CentralTab.matchTagName(tag.getName())) {
                    _list.add(CentralTab.attach(tag));
                }
            }
            return _list;
        }
        /**
         * Same remove-then-insert rule as setQuickviewSets, applied to tab children.
         */
        public void setTabs(List<CentralTab> array){
            int count = getSdl().getChildren().size();
            int pos;
            if( count > 0 ) {
                for(pos = count-1; pos>=0; --pos) {
                    if( CentralTab.matchTagName(getSdl().getChildren().get(pos).getName())) {
                        getSdl().getChildren().remove(pos);
                        count = pos;
                    }
                }
            }
            for(CentralTab child: array) {
                getSdl().getChildren().add(count++, child.getSdl());
            }
        }
        public void tabsRemove(int idx) {
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( CentralTab.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().remove(pos);
                        return;
                    }
                    --idx;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void tabsSet(int idx, CentralTab value) {
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( CentralTab.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().set(pos, value.getSdl());
                        return;
                    }
                    --idx;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same counting rule as quickviewSetsInsert, applied to tab children.
         */
        public void tabsInsert(int idx, CentralTab value) {
            int last = getSdl().getChildren().size()-1;
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                if( CentralTab.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if(idx == 0) {
                        getSdl().getChildren().add(pos, value.getSdl());
                        return;
                    }
                    last = pos;
                    --idx;
                }
            }
            if(idx != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(last+1, value.getSdl());
        }
        /**
         * Same placement rule as quickviewSetsAppend, applied to tab children.
         */
        public void tabsAppend(CentralTab value) {
            int last = getSdl().getChildren().size()-1;
            for(int pos=0; pos < getSdl().getChildren().size(); ++pos ) {
                int idx = getSdl().getChildren().size() - 1 - pos;
                if( CentralTab.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    last = idx;
                    break;
                }
            }
            getSdl().getChildren().add(last+1, value.getSdl());
        }
        /**
         * Appends a CentralTab built with its no-argument constructor.
         */
        public void tabsAppend() {
            tabsAppend(new CentralTab());
        }
        /**
         * Returns the first max-width tag's first value and ignores duplicates. The tag must hold
         * at least one value, as tryValidate requires, or get(0) fails. Null means no max-width
         * tag.
         */
        public Long getMaxWidth(){
            for( SDLTag tag: getSdl().getChildren() ) {
                if( tag.getName().equals("max-width") ) return tag.getValues().get(0).getIntegerValue();
            }
            return null;
        }
        /**
         * Null removes every max-width tag. Otherwise one tag replaces them at the earliest
         * removed position, or is appended if there was none.
         */
        public void setMaxWidth(Long value){
            int count = getSdl().getChildren().size();
            int pos;
            if( count > 0 ) {
                for(pos = count-1; pos>=0; --pos) {
                    if( getSdl().getChildren().get(pos).getName().equals("max-width") ) {
                        getSdl().getChildren().remove(pos);
                        count = pos;
                    }
                }
            }
            if( value != null ) {
                SDLValue valElement = SDLValue.of(value.longValue());
                SDLGen sdl = new SDLGen(valElement.getOrigin(), "max-width");
                sdl.addValue(valElement);
                getSdl().getChildren().add(count, sdl.get());
            }
        }
        /**
         * Same rule as getMaxWidth: the first max-height tag wins, and it must hold a value.
         */
        public Long getMaxHeight(){
            for( SDLTag tag: getSdl().getChildren() ) {
                if( tag.getName().equals("max-height") ) return tag.getValues().get(0).getIntegerValue();
            }
            return null;
        }
        /**
         * Same replace-or-remove rule as setMaxWidth, applied to max-height.
         */
        public void setMaxHeight(Long value){
            int count = getSdl().getChildren().size();
            int pos;
            if( count > 0 ) {
                for(pos = count-1; pos>=0; --pos) {
                    if( getSdl().getChildren().get(pos).getName().equals("max-height") ) {
                        getSdl().getChildren().remove(pos);
                        count = pos;
                    }
                }
            }
            if( value != null ) {
                SDLValue valElement = SDLValue.of(value.longValue());
                SDLGen sdl = new SDLGen(valElement.getOrigin(), "max-height");
                sdl.addValue(valElement);
                getSdl().getChildren().add(count, sdl.get());
            }
        }
        /**
         * Wraps an existing tag only if its name is exactly overview-page. Any other name throws
         * SDLError.
         */
        static public OverviewPage attach(SDLTag tag){
            if(tag.getName().equals("overview-page")) {return new OverviewPage(tag); }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'overview-page'");
        }
        /**
         * Builds a new SDLTag from this page's tag and wraps it, so edits through the result act
         * on that new tag.
         */
        public OverviewPage clone() {
            return OverviewPage.attach(new SDLTag(getSdl()));
        }
        protected OverviewPage(SDLTag sdl){
            super(sdl);
        }
    }
}
