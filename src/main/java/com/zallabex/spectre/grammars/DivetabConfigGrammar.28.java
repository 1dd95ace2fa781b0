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
	 * Wraps a 'diveport-area' tag. It needs exactly one string 'url' child. It may also have a
	 * 'page' child, which here is a plain string, and an 'external-browser' child.
	 */
	public static class DiveportArea extends Area
	{
		public DiveportArea(String url)
		{
			this(Origin.empty(), url);
		}
		
		public DiveportArea(Origin origin, String url)
		{
			super(origin);
			
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			
			gen.addChild("url").addValue(SDLValue.of(url));
		}
		
		public static DiveportArea attach(SDLTag tag)
		{
			// Accepts only a tag named exactly TAG_NAME. Any other name throws SDLError at the
			// tag's origin.
			if(tag.getName().equals(TAG_NAME))
				return new DiveportArea(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public DiveportArea clone()
		{
			// Goes through attach, so the copy is checked for the same tag name.
			return attach(new SDLTag(this.getSdl()));
		}
		
		protected DiveportArea(SDLTag tag)
		{
			super(tag);
		}
		
		
		public static final String TAG_NAME = "diveport-area";
		
		public static boolean matchTagName(String name)
		{
			if(name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);
			
			// Values
			if(this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 0)
			{
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			
			// Attributes
			if(this.getSdl().getName().equals(TAG_NAME))
			{
					// Only 'id' and 'device-type' pass silently. Any other attribute warns but
					// does not make the tag invalid.
					for(SDLAttribute attribute : this.getSdl().getAttributes())
					{
						if(attribute.getName().equals("id"))
							continue;
						else if(attribute.getName().equals("device-type"))
							continue;
						
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
					}
			}
			
			// Children
			
			// - URL tag
			boolean hasFoundUrl = false;
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(tag.getName().equals("url"))
				{
					if(tag.getValues().size() == 0)
					{
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1)
					{
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING)
						{
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					// A repeated 'url' tag only warns. Every copy is still checked, and the
					// getters read the first one.
					if(hasFoundUrl)
						logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
					else
						hasFoundUrl = true;
				}
			}
			// A missing 'url' fails validation. 'page' and 'external-browser' are optional.
			if(!hasFoundUrl)
			{
				valid = false;
				logger.error(this.getOrigin(), "Missing 'url' tag in '" + this.getSdl().getName() + "'");
			}
			
			// - Page tag
			boolean hasFoundPage = false;
			// Here 'page' is checked inline as a one-value string child. DiveportReference
			// validates its 'page' through DiveportPage, which also allows a 'column' attribute.
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(tag.getName().equals("page"))
				{
					if(tag.getValues().size() == 0)
					{
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1)
					{
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING)
						{
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(hasFoundPage)
						logger.warning(tag.getOrigin(), "Duplicate 'page' tag");
					else
						hasFoundPage = true;
				}
			}
			
			// - External browser tag
			boolean hasFoundExternalBrowser = false;
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(ExternalBrowser.matchTagName(tag.getName()))
				{
					// The child check runs before '&& valid' so its errors are still logged once
					// valid is already false.
					valid = ExternalBrowser.attach(tag).tryValidate(logger) && valid;
					if(hasFoundExternalBrowser)
						logger.warning(tag.getOrigin(), "Duplicate 'external-browser' tag");
					else
						hasFoundExternalBrowser = true;
				}
			}
			
			// Unexpected children
			if(this.getSdl().getName().equals(TAG_NAME))
			{
				for(SDLTag tag : this.getSdl().getChildren())
				{
					String name = tag.getName();
					// These child names pass without a warning. This method checks only 'url',
					// 'page' and 'external-browser' itself.
					if(	name.equals("title") ||
						name.equals("icon") ||
						name.equals("customization") ||
						name.equals("url") ||
						name.equals("page") ||
						name.equals("external-browser") )
						continue;
					
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		/**
		Get the value of the 'url' child tag
		@return The value of the 'url' child tag
		*/
		public String getUrl(ParameterContext context)
		{
			// Expects a 'url' child with at least one value, as tryValidate requires. Returns the
			// first value of the first 'url' tag.
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(tag.getName().equals("url"))
					return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			// Reached only when no 'url' child exists, which tryValidate reports as an error.
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		Get the value of the 'url' child tag
		@return The value of the 'url' child tag
		*/
		public String getUrl()
		{
			// A null context returns the stored string unchanged.
			return getUrl(null);
		}
		
		/**
		Set the value of the 'url' child tag
		@param url The value of the url child tag
		*/
		public void setUrl(String url)
		{
			// Remove 'url' tags
			int position = this.getSdl().getChildren().size();
			if(position > 0)
			{
				// Walks backwards so that removing index i does not shift the indices still to be
				// visited. Afterwards position is the index of the first 'url' tag, or the old
				// size if there was none. Example: [title, url, icon, url] removes 3, then 1,
				// leaving position 1.
				for(int i = position-1; i >= 0; i--)
				{
					if(this.getSdl().getChildren().get(i).getName().equals("url"))
					{
						this.getSdl().getChildren().remove(i);
						position = i;
					}
				}
				
			}
			
			// Add new 'url' tag
			SDLValue value = SDLValue.of(url);
			SDLGen gen = new SDLGen(value.getOrigin(), "url");
			gen.addValue(value);
			// The new tag goes where the first old 'url' tag was, so children order is kept. In
			// the example, [title, icon] becomes [title, url, icon]. With no prior 'url' tag it is
			// appended.
			this.getSdl().getChildren().add(position, gen.get());
		}
		
		/**
		Get the value of the 'page' child tag, if it exists
		@return The value of the 'page' child tag
		*/
		public String getPage(ParameterContext context)
		{
			// Returns null when there is no 'page' child. Otherwise it reads the first value of
			// the first 'page' tag.
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(tag.getName().equals("page"))
					return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			return null;
		}
		
		/**
		Get the value of the 'page' child tag, if it exists
		@return The value of the 'page' child tag
		*/
		public String getPage()
		{
			// A null context returns the stored string unchanged.
			return getPage(null);
		}
		
		/**
		Set the value of the 'page' child tag
		@param page The value of the page child tag
		*/
		public void setPage(String page)
		{
			// Remove 'page' tags
			int position = this.getSdl().getChildren().size();
			if(position > 0)
			{
				// Same backwards removal as setUrl. Position ends at the first removed 'page' tag,
				// or at the end.
				for(int i = position-1; i >= 0; i--)
				{
					if(this.getSdl().getChildren().get(i).getName().equals("page"))
					{
						this.getSdl().getChildren().remove(i);
						position = i;
					}
				}
				
			}
			
			// Add new 'page' tag
			if(page != null)
			{
				SDLValue value = SDLValue.of(page);
				SDLGen gen = new SDLGen(value.getOrigin(), "page");
				gen.addValue(value);
				// A null page only removes the existing 'page' tags and adds none.
				this.getSdl().getChildren().add(position, gen.get());
			}
		}
		
		
		/**
		Get the 'external-browser' child tag
		@return The 'external-browser' child tag
		*/
		public ExternalBrowser getExternalBrowser()
		{
			// Returns the first matching child, or null if there is none.
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(ExternalBrowser.matchTagName(tag.getName()))
					return ExternalBrowser.attach(tag);
			}
			return null;
		}
		
		/**
		Set the 'external-browser' child tag
		@param externalBrowser The external-browser child tag
		*/
		public void setExternalBrowser(ExternalBrowser externalBrowser)
		{
			// Remove 'external-browser' tags
			int position = this.getSdl().getChildren().size();
			if(position > 0)
			{
				// Same backwards removal as setUrl. A null argument leaves the tag with no
				// 'external-browser' child.
				for(int i = position-1; i >= 0; i--)
				{
					if(ExternalBrowser.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						position = i;
					}
				}
				
			}
			
			// Add new 'external-browser' tag
			if(externalBrowser != null)
				this.getSdl().getChildren().add(position, externalBrowser.getSdl());
		}
		
		
	}
	
	/**
	 * Wraps a 'page' tag. It has an optional string value and an optional string 'column'
	 * attribute, and no children are expected.
	 */
	public static class DiveportPage extends TagBase
	{
		public DiveportPage()
		{
			this(Origin.empty());
		}
		
		public DiveportPage(Origin origin)
		{
			super(origin);
			
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		
		public static DiveportPage attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME))
				return new DiveportPage(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public DiveportPage clone()
		{
			return attach(new SDLTag(this.getSdl()));
		}
		
		protected DiveportPage(SDLTag tag)
		{
			super(tag);
		}
		
		
		public static final String TAG_NAME = "page";
		
		public static boolean matchTagName(String name)
		{
			if(name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// Starts from true rather than a base-class result, because this method does not call
			// super.tryValidate.
			boolean valid = true;
			
			// Values
			if(this.getSdl().getValues().size() > 0)
			{
				// Only the first value's type is checked. An absent value passes.
				SDLValue value = this.getSdl().getValues().get(0);
				
				if(value.getType() != SDLValueType.SDL_STRING)
				{
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'page' value, expected string but got " + value.getType());
				}
			}
			
			// Attributes
			{
				// A missing 'column' attribute passes. Only a non-string value fails.
				SDLValue value = this.getSdl().getAttributeValue("column");
				if(value != null && value.getType() != SDLValueType.SDL_STRING)
				{
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + value.getType());
				}
			}
			if(this.getSdl().getName().equals(TAG_NAME))
			{
				for(SDLAttribute attribute : this.getSdl().getAttributes())
				{
						if(attribute.getName().equals("column"))
							continue;
						
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			// Children
			
			// Unexpected children
			if(this.getSdl().getName().equals(TAG_NAME))
			{
				// Every child warns, since a 'page' tag expects none. Warnings never change the
				// result.
				for(SDLTag tag : this.getSdl().getChildren())
				{
					
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		/**
		Get the 'page' value, if it exists
		@return The 'page' value
		*/
		public String getPage(ParameterContext context)
		{
			// Returns null when the tag has no value.
			if(this.getSdl().getValues().size() > 0)
				return context != null ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
			return null;
		}
		
		/**
		Get the 'page' value, if it exists
		@return The 'page' value
		*/
		public String getPage()
		{
			return getPage(null);
		}
		
		/**
		Set the 'page' value
		@param page The page value
		*/
		public void setPage(String page)
		{
			// Remove existing values
			while(this.getSdl().getValues().size() > 0)
				this.getSdl().getValues().remove(0);
			
			// Add new page value
			if(page != null)
				this.getSdl().getValues().add(SDLValue.of(page));
		}
		
		
		/**
		Get the 'column' attribute value, if it exists
		@return The 'column' attribute value
		*/
		public String getPageColumn(ParameterContext context)
		{
			SDLValue value = this.getSdl().getAttributeValue("column");
			if(value == null)
				return null;
			return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
		
		/**
		Get the 'column' attribute value, if it exists
		@return The 'column' attribute value
		*/
		public String getPageColumn()
		{
			return getPageColumn(null);
		}
		
		/**
		Set the 'column' attribute value
		@param column The 'column' attribut value
		*/
		public void setPageColumn(String column)
		{
			// A null column removes the attribute instead of storing a null value.
			if(column == null)
				this.getSdl().removeAttribute("column");
			else
				this.getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
		}
		
		
	}
	
	/**
	 * Wraps a 'diveport' tag. It needs exactly one string 'url' child and accepts an optional
	 * DiveportPage child. It allows no values and no attributes.
	 */
	public static class DiveportReference extends LinkReference
	{
		public DiveportReference(String url)
		{
			this(Origin.empty(), url);
		}
		
		public DiveportReference(Origin origin, String url)
		{
			super(origin);
			
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			
			gen.addChild("url").addValue(SDLValue.of(url));
		}
		
		public static DiveportReference attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME))
				return new DiveportReference(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public DiveportReference clone()
		{
			return attach(new SDLTag(this.getSdl()));
		}
		
		protected DiveportReference(SDLTag tag)
		{
			super(tag);
		}
		
		
		public static final String TAG_NAME = "diveport";
		
		public static boolean matchTagName(String name)
		{
			if(name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = super.tryValidate(logger);
			
			// Values
			if(this.getSdl().getName().equals(TAG_NAME) && this.getSdl().getValues().size() > 0)
			{
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			
			// Attributes
			if(this.getSdl().getName().equals(TAG_NAME))
			{
					// Every attribute warns, since none are expected here.
					for(SDLAttribute attribute : this.getSdl().getAttributes())
					{
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
					}
			}
			
			// Children
			
			// - URL tag
			boolean hasFoundUrl = false;
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(tag.getName().equals("url"))
				{
					if(tag.getValues().size() == 0)
					{
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1)
					{
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0)
					{
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING)
						{
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(hasFoundUrl)
						logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
					else
						hasFoundUrl = true;
				}
			}
			if(!hasFoundUrl)
			{
				valid = false;
				logger.error(this.getOrigin(), "Missing 'url' tag in '" + this.getSdl().getName() + "'");
			}
			
			// - Page tag
			boolean hasFoundPage = false;
			for(SDLTag tag : this.getSdl().getChildren())
			{
				// Matches the name 'page', the same name the unexpected-children check below lets
				// through.
				if(DiveportPage.matchTagName(tag.getName()))
				{
					// The page check comes first so DiveportPage errors are logged even after an
					// earlier failure.
					valid = DiveportPage.attach(tag).tryValidate(logger) && valid;
					if(hasFoundPage)
						logger.warning(tag.getOrigin(), "Duplicate 'page' tag");
					else
						hasFoundPage = true;
				}
			}
			
			// Unexpected children
			if(this.getSdl().getName().equals(TAG_NAME))
			{
				for(SDLTag tag : this.getSdl().getChildren())
				{
					String name = tag.getName();
					// Only 'url' and 'page' children pass without a warning.
					if(	name.equals("url") ||
						name.equals("page") )
						continue;
					
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		/**
		Get the value of the 'url' child tag
		@return The value of the 'url' child tag
		*/
		public String getUrl(ParameterContext context)
		{
			// Expects a 'url' child with at least one value. Otherwise it throws, either the error
			// below or on get(0).
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(tag.getName().equals("url"))
					return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		Get the value of the 'url' child tag
		@return The value of the 'url' child tag
		*/
		public String getUrl()
		{
			// A null context returns the stored string unchanged.
			return getUrl(null);
		}
		
		/**
		Set the value of the 'url' child tag
		@param url The value of the url child tag
		*/
		public void setUrl(String url)
		{
			// Remove 'url' tags
			int position = this.getSdl().getChildren().size();
			if(position > 0)
			{
				// Same backwards removal as DiveportArea.setUrl. The new tag takes the first old
				// 'url' tag's index, or is appended.
				for(int i = position-1; i >= 0; i--)
				{
					if(this.getSdl().getChildren().get(i).getName().equals("url"))
					{
						this.getSdl().getChildren().remove(i);
						position = i;
					}
				}
				
			}
			
			// Add new 'url' tag
			SDLValue value = SDLValue.of(url);
			SDLGen gen = new SDLGen(value.getOrigin(), "url");
			gen.addValue(value);
			this.getSdl().getChildren().add(position, gen.get());
		}
		
		
		/**
		Get the 'page' child tag
		@return The 'page' child tag
		*/
		public DiveportPage getPage()
		{
			// Returns the first 'page' child, or null if there is none.
			for(SDLTag tag : this.getSdl().getChildren())
			{
				if(DiveportPage.matchTagName(tag.getName()))
					return DiveportPage.attach(tag);
			}
			return null;
		}
		
		/**
		Set the 'page' child tag
		@param page The page child tag
		*/
		public void setPage(DiveportPage page)
		{
			// Remove 'page' tags
			int position = this.getSdl().getChildren().size();
			if(position > 0)
			{
				// Removes every 'page' child backwards. The new page goes at the first removed
				// index, or at the end. A null page only removes.
				for(int i = position-1; i >= 0; i--)
				{
					if(DiveportPage.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						position = i;
					}
				}
				
			}
			
			// Add new 'page' tag
			if(page != null)
				this.getSdl().getChildren().add(position, page.getSdl());
		}
		
		
	}
}
