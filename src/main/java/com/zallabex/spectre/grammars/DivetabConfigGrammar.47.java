package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class DivetabConfigGrammar
{
    // Wraps a 'column' tag. It takes an optional string attribute 'column' and at most one 'value'
    // and one 'link' child; extra copies only draw warnings.
    public static class PieChartColumn
         extends TagBase
    {
        public static final String TAG_NAME = "column";

        public PieChartColumn()
        {
            // Tags built in code get Origin.empty(), as no source text lies behind them.
            this(Origin.empty());
        }

        public PieChartColumn(Origin origin)
        {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        protected PieChartColumn(SDLTag sdl)
        {
            super(sdl);
        }

        /**
         * Does not validate the tag. A tag with any other name raises SDLError at that tag's
         * origin.
         */
        public static PieChartColumn attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new PieChartColumn(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }

        @Override
        public PieChartColumn clone()
        {
            // Goes through attach, so the copy gets the same name check as any other wrapped tag.
            return PieChartColumn.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            // The comparison is exact and case-sensitive. A null name throws NullPointerException.
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            // Check tag values
            if (getSdl().getName().equals(TAG_NAME))
            {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            // Supported attributes
            // attribute "column": value [string]
            {
                SDLValue value = getSdl().getAttributeValue("column");
                if (value != null && value.getType() != SDLValueType.SDL_STRING)
                {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column' attribute, expected string but got "+value.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    if (attribute.getName().equals("column"))
                        continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            // Supported tags
            // tag "value"
            boolean warn_value = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnValue.matchTagName(tag.getName()))
                {
                    // The child is validated before the && so its errors are still logged after
                    // valid has turned false. Writing valid && ... would skip them once one check
                    // had failed.
                    valid = ColumnValue.attach(tag).tryValidate(logger) && valid;
                    // The first 'value' tag only sets the flag. Each later one draws a warning but
                    // is still validated. getValue reads only the first.
                    if (warn_value)
                        logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
                    else
                        warn_value = true;
                }
            }
            // tag "link"
            boolean warn_link = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnLink.matchTagName(tag.getName()))
                {
                    valid = ColumnLink.attach(tag).tryValidate(logger) && valid;
                    if (warn_link)
                        logger.warning(tag.getOrigin(), "Duplicate 'link' tag");
                    else
                        warn_link = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                // Children other than 'value' or 'link' only draw a warning, so they never make
                // the tag invalid.
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("value"))  continue;
                    if (name.equals("link"))  continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }

        public String getColumnShortcut(ParameterContext paramCtx)
        {
            SDLValue value = getSdl().getAttributeValue("column");
            // An absent attribute yields null in both forms, and apply is never called for it.
            if (value == null)
                return null;
            // With no context the stored string is returned as is. With one, it goes through
            // paramCtx.apply together with the attribute's own origin.
            return (paramCtx != null) ?
                paramCtx.apply(value.getOrigin(), value.getStringValue()) :
                value.getStringValue();
        }

        public String getColumnShortcut()
        {
            return getColumnShortcut(null);
        }

        public void setColumnShortcut(String value)
        {
            // Null removes the attribute. Any other string replaces it as a string value.
            if (value == null)
                getSdl().removeAttribute("column");
            else
            {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        /**
         * Returns the first 'value' child, wrapped without validation, or null when there is none.
         */
        public ColumnValue getValue()
        {
            // Optional object
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnValue.matchTagName(tag.getName()))
                {
                    return ColumnValue.attach(tag);
                }
            }
            // Missing optional object
            return null;
        }

        /**
         * Replaces every 'value' child with at most one. Passing null only removes them. When no
         * 'value' child exists, the new one is appended after all other children.
         */
        public void setValue(ColumnValue value)
        {
            // Replace optional object
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0)
            {
                // Walks backwards so that removing a child never shifts the indices still to be
                // visited. Every matching 'value' child is removed, and insertPosition ends at the
                // lowest removed index, so the new tag takes the place of the first old one.
                // Example: children [label, value, link, value] lose indices 3 and then 1, and the
                // new tag goes in at 1, giving [label, new, link].
                for (int pos = insertPosition-1; pos >= 0; pos--)
                {
                    if (ColumnValue.matchTagName(getSdl().getChildren().get(pos).getName()))
                    {
                        getSdl().getChildren().remove(pos);
                        insertPosition = pos;
                    }
                }
            }
            if (value != null)
            {
                getSdl().getChildren().add(insertPosition, value.getSdl());
            }
        }

        /**
         * Returns the first 'link' child, wrapped without validation, or null when there is none.
         */
        public ColumnLink getLink()
        {
            // Optional object
            for (SDLTag tag : getSdl().getChildren())
            {
                if (ColumnLink.matchTagName(tag.getName()))
                {
                    return ColumnLink.attach(tag);
                }
            }
            // Missing optional object
            return null;
        }

        /**
         * Passing null removes every 'link' child and adds nothing.
         */
        public void setLink(ColumnLink value)
        {
            // Replace optional object
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0)
            {
                // This is the same backward removal as in setValue. All 'link' children go, and
                // the replacement lands where the first of them was, or at the end if there was
                // none.
                for (int pos = insertPosition-1; pos >= 0; pos--)
                {
                    if (ColumnLink.matchTagName(getSdl().getChildren().get(pos).getName()))
                    {
                        getSdl().getChildren().remove(pos);
                        insertPosition = pos;
                    }
                }
            }
            if (value != null)
            {
                getSdl().getChildren().add(insertPosition, value.getSdl());
            }
        }
    }

    // Wraps the 'previous-day' tag, which is always reported as deprecated. It shares the child
    // rules of the other comparison tags but takes no 'type' attribute.
    public static class PreviousDayComparisonDeprecated
         extends TextComparison
    {
        public static final String TAG_NAME = "previous-day";

        public PreviousDayComparisonDeprecated()
        {
            this(Origin.empty());
        }

        public PreviousDayComparisonDeprecated(Origin origin)
        {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        protected PreviousDayComparisonDeprecated(SDLTag sdl)
        {
            super(sdl);
        }

        public static PreviousDayComparisonDeprecated attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new PreviousDayComparisonDeprecated(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }

        @Override
        public PreviousDayComparisonDeprecated clone()
        {
            return PreviousDayComparisonDeprecated.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // Starts from the TextComparison result, so errors found by the base class still
            // count. This class only adds to them.
            boolean valid = super.tryValidate(logger);
            // This warning is logged on every validation and never makes the tag invalid.
            logger.warning(getOrigin(), "Tag '"+getSdl().getName()+"' is deprecated");
            // Check tag values
            if (getSdl().getName().equals(TAG_NAME))
            {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            // No attributes
            if (getSdl().getName().equals(TAG_NAME))
            {
                // No attribute is accepted here, so each one draws a warning. That includes
                // 'type', which previous-year and previous accept.
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            // Supported tags
            if (getSdl().getName().equals(TAG_NAME))
            {
                // The accepted children match those of previous-year and previous; only the
                // attribute rules differ.
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("difference"))  continue;
                    if (name.equals("percent-difference"))  continue;
                    if (name.equals("percent-of-target"))  continue;
                    if (name.equals("percent-of-total"))  continue;
                    if (name.equals("label"))  continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }
    }

    public static class PreviousYearComparison
         extends TextComparison
    {
        public static final String TAG_NAME = "previous-year";

        public PreviousYearComparison()
        {
            this(Origin.empty());
        }

        public PreviousYearComparison(Origin origin)
        {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        protected PreviousYearComparison(SDLTag sdl)
        {
            super(sdl);
        }

        public static PreviousYearComparison attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new PreviousYearComparison(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }

        @Override
        public PreviousYearComparison clone()
        {
            return PreviousYearComparison.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = super.tryValidate(logger);
            // Check tag values
            if (getSdl().getName().equals(TAG_NAME))
            {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            // Supported attributes
            // attribute "type": value [string]
            {
                SDLValue value = getSdl().getAttributeValue("type");
                // Only the value type is checked. Any string is accepted, with no list of allowed
                // values here.
                if (value != null && value.getType() != SDLValueType.SDL_STRING)
                {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'type' attribute, expected string but got "+value.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    if (attribute.getName().equals("type"))
                        continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            // Supported tags
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("difference"))  continue;
                    if (name.equals("percent-difference"))  continue;
                    if (name.equals("percent-of-target"))  continue;
                    if (name.equals("percent-of-total"))  continue;
                    if (name.equals("label"))  continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }

        /**
         * Returns null when 'type' is absent. Otherwise paramCtx is used as in getColumnShortcut.
         */
        public String getType(ParameterContext paramCtx)
        {
            SDLValue value = getSdl().getAttributeValue("type");
            if (value == null)
                return null;
            return (paramCtx != null) ?
                paramCtx.apply(value.getOrigin(), value.getStringValue()) :
                value.getStringValue();
        }

        public String getType()
        {
            return getType(null);
        }

        /**
         * Null removes the attribute. Any other string replaces it as a string value.
         */
        public void setType(String value)
        {
            if (value == null)
                getSdl().removeAttribute("type");
            else
            {
                getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
            }
        }
    }

    public static class QuarterToDateRange
         extends TimeRange
    {
        public static final String TAG_NAME = "quarter-to-date";

        public QuarterToDateRange()
        {
            this(Origin.empty());
        }

        public QuarterToDateRange(Origin origin)
        {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        protected QuarterToDateRange(SDLTag sdl)
        {
            super(sdl);
        }

        public static QuarterToDateRange attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new QuarterToDateRange(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }

        @Override
        public QuarterToDateRange clone()
        {
            return QuarterToDateRange.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = super.tryValidate(logger);
            // Check tag values
            if (getSdl().getName().equals(TAG_NAME))
            {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            // No attributes
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            // Supported tags
            if (getSdl().getName().equals(TAG_NAME))
            {
                // A quarter-to-date range accepts only 'label' children and no attributes.
                // Anything else draws a warning but keeps the tag valid.
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("label"))  continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }
    }

    public static class PreviousComparison
         extends TextComparison
    {
        public static final String TAG_NAME = "previous";

        public PreviousComparison()
        {
            this(Origin.empty());
        }

        public PreviousComparison(Origin origin)
        {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        protected PreviousComparison(SDLTag sdl)
        {
            super(sdl);
        }

        public static PreviousComparison attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new PreviousComparison(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }

        @Override
        public PreviousComparison clone()
        {
            return PreviousComparison.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = super.tryValidate(logger);
            // Check tag values
            if (getSdl().getName().equals(TAG_NAME))
            {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            // Supported attributes
            // attribute "type": value [string]
            {
                SDLValue value = getSdl().getAttributeValue("type");
                if (value != null && value.getType() != SDLValueType.SDL_STRING)
                {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'type' attribute, expected string but got "+value.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    if (attribute.getName().equals("type"))
                        continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            // Supported tags
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    if (name.equals("difference"))  continue;
                    if (name.equals("percent-difference"))  continue;
                    if (name.equals("percent-of-target"))  continue;
                    if (name.equals("percent-of-total"))  continue;
                    if (name.equals("label"))  continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }

        public String getType(ParameterContext paramCtx)
        {
            SDLValue value = getSdl().getAttributeValue("type");
            if (value == null)
                return null;
            return (paramCtx != null) ?
                paramCtx.apply(value.getOrigin(), value.getStringValue()) :
                value.getStringValue();
        }

        public String getType()
        {
            return getType(null);
        }

        public void setType(String value)
        {
            if (value == null)
                getSdl().removeAttribute("type");
            else
            {
                getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
            }
        }
    }

    // Wraps the 'presentation-area' tag. It needs one 'path' child and may have one 'repository'
    // child, each holding a single string value.
    public static class PresentationArea
         extends Area
    {
        public static final String TAG_NAME = "presentation-area";

        public PresentationArea(Origin origin, String path)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The required 'path' child is added here, so a newly built area passes the
            // missing-path check in tryValidate.
            gen.addChild("path").addValue(SDLValue.of(path));
        }

        /**
         * Same as the two-argument form, with an empty origin.
         */
        public PresentationArea(String path)
        {
            this(Origin.empty(),
                path);
        }

        protected PresentationArea(SDLTag sdl)
        {
            super(sdl);
        }

        public static PresentationArea attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new PresentationArea(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
        }

        @Override
        public PresentationArea clone()
        {
            return PresentationArea.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = super.tryValidate(logger);
            // Check tag values
            if (getSdl().getName().equals(TAG_NAME))
            {
                if (getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }
            // Supported attributes
            if (getSdl().getName().equals(TAG_NAME))
            {
                // 'id' and 'device-type' are accepted by name. Their value types are not checked
                // in this method.
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    if (attribute.getName().equals("id"))
                        continue;
                    if (attribute.getName().equals("device-type"))
                        continue;
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            // Supported tags
            // tag "repository": value [string]
            boolean warn_repository = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("repository"))
                {
                    if (tag.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '"+tag.getName()+"' tag");
                    }
                    if (tag.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '"+tag.getName()+"' tag");
                    }
                    SDLValue value = tag.getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING)
                    {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for '"+tag.getName()+"' tag, expected string but got "+value.getType());
                    }
                    // Only the first 'repository' counts, since getRepository reads it. Later ones
                    // only draw a warning.
                    if (warn_repository)
                        logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
                    else
                    warn_repository = true;
                }
            }
            // tag "path": value [string]
            boolean warn_path = false;
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("path"))
                {
                    if (tag.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Not enough values for '"+tag.getName()+"' tag");
                    }
                    if (tag.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(tag.getOrigin(), "Too many values for '"+tag.getName()+"' tag");
                    }
                    SDLValue value = tag.getValues().get(0);
                    if (value.getType() != SDLValueType.SDL_STRING)
                    {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for '"+tag.getName()+"' tag, expected string but got "+value.getType());
                    }
                    // Only the first 'path' counts, since getPath reads it. Later ones only draw a
                    // warning.
                    if (warn_path)
                        logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
                    else
                    warn_path = true;
                }
            }
            // warn_path doubles as the flag for having seen a path. It is false only when no
            // 'path' child exists at all, and that makes the tag invalid.
            if (! warn_path)
            {
                valid = false;
                logger.error(getOrigin(), "Missing 'path' tag in '"+getSdl().getName()+"'");
            }
            if (getSdl().getName().equals(TAG_NAME))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    String name = tag.getName();
                    // 'title', 'icon' and 'customization' pass by name only. This method does not
                    // look at their contents.
                    if (name.equals("title"))  continue;
                    if (name.equals("icon"))  continue;
                    if (name.equals("customization"))  continue;
                    if (name.equals("repository"))  continue;
                    if (name.equals("path"))  continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }

        /**
         * Returns the first value of the first 'repository' child, or null when there is none.
         */
        public String getRepository(ParameterContext paramCtx)
        {
            // Optional string value
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("repository"))
                {
                    return (paramCtx != null) ?
                        paramCtx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) :
                        tag.getValues().get(0).getStringValue();
                }
            }
            // Missing optional value
            return null;
        }

        public String getRepository()
        {
            return getRepository(null);
        }

        public void setRepository(String value)
        {
            // Replace optional string value
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0)
            {
                // Backward removal as in setValue. Every 'repository' child goes, and
                // insertPosition ends at the first one's index.
                for (int pos = insertPosition-1; pos >= 0; pos--)
                {
                    if (getSdl().getChildren().get(pos).getName().equals("repository"))
                    {
                        getSdl().getChildren().remove(pos);
                        insertPosition = pos;
                    }
                }
            }
            // Null only removes. Otherwise the new child is built with the origin of the created
            // value.
            if (value != null)
            {
                SDLValue sdl_value = SDLValue.of(value);
                SDLGen tag_value = new SDLGen(sdl_value.getOrigin(), "repository");
                tag_value.addValue(sdl_value);
                getSdl().getChildren().add(insertPosition, tag_value.get());
            }
        }

        /**
         * Unlike getRepository, a missing 'path' counts as a broken tag state and throws
         * SpectreInternalError instead of returning null. tryValidate reports the same case as an
         * error, so validate tags attached from input before calling this.
         */
        public String getPath(ParameterContext paramCtx)
        {
            // Required string value
            for (SDLTag tag : getSdl().getChildren())
            {
                if (tag.getName().equals("path"))
                {
                    return (paramCtx != null) ?
                        paramCtx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) :
                        tag.getValues().get(0).getStringValue();
                }
            }
            // Missing required value
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getPath()
        {
            return getPath(null);
        }

        /**
         * Always leaves exactly one 'path' child. Unlike setRepository there is no null branch
         * that only removes, since the tag is required.
         */
        public void setPath(String value)
        {
            // Replace required string value
            int insertPosition = getSdl().getChildren().size();
            if (insertPosition > 0)
            {
                // Backward removal as in setValue, so the new path lands where the first old one
                // was, or at the end when none existed.
                for (int pos = insertPosition-1; pos >= 0; pos--)
                {
                    if (getSdl().getChildren().get(pos).getName().equals("path"))
                    {
                        getSdl().getChildren().remove(pos);
                        insertPosition = pos;
                    }
                }
            }
            SDLValue sdl_value = SDLValue.of(value);
            SDLGen tag_value = new SDLGen(sdl_value.getOrigin(), "path");
            tag_value.addValue(sdl_value);
            getSdl().getChildren().add(insertPosition, tag_value.get());
        }
    }
}
