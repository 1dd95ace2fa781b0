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

public class DiveGrammar {

    /**
     * Typed view of a "column" tag. Value 0 is the name, attributes hold optional settings, and
     * children are properties, custom properties and one generator. All reads and writes go
     * straight to the underlying SDLTag.
     */
    public static class DatagenColumn extends TagBase {

        protected DatagenColumn(SDLTag sdlData) {
            super(sdlData);
        }

        public static final String TAG_NAME = "column";

        public DatagenColumn(String name, DatagenGenerator generator) {
            this(Origin.empty(), name, generator);
        }

        /**
         * Builds the tag with name "column", the column name as value 0 and the generator as its
         * child, which is the shape tryValidate expects.
         */
        public DatagenColumn(Origin origin, String name, DatagenGenerator generator) {
            super(origin);
            SDLGen initializer = new SDLGen(this.getSdl());
            initializer.setName(TAG_NAME);
            initializer.addValue(SDLValue.of(name));
            initializer.addChild(generator.getSdl());
        }

        /**
         * Only a tag named "column" is accepted. Anything else throws SDLError carrying the tag's
         * origin.
         */
        static public DatagenColumn attach(SDLTag data) {
            if(data.getName().equals(TAG_NAME)) {
                return new DatagenColumn(data);
            }
            throw new SDLError(data.getOrigin(), "Invalid tag '" + data.getName() + "', expected 'column'");
        }

        /**
         * Goes through attach, so the new wrapper is checked for the "column" name like any
         * attached tag.
         */
        public DatagenColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * A switch on a null String throws NullPointerException, so name must not be null.
         */
        static public boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Value 0 is the column name and must be a string. getName, getRawName and setName all
            // read or write position 0 and rely on it being there.
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(),"Not enough values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("column")) {
                if(getSdl().getValues().size() > 1) {
                    valid = false;
                    logger.error(getOrigin(),"Too many values for '" + getSdl().getName() + "'");
                }
            }
            SDLValue labelValue = getSdl().getAttributeValue("label");
            if(labelValue != null && labelValue.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(labelValue.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + labelValue.getType());
            }
            SDLValue formatValue = getSdl().getAttributeValue("format");
            if(formatValue != null && formatValue.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(formatValue.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + formatValue.getType());
            }
            SDLValue requiredDimensionValue = getSdl().getAttributeValue("required-dimension");
            if(requiredDimensionValue != null && requiredDimensionValue.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(requiredDimensionValue.getOrigin(), "Invalid type for 'required-dimension' attribute, expected string but got " + requiredDimensionValue.getType());
            }
            SDLValue summaryTypeValue = getSdl().getAttributeValue("summary-type");
            if(summaryTypeValue != null && summaryTypeValue.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(summaryTypeValue.getOrigin(), "Invalid type for 'summary-type' attribute, expected string but got " + summaryTypeValue.getType());
            }
            SDLValue suggestedDimensionValue = getSdl().getAttributeValue("suggested-dimension");
            if(suggestedDimensionValue != null && suggestedDimensionValue.getType() != SDLValueType.SDL_BOOLEAN) {
                valid = false;
                logger.error(suggestedDimensionValue.getOrigin(), "Invalid type for 'suggested-dimension' attribute, expected boolean but got " + suggestedDimensionValue.getType());
            }
            SDLValue durationValue = getSdl().getAttributeValue("duration");
            if(durationValue != null && durationValue.getType() != SDLValueType.SDL_BOOLEAN) {
                valid = false;
                logger.error(durationValue.getOrigin(), "Invalid type for 'duration' attribute, expected boolean but got " + durationValue.getType());
            }
            SDLValue timeZoneValue = getSdl().getAttributeValue("time-zone");
            if(timeZoneValue != null && timeZoneValue.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(timeZoneValue.getOrigin(), "Invalid type for 'time-zone' attribute, expected string but got " + timeZoneValue.getType());
            }
            if(getSdl().getName().equals("column")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    switch (attr.getName()) {
                    case "label":
                    case "format":
                    case "required-dimension":
                    case "summary-type":
                    case "suggested-dimension":
                    case "duration":
                    case "time-zone":
                        continue;
                    }
                    // Unknown attributes are reported as warnings only, so they never make the tag
                    // invalid.
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for(SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.Property.matchTagName(tag.getName())) {
                    // Uses &= rather than && so every child's tryValidate runs and logs its
                    // messages even after an earlier failure.
                    valid &= CommonGrammar.Property.attach(tag).tryValidate(logger);
                }
            }
            for(SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(tag.getName())) {
                    valid &= CommonGrammar.CustomProperty.attach(tag).tryValidate(logger);
                }
            }
            // A second or later generator only warns and does not make the tag invalid;
            // getGenerator reads the first one. Having none is an error, since getGenerator throws
            // in that case.
            int count = 0;
            for(SDLTag tag : getSdl().getChildren()) {
                if (DatagenGenerator.matchTagName(tag.getName())) {
                    valid &= DatagenGenerator.attach(tag).tryValidate(logger);
                    count += 1;
                    if(count != 1) {
                        logger.warning(tag.getOrigin(), "Duplicate 'generator' tag");
                    }
                }
            }
            if(count == 0) {
                valid = false;
                logger.error(getOrigin(), "Missing 'generator' tag in '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("column")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch (tag.getName()) {
                    case "property":
                        continue;
                    case "custom-property":
                        continue;
                    case "city":
                        continue;
                    case "date":
                        continue;
                    case "datetime":
                        continue;
                    case "double":
                        continue;
                    case "first-name":
                        continue;
                    case "fixed100":
                        continue;
                    case "integer":
                        continue;
                    case "last-name":
                        continue;
                    case "name":
                        continue;
                    case "sequence":
                        continue;
                    case "state":
                        continue;
                    case "string":
                        continue;
                    case "word":
                        continue;
                    }
                    // Any child not named in the cases above gets a warning only. A newly allowed
                    // child tag needs its own case here to avoid that warning.
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Reads value 0 without checking it exists, so call it only on a tag that has passed
         * tryValidate. With a context, the string and its origin go through context.apply. With
         * null, the stored string comes back unchanged.
         */
        public String getName(ParameterContext context) { return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }

        public String getRawName() { return getName(null); }

        /**
         * Replaces the existing name at position 0 rather than adding one, so the tag must already
         * have a value.
         */
        public void setName(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public String getLabel(ParameterContext context) {
            SDLValue valueData = getSdl().getAttributeValue("label");
            if (valueData == null) {
                return null;
            }
            return context != null ? context.apply(valueData.getOrigin(), valueData.getStringValue()) : valueData.getStringValue();
        }

        public String getRawLabel() { return getLabel(null); }

        /**
         * Null removes the attribute; any other value replaces it with a string attribute. The
         * other string and boolean setters below follow the same rule.
         */
        public void setLabel(String value) {
            if (value == null) {
                getSdl().removeAttribute("label");
            } else {
                getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
            }
        }

        public String getFormat(ParameterContext context) {
            SDLValue valueData = getSdl().getAttributeValue("format");
            if (valueData == null) {
                return null;
            }
            return context != null ? context.apply(valueData.getOrigin(), valueData.getStringValue()) : valueData.getStringValue();
        }

        public String getRawFormat() { return getFormat(null); }

        public void setFormat(String value) {
            if (value == null) {
                getSdl().removeAttribute("format");
            } else {
                getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(value)));
            }
        }

        public String getRequiredDimension(ParameterContext context) {
            SDLValue valueData = getSdl().getAttributeValue("required-dimension");
            if (valueData == null) {
                return null;
            }
            return context != null ? context.apply(valueData.getOrigin(), valueData.getStringValue()) : valueData.getStringValue();
        }

        public String getRawRequiredDimension() { return getRequiredDimension(null); }

        public void setRequiredDimension(String value) {
            if (value == null) {
                getSdl().removeAttribute("required-dimension");
            } else {
                getSdl().setAttribute(new SDLAttribute("required-dimension", SDLValue.of(value)));
            }
        }

        public String getSummaryType(ParameterContext context) {
            SDLValue valueData = getSdl().getAttributeValue("summary-type");
            if (valueData == null) {
                return null;
            }
            return context != null ? context.apply(valueData.getOrigin(), valueData.getStringValue()) : valueData.getStringValue();
        }

        public String getRawSummaryType() { return getSummaryType(null); }

        public void setSummaryType(String value) {
            if (value == null) {
                getSdl().removeAttribute("summary-type");
            } else {
                getSdl().setAttribute(new SDLAttribute("summary-type", SDLValue.of(value)));
            }
        }

        /**
         * Returns null when absent. The value's type is checked only in tryValidate, not here.
         */
        public Boolean getSuggestedDimension() {
            SDLValue valueData = getSdl().getAttributeValue("suggested-dimension");
            if (valueData == null) {
                return null;
            }
            return valueData.getBooleanValue();
        }

        public void setSuggestedDimension(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("suggested-dimension");
            } else {
                getSdl().setAttribute(new SDLAttribute("suggested-dimension", SDLValue.of(value.booleanValue())));
            }
        }

        public Boolean getDuration() {
            SDLValue valueData = getSdl().getAttributeValue("duration");
            if (valueData == null) {
                return null;
            }
            return valueData.getBooleanValue();
        }

        public void setDuration(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("duration");
            } else {
                getSdl().setAttribute(new SDLAttribute("duration", SDLValue.of(value.booleanValue())));
            }
        }

        public String getTimeZone(ParameterContext context) {
            SDLValue valueData = getSdl().getAttributeValue("time-zone");
            if (valueData == null) {
                return null;
            }
            return context != null ? context.apply(valueData.getOrigin(), valueData.getStringValue()) : valueData.getStringValue();
        }

        public String getRawTimeZone() { return getTimeZone(null); }

        public void setTimeZone(String value) {
            if (value == null) {
                getSdl().removeAttribute("time-zone");
            } else {
                getSdl().setAttribute(new SDLAttribute("time-zone", SDLValue.of(value)));
            }
        }

        public List<CommonGrammar.Property> getProperties() {
            List<CommonGrammar.Property> result = new ArrayList<>();
            for(SDLTag tag : getSdl().getChildren()) {
                if(CommonGrammar.Property.matchTagName(tag.getName())) {
                    result.add(CommonGrammar.Property.attach(tag));
                }
            }
            return result;
        }

        /**
         * Removes every property child and puts the new list where the first old property stood,
         * so the block keeps its place among the other children. With children [property,
         * generator, property], both properties go, index ends at 0 and the new list starts at 0,
         * before the generator. With no properties, index stays at the child count and the list is
         * appended.
         */
        public void setProperties(List<CommonGrammar.Property> value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                // Walks backwards so that removing child i does not shift the children still to be
                // visited.
                for (int i = index - 1; i >= 0; i -= 1) {
                    if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for(CommonGrammar.Property tag : value) {
                getSdl().getChildren().add(index++, tag.getSdl());
            }
        }

        /**
         * Index is the position among property children only, so 1 removes the second property
         * even if other tags sit between them. A negative index never reaches 0 and throws after
         * the loop, as does one past the last property.
         */
        public void propertiesRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Finds the child by the same counting as propertiesRemove and replaces it in place, so
         * the order of the children is kept.
         */
        public void propertiesSet(int index, CommonGrammar.Property value) {
            for(int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts property children only, not all children. An index equal to the property
         * count inserts right after the last property. With no properties at all, index 0 appends
         * at the end of the children. A larger or negative index throws.
         */
        public void propertiesInsert(int index, CommonGrammar.Property value) {
            int last = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        last = i;
                        index -= 1;
                    }
                }
            }
            if(index == 0) {
                getSdl().getChildren().add(last + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Inserts right after the last existing property so properties stay grouped. With no
         * property, the new one goes at the end.
         */
        public void propertiesAppend(CommonGrammar.Property value) {
            int index = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    index = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(index + 1, value.getSdl());
        }

        public void propertiesAppend(String name, SDLValue value) {
            propertiesAppend(new CommonGrammar.Property(name, value));
        }

        public List<CommonGrammar.CustomProperty> getCustomProperties() {
            List<CommonGrammar.CustomProperty> result = new ArrayList<>();
            for(SDLTag tag : getSdl().getChildren()) {
                if(CommonGrammar.CustomProperty.matchTagName(tag.getName())) {
                    result.add(CommonGrammar.CustomProperty.attach(tag));
                }
            }
            return result;
        }

        /**
         * Same rules as setProperties, applied to custom-property children only.
         */
        public void setCustomProperties(List<CommonGrammar.CustomProperty> value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                for (int i = index - 1; i >= 0; i -= 1) {
                    if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for(CommonGrammar.CustomProperty tag : value) {
                getSdl().getChildren().add(index++, tag.getSdl());
            }
        }

        /**
         * Same counting as propertiesRemove, over custom-property children only.
         */
        public void customPropertiesRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void customPropertiesSet(int index, CommonGrammar.CustomProperty value) {
            for(int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        index -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as propertiesInsert, over custom-property children only.
         */
        public void customPropertiesInsert(int index, CommonGrammar.CustomProperty value) {
            int last = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        last = i;
                        index -= 1;
                    }
                }
            }
            if(index == 0) {
                getSdl().getChildren().add(last + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Same rules as propertiesAppend: the new custom property goes right after the last one,
         * or at the end.
         */
        public void customPropertiesAppend(CommonGrammar.CustomProperty value) {
            int index = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); i += 1) {
                if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    index = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(index + 1, value.getSdl());
        }

        public void customPropertiesAppend(String name, SDLValue value) {
            customPropertiesAppend(new CommonGrammar.CustomProperty(name, value));
        }

        /**
         * Returns the first generator child. A tag with none throws SpectreInternalError, which
         * tryValidate reports beforehand as a missing generator.
         */
        public DatagenGenerator getGenerator() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(DatagenGenerator.matchTagName(tag.getName())) {
                    return DatagenGenerator.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes every generator, duplicates included, and puts the new one where the first
         * stood, or at the end if there was none. Afterwards the tag holds exactly one generator.
         */
        public void setGenerator(DatagenGenerator value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                for (int i = index - 1; i >= 0; i -= 1) {
                    if (DatagenGenerator.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }

    }

}
