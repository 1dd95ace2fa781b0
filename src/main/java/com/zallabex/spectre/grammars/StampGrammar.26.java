package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDLTag. attach checks only the tag name. tryValidate logs problems,
 * and only errors make its result false; warnings never do.
 */
public class StampGrammar {

    // -[ id ]-----------------------------------------------------------------

    public static class Id extends TagBase {
        /**
         * The literal compared by attach, matchTagName and tryValidate below.
         */
        public static final String TAG_NAME = "id";

        // -[ constructors ]---------------------------------------------------

        public Id(String id) {
            this(Origin.empty(), id);
        }

        public Id(Origin origin, String id) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            // The name must be "id" for attach and tryValidate to accept the tag.
            gen.setName("id");
            gen.addValue(SDLValue.of(id));
        }

        // -[ basic operations ]-----------------------------------------------

        public static Id attach(SDLTag tag) {
            // Wraps the given tag as is, without validating it; a name mismatch throws SDLError at
            // the tag's origin.
            if (tag.getName().equals("id")) {
                return new Id(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'id'");
        }

        public Id clone() {
            // Goes through attach, so the clone passes the same name check as any wrapped tag.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Same name test that attach uses, so callers can check a tag first instead of
            // catching SDLError.
            if (name.equals("id")) {
                return true;
            }
            return false;
        }

        /**
         * Only the count and type of the values decide the result. Stray attributes and child tags
         * are logged as warnings and leave it true.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // The first value must exist and be a string.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'threshold-id' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // Exactly one value is allowed: zero fails above and more than one fails here.
            if (getSdl().getName().equals("id") && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("id")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("id")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        // -[ value ]----------------------------------------------------------

        public String getThresholdId(ParameterContext context) {
            // Expects at least one value, as tryValidate requires. With a context, the string goes
            // through context.apply with the value's origin; with null, it is returned as written.
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getThresholdId() {
            return getThresholdId(null);
        }

        public void setThresholdId(String id) {
            // Replaces the first value only, so the tag must already hold one; this never adds a
            // value to an empty tag.
            getSdl().getValues().set(0, SDLValue.of(id));
        }

        // -[ construction ]---------------------------------------------------

        protected Id(SDLTag tag) {
            super(tag);
        }
    }

    // -[ image ]-------------------------------------------------------------

    public static class ImageComponent extends ComponentWithLimitedClickActions {
        public static final String TAG_NAME = "image";

        // -[ constructors ]---------------------------------------------------

        public ImageComponent(ComponentPosition position, String url) {
            this(Origin.empty(), position, url);
        }

        public ImageComponent(Origin origin, ComponentPosition position, String url) {
            super(origin, position);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName("image");
            // url is written as a string attribute so the new tag passes the url checks in
            // tryValidate.
            gen.addAttribute("url", SDLValue.of(url));
        }

        // -[ basic operations ]-----------------------------------------------

        public static ImageComponent attach(SDLTag tag) {
            if (tag.getName().equals("image")) {
                return new ImageComponent(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'image'");
        }

        public ImageComponent clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("image")) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Base-class checks run first and their result is kept; the checks below can only turn
            // it false.
            boolean tryValidate = super.tryValidate(logger);

            // An image takes no plain values; the URL comes only from the url attribute.
            if (getSdl().getName().equals("image") && getSdl().getValues().size() > 0) {
                tryValidate = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue attributeValue = getSdl().getAttributeValue("url");
            // url is required and must be a string; a missing url fails validation.
            if (attributeValue != null) {
                if (attributeValue.getType() != SDLValueType.SDL_STRING) {
                    tryValidate = false;
                    logger.error(attributeValue.getOrigin(), "Invalid type for 'url' attribute, expected string but got " + attributeValue.getType());
                }
            } else {
                tryValidate = false;
                logger.error(getOrigin(), "Missing 'url' attribute for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("image")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // url is skipped because it is checked above; any other attribute only warns.
                    if (attribute.getName().equals("url")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("image")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // These are the child tags the base class handles; any other child only warns.
                    if (name.equals("position") || name.equals("style") || name.equals("hide") || name.equals("hide-for-variants") || name.equals("show") || name.equals("show-for-variants") || name.equals("click-actions")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return tryValidate;
        }

        // -[ attributes ]-----------------------------------------------------

        // -[ url attribute ]--------------------------------------------------
        public String getImageUrl(ParameterContext context) {
            SDLValue attributeValue = getSdl().getAttributeValue("url");
            // Requires the url attribute, as tryValidate does; without it attributeValue is null
            // and this line throws NullPointerException. With a context, the text goes through
            // context.apply with the attribute's origin.
            return context != null ? context.apply(attributeValue.getOrigin(), attributeValue.getStringValue()) : attributeValue.getStringValue();
        }

        public String getImageUrl() {
            return getImageUrl(null);
        }

        public void setImageUrl(String url) {
            // Stores the URL as a string value, the type tryValidate expects for url.
            getSdl().setAttribute(new SDLAttribute("url", SDLValue.of(url)));
        }

        // -[ construction ]---------------------------------------------------

        protected ImageComponent(SDLTag tag) {
            super(tag);
        }
    }

    // -[ include-totals ]-------------------------------------------------------

    public static class IncludeTotalsFlag extends Flag {
        public static final String TAG_NAME = "include-totals";

        // -[ constructors ]---------------------------------------------------

        public IncludeTotalsFlag() {
            this(Origin.empty());
        }

        public IncludeTotalsFlag(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName("include-totals");
        }

        // -[ basic operations ]-----------------------------------------------

        public static IncludeTotalsFlag attach(SDLTag tag) {
            if (tag.getName().equals("include-totals")) {
                return new IncludeTotalsFlag(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'include-totals'");
        }

        public IncludeTotalsFlag clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("include-totals")) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Base Flag checks run first; the checks below can only turn the result false.
            boolean tryValidate = super.tryValidate(logger);

            // A flag tag takes no values; any value is an error.
            if (getSdl().getName().equals("include-totals") && getSdl().getValues().size() > 0) {
                tryValidate = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("include-totals")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // if is accepted without a warning; any other attribute only warns.
                    if (attribute.getName().equals("if")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("include-totals")) {
                // A flag takes no children; each child only draws a warning.
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return tryValidate;
        }

        // -[ construction ]---------------------------------------------------

        protected IncludeTotalsFlag(SDLTag tag) {
            super(tag);
        }
    }

    // -[ inclusive ]----------------------------------------------------------

    public static class Inclusive extends Flag {
        public static final String TAG_NAME = "inclusive";

        // -[ constructors ]---------------------------------------------------

        public Inclusive() {
            this(Origin.empty());
        }

        public Inclusive(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName("inclusive");
        }

        // -[ basic operations ]-----------------------------------------------

        public static Inclusive attach(SDLTag tag) {
            if (tag.getName().equals("inclusive")) {
                return new Inclusive(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'inclusive'");
        }

        public Inclusive clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("inclusive")) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Base Flag checks run first; the checks below can only turn the result false.
            boolean tryValidate = super.tryValidate(logger);

            // A flag tag takes no values; any value is an error.
            if (getSdl().getName().equals("inclusive") && getSdl().getValues().size() > 0) {
                tryValidate = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("inclusive")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // if is accepted without a warning; any other attribute only warns.
                    if (attribute.getName().equals("if")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("inclusive")) {
                // A flag takes no children; each child only draws a warning.
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return tryValidate;
        }

        // -[ construction ]---------------------------------------------------

        protected Inclusive(SDLTag tag) {
            super(tag);
        }
    }

    // -[ indicator ]----------------------------------------------------------

    public static class IndicatorComponent extends SizedComponentWithClickActions {
        public static final String TAG_NAME = "indicator";

        // -[ constructors ]---------------------------------------------------

        public IndicatorComponent(ComponentPosition position, Size size, String type, Value value) {
            this(Origin.empty(), position, size, type, value);
        }

        public IndicatorComponent(Origin origin, ComponentPosition position, Size size, String type, Value value) {
            super(origin, position, size);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName("indicator");
            // type is stored as a string attribute, the type tryValidate requires.
            gen.addAttribute("type", SDLValue.of(type));
            // The value's tag becomes a child here, so a freshly constructed indicator already has
            // the required value child and getValue succeeds on it.
            gen.addChild(value.getSdl());
        }

        // -[ basic operations ]-----------------------------------------------

        public static IndicatorComponent attach(SDLTag tag) {
            if (tag.getName().equals("indicator")) {
                return new IndicatorComponent(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'indicator'");
        }

        public IndicatorComponent clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("indicator")) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Base-class checks run first and their result is kept; each check below can only turn
            // it false.
            boolean tryValidate = super.tryValidate(logger);

            // An indicator takes no plain values; its data comes from attributes and child tags.
            if (getSdl().getName().equals("indicator") && getSdl().getValues().size() > 0) {
                tryValidate = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue attributeValue = getSdl().getAttributeValue("type");
            // type is required and must be a string; a missing type fails validation.
            if (attributeValue != null) {
                if (attributeValue.getType() != SDLValueType.SDL_STRING) {
                    tryValidate = false;
                    logger.error(attributeValue.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + attributeValue.getType());
                }
            } else {
                tryValidate = false;
                logger.error(getOrigin(), "Missing 'type' attribute for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("indicator")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // type is skipped because it is checked above; any other attribute only warns.
                    if (attribute.getName().equals("type")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            {
                // The braces give each block its own seen flag, so duplicates are tracked per tag
                // kind.
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Value.matchTagName(tag.getName())) {
                        // The child's tryValidate is called before the && so it always runs. With
                        // the operands swapped, once tryValidate is false, every later child would
                        // skip validation and its log messages.
                        tryValidate = Value.attach(tag).tryValidate(logger) && tryValidate;
                        // A repeated tag is still validated above but only draws a warning, so a
                        // duplicate alone never makes the result false.
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
                // Value is the only required child; the other kinds checked below raise no error
                // when absent.
                if (!seen) {
                    tryValidate = false;
                    logger.error(getOrigin(), "Missing 'value' tag in '" + getSdl().getName() + "'");
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (IndicatorShape.matchTagName(tag.getName())) {
                        tryValidate = IndicatorShape.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'shape' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            // Thresholds may repeat, so there is no seen flag and no duplicate warning; every
            // matching child is validated.
            for (SDLTag tag : getSdl().getChildren()) {
                if (ExtendedThresholdWithId.matchTagName(tag.getName())) {
                    tryValidate = ExtendedThresholdWithId.attach(tag).tryValidate(logger) && tryValidate;
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ColorsStringList.matchTagName(tag.getName())) {
                        tryValidate = ColorsStringList.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'colors' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ComponentFilter.matchTagName(tag.getName())) {
                        tryValidate = ComponentFilter.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'filter' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ScaleMin.matchTagName(tag.getName())) {
                        tryValidate = ScaleMin.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'scale-min' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ScaleMax.matchTagName(tag.getName())) {
                        tryValidate = ScaleMax.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'scale-max' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (IndicatorJustification.matchTagName(tag.getName())) {
                        tryValidate = IndicatorJustification.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'justification' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (IndicatorVerticalAlign.matchTagName(tag.getName())) {
                        tryValidate = IndicatorVerticalAlign.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'vertical-align' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (OverflowBehavior.matchTagName(tag.getName())) {
                        tryValidate = OverflowBehavior.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'wrap-text' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Style.matchTagName(tag.getName())) {
                        tryValidate = Style.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'style' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ColorBackground.matchTagName(tag.getName())) {
                        tryValidate = ColorBackground.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'color-background' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ColorValue.matchTagName(tag.getName())) {
                        tryValidate = ColorValue.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'color-value' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Title.matchTagName(tag.getName())) {
                        tryValidate = Title.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Subtitle.matchTagName(tag.getName())) {
                        tryValidate = Subtitle.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'subtitle' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (HideAxes.matchTagName(tag.getName())) {
                        tryValidate = HideAxes.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'hide-axes' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ValueFont.matchTagName(tag.getName())) {
                        tryValidate = ValueFont.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'value-font' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ScaleOptions.matchTagName(tag.getName())) {
                        tryValidate = ScaleOptions.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'scale-options' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (AlertOptions.matchTagName(tag.getName())) {
                        tryValidate = AlertOptions.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'alert-options' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (GaugeOptions.matchTagName(tag.getName())) {
                        tryValidate = GaugeOptions.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'gauge-options' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            {
                boolean seen = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (BarOptions.matchTagName(tag.getName())) {
                        tryValidate = BarOptions.attach(tag).tryValidate(logger) && tryValidate;
                        if (seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'bar-options' tag");
                        } else {
                            seen = true;
                        }
                    }
                }
            }
            if (getSdl().getName().equals("indicator")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // This allow-list must name every child tag accepted by the blocks above and
                    // by the base class. Otherwise a valid child also draws an "Unexpected tag"
                    // warning. These warnings never change the result.
                    if (name.equals("position") || name.equals("style") || name.equals("hide") || name.equals("hide-for-variants") || name.equals("show") || name.equals("show-for-variants") || name.equals("click-actions") || name.equals("size") || name.equals("value") || name.equals("first-value") || name.equals("second-value") || name.equals("shape") || name.equals("threshold-value") || name.equals("threshold") || name.equals("colors") || name.equals("filter") || name.equals("scale-min") || name.equals("scale-max") || name.equals("justification") || name.equals("vertical-align") || name.equals("wrap-text") || name.equals("style") || name.equals("color-background") || name.equals("color-value") || name.equals("title") || name.equals("subtitle") || name.equals("hide-axes") || name.equals("value-font") || name.equals("scale-options") || name.equals("alert-options") || name.equals("gauge-options") || name.equals("bar-options")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return tryValidate;
        }

        // -[ attributes ]-----------------------------------------------------

        // -[ type attribute ]-------------------------------------------------
        public String getIndicatorType(ParameterContext context) {
            SDLValue attributeValue = getSdl().getAttributeValue("type");
            // Requires the type attribute, as tryValidate does; without it attributeValue is null
            // and this line throws NullPointerException. With a context, the text goes through
            // context.apply with the attribute's origin.
            return context != null ? context.apply(attributeValue.getOrigin(), attributeValue.getStringValue()) : attributeValue.getStringValue();
        }

        public String getIndicatorType() {
            return getIndicatorType(null);
        }

        public void setIndicatorType(String type) {
            // Stores the type as a string value, matching the check in tryValidate.
            getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(type)));
        }

        // -[ tags ]-----------------------------------------------------------

        // -[ value tag ]------------------------------------------------------
        public Value getValue() {
            {
                // Returns the first matching child. Later duplicates, which tryValidate only warns
                // about, are ignored here.
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Value.matchTagName(tag.getName())) {
                        {
                            return Value.attach(tag);
                        }
                    }
                }
            }
            // Reached only when no child matches Value. tryValidate reports that case as an error,
            // so this signals a broken invariant rather than bad input; validate before calling.
            throw new SpectreInternalError("Invalid tag state");
        }

    }

}
