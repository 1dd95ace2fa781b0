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

public class DivetabConfigGrammar {
                static public class AnalysisPage extends Page {
		public static final String TAG_NAME = "analysis-page";
		public AnalysisPage(SDLValue title, String path) {
			this(Origin.empty(), title, path);
		}
		public AnalysisPage(Origin origin, SDLValue title, String path) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// Title accepts any SDLValue type, while path is always wrapped as a string.
			gen.addChild("title").addValue(title);
			gen.addChild("path").addValue(SDLValue.of(path));
		}
		/**
		 * Only the exact tag name is accepted. Anything else raises SDLError at the tag's origin.
		 */
		public static AnalysisPage attach(SDLTag sdltag) {
			if (sdltag.getName().equals(TAG_NAME))
				return new AnalysisPage(sdltag);
			throw new SDLError(sdltag.getOrigin(), "Invalid tag '" + sdltag.getName() + "', expected 'analysis-page'");
		}
		@Override public AnalysisPage clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagname) {
			if (tagname.equals("analysis-page"))
				return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			// These checks only run when the tag is literally 'analysis-page'; a tag of another
			// name passing through skips them. Unexpected attributes only warn and never affect
			// the result.
			if (getSdl().getName().equals("analysis-page")) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("analysis-page")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("id"))
						continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean found_title = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("title")) {
					if (tag.getValues().size() == 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					// A repeated title warns but stays valid. Getters and setters use the first
					// occurrence.
					if (found_title) {
						logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
					} else {
						found_title = true;
					}
				}
			}
			if (!found_title) {
				valid = false;
				logger.error(getOrigin(), "Missing 'title' tag in '" + getSdl().getName() + "'");
			}
			boolean found_path = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("path")) {
					if (tag.getValues().size() == 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected " + "string" + " but got " + value.getType());
						}
					}
					if (found_path) {
						logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
					} else {
						found_path = true;
					}
				}
			}
			if (!found_path) {
				valid = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}
			// 'customization' is accepted as a child name here but is not validated by this
			// method. Unknown children only warn.
			if (getSdl().getName().equals("analysis-page")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagname = tag.getName();
					if (false) {
					} else if (tagname.equals("customization")) {
					} else if (tagname.equals("title")) {
					} else if (tagname.equals("path")) {
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return valid;
		}
		public SDLValue getTitle(ParameterContext ctx) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("title")) {
					// Takes the first 'title' child and assumes it holds a value. A missing or
					// empty title is an error in tryValidate, so this relies on the page having
					// passed validation. The title is not type-checked, so ctx works on the whole
					// SDLValue.
					SDLValue v = tag.getValues().get(0);
					return (ctx != null) ? ctx.apply(v) : v;
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public SDLValue getTitle() {
			return getTitle(null);
		}
		public void setTitle(SDLValue value) {
			int insert_at = getSdl().getChildren().size();
			if (insert_at > 0) {
				// Walks backwards so removals don't shift the indices still to be visited. Every
				// 'title' child is removed, and insert_at ends at the lowest removed index, so the
				// new title takes the first old title's place. For example, [a, title, b, title]
				// becomes [a, b], then the new title goes in at 1, giving [a, title, b]. With no
				// title, it is appended.
				for (int i = insert_at - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("title")) {
						getSdl().getChildren().remove(i);
						insert_at = i;
					}
				}
			}
			SDLGen gen = new SDLGen(value.getOrigin(), "title");
			gen.addValue(value);
			getSdl().getChildren().add(insert_at, gen.get());
		}
		public String getPath(ParameterContext ctx) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("path")) {
					// The first 'path' child wins, and its first value must be a string, as
					// tryValidate requires.
					return (ctx != null) ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			// A page without 'path' fails validation, so reaching here means the tag was used
			// unvalidated.
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getPath() {
			return getPath(null);
		}
		public void setPath(String value) {
			int insert_at = getSdl().getChildren().size();
			if (insert_at > 0) {
				for (int i = insert_at - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("path")) {
						getSdl().getChildren().remove(i);
						insert_at = i;
					}
				}
			}
			SDLValue wrapped = SDLValue.of(value);
			SDLGen gen = new SDLGen(wrapped.getOrigin(), "path");
			gen.addValue(wrapped);
			getSdl().getChildren().add(insert_at, gen.get());
		}
		protected AnalysisPage(SDLTag sdltag) {
			super(sdltag);
		}
	}
	public abstract static class Area extends Root {
		protected Area(Origin origin) {
			super(origin);
		}
		public static Area attach(SDLTag sdltag) {
			// Subtypes are tried in a fixed order and the first match wins. Any name matchTagName
			// accepts should have a branch here, or attach throws for it.
			if (false) {
			} else if (DataArea.matchTagName(sdltag.getName())) {
				return DataArea.attach(sdltag);
			} else if (DivebookArea.matchTagName(sdltag.getName())) {
				return DivebookArea.attach(sdltag);
			} else if (DiveportArea.matchTagName(sdltag.getName())) {
				return DiveportArea.attach(sdltag);
			} else if (DocumentArea.matchTagName(sdltag.getName())) {
				return DocumentArea.attach(sdltag);
			} else if (ExportArea.matchTagName(sdltag.getName())) {
				return ExportArea.attach(sdltag);
			} else if (LaunchArea.matchTagName(sdltag.getName())) {
				return LaunchArea.attach(sdltag);
			} else if (MenuArea.matchTagName(sdltag.getName())) {
				return MenuArea.attach(sdltag);
			} else if (PresentationArea.matchTagName(sdltag.getName())) {
				return PresentationArea.attach(sdltag);
			} else if (RepositoryArea.matchTagName(sdltag.getName())) {
				return RepositoryArea.attach(sdltag);
			} else if (StampArea.matchTagName(sdltag.getName())) {
				return StampArea.attach(sdltag);
			} else if (SubsetsArea.matchTagName(sdltag.getName())) {
				return SubsetsArea.attach(sdltag);
			} else if (SurveysArea.matchTagName(sdltag.getName())) {
				return SurveysArea.attach(sdltag);
			} else if (UserContentAreaDeprecated.matchTagName(sdltag.getName())) {
				return UserContentAreaDeprecated.attach(sdltag);
			} else if (WebPageArea.matchTagName(sdltag.getName())) {
				return WebPageArea.attach(sdltag);
			}
			throw new SDLError(sdltag.getOrigin(), "Invalid tag '" + sdltag.getName() + "', expected one of: 'data-area', 'divebook-area', 'diveport-area', 'document-area', 'export-area', 'launch-area', 'menu-area', 'presentation-area', 'repository-area', 'stamp-area', 'subsets-area', 'surveys-area', 'web-page-area'");
		}
		@Override public Area clone() {
			// Re-dispatches through attach on the tag name, so the clone is the same concrete
			// subtype as this area.
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagname) {
			if (tagname.equals("data-area"))
				return true;
			if (tagname.equals("divebook-area"))
				return true;
			if (tagname.equals("diveport-area"))
				return true;
			if (tagname.equals("document-area"))
				return true;
			if (tagname.equals("export-area"))
				return true;
			if (tagname.equals("launch-area"))
				return true;
			if (tagname.equals("menu-area"))
				return true;
			if (tagname.equals("presentation-area"))
				return true;
			if (tagname.equals("repository-area"))
				return true;
			if (tagname.equals("stamp-area"))
				return true;
			if (tagname.equals("subsets-area"))
				return true;
			if (tagname.equals("surveys-area"))
				return true;
			if (tagname.equals("user-content-area"))
				return true;
			if (tagname.equals("web-page-area"))
				return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			{
				SDLValue attr = getSdl().getAttributeValue("id");
				if (attr != null) {
					if (attr.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(attr.getOrigin(), "Invalid type for 'id' attribute, expected " + "string" + " but got " + attr.getType());
					}
				}
			}
			{
				SDLValue attr = getSdl().getAttributeValue("device-type");
				if (attr != null) {
					if (attr.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(attr.getOrigin(), "Invalid type for 'device-type' attribute, expected " + "string" + " but got " + attr.getType());
					}
				}
			}
			boolean found_title = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("title")) {
					if (tag.getValues().size() == 0) {
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected " + "string" + " but got " + value.getType());
						}
					}
					if (found_title) {
						logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
					} else {
						found_title = true;
					}
				}
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (AreaIcon.matchTagName(tag.getName())) {
					// The child is validated before '&& valid' is evaluated, so every icon is
					// checked and logged even after an earlier failure. Swapping the operands
					// would short-circuit and drop later messages.
					valid = AreaIcon.attach(tag).tryValidate(logger) && valid;
				}
			}
			boolean found_customization = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Customization.matchTagName(tag.getName())) {
					// Same operand order as for icons, so every customization is validated. A
					// duplicate only warns and does not make the area invalid; getCustomization
					// returns the first one.
					valid = Customization.attach(tag).tryValidate(logger) && valid;
					if (found_customization) {
						logger.warning(tag.getOrigin(), "Duplicate 'customization' tag");
					} else {
						found_customization = true;
					}
				}
			}
			return valid;
		}
		public String getId(ParameterContext ctx) {
			SDLValue attr = getSdl().getAttributeValue("id");
			if (attr == null) return null;
			return (ctx != null) ? ctx.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
		}
		public String getId() {
			return getId(null);
		}
		public void setId(String value) {
			// A null value removes the attribute, so getId returns null afterwards.
			if (value == null)
				getSdl().removeAttribute("id");
			else
				getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
		}
		public String getDeviceType(ParameterContext ctx) {
			SDLValue attr = getSdl().getAttributeValue("device-type");
			if (attr == null) return null;
			return (ctx != null) ? ctx.apply(attr.getOrigin(), attr.getStringValue()) : attr.getStringValue();
		}
		public String getDeviceType() {
			return getDeviceType(null);
		}
		public void setDeviceType(String value) {
			if (value == null)
				getSdl().removeAttribute("device-type");
			else
				getSdl().setAttribute(new SDLAttribute("device-type", SDLValue.of(value)));
		}
		public String getTitle(ParameterContext ctx) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("title")) {
					// Title is optional for an area, so null means absent. A title tag with no
					// values still fails here; tryValidate reports that case as an error.
					return (ctx != null) ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		public String getTitle() {
			return getTitle(null);
		}
		public void setTitle(String value) {
			int insert_at = getSdl().getChildren().size();
			if (insert_at > 0) {
				for (int i = insert_at - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("title")) {
						getSdl().getChildren().remove(i);
						insert_at = i;
					}
				}
			}
			// A null value just removes every title, since an area may have none.
			if (value != null) {
				SDLValue wrapped = SDLValue.of(value);
				SDLGen gen = new SDLGen(wrapped.getOrigin(), "title");
				gen.addValue(wrapped);
				getSdl().getChildren().add(insert_at, gen.get());
			}
		}
		public List<AreaIcon> getIcons() {
			List<AreaIcon> list = new ArrayList<AreaIcon>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (AreaIcon.matchTagName(tag.getName()))
					list.add(AreaIcon.attach(tag));
			}
			return list;
		}
		public void setIcons(List<AreaIcon> list) {
			int insert_at = getSdl().getChildren().size();
			if (insert_at > 0) {
				for (int i = insert_at - 1; i >= 0; --i) {
					if (AreaIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insert_at = i;
					}
				}
			}
			for (AreaIcon icon : list) {
				// The new icons go in as one contiguous run at the first old icon's position, in
				// list order. An empty list just removes every icon.
				getSdl().getChildren().add(insert_at++, icon.getSdl());
			}
		}
		public void iconsRemove(int index) {
			// index counts only 'icon' children, not all children. A negative index or one at or
			// past the icon count never reaches zero, so it ends in the exception.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (AreaIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void iconsSet(int index, AreaIcon icon) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (AreaIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, icon.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void iconsInsert(int index, AreaIcon icon) {
			// without a matching icon to insert before, the new one goes after the last icon
			int insert_idx = getSdl().getChildren().size() - 1;
			// index may equal the icon count, which inserts just after the last icon. Anything
			// larger, or negative, throws.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (AreaIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, icon.getSdl());
						return;
					}
					insert_idx = i;
					--index;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(insert_idx + 1, icon.getSdl());
		}
		public void iconsAppend(AreaIcon icon) {
			// Searches from the end for the last icon. If none is found, insert_idx stays at size
			// - 1 and the icon is appended; for an empty child list that is position 0.
			int insert_idx = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int i_rev = getSdl().getChildren().size() - 1 - i;
				if (AreaIcon.matchTagName(getSdl().getChildren().get(i_rev).getName())) {
					insert_idx = i_rev;
					break;
				}
			}
			getSdl().getChildren().add(insert_idx + 1, icon.getSdl());
		}
		public void iconsAppend() {
			this.iconsAppend(new AreaIcon());
		}
		public Customization getCustomization() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Customization.matchTagName(tag.getName())) {
					return Customization.attach(tag);
				}
			}
			return null;
		}
		public void setCustomization(Customization value) {
			// Same replacement rule as setTitle: the new customization takes the first old one's
			// place, and null removes them all.
			int insert_at = getSdl().getChildren().size();
			if (insert_at > 0) {
				for (int i = insert_at - 1; i >= 0; --i) {
					if (Customization.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insert_at = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(insert_at, value.getSdl());
			}
		}
		protected Area(SDLTag sdltag) {
			super(sdltag);
		}
	}
	public static class AreaIcon extends TagBase {
		public static final String TAG_NAME = "icon";
		public AreaIcon() {
			this(Origin.empty());
		}
		public AreaIcon(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static AreaIcon attach(SDLTag sdltag) {
			if (sdltag.getName().equals(TAG_NAME))
				return new AreaIcon(sdltag);
			throw new SDLError(sdltag.getOrigin(), "Invalid tag '" + sdltag.getName() + "', expected 'icon'");
		}
		@Override public AreaIcon clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagname) {
			if (tagname.equals("icon"))
				return true;
			return false;
		}
		/**
		 * Validation starts from true instead of calling super. The 'retina' attribute must be
		 * boolean when present; the optional image value must be a string.
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'image' value, expected " + "string" + " but got " + value.getType());
				}
			}
			{
				SDLValue attr = getSdl().getAttributeValue("retina");
				if (attr != null) {
					if (attr.getType() != SDLValueType.SDL_BOOLEAN) {
						valid = false;
						logger.error(attr.getOrigin(), "Invalid type for 'retina' attribute, expected " + "boolean" + " but got " + attr.getType());
					}
				}
			}
			if (getSdl().getName().equals("icon")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("retina"))
						continue;
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("icon")) {
				// An icon takes no child tags, so every child is reported, but only as a warning.
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public String getImage(ParameterContext ctx) {
			if (getSdl().getValues().size() <= 0) return null;
			return (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getImage() {
			return getImage(null);
		}
		public void setImage(String value) {
			// All existing values are cleared before the new one is added, so the image is always
			// the only value. A null value leaves the icon with no image.
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
			if (value != null)
				getSdl().getValues().add(SDLValue.of(value));
		}
		/**
		 * Tri-state: null means the attribute is absent, distinct from false.
		 */
		public Boolean getRetina() {
			SDLValue attr = getSdl().getAttributeValue("retina");
			if (attr == null) return null;
			return attr.getBooleanValue();
		}
		/**
		 * A null value removes the attribute rather than storing an empty value.
		 */
		public void setRetina(Boolean value) {
			if (value == null)
				getSdl().removeAttribute("retina");
			else
				getSdl().setAttribute(new SDLAttribute("retina", SDLValue.of(value)));
		}
		protected AreaIcon(SDLTag sdltag) {
			super(sdltag);
		}
	}
}
