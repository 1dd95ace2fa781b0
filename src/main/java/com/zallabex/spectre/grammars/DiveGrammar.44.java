package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar
{
    /**
     * A typed view over a text-input SDL tag. Positional values hold paths, and attributes and
     * child tags hold the other settings.
     */
    public static class TextInput extends TextInputBase
    {
        public static final String TAG_NAME = "text-input";
        public TextInput()
        {
            this(Origin.empty());
        }

        public TextInput(Origin origin)
        {
            super(origin);
            // Sets the tag name so that attach, clone and the name-gated checks in tryValidate
            // accept this tag.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Throws SDLError instead of wrapping a tag with any other name.
         */
        public static TextInput attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME))
            {
                return new TextInput(tag);
            }
            else
            {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public TextInput clone()
        {
            // Goes through attach, so the copy must still carry the text-input name.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            boolean tagFound;
            String tagName;

            // The validator is called before the "&& valid" so it always runs and logs, even after
            // an earlier failure.
            valid = super.tryValidate(logger) && valid;

            // Every positional value is a path and must be a string, so one bad value marks the
            // whole tag invalid.
            for (int i = 0; getSdl().getValues().size() > i; i++)
            {
                SDLValue value = getSdl().getValues().get(i);
                if (value.getType() != SDLValueType.SDL_STRING)
                {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'paths' value, expected string but got " + value.getType());
                }
            }

            SDLValue attributeValue = getSdl().getAttributeValue("file-list");
            if (attributeValue != null && attributeValue.getType() != SDLValueType.SDL_STRING)
            {
                valid = false;
                logger.error(attributeValue.getOrigin(), "Invalid type for 'file-list' attribute, expected string but got " + attributeValue.getType());
            }

            SDLValue attributeValue_2 = getSdl().getAttributeValue("encoding");
            if (attributeValue_2 != null && attributeValue_2.getType() != SDLValueType.SDL_STRING)
            {
                valid = false;
                logger.error(attributeValue_2.getOrigin(), "Invalid type for 'encoding' attribute, expected string but got " + attributeValue_2.getType());
            }

            // The allowed-attribute list is checked only when the tag is named text-input. A tag
            // wrapped through the protected constructor under another name skips this check.
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    if (!(attribute.getName().equals("name") || attribute.getName().equals("limit-rows") || attribute.getName().equals("date-format") || attribute.getName().equals("headers") || attribute.getName().equals("quotes") || attribute.getName().equals("delimiter") || attribute.getName().equals("trim") || attribute.getName().equals("dict-file") || attribute.getName().equals("file-list") || attribute.getName().equals("encoding")))
                    {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            tagFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (FilenameColumn.matchTagName(tag.getName()))
                {
                    // Each filename-column child is validated. A repeat only raises a warning and
                    // does not make the result invalid.
                    valid = FilenameColumn.attach(tag).tryValidate(logger) && valid;
                    if (tagFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'filename-column' tag");
                    }
                    else
                    {
                        tagFound = true;
                    }
                }
            }

            tagFound = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ModifiedColumn.matchTagName(tag.getName()))
                {
                    // Each modified-column child is validated. A repeat only raises a warning and
                    // does not make the result invalid.
                    valid = ModifiedColumn.attach(tag).tryValidate(logger) && valid;
                    if (tagFound)
                    {
                        logger.warning(tag.getOrigin(), "Duplicate 'modified-column' tag");
                    }
                    else
                    {
                        tagFound = true;
                    }
                }
            }

            // The allowed-child list is checked only when the tag is named text-input. Unknown
            // children only warn and never make the result invalid.
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    tagName = tag.getName();
                    if (!(tagName.equals("property") || tagName.equals("custom-property") || tagName.equals("add") || tagName.equals("breaks") || tagName.equals("chop") || tagName.equals("copy") || tagName.equals("expand") || tagName.equals("filter") || tagName.equals("join") || tagName.equals("keep") || tagName.equals("lookup") || tagName.equals("remove") || tagName.equals("rename") || tagName.equals("replace") || tagName.equals("rotate") || tagName.equals("sort") || tagName.equals("squash") || tagName.equals("prefix") || tagName.equals("column") || tagName.equals("drop-column") || tagName.equals("include-other-columns") || tagName.equals("limit-similar-values-warnings") || tagName.equals("limit-line-warnings") || tagName.equals("limit-value-warnings") || tagName.equals("eager-typing") || tagName.equals("filename-column") || tagName.equals("modified-column")))
                    {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return valid;
        }

        /**
         * A null context returns the stored strings unchanged. Otherwise each value is passed
         * through context.apply along with its origin.
         */
        public List<String> getPaths(ParameterContext context)
        {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < getSdl().getValues().size(); i++)
            {
                result.add(context != null? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
            }
            return result;
        }

        public List<String> getRawPaths()
        {
            return getPaths(null);
        }

        /**
         * Replaces every positional value. An empty list leaves none, and a null list throws
         * NullPointerException in the for-each.
         */
        public void setPaths(List<String> value)
        {
            while (getSdl().getValues().size() > 0)
            {
                getSdl().getValues().remove(0);
            }
            for (String item : value)
            {
                getSdl().getValues().add(SDLValue.of(item));
            }
        }

        public void pathsRemove(int index)
        {
            // Index 0 is the first path, because all positional values are paths.
            getSdl().getValues().remove(0 + index);
        }

        public void pathsSet(int index, String item)
        {
            getSdl().getValues().set(0 + index, SDLValue.of(item));
        }

        public void pathsInsert(int index, String item)
        {
            getSdl().getValues().add(0 + index, SDLValue.of(item));
        }

        public void pathsAppend(String item)
        {
            getSdl().getValues().add(SDLValue.of(item));
        }

        /**
         * Returns null when the attribute is absent, whether or not a context is given.
         */
        public String getFileListPath(ParameterContext context)
        {
            SDLValue attributeValue = getSdl().getAttributeValue("file-list");
            if (attributeValue == null)
            {
                return null;
            }
            return context != null? context.apply(attributeValue.getOrigin(), attributeValue.getStringValue()) : attributeValue.getStringValue();
        }

        public String getRawFileListPath()
        {
            return getFileListPath(null);
        }

        /**
         * A null value removes the attribute instead of storing a null.
         */
        public void setFileListPath(String value)
        {
            if (value == null)
            {
                getSdl().removeAttribute("file-list");
            }
            else
            {
                getSdl().setAttribute(new SDLAttribute("file-list", SDLValue.of(value)));
            }
        }

        public String getEncoding(ParameterContext context)
        {
            SDLValue attributeValue = getSdl().getAttributeValue("encoding");
            if (attributeValue == null)
            {
                return null;
            }
            return context != null? context.apply(attributeValue.getOrigin(), attributeValue.getStringValue()) : attributeValue.getStringValue();
        }

        public String getRawEncoding()
        {
            return getEncoding(null);
        }

        /**
         * A null value removes the attribute instead of storing a null.
         */
        public void setEncoding(String value)
        {
            if (value == null)
            {
                getSdl().removeAttribute("encoding");
            }
            else
            {
                getSdl().setAttribute(new SDLAttribute("encoding", SDLValue.of(value)));
            }
        }

        /**
         * Returns the first match only, so any duplicates are ignored. Returns null when none is
         * present.
         */
        public FilenameColumn getFilenameColumn()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (FilenameColumn.matchTagName(tag.getName()))
                {
                    return FilenameColumn.attach(tag);
                }
            }
            return null;
        }

        public void setFilenameColumn(FilenameColumn value)
        {
            // The new tag goes where the first removed one was, or at the end if none was found.
            int index = getSdl().getChildren().size();
            // Walks backward so removing a match never shifts the positions still to be checked;
            // every existing filename-column tag is dropped, not just the first.
            for (int i = index - 1; i >= 0; i--)
            {
                if (FilenameColumn.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            // A null value leaves the tag removed with nothing put in its place.
            if (value != null)
            {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Returns the first match only, so any duplicates are ignored. Returns null when none is
         * present.
         */
        public ModifiedColumn getModifiedColumn()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ModifiedColumn.matchTagName(tag.getName()))
                {
                    return ModifiedColumn.attach(tag);
                }
            }
            return null;
        }

        public void setModifiedColumn(ModifiedColumn value)
        {
            // The new tag goes where the first removed one was, or at the end if none was found.
            int index = getSdl().getChildren().size();
            // Walks backward so removing a match never shifts the positions still to be checked;
            // every existing modified-column tag is dropped, not just the first.
            for (int i = index - 1; i >= 0; i--)
            {
                if (ModifiedColumn.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    getSdl().getChildren().remove(i);
                    index = i;
                }
            }
            if (value != null)
            {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        protected TextInput(SDLTag sdl)
        {
            super(sdl);
        }
    }
}
