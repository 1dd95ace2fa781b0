package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

    /**
     * Typed view over a 'sort-by' tag. It has one string value naming the column and optional 'if'
     * and 'direction' attributes. Children are at most one each of aux-measure, time-series and
     * date-rollup-variation; extra ones only warn.
     */
    public static class SortByColumnValue extends SortByColumn {
        public static final String TAG_NAME = "sort-by";
        
        public SortByColumnValue(String valueVar_column) {
            this(Origin.empty(), valueVar_column);
        }
        
        /**
         * super(origin) builds the base tag. The name is then set to 'sort-by', and the column
         * becomes the single value that tryValidate expects.
         */
        public SortByColumnValue(Origin origin, String valueVar_column) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName("sort-by");
            gen.addValue(SDLValue.of(valueVar_column));
        }
        
        /**
         * Throws SDLError for any other tag name, so instances from attach always carry 'sort-by'.
         */
        public static SortByColumnValue attach(SDLTag tag) {
            if (tag.getName().equals("sort-by")) 
                return new SortByColumnValue(tag);
            else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'sort-by'");
        }
        
        /**
         * Builds a new SDLTag from this one and re-attaches it, so the copy goes through the same
         * name check.
         */
        public SortByColumnValue clone() {
            return SortByColumnValue.attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Exact, case-sensitive comparison.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("sort-by")) return true;
            else return false;
        }
        
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = super.tryValidate(logger);

            // The first value is the column name and must be a string. Having no value at all is
            // an error, not a warning.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    isValid = false;
                    logger.error(value.getOrigin(), "Invalid type for '"
                            + "value-var-column' value, expected string but got " + value.getType());
                }
            } else {
                isValid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // The name test holds for instances from the constructors or attach, which both give
            // 'sort-by'. Together with the check above, this means exactly one value.
            if (getSdl().getName().equals("sort-by") && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }            
            if (getSdl().getName().equals("sort-by")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    // 'if' and 'direction' are the only attributes accepted without comment. Any
                    // other attribute draws a warning but leaves isValid unchanged.
                    if (a.getName().equals("if") || a.getName().equals("direction")) continue;
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }            

            int auxMeasureSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(t.getName())) {
                    // The child's tryValidate is evaluated first so it always runs and logs its
                    // own problems; writing isValid && ... would skip it once isValid is already
                    // false.
                    isValid = AuxMeasure.attach(t).tryValidate(logger) && isValid;
                    // A second aux-measure tag only warns and leaves isValid as it is; getAuxMeas
                    // below returns the first one.
                    if (auxMeasureSeen == 0) auxMeasureSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'aux-measure' tag");
                }
            }
            
            
            int timeSeriesSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(t.getName())) {
                    isValid = TimeSeries.attach(t).tryValidate(logger) && isValid;
                    if (timeSeriesSeen == 0) timeSeriesSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'time-series' tag");
                }
            }
            
            int dateRollupVariationSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (DateRollupVariation.matchTagName(t.getName())) {
                    isValid = DateRollupVariation.attach(t).tryValidate(logger) && isValid;
                    if (dateRollupVariationSeen == 0) dateRollupVariationSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'date-rollup-variation' tag");
                }
            }
            
            
            // warn on unknown tags
            if (getSdl().getName().equals("sort-by")) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    // These names must agree with the matchTagName checks above. A name allowed
                    // here that none of those checks accepts passes with no warning and no
                    // validation.
                    if (name.equals("aux-measure") || name.equals("absolute-time-series") || name.equals("relative-time-series")
                            || name.equals("to-date-time-series") || name.equals("time-series") || name.equals("comparison-time-series")
                            || name.equals("date-rollup-variation")) continue;
                    else logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return isValid;
        }
        
        /**
         * Reads the first value with no bounds check, so a value must be present, which
         * tryValidate requires. With a ParameterContext, the raw string goes through pctx.apply
         * along with the value's origin. With null, it is returned unchanged.
         */
        public String getValueVarColumn(ParameterContext pctx) {
            if (pctx != null) {
                return pctx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue());
            } else
                return this.getSdl().getValues().get(0).getStringValue();
        }
        public String getValueVarColumn() {
            return getValueVarColumn(null);
        }
        /**
         * Overwrites the first value in place. The list must already hold one, which the public
         * constructors add.
         */
        public void setValueVarColumn(String val) {
            getSdl().getValues().set(0, SDLValue.of(val));
        }
        
        public AuxMeasure getAuxMeas() {
            for (SDLTag t : getSdl().getChildren()) {
                if (AuxMeasure.matchTagName(t.getName())) return AuxMeasure.attach(t);
            }
            return null;
        }
        /**
         * Replaces every aux-measure child with obj, at the position of the first one; passing
         * null only removes them.
         */
        public void setAuxMeas(AuxMeasure obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Walks backward so removing a child never shifts the positions still to be
                // visited. index ends at the earliest matching child, so the replacement takes the
                // old slot; with no match it stays at the end and obj is appended. Example:
                // children [a, aux, b, aux] lose positions 3 then 1, index becomes 1, and the
                // result is [a, obj, b].
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (AuxMeasure.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        
        public TimeSeries getTimeSeries() {
            for (SDLTag t : getSdl().getChildren()) {
                if (TimeSeries.matchTagName(t.getName())) {
                    return TimeSeries.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setAuxMeas, for time-series children; null removes them
         * all.
         */
        public void setTimeSeries(TimeSeries obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (TimeSeries.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        public DateRollupVariation getDateRollupVariation() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DateRollupVariation.matchTagName(t.getName())) {
                    return DateRollupVariation.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as setAuxMeas, for date-rollup-variation children; null
         * removes them all.
         */
        public void setDateRollupVariation(DateRollupVariation obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (DateRollupVariation.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        protected SortByColumnValue(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Typed view over a 'source' tag. It takes at most one value and no attributes, and its
     * children are limited to hide and show tags.
     */
    public static class Source extends ChartOtherDimension {
        public static final String TAG_NAME = "source";
        
        public Source(String sourceName) {
            this(Origin.empty(), sourceName);
        }
        
        public Source(Origin origin, String sourceName) {
            // The base constructor receives sourceName, and the tag name is then overwritten with
            // 'source'.
            super(origin, sourceName);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName("source");
        }
        
        public static Source attach(SDLTag tag) {
            if (tag.getName().equals("source")) 
                return new Source(tag);
            else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'source'");
        }
        
        public Source clone() {
            return Source.attach(new SDLTag(this.getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("source")) return true;
            else return false;
        }
        
        public boolean tryValidate(TagLogger logger) {
            boolean isValid = super.tryValidate(logger);

            // Only more than one value is rejected here. Zero values are not checked in this
            // method.
            if (getSdl().getName().equals("source") && getSdl().getValues().size() > 1) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }            
            if (getSdl().getName().equals("source")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    // Source allows no attributes. Each one draws a warning without failing
                    // validation.
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }            
            
            // warn on unknown tags
            if (getSdl().getName().equals("source")) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    // Children here are only checked by name; hide and show tags are not validated
                    // in this method.
                    if (name.equals("hide") || name.equals("hide-for-variants") || name.equals("show") || name.equals("show-for-variants")) continue;
                    else logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return isValid;
        }
        
        protected Source(SDLTag sdl) {
            super(sdl);
        }
        
    }
    /**
     * Typed view over a 'stamp-template' tag. Size and components are required, and every other
     * section is optional and expected at most once.
     */
    public static class Stamp extends TagBase {
        public static final String TAG_NAME = "stamp-template";
        public Stamp(Size size) {
            this(Origin.empty(), size);
        }
        /**
         * Adds the size first and then an empty ComponentsList, so a newly built stamp already
         * holds both required children and neither getSize nor getComponents throws.
         */
        public Stamp(Origin origin, Size size) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName("stamp-template");
            
            gen.addChild(size.getSdl());
            gen.addChild(new ComponentsList(Origin.empty()).getSdl());
        }
        protected Stamp(SDLTag sdl) {
            super(sdl);
        }
        
        public static Stamp attach(SDLTag tag) {
            if (tag.getName().equals("stamp-template")) 
                return new Stamp(tag);
            else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'stamp-template'");
        }
        
        public Stamp clone() {
            return Stamp.attach(new SDLTag(this.getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("stamp-template")) return true;
            else return false;
        }
        
        public boolean tryValidate(TagLogger logger) {
            // Starts from true and does not call super.tryValidate, unlike the other classes here.
            boolean isValid = true;

            // stamp-template takes no values, so any value is an error.
            if (getSdl().getName().equals("stamp-template") && getSdl().getValues().size() > 0) {
                isValid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }            
            if (getSdl().getName().equals("stamp-template")) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }            

            int stampNameSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (StampName.matchTagName(t.getName())) {
                    isValid = StampName.attach(t).tryValidate(logger) && isValid;
                    if (stampNameSeen == 0) stampNameSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'name' tag");
                }
            }
            
            int stampCategorySeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (StampCategory.matchTagName(t.getName())) {
                    isValid = StampCategory.attach(t).tryValidate(logger) && isValid;
                    if (stampCategorySeen == 0) stampCategorySeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'category' tag");
                }
            }
            
            int selfServiceFlagSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (SelfServiceFlag.matchTagName(t.getName())) {
                    isValid = SelfServiceFlag.attach(t).tryValidate(logger) && isValid;
                    if (selfServiceFlagSeen == 0) selfServiceFlagSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'for-self-service' tag");
                }
            }
            
            int hideInfoButtonFlagSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (HideInfoButtonFlag.matchTagName(t.getName())) {
                    isValid = HideInfoButtonFlag.attach(t).tryValidate(logger) && isValid;
                    if (hideInfoButtonFlagSeen == 0) hideInfoButtonFlagSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'hide-info-button' tag");
                }
            }
            
            int sizeSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (Size.matchTagName(t.getName())) {
                    isValid = Size.attach(t).tryValidate(logger) && isValid;
                    if (sizeSeen == 0) sizeSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'size' tag");
                }
            }
            // A missing size is an error, while a repeated section of any kind only warns.
            if (sizeSeen == 0) {
                isValid = false;
                logger.error(getOrigin(), "Missing 'size' tag in '" + getSdl().getName() + "'");
            }
            
            int stampOptionsSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (StampOptions.matchTagName(t.getName())) {
                    isValid = StampOptions.attach(t).tryValidate(logger) && isValid;
                    if (stampOptionsSeen == 0) stampOptionsSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'options' tag");
                }
            }
            
            int globalConstantsSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (GlobalVariables.matchTagName(t.getName())) {
                    isValid = GlobalVariables.attach(t).tryValidate(logger) && isValid;
                    if (globalConstantsSeen == 0) globalConstantsSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'constants' tag");
                }
            }
            
            int stampVariantsListSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (StampVariantsList.matchTagName(t.getName())) {
                    isValid = StampVariantsList.attach(t).tryValidate(logger) && isValid;
                    if (stampVariantsListSeen == 0) stampVariantsListSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'variants' tag");
                }
            }
            
            int styleSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (Style.matchTagName(t.getName())) {
                    isValid = Style.attach(t).tryValidate(logger) && isValid;
                    if (styleSeen == 0) styleSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'style' tag");
                }
            }
            
            int componentsListSeen = 0;
            for (SDLTag t : getSdl().getChildren()) {
                if (ComponentsList.matchTagName(t.getName())) {
                    isValid = ComponentsList.attach(t).tryValidate(logger) && isValid;
                    if (componentsListSeen == 0) componentsListSeen = 1;
                    else logger.warning(t.getOrigin(), "Duplicate 'components' tag");
                }
            }
            // A missing components tag is an error, like a missing size.
            if (componentsListSeen == 0) {
                isValid = false;
                logger.error(getOrigin(), "Missing 'components' tag in '" + getSdl().getName() + "'");
            }
            
            // warn on unknown tags
            if (getSdl().getName().equals("stamp-template")) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    // Must agree with the section checks above. A name allowed here that no
                    // matchTagName above accepts passes with no validation.
                    if (name.equals("name") || name.equals("category") || name.equals("for-self-service")
                            || name.equals("hide-info-button") || name.equals("size") || name.equals("options")
                            || name.equals("constants") || name.equals("variants") || name.equals("style")
                            || name.equals("components")) continue;
                    else logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return isValid;
        }
        
        /**
         * Returns the first name child, or null when there is none; any duplicates are ignored.
         */
        public StampName getName() {
            for (SDLTag t : getSdl().getChildren()) {
                if (StampName.matchTagName(t.getName())) {
                    return StampName.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule as the other setters; null removes every name child.
         */
        public void setName(StampName obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (StampName.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        public StampCategory getCategory() {
            for (SDLTag t : getSdl().getChildren()) {
                if (StampCategory.matchTagName(t.getName())) {
                    return StampCategory.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule; null removes every category child.
         */
        public void setCategory(StampCategory obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (StampCategory.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        public SelfServiceFlag getSelfService() {
            for (SDLTag t : getSdl().getChildren()) {
                if (SelfServiceFlag.matchTagName(t.getName())) {
                    return SelfServiceFlag.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule; null removes every for-self-service child.
         */
        public void setSelfService(SelfServiceFlag obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (SelfServiceFlag.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        public HideInfoButtonFlag getHideInfoButton() {
            for (SDLTag t : getSdl().getChildren()) {
                if (HideInfoButtonFlag.matchTagName(t.getName())) {
                    return HideInfoButtonFlag.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule; null removes every hide-info-button child.
         */
        public void setHideInfoButton(HideInfoButtonFlag obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (HideInfoButtonFlag.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        /**
         * Throws rather than returning null. The public constructor always adds a size child and
         * tryValidate reports its absence as an error, so a missing size here is treated as an
         * internal fault.
         */
        public Size getSize() {
            for (SDLTag t : getSdl().getChildren()) {
                if (Size.matchTagName(t.getName())) {
                    return Size.attach(t);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * obj must not be null. There is no removal-only case, because a stamp must keep a size
         * tag and getSize throws without one.
         */
        public void setSize(Size obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (Size.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, obj.getSdl());
        }
        
        public StampOptions getOptions() {
            for (SDLTag t : getSdl().getChildren()) {
                if (StampOptions.matchTagName(t.getName())) {
                    return StampOptions.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule; null removes every options child.
         */
        public void setOptions(StampOptions obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (StampOptions.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        public GlobalVariables getVariables() {
            for (SDLTag t : getSdl().getChildren()) {
                if (GlobalVariables.matchTagName(t.getName())) {
                    return GlobalVariables.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule; null removes every constants child.
         */
        public void setVariables(GlobalVariables obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (GlobalVariables.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        public StampVariantsList getVariants() {
            for (SDLTag t : getSdl().getChildren()) {
                if (StampVariantsList.matchTagName(t.getName())) {
                    return StampVariantsList.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule; null removes every variants child.
         */
        public void setVariants(StampVariantsList obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (StampVariantsList.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        public Style getStyle() {
            for (SDLTag t : getSdl().getChildren()) {
                if (Style.matchTagName(t.getName())) {
                    return Style.attach(t);
                }
            }
            return null;
        }
        /**
         * Same replace-in-place rule; null removes every style child.
         */
        public void setStyle(Style obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (Style.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (obj != null) {
                getSdl().getChildren().add(index, obj.getSdl());
            }        
        }
        
        /**
         * Throws for the same reason as getSize: the public constructor always adds a
         * ComponentsList, and tryValidate reports a missing one as an error.
         */
        public ComponentsList getComponents() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ComponentsList.matchTagName(t.getName())) {
                    return ComponentsList.attach(t);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * obj must not be null. As with setSize, there is no removal-only case, because
         * getComponents throws when no components tag is present.
         */
        public void setComponents(ComponentsList obj) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    SDLTag t = getSdl().getChildren().get(i);
                    if (ComponentsList.matchTagName(t.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, obj.getSdl());
        }
    }    
}
