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

public class DiveGrammar {

    /**
     * Wraps a calc-categories tag, which holds no values and a list of calc-category children. The
     * accessors read and edit the wrapped tag's children directly.
     */
    public static class CalcCategories extends TagBase {
        public static final String TAG_NAME = "calc-categories";
        
        
        public CalcCategories() {
            this(Origin.empty());
        }
        
        public CalcCategories(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
        }
        
        /**
         * Checks only the tag name. The contents are checked by tryValidate.
         */
        public static CalcCategories attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new CalcCategories(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        /**
         * Goes through attach, so the copy gets the same name check.
         */
        @Override
        public CalcCategories clone() {
            return attach(new SDLTag(this.getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("calc-categories")) return true;
            return false;
        }

        /**
         * Returns false only for errors. Unexpected attributes and child tags are logged as
         * warnings and leave the result unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (this.getSdl().getName().equals("calc-categories")) {
                // calc-categories takes no values at all, so any value is an error.
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals("calc-categories")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                } 
            }
            
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (CalcCategory.matchTagName(tag.getName())) {
                    // The child's tryValidate is called before the &&, so every child still
                    // reports its errors after an earlier failure.
                    valid = CalcCategory.attach(tag).tryValidate(logger) && valid;
                }
            }
            
            if (this.getSdl().getName().equals("calc-categories")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    // calc-category is the only child tag this type expects.
                    if (tag.getName().equals("calc-category")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        
        public List<CalcCategory> getCalcCategories() {
            List<CalcCategory> res = new ArrayList<CalcCategory>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (CalcCategory.matchTagName(tag.getName())) {
                    res.add(CalcCategory.attach(tag));
                }
            }
            return res;
        }
        /**
         * Replaces every calc-category child while leaving other children in place. The backward
         * scan keeps the unvisited indices valid after each removal, and pos ends at the lowest
         * removed index, so the new list takes the slot of the first old entry. Example: children
         * [a, cc1, b, cc2] lose cc2 and then cc1, giving [a, b] with pos 1, and two new entries
         * give [a, n1, n2, b]. With no matches pos stays at size and the entries go to the end.
         * Each element's getSdl() node is added as is, with no clone call.
         */
        public void setCalcCategories(List<CalcCategory> data) {
            int pos = this.getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos-1; i >= 0; i--) {
                    if (CalcCategory.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (CalcCategory tag : data) {
                this.getSdl().getChildren().add(pos++, tag.getSdl());
            }
        }
    
        /**
         * index counts only calc-category children, not all children. A negative index, or one at
         * or past their count, throws SpectreInternalError.
         */
        public void calcCategoriesRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (CalcCategory.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Uses the same indexing as calcCategoriesRemove. The child is replaced in place, so its
         * position among the other children is kept.
         */
        public void calcCategoriesSet(int index, CalcCategory data) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (CalcCategory.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, data.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        /**
         * index counts only calc-category children. An index equal to that count appends after the
         * last one, and anything larger or negative throws. Example: children [a, cc0, b, cc1]
         * with index 1 inserts before cc1 at position 3. With index 2 the loop ends with pos 3 and
         * index 0, so the entry goes to position 4.
         */
        public void calcCategoriesInsert(int index, CalcCategory data) {
            // Starting at size-1 means that when there are no calc-category children, pos + 1 puts
            // the entry at the very end.
            int pos = this.getSdl().getChildren().size()-1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (CalcCategory.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, data.getSdl());
                        return;
                    }
                    pos = i;
                    index--;
                }
            }
            // A negative index never reaches zero by decrementing, so it also ends up here.
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            this.getSdl().getChildren().add(pos + 1, data.getSdl());
        }
    
        /**
         * Inserts right after the last calc-category child, so the entries stay grouped even when
         * other children follow them. With none, it appends at the end. Example: [cc0, x] becomes
         * [cc0, new, x].
         */
        public void calcCategoriesAppend(CalcCategory data) {
            int pos = this.getSdl().getChildren().size()-1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                // rI walks from the last child to the first, so the break stops at the last match.
                int rI = this.getSdl().getChildren().size()-1-i;
                if (CalcCategory.matchTagName(this.getSdl().getChildren().get(rI).getName())) {
                    pos = rI;
                    break;
                }
            }
            this.getSdl().getChildren().add(pos + 1, data.getSdl());
        }
    
        public void calcCategoriesAppend(String name) {
            this.calcCategoriesAppend(new CalcCategory(name));
        }
    

        
        /**
         * Wraps an existing tag without checking its name. attach is the checked way in.
         */
        protected CalcCategories(SDLTag tag) {
            super(tag);
        }
    }

    public static class CalcCategory extends TagBase {
        public static final String TAG_NAME = "calc-category";
        
        
        public CalcCategory(String name) {
            this(Origin.empty(), name);
        }
        
        public CalcCategory(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            
            gen.addValue(SDLValue.of(name));
        }
        
        public static CalcCategory attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new CalcCategory(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public CalcCategory clone() {
            return attach(new SDLTag(this.getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("calc-category")) return true;
            return false;
        }

        /**
         * A calc-category needs exactly one string value, its name. It may hold calc children, and
         * each of those needs exactly one string value.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals("calc-category")) {
                if (this.getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals("calc-category")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                } 
            }
            
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("calc")) {
                    if (tag.getValues().size() == 0) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" +  tag.getName() + "' tag");
                        // continue skips the type check below, which would otherwise read a value
                        // that does not exist.
                        continue;
                    }
                    // Extra values are reported, but the first one is still type-checked below.
                    if (tag.getValues().size() > 1) {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '" +  tag.getName() + "' tag");
                    }
                    SDLValue value = tag.getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                    }
                }
            }
            if (this.getSdl().getName().equals("calc-category")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    if (tag.getName().equals("calc")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        
        
        /**
         * Reads the first value, so the tag needs at least one, and tryValidate reports when it
         * has none. With a null context the stored string is returned unchanged. Otherwise
         * context.apply gets the value together with its origin.
         */
        public String getName(ParameterContext context) {
            if (context != null) {
                return context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue());
            }
            return this.getSdl().getValues().get(0).getStringValue();
        }
        public String getRawName() {
            return this.getName(null);
        }

        /**
         * Overwrites only the first value, and that value must already exist. Any further values
         * are kept.
         */
        public void setName(String data) {
            this.getSdl().getValues().set(0, SDLValue.of(data));
        }
        /**
         * Collects the first value of each calc child in child order. Each calc child needs at
         * least one value, which tryValidate checks.
         */
        public List<String> getCalc(ParameterContext context) {
            List<String> res = new ArrayList<String>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("calc")) {
                    if (context != null) {
                        res.add(context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()));
                        continue;
                    }
                    res.add(tag.getValues().get(0).getStringValue());
                }
            }
            return res;
        }

        public List<String> getRawCalc() {
            return this.getCalc(null);
        }
        
        /**
         * Uses the same replace-in-place scheme as CalcCategories.setCalcCategories. Old calc
         * children are removed back to front and the new ones go in at the lowest freed position,
         * or at the end when there were none.
         */
        public void setCalc(List<String> data) {
            int pos = this.getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos-1; i >= 0; i--) {
                    if (this.getSdl().getChildren().get(i).getName().equals("calc")) {
                        this.getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (String value : data) {
                SDLValue rawValue = SDLValue.of(value);
                // Each new calc tag takes the origin of its own generated value.
                SDLGen gen = new SDLGen(rawValue.getOrigin(), "calc");
                gen.addValue(rawValue);
                this.getSdl().getChildren().add(pos++, gen.get());
            }
        }
    
        public void calcRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (this.getSdl().getChildren().get(i).getName().equals("calc")) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Builds a fresh calc tag for the replacement rather than editing the old tag's value.
         */
        public void calcSet(int index, String data) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (this.getSdl().getChildren().get(i).getName().equals("calc")) {
                    if (index == 0) {
                        SDLValue rawValue = SDLValue.of(data);
                        SDLGen gen = new SDLGen(rawValue.getOrigin(), "calc");
                        gen.addValue(rawValue);
                        this.getSdl().getChildren().set(i, gen.get());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        /**
         * Follows the same index rules as CalcCategories.calcCategoriesInsert, counting calc
         * children only.
         */
        public void calcInsert(int index, String data) {
            int pos = this.getSdl().getChildren().size()-1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (this.getSdl().getChildren().get(i).getName().equals("calc")) {
                    if (index == 0) {
                        SDLValue rawValue = SDLValue.of(data);
                        SDLGen gen = new SDLGen(rawValue.getOrigin(), "calc");
                        gen.addValue(rawValue);
                        this.getSdl().getChildren().add(i, gen.get());
                        return;
                    }
                    pos = i;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            SDLValue rawValue = SDLValue.of(data);
            SDLGen gen = new SDLGen(rawValue.getOrigin(), "calc");
            gen.addValue(rawValue);
            this.getSdl().getChildren().add(pos + 1, gen.get());
        }
    
        /**
         * Uses the same placement as calcCategoriesAppend: after the last calc child, or at the
         * end when there is none.
         */
        public void calcAppend(String data) {
            int pos = this.getSdl().getChildren().size()-1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                int rI = this.getSdl().getChildren().size()-1-i;
                if (this.getSdl().getChildren().get(rI).getName().equals("calc")) {
                    pos = rI;
                    break;
                }
            }
            SDLValue rawValue = SDLValue.of(data);
            SDLGen gen = new SDLGen(rawValue.getOrigin(), "calc");
            gen.addValue(rawValue);
            this.getSdl().getChildren().add(pos + 1, gen.get());
        }
    

        
        protected CalcCategory(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wraps a calc-set tag, which has one string name value and calc children that are handled
     * through CalcSetCalc.
     */
    public static class CalcSet extends TagBase {
        public static final String TAG_NAME = "calc-set";
        
        
        public CalcSet(String name) {
            this(Origin.empty(), name);
        }
        
        public CalcSet(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            
            gen.addValue(SDLValue.of(name));
        }
        
        public static CalcSet attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new CalcSet(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public CalcSet clone() {
            return attach(new SDLTag(this.getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("calc-set")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals("calc-set")) {
                if (this.getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals("calc-set")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                } 
            }
            
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (CalcSetCalc.matchTagName(tag.getName())) {
                    valid = CalcSetCalc.attach(tag).tryValidate(logger) && valid;
                }
            }
            
            if (this.getSdl().getName().equals("calc-set")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    // The literal "calc" matches CalcSetCalc.TAG_NAME, so children already
                    // validated above are not also reported as unexpected.
                    if (tag.getName().equals("calc")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        
        
        public String getName(ParameterContext context) {
            if (context != null) {
                return context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue());
            }
            return this.getSdl().getValues().get(0).getStringValue();
        }
        public String getRawName() {
            return this.getName(null);
        }

        public void setName(String data) {
            this.getSdl().getValues().set(0, SDLValue.of(data));
        }
        
        public List<CalcSetCalc> getCalcs() {
            List<CalcSetCalc> res = new ArrayList<CalcSetCalc>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (CalcSetCalc.matchTagName(tag.getName())) {
                    res.add(CalcSetCalc.attach(tag));
                }
            }
            return res;
        }
        /**
         * Uses the same replace-in-place scheme as setCalcCategories, applied to calc children.
         */
        public void setCalcs(List<CalcSetCalc> data) {
            int pos = this.getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos-1; i >= 0; i--) {
                    if (CalcSetCalc.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (CalcSetCalc tag : data) {
                this.getSdl().getChildren().add(pos++, tag.getSdl());
            }
        }
    
        /**
         * index counts only calc children. A negative index, or one at or past their count,
         * throws.
         */
        public void calcsRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (CalcSetCalc.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void calcsSet(int index, CalcSetCalc data) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (CalcSetCalc.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, data.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
    
        /**
         * Follows the same index rules as calcCategoriesInsert, counting calc children only.
         */
        public void calcsInsert(int index, CalcSetCalc data) {
            int pos = this.getSdl().getChildren().size()-1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (CalcSetCalc.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, data.getSdl());
                        return;
                    }
                    pos = i;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            this.getSdl().getChildren().add(pos + 1, data.getSdl());
        }
    
        /**
         * Uses the same placement as calcCategoriesAppend: after the last calc child, or at the
         * end when there is none.
         */
        public void calcsAppend(CalcSetCalc data) {
            int pos = this.getSdl().getChildren().size()-1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                int rI = this.getSdl().getChildren().size()-1-i;
                if (CalcSetCalc.matchTagName(this.getSdl().getChildren().get(rI).getName())) {
                    pos = rI;
                    break;
                }
            }
            this.getSdl().getChildren().add(pos + 1, data.getSdl());
        }
    
        public void calcsAppend(String name) {
            this.calcsAppend(new CalcSetCalc(name));
        }
    

        
        protected CalcSet(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A calc tag with a single string value and no children. This is the same tag shape that
     * CalcCategory handles as plain strings.
     */
    public static class CalcSetCalc extends TagBase {
        public static final String TAG_NAME = "calc";
        
        
        public CalcSetCalc(String name) {
            this(Origin.empty(), name);
        }
        
        public CalcSetCalc(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            
            gen.addValue(SDLValue.of(name));
        }
        
        public static CalcSetCalc attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME))
                return new CalcSetCalc(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public CalcSetCalc clone() {
            return attach(new SDLTag(this.getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("calc")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
            }
            if (this.getSdl().getName().equals("calc")) {
                if (this.getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals("calc")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
                } 
            }
            // Any child at all is reported, but only as a warning.
            if (this.getSdl().getName().equals("calc")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        
        
        public String getName(ParameterContext context) {
            if (context != null) {
                return context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue());
            }
            return this.getSdl().getValues().get(0).getStringValue();
        }
        public String getRawName() {
            return this.getName(null);
        }

        public void setName(String data) {
            this.getSdl().getValues().set(0, SDLValue.of(data));
        }

        
        protected CalcSetCalc(SDLTag tag) {
            super(tag);
        }
    }


}
