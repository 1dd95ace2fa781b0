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

// This file shows one section of the DiveGrammar class. The section holds the window column
// wrappers, the dive-filter wrapper and the filter wrapper, with their accessors and validation.
// Members used here and declared elsewhere in the class:
//   public static class WindowCalcDeprecated extends WindowColumn
//   public static class WindowCalcSet extends WindowColumnBase
//   public abstract static class WindowOperation extends TagBase
public class DiveGrammar {
	public static class WindowColumn extends WindowColumnBase {
		public static final String TAG_NAME = "column";
		
		public WindowColumn(String name) {
			this(Origin.empty(), name);
		}
		
		public WindowColumn(Origin origin, String name) {
			super(origin);
			// SDLGen writes into this wrapper's own tag. The name becomes value 0, which getName
			// and setName rely on.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("column");
			gen.addValue(SDLValue.of(name));
		}
		
		public static WindowColumn attach(SDLTag tag) {
			if (tag.getName().equals("column")) {
				return new WindowColumn(tag);
			}
			else if (WindowCalcDeprecated.matchTagName(tag.getName())) {
				return WindowCalcDeprecated.attach(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'column'");
			}
		}
		
		public WindowColumn clone() {
			// Copies the tag and re-attaches it, so the clone gets whatever concrete class the tag
			// name selects.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("column")) {
				return true;
			}
			else if (name.equals("calc")) {
				return true;
			}
			else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			// Value 0 is the column name and must be a string. Value 1 is an optional expression.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}
			else {
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_EXPRESSION) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
				}
			}
			
			SDLValue labelAttrValue = getSdl().getAttributeValue("label");
			if (labelAttrValue != null && labelAttrValue.getType() != SDLValueType.SDL_STRING) {
				result = false;
				logger.error(labelAttrValue.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + labelAttrValue.getType());
			}
			
			SDLValue formatAttrValue = getSdl().getAttributeValue("format");
			if (formatAttrValue != null && formatAttrValue.getType() != SDLValueType.SDL_STRING) {
				result = false;
				logger.error(formatAttrValue.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + formatAttrValue.getType());
			}
			
			SDLValue durationAttrValue = getSdl().getAttributeValue("duration");
			if (durationAttrValue != null && durationAttrValue.getType() != SDLValueType.SDL_BOOLEAN) {
				result = false;
				logger.error(durationAttrValue.getOrigin(), "Invalid type for 'duration' attribute, expected boolean but got " + durationAttrValue.getType());
			}
			
			SDLValue alwaysSumTotalAttrValue = getSdl().getAttributeValue("always-sum-total");
			if (alwaysSumTotalAttrValue != null && alwaysSumTotalAttrValue.getType() != SDLValueType.SDL_BOOLEAN) {
				result = false;
				logger.error(alwaysSumTotalAttrValue.getOrigin(), "Invalid type for 'always-sum-total' attribute, expected boolean but got " + alwaysSumTotalAttrValue.getType());
			}
			
			SDLValue totalsAttrValue = getSdl().getAttributeValue("totals");
			if (totalsAttrValue != null && totalsAttrValue.getType() != SDLValueType.SDL_EXPRESSION) {
				result = false;
				logger.error(totalsAttrValue.getOrigin(), "Invalid type for 'totals' attribute, expected expression but got " + totalsAttrValue.getType());
			}
			
			// Only a tag actually named "column" gets unknown-attribute warnings. A subclass whose
			// tag has another name, such as one attached from "calc", skips them here.
			if (getSdl().getName().equals("column")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("label")) {
						continue;
					}
					else if (attr.getName().equals("format")) {
						continue;
					}
					else if (attr.getName().equals("duration")) {
						continue;
					}
					else if (attr.getName().equals("always-sum-total")) {
						continue;
					}
					else if (attr.getName().equals("totals")) {
						continue;
					}
					
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.Property.matchTagName(tag.getName())) {
					// tryValidate runs before the &&, so every child is validated and logged even
					// after an earlier failure.
					boolean tagResult = CommonGrammar.Property.attach(tag).tryValidate(logger);
					result = result && tagResult;
				}
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.CustomProperty.matchTagName(tag.getName())) {
					boolean tagResult = CommonGrammar.CustomProperty.attach(tag).tryValidate(logger);
					result = result && tagResult;
				}
			}
			
			// Same name guard. Unknown children only draw a warning and never make validation
			// fail.
			if (getSdl().getName().equals("column")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					if (tagName.equals("property")) {
						continue;
					}
					else if (tagName.equals("custom-property")) {
						continue;
					}
					
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		public String getName(ParameterContext context) {
			// Expects value 0 to exist, as tryValidate requires. A null context returns the stored
			// string unchanged.
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getRawName() {
			return getName(null);
		}
		
		public void setName(String name) {
			// Replaces value 0, so the tag must already hold a name.
			getSdl().getValues().set(0, SDLValue.of(name));
		}
		
		public Expression getExpression(ParameterContext context) {
			if (getSdl().getValues().size() > 1) {
			return context != null ? context.apply(getSdl().getValues().get(1).getExpressionValue()) : getSdl().getValues().get(1).getExpressionValue();
		} else {
			return null;
		}
		}
		
		public Expression getRawExpression() {
			return getExpression(null);
		}
		
		public void setExpression(Expression expression) {
			// Drops every value after the name. A null expression therefore leaves just the name,
			// and getExpression then returns null.
			while (getSdl().getValues().size() > 1) {
				getSdl().getValues().remove(1);
			}
			if (expression != null) {
			getSdl().getValues().add(new SDLValue(expression));
		}
		}
		
		public String getLabel(ParameterContext context) {
			SDLValue v = getSdl().getAttributeValue("label");
			if (v == null) {
				return null;
			}
			else {
				return context != null ? context.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
			}
		}
		
		public String getRawLabel() {
			return getLabel(null);
		}
		
		public void setLabel(String label) {
			// Null removes the attribute instead of storing a value. The other nullable setters
			// below follow the same rule.
			if (label == null) {
				getSdl().removeAttribute("label");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(label)));
			}
		}
		
		public String getFormat(ParameterContext context) {
			SDLValue v = getSdl().getAttributeValue("format");
			if (v == null) {
				return null;
			}
			else {
				return context != null ? context.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
			}
		}
		
		public String getRawFormat() {
			return getFormat(null);
		}
		
		public void setFormat(String format) {
			if (format == null) {
				getSdl().removeAttribute("format");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
			}
		}
		
		/**
		 * Returns null when the attribute is absent, so unset stays distinct from false.
		 */
		public Boolean getDuration() {
			SDLValue v = getSdl().getAttributeValue("duration");
			if (v == null) {
				return null;
			}
			else {
				return v.getBooleanValue();
			}
		}
		
		public void setDuration(Boolean duration) {
			if (duration == null) {
				getSdl().removeAttribute("duration");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("duration", SDLValue.of(duration.booleanValue())));
			}
		}
		
		public Boolean getAlwaysSumTotal() {
			SDLValue v = getSdl().getAttributeValue("always-sum-total");
			if (v == null) {
				return null;
			}
			else {
				return v.getBooleanValue();
			}
		}
		
		public void setAlwaysSumTotal(Boolean alwaysSumTotal) {
			if (alwaysSumTotal == null) {
				getSdl().removeAttribute("always-sum-total");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("always-sum-total", SDLValue.of(alwaysSumTotal.booleanValue())));
			}
		}
		
		public Expression getTotals(ParameterContext context) {
			SDLValue v = getSdl().getAttributeValue("totals");
			if (v == null) {
				return null;
			}
			else {
				return context != null ? context.apply(v.getExpressionValue()) : v.getExpressionValue();
			}
		}
		
		public Expression getRawTotals() {
			return getTotals(null);
		}
		
		public void setTotals(Expression expression) {
			if (expression == null) {
				getSdl().removeAttribute("totals");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("totals", new SDLValue(expression)));
			}
		}
		
		/**
		 * Get all properties by index. Attached objects are two way
		 * pass-thru, so they may be modified and returned with
		 * propertiesSet.
		 */
		public List<CommonGrammar.Property> getProperties() {
			List<CommonGrammar.Property> result = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.Property.matchTagName(tag.getName())) {
					result.add(CommonGrammar.Property.attach(tag));
				}
			}
			return result;
		}
		
		/**
		 * Set all properties at once by providing a full list of replacements.
		 */
		public void setProperties(List<CommonGrammar.Property> properties) {
			int firstPosition = getSdl().getChildren().size();
			if (firstPosition > 0) {
				// Walks backwards so that removing a child never shifts the indexes still to be
				// visited. firstPosition ends at the lowest removed index, or stays at the child
				// count when no property was present. Example: children [A, P, B, P] become [A, B]
				// with firstPosition 1, so the new properties form one block between A and B.
				for (int i = firstPosition-1; i >= 0; --i) {
					if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						firstPosition = i;
					}
				}
			}
			
			// Replacements go in as one contiguous block in list order; an empty list just removes
			// every property.
			for (CommonGrammar.Property property : properties) {
				getSdl().getChildren().add(firstPosition++, property.getSdl());
			}
		}
		
		/**
		 * Remove a property at index.
		 */
		public void propertiesRemove(int index) {
			// index counts property children only and other tags are skipped. A negative or too
			// large index throws SpectreInternalError.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Set a property at index.
		 */
		public void propertiesSet(int index, CommonGrammar.Property property) {
			// Replaces in place, so the new property keeps the old one's position among the other
			// children.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, property.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Insert property at index and push up any existing items.
		 */
		public void propertiesInsert(int index, CommonGrammar.Property property) {
			int lastPosition = getSdl().getChildren().size() - 1;
			// index counts only property children, not all children. An index equal to the
			// property count lands just after the last property. With no properties at all,
			// lastPosition stays at the last child, so the insert goes to the end. A larger or
			// negative index never reaches zero and throws.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, property.getSdl());
						return;
					}
					lastPosition = i;
					--index;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(lastPosition+1, property.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Append a property in the list.
		 */
		public void propertiesAppend(CommonGrammar.Property property) {
			int lastPosition = getSdl().getChildren().size() - 1;
			// Scans from the end for the last property and puts the new one right after it,
			// keeping properties grouped. With no property, or no children at all (lastPosition
			// -1), it goes at the end.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int currentIndex = getSdl().getChildren().size()-1-i;
				if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(currentIndex).getName())) {
					lastPosition = currentIndex;
					break;
				}
			}
			getSdl().getChildren().add(lastPosition+1, property.getSdl());
		}
		
		/**
		 * Append a property to the list using property parameters.
		 */
		public void propertiesAppend(String key, SDLValue value) {
			propertiesAppend(new CommonGrammar.Property(key, value));
		}
		
		/**
		 * Get all customProperties by index. Attached objects are two way
		 * pass-thru, so they may be modified and returned with
		 * customPropertiesSet.
		 */
		public List<CommonGrammar.CustomProperty> getCustomProperties() {
			List<CommonGrammar.CustomProperty> result = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.CustomProperty.matchTagName(tag.getName())) {
					result.add(CommonGrammar.CustomProperty.attach(tag));
				}
			}
			return result;
		}
		
		/**
		 * Set all customProperties at once by providing a full list of replacements.
		 */
		public void setCustomProperties(List<CommonGrammar.CustomProperty> customProperties) {
			int firstPosition = getSdl().getChildren().size();
			if (firstPosition > 0) {
				// Same backward sweep as setProperties: the new custom properties go where the
				// first old one stood, or at the end if there was none.
				for (int i = firstPosition-1; i >= 0; --i) {
					if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						firstPosition = i;
					}
				}
			}
			
			for (CommonGrammar.CustomProperty customProperty : customProperties) {
				getSdl().getChildren().add(firstPosition++, customProperty.getSdl());
			}
		}
		
		/**
		 * Remove a customProperty at index.
		 */
		public void customPropertiesRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Set a customProperty at index.
		 */
		public void customPropertiesSet(int index, CommonGrammar.CustomProperty customProperty) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, customProperty.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Insert customProperty at index and push up any existing items.
		 */
		public void customPropertiesInsert(int index, CommonGrammar.CustomProperty customProperty) {
			// Same indexing rules as propertiesInsert, counting custom-property children only.
			int lastPosition = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, customProperty.getSdl());
						return;
					}
					lastPosition = i;
					--index;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(lastPosition+1, customProperty.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Append a customProperty in the list.
		 */
		public void customPropertiesAppend(CommonGrammar.CustomProperty customProperty) {
			int lastPosition = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int currentIndex = getSdl().getChildren().size()-1-i;
				if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(currentIndex).getName())) {
					lastPosition = currentIndex;
					break;
				}
			}
			getSdl().getChildren().add(lastPosition+1, customProperty.getSdl());
		}
		
		/**
		 * Append a customProperty to the list using customProperty parameters.
		 */
		public void customPropertiesAppend(String key, SDLValue value) {
			customPropertiesAppend(new CommonGrammar.CustomProperty(key, value));
		}
		
		protected WindowColumn(SDLTag tag) {
			super(tag);
		}
	}
	
	public abstract static class WindowColumnBase extends TagBase {
		protected WindowColumnBase(Origin origin) {
			super(origin);
		}
		
		public static WindowColumnBase attach(SDLTag tag) {
			// WindowCalcSet is tried first. Anything else goes to WindowColumn.attach, which also
			// takes "calc" tags.
			if (WindowCalcSet.matchTagName(tag.getName())) {
				return WindowCalcSet.attach(tag);
			}
			else if (WindowColumn.matchTagName(tag.getName())) {
				return WindowColumn.attach(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'calc-set', 'column'");
			}
		}
		
		public WindowColumnBase clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("calc")) {
				return true;
			}
			else if (name.equals("calc-set")) {
				return true;
			}
			else if (name.equals("column")) {
				return true;
			}
			else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			// No checks at this level. Subclasses start from this true and clear it on their own
			// errors.
			boolean result = true;
			return result;
		}
		
		protected WindowColumnBase(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class WindowDiveFilter extends TagBase {
		public static final String TAG_NAME = "dive-filter";
		
		public WindowDiveFilter(Expression expression) {
			this(Origin.empty(), expression);
		}
		
		public WindowDiveFilter(Origin origin, Expression expression) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dive-filter");
			gen.addValue(new SDLValue(expression));
		}
		
		public static WindowDiveFilter attach(SDLTag tag) {
			if (tag.getName().equals("dive-filter")) {
				return new WindowDiveFilter(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dive-filter'");
			}
		}
		
		public WindowDiveFilter clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("dive-filter")) {
				return true;
			}
			else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_EXPRESSION) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
				}
			}
			else {
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("dive-filter")) {
				// Exactly one expression value is allowed and extras are errors, while any
				// attribute or child only draws a warning.
				if (getSdl().getValues().size() > 1) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("dive-filter")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("dive-filter")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		public Expression getExpression(ParameterContext context) {
			// Assumes the single value exists, as tryValidate checks. A null context returns the
			// stored expression unchanged.
			return context != null ? context.apply(getSdl().getValues().get(0).getExpressionValue()) : getSdl().getValues().get(0).getExpressionValue();
		}
		
		public Expression getRawExpression() {
			return getExpression(null);
		}
		
		public void setExpression(Expression expression) {
			// set(0) needs the value that the constructors always add.
			getSdl().getValues().set(0, new SDLValue(expression));
		}
		
		protected WindowDiveFilter(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class WindowFilter extends WindowOperation {
		public static final String TAG_NAME = "filter";
		
		public WindowFilter(Expression expression) {
			this(Origin.empty(), expression);
		}
		
		public WindowFilter(Origin origin, Expression expression) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("filter");
			gen.addValue(new SDLValue(expression));
		}
		
		public static WindowFilter attach(SDLTag tag) {
			if (tag.getName().equals("filter")) {
				return new WindowFilter(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'filter'");
			}
		}
		
		public WindowFilter clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("filter")) {
				return true;
			}
			else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			// Starts from the WindowOperation result, so its errors also fail this tag.
			boolean result = super.tryValidate(logger);
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_EXPRESSION) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
				}
			}
			else {
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("filter")) {
				if (getSdl().getValues().size() > 1) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("filter")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("filter")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		public Expression getExpression(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getExpressionValue()) : getSdl().getValues().get(0).getExpressionValue();
		}
		
		public Expression getRawExpression() {
			return getExpression(null);
		}
		
		public void setExpression(Expression expression) {
			// set(0) needs the value that the constructors always add.
			getSdl().getValues().set(0, new SDLValue(expression));
		}
		
		protected WindowFilter(SDLTag tag) {
			super(tag);
		}
	}
	
}
