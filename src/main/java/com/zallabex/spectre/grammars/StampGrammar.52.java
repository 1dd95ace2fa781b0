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

public class StampGrammar
{
    public static abstract class FontOrColor extends TagBase
    {
        protected FontOrColor(Origin origin)
        {
            super(origin);
        }

        public static FontOrColor attach(com.zallabex.spectre.sdl.SDLTag tag) {
            // Dispatches on the tag name. The names accepted by matchTagName must stay in step
            // with the subclasses tried here, or attach throws for a name that matchTagName
            // accepted.
            if (SubtitleColor.matchTagName(tag.getName()))
                return SubtitleColor.attach(tag);
            else if (SubtitleFont.matchTagName(tag.getName()))
                return SubtitleFont.attach(tag);
            else
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'color', 'font'");
        }

        @Override
        public FontOrColor clone() {
            // Dispatches through attach, so the clone gets the concrete subclass for the tag name,
            // wrapping a new SDLTag built from this one.
            FontOrColor result = FontOrColor.attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
            return result;
        }

        public static boolean matchTagName(String name) {
            if (name.equals("color"))
                return true;
            if (name.equals("font"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Adds no checks of its own. Subclasses chain to it before their own value checks.
            boolean success = true;
            return success;
        }

        protected FontOrColor(com.zallabex.spectre.sdl.SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SubtitleColor extends FontOrColor
    {
        public static final String TAG_NAME = "color";

        public SubtitleColor(String colorValue)
        {
            this(Origin.empty(), colorValue);
        }

        public SubtitleColor(Origin origin, String colorValue)
        {
            super(origin);
            // The generator writes into this object's own tag. It sets the name and the single
            // string value that tryValidate expects.
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(colorValue));
        }

        public static SubtitleColor attach(com.zallabex.spectre.sdl.SDLTag tag) {
            // Accepts only the exact tag name. Any other name is an SDLError reported at the tag's
            // origin.
            if (tag.getName().equals("color"))
                return new SubtitleColor(tag);
            else
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'color'");
        }

        @Override
        public SubtitleColor clone() {
            SubtitleColor result = SubtitleColor.attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
            return result;
        }

        public static boolean matchTagName(String name) {
            if (name.equals("color"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            // The super call comes first so it always runs and logs its messages. Writing success
            // && super... would short-circuit once success is false and drop those messages.
            success = super.tryValidate(logger) && success;
            // Exactly one string value is required. Missing or extra values and a non-string type
            // are errors, while attributes and child tags only produce warnings.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(value.getOrigin(),
                            "Invalid type for 'color-value' value, expected string but got " + value.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if ((getSdl().getName().equals("color")) && (getSdl().getValues().size() > 1)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("color")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() +
                                    "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        public String getColorValue(ParameterContext ctx)
        {
            // A null context returns the raw string. Otherwise the context transforms it, using
            // the value's origin for reporting. Both assume a first value exists, which
            // tryValidate requires.
            if (ctx == null)
                return getSdl().getValues().get(0).getStringValue();
            else
                return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
        }

        public String getColorValue()
        {
            return getColorValue(null);
        }

        public void setColorValue(String value)
        {
            // Overwrites the first value, so a value must already exist. This holds for tags built
            // by the public constructors.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Wraps an existing tag without changing it. It is reached through attach, which checks
         * the name first.
         */
        protected SubtitleColor(com.zallabex.spectre.sdl.SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SubtitleFont extends FontOrColor
    {
        public static final String TAG_NAME = "font";

        public SubtitleFont(String subtitleFont)
        {
            this(Origin.empty(), subtitleFont);
        }

        public SubtitleFont(Origin origin, String subtitleFont)
        {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(subtitleFont));
        }

        public static SubtitleFont attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("font"))
                return new SubtitleFont(tag);
            else
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'font'");
        }

        @Override
        public SubtitleFont clone() {
            SubtitleFont result = SubtitleFont.attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
            return result;
        }

        public static boolean matchTagName(String name) {
            if (name.equals("font"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            success = super.tryValidate(logger) && success;
            // Same rule as color: exactly one string value. Attributes and child tags only produce
            // warnings.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(value.getOrigin(),
                            "Invalid type for 'font' value, expected string but got " + value.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if ((getSdl().getName().equals("font")) && (getSdl().getValues().size() > 1)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("font")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() +
                                    "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("font")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        public String getFont(ParameterContext ctx)
        {
            // A null context returns the raw string. Otherwise the context transforms it with the
            // value's origin.
            if (ctx == null)
                return getSdl().getValues().get(0).getStringValue();
            else
                return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
        }

        public String getFont()
        {
            return getFont(null);
        }

        public void setFont(String subtitleFont)
        {
            // Overwrites the first value, so one must already exist.
            getSdl().getValues().set(0, SDLValue.of(subtitleFont));
        }

        protected SubtitleFont(com.zallabex.spectre.sdl.SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SubtitleSettings extends TagBase
    {
        public static final String TAG_NAME = "subtitle-settings";

        public SubtitleSettings(List<FontOrColor> settings)
        {
            this(Origin.empty(), settings);
        }

        public SubtitleSettings(Origin origin, List<FontOrColor> settings)
        {
            super(origin);
            // Children are added in list order. An empty list builds a tag that tryValidate
            // rejects and getFontOrColor throws on.
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName(TAG_NAME);
            for(FontOrColor tag : settings) {
                gen.addChild(tag.getSdl());
            }
        }

        public static SubtitleSettings attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("subtitle-settings"))
                return new SubtitleSettings(tag);
            else
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'subtitle-settings'");
        }

        @Override
        public SubtitleSettings clone() {
            SubtitleSettings result = SubtitleSettings.attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
            return result;
        }

        public static boolean matchTagName(String name) {
            if (name.equals("subtitle-settings"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            // This tag takes no values. Its content is carried entirely by font and color
            // children.
            if ((getSdl().getName().equals("subtitle-settings")) && (getSdl().getValues().size() > 0)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("subtitle-settings")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() +
                                    "' for '" + getSdl().getName() + "'");
                }
            }
            boolean found_fontOrColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontOrColor.matchTagName(childTag.getName())) {
                    // The attach call comes before && success so every matching child is validated
                    // and logged, even after an earlier failure. Matching first means attach
                    // cannot throw here.
                    success = FontOrColor.attach(childTag).tryValidate(logger) && success;
                    found_fontOrColor = true;
                }
            }
            // At least one font or color child is required. Any number is allowed, and they are
            // not checked for duplicates.
            if (!found_fontOrColor) {
                success = false;
                logger.error(getOrigin(), "Missing 'font-or-color' tag in '" + getSdl().getName() + "'");
            }
            // Unknown child tags only produce warnings, so they never make validation fail.
            if (getSdl().getName().equals("subtitle-settings")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("color")) continue;
                    if (name.equals("font")) continue;
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        public List<FontOrColor> getFontOrColor()
        {
            // Wraps each matching child in document order. An empty result throws rather than
            // returning an empty list, since tryValidate reports a missing font or color as an
            // error.
            List<FontOrColor> result = new ArrayList<FontOrColor>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontOrColor.matchTagName(tag.getName()))
                    result.add(FontOrColor.attach(tag));
            }
            if (result.size() == 0)
                throw new SpectreInternalError("Invalid tag state");
            return result;
        }

        public void setFontOrColor(List<FontOrColor> values)
        {
            // Replaces every font or color child in place. The scan runs backward so removing
            // index i does not shift the earlier children still to be checked, and insertIndex
            // ends at the lowest removed position. The new values go there in list order. If
            // nothing matched, they are appended at the end. Example: [size, color, style, font]
            // becomes [size, style] with insertIndex 1, then [size, v1, v2, style].
            int insertIndex = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (FontOrColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            for (FontOrColor tag : values) {
                getSdl().getChildren().add(insertIndex++, tag.getSdl());
            }
        }

        public void fontOrColorRemove(int index)
        {
            // The index counts font and color children only, skipping other tags. An index past
            // their count, or a negative one, throws.
            int i = 0;
            while (i < getSdl().getChildren().size()) {
                if (FontOrColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
                i += 1;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void fontOrColorSet(int index, FontOrColor whatIfValue)
        {
            // Uses the same counting as fontOrColorRemove. The replacement takes the old child's
            // position among all children.
            int i = 0;
            while (i < getSdl().getChildren().size()) {
                if (FontOrColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, whatIfValue.getSdl());
                        return;
                    }
                    index--;
                }
                i += 1;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void fontOrColorInsert(int index, FontOrColor whatIfValue)
        {
            // The index counts only font and color children, not all children. An index equal to
            // their count inserts right after the last of them. If there are none, beforeIndex
            // stays size - 1, so the tag is appended. Example: [a, color, b, font] with index 2
            // leaves beforeIndex 3 and inserts at 4. With index 1 it inserts at 3, before font.
            int beforeIndex = getSdl().getChildren().size() - 1;
            int i = 0;
            while (i < getSdl().getChildren().size()) {
                if (FontOrColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, whatIfValue.getSdl());
                        return;
                    }
                    beforeIndex = i;
                    index--;
                }
                i += 1;
            }
            // A negative index never reaches zero in the loop, so it also ends up here and throws.
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(beforeIndex + 1, whatIfValue.getSdl());
        }

        public void fontOrColorAppend(FontOrColor whatIfValue)
        {
            // Scans from the end for the last font or color child and inserts just after it. With
            // none it appends. With no children at all, beforeIndex is -1 and the insert goes to
            // position 0.
            int beforeIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (FontOrColor.matchTagName(getSdl().getChildren().get(j).getName())) {
                    beforeIndex = j;
                    break;
                }
            }
            getSdl().getChildren().add(beforeIndex + 1, whatIfValue.getSdl());
        }

        protected SubtitleSettings(com.zallabex.spectre.sdl.SDLTag sdl) {
            super(sdl);
        }
    }

    public static class TableOfContentsComponent extends SizedComponentWithClickActions
    {
        public static final String TAG_NAME = "table-of-contents";

        public TableOfContentsComponent(ComponentPosition position, Size size)
        {
            this(Origin.empty(), position, size);
        }

        public TableOfContentsComponent(Origin origin, ComponentPosition position, Size size)
        {
            super(origin, position, size);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static TableOfContentsComponent attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("table-of-contents"))
                return new TableOfContentsComponent(tag);
            else
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'table-of-contents'");
        }

        @Override
        public TableOfContentsComponent clone() {
            TableOfContentsComponent result = TableOfContentsComponent.attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
            return result;
        }

        public static boolean matchTagName(String name) {
            if (name.equals("table-of-contents"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            success = super.tryValidate(logger) && success;
            // This tag takes no values. Page-id and properties are optional, and their duplicates
            // only produce warnings.
            if ((getSdl().getName().equals("table-of-contents")) && (getSdl().getValues().size() > 0)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("table-of-contents")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() +
                                    "' for '" + getSdl().getName() + "'");
                }
            }
            boolean found_pageid = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TocPageId.matchTagName(childTag.getName())) {
                    // The call comes before && success so every page-id child is validated and
                    // logged. Duplicates are still validated, but they only produce a warning.
                    success = TocPageId.attach(childTag).tryValidate(logger) && success;
                    if (found_pageid) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'page-id' tag");
                    }
                    found_pageid = true;
                }
            }
            boolean found_properties = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TocProperties.matchTagName(childTag.getName())) {
                    success = TocProperties.attach(childTag).tryValidate(logger) && success;
                    if (found_properties) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'properties' tag");
                    }
                    found_properties = true;
                }
            }
            // Besides page-id and properties, the tags listed here are accepted without a warning.
            // Any other child only produces a warning.
            if (getSdl().getName().equals("table-of-contents")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("position")) continue;
                    if (name.equals("style")) continue;
                    if (name.equals("hide")) continue;
                    if (name.equals("hide-for-variants")) continue;
                    if (name.equals("show")) continue;
                    if (name.equals("show-for-variants")) continue;
                    if (name.equals("click-actions")) continue;
                    if (name.equals("size")) continue;
                    if (name.equals("page-id")) continue;
                    if (name.equals("properties")) continue;
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        public TocPageId getPageid()
        {
            // Returns only the first page-id. Later duplicates are ignored here and only warned
            // about in tryValidate.
            for (SDLTag tag : getSdl().getChildren()) {
                if (TocPageId.matchTagName(tag.getName()))
                    return TocPageId.attach(tag);
            }
            return null;
        }

        public void setPageid(TocPageId value)
        {
            // Removes every page-id child, including duplicates. The new one goes where the first
            // of them was, or at the end if there were none. A null value only removes.
            int insertIndex = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (TocPageId.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        public TocProperties getProperties()
        {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TocProperties.matchTagName(tag.getName()))
                    return TocProperties.attach(tag);
            }
            return null;
        }

        public void setProperties(TocProperties value)
        {
            // Same replacement rule as setPageid. A null value leaves no properties child.
            int insertIndex = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (TocProperties.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected TableOfContentsComponent(com.zallabex.spectre.sdl.SDLTag sdl) {
            super(sdl);
        }
    }

    public static class Target extends ChartOtherDimension
    {
        public static final String TAG_NAME = "target";

        public Target(String groupId)
        {
            this(Origin.empty(), groupId);
        }

        public Target(Origin origin, String groupId)
        {
            super(origin, groupId);
            // Renames the tag built by the parent constructor so that attach and matchTagName
            // recognise it.
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static Target attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("target"))
                return new Target(tag);
            else
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'target'");
        }

        @Override
        public Target clone() {
            Target result = Target.attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
            return result;
        }

        public static boolean matchTagName(String name) {
            if (name.equals("target"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            success = super.tryValidate(logger) && success;
            // At most one value is allowed. Attributes and child tags other than the hide and show
            // forms only produce warnings.
            if ((getSdl().getName().equals("target")) && (getSdl().getValues().size() > 1)) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("target")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() +
                                    "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("target")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("hide")) continue;
                    if (name.equals("hide-for-variants")) continue;
                    if (name.equals("show")) continue;
                    if (name.equals("show-for-variants")) continue;
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        protected Target(com.zallabex.spectre.sdl.SDLTag sdl) {
            super(sdl);
        }
    }

}
