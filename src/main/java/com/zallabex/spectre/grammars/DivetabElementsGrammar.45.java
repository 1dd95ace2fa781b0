package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
    
    public static class PresentationArea extends Area {
        public static final String TAG_NAME = "presentation-area";
        
        /**
         * Uses Origin.empty() for tags built in code rather than parsed from input.
         */
        public PresentationArea(String attr1, String repository, String path) {
            this(Origin.empty(), attr1, repository, path);
        }
        
        /**
         * The superclass builds the tag first; it is then renamed and given 'repository' and
         * 'path' children in that order. 'source' is left out because it is optional.
         */
        public PresentationArea(Origin origin, String attr1, String repository, String path) {
            super(origin, attr1);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild("repository").addValue(SDLValue.of(repository));
            gen.addChild("path").addValue(SDLValue.of(path));
        }
        
        /**
         * Wraps an existing tag as it is, without checking its name. Callers outside the class go
         * through attach for that check.
         */
        protected PresentationArea(SDLTag sdl) {
            super(sdl);
        }
        
        /**
         * Fails with SDLError, carrying the tag's origin, when the name is not exactly TAG_NAME.
         * The comparison is case-sensitive.
         */
        public static PresentationArea attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new PresentationArea(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        
        /**
         * Builds a new SDLTag from this one's SDL and passes it through attach, so the name check
         * runs again on the result.
         */
        public PresentationArea clone() {
            return PresentationArea.attach(new SDLTag(getSdl()));
        }
        
        /**
         * This is an exact, case-sensitive comparison, and a null name is not accepted.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        public boolean tryValidate(TagLogger errorLog) {
            // Starts from the superclass result. Every later check runs even after one fails, so
            // all problems are logged in a single pass.
            boolean isValid = super.tryValidate(errorLog);
            // The value, attribute and unknown-child checks run only when the tag name is exactly
            // TAG_NAME. The repository, path and source checks run whatever the name.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    isValid = false;
                    errorLog.error(getOrigin(), "Too many values for '" + TAG_NAME + "'");
                }
            }
            // 'id' is the only attribute accepted here. Any other attribute is a warning and does
            // not change isValid.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id")) {
                        continue;
                    }
                    errorLog.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            
            boolean foundRepository = false;
            for(SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("repository")) {
                    if (child.getValues().size() == 0) {
                        isValid = false;
                        errorLog.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        isValid = false;
                        errorLog.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 0) {
                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            errorLog.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    // A duplicate only warns and leaves isValid alone. Each copy is still
                    // type-checked, but the getters read only the first.
                    if (foundRepository) {
                        errorLog.warning(child.getOrigin(), "Duplicate 'repository' tag");
                    }
                    foundRepository = true;
                }
            }
            // 'repository' is required, so its absence fails validation. The same holds for 'path'
            // below, but not for 'source'.
            if (!foundRepository) {
                isValid = false;
                errorLog.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
            }
            
            boolean foundPath = false;
            for(SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("path")) {
                    if (child.getValues().size() == 0) {
                        isValid = false;
                        errorLog.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        isValid = false;
                        errorLog.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 0) {
                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            errorLog.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (foundPath) {
                        errorLog.warning(child.getOrigin(), "Duplicate 'path' tag");
                    }
                    foundPath = true;
                }
            }
            if (!foundPath) {
                isValid = false;
                errorLog.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
            }
            
            // 'source' gets the same per-tag checks as 'repository' and 'path', but a missing
            // 'source' is not an error.
            boolean foundSource = false;
            for(SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("source")) {
                    if (child.getValues().size() == 0) {
                        isValid = false;
                        errorLog.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        isValid = false;
                        errorLog.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 0) {
                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            errorLog.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (foundSource) {
                        errorLog.warning(child.getOrigin(), "Duplicate 'source' tag");
                    }
                    foundSource = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag child : getSdl().getChildren()) {
                    String tagName = child.getName();
                    // 'title' and 'customization' are accepted here without being checked in this
                    // method.
                    if (tagName.equals("title") || tagName.equals("customization") || tagName.equals("repository") || tagName.equals("path") || tagName.equals("source")) {
                        continue;
                    }
                    errorLog.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            return isValid;
        }
        
        public String getRepository(ParameterContext ctx) {
            for(SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("repository")) {
                    // Only the first 'repository' child is read, even if duplicates exist. This
                    // reads value 0 without checking, so it assumes tryValidate passed. A null ctx
                    // returns the raw string; otherwise ctx.apply gets the value's own origin.
                    return ctx != null ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
                }
            }
            // Reached only when no 'repository' child exists, which tryValidate reports as an
            // error.
            throw new SpectreInternalError("Invalid tag state");
        }
        
        public String getRepository() {
            return getRepository(null);
        }
        
        /**
         * Replaces every existing 'repository' child with exactly one new child.
         */
        public void setRepository(String value) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                // Scanning backwards keeps the lower indices valid after each remove, so every
                // existing 'repository' child is dropped in one pass. insertPos ends at the lowest
                // removed index. For example, [title, repository, path, repository] removes index
                // 3, then index 1, leaving insertPos 1 and [title, path].
                for(int i = insertPos-1; i >= 0; --i) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (tag.getName().equals("repository")) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            SDLValue sdlValue = SDLValue.of(value);
            SDLGen repository = new SDLGen(sdlValue.getOrigin(), "repository");
            repository.addValue(sdlValue);
            // Puts the new tag where the first old 'repository' stood, or at the end if there was
            // none. In the example above, the result is [title, repository, path].
            getSdl().getChildren().add(insertPos, repository.get());
        }
        
        public String getPath(ParameterContext ctx) {
            for(SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("path")) {
                    return ctx != null ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        
        public String getPath() {
            return getPath(null);
        }
        
        /**
         * Replaces every existing 'path' child with exactly one new child.
         */
        public void setPath(String value) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                // As in setRepository, this removes every 'path' child and keeps the position of
                // the first one for the replacement.
                for(int i = insertPos-1; i >= 0; --i) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (tag.getName().equals("path")) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            SDLValue sdlValue = SDLValue.of(value);
            SDLGen path = new SDLGen(sdlValue.getOrigin(), "path");
            path.addValue(sdlValue);
            getSdl().getChildren().add(insertPos, path.get());
        }
        
        public String getSource(ParameterContext ctx) {
            for(SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("source")) {
                    return ctx != null ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
                }
            }
            // 'source' is optional, so a missing tag gives null instead of throwing.
            return null;
        }
        
        public String getSource() {
            return getSource(null);
        }
        
        /**
         * Replaces every existing 'source' child with at most one new child.
         */
        public void setSource(String value) {
            int insertPos = getSdl().getChildren().size();
            if (insertPos > 0) {
                // Removes every 'source' child, keeping the position of the first one.
                for(int i = insertPos-1; i >= 0; --i) {
                    SDLTag tag = getSdl().getChildren().get(i);
                    if (tag.getName().equals("source")) {
                        getSdl().getChildren().remove(i);
                        insertPos = i;
                    }
                }
            }
            // A null value leaves the tag with no 'source' child at all. That is allowed, because
            // validation never requires 'source'.
            if (value != null) {
                SDLValue sdlValue = SDLValue.of(value);
                SDLGen source = new SDLGen(sdlValue.getOrigin(), "source");
                source.addValue(sdlValue);
                getSdl().getChildren().add(insertPos, source.get());
            }
        }
    }
    
    public static class PreviousComparison extends TextComparison {
        public static final String TAG_NAME = "previous";
        
        public PreviousComparison() {
            this(Origin.empty());
        }
        
        /**
         * Lets the superclass build the tag, then renames it to 'previous'. No children or
         * attributes are added.
         */
        public PreviousComparison(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        protected PreviousComparison(SDLTag sdl) {
            super(sdl);
        }
        
        public static PreviousComparison attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new PreviousComparison(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        
        public PreviousComparison clone() {
            return PreviousComparison.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        /**
         * The 'type' attribute and the 'difference', 'percent-difference', 'percent-of-target',
         * 'percent-of-total' and 'label' children are accepted. Anything else only warns.
         */
        public boolean tryValidate(TagLogger errorLog) {
            boolean isValid = super.tryValidate(errorLog);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    isValid = false;
                    errorLog.error(getOrigin(), "Too many values for '" + TAG_NAME + "'");
                }
            }
            // 'type' is optional. Only its value type is checked when it is present.
            SDLValue attr_type = getSdl().getAttributeValue("type");
            if (attr_type != null) {
                if (attr_type.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    errorLog.error(attr_type.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + attr_type.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("type")) {
                        continue;
                    }
                    errorLog.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag child : getSdl().getChildren()) {
                    String tagName = child.getName();
                    if (tagName.equals("difference") || tagName.equals("percent-difference") || tagName.equals("percent-of-target") || tagName.equals("percent-of-total") || tagName.equals("label")) {
                        continue;
                    }
                    errorLog.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            return isValid;
        }
        
        public String getType(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("type");
            // A missing attribute gives null whether or not ctx is given. A present one is passed
            // through ctx.apply only when ctx is non-null.
            return value != null ? ctx != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue() : null; 
        }
        
        public String getType() {
            return getType(null);
        }
        
        /**
         * Null removes the attribute rather than storing a null value.
         */
        public void setType(String value) {
            if (value == null) {
                getSdl().removeAttribute("type");
            }
            else {
                getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
            }
        }
    }
    
    /**
     * Still parsed and validated so that existing 'previous-day' tags load, but validation always
     * reports it as deprecated.
     */
    public static class PreviousDayComparisonDeprecated extends TextComparison {
        public static final String TAG_NAME = "previous-day";
        
        public PreviousDayComparisonDeprecated() {
            this(Origin.empty());
        }
        
        public PreviousDayComparisonDeprecated(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        protected PreviousDayComparisonDeprecated(SDLTag sdl) {
            super(sdl);
        }
        
        public static PreviousDayComparisonDeprecated attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new PreviousDayComparisonDeprecated(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        
        public PreviousDayComparisonDeprecated clone() {
            return PreviousDayComparisonDeprecated.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        public boolean tryValidate(TagLogger errorLog) {
            boolean isValid = super.tryValidate(errorLog);
            // Warns on every call, before any other check, and regardless of the tag name.
            errorLog.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    isValid = false;
                    errorLog.error(getOrigin(), "Too many values for '" + TAG_NAME + "'");
                }
            }
            // No attribute is accepted for this tag, so every attribute present produces a
            // warning.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    errorLog.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag child : getSdl().getChildren()) {
                    String tagName = child.getName();
                    if (tagName.equals("difference") || tagName.equals("percent-difference") || tagName.equals("percent-of-target") || tagName.equals("percent-of-total") || tagName.equals("label")) {
                        continue;
                    }
                    errorLog.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            return isValid;
        }
    }
    
    public static class PreviousYearComparison extends TextComparison {
        public static final String TAG_NAME = "previous-year";
        
        public PreviousYearComparison() {
            this(Origin.empty());
        }
        
        public PreviousYearComparison(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        protected PreviousYearComparison(SDLTag sdl) {
            super(sdl);
        }
        
        public static PreviousYearComparison attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new PreviousYearComparison(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        
        public PreviousYearComparison clone() {
            return PreviousYearComparison.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        /**
         * The rules match PreviousComparison: an optional string 'type' attribute and the same
         * five allowed child tags.
         */
        public boolean tryValidate(TagLogger errorLog) {
            boolean isValid = super.tryValidate(errorLog);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    isValid = false;
                    errorLog.error(getOrigin(), "Too many values for '" + TAG_NAME + "'");
                }
            }
            SDLValue attr_type = getSdl().getAttributeValue("type");
            if (attr_type != null) {
                if (attr_type.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    errorLog.error(attr_type.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + attr_type.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("type")) {
                        continue;
                    }
                    errorLog.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag child : getSdl().getChildren()) {
                    String tagName = child.getName();
                    if (tagName.equals("difference") || tagName.equals("percent-difference") || tagName.equals("percent-of-target") || tagName.equals("percent-of-total") || tagName.equals("label")) {
                        continue;
                    }
                    errorLog.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            return isValid;
        }
        
        /**
         * A missing attribute gives null. ctx is applied only when it is non-null.
         */
        public String getType(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("type");
            return value != null ? ctx != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue() : null; 
        }
        
        public String getType() {
            return getType(null);
        }
        
        public void setType(String value) {
            if (value == null) {
                getSdl().removeAttribute("type");
            }
            else {
                getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
            }
        }
    }
    
    /**
     * A time range that carries no settings of its own apart from optional 'label' children.
     */
    public static class QuarterToDate extends TimeRange {
        public static final String TAG_NAME = "quarter-to-date";
        
        public QuarterToDate() {
            this(Origin.empty());
        }
        
        public QuarterToDate(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        protected QuarterToDate(SDLTag sdl) {
            super(sdl);
        }
        
        public static QuarterToDate attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new QuarterToDate(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        
        public QuarterToDate clone() {
            return QuarterToDate.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }
        
        public boolean tryValidate(TagLogger errorLog) {
            boolean isValid = super.tryValidate(errorLog);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    isValid = false;
                    errorLog.error(getOrigin(), "Too many values for '" + TAG_NAME + "'");
                }
            }
            // This tag accepts no attributes and only 'label' children. Anything else is a
            // warning, not an error.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    errorLog.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("label")) {
                        continue;
                    }
                    errorLog.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + TAG_NAME + "'");
                }
            }
            return isValid;
        }
    }
}
