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
 * Typed wrappers over SDL tags for this configuration grammar. Each wrapper edits its tag's
 * values, attributes and children in place, and tryValidate logs problems through a TagLogger and
 * returns false when any of them is an error.
 */
public class DivetabConfigGrammar
{

    /**<PRE>
The site-customization tag contains individual customizations.
Each customization may be included multiple times.


    <B>Grammar definition</B>
site-customization {
    [*][+] hide-menu-default-help
    [*][+] hide-menu-open-prodiver
    [*][+] sync-in-background
    [*][+] sync-on-logon
}

</PRE>*/
    public static class SiteCustomization extends TagBase
    {
        /** The tag name. */
        public static final String TAG_NAME = "site-customization";

        /** Constructs an empty tag. */
        public SiteCustomization() { this(Origin.empty()); }

        /** Constructs an empty tag. */
        public SiteCustomization(Origin origin)
        {
            super(origin);
            // The constructor only sets the name, so a new tag starts with no children; items are
            // added later through the list methods.
            new SDLGen(getSdl())
                .setName(TAG_NAME)
            ;
        }

        /** Attaches to an existing tag. */
        public static SiteCustomization attach(SDLTag tag)
        {
            // Only an exact name match is accepted. Any other tag raises SDLError carrying the
            // tag's origin, so the message points at the source.
            if(tag.getName().equals("site-customization"))
                return new SiteCustomization(tag);
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected 'site-customization'"
                )
            ;
        }

        /**
         * Re-attaching the new SDLTag yields the same wrapper type as this one.
         */
        public SiteCustomization clone()
        { return attach(new SDLTag(getSdl())); }


        public static boolean matchTagName(String tagName)
        {
            if(tagName.equals("site-customization"))
                return true;
            return false;
        }


        /**
         * Values are errors and make the result false; stray attributes and unknown child tags are
         * only warnings and leave it true.
         */
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;


            if (getSdl().getName().equals("site-customization"))
            {
                if(getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(
                        getOrigin(),
                        "Too many values for '" + getSdl().getName() + "'"
                        )
                    ;
                }
            }

            if (getSdl().getName().equals("site-customization"))
            {
                for(SDLAttribute attr : getSdl().getAttributes())
                {
                    logger.warning(
                        attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
                        )
                    ;
                }

            }


            for(SDLTag t : getSdl().getChildren())
            {


                // Validate the item tag
                if(SiteCustomizationItem.matchTagName(t.getName()))
                {
                    // The child check is called before the && so every item is validated and
                    // logged even after an earlier failure; with the operands swapped,
                    // short-circuiting would skip the remaining items.
                    valid = SiteCustomizationItem.attach(t).tryValidate(logger) && valid;

                }
            }

            if (getSdl().getName().equals("site-customization"))
            {
                for(SDLTag t : getSdl().getChildren())
                {
                    String name =  t.getName();

                    // This list must stay in step with SiteCustomizationItem.matchTagName, or
                    // valid items would be warned about as unexpected.
                    if(  name.equals("hide-menu-default-help")
                    ||  name.equals("hide-menu-open-prodiver")
                    ||  name.equals("sync-in-background")
                    ||  name.equals("sync-on-logon")
                    )
                        continue;

                    logger.warning(
                        t.getOrigin(),
                        "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'"
                        )
                    ;
                }
            }

            return valid;
        }

        /**
         * The returned list is new, so adding or removing entries does not change the tag's
         * children; use setCustomizationItems for that.
         */
        public List<SiteCustomizationItem> getCustomizationItems()
        {
            List<SiteCustomizationItem> v = new ArrayList<>();
            for(SDLTag t : getSdl().getChildren())
            {
                if(SiteCustomizationItem.matchTagName(t.getName()))
                {
                    v.add(SiteCustomizationItem.attach(t));
                }
            }
            return v;
        }


        /**
         * Replaces all item children and leaves other children where they are. The new items go
         * where the first old item stood, or at the end if there was none. Example: children [a,
         * X, b, X] lose indexes 3 then 1, idx ends at 1, and two new items give [a, N1, N2, b].
         */
        public void  setCustomizationItems(java.util.List<SiteCustomizationItem> tags)
        {
            int idx = getSdl().getChildren().size();
            if(idx > 0)
            {
                // Walking backwards keeps the indexes still to be visited valid after each
                // removal, and leaves idx at the lowest removed position.
                for(int i = idx - 1; i >= 0; --i)
                {
                    if(SiteCustomizationItem.matchTagName(getSdl().getChildren().get(i).getName()))
                    {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }

            // An empty list just removes all items.
            for(SiteCustomizationItem tag : tags)
            {
                getSdl().getChildren().add(idx++, ((TagBase)tag).getSdl());
            }
        }



        /**
         * tagIndex counts item children only and skips other children; a negative index, or one
         * not below the item count, throws SpectreInternalError.
         */
        public void customizationItemsRemove(int tagIndex)
        {


            for(int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                if(SiteCustomizationItem.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if(tagIndex == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }

                    --tagIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }


        /**
         * Same counting as customizationItemsRemove. The matching child is replaced in place, so
         * its position among the other children is kept.
         */
        public void customizationItemsSet(int tagIndex, SiteCustomizationItem tag)
        {


            for(int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                if(SiteCustomizationItem.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if(tagIndex == 0)
                    {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }

                    --tagIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");

        }

        /**
         * tagIndex counts item children only and may equal the item count, which inserts right
         * after the last item. Example: children [a, X, b, X] with tagIndex 2 leave lastFound at 3
         * and insert at 4. A negative or larger index throws SpectreInternalError.
         */
        public void customizationItemsInsert(int tagIndex, SiteCustomizationItem tag)
        {
            // Starting at the last child means that with no items, tagIndex 0 appends at the very
            // end.
            int lastFound = getSdl().getChildren().size() - 1;

            for(int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                if(SiteCustomizationItem.matchTagName(getSdl().getChildren().get(i).getName()))
                {
                    if(tagIndex == 0)
                    {
                        // insert before this one
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }

                    lastFound = i;
                    --tagIndex;
                }
            }

            if(tagIndex == 0)
            {
                // append
                getSdl().getChildren().add(lastFound + 1, tag.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }


        /**
         * Places the new item right after the last existing item, or at the end when there is
         * none. Example: children [X, a, b] give lastFound 0 and insert at 1.
         */
        public void customizationItemsAppend(SiteCustomizationItem tag)
        {
            int lastFound = getSdl().getChildren().size() - 1;

            for(int i = 0; i < getSdl().getChildren().size(); ++i)
            {
                // Scanning from the end finds the last item first, so the loop can stop at the
                // first match.
                if(SiteCustomizationItem.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName()))
                {
                    lastFound = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }

            getSdl().getChildren().add(lastFound + 1, tag.getSdl());
        }


        protected SiteCustomization(SDLTag tag)
        { super(tag); }
    } // class SiteCustomization


    /**
     * Common base of the four customization item tags; attach picks the concrete subclass from the
     * tag name.
     */
    public static abstract class SiteCustomizationItem extends TagBase
    {

        protected SiteCustomizationItem(Origin origin)
        { super(origin); }

        /**
        * Attaches to an existing tag.
        */
        public static SiteCustomizationItem attach(SDLTag tag)
        {
            // These checks must cover the same names as matchTagName; otherwise a tag that matches
            // would still fail to attach.
            if(HideDefaultHelp.matchTagName(tag.getName()))
                return HideDefaultHelp.attach(tag);
            if(HideOpenProdiver.matchTagName(tag.getName()))
                return HideOpenProdiver.attach(tag);
            if(SyncInBackground.matchTagName(tag.getName()))
                return SyncInBackground.attach(tag);
            if(SyncOnLogon.matchTagName(tag.getName()))
                return SyncOnLogon.attach(tag);
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected one of: 'hide-menu-default-help', 'hide-menu-open-prodiver', 'sync-in-background', 'sync-on-logon'"
                )
            ;
        }

        public SiteCustomizationItem clone()
        { return attach(new SDLTag(getSdl())); }

        /**
         * Matching is exact and case-sensitive; a null name throws NullPointerException from
         * equals.
         */
        public static boolean matchTagName(String tagName)
        {
            if(tagName.equals("hide-menu-default-help"))
                return true;
            if(tagName.equals("hide-menu-open-prodiver"))
                return true;
            if(tagName.equals("sync-in-background"))
                return true;
            if(tagName.equals("sync-on-logon"))
                return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
            // The base accepts any item without checking it.
            return true;
        }

        protected SiteCustomizationItem(SDLTag tag)
        { super(tag); }
    } // class SiteCustomizationItem


    /**
     * A sort option with one required string value naming the column and an optional boolean
     * reverse attribute.
     */
    public static class SortColumn extends SortOption
    {
        /** The tag name. */
        public static final String TAG_NAME = "sort-column";

        /** Constructs a tag with the required values. */
        public SortColumn(String column) { this(Origin.empty(), column); }

        /** Constructs a tag with the required values. */
        public SortColumn(Origin origin, String column)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("sort-column");
            gen.addValue(SDLValue.of(column));
        }

        /** Attaches to an existing tag. */
        public static SortColumn attach(SDLTag tag)
        {
            if(tag.getName().equals("sort-column"))
                return new SortColumn(tag);
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected 'sort-column'"
                )
            ;
        }

        public SortColumn clone()
        { return attach(new SDLTag(getSdl())); }


        public static boolean matchTagName(String tagName)
        {
            if(tagName.equals("sort-column"))
                return true;
            return false;
        }


        /**
         * A missing value, a non-string value, extra values and a non-boolean reverse are errors;
         * other attributes and any child tags are only warnings.
         */
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = super.tryValidate(logger);

            {
                // Only the first value is type-checked here; extra values are reported by the next
                // block.
                if(getSdl().getValues().size() > 0)
                {
                    SDLValue v = getSdl().getValues().get(0);

                    if(v.getType() != SDLValueType.SDL_STRING)
                    {
                        valid = false;
                        logger.error(
                            v.getOrigin(),
                            "Invalid type for 'column' value, expected string but got " + v.getType()
                            )
                        ;
                    }
                }
                else
                {
                    valid = false;
                    logger.error(
                        getOrigin(),
                        "Not enough values for '" + getSdl().getName() + "'"
                        )
                    ;
                }
            }

            if (getSdl().getName().equals("sort-column"))
            {
                if(getSdl().getValues().size() > 1)
                {
                    valid = false;
                    logger.error(
                        getOrigin(),
                        "Too many values for '" + getSdl().getName() + "'"
                        )
                    ;
                }
            }

            {
                SDLValue v = getSdl().getAttributeValue("reverse");
                if(v != null && v.getType() != SDLValueType.SDL_BOOLEAN)
                {
                    valid = false;
                    logger.error(
                        v.getOrigin(),
                        "Invalid type for 'reverse' attribute, expected boolean but got " + v.getType()
                        )
                    ;
                }
            }

            if (getSdl().getName().equals("sort-column"))
            {
                for(SDLAttribute attr : getSdl().getAttributes())
                {
                    if(attr.getName().equals("reverse"))
                        continue;

                    logger.warning(
                        attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
                        )
                    ;
                }

            }

            if (getSdl().getName().equals("sort-column"))
            {
                for(SDLTag t : getSdl().getChildren())
                {
                    logger.warning(
                        t.getOrigin(),
                        "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'"
                        )
                    ;
                }
            }

            return valid;
        }


        /**
         * Reads the first value without checking that it exists, so it relies on the tag holding a
         * value, as tryValidate requires. A null context returns the raw string; otherwise the
         * string passes through context.apply with the value's origin.
         */
        public String getColumn(ParameterContext context)
        {
            SDLValue v = getSdl().getValues().get(0);

            return context != null ? context.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
        }

        public String getColumn()
        { return getColumn(null); }


        /**
         * Replaces the first value and never adds one, so the tag must already hold a value.
         */
        public void setColumn(String column)
        {
            getSdl().getValues().set(0, SDLValue.of(column));
        }


        /**
         * Returns null when the attribute is absent, which is distinct from false.
         */
        public Boolean getReverse()
        {
            SDLValue v = getSdl().getAttributeValue("reverse");
            if(v == null)
                return null;

            return v.getBooleanValue();
        }


        public void setReverse(Boolean reverse)
        {
            // Null removes the attribute rather than storing a value, so getReverse returns null
            // afterwards.
            if(reverse == null)
                getSdl().removeAttribute("reverse");
            else
                getSdl().setAttribute(new SDLAttribute("reverse", SDLValue.of(reverse.booleanValue())));
        }


        protected SortColumn(SDLTag tag)
        { super(tag); }
    } // class SortColumn


    /**
     * Base of the two sort choices. attach picks NoSort or SortColumn from the tag name, and any
     * other name throws SDLError.
     */
    public static abstract class SortOption extends TagBase
    {

        protected SortOption(Origin origin)
        { super(origin); }

        /**
        * Attaches to an existing tag.
        */
        public static SortOption attach(SDLTag tag)
        {
            if(NoSort.matchTagName(tag.getName()))
                return NoSort.attach(tag);
            if(SortColumn.matchTagName(tag.getName()))
                return SortColumn.attach(tag);
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected one of: 'no-sort', 'sort-column'"
                )
            ;
        }

        public SortOption clone()
        { return attach(new SDLTag(getSdl())); }

        public static boolean matchTagName(String tagName)
        {
            if(tagName.equals("no-sort"))
                return true;
            if(tagName.equals("sort-column"))
                return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
            return true;
        }

        protected SortOption(SDLTag tag)
        { super(tag); }
    } // class SortOption


    /**
     * Sign-on settings held as child tags: application and method are required, expiration-pattern
     * is optional, and each holds one string value.
     */
    public static class SsoInfo extends TagBase
    {
        /** The tag name. */
        public static final String TAG_NAME = "sso";

        /** Constructs a tag with the required children. */
        public SsoInfo(String application, String method) { this(Origin.empty(), application, method); }

        /** Constructs a tag with the required children. */
        public SsoInfo(Origin origin, String application, String method)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("sso");
            // The required children are added at construction, so a new tag already passes the
            // missing-tag checks.
            gen.addChild("application").addValue(SDLValue.of(application));
            gen.addChild("method").addValue(SDLValue.of(method));
        }

        /** Attaches to an existing tag. */
        public static SsoInfo attach(SDLTag tag)
        {
            if(tag.getName().equals("sso"))
                return new SsoInfo(tag);
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected 'sso'"
                )
            ;
        }

        public SsoInfo clone()
        { return attach(new SDLTag(getSdl())); }


        public static boolean matchTagName(String tagName)
        {
            if(tagName.equals("sso"))
                return true;
            return false;
        }


        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;

            if (getSdl().getName().equals("sso"))
            {
                if(getSdl().getValues().size() > 0)
                {
                    valid = false;
                    logger.error(
                        getOrigin(),
                        "Too many values for '" + getSdl().getName() + "'"
                        )
                    ;
                }
            }

            if (getSdl().getName().equals("sso"))
            {
                for(SDLAttribute attr : getSdl().getAttributes())
                {
                    logger.warning(
                        attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
                        )
                    ;
                }

            }

            // A duplicate application is still checked for value count and type, and is then only
            // warned about; the first one is what getApplication returns.
            boolean foundApplication = false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(t.getName().equals("application"))
                {
                    if(t.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if(t.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    if(t.getValues().size() > 0)
                    {
                        SDLValue v = t.getValues().get(0);
                        if(v.getType() != SDLValueType.SDL_STRING)
                        {
                            valid = false;
                            logger.error(
                                v.getOrigin(),
                                "Invalid type for '" + t.getName() + "' tag, expected string but got " + v.getType()
                                )
                            ;
                        }
                    }
                    if(foundApplication)
                    {
                        logger.warning(t.getOrigin(), "Duplicate 'application' tag");
                        continue;
                    }
                    foundApplication = true;
                }
            }
            if(!foundApplication)
            {
                valid = false;
                logger.error(getOrigin(), "Missing 'application' tag in '" + getSdl().getName() + "'");
            }

            boolean foundMethod = false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(t.getName().equals("method"))
                {
                    if(t.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if(t.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    if(t.getValues().size() > 0)
                    {
                        SDLValue v = t.getValues().get(0);
                        if(v.getType() != SDLValueType.SDL_STRING)
                        {
                            valid = false;
                            logger.error(
                                v.getOrigin(),
                                "Invalid type for '" + t.getName() + "' tag, expected string but got " + v.getType()
                                )
                            ;
                        }
                    }
                    if(foundMethod)
                    {
                        logger.warning(t.getOrigin(), "Duplicate 'method' tag");
                        continue;
                    }
                    foundMethod = true;
                }
            }
            if(!foundMethod)
            {
                valid = false;
                logger.error(getOrigin(), "Missing 'method' tag in '" + getSdl().getName() + "'");
            }

            // expiration-pattern is optional, so a missing one is not reported
            boolean foundExpirationPattern = false;
            for(SDLTag t : getSdl().getChildren())
            {
                if(t.getName().equals("expiration-pattern"))
                {
                    if(t.getValues().size() == 0)
                    {
                        valid = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if(t.getValues().size() > 1)
                    {
                        valid = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    if(t.getValues().size() > 0)
                    {
                        SDLValue v = t.getValues().get(0);
                        if(v.getType() != SDLValueType.SDL_STRING)
                        {
                            valid = false;
                            logger.error(
                                v.getOrigin(),
                                "Invalid type for '" + t.getName() + "' tag, expected string but got " + v.getType()
                                )
                            ;
                        }
                    }
                    if(foundExpirationPattern)
                    {
                        logger.warning(t.getOrigin(), "Duplicate 'expiration-pattern' tag");
                        continue;
                    }
                    foundExpirationPattern = true;
                }
            }

            if (getSdl().getName().equals("sso"))
            {
                for(SDLTag t : getSdl().getChildren())
                {
                    String name =  t.getName();

                    if(  name.equals("application")
                    ||  name.equals("method")
                    ||  name.equals("expiration-pattern")
                    )
                        continue;

                    logger.warning(
                        t.getOrigin(),
                        "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'"
                        )
                    ;
                }
            }

            return valid;
        }


        /**
         * Returns the first application child. With none it throws SpectreInternalError rather
         * than returning null.
         */
        public String getApplication(ParameterContext context)
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(t.getName().equals("application"))
                {
                    SDLValue v = t.getValues().get(0);
                    return context != null ? context.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getApplication()
        { return getApplication(null); }


        /**
         * Removes every application child and puts one new child where the first of them was, or
         * at the end if there was none, so duplicates collapse to one.
         */
        public void setApplication(String application)
        {
            int idx = getSdl().getChildren().size();
            if(idx > 0)
            {
                for(int i = idx - 1; i >= 0; --i)
                {
                    if(getSdl().getChildren().get(i).getName().equals("application"))
                    {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }

            SDLValue v = SDLValue.of(application);
            // The new child tag takes the value's origin.
            SDLGen gen = new SDLGen(v.getOrigin(), "application");
            gen.addValue(v);
            getSdl().getChildren().add(idx, gen.get());
        }


        public String getMethod(ParameterContext context)
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(t.getName().equals("method"))
                {
                    SDLValue v = t.getValues().get(0);
                    return context != null ? context.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getMethod()
        { return getMethod(null); }


        public void setMethod(String method)
        {
            int idx = getSdl().getChildren().size();
            if(idx > 0)
            {
                for(int i = idx - 1; i >= 0; --i)
                {
                    if(getSdl().getChildren().get(i).getName().equals("method"))
                    {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }

            SDLValue v = SDLValue.of(method);
            SDLGen gen = new SDLGen(v.getOrigin(), "method");
            gen.addValue(v);
            getSdl().getChildren().add(idx, gen.get());
        }


        /**
         * Unlike the required children, a missing expiration pattern yields null instead of an
         * exception.
         */
        public String getExpirationPattern(ParameterContext context)
        {
            for(SDLTag t : getSdl().getChildren())
            {
                if(t.getName().equals("expiration-pattern"))
                {
                    SDLValue v = t.getValues().get(0);
                    return context != null ? context.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
                }
            }
            return null;
        }

        public String getExpirationPattern()
        { return getExpirationPattern(null); }


        /** Replaces the expiration pattern; null removes it. */
        public void setExpirationPattern(String expirationPattern)
        {
            int idx = getSdl().getChildren().size();
            if(idx > 0)
            {
                for(int i = idx - 1; i >= 0; --i)
                {
                    if(getSdl().getChildren().get(i).getName().equals("expiration-pattern"))
                    {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }

            // With null, the removal above is the whole effect.
            if(expirationPattern != null)
            {
                SDLValue v = SDLValue.of(expirationPattern);
                SDLGen gen = new SDLGen(v.getOrigin(), "expiration-pattern");
                gen.addValue(v);
                getSdl().getChildren().add(idx, gen.get());
            }
        }


        protected SsoInfo(SDLTag tag)
        { super(tag); }
    } // class SsoInfo


    /**
     * Unlike the other tags here, this one uses TAG_NAME for its name checks and its constructor.
     */
    public static class StampArea extends Area
    {
        /** The tag name. */
        public static final String TAG_NAME = "stamp-area";

        /** Constructs a tag with the required children. */
        public StampArea(String factoryName) { this(Origin.empty(), factoryName); }

        /** Constructs a tag with the required children. */
        public StampArea(Origin origin, String factoryName)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild("factory-name").addValue(SDLValue.of(factoryName));
        }

        /** Attaches to an existing tag. */
        public static StampArea attach(SDLTag tag)
        {
            if(tag.getName().equals(TAG_NAME))
                return new StampArea(tag);
            throw new SDLError(
                tag.getOrigin(),
                "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'"
                )
            ;
        }

        @Override public StampArea clone()
        { return attach(new SDLTag(getSdl())); }


        public static boolean matchTagName(String tagName)
        {
            if(tagName.equals(TAG_NAME))
                return true;
            return false;
        }
    } // class StampArea

}
