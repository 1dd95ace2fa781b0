package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar
{
	/**
	 * A "box" element wraps exactly one element child and may carry a title, a title-justification
	 * and a style attribute. It takes no values.
	 */
	public static class CentralBox extends CentralElement
	{
		public final static String TAG_NAME = "box";

		protected CentralBox(SDLTag sdl)
		{
			super(sdl);
		}

		public CentralBox(CentralElement element)
		{
			this(Origin.empty(), element);
		}

		/**
		 * Builds a new "box" tag around the given element, whose tag becomes this box's only
		 * child.
		 */
		public CentralBox(Origin origin, CentralElement element)
		{
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addChild(element.getSdl());
		}

		public static CentralBox attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new CentralBox(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public CentralBox clone()
		{
			// Copies the tag and re-attaches it, so the clone passes the same tag-name check as a
			// parsed tag.
			return CentralBox.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// Runs the shared id and background-color checks first. Errors there and in the checks
			// below all clear result, while warnings never do.
			boolean result = super.tryValidate(logger);
			// Ensure the correct number of SDL values
			if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 0)
			{
				result = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			// Check 'style'
			SDLValue attrValueStyle = this.getSdl().getAttributeValue("style");
			if (attrValueStyle != null && attrValueStyle.getType() != SDLValueType.SDL_STRING)
			{
				result = false;
				logger.error(attrValueStyle.getOrigin(), "Invalid type for 'style' attribute, expected string but got " + attrValueStyle.getType());
			}
			// Log unexpected attributes
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					if (!(attr.getName().equals("id") ||
							attr.getName().equals("percent") ||
							attr.getName().equals("style")
							)) {
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			// Check valid child tags
			boolean hasTitle_title = false;
			for (SDLTag tag : this.getSdl().getChildren())
			{
				// Category found: title
				if (ColumnTitle.matchTagName(tag.getName()))
				{
					// A title child's own validation errors make this box invalid as well.
					if (!ColumnTitle.attach(tag).tryValidate(logger)) {
						result = false;
					}
					if (hasTitle_title)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
					}
					hasTitle_title = true;
				}
			}
			// Check valid child tags
			boolean hasTitleJustification_title = false;
			for (SDLTag tag : this.getSdl().getChildren())
			{
				// Tag found: title-justification
				if (tag.getName().equals("title-justification"))
				{
					// Ensure the correct number of SDL values
					if (tag.getValues().size() == 0)
					{
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1)
					{
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					// Only the first value is type-checked
					for (SDLValue value : tag.getValues())
					{
						if (value.getType() != SDLValueType.SDL_STRING)
						{
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
						break;
					}
					if (hasTitleJustification_title)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'title-justification' tag");
					}
					hasTitleJustification_title = true;
				}
			}
			// Check valid child tags
			boolean hasElement_element = false;
			// "box" and "element" are themselves element tag names, so a nested box or element
			// reference is matched here and validated recursively. A second element child only
			// warns; getElement returns the first.
			for (SDLTag tag : this.getSdl().getChildren())
			{
				// Category found: element
				if (CentralElement.matchTagName(tag.getName()))
				{
					if (!CentralElement.attach(tag).tryValidate(logger)) {
						result = false;
					}
					if (hasElement_element)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'element' tag");
					}
					hasElement_element = true;
				}
			}
			// A missing element is an error because getElement throws SpectreInternalError when no
			// child has an element tag name.
			if (!hasElement_element)
			{
				result = false;
				logger.error(this.getOrigin(), "Missing 'element' tag in '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				// Log unexpected tags
				for (SDLTag tag : this.getSdl().getChildren()) {
					String tagName = tag.getName();
					// Accepts every element tag name, plus title, title-justification and
					// background-color. A new element type must be listed here too, or it is
					// warned about as unexpected inside a box.
					if (!(tagName.equals("background-color") ||
							tagName.equals("title") ||
							tagName.equals("title-justification") ||
							tagName.equals("bar-chart") ||
							tagName.equals("box") ||
							tagName.equals("element") ||
							tagName.equals("grid") ||
							tagName.equals("hbar-chart") ||
							tagName.equals("hsplit") ||
							tagName.equals("image") ||
							tagName.equals("line") ||
							tagName.equals("line-chart") ||
							tagName.equals("pie-chart") ||
							tagName.equals("spacer") ||
							tagName.equals("table") ||
							tagName.equals("vsplit")
							)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return result;
		}

		public String getStyle(ParameterContext parameterContext) 
		{
			SDLValue value = this.getSdl().getAttributeValue("style");
			if (value == null)
			{
				return null;
			}
			// With a context, the stored string is passed through parameterContext.apply along
			// with its origin; without one, it is returned as stored.
			if (parameterContext != null) {
				return parameterContext.apply(value.getOrigin(), value.getStringValue());
			}
			return value.getStringValue();
		}

		public String getStyle()
		{
			return this.getStyle(null);
		}

		public void setStyle(String value)
		{
			if (value == null)
			{
				this.getSdl().removeAttribute("style");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("style", SDLValue.of(value)));
			}
		}

		public ColumnTitle getTitle()
		{
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (ColumnTitle.matchTagName(tag.getName())) {
					return ColumnTitle.attach(tag);
				}
			}
			return null;
		}

		public void setTitle(ColumnTitle value)
		{
			// If no title exists, the new one is appended at the end.
			int replaceIndex = this.getSdl().getChildren().size(); // Add to the end, by default
			// Search for an existing tag
			if (this.getSdl().getChildren().size() > 0) {
				// Walking backward keeps the indices still to visit valid after each removal, and
				// leaves replaceIndex at the lowest match, so the new title takes the place of the
				// first old one. Example: children [a, title, b, title] lose index 3, then index
				// 1, and the new title lands at 1, giving [a, new, b]. Passing null only removes.
				for (int index = this.getSdl().getChildren().size() - 1; index >= 0; index--)
				{
					if (ColumnTitle.matchTagName(this.getSdl().getChildren().get(index).getName())) {
						this.getSdl().getChildren().remove(index);
						replaceIndex = index;
					}
				}
			}
			if (value != null) {
				// Add replacement
				this.getSdl().getChildren().add(replaceIndex, value.getSdl());
			}
		}

		public String getTitleJustification(ParameterContext parameterContext) 
		{
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (tag.getName().equals("title-justification")) {
					if (parameterContext != null) {
						// Reads values.get(0) with no size check, so a title-justification tag
						// without a value throws; tryValidate reports that case as an error. Only
						// the first matching tag is used.
						return parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
					}
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getTitleJustification()
		{
			return this.getTitleJustification(null);
		}

		public void setTitleJustification(String value)
		{
			int replaceIndex = this.getSdl().getChildren().size(); // Add to the end, by default
			// Search for an existing tag
			if (this.getSdl().getChildren().size() > 0) {
				// Same backward removal as setTitle: every title-justification child goes, and the
				// new one takes the position of the first.
				for (int index = this.getSdl().getChildren().size() - 1; index >= 0; index--)
				{
					if (this.getSdl().getChildren().get(index).getName().equals("title-justification")) {
						this.getSdl().getChildren().remove(index);
						replaceIndex = index;
					}
				}
			}
			if (value != null) {
				// Add replacement
				SDLValue sdlValue = SDLValue.of(value);
				SDLGen gen = new SDLGen(sdlValue.getOrigin(), "title-justification");
				gen.addValue(sdlValue);
				this.getSdl().getChildren().add(replaceIndex, gen.get());
			}
		}

		public CentralElement getElement()
		{
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (CentralElement.matchTagName(tag.getName())) {
					return CentralElement.attach(tag);
				}
			}
			// Reached only when no child has an element tag name; tryValidate reports that case as
			// an error, so callers should validate first.
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setElement(CentralElement value)
		{
			int replaceIndex = this.getSdl().getChildren().size(); // Add to the end, by default
			// Search for an existing tag
			if (this.getSdl().getChildren().size() > 0) {
				// Same backward removal as setTitle, but there is no removal-only path: value must
				// not be null, since value.getSdl() is called whatever it holds.
				for (int index = this.getSdl().getChildren().size() - 1; index >= 0; index--)
				{
					if (CentralElement.matchTagName(this.getSdl().getChildren().get(index).getName())) {
						this.getSdl().getChildren().remove(index);
						replaceIndex = index;
					}
				}
			}
			// Add replacement
			this.getSdl().getChildren().add(replaceIndex, value.getSdl());
		}
	}

	/**
	 * A "dimension" tag holding exactly one string value and an optional boolean enable-subset
	 * attribute. It is not an element tag name, so inside a box it is warned about as unexpected.
	 */
	public static class CentralDimension extends TagBase
	{
		public final static String TAG_NAME = "dimension";

		protected CentralDimension(SDLTag sdl)
		{
			super(sdl);
		}

		public CentralDimension(String dimension)
		{
			this(Origin.empty(), dimension);
		}

		public CentralDimension(Origin origin, String dimension)
		{
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(dimension));
		}

		public static CentralDimension attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new CentralDimension(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public CentralDimension clone()
		{
			return CentralDimension.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = true;
			// Check SDL values
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				// Ensure the correct type
				if (value.getType() != SDLValueType.SDL_STRING)
				{
					result = false;
					logger.error(value.getOrigin(), "Invalid type for '" + TAG_NAME + "' value, expected string but got " + value.getType());
				}
			} else {
				result = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			// Ensure the correct number of SDL values
			if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 1)
			{
				result = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			// Check 'enable-subset'
			SDLValue attrValueEnableSubset = this.getSdl().getAttributeValue("enable-subset");
			if (attrValueEnableSubset != null && attrValueEnableSubset.getType() != SDLValueType.SDL_BOOLEAN)
			{
				result = false;
				logger.error(attrValueEnableSubset.getOrigin(), "Invalid type for 'enable-subset' attribute, expected boolean but got " + attrValueEnableSubset.getType());
			}
			// Log unexpected attributes
			if (this.getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					if (!(attr.getName().equals("enable-subset") 
							)) {
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				// Log unexpected tags
				for (SDLTag tag : this.getSdl().getChildren()) {
					// A dimension takes no children; each child is warned about but does not fail
					// validation.
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return result;
		}

		public String getDimension(ParameterContext parameterContext) 
		{
			if (parameterContext != null) {
				// The tag must hold at least one value; both public constructors add one, and
				// tryValidate reports a missing one as an error.
				return parameterContext.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue());
			}
			return this.getSdl().getValues().get(0).getStringValue();
		}

		public String getDimension()
		{
			return this.getDimension(null);
		}

		public void setDimension(String value)
		{
			// set(0) replaces and never appends, so this throws on a tag that holds no value.
			this.getSdl().getValues().set(0, SDLValue.of(value)); // Replace the existing value
		}

		public Boolean getEnableSubset()
		{
			SDLValue value = this.getSdl().getAttributeValue("enable-subset");
			if (value == null)
			{
				return null;
			}
			// getBooleanValue is called without a type check; tryValidate reports a non-boolean
			// enable-subset as an error.
			return value.getBooleanValue();
		}

		public void setEnableSubset(Boolean value)
		{
			if (value == null)
			{
				this.getSdl().removeAttribute("enable-subset");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("enable-subset", SDLValue.of(value.booleanValue())));
			}
		}
	}

	/**
	 * Base of all layout elements; attach picks the concrete subclass from the tag name. It holds
	 * the id, percent and background-color settings every element shares.
	 */
	public static abstract class CentralElement extends TagBase
	{
		protected CentralElement(SDLTag sdl)
		{
			super(sdl);
		}

		protected CentralElement(Origin origin)
		{
			super(origin);
		}

		/**
		 * This chain and matchTagName must name the same set of tags; a name accepted by
		 * matchTagName but not dispatched here falls through to the SDLError. "element" resolves
		 * to CentralElementReference.
		 */
		public static CentralElement attach(SDLTag tag)
		{
			if (CentralBarChart.matchTagName(tag.getName())) {
				return CentralBarChart.attach(tag);
			}
			if (CentralBox.matchTagName(tag.getName())) {
				return CentralBox.attach(tag);
			}
			if (CentralElementReference.matchTagName(tag.getName())) {
				return CentralElementReference.attach(tag);
			}
			if (CentralGrid.matchTagName(tag.getName())) {
				return CentralGrid.attach(tag);
			}
			if (CentralHbarChart.matchTagName(tag.getName())) {
				return CentralHbarChart.attach(tag);
			}
			if (CentralHsplit.matchTagName(tag.getName())) {
				return CentralHsplit.attach(tag);
			}
			if (CentralImage.matchTagName(tag.getName())) {
				return CentralImage.attach(tag);
			}
			if (CentralLine.matchTagName(tag.getName())) {
				return CentralLine.attach(tag);
			}
			if (CentralLineChart.matchTagName(tag.getName())) {
				return CentralLineChart.attach(tag);
			}
			if (CentralPieChart.matchTagName(tag.getName())) {
				return CentralPieChart.attach(tag);
			}
			if (CentralSpacer.matchTagName(tag.getName())) {
				return CentralSpacer.attach(tag);
			}
			if (CentralTable.matchTagName(tag.getName())) {
				return CentralTable.attach(tag);
			}
			if (CentralVsplit.matchTagName(tag.getName())) {
				return CentralVsplit.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'bar-chart', 'box', 'element', 'grid', 'hbar-chart', 'hsplit', 'image', 'line', 'line-chart', 'pie-chart', 'spacer', 'table', 'vsplit'");
		}

		@Override
		public CentralElement clone()
		{
			return CentralElement.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals("bar-chart")) {
				return true;
			}
			if (name.equals(CentralBox.TAG_NAME)) {
				return true;
			}
			if (name.equals(CentralElementReference.TAG_NAME)) {
				return true;
			}
			if (name.equals("grid")) {
				return true;
			}
			if (name.equals("hbar-chart")) {
				return true;
			}
			if (name.equals("hsplit")) {
				return true;
			}
			if (name.equals("image")) {
				return true;
			}
			if (name.equals("line")) {
				return true;
			}
			if (name.equals("line-chart")) {
				return true;
			}
			if (name.equals("pie-chart")) {
				return true;
			}
			if (name.equals("spacer")) {
				return true;
			}
			if (name.equals("table")) {
				return true;
			}
			if (name.equals("vsplit")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = true;
			// Check 'id'
			SDLValue attrValueId = this.getSdl().getAttributeValue("id");
			if (attrValueId != null && attrValueId.getType() != SDLValueType.SDL_STRING)
			{
				result = false;
				logger.error(attrValueId.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + attrValueId.getType());
			}
			// Check valid child tags
			boolean hasBackgroundColor_backgroundColor = false;
			for (SDLTag tag : this.getSdl().getChildren())
			{
				// Tag found: background-color
				if (tag.getName().equals("background-color"))
				{
					// Ensure the correct number of SDL values
					if (tag.getValues().size() == 0)
					{
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1)
					{
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					// Only the first value is type-checked
					for (SDLValue value : tag.getValues())
					{
						if (value.getType() != SDLValueType.SDL_STRING)
						{
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
						break;
					}
					if (hasBackgroundColor_backgroundColor)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'background-color' tag");
					}
					hasBackgroundColor_backgroundColor = true;
				}
			}
			return result;
		}

		public String getId(ParameterContext parameterContext) 
		{
			SDLValue value = this.getSdl().getAttributeValue("id");
			if (value == null)
			{
				return null;
			}
			if (parameterContext != null) {
				return parameterContext.apply(value.getOrigin(), value.getStringValue());
			}
			return value.getStringValue();
		}

		public String getId()
		{
			return this.getId(null);
		}

		public void setId(String value)
		{
			if (value == null)
			{
				this.getSdl().removeAttribute("id");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
			}
		}

		public SDLValue getPercent(ParameterContext parameterContext) 
		{
			SDLValue value = this.getSdl().getAttributeValue("percent");
			if (value == null)
			{
				return null;
			}
			if (parameterContext != null) {
				// The whole SDLValue goes through the context, not only a string. percent has no
				// type check in tryValidate, so any value type is returned as stored.
				return parameterContext.apply(value);
			}
			return value;
		}

		public SDLValue getPercent()
		{
			return this.getPercent(null);
		}

		public void setPercent(SDLValue value)
		{
			if (value == null)
			{
				this.getSdl().removeAttribute("percent");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("percent", value));
			}
		}

		public String getBackgroundColor(ParameterContext parameterContext) 
		{
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (tag.getName().equals("background-color")) {
					if (parameterContext != null) {
						// Reads values.get(0) with no size check, so a background-color tag
						// without a value throws; tryValidate reports that case as an error. Only
						// the first matching tag is used.
						return parameterContext.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
					}
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getBackgroundColor()
		{
			return this.getBackgroundColor(null);
		}

		public void setBackgroundColor(String value)
		{
			int replaceIndex = this.getSdl().getChildren().size(); // Add to the end, by default
			// Search for an existing tag
			if (this.getSdl().getChildren().size() > 0) {
				// Same backward removal as setTitle: every background-color child goes, and the
				// new one takes the position of the first.
				for (int index = this.getSdl().getChildren().size() - 1; index >= 0; index--)
				{
					if (this.getSdl().getChildren().get(index).getName().equals("background-color")) {
						this.getSdl().getChildren().remove(index);
						replaceIndex = index;
					}
				}
			}
			if (value != null) {
				// Add replacement
				SDLValue sdlValue = SDLValue.of(value);
				SDLGen gen = new SDLGen(sdlValue.getOrigin(), "background-color");
				gen.addValue(sdlValue);
				this.getSdl().getChildren().add(replaceIndex, gen.get());
			}
		}
	}

	/**
	 * An "element" tag taking no values; only the id and percent attributes and background-color
	 * children are accepted without a warning.
	 */
	public static class CentralElementReference extends CentralElement
	{
		public final static String TAG_NAME = "element";

		protected CentralElementReference(SDLTag sdl)
		{
			super(sdl);
		}

		/**
		 * Builds a bare "element" tag with no values, attributes or children.
		 */
		public CentralElementReference()
		{
			this(Origin.empty());
		}

		public CentralElementReference(Origin origin)
		{
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
		}

		public static CentralElementReference attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new CentralElementReference(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public CentralElementReference clone()
		{
			return CentralElementReference.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = super.tryValidate(logger);
			// Ensure the correct number of SDL values
			if (this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 0)
			{
				result = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				// Log unexpected attributes
				for (SDLAttribute attr : this.getSdl().getAttributes()) {
					if (!(attr.getName().equals("id") ||
							attr.getName().equals("percent")
							)) {
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			if (this.getSdl().getName().equals(TAG_NAME)) {
				// Log unexpected tags
				for (SDLTag tag : this.getSdl().getChildren()) {
					if (!(tag.getName().equals("background-color")
							)) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
	}

}
