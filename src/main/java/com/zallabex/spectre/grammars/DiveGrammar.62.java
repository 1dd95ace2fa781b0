package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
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
     * <p>Window operation for the {@code add} tag: a name value followed by an expression value,
     * with optional label, format, time-zone, duration and always-sum-total attributes and
     * property / custom-property children. {@link #attach(SDLTag)} also accepts {@code replace} tags.</p>
     */
    public static class WindowAdd extends WindowOperation
    {
        public static final String TAG_NAME = "add";
        
        public WindowAdd(String name, Expression expression)
        {
            // Builds the tag with an empty origin, for tags made in code instead of parsed from a
            // source.
            this(Origin.empty(), name, expression);
        }
        
        public WindowAdd(Origin origin, String name, Expression expression)
        {
            super(origin);
            
            // Order matters: the getters and setters read the name at value index 0 and the
            // expression at index 1.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("add");
            gen.addValue(SDLValue.of(name));
            gen.addValue(new SDLValue(expression));
        }
        
        public static WindowAdd attach(SDLTag tag)
        {
            // A replace tag is dispatched to WindowReplace.attach. Its result must be assignable
            // to WindowAdd, since this method returns that type.
            if (tag.getName().equals("add")) {
                return new WindowAdd(tag);
            } else if (WindowReplace.matchTagName(tag.getName())) {
                return WindowReplace.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'add', 'replace'");
            }
        }

		@Override
		public WindowAdd clone() {
			// Goes back through attach, so a clone of a replace tag is built by
			// WindowReplace.attach.
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Must accept the same names as attach, or a tag could match here and then fail to attach.
		 */
		public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("add")) {
				return true;
			}
            if (tagName.equals("replace")) {
                return true;
            }
            return false;
        }
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// Checks run in order and accumulate into success, so every problem is logged in one
			// pass instead of stopping at the first.
			boolean success = super.tryValidate(logger);
			{
				if (getSdl().getValues().size() > 0) {
					SDLValue value = getSdl().getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						success = false;
						logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
					}
				} else {
					success = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			{
				if (getSdl().getValues().size() > 1) {
					SDLValue value = getSdl().getValues().get(1);
					if (value.getType() != SDLValueType.SDL_EXPRESSION) {
						success = false;
						logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
					}
				} else {
					success = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			// The value-count limit applies only to add. A replace tag goes through this same
			// check and may carry more than two values.
			if (getSdl().getName().equals("add") && getSdl().getValues().size() > 2) {
				success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
			{
                SDLValue value = getSdl().getAttributeValue("label");
                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(value.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + value.getType());
                }
            }
            {
                SDLValue value = getSdl().getAttributeValue("format");
                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(value.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + value.getType());
                }
            }
            {
                SDLValue value = getSdl().getAttributeValue("time-zone");
                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(value.getOrigin(), "Invalid type for 'time-zone' attribute, expected string but got " + value.getType());
                }
            }
            {
                SDLValue value = getSdl().getAttributeValue("duration");
                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
                    success = false;
                    logger.error(value.getOrigin(), "Invalid type for 'duration' attribute, expected boolean but got " + value.getType());
                }
            }
            {
                SDLValue value = getSdl().getAttributeValue("always-sum-total");
                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
                    success = false;
                    logger.error(value.getOrigin(), "Invalid type for 'always-sum-total' attribute, expected boolean but got " + value.getType());
                }
            }
			// The unknown-attribute warnings are limited to add, so replace tags are not checked
			// against this list. Warnings never change the result.
			if (getSdl().getName().equals("add")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("label")) {
						continue;
					}
                    if (attribute.getName().equals("format")) {
                        continue;
                    }
                    if (attribute.getName().equals("time-zone")) {
                        continue;
                    }
                    if (attribute.getName().equals("duration")) {
                        continue;
                    }
                    if (attribute.getName().equals("always-sum-total")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Uses &= without short-circuit, so every property child is validated and logged even
			// after an earlier failure.
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.Property.matchTagName(tag.getName())) {
					success &= CommonGrammar.Property.attach(tag).tryValidate(logger);
				}
			}
            for (SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(tag.getName())) {
                    success &= CommonGrammar.CustomProperty.attach(tag).tryValidate(logger);
                }
            }
			// Only names outside property and custom-property draw a warning here. Validating the
			// children's contents happens in the loops above.
			if (getSdl().getName().equals("add")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("property")) {
						continue;
					}
                    if (name.equals("custom-property")) {
                        continue;
                    }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return success;
		}
        
        protected WindowAdd(SDLTag sdl)
        {
            super(sdl);
        }
        
		/**
		 * Does no checks of its own and assumes value 0 exists, which tryValidate enforces. The
		 * value's origin is passed so parameter errors point at the name.
		 */
		public String getName(ParameterContext parameters)
		{
			if (parameters != null) {
				return parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getRawName()
		{
			return getName(null);
		}
		
		/**
		 * Replaces value 0 in place, so a name value must already exist.
		 */
		public void setName(String name)
		{
			getSdl().getValues().set(0, SDLValue.of(name));
		}
            
		/**
		 * Reads value index 1 without a type check; tryValidate guarantees it is an expression.
		 */
		public Expression getExpression(ParameterContext parameters)
		{
			if (parameters != null) {
				return parameters.apply(getSdl().getValues().get(1).getExpressionValue());
			} else {
				return getSdl().getValues().get(1).getExpressionValue();
			}
		}
		
		public Expression getRawExpression()
		{
			return getExpression(null);
		}
		
		/**
		 * Overwrites value index 1, so a name and an expression value must already be present.
		 */
		public void setExpression(Expression expression)
		{
			getSdl().getValues().set(1, new SDLValue(expression));
		}
                
        /**
         * Returns null when the attribute is absent. Parameters are applied only when a context is
         * given.
         */
        public String getLabel(ParameterContext parameters)
        {
            SDLValue value = getSdl().getAttributeValue("label");
            if (value == null) {
                return null;
            }
            if (parameters != null) {
                return parameters.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }
                
        public String getRawLabel()
        {
            return getLabel(null);
        }
                
        /**
         * A null label removes the attribute rather than storing an empty value.
         */
        public void setLabel(String label)
        {
            if (label == null) {
                getSdl().removeAttribute("label");
            } else {
                getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(label)));
            }
        }
        
        public String getFormat(ParameterContext parameters)
        {
            SDLValue value = getSdl().getAttributeValue("format");
            if (value == null) {
                return null;
            }
            if (parameters != null) {
                return parameters.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }
        
        public String getRawFormat()
        {
            return getFormat(null);
        }
        
        public void setFormat(String format)
        {
            if (format == null) {
                getSdl().removeAttribute("format");
            } else {
                getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
            }
        }
        
        public String getTimeZone(ParameterContext parameters)
        {
            SDLValue value = getSdl().getAttributeValue("time-zone");
            if (value == null) {
                return null;
            }
            if (parameters != null) {
                return parameters.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }
        
        public String getRawTimeZone()
        {
            return getTimeZone(null);
        }
        
        public void setTimeZone(String timeZone)
        {
            if (timeZone == null) {
                getSdl().removeAttribute("time-zone");
            } else {
                getSdl().setAttribute(new SDLAttribute("time-zone", SDLValue.of(timeZone)));
            }
        }
        
        /**
         * Three states: null when absent, otherwise the stored boolean. It reads the boolean
         * without checking the type; tryValidate enforces the type.
         */
        public Boolean getDuration()
        {
            SDLValue value = getSdl().getAttributeValue("duration");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }
                
        /**
         * Null removes the attribute, so absent and false stay distinct.
         */
        public void setDuration(Boolean duration)
        {
            if (duration == null) {
                getSdl().removeAttribute("duration");
            } else {
                getSdl().setAttribute(new SDLAttribute("duration", SDLValue.of(duration.booleanValue())));
            }
        }
        
        /**
         * Null when absent, so callers can tell an unset flag from false.
         */
        public Boolean getAlwaysSumTotal()
        {
            SDLValue value = getSdl().getAttributeValue("always-sum-total");
            if (value == null) {
                return null;
            }
            return value.getBooleanValue();
        }
        
        public void setAlwaysSumTotal(Boolean alwaysSumTotal)
        {
            if (alwaysSumTotal == null) {
                getSdl().removeAttribute("always-sum-total");
            } else {
                getSdl().setAttribute(new SDLAttribute("always-sum-total", SDLValue.of(alwaysSumTotal.booleanValue())));
            }
        }
        
        public List<CommonGrammar.Property> getProperties()
        {
            List<CommonGrammar.Property> rv = new ArrayList<CommonGrammar.Property>();
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.Property.matchTagName(child.getName())) {
                    rv.add(CommonGrammar.Property.attach(child));
                }
            }
            return rv;
        }
        
        public void setProperties(List<CommonGrammar.Property> value)
        {
            // new properties go where the first removed one was, or at the end if there were none
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Walks backwards so removing a child never shifts the indices still to be
                // visited. index ends at the lowest removed position.
                for (int i = index - 1; i >= 0; i--) {
                    if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // An empty list only removes the existing properties. Inserting with index++ keeps the
            // given order as one contiguous block.
            for (CommonGrammar.Property property : value) {
                getSdl().getChildren().add(index++, property.getSdl());
            }
        }
        
        public void propertiesRemove(int offset)
        {
            // The offset counts property children only, not all children. A negative or too-large
            // offset never reaches 0, so the loop falls through to the throw.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    offset--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void propertiesSet(int offset, CommonGrammar.Property value)
        {
            // The offset counts property children only. The replacement keeps the slot of the old
            // child among the other children.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    offset--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Positions are counted among property children only. An offset equal to the property
         * count appends after the last property; a larger or negative offset throws. Example:
         * children [property, x, property] with offset 2 inserts at index 3.
         */
        public void propertiesInsert(int offset, CommonGrammar.Property value)
        {
            // Starts at size - 1 so that with no property children, offset 0 inserts at the very
            // end, at index size.
            int index = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    // Remembers the last property seen so an offset one past the count lands right
                    // after it.
                    index = i;
                    offset--;
                }
            }
            if (offset == 0) {
                getSdl().getChildren().add(index + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        
        public void propertiesAppend(CommonGrammar.Property value)
        {
            // insert after the last existing property, or at the end if there is none
            int index = getSdl().getChildren().size() - 1;
            // Scans from the end, so the first match is the last property. Other children that
            // follow it stay after the new one.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int current = getSdl().getChildren().size() - 1 - i;
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(current).getName())) {
                    index = current;
                    break;
                }
            }
            getSdl().getChildren().add(index + 1, value.getSdl());
        }
        
        public void propertiesAppend(String name, SDLValue value)
        {
            propertiesAppend(new CommonGrammar.Property(name, value));
        }
        
        public List<CommonGrammar.CustomProperty> getCustomProperties()
        {
            List<CommonGrammar.CustomProperty> rv = new ArrayList<CommonGrammar.CustomProperty>();
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(child.getName())) {
                    rv.add(CommonGrammar.CustomProperty.attach(child));
                }
            }
            return rv;
        }
        
        public void setCustomProperties(List<CommonGrammar.CustomProperty> value)
        {
            // new custom properties go where the first removed one was, or at the end if there were none
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Walks backwards so removals don't shift unvisited indices. index ends at the
                // lowest removed custom-property slot.
                for (int i = index - 1; i >= 0; i--) {
                    if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (CommonGrammar.CustomProperty property : value) {
                getSdl().getChildren().add(index++, property.getSdl());
            }
        }
        
        public void customPropertiesRemove(int offset)
        {
            // The offset counts custom-property children only. An out-of-range or negative offset
            // throws.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    offset--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void customPropertiesSet(int offset, CommonGrammar.CustomProperty value)
        {
            // The offset counts custom-property children only. The replacement keeps the old
            // child's position.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    offset--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void customPropertiesInsert(int offset, CommonGrammar.CustomProperty value)
        {
            // Same scheme as propertiesInsert, counting only custom-property children. With none
            // present, offset 0 appends at the end.
            int index = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (offset == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    index = i;
                    offset--;
                }
            }
            if (offset == 0) {
                getSdl().getChildren().add(index + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        
        public void customPropertiesAppend(CommonGrammar.CustomProperty value)
        {
            // insert after the last existing custom property, or at the end if there is none
            int index = getSdl().getChildren().size() - 1;
            // Scans from the end so the first match is the last custom property.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int current = getSdl().getChildren().size() - 1 - i;
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(current).getName())) {
                    index = current;
                    break;
                }
            }
            getSdl().getChildren().add(index + 1, value.getSdl());
        }
        
        public void customPropertiesAppend(String name, SDLValue value)
        {
            customPropertiesAppend(new CommonGrammar.CustomProperty(name, value));
        }
    }
    
    /**
     * <p>Window column for the deprecated {@code calc} tag; validation always warns that it is deprecated.</p>
     */
    public static class WindowCalcDeprecated extends WindowColumn
    {
        public static final String TAG_NAME = "calc";
        
        public WindowCalcDeprecated(String name)
        {
            this(Origin.empty(), name);
        }
        
        public WindowCalcDeprecated(Origin origin, String name)
        {
            super(origin, name);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        public static WindowCalcDeprecated attach(SDLTag tag)
        {
            if (tag.getName().equals("calc")) {
                return new WindowCalcDeprecated(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        @Override
        public WindowCalcDeprecated clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("calc")) {
                return true;
            } else {
                return false;
            }
        }
        
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // The deprecation warning is logged on every validation, whatever the superclass
            // returns, and it never sets success to false.
            boolean success = super.tryValidate(logger);
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            {
                // This list allows totals but not time-zone, unlike add. Only unknown names draw a
                // warning.
                if (getSdl().getName().equals("calc")) {
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        if (attribute.getName().equals("label")) {
                            continue;
                        }
                        if (attribute.getName().equals("format")) {
                            continue;
                        }
                        if (attribute.getName().equals("duration")) {
                            continue;
                        }
                        if (attribute.getName().equals("always-sum-total")) {
                            continue;
                        }
                        if (attribute.getName().equals("totals")) {
                            continue;
                        }
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            {
                if (getSdl().getName().equals("calc")) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        String name = tag.getName();
                        if (name.equals("property")) {
                            continue;
                        }
                        if (name.equals("custom-property")) {
                            continue;
                        }
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return success;
        }
        
        protected WindowCalcDeprecated(SDLTag tag)
        {
            super(tag);
        }
    }
    
    /**
     * Window column for the {@code calc-set} tag: a single name value, no attributes and no children.
     */
    public static class WindowCalcSet extends WindowColumnBase
    {
        public static final String TAG_NAME = "calc-set";
        
        public WindowCalcSet(String name)
        {
            this(Origin.empty(), name);
        }
        
        public WindowCalcSet(Origin origin, String name)
        {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("calc-set");
            gen.addValue(SDLValue.of(name));
        }
        
        public static WindowCalcSet attach(SDLTag tag)
        {
            if (tag.getName().equals("calc-set")) {
                return new WindowCalcSet(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

		@Override
		public WindowCalcSet clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String tagName)
        {
            if (tagName.equals("calc-set")) {
				return true;
			}
            return false;
        }
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// calc-set requires exactly one string value. Zero values gives an error, and more
			// than one gives a second error below.
			boolean success = super.tryValidate(logger);
			{
				if (getSdl().getValues().size() > 0) {
					SDLValue value = getSdl().getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						success = false;
						logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
					}
				} else {
					success = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("calc-set") && getSdl().getValues().size() > 1) {
				success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            {
                // Any attribute on calc-set draws a warning, because no attribute is allowed.
                if (getSdl().getName().equals("calc-set")) {
                    for (SDLAttribute attribute : getSdl().getAttributes()) {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            {
                // Any child tag on calc-set draws a warning, because no child is allowed.
                if (getSdl().getName().equals("calc-set")) {
                    for (SDLTag tag : getSdl().getChildren()) {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
			return success;
		}
        
        protected WindowCalcSet(SDLTag sdl)
        {
            super(sdl);
        }
        
		/**
		 * Assumes value 0 exists and is a string, as tryValidate checks.
		 */
		public String getName(ParameterContext parameters)
		{
			if (parameters != null) {
				return parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getRawName()
		{
			return getName(null);
		}
		
		public void setName(String name)
		{
			getSdl().getValues().set(0, SDLValue.of(name));
		}
    }
}
