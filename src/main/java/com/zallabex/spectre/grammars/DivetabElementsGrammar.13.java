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

////////////////////////////////////////////////////////////////////////////////
///
/// Grammar for divetab elements
///

public class DivetabElementsGrammar {
    public static class CentralHsplit extends CentralElement {
        // Construction
        public CentralHsplit() {
            this(Origin.empty());
            return;
        }
        public CentralHsplit(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("hsplit");
            return;
        }

        // Internal use
        protected CentralHsplit(SDLTag sdl) {
            super(sdl);
            return;
        }

        // Construction
        public static CentralHsplit attach(SDLTag tag) {
            if (tag.getName().equals("hsplit")) {
                return new CentralHsplit(tag);
            }
            // Any other name raises SDLError with the tag's own origin, so a mismatched tag is
            // never wrapped.
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'hsplit'");
        }

        // Copy support
        @Override
        public CentralHsplit clone() {
            // Going through attach means the copy passes the same hsplit name check as any
            // attached tag.
            return CentralHsplit.attach(new SDLTag(getSdl()));
        }

        // Match tag name
        public static final String TAG_NAME = "hsplit";
        /**
         * name must not be null, because equals is called on it.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("hsplit")) {
                return true;
            }
            return false;
        }

        // Validation
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            // The base result overwrites the initial true. From here on ok only ever changes from
            // true to false.
            ok = super.tryValidate(logger);

            // Verify value count
            if (getSdl().getName().equals("hsplit")) {
                if (getSdl().getValues().size() > 0) {
                    // Values on the tag itself are an error. Unknown attributes, duplicate border
                    // tags and unexpected child tags below only log a warning and leave ok
                    // unchanged.
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // Check attributes
            if (getSdl().getName().equals("hsplit")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id") || attr.getName().equals("percent")) {
                        // Fine
                    }
                    else {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Process tags
            boolean foundBorder = false;
            
            for (SDLTag tag : getSdl().getChildren()) {
                // The child's validation comes before && ok, so each border is still validated and
                // its problems logged after an earlier failure. Swapping the operands would
                // short-circuit and skip it.
                if (Border.matchTagName(tag.getName())) {
                    // Reporting and further validation
                    ok = Border.attach(tag).tryValidate(logger) && ok;
                    if (foundBorder) {
                        logger.warning(tag.getOrigin(), "Duplicate 'border' tag");
                    }
                    else {
                        foundBorder = true;
                    }
                }
            }
            
            for (SDLTag tag : getSdl().getChildren()) {
                // As with borders, the call before && ok keeps every element validated even once
                // ok is false.
                if (CentralElement.matchTagName(tag.getName())) {
                    // Reporting and further validation
                    ok = CentralElement.attach(tag).tryValidate(logger) && ok;
                }
            }

            // Check unexpected tags
            if (getSdl().getName().equals("hsplit")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("background-color")) {
                        // Fine
                    }
                    else if (tag.getName().equals("border")) {
                        // Fine
                    }
                    else if (tag.getName().equals("bar-chart")) {
                        // Fine
                    }
                    else if (tag.getName().equals("box")) {
                        // Fine
                    }
                    else if (tag.getName().equals("grid")) {
                        // Fine
                    }
                    else if (tag.getName().equals("hbar-chart")) {
                        // Fine
                    }
                    else if (tag.getName().equals("hsplit")) {
                        // Fine
                    }
                    else if (tag.getName().equals("image")) {
                        // Fine
                    }
                    else if (tag.getName().equals("line")) {
                        // Fine
                    }
                    else if (tag.getName().equals("line-chart")) {
                        // Fine
                    }
                    else if (tag.getName().equals("pie-chart")) {
                        // Fine
                    }
                    else if (tag.getName().equals("spacer")) {
                        // Fine
                    }
                    else if (tag.getName().equals("table")) {
                        // Fine
                    }
                    else if (tag.getName().equals("vsplit")) {
                        // Fine
                    }
                    else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Return result
            return ok;
        }

        // Accessor for attributes
        public SDLValue getPercent(ParameterContext ctx) {
            // Returns null when the attribute is absent, without consulting ctx. ctx is applied
            // only to a present value, and a null ctx returns the stored value unchanged.
            SDLValue value = getSdl().getAttributeValue("percent");
            if (value == null) {
                return null;
            }
            if (ctx != null) {
                return ctx.apply(value);
            }
            else {
                return value;
            }
        }
        public SDLValue getPercent() {
            return getPercent(null);
        }
        /**
         * A null value removes the attribute. Otherwise a new percent attribute is passed to
         * setAttribute.
         */
        public void setPercent(SDLValue value) {
            if (value == null) {
                getSdl().removeAttribute("percent");
            }
            else {
                getSdl().setAttribute(new SDLAttribute("percent", value));
            }
            return;
        }

        // Accessor for deprecated tag
        public Border getBorderDeprecated() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Border.matchTagName(tag.getName())) {
                    return Border.attach(tag);
                }
            }

            // Not found
            return null;
        }

        public void setBorderDeprecated(Border value) {
            int baseIndex;
            baseIndex = getSdl().getChildren().size();
            if (baseIndex > 0) {
                // Remove wrong tags
                for (int i = baseIndex - 1; i >= 0; --i) {
                    if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        // Scanning from the end keeps the indices still to be visited valid after
                        // each removal, and leaves baseIndex at the lowest removed position. For
                        // children [a, border, b, border] it ends at 1 with [a, b] left, so the
                        // new border goes back to index 1. With no border present baseIndex stays
                        // at the child count and the tag is appended.
                        baseIndex = i;
                    }
                }
            }

            // Put new tag
            if (value != null) {
                getSdl().getChildren().add(baseIndex, value.getSdl());
            }
            return;
        }

        // Accessors for variadic tags
        public List<CentralElement> getElements() {
            // The returned list is newly built, so adding to it or removing from it does not
            // change the children. Use setElements or the elements methods for that.
            List<CentralElement> lst = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (CentralElement.matchTagName(tag.getName())) {
                    lst.add(CentralElement.attach(tag));
                }
            }
            return lst;
        }

        public void setElements(List<CentralElement> elements) {
            int baseIndex;
            baseIndex = getSdl().getChildren().size();
            if (baseIndex > 0) {
                // Remove wrong tags
                for (int i = baseIndex - 1; i >= 0; --i) {
                    if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        baseIndex = i;
                    }
                }
            }

            // Put new tags
            for (CentralElement value : elements) {
                // The post-increment keeps the order of the given list and places the whole list
                // where the first old element sat. For children [border, box, color, grid] the old
                // elements are removed, baseIndex ends at 1, and a list [x, y] gives [border, x,
                // y, color]. Elements that were spread among other children end up next to each
                // other.
                getSdl().getChildren().add(baseIndex++, value.getSdl());
            }
            return;
        }
        /**
         * index counts only children that match CentralElement.matchTagName, not positions in the
         * raw child list, so border or background-color children are skipped over. A negative
         * index, or one not below the element count, never reaches 0 and ends in
         * SpectreInternalError.
         */
        public void elementsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }

            // Wrong operation
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Uses the same element-only index as elementsRemove. The matching child is replaced in
         * place, so its position among non-element children is kept.
         */
        public void elementsSet(int index, CentralElement value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    else {
                        --index;
                    }
                }
            }

            // Wrong operation
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Element indexes work as in elementsRemove, but index may also equal the element count.
         * lastIndex tracks the last element seen, so for children [border, box, grid, color] and
         * index 2 the new tag lands at 3, before color. With no elements, lastIndex stays at
         * size-1 and the tag is appended after all children.
         */
        public void elementsInsert(int index, CentralElement value) {
            int lastIndex = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    lastIndex = i;
                    --index;
                }
            }

           // Insert after last or into empty list
           if (index == 0) {
              getSdl().getChildren().add(lastIndex+1, value.getSdl());
              return;
           }

            // Wrong operation
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans backwards for the last element and inserts right after it, so trailing non-element
         * children stay after the elements. For [border, box, color] the new tag goes to index 2.
         * With no elements, it is appended after all children.
         */
        public void elementsAppend(CentralElement value) {
            int lastIndex = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int index = getSdl().getChildren().size()-1-i;
                if (CentralElement.matchTagName(getSdl().getChildren().get(index).getName())) {
                    lastIndex = index;
                    break;
                }
            }

           // Insert after last or into empty list
           getSdl().getChildren().add(lastIndex+1, value.getSdl());
           return;
        }
    }

    public static class CentralImage extends CentralElement {
        // Construction
        public CentralImage(String repository) {
            this(Origin.empty(), repository);
        }
        /**
         * A repository tag and an empty path tag are added because both are mandatory. Without
         * them getRepository and getPath throw SpectreInternalError, and tryValidate logs a
         * missing-tag error.
         */
        public CentralImage(Origin origin, String repository) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("image");
            
            gen.addChild("repository").addValue(SDLValue.of(repository));
            
            gen.addChild(new ColumnPath(Origin.empty()).getSdl());
            return;
        }

        // Internal use
        protected CentralImage(SDLTag sdl) {
            super(sdl);
            return;
        }

        // Construction
        public static CentralImage attach(SDLTag tag) {
            if (tag.getName().equals("image")) {
                return new CentralImage(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'image'");
        }

        // Copy support
        @Override
        public CentralImage clone() {
            return CentralImage.attach(new SDLTag(getSdl()));
        }

        // Match tag name
        public static final String TAG_NAME = "image";
        public static boolean matchTagName(String name) {
            if (name.equals("image")) {
                return true;
            }
            return false;
        }

        // Validation
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            ok = super.tryValidate(logger);

            // Verify value count
            if (getSdl().getName().equals("image")) {
                if (getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // Check attributes
            if (getSdl().getName().equals("image")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id") || attr.getName().equals("percent")) {
                        // Fine
                    }
                    else {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Process tags
            boolean foundCplan = false;
            
            // A second cplan only logs a warning; every cplan is still validated.
            for (SDLTag tag : getSdl().getChildren()) {
                if (CplanBase.matchTagName(tag.getName())) {
                    // Reporting and further validation
                    ok = CplanBase.attach(tag).tryValidate(logger) && ok;
                    if (foundCplan) {
                        logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
                    }
                    else {
                        foundCplan = true;
                    }
                }
            }
            
            boolean foundBorder = false;
            
            for (SDLTag tag : getSdl().getChildren()) {
                if (Border.matchTagName(tag.getName())) {
                    // Reporting and further validation
                    ok = Border.attach(tag).tryValidate(logger) && ok;
                    if (foundBorder) {
                        logger.warning(tag.getOrigin(), "Duplicate 'border' tag");
                    }
                    else {
                        foundBorder = true;
                    }
                }
            }
            
            boolean foundRepository = false;
            
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("repository")) {
                    // Check values
                    if (tag.getValues().size() == 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            ok = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    // Reporting and further validation
                    if (foundRepository) {
                        logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
                    }
                    else {
                        foundRepository = true;
                    }
                }
            }
            // Report error
            if (!foundRepository) {
                ok = false;
                logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
            }
            boolean foundPath = false;
            
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnPath.matchTagName(tag.getName())) {
                    // Reporting and further validation
                    ok = ColumnPath.attach(tag).tryValidate(logger) && ok;
                    if (foundPath) {
                        logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
                    }
                    else {
                        foundPath = true;
                    }
                }
            }
            // Report error
            if (!foundPath) {
                ok = false;
                logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
            }
            boolean foundFallbackPath = false;
            
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("fallback-path")) {
                    // Check values
                    if (tag.getValues().size() == 0) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        ok = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            ok = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    // Reporting and further validation
                    if (foundFallbackPath) {
                        logger.warning(tag.getOrigin(), "Duplicate 'fallback-path' tag");
                    }
                    else {
                        foundFallbackPath = true;
                    }
                }
            }
            

            // Check unexpected tags
            if (getSdl().getName().equals("image")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("background-color")) {
                        // Fine
                    }
                    else if (tag.getName().equals("cplan")) {
                        // Fine
                    }
                    else if (tag.getName().equals("cplan-wrapper")) {
                        // Fine
                    }
                    else if (tag.getName().equals("diveplan")) {
                        // Fine
                    }
                    else if (tag.getName().equals("view")) {
                        // Fine
                    }
                    else if (tag.getName().equals("view-wrapper")) {
                        // Fine
                    }
                    else if (tag.getName().equals("border")) {
                        // Fine
                    }
                    else if (tag.getName().equals("repository")) {
                        // Fine
                    }
                    else if (tag.getName().equals("path")) {
                        // Fine
                    }
                    else if (tag.getName().equals("fallback-path")) {
                        // Fine
                    }
                    else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Return result
            return ok;
        }

        // Accessor for attributes
        public SDLValue getPercent(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("percent");
            if (value == null) {
                return null;
            }
            if (ctx != null) {
                return ctx.apply(value);
            }
            else {
                return value;
            }
        }
        public SDLValue getPercent() {
            return getPercent(null);
        }
        public void setPercent(SDLValue value) {
            if (value == null) {
                getSdl().removeAttribute("percent");
            }
            else {
                getSdl().setAttribute(new SDLAttribute("percent", value));
            }
            return;
        }

        // Optional accessor for cplan
        public CplanBase getCplan() {
            // Returns the first matching cplan child, or null, since cplan is optional.
            for (SDLTag tag : getSdl().getChildren()) {
                if (CplanBase.matchTagName(tag.getName())) {
                    return CplanBase.attach(tag);
                }
            }

            // Not found
            return null;
        }

        public void setCplan(CplanBase value) {
            int baseIndex;
            baseIndex = getSdl().getChildren().size();
            if (baseIndex > 0) {
                // Remove wrong tags
                for (int i = baseIndex - 1; i >= 0; --i) {
                    if (CplanBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        baseIndex = i;
                    }
                }
            }

            // Put new tag
            if (value != null) {
                getSdl().getChildren().add(baseIndex, value.getSdl());
            }
            return;
        }

        // Accessor for deprecated tag
        public Border getBorderDeprecated() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Border.matchTagName(tag.getName())) {
                    return Border.attach(tag);
                }
            }

            // Not found
            return null;
        }

        public void setBorderDeprecated(Border value) {
            int baseIndex;
            baseIndex = getSdl().getChildren().size();
            if (baseIndex > 0) {
                // Remove wrong tags
                for (int i = baseIndex - 1; i >= 0; --i) {
                    if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        baseIndex = i;
                    }
                }
            }

            // Put new tag
            if (value != null) {
                getSdl().getChildren().add(baseIndex, value.getSdl());
            }
            return;
        }

        // Mandatory accessor for repository
        public String getRepository(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("repository")) {
                    if (ctx != null) {
                        // Only the first repository tag is used; duplicates are only warned about
                        // in tryValidate. get(0) relies on the tag holding a value, and
                        // tryValidate reports an error when it holds none. The value's own origin
                        // is passed to ctx along with the string.
                        return ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
                    }
                    else {
                        return tag.getValues().get(0).getStringValue();
                    }
                }
            }

            // Internal error
            throw new SpectreInternalError("Invalid tag state");
        }
        public String getRepository() {
            return getRepository(null);
        }
        /**
         * Replaces every repository tag with a single one, placed where the first removed tag was,
         * or at the end when none existed. Unlike setFallbackPath there is no removal-only branch,
         * because repository is mandatory.
         */
        public void setRepository(String value) {
            int baseIndex;
            baseIndex = getSdl().getChildren().size();
            if (baseIndex > 0) {
                // Remove wrong tags
                for (int i = baseIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("repository")) {
                        getSdl().getChildren().remove(i);
                        baseIndex = i;
                    }
                }
            }

            SDLValue sdlValue = SDLValue.of(value);
            SDLGen gen = new SDLGen(sdlValue.getOrigin(), "repository");
            gen.addValue(sdlValue);

            // Put new tag
            getSdl().getChildren().add(baseIndex, gen.get());
            return;
        }

        // Mandatory accessor for path
        public ColumnPath getPath() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnPath.matchTagName(tag.getName())) {
                    return ColumnPath.attach(tag);
                }
            }

            // Internal error
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * value must not be null, because getSdl() is called on it unconditionally. Path is
         * mandatory, so there is no removal-only branch.
         */
        public void setPath(ColumnPath value) {
            int baseIndex;
            baseIndex = getSdl().getChildren().size();
            if (baseIndex > 0) {
                // Remove wrong tags
                for (int i = baseIndex - 1; i >= 0; --i) {
                    if (ColumnPath.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        baseIndex = i;
                    }
                }
            }

            // Put new tag
            getSdl().getChildren().add(baseIndex, value.getSdl());
            return;
        }

        // Optional accessor for fallback-path
        public String getFallbackPath(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("fallback-path")) {
                    if (ctx != null) {
                        return ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
                    }
                    else {
                        return tag.getValues().get(0).getStringValue();
                    }
                }
            }

            // Value not found
            return null;
        }
        public String getFallbackPath() {
            return getFallbackPath(null);
        }
        /**
         * A null value only removes existing fallback-path tags. A non-null value replaces them
         * with one tag at the first removed position.
         */
        public void setFallbackPath(String value) {
            int baseIndex;
            baseIndex = getSdl().getChildren().size();
            if (baseIndex > 0) {
                // Remove wrong tags
                for (int i = baseIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("fallback-path")) {
                        getSdl().getChildren().remove(i);
                        baseIndex = i;
                    }
                }
            }

            if (value != null) {
                SDLValue sdlValue = SDLValue.of(value);
                SDLGen gen = new SDLGen(sdlValue.getOrigin(), "fallback-path");
                gen.addValue(sdlValue);

                getSdl().getChildren().add(baseIndex, gen.get());
            }
            return;
        }
    }

    /**
     * Unlike hsplit and image this extends TagBase, and its tryValidate calls no base validation.
     * No attribute is allowed, so every attribute is reported.
     */
    public static class CentralLandscape extends TagBase {
        // Construction
        public CentralLandscape(CentralElement element) {
            this(Origin.empty(), element);
        }
        /**
         * element is required because the tag must hold one central element. getElement throws
         * SpectreInternalError when there is none.
         */
        public CentralLandscape(Origin origin, CentralElement element) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("landscape");
            
            gen.addChild(element.getSdl());
            return;
        }

        // Internal use
        protected CentralLandscape(SDLTag sdl) {
            super(sdl);
            return;
        }

        // Construction
        public static CentralLandscape attach(SDLTag tag) {
            if (tag.getName().equals("landscape")) {
                return new CentralLandscape(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'landscape'");
        }

        // Copy support
        @Override
        public CentralLandscape clone() {
            return CentralLandscape.attach(new SDLTag(getSdl()));
        }

        // Match tag name
        public static final String TAG_NAME = "landscape";
        public static boolean matchTagName(String name) {
            if (name.equals("landscape")) {
                return true;
            }
            return false;
        }

        // Validation
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            

            // Verify value count
            if (getSdl().getName().equals("landscape")) {
                if (getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // Check attributes
            if (getSdl().getName().equals("landscape")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Process tags
            boolean foundElement = false;
            
            // More than one element is only a warning, but none is an error. Each child is
            // validated before && ok, so it is still checked after an earlier failure.
            for (SDLTag tag : getSdl().getChildren()) {
                if (CentralElement.matchTagName(tag.getName())) {
                    // Reporting and further validation
                    ok = CentralElement.attach(tag).tryValidate(logger) && ok;
                    if (foundElement) {
                        logger.warning(tag.getOrigin(), "Duplicate 'element' tag");
                    }
                    else {
                        foundElement = true;
                    }
                }
            }
            // Report error
            if (!foundElement) {
                ok = false;
                logger.error(getOrigin(), "Missing 'element' tag in '" + getSdl().getName() + "'");
            }

            // Check unexpected tags
            if (getSdl().getName().equals("landscape")) {
                // Unlike the hsplit list, this one does not include background-color or border.
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("bar-chart")) {
                        // Fine
                    }
                    else if (tag.getName().equals("box")) {
                        // Fine
                    }
                    else if (tag.getName().equals("grid")) {
                        // Fine
                    }
                    else if (tag.getName().equals("hbar-chart")) {
                        // Fine
                    }
                    else if (tag.getName().equals("hsplit")) {
                        // Fine
                    }
                    else if (tag.getName().equals("image")) {
                        // Fine
                    }
                    else if (tag.getName().equals("line")) {
                        // Fine
                    }
                    else if (tag.getName().equals("line-chart")) {
                        // Fine
                    }
                    else if (tag.getName().equals("pie-chart")) {
                        // Fine
                    }
                    else if (tag.getName().equals("spacer")) {
                        // Fine
                    }
                    else if (tag.getName().equals("table")) {
                        // Fine
                    }
                    else if (tag.getName().equals("vsplit")) {
                        // Fine
                    }
                    else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            // Return result
            return ok;
        }

        // Mandatory accessor for element
        public CentralElement getElement() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (CentralElement.matchTagName(tag.getName())) {
                    return CentralElement.attach(tag);
                }
            }

            // Internal error
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces all element children with value at the first removed position. value must not
         * be null, since getSdl() is called on it.
         */
        public void setElement(CentralElement value) {
            int baseIndex;
            baseIndex = getSdl().getChildren().size();
            if (baseIndex > 0) {
                // Remove wrong tags
                for (int i = baseIndex - 1; i >= 0; --i) {
                    if (CentralElement.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        baseIndex = i;
                    }
                }
            }

            // Put new tag
            getSdl().getChildren().add(baseIndex, value.getSdl());
            return;
        }
    }

}
