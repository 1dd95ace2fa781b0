package com.zallabex.spectre.grammars;

import java.util.Iterator;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags. Each class builds its tag through a constructor, wraps a parsed
 * tag through attach, and checks it with tryValidate. In tryValidate, errors make the result
 * false, while unexpected attributes or child tags only log a warning and never fail validation.
 */
public class DivetabConfigGrammar {
	
	/**	Represents the <condition> tag, which names a column through its required 'column' attribute.
	 */
	public static class LinkCondition extends TagBase {
		public static final String TAG_NAME = "condition";
		
		/**
		 * Uses an empty origin, for tags built in code rather than parsed from a file.
		 */
		public LinkCondition (String column) {
			this (Origin.empty(), column);
		}
		
		public LinkCondition (Origin origin, String column) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("condition");
			
			gen.addAttribute("column", SDLValue.of(column));
		}
		
		public static LinkCondition attach (SDLTag tag) {
			if (tag.getName().equals("condition")) {
				return new LinkCondition(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'condition'");
			}
		}
		
		public LinkCondition clone () {
			return attach (new SDLTag(getSdl()));
		}
		
		/**
		 * LinkCondition matches only its own name and is not among the names LinkReference
		 * dispatches on.
		 */
		public static boolean matchTagName (String lookup) {
			if (lookup.equals("condition")) {
				return true;
			} else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			// attach accepts only this name, so the guard is always true for attached instances.
			// It keeps the tag-specific rules from applying to a tag under another name.
			if (getSdl().getName().equals("condition")) {
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			// 'column' is required. Missing or non-string values are errors, because
			// getValueColumn reads the attribute without a null check.
			SDLValue columnAttr = getSdl().getAttributeValue("column");
			if (columnAttr != null) {
				if (columnAttr.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(columnAttr.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + columnAttr.getType());
				}
			} else {
				result = false;
				logger.error(getOrigin(), "Missing 'column' attribute for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("condition")) {
				Iterator<SDLAttribute> it = getSdl().getAttributes().iterator();
				while (it.hasNext()) {
					SDLAttribute node = it.next();
					{
						if (node.getName().equals("column")) {
						} else {
							logger.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
			}
			if (getSdl().getName().equals("condition")) {
				Iterator<SDLTag> it = getSdl().getChildren().iterator();
				while (it.hasNext()) {
					SDLTag node = it.next();
					{
						logger.warning(node.getOrigin(), "Unexpected tag '" + node.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		/** Gets the 'column' attribute, with parameters applied when a context is given.
		 * @return The column name
		 */
		public String getValueColumn (ParameterContext context) {
			// getAttributeValue returns null when the attribute is absent, so this dereference
			// relies on the tag having passed validation.
			SDLValue columnValue = getSdl().getAttributeValue("column");
            // With a context, parameters are applied and the attribute's origin is passed along,
            // so problems report the attribute's position. With null, the raw string is returned.
            return context != null ? context.apply( columnValue.getOrigin(), columnValue.getStringValue() ) : columnValue.getStringValue();
		}
		
		/** Gets the 'column' attribute.
		 * @return The column name
		 */
		public String getValueColumn () {
			return getValueColumn(null);
		}
		
		/** Sets the 'column' attribute.
		 * @param value The column name
		 */
		public void setValueColumn (String value) {
			getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
		}
		
		/**
		 * Wraps an existing parsed tag without checking its name; callers go through attach, which
		 * does that check.
		 */
		protected LinkCondition (SDLTag tag) {
			super(tag);
		}
	}
	
	/**	Represents the <parameter> tag, which holds a name value followed by a value.
	 */
	public static class LinkParameter extends TagBase {
		public static final String TAG_NAME = "parameter";
		
		public LinkParameter (String name, String value) {
			this (Origin.empty(), name, value);
		}
		
		public LinkParameter (Origin origin, String name, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("parameter");
			
			gen.addValue(SDLValue.of(name));
			gen.addValue(SDLValue.of(value));
		}
		
		public static LinkParameter attach (SDLTag tag) {
			if (tag.getName().equals("parameter")) {
				return new LinkParameter(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'parameter'");
			}
		}
		
		public LinkParameter clone () {
			return attach (new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName (String lookup) {
			if (lookup.equals("parameter")) {
				return true;
			} else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			// Each of the two slots is checked on its own, so a tag with no values logs "Not
			// enough values" once for the name slot and once for the value slot.
			if (getSdl().getValues().size() > 0) {
				SDLValue nameVal = getSdl().getValues().get(0);
				if (nameVal.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(nameVal.getOrigin(), "Invalid type for 'name' value, expected string but got " + nameVal.getType());
				}
			} else {
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue valueVal = getSdl().getValues().get(1);
				if (valueVal.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(valueVal.getOrigin(), "Invalid type for 'value' value, expected string but got " + valueVal.getType());
				}
			} else {
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			// Only the first two values are read by getName and getValue; a third value fails
			// validation instead of being ignored.
			if (getSdl().getName().equals("parameter")) {
				if (getSdl().getValues().size() > 2) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("parameter")) {
				Iterator<SDLAttribute> it = getSdl().getAttributes().iterator();
				while (it.hasNext()) {
					SDLAttribute node = it.next();
					{
						logger.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			if (getSdl().getName().equals("parameter")) {
				Iterator<SDLTag> it = getSdl().getChildren().iterator();
				while (it.hasNext()) {
					SDLTag node = it.next();
					{
						logger.warning(node.getOrigin(), "Unexpected tag '" + node.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		/** Gets the name of the parameter.
		 * @return The parameter name
		 */
		public String getName (ParameterContext context) {
			// Reads slot 0 directly. A tag with no values throws an index error here, so this
			// relies on the tag having passed tryValidate.
			SDLValue value = getSdl().getValues().get(0);
            return context != null ? context.apply( value.getOrigin(), value.getStringValue() ) : value.getStringValue();
		}
		
		public String getName () {
			return getName(null);
		}
		
		public void setName (String value) {
			// Replaces slot 0 in place rather than appending, so the slot must already exist, as
			// it does for tags built by the constructor.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/** Gets the value of the parameter.
		 * @return The parameter value
		 */
		public String getValue (ParameterContext context) {
			// Reads slot 1 directly and needs both values present, as tryValidate requires.
			SDLValue value = getSdl().getValues().get(1);
            return context != null ? context.apply( value.getOrigin(), value.getStringValue() ) : value.getStringValue();
		}
		
		public String getValue () {
			return getValue(null);
		}
		
		public void setValue (String value) {
			// Replaces slot 1 and does not append; a tag holding only a name cannot gain a value
			// through this setter.
			getSdl().getValues().set(1, SDLValue.of(value));
		}
		
		protected LinkParameter (SDLTag tag) {
			super(tag);
		}
	}
	
	/**	Base for the tags a link can point at: 'diveport', 'document', 'map', 'page',
	 *  'photo-upload', 'survey' and 'web-page'.
	 */
	public static abstract class LinkReference extends TagBase {

		protected LinkReference(Origin origin) {
			super(origin);
		}
		
		/**
		 * Dispatches on the tag name to the matching subclass. This chain, matchTagName below and
		 * the subclasses' TAG_NAME values must list the same names. A name added to only one of
		 * them is either rejected here or accepted by matchTagName and then thrown on.
		 */
		public static LinkReference attach(SDLTag tag) {
			if (DiveportReference.matchTagName(tag.getName())) {
				return DiveportReference.attach(tag);
			} else if (DocumentReference.matchTagName(tag.getName())) {
				return DocumentReference.attach(tag);
			} else if (MapReference.matchTagName(tag.getName())) {
				return MapReference.attach(tag);
			} else if (PageReference.matchTagName(tag.getName())) {
				return PageReference.attach(tag);
			} else if (PhotoUploadReference.matchTagName(tag.getName())) {
				return PhotoUploadReference.attach(tag);
			} else if (SurveyReference.matchTagName(tag.getName())) {
				return SurveyReference.attach(tag);
			} else if (WebPageReference.matchTagName(tag.getName())) {
				return WebPageReference.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'diveport', 'document', 'map', 'page', 'photo-upload', 'survey', 'web-page'");
			}
		}

		/**
		 * Because the copy goes through the static dispatcher, a clone comes back as the concrete
		 * subclass chosen by the tag's name, not as a bare LinkReference.
		 */
		public LinkReference clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String lookup) {
			if (lookup.equals("diveport")) {
				return true;
			} else if (lookup.equals("document")) {
				return true;
			} else if (lookup.equals("map")) {
				return true;
			} else if (lookup.equals("page")) {
				return true;
			} else if (lookup.equals("photo-upload")) {
				return true;
			} else if (lookup.equals("survey")) {
				return true;
			} else if (lookup.equals("web-page")) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Always true, so a subclass that starts from super.tryValidate begins from a passing
		 * result and adds only its own errors.
		 */
		public boolean tryValidate(TagLogger logger) {
			return true;
		}
		
		protected LinkReference(SDLTag tag) {
			super(tag);
		}
	}
	
	/**	Represents the deprecated <list-page> tag, a report page; validation warns that it is deprecated.
	 */
	public static class ListPageDeprecated extends ReportPage {
		public static final String TAG_NAME = "list-page";
		
		public ListPageDeprecated (SDLValue diveplanId, Cplan nestedCplan) {
			this (Origin.empty(), diveplanId, nestedCplan);
		}
		
		public ListPageDeprecated (Origin origin, SDLValue diveplanId, Cplan nestedCplan) {
			// The superclass constructor runs first, so the name set just below is the one the tag
			// ends up with, whatever that constructor set.
			super(origin, diveplanId, nestedCplan);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("list-page");
			
		}
		
		public static ListPageDeprecated attach (SDLTag tag) {
			if (tag.getName().equals("list-page")) {
				return new ListPageDeprecated(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'list-page'");
			}
		}
		
		public ListPageDeprecated clone () {
			return attach (new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName (String lookup) {
			if (lookup.equals("list-page")) {
				return true;
			} else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			// Starts from the report page's own validation, so its errors carry through. The
			// deprecation warning below is logged on every call but never changes the result.
			boolean result = super.tryValidate(logger);
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			
			if (getSdl().getName().equals("list-page")) {
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("list-page")) {
				Iterator<SDLAttribute> it = getSdl().getAttributes().iterator();
				while (it.hasNext()) {
					SDLAttribute node = it.next();
					{
						// Only 'id' and 'preload' are accepted quietly; any other attribute gets a
						// warning.
						if (node.getName().equals("id") || node.getName().equals("preload")) {
						} else {
							logger.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
			}
			if (getSdl().getName().equals("list-page")) {
				Iterator<SDLTag> it = getSdl().getChildren().iterator();
				while (it.hasNext()) {
					SDLTag node = it.next();
					{
						String name = node.getName();
						// Accepted child tags have empty branches. Adding a child tag here only
						// silences the warning and does not read or check the child.
						if (name.equals("customization")) {
						} else if (name.equals("title")) {
						} else if (name.equals("quickview-set")) {
						} else if (name.equals("cplan")) {
						} else if (name.equals("diveplan")) {
						} else if (name.equals("view")) {
						} else if (name.equals("parameter")) {
						} else if (name.equals("dimension")) {
						} else if (name.equals("alert")) {
						} else if (name.equals("bullet")) {
						} else if (name.equals("column-set")) {
						} else if (name.equals("image")) {
						} else if (name.equals("location-distance")) {
						} else if (name.equals("text")) {
						} else if (name.equals("no-grid-lines")) {
						} else if (name.equals("no-subtotals")) {
						} else if (name.equals("no-totals")) {
						} else if (name.equals("no-sort")) {
						} else if (name.equals("sort-column")) {
						} else if (name.equals("row-height")) {
						} else if (name.equals("filter")) {
						} else if (name.equals("location")) {
						} else {
							logger.warning(node.getOrigin(), "Unexpected tag '" + node.getName() + "' for '" + getSdl().getName() + "'");

						}
					}
				}
			}
			
			return result;
		}
		
		protected ListPageDeprecated (SDLTag tag) {
			super(tag);
		}
	}
	
	/**	Represents the <location-distance> tag, an inline column.
	 */
	public static class LocationDistanceColumn extends InlineColumn {
		public static final String TAG_NAME = "location-distance";
		
		public LocationDistanceColumn () {
			this (Origin.empty());
		}
		
		public LocationDistanceColumn (Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("location-distance");
			
		}
		
		public static LocationDistanceColumn attach (SDLTag tag) {
			if (tag.getName().equals("location-distance")) {
				return new LocationDistanceColumn(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'location-distance'");
			}
		}
		
		public LocationDistanceColumn clone () {
			return attach (new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName (String lookup) {
			if (lookup.equals("location-distance")) {
				return true;
			} else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			// Starts from the inline column's validation, so errors found there stay in the
			// result.
			boolean result = super.tryValidate(logger);
			
			if (getSdl().getName().equals("location-distance")) {
				Iterator<SDLAttribute> it = getSdl().getAttributes().iterator();
				while (it.hasNext()) {
					SDLAttribute node = it.next();
					{
						// 'title' and 'column' are accepted here as attributes, and 'title' is
						// also accepted below as a child tag.
						if (node.getName().equals("title") || node.getName().equals("column")) {
						} else {
							logger.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
			}
			if (getSdl().getName().equals("location-distance")) {
				Iterator<SDLTag> it = getSdl().getChildren().iterator();
				while (it.hasNext()) {
					SDLTag node = it.next();
					{
						String name = node.getName();
						if (name.equals("title")) {
						} else if (name.equals("expand")) {
						} else if (name.equals("expand-set")) {
						} else if (name.equals("width")) {
						} else if (name.equals("justification")) {
						} else if (name.equals("background-color")) {
						} else if (name.equals("border-color-right")) {
						} else if (name.equals("border-color-left")) {
						} else if (name.equals("link")) {
						} else if (name.equals("dive-link")) {
						} else {
							logger.warning(node.getOrigin(), "Unexpected tag '" + node.getName() + "' for '" + getSdl().getName() + "'");

						}
					}
				}
			}
			
			return result;
		}
		
		protected LocationDistanceColumn (SDLTag tag) {
			super(tag);
		}
	}
	
	/**	Represents the <location> tag, which names the column holding latitude/longitude data.
	 */
	public static class LocationOption extends TagBase {
		public static final String TAG_NAME = "location";
		
		public LocationOption (String latlongColumn) {
			this (Origin.empty(), latlongColumn);
		}
		
		public LocationOption (Origin origin, String latlongColumn) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("location");
			
			gen.addAttribute("latlong-column", SDLValue.of(latlongColumn));
		}
		
		public static LocationOption attach (SDLTag tag) {
			if (tag.getName().equals("location")) {
				return new LocationOption(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'location'");
			}
		}
		
		public LocationOption clone () {
			return attach (new SDLTag(getSdl()));
		}
		
		/**
		 * Exact, case-sensitive match on the tag name.
		 */
		public static boolean matchTagName (String lookup) {
			if (lookup.equals("location")) {
				return true;
			} else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			if (getSdl().getName().equals("location")) {
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			// 'latlong-column' is required, because getLatlongColumn dereferences it without a
			// null check.
			SDLValue latlongColumnAttr = getSdl().getAttributeValue("latlong-column");
			if (latlongColumnAttr != null) {
				if (latlongColumnAttr.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(latlongColumnAttr.getOrigin(), "Invalid type for 'latlong-column' attribute, expected string but got " + latlongColumnAttr.getType());
				}
			} else {
				result = false;
				logger.error(getOrigin(), "Missing 'latlong-column' attribute for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("location")) {
				Iterator<SDLAttribute> it = getSdl().getAttributes().iterator();
				while (it.hasNext()) {
					SDLAttribute node = it.next();
					{
						if (node.getName().equals("latlong-column")) {
						} else {
							logger.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
			}
			if (getSdl().getName().equals("location")) {
				Iterator<SDLTag> it = getSdl().getChildren().iterator();
				while (it.hasNext()) {
					SDLTag node = it.next();
					{
						logger.warning(node.getOrigin(), "Unexpected tag '" + node.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		/** Gets the latlong-column attribute that specifies which column contains latitude/longitude data.
		 * @return The column name containing location coordinates
		 */
		public String getLatlongColumn (ParameterContext context) {
			// Throws if the attribute is absent; it relies on the tag having passed tryValidate.
			SDLValue latlongColumnValue = getSdl().getAttributeValue("latlong-column");
            return context != null ? context.apply( latlongColumnValue.getOrigin(), latlongColumnValue.getStringValue() ) : latlongColumnValue.getStringValue();
		}
		
		/** Gets the latlong-column attribute that specifies which column contains latitude/longitude data.
		 * @return The column name containing location coordinates
		 */
		public String getLatlongColumn () {
			return getLatlongColumn(null);
		}
		
		/** Sets the latlong-column attribute that specifies which column contains latitude/longitude data.
		 * @param latlongColumn The column name containing location coordinates
		 */
		public void setLatlongColumn (String latlongColumn) {
			getSdl().setAttribute(new SDLAttribute("latlong-column", SDLValue.of(latlongColumn)));
		}
		
		protected LocationOption (SDLTag tag) {
			super(tag);
		}
	}
	
	/**	Represents the <map> link target, with optional 'column', 'address-column' and 'latlong-column' attributes.
	 */
	public static class MapReference extends LinkReference {
		public static final String TAG_NAME = "map";
		
		public MapReference () {
			this (Origin.empty());
		}
		
		public MapReference (Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("map");
			
		}
		
		public static MapReference attach (SDLTag tag) {
			if (tag.getName().equals("map")) {
				return new MapReference(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'map'");
			}
		}
		
		public MapReference clone () {
			return attach (new SDLTag(getSdl()));
		}
		
		/**
		 * Consulted by LinkReference.attach when dispatching; the name must stay listed there as
		 * well.
		 */
		public static boolean matchTagName (String lookup) {
			if (lookup.equals("map")) {
				return true;
			} else {
				return false;
			}
		}
		
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			
			if (getSdl().getName().equals("map")) {
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			// All three attributes are optional and only their types are checked. A map with none
			// of them still validates.
			SDLValue columnAttr = getSdl().getAttributeValue("column");
			if (columnAttr != null) {
				if (columnAttr.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(columnAttr.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + columnAttr.getType());
				}
			}
			SDLValue addressColumnAttr = getSdl().getAttributeValue("address-column");
			if (addressColumnAttr != null) {
				if (addressColumnAttr.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(addressColumnAttr.getOrigin(), "Invalid type for 'address-column' attribute, expected string but got " + addressColumnAttr.getType());
				}
			}
			SDLValue latlongColumnAttr = getSdl().getAttributeValue("latlong-column");
			if (latlongColumnAttr != null) {
				if (latlongColumnAttr.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(latlongColumnAttr.getOrigin(), "Invalid type for 'latlong-column' attribute, expected string but got " + latlongColumnAttr.getType());
				}
			}
			if (getSdl().getName().equals("map")) {
				Iterator<SDLAttribute> it = getSdl().getAttributes().iterator();
				while (it.hasNext()) {
					SDLAttribute node = it.next();
					{
						if (node.getName().equals("column") || node.getName().equals("address-column") || node.getName().equals("latlong-column")) {
						} else {
							logger.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
			}
			if (getSdl().getName().equals("map")) {
				Iterator<SDLTag> it = getSdl().getChildren().iterator();
				while (it.hasNext()) {
					SDLTag node = it.next();
					{
						logger.warning(node.getOrigin(), "Unexpected tag '" + node.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		public String getColumnDeprecated (ParameterContext context) {
			SDLValue colAttr = getSdl().getAttributeValue("column");
			// Unlike the required-attribute getters, this returns null when the attribute is
			// absent, so callers must handle null.
			if (colAttr == null) {
				return null;
			} else {
			    return context != null ? context.apply( colAttr.getOrigin(), colAttr.getStringValue() ) : colAttr.getStringValue();
			}
		}
		
		public String getColumnDeprecated () {
			return getColumnDeprecated(null);
		}
		
		public void setColumnDeprecated (String column) {
			// Null removes the attribute, so a null from the getter can be passed back here to
			// restore the same state. The same pairing holds for the address and latlong setters.
			if (column == null) {
				getSdl().removeAttribute("column");
			} else {
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
			}
		}
		
		public String getAddressColumn (ParameterContext context) {
			SDLValue addrColumnAttr = getSdl().getAttributeValue("address-column");
			// Returns null when absent; parameters are applied only to a value that is present.
			if (addrColumnAttr == null) {
				return null;
			} else {
			    return context != null ? context.apply( addrColumnAttr.getOrigin(), addrColumnAttr.getStringValue() ) : addrColumnAttr.getStringValue();
			}
		}
		
		public String getAddressColumn () {
			return getAddressColumn(null);
		}
		
		public void setAddressColumn (String addressColumn) {
			if (addressColumn == null) {
				getSdl().removeAttribute("address-column");
			} else {
				getSdl().setAttribute(new SDLAttribute("address-column", SDLValue.of(addressColumn)));
			}
		}
		
		public String getLatlongColumn (ParameterContext context) {
			SDLValue latlngColumnAttr = getSdl().getAttributeValue("latlong-column");
			// Optional here, unlike the required attribute of the same name on LocationOption;
			// null means not set.
			if (latlngColumnAttr == null) {
				return null;
			} else {
                return context != null ? context.apply( latlngColumnAttr.getOrigin(), latlngColumnAttr.getStringValue() ) : latlngColumnAttr.getStringValue();
			}
		}
		
		public String getLatlongColumn () {
			return getLatlongColumn(null);
		}
		
		public void setLatlongColumn (String latlongColumn) {
			if (latlongColumn == null) {
				getSdl().removeAttribute("latlong-column");
			} else {
				getSdl().setAttribute(new SDLAttribute("latlong-column", SDLValue.of(latlongColumn)));
			}
		}
		
		protected MapReference (SDLTag tag) {
			super(tag);
		}
	}
}
