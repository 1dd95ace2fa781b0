package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar
{
	/**
	 * Area showing user content from a repository.
	 * 
	 * Supported attributes:
	 * - 'id'.
	 * 
	 * Takes no values.
	 * 
	 * Supported children:
	 * - 'title'.
	 * - Required singleton of type 'repository' (1 value, string): Location of the repository.
	 * - 'customization'.
	 */
	public static class UserContentArea extends Area
	{
		public UserContentArea(String name, String repository) { this(Origin.empty(), name, repository); }
		public UserContentArea(Origin o, String name, String repository) {
			super(o, name);
			// The tag name is set after the base constructor, so this name replaces whatever the
			// base left.
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
			// The required 'repository' child is added at construction, so a new area passes the
			// missing-child check.
			g.addChild("repository").addValue(SDLValue.of(repository));
		}
		/**
		 * Wraps an existing tag without changing it, and throws SDLError when its name is not
		 * exactly TAG_NAME.
		 */
		public static UserContentArea attach(SDLTag tag) {
			if (!tag.getName().equals(UserContentArea.TAG_NAME))
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + UserContentArea.TAG_NAME + "'");
			return new UserContentArea(tag);
		}
		
		/**
		 * Builds a new SDLTag from this one and goes through attach, so the copy has this class
		 * and its name is checked again.
		 */
		@Override
		public UserContentArea clone() { return attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "user-content-area";
		/**
		 * Exact, case-sensitive match, used to pick out children of this type.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from the base class result. Errors clear it, but warnings never do.
			boolean result = super.tryValidate(logger);
			{
				// Gated on the exact tag name, so a subclass with a different name skips this
				// value-count check and applies its own.
				if (getSdl().getName().equals("user-content-area")) {
					if (getSdl().getValues().size() > 0) {
						result = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				if (getSdl().getName().equals("user-content-area")) {
					// Only 'id' is accepted. Other attributes warn but do not fail validation.
					for (SDLAttribute attr: getSdl().getAttributes()) {
						if (attr.getName().equals("id"))
							continue;
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				// This block is not gated on the tag name, so a subclass using another name still
				// needs a 'repository' child.
				boolean repositoryFound = false;
				for (SDLTag tag: getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("repository")) {
						if (tag.getValues().size() == 0) {
							result = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 1) {
							result = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 0) {
							SDLValue value = tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								result = false;
								logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						// Each 'repository' child has its values checked before the duplicate
						// test, so a bad second child still fails validation. The duplicate itself
						// is only a warning.
						if (repositoryFound) {
							logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
							continue;
						}
						repositoryFound = true;
					}
				}
				if (!repositoryFound) {
					result = false;
					logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				if (getSdl().getName().equals("user-content-area")) {
					for (SDLTag tag: getSdl().getChildren()) {
						String name = tag.getName();
						// Children outside this list only produce a warning.
						if (name.equals("title") || name.equals("customization") || name.equals("repository"))
							continue;
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		/**
		 * Returns the first 'repository' child's first value, passed through ctx when one is
		 * given. Expects a validated tag: with no such child it throws SpectreInternalError, and a
		 * child without values makes get(0) throw.
		 */
		public String getRepository(ParameterContext ctx) {
			for (SDLTag tag: getSdl().getChildren()) {
				if (tag.getName().equals("repository"))
					return (ctx) != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getRepository() { return getRepository(null); }
		public void setRepository(String value) {
			// Replaces every 'repository' child with one new child. The scan runs from the end so
			// that removing index i never shifts an index still to be visited. foundIndex ends at
			// the lowest removed position, or at the list size when there was none, so the new
			// child takes the place of the first old one or is appended. Example: [title,
			// repository, customization, repository] loses indexes 3 and 1, and the new tag goes
			// in at 1, giving [title, repository, customization].
			int foundIndex = getSdl().getChildren().size();
			if (foundIndex > 0)
				for (int i = foundIndex - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("repository")) {
						getSdl().getChildren().remove(i);
						foundIndex = i;
				}
			}
			{
				SDLValue v = SDLValue.of(value);
				SDLGen b = new SDLGen(v.getOrigin(), "repository");
				b.addValue(v);
				getSdl().getChildren().add(foundIndex, b.get());
			}
		}
		protected UserContentArea(SDLTag sdl) { super(sdl); }
	}
	/**
	 * Format of a value.
	 * 
	 * Supported values:
	 * - Optional value (string).
	 * 
	 * Supported attributes:
	 * - 'column' (optional, string).
	 * 
	 * Takes no children.
	 */
	public static class ValueFormat extends TagBase
	{
		public ValueFormat() { this(Origin.empty()); }
		public ValueFormat(Origin o) {
			super(o);
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
		}
		public static ValueFormat attach(SDLTag tag) {
			if (!tag.getName().equals(ValueFormat.TAG_NAME))
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + ValueFormat.TAG_NAME + "'");
			return new ValueFormat(tag);
		}
		
		@Override
		public ValueFormat clone() { return attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "value-format";
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			{
				// An absent value is allowed; only the first value's type is checked.
				if (getSdl().getValues().size() > 0) {
					SDLValue value = getSdl().getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
					}
				}
			}
			{
				SDLValue value = getSdl().getAttributeValue("column");
				if (value != null) {
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + value.getType());
					}
				}
			}
			{
				if (getSdl().getName().equals("value-format")) {
					// Only 'column' is accepted. Other attributes warn without failing validation.
					for (SDLAttribute attr: getSdl().getAttributes()) {
						if (attr.getName().equals("column"))
							continue;
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				if (getSdl().getName().equals("value-format")) {
					// This tag takes no children, so every child warns, but none fails validation.
					for (SDLTag tag: getSdl().getChildren()) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		/**
		 * Returns null when the tag has no value; only the first value is read.
		 */
		public String getValue(ParameterContext ctx) {
			if (getSdl().getValues().size() > 0)
				return (ctx) != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
			return null;
		}
		public String getValue() { return getValue(null); }
		/**
		 * Clears all values first so at most one remains. Passing null leaves the tag with no
		 * value.
		 */
		public void setValue(String value) {
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
			if (value != null)
				getSdl().getValues().add(SDLValue.of(value));
		}
		
		public String getStyleColumn(ParameterContext ctx) {
			SDLValue sdlValue = getSdl().getAttributeValue("column");
			if (sdlValue == null) return null;
			return (ctx) != null ? ctx.apply(sdlValue.getOrigin(), sdlValue.getStringValue()) : sdlValue.getStringValue();
		}
		public String getStyleColumn() { return getStyleColumn(null); }
		/**
		 * Passing null removes the attribute, so getStyleColumn then returns null.
		 */
		public void setStyleColumn(String value) {
			if (value == null) getSdl().removeAttribute("column");
			else
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
		}
		protected ValueFormat(SDLTag sdl) { super(sdl); }
	}
	/**
	 * Comparison against an auxiliary measure.
	 * 
	 * Supported attributes:
	 * - 'aux-measure' (required, string): Auxiliary measure to compare with.
	 * 
	 * Takes no values.
	 * 
	 * Supported children:
	 * - 'difference', 'percent-difference', 'percent-of-target', 'percent-of-total', 'label'.
	 */
	public static class VersusComparison extends TextComparison
	{
		public VersusComparison(String auxMeasure) { this(Origin.empty(), auxMeasure); }
		public VersusComparison(Origin o, String auxMeasure) {
			super(o);
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
			// 'aux-measure' is required by validation, so it is set at construction.
			g.addAttribute("aux-measure", SDLValue.of(auxMeasure));
		}
		public static VersusComparison attach(SDLTag tag) {
			if (!tag.getName().equals(VersusComparison.TAG_NAME))
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + VersusComparison.TAG_NAME + "'");
			return new VersusComparison(tag);
		}
		
		@Override
		public VersusComparison clone() { return attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "versus";
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			{
				if (getSdl().getName().equals("versus")) {
					if (getSdl().getValues().size() > 0) {
						result = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				SDLValue value = getSdl().getAttributeValue("aux-measure");
				if (value != null) {
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'aux-measure' attribute, expected string but got " + value.getType());
					}
				} else {
					// A missing 'aux-measure' is an error rather than a warning, because
					// getAuxMeasure cannot work without it.
					result = false;
					logger.error(getOrigin(), "Missing 'aux-measure' attribute for '" + getSdl().getName() + "'");
				}
			}
			{
				if (getSdl().getName().equals("versus")) {
					for (SDLAttribute attr: getSdl().getAttributes()) {
						if (attr.getName().equals("aux-measure"))
							continue;
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				if (getSdl().getName().equals("versus")) {
					for (SDLTag tag: getSdl().getChildren()) {
						String name = tag.getName();
						if (name.equals("difference") || name.equals("percent-difference") || name.equals("percent-of-target") || name.equals("percent-of-total") || name.equals("label"))
							continue;
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		/**
		 * With no 'aux-measure' attribute, value is null and the call throws NullPointerException.
		 * Validation reports that case as an error.
		 */
		public String getAuxMeasure(ParameterContext ctx) {
			SDLValue value = getSdl().getAttributeValue("aux-measure");
			return (ctx) != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
		public String getAuxMeasure() { return getAuxMeasure(null); }
		public void setAuxMeasure(String value) {
			getSdl().setAttribute(new SDLAttribute("aux-measure", SDLValue.of(value)));
		}
		protected VersusComparison(SDLTag sdl) { super(sdl); }
	}
	/**
	 * Deprecated variant of 'cplan'; validating it logs a deprecation warning.
	 * 
	 * Supported values:
	 * - At most 1 value.
	 * 
	 * Takes no attributes.
	 * 
	 * Supported children:
	 * - 'calc', 'filter'.
	 */
	public static class ViewDeprecated extends CplanDeprecated
	{
		public ViewDeprecated(String item) { this(Origin.empty(), item); }
		public ViewDeprecated(Origin o, String item) {
			super(o, item);
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
		}
		public static ViewDeprecated attach(SDLTag tag) {
			if (!tag.getName().equals(ViewDeprecated.TAG_NAME))
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + ViewDeprecated.TAG_NAME + "'");
			return new ViewDeprecated(tag);
		}
		
		@Override
		public ViewDeprecated clone() { return attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "view";
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			// The deprecation warning is logged on every validation, including for subclasses with
			// another tag name, and it never fails validation.
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			{
				if (getSdl().getName().equals("view")) {
					// A single value is accepted here; only more than one is an error.
					if (getSdl().getValues().size() > 1) {
						result = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				if (getSdl().getName().equals("view")) {
					for (SDLAttribute attr: getSdl().getAttributes()) {
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				if (getSdl().getName().equals("view")) {
					for (SDLTag tag: getSdl().getChildren()) {
						String name = tag.getName();
						if (name.equals("calc") || name.equals("filter"))
							continue;
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		protected ViewDeprecated(SDLTag sdl) { super(sdl); }
	}
	/**
	 * Deprecated variant of 'cplan-wrapper'; validating it logs a deprecation warning.
	 * 
	 * Takes no values.
	 * 
	 * Supported attributes:
	 * - 'reference-path'.
	 * - 'offline-name'.
	 * 
	 * Supported children:
	 * - 'cplan', 'view', 'parameters'.
	 */
	public static class ViewWrapperDeprecated extends CplanWrapper
	{
		public ViewWrapperDeprecated(WrappedCplan cplan) { this(Origin.empty(), cplan); }
		public ViewWrapperDeprecated(Origin o, WrappedCplan cplan) {
			super(o, cplan);
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
		}
		public static ViewWrapperDeprecated attach(SDLTag tag) {
			if (!tag.getName().equals(ViewWrapperDeprecated.TAG_NAME))
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + ViewWrapperDeprecated.TAG_NAME + "'");
			return new ViewWrapperDeprecated(tag);
		}
		
		@Override
		public ViewWrapperDeprecated clone() { return attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "view-wrapper";
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			// Logged on every validation regardless of tag name; a warning only, so it does not
			// change result.
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			{
				if (getSdl().getName().equals("view-wrapper")) {
					if (getSdl().getValues().size() > 0) {
						result = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				if (getSdl().getName().equals("view-wrapper")) {
					for (SDLAttribute attr: getSdl().getAttributes()) {
						if (attr.getName().equals("reference-path") || attr.getName().equals("offline-name"))
							continue;
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				if (getSdl().getName().equals("view-wrapper")) {
					for (SDLTag tag: getSdl().getChildren()) {
						String name = tag.getName();
						if (name.equals("cplan") || name.equals("view") || name.equals("parameters"))
							continue;
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		protected ViewWrapperDeprecated(SDLTag sdl) { super(sdl); }
	}
	/**
	 * Area showing a web page.
	 * 
	 * Supported attributes:
	 * - 'id'.
	 * 
	 * Takes no values.
	 * 
	 * Supported children:
	 * - 'title'.
	 * - Required singleton of type 'url' (1 value, string): URL of the page.
	 * - 'customization'.
	 * - Optional singleton of type 'external-browser'. See its type for further information.
	 * - Optional singleton of type 'sso'. See its type for further information.
	 */
	public static class WebPageArea extends Area
	{
		public WebPageArea(String name, String url) { this(Origin.empty(), name, url); }
		public WebPageArea(Origin o, String name, String url) {
			super(o, name);
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
			// The required 'url' child is added at construction, so a new area passes the
			// missing-child check.
			g.addChild("url").addValue(SDLValue.of(url));
		}
		public static WebPageArea attach(SDLTag tag) {
			if (!tag.getName().equals(WebPageArea.TAG_NAME))
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + WebPageArea.TAG_NAME + "'");
			return new WebPageArea(tag);
		}
		
		@Override
		public WebPageArea clone() { return attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "web-page-area";
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			{
				if (getSdl().getName().equals("web-page-area")) {
					if (getSdl().getValues().size() > 0) {
						result = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				if (getSdl().getName().equals("web-page-area")) {
					for (SDLAttribute attr: getSdl().getAttributes()) {
						if (attr.getName().equals("id"))
							continue;
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				// Not gated on the tag name, so a subclass using another name still needs a 'url'
				// child.
				boolean urlFound = false;
				for (SDLTag tag: getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("url")) {
						if (tag.getValues().size() == 0) {
							result = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 1) {
							result = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 0) {
							SDLValue value = tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								result = false;
								logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						// Each 'url' child has its values checked before the duplicate test; the
						// duplicate itself only warns.
						if (urlFound) {
							logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
							continue;
						}
						urlFound = true;
					}
				}
				if (!urlFound) {
					result = false;
					logger.error(getOrigin(), "Missing 'url' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean externalBrowserFound = false;
				for (SDLTag tag: getSdl().getChildren()) {
					String name = tag.getName();
					if (ExternalBrowser.matchTagName(name)) {
						// tryValidate sits on the left of && so each child is still validated and
						// logs its messages after result has already turned false.
						result = ExternalBrowser.attach(tag).tryValidate(logger) && result;
						// Every 'external-browser' child is validated before the duplicate test. A
						// duplicate only warns and never fails validation by itself.
						if (externalBrowserFound) {
							logger.warning(tag.getOrigin(), "Duplicate 'external-browser' tag");
							continue;
						}
						externalBrowserFound = true;
					}
				}
			}
			{
				boolean ssoFound = false;
				for (SDLTag tag: getSdl().getChildren()) {
					String name = tag.getName();
					if (SsoInfo.matchTagName(name)) {
						// tryValidate stays on the left of && so each 'sso' child is validated
						// even when result is already false.
						result = SsoInfo.attach(tag).tryValidate(logger) && result;
						if (ssoFound) {
							logger.warning(tag.getOrigin(), "Duplicate 'sso' tag");
							continue;
						}
						ssoFound = true;
					}
				}
			}
			{
				if (getSdl().getName().equals("web-page-area")) {
					for (SDLTag tag: getSdl().getChildren()) {
						String name = tag.getName();
						// Children outside this list only produce a warning; 'external-browser'
						// and 'sso' are matched here by literal name.
						if (name.equals("title") || name.equals("customization") || name.equals("url") || name.equals("external-browser") || name.equals("sso"))
							continue;
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		/**
		 * Returns the first 'url' child's first value, through ctx when given. With no 'url' child
		 * it throws SpectreInternalError, and a child without values makes get(0) throw.
		 */
		public String getUrl(ParameterContext ctx) {
			for (SDLTag tag: getSdl().getChildren()) {
				if (tag.getName().equals("url"))
					return (ctx) != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getUrl() { return getUrl(null); }
		public void setUrl(String value) {
			// Same replace-in-place rule as setRepository, applied to 'url' children.
			int foundIndex = getSdl().getChildren().size();
			if (foundIndex > 0)
				for (int i = foundIndex - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("url")) {
						getSdl().getChildren().remove(i);
						foundIndex = i;
				}
			}
			{
				SDLValue v = SDLValue.of(value);
				SDLGen b = new SDLGen(v.getOrigin(), "url");
				b.addValue(v);
				getSdl().getChildren().add(foundIndex, b.get());
			}
		}
		
		public ExternalBrowser getExternalBrowser() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (ExternalBrowser.matchTagName(tag.getName()))
					return ExternalBrowser.attach(tag);
			}
			return null;
		}
		public void setExternalBrowser(ExternalBrowser value) {
			// Removes every 'external-browser' child, scanning backwards. A non-null value is
			// inserted where the first removed child stood, or appended if there was none; null
			// only removes.
			int foundIndex = getSdl().getChildren().size();
			if (foundIndex > 0)
				for (int i = foundIndex - 1; i >= 0; i--) {
					if (ExternalBrowser.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						foundIndex = i;
				}
			}
			if (value != null)
				getSdl().getChildren().add(foundIndex, value.getSdl());
		}
		
		public SsoInfo getSso() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (SsoInfo.matchTagName(tag.getName()))
					return SsoInfo.attach(tag);
			}
			return null;
		}
		public void setSso(SsoInfo value) {
			// Same rule as setExternalBrowser for 'sso' children; null only removes.
			int foundIndex = getSdl().getChildren().size();
			if (foundIndex > 0)
				for (int i = foundIndex - 1; i >= 0; i--) {
					if (SsoInfo.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						foundIndex = i;
				}
			}
			if (value != null)
				getSdl().getChildren().add(foundIndex, value.getSdl());
		}
		protected WebPageArea(SDLTag sdl) { super(sdl); }
	}
}
