package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags for link parameters, link references, the deprecated list page and
 * location elements. Each getter reads the wrapped tag on every call, and each setter writes to it
 * directly.
 */
public class DivetabElementsGrammar
	{
	//----------------------------------------------------------------------------------------------//
	
	public static class LinkParameter extends TagBase
		{
		/**
		 * A "parameter" tag holds the name as its first value and an optional second value, and
		 * may carry a string "column" attribute.
		 */
		public final static String TAG_NAME = "parameter";
		
		public LinkParameter(String name)
			{ this(Origin.empty(), name); }
		
		public LinkParameter(Origin origin, String name)
			{
			super(origin);
			// The name must be set here so that attach and matchTagName accept this tag, which
			// clone depends on.
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addValue(SDLValue.of(name));
			}
		
		public static LinkParameter attach(SDLTag sdl)
			{
			if (sdl.getName().equals(TAG_NAME))
				return new LinkParameter(sdl);
			
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		
		/**
		 * Copies the SDL and re-attaches it; attach throws SDLError if the tag name is no longer
		 * TAG_NAME.
		 */
		public LinkParameter clone()
			{ return attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name)
			{
			if (name.equals(TAG_NAME))
				return true;
			
			return false;
			}
		
		/**
		 * Errors make the tag invalid, while unexpected attributes and child tags only log
		 * warnings and leave the result unchanged. Checking continues past the first error so
		 * every problem is logged in one pass.
		 */
		public boolean tryValidate(TagLogger logger)
			{
			boolean isValid = true;
			
			if (getSdl().getValues().size() > 0)
				{
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING)
					{
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
					}
				}
			else
				{
				isValid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			
			// The second value is optional, and values past the second are not checked here.
			if (getSdl().getValues().size() > 1)
				{
				SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING)
					{
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
					}
				}
			
			SDLValue attribute = getSdl().getAttributeValue("column");
			if (attribute != null && attribute.getType() != SDLValueType.SDL_STRING)
				{
				isValid = false;
				logger.error(attribute.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attribute.getType());
				}
			
			if (getSdl().getName().equals("parameter"))
				{
				for (SDLAttribute attr : getSdl().getAttributes())
					{
					if (attr.getName().equals("column"))
						continue;
					
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
			if (getSdl().getName().equals("parameter"))
				{
				for (SDLTag child : getSdl().getChildren())
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return isValid;
			}
		
		/**
		 * Precondition: at least one value must exist, as tryValidate requires, because get(0)
		 * fails on an empty value list. When parms is given, the raw string goes through
		 * parms.apply along with the value's origin.
		 */
		public String getName(ParameterContext parms)
			{ return parms != null ? parms.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }
		public String getName()
			{ return getName(null); }
		/**
		 * set(0) replaces the name in place, so the tag must already have a first value.
		 */
		public void setName(String value)
			{ getSdl().getValues().set(0, SDLValue.of(value)); }
		
		public String getValue(ParameterContext parms)
			{
			if (getSdl().getValues().size() > 1)
				return parms != null ? parms.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
			
			return null;
			}
		public String getValue()
			{ return getValue(null); }
		/**
		 * Drops every value from index 1 on. For example, with values [name, "a", "b"],
		 * setValue("c") leaves [name, "c"], and setValue(null) leaves only [name].
		 */
		public void setValue(String value) // null deletes
			{
			while (getSdl().getValues().size() > 1)
				getSdl().getValues().remove(1);
			
			if (value != null)
				getSdl().getValues().add(SDLValue.of(value));
			}
		
		/**
		 * Returns null when the attribute is absent rather than failing.
		 */
		public String getValueColumn(ParameterContext parms)
			{
			SDLValue column = getSdl().getAttributeValue("column");
			if (column == null)
				return null;
			
			return parms != null ? parms.apply(column.getOrigin(), column.getStringValue()) : column.getStringValue();
			}
		public String getValueColumn()
			{ return getValueColumn(null); }
		public void setValueColumn(String value) // null deletes
			{
			if (value == null)
				getSdl().removeAttribute("column");
			else
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
			}
			
		protected LinkParameter(SDLTag sdl)
			{ super(sdl); }
		}
	
	//----------------------------------------------------------------------------------------------//
	
	public abstract static class LinkReference extends TagBase
		{
		/**
		 * Base for the seven link target tags; attach picks the concrete subclass from the tag
		 * name.
		 */
		protected LinkReference(Origin origin)
			{ super(origin);  }
		
		/**
		 * The names tested here, the names in matchTagName and the list in the error message must
		 * be kept in step. A name added to only one of them is either rejected by attach or
		 * reported wrongly.
		 */
		public static LinkReference attach(SDLTag sdl)
			{
			if (DiveportReference.matchTagName(sdl.getName()))
				return DiveportReference.attach(sdl);
			
			if (DocumentReference.matchTagName(sdl.getName()))
				return DocumentReference.attach(sdl);
			
			if (MapReference.matchTagName(sdl.getName()))
				return MapReference.attach(sdl);
			
			if (PageReference.matchTagName(sdl.getName()))
				return PageReference.attach(sdl);
			
			if (PhotoUploadReference.matchTagName(sdl.getName()))
				return PhotoUploadReference.attach(sdl);
			
			if (SurveyReference.matchTagName(sdl.getName()))
				return SurveyReference.attach(sdl);
			
			if (WebPageReference.matchTagName(sdl.getName()))
				return WebPageReference.attach(sdl);
			
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'diveport', 'document', 'map', 'page', 'photo-upload', 'survey', 'web-page'");
			}
		
		/**
		 * Goes through the dispatching attach so the copy gets the same concrete subclass as this
		 * tag.
		 */
		public LinkReference clone()
			{ return (LinkReference)attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name)
			{
			if (name.equals("diveport"))
				return true;
			
			if (name.equals("document"))
				return true;
			
			if (name.equals("map"))
				return true;
			
			if (name.equals("page"))
				return true;
			
			if (name.equals("photo-upload"))
				return true;
			
			if (name.equals("survey"))
				return true;
			
			if (name.equals("web-page"))
				return true;
			
			return false;
			}
		
		/**
		 * Has no rules of its own and always returns true; subclasses start from this result and
		 * add their own checks.
		 */
		public boolean tryValidate(TagLogger logger)
			{
			boolean isValid = true;
			
			return isValid;
			}
		
		protected LinkReference(SDLTag sdl)
			{ super(sdl); }
		}
	
	//----------------------------------------------------------------------------------------------//
	
	public static class ListPageDeprecated extends ReportPage
		{
		/**
		 * Still parsed, but every validation logs a deprecation warning.
		 */
		public final static String TAG_NAME = "list-page";
		
		public ListPageDeprecated(String text, CplanBase cplan)
			{ this(Origin.empty(), text, cplan); }
		
		public ListPageDeprecated(Origin origin, String text, CplanBase cplan)
			{
			super(origin, text, cplan);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			}
		
		public static ListPageDeprecated attach(SDLTag sdl)
			{
			if (sdl.getName().equals(TAG_NAME))
				return new ListPageDeprecated(sdl);
			
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		
		public ListPageDeprecated clone()
			{ return attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name)
			{
			if (name.equals(TAG_NAME))
				return true;
			
			return false;
			}
		
		public boolean tryValidate(TagLogger logger)
			{
			// Starts from ReportPage's result so its errors still mark this tag invalid.
			boolean isValid = super.tryValidate(logger);
			
			// Logged unconditionally, even when the tag is otherwise valid.
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				// Any value at all is an error for this tag.
				if (getSdl().getValues().size() > 0)
					{
					isValid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				for (SDLAttribute attr : getSdl().getAttributes())
					{
					if (attr.getName().equals("id"))
						continue;
					
					if (attr.getName().equals("link-id"))
						continue;
					
					if (attr.getName().equals("preload"))
						continue;
					
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				for (SDLTag child : getSdl().getChildren())
					{
					String name = child.getName();
					// Whitelist of accepted child tags. Any other name only logs a warning, so a
					// misspelt child does not make the tag invalid.
					switch (name)
						{
						case "title":
							break;
							
						case "customization":
							break;
							
						case "quickview-set-wrapper":
							break;
							
						case "description":
							break;
							
						case "cplan":
							break;
							
						case "cplan-wrapper":
							break;
							
						case "diveplan":
							break;
							
						case "view":
							break;
							
						case "view-wrapper":
							break;
							
						case "parameter":
							break;
							
						case "dimension":
							break;
							
						case "alert":
							break;
							
						case "bullet":
							break;
							
						case "image":
							break;
							
						case "location-distance":
							break;
							
						case "text":
							break;
							
						case "no-grid-lines":
							break;
							
						case "no-subtotals":
							break;
							
						case "no-totals":
							break;
							
						case "sort":
							break;
							
						case "row-height":
							break;
							
						case "filter":
							break;
							
						case "location":
							break;
							
						default:
							logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
			
			return isValid;
			}
		
		protected ListPageDeprecated(SDLTag sdl)
			{ super(sdl); }
		}
	
	//----------------------------------------------------------------------------------------------//
	
	public static class Location extends TagBase
		{
		/**
		 * Requires a string "latlong-column" attribute and accepts no values or child tags.
		 */
		public final static String TAG_NAME = "location";
		
		public Location(String latlongColumn)
			{ this(Origin.empty(), latlongColumn); }
		
		public Location(Origin origin, String latlongColumn)
			{
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addAttribute("latlong-column", SDLValue.of(latlongColumn));
			}
		
		public static Location attach(SDLTag sdl)
			{
			if (sdl.getName().equals(TAG_NAME))
				return new Location(sdl);
			
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		
		public Location clone()
			{ return attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name)
			{
			if (name.equals(TAG_NAME))
				return true;
			
			return false;
			}
		
		public boolean tryValidate(TagLogger logger)
			{
			boolean isValid = true;
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				if (getSdl().getValues().size() > 0)
					{
					isValid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			
			// Unlike the other attributes in this file, this one is required, so its absence is an
			// error and not a warning.
			SDLValue attribute = getSdl().getAttributeValue("latlong-column");
			if (attribute != null)
				{
				if (attribute.getType() != SDLValueType.SDL_STRING)
					{
					isValid = false;
					logger.error(attribute.getOrigin(), "Invalid type for 'latlong-column' attribute, expected string but got " + attribute.getType());
					}
				}
			else
				{
				isValid = false;
				logger.error(getOrigin(), "Missing 'latlong-column' attribute for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				for (SDLAttribute attr : getSdl().getAttributes())
					{
					if (attr.getName().equals("latlong-column"))
						continue;
					
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				for (SDLTag child : getSdl().getChildren())
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return isValid;
			}
		
		/**
		 * Assumes the attribute is present, as tryValidate requires; unlike
		 * MapReference.getLatlongColumn, there is no null return here.
		 */
		public String getLatlongColumn(ParameterContext parms)
			{
			SDLValue latlongColumn = getSdl().getAttributeValue("latlong-column");
			return parms != null ? parms.apply(latlongColumn.getOrigin(), latlongColumn.getStringValue()) : latlongColumn.getStringValue();
			}
		public String getLatlongColumn()
			{ return getLatlongColumn(null); }
		/**
		 * There is no null-deletes branch here because the attribute is required.
		 */
		public void setLatlongColumn(String value)
			{ getSdl().setAttribute(new SDLAttribute("latlong-column", SDLValue.of(value))); }
			
		protected Location(SDLTag sdl)
			{ super(sdl); }
		}
	
	//----------------------------------------------------------------------------------------------//
	
	public static class LocationDistanceColumn extends Column
		{
		/**
		 * Column variant that accepts no attributes and no values of its own.
		 */
		public final static String TAG_NAME = "location-distance";
		
		public LocationDistanceColumn()
			{ this(Origin.empty()); }
		
		public LocationDistanceColumn(Origin origin)
			{
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
			}
		
		public static LocationDistanceColumn attach(SDLTag sdl)
			{
			if (sdl.getName().equals(TAG_NAME))
				return new LocationDistanceColumn(sdl);
			
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		
		public LocationDistanceColumn clone()
			{ return attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name)
			{
			if (name.equals(TAG_NAME))
				return true;
			
			return false;
			}
		
		public boolean tryValidate(TagLogger logger)
			{
			// Column's checks run first and their result is kept.
			boolean isValid = super.tryValidate(logger);
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				if (getSdl().getValues().size() > 0)
					{
					isValid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				// Every attribute logs a warning, since this tag accepts none.
				for (SDLAttribute attr : getSdl().getAttributes())
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				for (SDLTag child : getSdl().getChildren())
					{
					String name = child.getName();
					// Only these child tags pass without a warning.
					switch (name)
						{
						case "title":
							break;
							
						case "expand":
							break;
							
						case "width":
							break;
							
						case "background-color":
							break;
							
						case "border-color-right":
							break;
							
						case "border-color-left":
							break;
							
						case "link":
							break;
							
						case "dive-link":
							break;
							
						default:
							logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
			
			return isValid;
			}
			
		protected LocationDistanceColumn(SDLTag sdl)
			{ super(sdl); }
		}
	
	//----------------------------------------------------------------------------------------------//
	
	public static class MapReference extends LinkReference
		{
		/**
		 * Map link whose three column attributes are all optional strings.
		 */
		public final static String TAG_NAME = "map";
		
		public MapReference()
			{ this(Origin.empty()); }
		
		public MapReference(Origin origin)
			{
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			}
		
		public static MapReference attach(SDLTag sdl)
			{
			if (sdl.getName().equals(TAG_NAME))
				return new MapReference(sdl);
			
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		
		public MapReference clone()
			{ return attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name)
			{
			if (name.equals(TAG_NAME))
				return true;
			
			return false;
			}
		
		public boolean tryValidate(TagLogger logger)
			{
			boolean isValid = super.tryValidate(logger);
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				if (getSdl().getValues().size() > 0)
					{
					isValid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			
			// Each of the three attributes is checked on its own: an absent one is fine, and a
			// non-string one is an error.
			SDLValue attribute = getSdl().getAttributeValue("column");
			if (attribute != null && attribute.getType() != SDLValueType.SDL_STRING)
				{
				isValid = false;
				logger.error(attribute.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attribute.getType());
				}
			
			attribute = getSdl().getAttributeValue("address-column");
			if (attribute != null && attribute.getType() != SDLValueType.SDL_STRING)
				{
				isValid = false;
				logger.error(attribute.getOrigin(), "Invalid type for 'address-column' attribute, expected string but got " + attribute.getType());
				}
			
			attribute = getSdl().getAttributeValue("latlong-column");
			if (attribute != null && attribute.getType() != SDLValueType.SDL_STRING)
				{
				isValid = false;
				logger.error(attribute.getOrigin(), "Invalid type for 'latlong-column' attribute, expected string but got " + attribute.getType());
				}
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				for (SDLAttribute attr : getSdl().getAttributes())
					{
					if (attr.getName().equals("column"))
						continue;
					
					if (attr.getName().equals("address-column"))
						continue;
					
					if (attr.getName().equals("latlong-column"))
						continue;
					
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
			if (getSdl().getName().equals(TAG_NAME))
				{
				for (SDLTag child : getSdl().getChildren())
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return isValid;
			}
		
		/**
		 * Returns null when "column" is missing.
		 */
		public String getColumnDeprecated(ParameterContext parms)
			{
			SDLValue column = getSdl().getAttributeValue("column");
			if (column == null)
				return null;
			
			return parms != null ? parms.apply(column.getOrigin(), column.getStringValue()) : column.getStringValue();
			}
		public String getColumnDeprecated()
			{ return getColumnDeprecated(null); }
		public void setColumnDeprecated(String value) // null deletes
			{
			if (value == null)
				getSdl().removeAttribute("column");
			else
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
			}
		
		public String getAddressColumn(ParameterContext parms)
			{
			SDLValue addressColumn = getSdl().getAttributeValue("address-column");
			if (addressColumn == null)
				return null;
			
			return parms != null ? parms.apply(addressColumn.getOrigin(), addressColumn.getStringValue()) : addressColumn.getStringValue();
			}
		public String getAddressColumn()
			{ return getAddressColumn(null); }
		public void setAddressColumn(String value) // null deletes
			{
			if (value == null)
				getSdl().removeAttribute("address-column");
			else
				getSdl().setAttribute(new SDLAttribute("address-column", SDLValue.of(value)));
			}
		
		public String getLatlongColumn(ParameterContext parms)
			{
			SDLValue latlongColumn = getSdl().getAttributeValue("latlong-column");
			if (latlongColumn == null)
				return null;
			
			return parms != null ? parms.apply(latlongColumn.getOrigin(), latlongColumn.getStringValue()) : latlongColumn.getStringValue();
			}
		public String getLatlongColumn()
			{ return getLatlongColumn(null); }
		public void setLatlongColumn(String value) // null deletes
			{
			if (value == null)
				getSdl().removeAttribute("latlong-column");
			else
				getSdl().setAttribute(new SDLAttribute("latlong-column", SDLValue.of(value)));
			}
		
		protected MapReference(SDLTag sdl)
			{ super(sdl); }
		}
	}
