package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDLTag nodes for the stamp grammar. Each nested class binds to one tag name
 * and reads, writes and validates that tag's values, attributes and children.
 */
public class StampGrammar
{
    /**
     * Wrapper for the "properties" tag. It takes no values or attributes and holds at most one
     * each of the num-columns, title-status, title-justification and pages-justification children.
     */
    public static class TocProperties extends TagBase
    {
        public static final String TAG_NAME = "properties";

        public TocProperties()
        {
            this(Origin.empty());
        }

        /**
         * Builds a fresh, empty "properties" tag. The no-argument form passes Origin.empty() for
         * tags made in code rather than parsed.
         */
        public TocProperties(Origin attachOrigin)
        {
            super(attachOrigin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Wraps an existing tag and throws SDLError, naming the actual and expected tag, when the
         * name differs. Use matchTagName to test without throwing.
         */
        public static TocProperties attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME))
                return new TocProperties(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * The copy goes back through attach, so it gets the same name check as any other wrapped
         * tag.
         */
        public TocProperties clone()
        {
            return TocProperties.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag)
        {
            if (tag.equals(TAG_NAME))
                return true;
            return false;
        }

        /**
         * Only errors, such as a wrong value count or a failing child, make the result false.
         * Stray attributes, stray children and duplicate children are logged as warnings and leave
         * the result unchanged.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean rc = true;
            do
            {
                // Validate the number of values.
                if ((getSdl().getName().equals("properties") && getSdl().getValues().size() > 0))
                {
                    rc = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

                // Check for unexpected attributes.
                if (getSdl().getName().equals("properties"))
                {
                    for (SDLAttribute a : getSdl().getAttributes())
                    {
                        logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

                // Each child kind gets its own pass, so messages come out grouped by kind rather
                // than in document order.
                boolean num_columns = false;
                for (SDLTag c : getSdl().getChildren())
                {
                    if (TocNumColumns.matchTagName(c.getName()))
                    {
                        // rc sits on the right of && so the child is validated, and its messages
                        // logged, even after an earlier failure.
                        rc = TocNumColumns.attach(c).tryValidate(logger) && rc;
                        // A repeated child is still validated above and only the repeat draws a
                        // warning. The getters read the first occurrence.
                        if (num_columns)
                        {
                            logger.warning(c.getOrigin(), "Duplicate 'num-columns' tag");
                        }
                        num_columns = true;
                    }
                }
                boolean title_status = false;
                for (SDLTag c : getSdl().getChildren())
                {
                    if (TocTitleStatus.matchTagName(c.getName()))
                    {
                        rc = TocTitleStatus.attach(c).tryValidate(logger) && rc;
                        if (title_status)
                        {
                            logger.warning(c.getOrigin(), "Duplicate 'title-status' tag");
                        }
                        title_status = true;
                    }
                }
                boolean title_justification = false;
                for (SDLTag c : getSdl().getChildren())
                {
                    if (TocTitleJustification.matchTagName(c.getName()))
                    {
                        rc = TocTitleJustification.attach(c).tryValidate(logger) && rc;
                        if (title_justification)
                        {
                            logger.warning(c.getOrigin(), "Duplicate 'title-justification' tag");
                        }
                        title_justification = true;
                    }
                }
                boolean pages_justification = false;
                for (SDLTag c : getSdl().getChildren())
                {
                    if (TocPagesJustification.matchTagName(c.getName()))
                    {
                        rc = TocPagesJustification.attach(c).tryValidate(logger) && rc;
                        if (pages_justification)
                        {
                            logger.warning(c.getOrigin(), "Duplicate 'pages-justification' tag");
                        }
                        pages_justification = true;
                    }
                }

                // Check for unexpected tags.
                if (getSdl().getName().equals("properties"))
                {
                    for (SDLTag c : getSdl().getChildren())
                    {
                        // This list must stay in step with the four matchTagName checks above, or
                        // a child handled there would also be reported as unexpected here.
                        if (c.getName().equals("num-columns") || c.getName().equals("title-status") || c.getName().equals("title-justification") || c.getName().equals("pages-justification"))
                            continue;
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            } while (false);
            return rc;
        }

        /**
         * Returns the first num-columns child, or null when there is none.
         */
        public TocNumColumns getNumColumns()
        {
            for (SDLTag c : getSdl().getChildren())
            {
                if (TocNumColumns.matchTagName(c.getName()))
                    return TocNumColumns.attach(c);
            }
            return null;
        }

        /**
         * Replaces every num-columns child with tag, placed where the earliest one stood. With
         * none present the tag is appended at the end, and a null tag only removes.
         */
        public void setNumColumns(TocNumColumns tag)
        {
            int indexInChildren = getSdl().getChildren().size();
            if (indexInChildren > 0)
            {
                // Walks from the end so removing an entry does not shift the indices still to be
                // visited. Since i only falls, indexInChildren ends at the lowest match: children
                // [a, n, b, n] become [a, b], and the new tag is inserted at index 1.
                for (int i = indexInChildren - 1; i >= 0; --i)
                {
                    if (TocNumColumns.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        indexInChildren = i;
                    }
                }
            }
            // With no match, indexInChildren is still the child count, so add() appends.
            if (tag != null)
                getSdl().getChildren().add(indexInChildren, tag.getSdl());
        }

        /**
         * Returns the first title-status child, or null when there is none.
         */
        public TocTitleStatus getTitleStatus()
        {
            for (SDLTag c : getSdl().getChildren())
            {
                if (TocTitleStatus.matchTagName(c.getName()))
                    return TocTitleStatus.attach(c);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setNumColumns, applied to title-status children.
         */
        public void setTitleStatus(TocTitleStatus tag)
        {
            int indexInChildren = getSdl().getChildren().size();
            if (indexInChildren > 0)
            {
                for (int i = indexInChildren - 1; i >= 0; --i)
                {
                    if (TocTitleStatus.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        indexInChildren = i;
                    }
                }
            }
            if (tag != null)
                getSdl().getChildren().add(indexInChildren, tag.getSdl());
        }

        /**
         * Returns the first title-justification child, or null when there is none.
         */
        public TocTitleJustification getTitleJustification()
        {
            for (SDLTag c : getSdl().getChildren())
            {
                if (TocTitleJustification.matchTagName(c.getName()))
                    return TocTitleJustification.attach(c);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setNumColumns, applied to title-justification children.
         */
        public void setTitleJustification(TocTitleJustification tag)
        {
            int indexInChildren = getSdl().getChildren().size();
            if (indexInChildren > 0)
            {
                for (int i = indexInChildren - 1; i >= 0; --i)
                {
                    if (TocTitleJustification.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        indexInChildren = i;
                    }
                }
            }
            if (tag != null)
                getSdl().getChildren().add(indexInChildren, tag.getSdl());
        }

        /**
         * Returns the first pages-justification child, or null when there is none.
         */
        public TocPagesJustification getPagesJustification()
        {
            for (SDLTag c : getSdl().getChildren())
            {
                if (TocPagesJustification.matchTagName(c.getName()))
                    return TocPagesJustification.attach(c);
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setNumColumns, applied to pages-justification children.
         */
        public void setPagesJustification(TocPagesJustification tag)
        {
            int indexInChildren = getSdl().getChildren().size();
            if (indexInChildren > 0)
            {
                for (int i = indexInChildren - 1; i >= 0; --i)
                {
                    if (TocPagesJustification.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        indexInChildren = i;
                    }
                }
            }
            if (tag != null)
                getSdl().getChildren().add(indexInChildren, tag.getSdl());
        }

        /**
         * Wraps a parsed tag without checking its name. attach is the checked entry point.
         */
        protected TocProperties(SDLTag tag)
        {
            super(tag);
        }
    }

    /**
     * Wrapper for "title-justification", which needs exactly one string value and takes no
     * attributes or children.
     */
    public static class TocTitleJustification extends TagBase
    {
        public static final String TAG_NAME = "title-justification";

        public TocTitleJustification(String justification)
        {
            this(Origin.empty(), justification);
        }

        /**
         * Sets the name and adds the one value that the getters read at index 0.
         */
        public TocTitleJustification(Origin attachOrigin, String justification)
        {
            super(attachOrigin);

            SDLGen builder = new SDLGen(getSdl());
            builder.setName(TAG_NAME);
            builder.addValue(SDLValue.of(justification));
        }

        public static TocTitleJustification attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME))
                return new TocTitleJustification(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public TocTitleJustification clone()
        {
            return TocTitleJustification.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag)
        {
            if (tag.equals(TAG_NAME))
                return true;
            return false;
        }

        /**
         * A missing value and a wrong type are separate errors. An empty tag logs only "Not enough
         * values", while an extra value logs "Too many values" even when value 0 is a valid
         * string.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean rc = true;
            do
            {
                // Validate value 0 (SDL_STRING) if present.
                if (getSdl().getValues().size() > 0)
                {
                    SDLValue v = getSdl().getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING)
                    {
                        rc = false;
                        logger.error(v.getOrigin(), "Invalid type for 'title-justification' value, expected string but got " + v.getType());
                    }
                }
                else
                {
                    rc = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }

                // Validate the number of values.
                if ((getSdl().getName().equals("title-justification") && getSdl().getValues().size() > 1))
                {
                    rc = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

                // Check for unexpected attributes.
                if (getSdl().getName().equals("title-justification"))
                {
                    for (SDLAttribute a : getSdl().getAttributes())
                    {
                        logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

                // Check for unexpected tags.
                if (getSdl().getName().equals("title-justification"))
                {
                    for (SDLTag c : getSdl().getChildren())
                    {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            } while (false);
            return rc;
        }

        /**
         * Reads value 0 as a string, so it relies on the single value that tryValidate requires.
         * With a context, the text goes through context.apply together with the value's origin.
         */
        public String getTitleJustification(ParameterContext context)
        {
            if (context != null)
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            else
                return getSdl().getValues().get(0).getStringValue();
        }

        public String getTitleJustification()
        {
            return getTitleJustification(null);
        }

        /**
         * Overwrites value 0 in place rather than adding one, so the tag must already hold a
         * value.
         */
        public void setTitleJustification(String justification)
        {
            getSdl().getValues().set(0, SDLValue.of(justification));
        }

        protected TocTitleJustification(SDLTag tag)
        {
            super(tag);
        }
    }

    /**
     * Wrapper for "title-status", with the same rules as TocTitleJustification: one string value,
     * no attributes, no children.
     */
    public static class TocTitleStatus extends TagBase
    {
        public static final String TAG_NAME = "title-status";

        public TocTitleStatus(String status)
        {
            this(Origin.empty(), status);
        }

        public TocTitleStatus(Origin attachOrigin, String status)
        {
            super(attachOrigin);

            SDLGen builder = new SDLGen(getSdl());
            builder.setName(TAG_NAME);
            builder.addValue(SDLValue.of(status));
        }

        public static TocTitleStatus attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME))
                return new TocTitleStatus(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public TocTitleStatus clone()
        {
            return TocTitleStatus.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag)
        {
            if (tag.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean rc = true;
            do
            {
                // Validate value 0 (SDL_STRING) if present.
                if (getSdl().getValues().size() > 0)
                {
                    SDLValue v = getSdl().getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING)
                    {
                        rc = false;
                        logger.error(v.getOrigin(), "Invalid type for 'title-status' value, expected string but got " + v.getType());
                    }
                }
                else
                {
                    rc = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }

                // Validate the number of values.
                if ((getSdl().getName().equals("title-status") && getSdl().getValues().size() > 1))
                {
                    rc = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

                // Check for unexpected attributes.
                if (getSdl().getName().equals("title-status"))
                {
                    for (SDLAttribute a : getSdl().getAttributes())
                    {
                        logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

                // Check for unexpected tags.
                if (getSdl().getName().equals("title-status"))
                {
                    for (SDLTag c : getSdl().getChildren())
                    {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            } while (false);
            return rc;
        }

        public String getTitleStatus(ParameterContext context)
        {
            if (context != null)
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            else
                return getSdl().getValues().get(0).getStringValue();
        }

        public String getTitleStatus()
        {
            return getTitleStatus(null);
        }

        public void setTitleStatus(String status)
        {
            getSdl().getValues().set(0, SDLValue.of(status));
        }

        protected TocTitleStatus(SDLTag tag)
        {
            super(tag);
        }
    }

    /**
     * Wrapper for "top-scale-format": one string value, no attributes, no children.
     */
    public static class TopScaleFormat extends TagBase
    {
        public static final String TAG_NAME = "top-scale-format";

        public TopScaleFormat(String format)
        {
            this(Origin.empty(), format);
        }

        public TopScaleFormat(Origin attachOrigin, String format)
        {
            super(attachOrigin);

            SDLGen builder = new SDLGen(getSdl());
            builder.setName(TAG_NAME);
            builder.addValue(SDLValue.of(format));
        }

        public static TopScaleFormat attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME))
                return new TopScaleFormat(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public TopScaleFormat clone()
        {
            return TopScaleFormat.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag)
        {
            if (tag.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean rc = true;
            do
            {
                // Validate value 0 (SDL_STRING) if present.
                if (getSdl().getValues().size() > 0)
                {
                    SDLValue v = getSdl().getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING)
                    {
                        rc = false;
                        logger.error(v.getOrigin(), "Invalid type for 'top-scale-format-value' value, expected string but got " + v.getType());
                    }
                }
                else
                {
                    rc = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }

                // Validate the number of values.
                if ((getSdl().getName().equals("top-scale-format") && getSdl().getValues().size() > 1))
                {
                    rc = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

                // Check for unexpected attributes.
                if (getSdl().getName().equals("top-scale-format"))
                {
                    for (SDLAttribute a : getSdl().getAttributes())
                    {
                        logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

                // Check for unexpected tags.
                if (getSdl().getName().equals("top-scale-format"))
                {
                    for (SDLTag c : getSdl().getChildren())
                    {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            } while (false);
            return rc;
        }

        public String getTopScaleFormatValue(ParameterContext context)
        {
            if (context != null)
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            else
                return getSdl().getValues().get(0).getStringValue();
        }

        public String getTopScaleFormatValue()
        {
            return getTopScaleFormatValue(null);
        }

        public void setTopScaleFormatValue(String format)
        {
            getSdl().getValues().set(0, SDLValue.of(format));
        }

        protected TopScaleFormat(SDLTag tag)
        {
            super(tag);
        }
    }

    /**
     * Wrapper for "top-scale-max". Its single value may be of any SDL type, so it is kept as an
     * SDLValue rather than read as a string.
     */
    public static class TopScaleMax extends TagBase
    {
        public static final String TAG_NAME = "top-scale-max";

        public TopScaleMax(SDLValue max)
        {
            this(Origin.empty(), max);
        }

        public TopScaleMax(Origin attachOrigin, SDLValue max)
        {
            super(attachOrigin);

            SDLGen builder = new SDLGen(getSdl());
            builder.setName(TAG_NAME);
            builder.addValue(max);
        }

        public static TopScaleMax attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME))
                return new TopScaleMax(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public TopScaleMax clone()
        {
            return TopScaleMax.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag)
        {
            if (tag.equals(TAG_NAME))
                return true;
            return false;
        }

        /**
         * Only the number of values is checked, because value 0 may hold any type.
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean rc = true;
            do
            {
                // Do not try to validate value 0 because it can have any type.

                if (getSdl().getValues().size() <= 0)
                {
                    rc = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }

                // Validate the number of values.
                if ((getSdl().getName().equals("top-scale-max") && getSdl().getValues().size() > 1))
                {
                    rc = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

                // Check for unexpected attributes.
                if (getSdl().getName().equals("top-scale-max"))
                {
                    for (SDLAttribute a : getSdl().getAttributes())
                    {
                        logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

                // Check for unexpected tags.
                if (getSdl().getName().equals("top-scale-max"))
                {
                    for (SDLTag c : getSdl().getChildren())
                    {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            } while (false);
            return rc;
        }

        /**
         * The context is applied to the whole SDLValue, unlike the string getters which apply it
         * to the text. Without a context, value 0 is returned directly.
         */
        public SDLValue getTopScaleMaxValue(ParameterContext context)
        {
            return (context != null) ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getTopScaleMaxValue()
        {
            return getTopScaleMaxValue(null);
        }

        /**
         * Replaces value 0, so a value must already be present.
         */
        public void setTopScaleMaxValue(SDLValue max)
        {
            getSdl().getValues().set(0, max);
        }

        protected TopScaleMax(SDLTag tag)
        {
            super(tag);
        }
    }

    /**
     * Wrapper for "top-scale-min", with the same rules as TopScaleMax: one value of any type.
     */
    public static class TopScaleMin extends TagBase
    {
        public static final String TAG_NAME = "top-scale-min";

        public TopScaleMin(SDLValue min)
        {
            this(Origin.empty(), min);
        }

        public TopScaleMin(Origin attachOrigin, SDLValue min)
        {
            super(attachOrigin);

            SDLGen builder = new SDLGen(getSdl());
            builder.setName(TAG_NAME);
            builder.addValue(min);
        }

        public static TopScaleMin attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME))
                return new TopScaleMin(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public TopScaleMin clone()
        {
            return TopScaleMin.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag)
        {
            if (tag.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean rc = true;
            do
            {
                // Do not try to validate value 0 because it can have any type.

                if (getSdl().getValues().size() <= 0)
                {
                    rc = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }

                // Validate the number of values.
                if ((getSdl().getName().equals("top-scale-min") && getSdl().getValues().size() > 1))
                {
                    rc = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

                // Check for unexpected attributes.
                if (getSdl().getName().equals("top-scale-min"))
                {
                    for (SDLAttribute a : getSdl().getAttributes())
                    {
                        logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

                // Check for unexpected tags.
                if (getSdl().getName().equals("top-scale-min"))
                {
                    for (SDLTag c : getSdl().getChildren())
                    {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            } while (false);
            return rc;
        }

        public SDLValue getTopScaleMinValue(ParameterContext context)
        {
            return (context != null) ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getTopScaleMinValue()
        {
            return getTopScaleMinValue(null);
        }

        public void setTopScaleMinValue(SDLValue min)
        {
            getSdl().getValues().set(0, min);
        }

        protected TopScaleMin(SDLTag tag)
        {
            super(tag);
        }
    }

    /**
     * Wrapper for the "totals-based-scale" flag, which takes no values or children. "if" is the
     * only attribute it accepts without a warning.
     */
    public static class TotalsBasedScaleFlag extends Flag
    {
        public static final String TAG_NAME = "totals-based-scale";

        public TotalsBasedScaleFlag()
        {
            this(Origin.empty());
        }

        public TotalsBasedScaleFlag(Origin attachOrigin)
        {
            super(attachOrigin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static TotalsBasedScaleFlag attach(SDLTag tag)
        {
            if (tag.getName().equals(TAG_NAME))
                return new TotalsBasedScaleFlag(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        public TotalsBasedScaleFlag clone()
        {
            return TotalsBasedScaleFlag.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag)
        {
            if (tag.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean rc = true;
            // The Flag checks run first and their result is kept. The checks below still run when
            // they fail.
            rc = super.tryValidate(logger) && rc;
            do
            {
                // Validate the number of values.
                if ((getSdl().getName().equals("totals-based-scale") && getSdl().getValues().size() > 0))
                {
                    rc = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

                // Check for unexpected attributes.
                if (getSdl().getName().equals("totals-based-scale"))
                {
                    for (SDLAttribute a : getSdl().getAttributes())
                    {
                        // "if" is skipped so it is not reported as unexpected.
                        if (a.getName().equals("if"))
                            continue;
                        logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }

                // Check for unexpected tags.
                if (getSdl().getName().equals("totals-based-scale"))
                {
                    for (SDLTag c : getSdl().getChildren())
                    {
                        logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            } while (false);
            return rc;
        }

        protected TotalsBasedScaleFlag(SDLTag tag)
        {
            super(tag);
        }
    }
}
