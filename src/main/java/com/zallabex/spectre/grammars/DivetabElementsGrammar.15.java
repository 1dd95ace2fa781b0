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

    public static class CentralPage extends Page {
        public static final String TAG_NAME = "central-page";

        public CentralPage(String id, CplanBase cplan, String dimension) {
            this(Origin.empty(), id, cplan, dimension);
        }

        /**
         * The cplan is added before the dimension, so the children start as [cplan, dimension].
         * The getters find children by name, not by position.
         */
        public CentralPage(Origin origin, String id, CplanBase cplan, String dimension) {
            super(origin, id);

            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("central-page");

            sdl.addChild(cplan.getSdl());

            SDLGen dimensionGen = sdl.addChild("dimension");
            dimensionGen.addValue(SDLValue.of(dimension));

        }

        /**
         * Accepts only the exact, case-sensitive name central-page; any other name throws SDLError
         * at the tag's origin.
         */
        public static CentralPage attach(SDLTag tag){
            if( tag.getName().equals("central-page") ){
                return new CentralPage(tag);
            }else{
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'central-page'");
            }
        }

        /**
         * Goes through attach on a tag built from this one, so the result is always a CentralPage.
         */
        @Override
        public CentralPage clone(){
            return attach(new SDLTag(getSdl()));
        }

        /**
         * String.equals is case-sensitive, and a null name throws NullPointerException.
         */
        public static boolean matchTagName(String name){
            if( name.equals("central-page") ){
                return true;
            }else{
                return false;
            }
        }

        protected CentralPage(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public boolean tryValidate(TagLogger log) {
            boolean valid;

            // Every check below only clears valid and then goes on, so one pass logs all problems
            // rather than stopping at the first.
            valid = super.tryValidate(log);

            // These name checks apply the value, attribute and child-name checks only to a tag
            // named central-page; under any other name they are skipped.
            if( getSdl().getName().equals("central-page") ) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            {
                SDLValue nopreload = getSdl().getAttributeValue("no-preload");
                if( nopreload != null ) {
                    if( nopreload.getType() != SDLValueType.SDL_BOOLEAN ){
                        valid = false;
                        log.error(nopreload.getOrigin(), "Invalid type for 'no-preload' attribute, expected boolean but got " + nopreload.getType());
                    }
                }
            }
            {
                SDLValue enable = getSdl().getAttributeValue("enable-subset");
                if( enable != null ) {
                    if( enable.getType() != SDLValueType.SDL_BOOLEAN ){
                        valid = false;
                        log.error(enable.getOrigin(), "Invalid type for 'enable-subset' attribute, expected boolean but got " + enable.getType());
                    }
                }
            }

            // Unknown attributes are warned about, never failed. A new attribute needs an entry
            // here as well as its own type check.
            if( getSdl().getName().equals("central-page") ){
                for( SDLAttribute attr : getSdl().getAttributes() ){
                    if (attr.getName().equals("id")) {
                        // valid
                    } else if (attr.getName().equals("link-id")) {
                        // valid
                    } else if( attr.getName().equals("no-preload") ){
                        // valid
                    } else if( attr.getName().equals("enable-subset") ){
                        // valid
                    }else{
                        log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            {
                boolean found = false;
                for( SDLTag tag : getSdl().getChildren() ){
                    if( CplanBase.matchTagName(tag.getName()) ) {
                        // The child is validated before "&& valid" is read, so its checks and log
                        // messages still run after an earlier failure. Writing "valid && ..."
                        // would skip them by short-circuit.
                        valid = CplanBase.attach(tag).tryValidate(log) && valid;
                        // A second cplan is only a warning and is still validated; getCplan
                        // returns the first one.
                        if( found ){
                            log.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
                        }
                        found = true;
                    }
                }
                // The cplan is required, and getCplan throws when it is absent.
                if( ! found ){
                    valid = false;
                    log.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
                }
            }

            for( SDLTag tag : getSdl().getChildren() ) {
                if (QuickviewSetWrapper.matchTagName(tag.getName())) {
                    valid = QuickviewSetWrapper.attach(tag).tryValidate(log) && valid;
                }
            }

            for( SDLTag tag : getSdl().getChildren() ) {
                if (PageParameter.matchTagName(tag.getName())) {
                    valid = PageParameter.attach(tag).tryValidate(log) && valid;
                }
            }

            {
                // Exactly one string value is required. A count of 0 or more than 1 is an error.
                // With more than one value the first is still type-checked, so one tag can log two
                // errors.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if( tag.getName().equals("dimension") ) {
                        if( tag.getValues().size()==0 ) {
                            valid = false;
                            log.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if( tag.getValues().size()>1 ) {
                            valid = false;
                            log.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if( tag.getValues().size()>0 ) {
                            SDLValue val = tag.getValues().get(0);
                            if( val.getType() != SDLValueType.SDL_STRING ){
                                valid = false;
                                log.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val.getType());
                            }
                        }
                        // Repeats warn but do not fail; getDimension reads the first.
                        if(found) {
                            log.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
                        }
                        found = true;
                    }
                }
                // dimension is required, unlike max-width and max-height below, which are
                // optional.
                if( ! found ){
                    valid = false;
                    log.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
                }
            }

            for( SDLTag tag : getSdl().getChildren() ) {
                if (CentralTab.matchTagName(tag.getName())) {
                    valid = CentralTab.attach(tag).tryValidate(log) && valid;
                }
            }


            {
                // hide-quickviews is optional; only repeats are reported, and those only as
                // warnings.
                boolean found = false;
                for( SDLTag tag : getSdl().getChildren() ) {
                    if( HideQuickviews.matchTagName(tag.getName()) ){
                        valid = HideQuickviews.attach(tag).tryValidate(log) && valid;
                        if(found) {
                            log.warning(tag.getOrigin(), "Duplicate 'hide-quickviews' tag");
                        }
                        found = true;
                    }
                }
            }


            {
                // Optional, but when present it must hold exactly one integer value.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if( tag.getName().equals("max-width") ) {
                        if( tag.getValues().size()==0 ) {
                            valid = false;
                            log.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if( tag.getValues().size()>1 ) {
                            valid = false;
                            log.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if( tag.getValues().size()>0 ) {
                            SDLValue val = tag.getValues().get(0);
                            if( val.getType() != SDLValueType.SDL_INTEGER ){
                                valid = false;
                                log.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + val.getType());
                            }
                        }
                        if(found) {
                            log.warning(tag.getOrigin(), "Duplicate 'max-width' tag");
                        }
                        found = true;
                    }
                }
            }


            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if( tag.getName().equals("max-height") ) {
                        if( tag.getValues().size()==0 ) {
                            valid = false;
                            log.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if( tag.getValues().size()>1 ) {
                            valid = false;
                            log.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if( tag.getValues().size()>0 ) {
                            SDLValue val = tag.getValues().get(0);
                            if( val.getType() != SDLValueType.SDL_INTEGER ){
                                valid = false;
                                log.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + val.getType());
                            }
                        }
                        if(found) {
                            log.warning(tag.getOrigin(), "Duplicate 'max-height' tag");
                        }
                        found = true;
                    }
                }
            }


            // Lists every child name the checks above look for, plus the others accepted. Anything
            // else is only warned about, so a misspelt child tag does not fail validation. A new
            // child kind must be added here too, or it draws this warning.
            if( getSdl().getName().equals("central-page") ) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("title")) {
                        // valid
                    } else if (name.equals("customization")) {
                        // valid
                    } else if (name.equals("cplan")) {
                        // valid
                    } else if (name.equals("cplan-wrapper")) {
                        // valid
                    } else if (name.equals("diveplan")) {
                        // valid
                    } else if (name.equals("view")) {
                        // valid
                    } else if (name.equals("view-wrapper")) {
                        // valid
                    } else if (name.equals("quickview-set-wrapper")) {
                        // valid
                    } else if (name.equals("parameter")) {
                        // valid
                    } else if (name.equals("dimension")) {
                        // valid
                    }else if (name.equals("tab")) {
                        // valid
                    }else if (name.equals("hide-quickviews")) {
                        // valid
                    } else if (name.equals("max-width")) {
                        // valid
                    } else if (name.equals("max-height")) {
                        // valid
                    } else {
                        log.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * Three states: null when the attribute is absent, otherwise its boolean. The value's type
         * is not checked here, so this relies on tryValidate having passed.
         */
        public Boolean getNoPreload() {
            SDLValue sdlval = getSdl().getAttributeValue("no-preload");
            if(sdlval==null){
                return null;
            }else{
                return sdlval.getBooleanValue();
            }
        }

        /**
         * null removes the attribute, so getNoPreload returns null afterwards rather than false.
         */
        public void setNoPreload(Boolean value) {
            if(value==null){
                getSdl().removeAttribute("no-preload");
            }else{
                getSdl().setAttribute(new SDLAttribute("no-preload", SDLValue.of(value.booleanValue())));
            }
        }
        
        public Boolean getEnableSubset() {
            SDLValue sdlval = getSdl().getAttributeValue("enable-subset");
            if(sdlval==null){
                return null;
            }else{
                return sdlval.getBooleanValue();
            }
        }

        public void setEnableSubset(Boolean value) {
            if(value==null){
                getSdl().removeAttribute("enable-subset");
            }else{
                getSdl().setAttribute(new SDLAttribute("enable-subset", SDLValue.of(value.booleanValue())));
            }
        }

        /**
         * Returns the first cplan-matching child, wrapped; with none it throws instead of
         * returning null.
         */
        public CplanBase getCplan(){
            for (SDLTag tag : getSdl().getChildren()) {
                if (CplanBase.matchTagName(tag.getName())) {
                    return CplanBase.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes every cplan-matching child, walking from the end so that removals do not shift
         * the indices still to be visited. pos ends at the index of the first match, so the new
         * cplan takes the old one's place; with no match it is appended. Example: [title, cplan,
         * dimension, cplan] becomes [title, new, dimension].
         */
        public void setCplan(CplanBase value) {
            int pos = getSdl().getChildren().size();
            if(pos>0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (CplanBase.matchTagName(tag.getName())) {
                        pos = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            getSdl().getChildren().add(pos, value.getSdl());
        }

        public List<QuickviewSetWrapper> getQuickviewSets(){
            List<QuickviewSetWrapper> items = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (QuickviewSetWrapper.matchTagName(tag.getName())) {
                    items.add(QuickviewSetWrapper.attach(tag));
                }
            }
            return items;
        }

        /**
         * Same replace-in-place scheme as setCplan, but the list goes in as one block at the first
         * old position, keeping its order. An empty list just removes every quickview set.
         */
        public void setQuickviewSets(List<QuickviewSetWrapper> value) {
            int pos = getSdl().getChildren().size();
            if(pos>0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (QuickviewSetWrapper.matchTagName(tag.getName())) {
                        pos = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            for( QuickviewSetWrapper item : value ){
                getSdl().getChildren().add(pos++, item.getSdl());
            }
        }

        /**
         * index is counted among quickview-set children only. A negative index never reaches 0, so
         * it ends in the same out-of-bounds error as an index past the last set.
         */
        public void quickviewSetsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (QuickviewSetWrapper.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index-=1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th quickview set in its own slot, so its position among the other
         * children does not change.
         */
        public void quickviewSetsSet(int index, QuickviewSetWrapper value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (QuickviewSetWrapper.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index-=1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only quickview-set children, not all children. An index equal to the
         * current count inserts right after the last set. Example: [dimension, set, set, tab] with
         * index 2 leaves pos at 2 and inserts at 3, before tab. With no sets, pos stays at size-1,
         * so index 0 appends at the end. Any larger or negative index throws.
         */
        public void quickviewSetsInsert(int index, QuickviewSetWrapper value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (QuickviewSetWrapper.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    pos = i;
                    index-=1;
                }
            }
            if(index==0){
                getSdl().getChildren().add(pos+1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans from the end for the last quickview set and inserts right after it, keeping the
         * sets together. With none, pos+1 equals size and the item goes last. This also works on
         * an empty list, where -1 + 1 = 0.
         */
        public void quickviewSetsAppend(QuickviewSetWrapper value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size()-1-i;
                SDLTag tag = getSdl().getChildren().get(j);
                if (QuickviewSetWrapper.matchTagName(tag.getName())) {
                    pos = j;
                    break;
                }
            }
            getSdl().getChildren().add(pos+1, value.getSdl());
        }

        public void quickviewSetsAppend(String name) {
            QuickviewSetWrapper item = new QuickviewSetWrapper(name);
            quickviewSetsAppend(item);
        }

        public List<PageParameter> getParameters(){
            List<PageParameter> items = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (PageParameter.matchTagName(tag.getName())) {
                    items.add(PageParameter.attach(tag));
                }
            }
            return items;
        }

        public void setParameters(List<PageParameter> value) {
            int pos = getSdl().getChildren().size();
            if(pos>0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (PageParameter.matchTagName(tag.getName())) {
                        pos = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            for( PageParameter item : value ){
                getSdl().getChildren().add(pos++, item.getSdl());
            }
        }

        public void parametersRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (PageParameter.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index-=1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void parametersSet(int index, PageParameter value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (PageParameter.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index-=1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting and end-of-group rules as quickviewSetsInsert, applied to parameter
         * children.
         */
        public void parametersInsert(int index, PageParameter value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (PageParameter.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    pos = i;
                    index-=1;
                }
            }
            if(index==0){
                getSdl().getChildren().add(pos+1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void parametersAppend(PageParameter value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size()-1-i;
                SDLTag tag = getSdl().getChildren().get(j);
                if (PageParameter.matchTagName(tag.getName())) {
                    pos = j;
                    break;
                }
            }
            getSdl().getChildren().add(pos+1, value.getSdl());
        }

        public void parametersAppend(String name) {
            PageParameter item = new PageParameter(name);
            parametersAppend(item);
        }

        /**
         * With ctx null the raw string is returned; otherwise ctx.apply receives the value
         * together with its origin. Assumes a tree that passed tryValidate: a missing dimension
         * tag throws SpectreInternalError, and a dimension tag with no values makes get(0) throw.
         */
        public String getDimension(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("dimension")) {
                    return ctx != null ?  ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getDimension() {
            return getDimension(null);
        }

        /**
         * Same replace-in-place scheme as setCplan: the new dimension tag takes the first old
         * one's slot, or goes last if there was none.
         */
        public void setDimension(String value) {
            int pos = getSdl().getChildren().size();
            if(pos>0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (tag.getName().equals("dimension")) {
                        pos = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            {
                SDLValue value2 = SDLValue.of(value);
                SDLGen gen = new SDLGen(value2.getOrigin(), "dimension");
                gen.addValue(value2);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        public List<CentralTab> getTabs(){
            List<CentralTab> items = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (CentralTab.matchTagName(tag.getName())) {
                    items.add(CentralTab.attach(tag));
                }
            }
            return items;
        }

        public void setTabs(List<CentralTab> value) {
            int pos = getSdl().getChildren().size();
            if(pos>0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (CentralTab.matchTagName(tag.getName())) {
                        pos = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            for( CentralTab item : value ){
                getSdl().getChildren().add(pos++, item.getSdl());
            }
        }

        public void tabsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (CentralTab.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index-=1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void tabsSet(int index, CentralTab value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (CentralTab.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    index-=1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void tabsInsert(int index, CentralTab value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                SDLTag tag = getSdl().getChildren().get(i);
                if (CentralTab.matchTagName(tag.getName())) {
                    if(index==0){
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    pos = i;
                    index-=1;
                }
            }
            if(index==0){
                getSdl().getChildren().add(pos+1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void tabsAppend(CentralTab value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size()-1-i;
                SDLTag tag = getSdl().getChildren().get(j);
                if (CentralTab.matchTagName(tag.getName())) {
                    pos = j;
                    break;
                }
            }
            getSdl().getChildren().add(pos+1, value.getSdl());
        }

        public void tabsAppend() {
            CentralTab item = new CentralTab();
            tabsAppend(item);
        }

        /**
         * Unlike getCplan, an absent hide-quickviews gives null, because the tag is optional.
         */
        public HideQuickviews getHideQuickviews(){
            for (SDLTag tag : getSdl().getChildren()) {
                if (HideQuickviews.matchTagName(tag.getName())) {
                    return HideQuickviews.attach(tag);
                }
            }
            return null;
        }

        /**
         * null removes every hide-quickviews child and adds nothing, leaving the tag absent.
         */
        public void setHideQuickviews(HideQuickviews value) {
            int pos = getSdl().getChildren().size();
            if(pos>0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (HideQuickviews.matchTagName(tag.getName())) {
                        pos = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }

        /**
         * Returns null when absent and reads the first value of the first match, so a valueless
         * max-width tag makes get(0) throw.
         */
        public Long getMaxWidth() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("max-width")) {
                    return tag.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * null removes max-width. Otherwise the new tag takes the first old one's slot, or goes
         * last if there was none.
         */
        public void setMaxWidth(Long value) {
            int pos = getSdl().getChildren().size();
            if(pos>0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (tag.getName().equals("max-width")) {
                        pos = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (value != null) {
                SDLValue value2 = SDLValue.of(value.longValue());
                SDLGen gen = new SDLGen(value2.getOrigin(), "max-width");
                gen.addValue(value2);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        public Long getMaxHeight() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("max-height")) {
                    return tag.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        public void setMaxHeight(Long value) {
            int pos = getSdl().getChildren().size();
            if(pos>0) {
                for (int i = pos - 1; i >= 0; i--) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (tag.getName().equals("max-height")) {
                        pos = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (value != null) {
                SDLValue value2 = SDLValue.of(value.longValue());
                SDLGen gen = new SDLGen(value2.getOrigin(), "max-height");
                gen.addValue(value2);
                getSdl().getChildren().add(pos, gen.get());
            }
        }
        
    }


}
