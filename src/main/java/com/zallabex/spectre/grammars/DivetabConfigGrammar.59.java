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
	 * Defines the SurveysArea class
	 */
	public static class SurveysArea extends Area
	{
		public static final String TAG_NAME = "surveys-area";

		/**
		 * Public constructor
		 */
		public SurveysArea(String path)
		{
			this(Origin.empty(), path);
		}

		/**
		 * Creates the tag with the given origin and 'path' value
		 */
		public SurveysArea(Origin origin, String path)
		{
			super(origin);

			// Builds a tag with no values and a single 'path' child, which satisfies the
			// required-path check in tryValidate.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("surveys-area");
			gen.addChild("path").addValue(SDLValue.of(path));
		}

		public static SurveysArea attach(SDLTag tag)
		{
			// Name matching is exact and case-sensitive; a mismatched tag throws rather than being
			// wrapped.
			if (!tag.getName().equals("surveys-area"))
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'surveys-area'");
			}

			return new SurveysArea(tag);
		}

		public SurveysArea clone()
		{
			// attach re-checks the name, so a clone has the same tag name as its source.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Checks if a tag with the specified name matches this tag definition
		 * 
		 * @param tagName
		 *            The tag name
		 * @return True if it matches, false otherwise
		 */
		public static boolean matchTagName(String tagName)
		{
			// A null name throws NullPointerException because equals is called on the argument.
			if (tagName.equals("surveys-area"))
			{
				return true;
			}

			return false;
		}

		/**
		 * Attempts to validate this tag
		 * 
		 * @param logger
		 *            The tag logger
		 */
		public boolean tryValidate(TagLogger logger)
		{
			boolean ret = super.tryValidate(logger);

			/*
			 * there can't be a value
			 */
			if (getSdl().getName().equals("surveys-area") && getSdl().getValues().size() > 0)
			{
				ret = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("surveys-area"))
			{
				// 'id' and 'device-type' are only exempt from the warning; their values are not
				// checked here.
				for (SDLAttribute attr : getSdl().getAttributes())
				{
					if (attr.getName().equals("id") || attr.getName().equals("device-type"))
					{
						continue;
					}

					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			boolean pathFound = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (child.getName().equals("path"))
				{
					if (child.getValues().size() == 0)
					{
						ret = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1)
					{
						ret = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}

					if (child.getValues().size() > 0)
					{
						SDLValue val = child.getValues().get(0);
						if (val.getType() != SDLValueType.SDL_STRING)
						{
							ret = false;
							logger.error(val.getOrigin(), "Invalid type for '" + child.getName()
									+ "' tag, expected string but got " + val.getType());

						}
					}
					// A repeated 'path' is still type-checked but only warned about; getPath uses
					// the first one.
					if (pathFound)
					{
						logger.warning(child.getOrigin(), "Duplicate 'path' tag");
					}

					pathFound = true;
				}
			}

			if (!pathFound)
			{
				ret = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}

			boolean initialDimensionsFound = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (SurveyInitialDimensions.matchTagName(child.getName()))
				{
					// The child's validation is put before '&& ret' so it always runs and logs its
					// errors, even when an earlier check has already failed.
					ret = SurveyInitialDimensions.attach(child).tryValidate(logger) && ret;

					// A duplicate only warns and does not fail validation; the getters always
					// return the first match.
					if (initialDimensionsFound)
					{
						logger.warning(child.getOrigin(), "Duplicate 'initial-dimensions' tag");
					}

					initialDimensionsFound = true;
				}
			}

			boolean quickviewDimensionsFound = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (SurveyQuickviewDimensions.matchTagName(child.getName()))
				{
					ret = SurveyQuickviewDimensions.attach(child).tryValidate(logger) && ret;

					if (quickviewDimensionsFound)
					{
						logger.warning(child.getOrigin(), "Duplicate 'quickview-dimensions' tag");
					}

					quickviewDimensionsFound = true;
				}
			}

			boolean dimensionsFound = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (SurveyInfoDimensions.matchTagName(child.getName()))
				{
					ret = SurveyInfoDimensions.attach(child).tryValidate(logger) && ret;

					if (dimensionsFound)
					{
						logger.warning(child.getOrigin(), "Duplicate 'dimensions' tag");
					}

					dimensionsFound = true;
				}
			}

			boolean quickviewColumnsFound = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (SurveyQuickviewColumns.matchTagName(child.getName()))
				{
					ret = SurveyQuickviewColumns.attach(child).tryValidate(logger) && ret;

					if (quickviewColumnsFound)
					{
						logger.warning(child.getOrigin(), "Duplicate 'quickview-columns' tag");
					}

					quickviewColumnsFound = true;
				}
			}

			// Every child name handled by this class must be listed here, or it draws an
			// unexpected-tag warning. Unknown children are only warned about and never fail
			// validation.
			if (getSdl().getName().equals("surveys-area"))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					String childName = child.getName();
					if (childName.equals("title"))
					{
						continue;
					}
					else if (childName.equals("icon"))
					{
						continue;
					}
					else if (childName.equals("customization"))
					{
						continue;
					}
					else if (childName.equals("path"))
					{
						continue;
					}
					else if (childName.equals("initial-dimensions"))
					{
						continue;
					}
					else if (childName.equals("quickview-dimensions"))
					{
						continue;
					}
					else if (childName.equals("dimensions"))
					{
						continue;
					}
					else if (childName.equals("quickview-columns"))
					{
						continue;
					}

					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			return ret;
		}

		/**
		 * Gets the 'path' tag value; throws if the tag is not present
		 */
		public String getPath(ParameterContext params)
		{
			// Only the first 'path' child is read. This assumes validation passed, since a 'path'
			// with no values fails at get(0).
			for (SDLTag child : getSdl().getChildren())
			{
				if (child.getName().equals("path"))
				{
					// Without a parameter context the stored string is returned unchanged.
					return params != null ? params.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0)
							.getStringValue()) : child.getValues().get(0).getStringValue();
				}
			}

			// No 'path' child is an error here rather than a null, because validation treats the
			// tag as required.
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Gets the 'path' tag value; throws if the tag is not present
		 */
		public String getPath()
		{
			return getPath(null);
		}

		/**
		 * Sets the 'path' tag value, replacing any existing 'path' tags.
		 */
		public void setPath(String val)
		{
			// Removes every 'path' child and puts the new one where the first of them stood,
			// appending when there was none. Walking backwards keeps the indices still to be
			// visited stable after each removal, and the last index removed is the lowest. For
			// example, [title, path, icon, path] becomes [title, icon] with offset 1, so the
			// result is [title, path, icon].
			int offset = getSdl().getChildren().size();
			if (offset > 0)
			{
				for (int i = offset - 1; i >= 0; --i)
				{
					if (getSdl().getChildren().get(i).getName().equals("path"))
					{
						getSdl().getChildren().remove(i);

						offset = i;
					}
				}
			}

			SDLValue value = SDLValue.of(val);
			SDLGen gen = new SDLGen(value.getOrigin(), "path");
			gen.addValue(value);
			getSdl().getChildren().add(offset, gen.get());
		}

		/**
		 * Gets the 'initial-dimensions' tag, null if the tag is not present
		 */
		public SurveyInitialDimensions getInitialDimensions()
		{
			// Returns a view of the first matching child, or null when there is none.
			for (SDLTag child : getSdl().getChildren())
			{
				if (SurveyInitialDimensions.matchTagName(child.getName()))
				{
					return SurveyInitialDimensions.attach(child);
				}
			}

			return null;
		}

		/**
		 * Sets the 'initial-dimensions' tag. Use null to remove the tag.
		 */
		public void setInitialDimensions(SurveyInitialDimensions val)
		{
			// Same replacement rule as setPath: all matches are removed and the new tag takes the
			// position of the first. A null argument only removes, so the tag ends up absent.
			int offset = getSdl().getChildren().size();
			if (offset > 0)
			{
				for (int i = offset - 1; i >= 0; --i)
				{
					if (SurveyInitialDimensions.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);

						offset = i;
					}
				}
			}

			if (val != null)
			{
				getSdl().getChildren().add(offset, val.getSdl());
			}
		}

		/**
		 * Gets the 'quickview-dimensions' tag, null if the tag is not present
		 */
		public SurveyQuickviewDimensions getQuickviewDimensions()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (SurveyQuickviewDimensions.matchTagName(child.getName()))
				{
					return SurveyQuickviewDimensions.attach(child);
				}
			}

			return null;
		}

		/**
		 * Sets the 'quickview-dimensions' tag. Use null to remove the tag.
		 */
		public void setQuickviewDimensions(SurveyQuickviewDimensions val)
		{
			// Same replacement rule as setInitialDimensions; null removes every
			// 'quickview-dimensions' child.
			int offset = getSdl().getChildren().size();
			if (offset > 0)
			{
				for (int i = offset - 1; i >= 0; --i)
				{
					if (SurveyQuickviewDimensions.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);

						offset = i;
					}
				}
			}

			if (val != null)
			{
				getSdl().getChildren().add(offset, val.getSdl());
			}
		}

		/**
		 * Gets the 'dimensions' tag, null if the tag is not present
		 */
		public SurveyInfoDimensions getDimensions()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (SurveyInfoDimensions.matchTagName(child.getName()))
				{
					return SurveyInfoDimensions.attach(child);
				}
			}

			return null;
		}

		/**
		 * Sets the 'dimensions' tag. Use null to remove the tag.
		 */
		public void setDimensions(SurveyInfoDimensions val)
		{
			// Same replacement rule as setInitialDimensions; null removes every 'dimensions'
			// child.
			int offset = getSdl().getChildren().size();
			if (offset > 0)
			{
				for (int i = offset - 1; i >= 0; --i)
				{
					if (SurveyInfoDimensions.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);

						offset = i;
					}
				}
			}

			if (val != null)
			{
				getSdl().getChildren().add(offset, val.getSdl());
			}
		}

		/**
		 * Gets the 'quickview-columns' tag, null if the tag is not present
		 */
		public SurveyQuickviewColumns getQuickviewColumns()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (SurveyQuickviewColumns.matchTagName(child.getName()))
				{
					return SurveyQuickviewColumns.attach(child);
				}
			}

			return null;
		}

		/**
		 * Sets the 'quickview-columns' tag. Use null to remove the tag.
		 */
		public void setQuickviewColumns(SurveyQuickviewColumns val)
		{
			// Same replacement rule as setInitialDimensions; null removes every
			// 'quickview-columns' child.
			int offset = getSdl().getChildren().size();
			if (offset > 0)
			{
				for (int i = offset - 1; i >= 0; --i)
				{
					if (SurveyQuickviewColumns.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);

						offset = i;
					}
				}
			}

			if (val != null)
			{
				getSdl().getChildren().add(offset, val.getSdl());
			}
		}

		protected SurveysArea(SDLTag tag)
		{
			super(tag);
		}
	}

	/**
	 * Defines the SyncInBackground class
	 */
	public static class SyncInBackground extends SiteCustomizationItem
	{
		public static final String TAG_NAME = "sync-in-background";

		/**
		 * Public constructor
		 */
		public SyncInBackground()
		{
			this(Origin.empty());
		}

		/**
		 * Creates the tag with the given origin
		 */
		public SyncInBackground(Origin origin)
		{
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("sync-in-background");
		}

		public static SyncInBackground attach(SDLTag tag)
		{
			if (!tag.getName().equals("sync-in-background"))
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName()
						+ "', expected 'sync-in-background'");
			}

			return new SyncInBackground(tag);
		}

		public SyncInBackground clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Checks if a tag with the specified name matches this tag definition
		 * 
		 * @param tagName
		 *            The tag name
		 * @return True if it matches, false otherwise
		 */
		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("sync-in-background"))
			{
				return true;
			}

			return false;
		}

		/**
		 * Attempts to validate this tag
		 * 
		 * @param logger
		 *            The tag logger
		 */
		public boolean tryValidate(TagLogger logger)
		{
			// Attributes and child tags are not allowed; each one draws a warning but does not
			// change the result.
			boolean ret = super.tryValidate(logger);

			// Only the first value is type-checked; it holds the minutes count.
			if (getSdl().getValues().size() > 0)
			{
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_INTEGER)
				{
					ret = false;
					logger.error(val.getOrigin(), "Invalid type for 'minutes' value, expected integer but got "
							+ val.getType());
				}
			}

			if (getSdl().getName().equals("sync-in-background"))
			{
				for (SDLAttribute attr : getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("sync-in-background"))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			return ret;
		}

		/**
		 * Gets the 'minutes' value, null if the value is not present
		 */
		public Long getMinutes()
		{
			// Reads the first value as an integer. A non-integer value is reported by tryValidate,
			// not here.
			if (getSdl().getValues().size() > 0)
				return getSdl().getValues().get(0).getIntegerValue();

			return null;
		}

		/**
		 * Sets the 'minutes' value. Use null to delete the value.
		 */
		public void setMinutes(Long val)
		{
			// Clears every value before adding, so at most one minutes value remains.
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);

			if (val != null)
				getSdl().getValues().add(SDLValue.of(val.longValue()));
		}

		protected SyncInBackground(SDLTag tag)
		{
			super(tag);
		}
	}

	/**
	 * Defines the SyncOnLogon class
	 */
	public static class SyncOnLogon extends SiteCustomizationItem
	{
		public static final String TAG_NAME = "sync-on-logon";

		/**
		 * Public constructor
		 */
		public SyncOnLogon()
		{
			this(Origin.empty());
		}

		/**
		 * Creates the tag with the given origin
		 */
		public SyncOnLogon(Origin origin)
		{
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("sync-on-logon");
		}

		public static SyncOnLogon attach(SDLTag tag)
		{
			if (!tag.getName().equals("sync-on-logon"))
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'sync-on-logon'");
			}

			return new SyncOnLogon(tag);
		}

		public SyncOnLogon clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Checks if a tag with the specified name matches this tag definition
		 * 
		 * @param tagName
		 *            The tag name
		 * @return True if it matches, false otherwise
		 */
		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("sync-on-logon"))
			{
				return true;
			}

			return false;
		}

		/**
		 * Attempts to validate this tag
		 * 
		 * @param logger
		 *            The tag logger
		 */
		public boolean tryValidate(TagLogger logger)
		{
			// Values make the tag invalid; attributes and children only draw warnings.
			boolean ret = super.tryValidate(logger);

			/*
			 * there can't be a value
			 */
			if (getSdl().getName().equals("sync-on-logon") && getSdl().getValues().size() > 0)
			{
				ret = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("sync-on-logon"))
			{
				for (SDLAttribute attr : getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("sync-on-logon"))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			return ret;
		}

		protected SyncOnLogon(SDLTag tag)
		{
			super(tag);
		}
	}

	/**
	 * Defines the TextColor class
	 */
	public static class TextColor extends TagBase
	{
		public static final String TAG_NAME = "text-color";

		/**
		 * Public constructor
		 */
		public TextColor()
		{
			this(Origin.empty());
		}

		/**
		 * Creates the tag with the given origin
		 */
		public TextColor(Origin origin)
		{
			super(origin);

			new SDLGen(getSdl()).setName("text-color");
		}

		public static TextColor attach(SDLTag tag)
		{
			if (!tag.getName().equals("text-color"))
			{
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'text-color'");
			}

			return new TextColor(tag);
		}

		public TextColor clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Checks if a tag with the specified name matches this tag definition
		 * 
		 * @param tagName
		 *            The tag name
		 * @return True if it matches, false otherwise
		 */
		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("text-color"))
			{
				return true;
			}

			return false;
		}

		/**
		 * Attempts to validate this tag
		 * 
		 * @param logger
		 *            The tag logger
		 */
		public boolean tryValidate(TagLogger logger)
		{
			// Starts at true instead of calling the superclass, so only the checks below decide
			// the result.
			boolean ret = true;

			if (getSdl().getValues().size() > 0)
			{
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING)
				{
					ret = false;
					logger.error(val.getOrigin(), "Invalid type for 'value' value, expected string but got "
							+ val.getType());
				}
			}

			// 'column' is optional; it must be a string only when present.
			SDLValue column = getSdl().getAttributeValue("column");
			if (column != null && column.getType() != SDLValueType.SDL_STRING)
			{
				ret = false;
				logger.error(column.getOrigin(), "Invalid type for 'column' attribute, expected string but got "
						+ column.getType());
			}

			if (getSdl().getName().equals("text-color"))
			{
				for (SDLAttribute attr : getSdl().getAttributes())
				{
					if (attr.getName().equals("column"))
					{
						continue;
					}

					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("text-color"))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			return ret;
		}

		/**
		 * Gets the 'value' value, null if the value is not present
		 */
		public String getValue(ParameterContext params)
		{
			// Returns the first value; with no values the result is null rather than an error.
			if (getSdl().getValues().size() > 0)
				return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues()
						.get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();

			return null;
		}

		/**
		 * Gets the 'value' value, null if the value is not present
		 */
		public String getValue()
		{
			return getValue(null);
		}

		/**
		 * Sets the 'value' value. Use null to delete the value.
		 */
		public void setValue(String val)
		{
			// Clears every value before adding, so at most one value remains.
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);

			if (val != null)
				getSdl().getValues().add(SDLValue.of(val));
		}

		/**
		 * Gets the 'column' attribute, null if the attribute is not present.
		 */
		public String getStyleColumn(ParameterContext params)
		{
			// Reads the 'column' attribute; the method name differs from the attribute name, so
			// look up 'column' when searching.
			SDLValue ret = getSdl().getAttributeValue("column");
			if (ret == null)
				return null;

			return params != null ? params.apply(ret.getOrigin(), ret.getStringValue()) : ret.getStringValue();
		}

		/**
		 * Gets the 'column' attribute, null if the attribute is not present.
		 */
		public String getStyleColumn()
		{
			return getStyleColumn(null);
		}

		/**
		 * Sets the 'column' attribute. Use null to delete the attribute.
		 */
		public void setStyleColumn(String val)
		{
			// A null argument removes the attribute; any other value replaces it.
			if (val == null)
				getSdl().removeAttribute("column");
			else
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(val)));
		}

		protected TextColor(SDLTag tag)
		{
			super(tag);
		}
	}
}
