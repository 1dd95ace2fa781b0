package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar
{
    // Grammar element for the "year-to-date" tag
    public static class YearToDateRange extends TimeRange
    {
        public static final String TAG_NAME = "year-to-date";

        // Construct
        public YearToDateRange()
        {
            this (Origin.empty());
        }

        public YearToDateRange(Origin anOrigin)
        {
            super(anOrigin);
            // Names the tag built by the superclass so that attach and tryValidate recognise it.
            SDLGen aGen = new SDLGen(getSdl());
            aGen.setName("year-to-date");
        }

        public static YearToDateRange attach(SDLTag aTag)
        {
            // Any other tag name throws SDLError at the tag's origin instead of returning null.
            if (aTag.getName().equals("year-to-date"))
            {
                return new YearToDateRange(aTag);
            }
            else
            {
                throw new SDLError(aTag.getOrigin(), "Invalid tag '" + aTag.getName() + "', expected 'year-to-date'");
            }
        }

        @Override
        public YearToDateRange clone()
        {
            // The copy goes through attach, so the tag-name check runs again on the clone.
            SDLTag aClonedTag = new SDLTag(getSdl());
            return attach(aClonedTag);
        }

        public static boolean matchTagName(String aName)
        {
            if (aName.equals("year-to-date"))
            {
                return true;
            }

            return false;
        }

        /**
         * Only values make validation fail; unexpected attributes and non-"label" children are
         * logged as warnings and leave the result unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger aLogger)
        {
            boolean aValidated = super.tryValidate(aLogger);

            // Check Values
            if (getSdl().getName().equals("year-to-date"))
            {
                if (getSdl().getValues().size() > 0)
                {
                    aValidated = false;
                    aLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            // Check Attributes
            if (getSdl().getName().equals("year-to-date"))
            {
                for (SDLAttribute aAttr : getSdl().getAttributes())
                {
                    aLogger.warning(aAttr.getOrigin(),
                            "Unexpected attribute '" + aAttr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Check Children
            if (getSdl().getName().equals("year-to-date"))
            {
                for (SDLTag aSub : getSdl().getChildren())
                {
                    // "label" is the only child tag accepted without a warning.
                    if (aSub.getName().equals("label"))
                    {
                       continue;
                    }
                    aLogger.warning(aSub.getOrigin(),
                            "Unexpected tag '" + aSub.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            return aValidated;
        }


        /**
         * Skips the tag-name check, so outside callers should use attach.
         */
        protected YearToDateRange(SDLTag aSDL)
        {
            super(aSDL);
        }



    }
}
