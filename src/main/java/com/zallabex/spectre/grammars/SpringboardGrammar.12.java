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
 * Typed wrappers over SDL tags. Each nested class reads and edits the SDLTag it wraps, and attach
 * only wraps a tag whose name equals that class's TAG_NAME.
 */
public class SpringboardGrammar {
    
    public static class InstructionBefore extends Instructions {
        public InstructionBefore() {
            this(Origin.empty());
        }
        
        /**
         * The name set here is what attach and matchTagName later test, so it must stay equal to
         * TAG_NAME.
         */
        public InstructionBefore(Origin origin) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("before");
        }
        public static final String TAG_NAME = "before";
        
        /**
         * Only the tag name is checked here; values, attributes and children are left to
         * tryValidate. A wrong name throws SDLError at the tag's own origin.
         */
        public static InstructionBefore attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionBefore(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        /**
         * The copy goes through attach, so it is checked by name again and comes back as the same
         * class.
         */
        @Override
        public InstructionBefore clone() {
            return InstructionBefore.attach(new SDLTag(getSdl()));
        }
        
        /**
         * The match is exact and case-sensitive. A null name throws NullPointerException, as any
         * switch on a null String does.
         */
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * Only values make the tag invalid. Unknown attributes and unknown child tags just log
         * warnings, so the result is otherwise whatever the base check returned. The allowed
         * children include the "measures" list through InstructionMeasuresList.TAG_NAME.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            
            if (getSdl().getName().equals("before")) {
                if (getSdl().getValues().size() > 0) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("before")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("before")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "if":
                            break;
                            
                        case "dive":
                            break;
                            
                        case "group":
                            break;
                            
                        case "category":
                            break;
                            
                        case "variable":
                            break;
                            
                        case InstructionMeasuresList.TAG_NAME:
                            break;
                            
                        case "segment":
                            break;
                            
                        case "cell":
                            break;
                            
                        case "column":
                            break;
                            
                        case "row":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        /**
         * attach calls this after checking the name; the given tag is wrapped as it is.
         */
        protected InstructionBefore(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class InstructionChildren extends Instructions {
        public InstructionChildren() {
            this(Origin.empty());
        }
        
        public InstructionChildren(Origin origin) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("children");
        }
        public static final String TAG_NAME = "children";
        
        public static InstructionChildren attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionChildren(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionChildren clone() {
            return InstructionChildren.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * Only values make the tag invalid. Unknown attributes and unknown child tags just log
         * warnings on top of the base check's result.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            
            if (getSdl().getName().equals("children")) {
                if (getSdl().getValues().size() > 0) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("children")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("children")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "if":
                            break;
                            
                        case "dive":
                            break;
                            
                        case "group":
                            break;
                            
                        case "category":
                            break;
                            
                        case "variable":
                            break;
                            
                        case InstructionMeasuresList.TAG_NAME:
                            break;
                            
                        case "segment":
                            break;
                            
                        case "cell":
                            break;
                            
                        case "column":
                            break;
                            
                        case "row":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        protected InstructionChildren(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class InstructionException extends Instructions {
        /**
         * Each string becomes one string value, in list order. An empty list gives a tag with no
         * values, which getAtValues rejects.
         */
        public InstructionException(List<String> atValues) {
            this(Origin.empty(), atValues);
        }
        
        public InstructionException(Origin origin, List<String> atValues) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("at");
            
            for (String value : atValues) {
                sdlGen.addValue(SDLValue.of(value));
            }
        }
        public static final String TAG_NAME = "at";
        
        public static InstructionException attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionException(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionException clone() {
            return InstructionException.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * Every value must be a string or the tag is invalid. Unexpected attributes and child tags
         * only log warnings and do not change the result.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            
            if (getSdl().getValues().size() > 0) {
                int valueIndex = 0;
                while (getSdl().getValues().size() > valueIndex) {
                    SDLValue value = getSdl().getValues().get(valueIndex++);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(), "Invalid type for 'at-values' value, expected string but got "+value.getType());
                        }
                }
                if (valueIndex == 0) {
                    valid = false;
                    logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("at")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("at")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "if":
                            break;
                            
                        case "dive":
                            break;
                            
                        case "group":
                            break;
                            
                        case "category":
                            break;
                            
                        case "variable":
                            break;
                            
                        case InstructionMeasuresList.TAG_NAME:
                            break;
                            
                        case "segment":
                            break;
                            
                        case "cell":
                            break;
                            
                        case "column":
                            break;
                            
                        case "row":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        /**
         * With a non-null paramCtx, each value goes through paramCtx.apply together with its own
         * origin. With null, the stored strings come back unchanged. A tag holding no values
         * throws SpectreInternalError, so a returned list always has at least one entry.
         */
        public List<String> getAtValues(ParameterContext paramCtx) {
            List<String> values = new ArrayList<>();
            
            for (int i=0; i<getSdl().getValues().size(); i++)
            {
                values.add((paramCtx!=null ? paramCtx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue()));
            }
            
            if (values.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            
            return values;
        }
        
        /**
         * Same list as getAtValues, but without parameter substitution.
         */
        public List<String> getRawAtValues() {
            return getAtValues(null);
        }
        
        /**
         * Clears every existing value before adding the new ones, so the tag ends up holding
         * exactly atValues, in order. An empty list leaves no values, which getAtValues then
         * rejects.
         */
        public void setAtValues(List<String> atValues) {
            while(getSdl().getValues().size() > 0)
            {
                getSdl().getValues().remove(0);
            }
            
            for (String value : atValues)
            {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }
        
        /**
         * Indexes are plain value positions, and the values list itself enforces the bounds.
         */
        public void atValuesRemove(int idx) {
            getSdl().getValues().remove(idx);
        }
        
        public void atValuesSet(int idx, String atValue) {
            getSdl().getValues().set(idx, SDLValue.of(atValue));
        }
        
        public void atValuesInsert(int idx, String atValue) {
            getSdl().getValues().add(idx, SDLValue.of(atValue));
        }
        
        public void atValuesAppend(String atValue) {
            getSdl().getValues().add(SDLValue.of(atValue));
        }
        
        protected InstructionException(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * Wraps an "except" tag whose expected children are "at" tags. Its list methods touch only
     * those children and leave any others in place.
     */
    public static class InstructionExceptions extends TagBase {
        public InstructionExceptions() {
            this(Origin.empty());
        }
        
        public InstructionExceptions(Origin origin) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("except");
        }
        public static final String TAG_NAME = "except";
        
        public static InstructionExceptions attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionExceptions(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionExceptions clone() {
            return InstructionExceptions.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * The superclass result is not consulted here, so validity depends only on the checks
         * below.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (getSdl().getName().equals("except")) {
                if (getSdl().getValues().size() > 0) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("except")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            for (SDLTag tag : getSdl().getChildren())
            {
                if (InstructionException.matchTagName(tag.getName())) {
                    // tryValidate runs before "&& valid", so every "at" child is checked and
                    // logged even after an earlier failure. Swapping the operands would
                    // short-circuit and hide the later errors.
                    valid = InstructionException.attach(tag).tryValidate(logger) && valid;
                }
            }
            
            if (getSdl().getName().equals("except")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "at":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        public List<InstructionException> getExceptions() {
            List<InstructionException> exceptions = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
            {
                if (InstructionException.matchTagName(tag.getName())) {
                    exceptions.add(InstructionException.attach(tag));
                }
            }
            return exceptions;
        }
        
        /**
         * Replaces only the "at" children and leaves every other child where it is. The new tags
         * go where the first old "at" child stood, or at the end when there was none. For children
         * [x, at, y, at] and two new tags, the result is [x, new1, new2, y].
         */
        public void setExceptions(List<InstructionException> exceptions) {
            int lastIndex = getSdl().getChildren().size();
            if (lastIndex > 0) {
                for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                    
                    if (InstructionException.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        // The loop walks backwards, so lastIndex ends at the lowest matching
                        // position. Removals above that position never shift it.
                        lastIndex = i;
                    }
                }
            }
            for (InstructionException tag : exceptions) {
                getSdl().getChildren().add(lastIndex++, tag.getSdl());
            }
        }
        
        /**
         * idx counts only "at" children. A miss, including a negative idx, throws
         * SpectreInternalError rather than a list index error.
         */
        public void exceptionsRemove(int idx) {
            int remainingIdx = 0;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (InstructionException.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    remainingIdx++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts only "at" children, and the replacement keeps that child's position among the
         * other tags. A miss throws SpectreInternalError.
         */
        public void exceptionsSet(int idx, InstructionException tag) {
            int remainingIdx = 0;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (InstructionException.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }
                    remainingIdx++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts only "at" children and skips other tags. An idx equal to their count inserts
         * right after the last one, or at the very end when there are none. A larger or negative
         * idx throws SpectreInternalError. With children [x, at, y], idx 1 gives [x, at, new, y].
         */
        public void exceptionsInsert(int idx, InstructionException tag) {
            int remainingIdx = 0;
            int lastIndex = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (InstructionException.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }
                    lastIndex = i;
                    remainingIdx++;
                }
            }
            if (remainingIdx == idx) {
                getSdl().getChildren().add(lastIndex+1, tag.getSdl());
            }
            else
            {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        
        /**
         * Child tags that follow the last "at" child stay after the new one, so [at, y] becomes
         * [at, new, y]. With no children at all, lastIndex stays -1 and the tag goes to index 0.
         */
        public void exceptionsAppend(InstructionException tag) {
            int lastIndex = getSdl().getChildren().size()-1;
            
            // insert right after the last existing "at" child, or at the end if there is none
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                for (int rev_i=getSdl().getChildren().size()-1; rev_i>=0; rev_i--) {
                    
                    if (InstructionException.matchTagName(getSdl().getChildren().get(rev_i).getName())) {
                        lastIndex = rev_i;
                        break;
                    }
                }
            }
            getSdl().getChildren().add(lastIndex+1, tag.getSdl());
        }
        
        /**
         * Builds a new "at" tag with an empty origin from the given values and appends it like any
         * other.
         */
        public void exceptionsAppend(List<String> atValues) {
            exceptionsAppend(new InstructionException(atValues));
        }
        
        protected InstructionExceptions(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class InstructionLabel extends TagBase {
        /**
         * The text becomes the single string value that tryValidate requires.
         */
        public InstructionLabel(String labelText) {
            this(Origin.empty(), labelText);
        }
        
        public InstructionLabel(Origin origin, String labelText) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("label");
            
            sdlGen.addValue(SDLValue.of(labelText));
        }
        public static final String TAG_NAME = "label";
        
        public static InstructionLabel attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionLabel(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionLabel clone() {
            return InstructionLabel.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * Exactly one value is required, and it must be a string; zero or more than one is an
         * error. A "key" attribute, when present, must be a string. Any other attribute or any
         * child tag only logs a warning and leaves the result valid.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (getSdl().getValues().size() > 0)
            {
                SDLValue value = getSdl().getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'label-text' value, expected string but got "+value.getType());
                    }
            }
            else
            {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
            }
            if (getSdl().getName().equals("label")) {
                if (getSdl().getValues().size() > 1) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            SDLValue keyAttr = getSdl().getAttributeValue("key");
            if (keyAttr != null && keyAttr.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(keyAttr.getOrigin(), "Invalid type for 'key' attribute, expected string but got "+keyAttr.getType());
            }
            
            if (getSdl().getName().equals("label")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    switch(attr.getName()) {
                        case "key":
                            break;
                            
                        default:
                            logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            if (getSdl().getName().equals("label")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            return valid;
        }
        
        /**
         * Reads the first value only. A label with no value fails here with the list's index
         * error; tryValidate reports that case as "Not enough values".
         */
        public String getLabelText(ParameterContext paramCtx) {
            return (paramCtx!=null ? paramCtx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
        }
        
        public String getRawLabelText() {
            return getLabelText(null);
        }
        
        /**
         * set(0) replaces an existing value, so one must already be present. The public
         * constructors always add one.
         */
        public void setLabelText(String labelText) {
            getSdl().getValues().set(0, SDLValue.of(labelText));
        }
        
        /**
         * Returns null when no "key" attribute is set.
         */
        public String getLabelKey() {
            SDLValue value = getSdl().getAttributeValue("key");
            if (value == null) {
                return null;
            }
            return value.getStringValue();
        }
        
        /**
         * Passing null removes the attribute instead of storing a null value, so getLabelKey
         * returns null afterwards.
         */
        public void setLabelKey(String key) {
            if (key == null) {
                getSdl().removeAttribute("key");
            }
            else
            {
                getSdl().setAttribute(new SDLAttribute("key", SDLValue.of(key)));
            }
        }
        
        protected InstructionLabel(SDLTag sdl) {
            super(sdl);
        }
    }
    
    /**
     * Wraps a "measures" tag. Its list methods act only on "measure" children and leave any others
     * in place.
     */
    public static class InstructionMeasuresList extends TagBase {
        public InstructionMeasuresList() {
            this(Origin.empty());
        }
        
        public InstructionMeasuresList(Origin origin) {
            super(origin);
            
            SDLGen sdlGen = new SDLGen(getSdl());
            
            sdlGen.setName("measures");
        }
        public static final String TAG_NAME = "measures";
        
        public static InstructionMeasuresList attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new InstructionMeasuresList(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }
        
        @Override
        public InstructionMeasuresList clone() {
            return InstructionMeasuresList.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            switch(name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }
        
        /**
         * The superclass result is not consulted here. Only values and the nested measures can
         * make the tag invalid.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            if (getSdl().getName().equals("measures")) {
                if (getSdl().getValues().size() > 0) {
                        valid = false;
                        logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            
            if (getSdl().getName().equals("measures")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            
            for (SDLTag tag : getSdl().getChildren())
            {
                if (Measure.matchTagName(tag.getName())) {
                    // tryValidate runs before "&& valid", so every measure is checked and logged
                    // even after an earlier failure.
                    valid = Measure.attach(tag).tryValidate(logger) && valid;
                }
            }
            
            if (getSdl().getName().equals("measures")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch(tag.getName()) {
                        case "measure":
                            break;
                            
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                            break;
                    }
                }
            }
            
            return valid;
        }
        
        public List<Measure> getMeasures() {
            List<Measure> measures = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren())
            {
                if (Measure.matchTagName(tag.getName())) {
                    measures.add(Measure.attach(tag));
                }
            }
            return measures;
        }
        
        /**
         * Works like setExceptions: only "measure" children are replaced. The new ones go where
         * the first old one stood, or at the end when none existed. For [m, z, m] and one new tag,
         * the result is [new, z].
         */
        public void setMeasures(List<Measure> measures) {
            int lastIndex = getSdl().getChildren().size();
            if (lastIndex > 0) {
                for (int i=getSdl().getChildren().size()-1; i>=0; i--) {
                    
                    if (Measure.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        lastIndex = i;
                    }
                }
            }
            for (Measure tag : measures) {
                getSdl().getChildren().add(lastIndex++, tag.getSdl());
            }
        }
        
        /**
         * idx counts only "measure" children. A miss, including a negative idx, throws
         * SpectreInternalError.
         */
        public void measuresRemove(int idx) {
            int remainingIdx = 0;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (Measure.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    remainingIdx++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts only "measure" children, and the replacement keeps the same position. A miss
         * throws SpectreInternalError.
         */
        public void measuresSet(int idx, Measure tag) {
            int remainingIdx = 0;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (Measure.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }
                    remainingIdx++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts only "measure" children. An idx equal to their count inserts right after the
         * last one, or at the end when there are none. Any other miss, including a negative idx,
         * throws SpectreInternalError.
         */
        public void measuresInsert(int idx, Measure tag) {
            int remainingIdx = 0;
            int lastIndex = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                if (Measure.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (remainingIdx == idx) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }
                    lastIndex = i;
                    remainingIdx++;
                }
            }
            if (remainingIdx == idx) {
                getSdl().getChildren().add(lastIndex+1, tag.getSdl());
            }
            else
            {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        
        /**
         * Child tags that follow the last "measure" child stay after the new one. With no children
         * at all, the tag goes to index 0.
         */
        public void measuresAppend(Measure tag) {
            int lastIndex = getSdl().getChildren().size()-1;
            
            // insert right after the last existing "measure" child, or at the end if there is none
            for (int i=0; i<getSdl().getChildren().size(); i++) {
                
                for (int rev_i=getSdl().getChildren().size()-1; rev_i>=0; rev_i--) {
                    
                    if (Measure.matchTagName(getSdl().getChildren().get(rev_i).getName())) {
                        lastIndex = rev_i;
                        break;
                    }
                }
            }
            getSdl().getChildren().add(lastIndex+1, tag.getSdl());
        }
        
        /**
         * Builds a Measure from the name and appends it after the last existing measure.
         */
        public void measuresAppend(String measureName) {
            measuresAppend(new Measure(measureName));
        }
        
        protected InstructionMeasuresList(SDLTag sdl) {
            super(sdl);
        }
    }
}
