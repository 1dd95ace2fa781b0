package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/*
 * Nested tag wrappers, such as Bar2Color and Border, which read, write, validate and create
 * their SDL tags.
 */
public class DivetabConfigGrammar {
    public static class Bar2Color extends TagBase {
		protected Bar2Color(SDLTag tag) { super(tag); }
		
		public Bar2Color() {
			this(Origin.empty());
		}
		
		@SuppressWarnings("exports")
		public Bar2Color(Origin origin) {
			super(origin);
			// Naming the new tag here lets it pass attach and the name checks in tryValidate.
			SDLGen generator = new SDLGen(getSdl());
			generator.setName(Bar2Color.TAG_NAME);
		}
		
		@SuppressWarnings("exports")
		public static Bar2Color attach(SDLTag tag) {
			// Matching is exact and case-sensitive. A mismatch throws SDLError at the tag's origin
			// instead of wrapping the wrong tag.
			boolean matches = tag.getName().equals(TAG_NAME);
			
			if (matches) {
				return new Bar2Color(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public Bar2Color clone() {
			// The copied tag goes back through attach, so the clone is name-checked like any other
			// attached tag.
			SDLTag tag = new SDLTag(getSdl());
			return Bar2Color.attach(tag);
		}
		
		public static final String TAG_NAME = "bar2-color";
		public static boolean matchTagName(String name) {
			// Exact, case-sensitive comparison. The name must not be null.
			if (name.equals(TAG_NAME)) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			// Only the first positional value is read by getValue, so it is the one whose type is
			// checked here. A tag with no values passes this check.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				
				if (!(value.getType() == SDLValueType.SDL_STRING)) {
					ok = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}

			}
			
			{
				SDLValue value = getSdl().getAttributeValue("column");

				if (value != null) {
					if (!(value.getType() == SDLValueType.SDL_STRING)) {
						ok = false;
						logger.error(value.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + value.getType());
					}
				}
			}
			
			
			// Warn about unexpected attributes and child tags
			if (getSdl().getName().equals("bar2-color")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("column")) {
						continue;
					}
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("bar2-color")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			
			// Only type errors clear the result. Unexpected attributes or child tags are logged as
			// warnings and still return true.
			return ok;
		}
		
		public String getValue(ParameterContext context) {
			if (getSdl().getValues().size() > 0) {
				// With no context the raw string is returned. Otherwise the context transforms it,
				// and the value's origin is passed along for its messages.
				return (context == null) ? getSdl().getValues().get(0).getStringValue() : context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			}
			return null;
		}
		
		public String getValue() { return getValue(null); }
		
		public void setValue(String value) {
			// Clearing every positional value before adding one keeps at most one value, so
			// getValue always reads the value just set. A null argument leaves the tag with no
			// values, and getValue then returns null.
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			if (value != null) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}
		
		public String getStyleColumn(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("column");
			if (value == null) { return null; }
			return (context == null) ? value.getStringValue() : context.apply(value.getOrigin(), value.getStringValue());
		}
		
		public String getStyleColumn()
		{ return getStyleColumn(null); }
		
		public void setStyleColumn(String value)
		{
			// Null removes the attribute, so getStyleColumn returns null afterwards.
			if (value == null) {
				getSdl().removeAttribute("column");
			} else {
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
			}
		}
		
		
	}

    public static class Border extends TagBase {
		protected Border(SDLTag tag) { super(tag); }
		
		public Border() {
			this(Origin.empty());
		}
		
		@SuppressWarnings("exports")
		public Border(Origin origin) {
			super(origin);
			SDLGen generator = new SDLGen(getSdl());
			generator.setName(Border.TAG_NAME);
		}
		
		@SuppressWarnings("exports")
		public static Border attach(SDLTag tag) {
			boolean matches = tag.getName().equals(TAG_NAME);
			
			if (matches) {
				return new Border(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public Border clone() {
			SDLTag tag = new SDLTag(getSdl());
			return Border.attach(tag);
		}
		
		public static final String TAG_NAME = "border";
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) { return true; }
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			if (getSdl().getName().equals("border")) {
				// Border takes attributes only, so even one positional value is an error.
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			{
				SDLValue value = getSdl().getAttributeValue("color");

				if (value != null) {
					if (!(value.getType() == SDLValueType.SDL_STRING)) {
						ok = false;
						logger.error(value.getOrigin(), "Invalid type for 'color' attribute, expected string but got " + value.getType());
					}
				}
			}
			
			
			// Warn about unexpected attributes and child tags
			if (getSdl().getName().equals("border")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("color")) {
						continue;
					}
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("border")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			
			return ok;
		}
		
		public String getColor(ParameterContext context) {
			SDLValue value = getSdl().getAttributeValue("color");
			if (value == null) { return null; }
			return (context == null) ? value.getStringValue() : context.apply(value.getOrigin(), value.getStringValue());
		}
		
		public String getColor()
		{ return getColor(null); }
		
		public void setColor(String value)
		{
			// Null removes the attribute, so getColor returns null afterwards.
			if (value == null) {
				getSdl().removeAttribute("color");
			} else {
				getSdl().setAttribute(new SDLAttribute("color", SDLValue.of(value)));
			}
		}
		
		
    }

}
