package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.List;

public class DivetabElementsGrammar {
	public abstract static class CustomizationItem extends TagBase {
		protected CustomizationItem(Origin origin) {
			super(origin);
		}
		
		/**
		 * Only 'menu' is accepted. Any other name throws SDLError, so callers should check
		 * matchTagName first.
		 */
		public static CustomizationItem attach(SDLTag sdl_) {
			if (MenuCustomization.matchTagName(sdl_.getName())) {
				return MenuCustomization.attach(sdl_);
			
			} else {
				throw new SDLError(sdl_.getOrigin(), "Invalid tag '" + sdl_.getName() + "', expected 'menu'");
			}
		}
		
		@Override
		public CustomizationItem clone() {
			// Goes through attach so the copy is wrapped in the concrete subclass that matches its
			// tag name.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("menu")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger_) {
			boolean retval_ = true;
			return retval_;
	
		}
		
		protected CustomizationItem(SDLTag sdl_) {
			super(sdl_);
		}
	}
	
	
	
	public static class MenuBannerPortrait extends TagBase {
		public static final String TAG_NAME = "portrait";
		
		public MenuBannerPortrait(String value_, boolean retina_) {
			this(Origin.empty(), value_, retina_);
		}
		
		/**
		 * Builds the tag in the shape tryValidate requires: one string value and a boolean
		 * 'retina' attribute.
		 */
		public MenuBannerPortrait(Origin origin_, String value_, boolean retina_) {
			super(origin_);
			
			SDLGen sdlGen = new SDLGen(getSdl());
			
			sdlGen.setName("portrait");
			
			sdlGen.addValue(SDLValue.of(value_));
			
			sdlGen.addAttribute("retina", SDLValue.of(retina_));
			
		}
		
		public static MenuBannerPortrait attach(SDLTag sdl_) {
			if (sdl_.getName().equals("portrait")) return new MenuBannerPortrait(sdl_);
			else throw new SDLError(sdl_.getOrigin(), "Invalid tag '" + sdl_.getName() + "', expected 'portrait'");
		}
		
		@Override
		public MenuBannerPortrait clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("portrait")) return true;
			return false;
		}
		
		/**
		 * Errors make the result false; unexpected attributes and child tags only log warnings.
		 * Every check runs, so all problems are logged in one pass.
		 */
		@Override
		public boolean tryValidate(TagLogger logger_) {
			boolean retval_ = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue val_ = getSdl().getValues().get(0);
				if (val_.getType() != SDLValueType.SDL_STRING) {
					retval_ = false;
					logger_.error(val_.getOrigin(), "Invalid type for 'id' value, expected string but got " + val_.getType());
				}
			} else {
				retval_ = false;
				logger_.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("portrait")) {
				if (getSdl().getValues().size() > 1) {
					retval_ = false;
					logger_.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			SDLValue attr_ = getSdl().getAttributeValue("retina");
			if (attr_ != null) {
				if (attr_.getType() != SDLValueType.SDL_BOOLEAN) {
					retval_ = false;
					logger_.error(attr_.getOrigin(), "Invalid type for 'retina' attribute, expected boolean but got " + attr_.getType());
				}
			} else {
				retval_ = false;
				logger_.error(getOrigin(), "Missing 'retina' attribute for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("portrait")) {
				List<SDLAttribute> attributes_ = getSdl().getAttributes();
				for (SDLAttribute attribute_ : attributes_) {
					if (attribute_.getName().equals("retina")) continue;
					logger_.warning(attribute_.getOrigin(), "Unexpected attribute '" + attribute_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("portrait")) {
				List<SDLTag> children_ = getSdl().getChildren();
				for (SDLTag child_ : children_) {
					logger_.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return retval_;
		}
		
		/**
		 * Assumes tryValidate passed: with no values, get(0) fails. A null ctx_ returns the stored
		 * string as is.
		 */
		public String getId(ParameterContext ctx_) {
			if (ctx_ != null) {
				return ctx_.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getId() {
			return getId(null);
		}
		
		public void setId(String val_) {
			// Replaces the first value and never adds one, so the tag must already hold a value.
			getSdl().getValues().set(0, SDLValue.of(val_));
		}
		
		/**
		 * Assumes tryValidate passed. If 'retina' is absent, val_ is null and this call fails.
		 */
		public boolean getRetina() {
			SDLValue val_ = getSdl().getAttributeValue("retina");
			return val_.getBooleanValue();
		}
		
		public void setRetina(boolean retina) {
			getSdl().setAttribute(new SDLAttribute("retina", SDLValue.of(retina)));
		}
		
		protected MenuBannerPortrait(SDLTag sdl_) {
			super(sdl_);
		}
	}
	
	
	public static class MenuCustomization extends CustomizationItem {
		public static final String TAG_NAME = "menu";
		
		public MenuCustomization() {
			this(Origin.empty());
		}
		
		public MenuCustomization(Origin origin_) {
			super(origin_);
			
			SDLGen sdlGen = new SDLGen(getSdl());
			
			sdlGen.setName("menu");
			
		}
		
		public static MenuCustomization attach(SDLTag sdl_) {
			if (sdl_.getName().equals("menu")) return new MenuCustomization(sdl_);
			else throw new SDLError(sdl_.getOrigin(), "Invalid tag '" + sdl_.getName() + "', expected 'menu'");
		}
		
		@Override
		public MenuCustomization clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("menu")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger_) {
			boolean retval_ = true;
			retval_ = super.tryValidate(logger_);
			
			
			// A menu takes no values, so even one is an error.
			if (getSdl().getName().equals("menu")) {
				if (getSdl().getValues().size() > 0) {
					retval_ = false;
					logger_.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// A menu allows no attributes, so each one gets a warning.
			if (getSdl().getName().equals("menu")) {
				List<SDLAttribute> attributes_ = getSdl().getAttributes();
				for (SDLAttribute attribute_ : attributes_) {
					
					logger_.warning(attribute_.getOrigin(), "Unexpected attribute '" + attribute_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Children with other names are not validated here; the loop below only warns about
			// them.
			List<SDLTag> children_ = getSdl().getChildren();
			for (SDLTag child_ : children_) {
				if (MenuCustomizationItemBase.matchTagName(child_.getName())) {
					// The child's tryValidate is called before the && so every child is validated
					// and logged even after retval_ is already false.
					retval_ = MenuCustomizationItemBase.attach(child_).tryValidate(logger_) && retval_;
				}
			}
			
			if (getSdl().getName().equals("menu")) {
				List<SDLTag> children2_ = getSdl().getChildren();
				for (SDLTag child_ : children2_) {
					String childName_ = child_.getName();
					if (childName_.equals("menu-item")) continue;
					if (childName_.equals("sub-menu")) continue;
					logger_.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return retval_;
		}
		
		/**
		 * The returned list is new, so adding or removing entries here does not change the
		 * children. Use setMenuItems or the menuItems* methods for that.
		 */
		public List<MenuCustomizationItemBase> getMenuItems() {
			List<MenuCustomizationItemBase> retval_ = new java.util.ArrayList<MenuCustomizationItemBase>();
			List<SDLTag> children_ = getSdl().getChildren();
			for (SDLTag item_ : children_) {
				if (MenuCustomizationItemBase.matchTagName(item_.getName())) {
					retval_.add(MenuCustomizationItemBase.attach(item_));
				}
			}
			return retval_;
		}
		
		public void setMenuItems(List<MenuCustomizationItemBase> vals_) {
			// New items go where the first removed item was, or at the end if there was none.
			int index_ = getSdl().getChildren().size();
			if (index_ > 0) {
				// Walking backwards means each removal shifts only entries already visited, so the
				// lower indices still to be checked stay valid. The last match removed is the
				// lowest, which leaves index_ at the first item's slot. For example, [a, item, b,
				// item] removes 3 then 1 and ends as [a, b] with index_ = 1.
				for (int i = index_ - 1; i >= 0; i--) {
					if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index_ = i;
					}
				}
			}
			for (MenuCustomizationItemBase item_ : vals_) {
				getSdl().getChildren().add(index_++, item_.getSdl());
			}
		}
		
		public void menuItemsRemove(int index_) {
			// index_ is a position among menu-item and sub-menu children only; other tags are
			// skipped. An index past the last item, or a negative one, never reaches 0 and ends in
			// the throw below.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index_ == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						index_--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void menuItemsSet(int index_, MenuCustomizationItemBase item_) {
			// Same item-only indexing as menuItemsRemove. The replaced child keeps its place among
			// non-item tags.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index_ == 0) {
						getSdl().getChildren().set(i, item_.getSdl());
						return;
					} else {
						index_--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void menuItemsInsert(int index_, MenuCustomizationItemBase item_) {
			// index_ counts only menu-item and sub-menu children, not raw child positions. index_
			// equal to the item count inserts right after the last item, before any trailing
			// non-item tags. For example, [x, item0, y] with index 1 inserts at 2, giving [x,
			// item0, new, y]. With no items, index 0 appends at the end because sdlIndex_ starts
			// at size - 1.
			int sdlIndex_ = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index_ == 0) {
						getSdl().getChildren().add(i, item_.getSdl());
						return;
					} else {
						sdlIndex_ = i;
						index_--;
					}
				}
			}
			// Only reached when index_ exceeded every item or was the item count. Anything above
			// the count, or a negative index, throws.
			if (index_ == 0) {
				getSdl().getChildren().add(sdlIndex_ + 1, item_.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		public void menuItemsAppend(MenuCustomizationItemBase item_) {
			// The new item goes right after the last existing item, so trailing non-item tags stay
			// last. For example, [a, item, b] becomes [a, item, new, b]. With no items it goes at
			// the very end.
			int sdlIndex_ = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int index_ = getSdl().getChildren().size() - 1 - i;
				if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(index_).getName())) {
					sdlIndex_ = index_;
					break;
				}
			}
			getSdl().getChildren().add(sdlIndex_ + 1, item_.getSdl());
		}
		
		protected MenuCustomization(SDLTag sdl_) {
			super(sdl_);
		}
	}
	
	
	public static class MenuCustomizationItem extends MenuCustomizationItemBase {
		public static final String TAG_NAME = "menu-item";
		
		public MenuCustomizationItem(String val_, String attr_) {
			this(Origin.empty(), val_, attr_);
		}
		
		/**
		 * Adds the one string label and the 'area-id' attribute that tryValidate requires.
		 */
		public MenuCustomizationItem(Origin origin_, String val_, String attr_) {
			super(origin_);
			
			SDLGen sdlGen = new SDLGen(getSdl());
			
			sdlGen.setName("menu-item");
			
			sdlGen.addValue(SDLValue.of(val_));
			
			sdlGen.addAttribute("area-id", SDLValue.of(attr_));
			
		}
		
		public static MenuCustomizationItem attach(SDLTag sdl_) {
			if (sdl_.getName().equals("menu-item")) return new MenuCustomizationItem(sdl_);
			else throw new SDLError(sdl_.getOrigin(), "Invalid tag '" + sdl_.getName() + "', expected 'menu-item'");
		}
		
		@Override
		public MenuCustomizationItem clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("menu-item")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger_) {
			boolean retval_ = true;
			// The base check always returns true, but it is called first so any later base rules
			// also apply here.
			retval_ = super.tryValidate(logger_);
			if (getSdl().getValues().size() > 0) {
				SDLValue val_ = getSdl().getValues().get(0);
				if (val_.getType() != SDLValueType.SDL_STRING) {
					retval_ = false;
					logger_.error(val_.getOrigin(), "Invalid type for 'label' value, expected string but got " + val_.getType());
				}
			} else {
				retval_ = false;
				logger_.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("menu-item")) {
				if (getSdl().getValues().size() > 1) {
					retval_ = false;
					logger_.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// 'area-id' is required; its absence is an error, not a warning.
			SDLValue attr_ = getSdl().getAttributeValue("area-id");
			if (attr_ != null) {
				if (attr_.getType() != SDLValueType.SDL_STRING) {
					retval_ = false;
					logger_.error(attr_.getOrigin(), "Invalid type for 'area-id' attribute, expected string but got " + attr_.getType());
				}
			} else {
				retval_ = false;
				logger_.error(getOrigin(), "Missing 'area-id' attribute for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("menu-item")) {
				List<SDLAttribute> attributes_ = getSdl().getAttributes();
				for (SDLAttribute attribute_ : attributes_) {
					if (attribute_.getName().equals("area-id")) continue;
					logger_.warning(attribute_.getOrigin(), "Unexpected attribute '" + attribute_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals("menu-item")) {
				List<SDLTag> children_ = getSdl().getChildren();
				for (SDLTag child_ : children_) {
					logger_.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return retval_;
		}
		
		public String getLabel(ParameterContext ctx_) {
			if (ctx_ != null) {
				return ctx_.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getLabel() {
			return getLabel(null);
		}
		
		/**
		 * Replaces the existing label; the tag must already hold a value.
		 */
		public void setLabel(String val_) {
			getSdl().getValues().set(0, SDLValue.of(val_));
		}
		
		/**
		 * Assumes tryValidate passed. A missing 'area-id' makes val_ null and this call fails.
		 */
		public String getAreaId(ParameterContext ctx_) {
			SDLValue val_ = getSdl().getAttributeValue("area-id");
			if (ctx_ != null) {
				return ctx_.apply(val_.getOrigin(), val_.getStringValue());
			} else {
				return val_.getStringValue();
			}
		}
		
		public String getAreaId() {
			return getAreaId(null);
		}
		
		public void setAreaId(String val_) {
			getSdl().setAttribute(new SDLAttribute("area-id", SDLValue.of(val_)));
		}
		
		protected MenuCustomizationItem(SDLTag sdl_) {
			super(sdl_);
		}
	}
	
	
	public abstract static class MenuCustomizationItemBase extends TagBase {
		protected MenuCustomizationItemBase(Origin origin) {
			super(origin);
		}
		
		/**
		 * Dispatches on the tag name to the concrete wrapper, so callers holding the base type get
		 * a menu-item or sub-menu object.
		 */
		public static MenuCustomizationItemBase attach(SDLTag sdl_) {
			if (MenuCustomizationItem.matchTagName(sdl_.getName())) {
				return MenuCustomizationItem.attach(sdl_);
			
			} else if (MenuCustomizationSubMenu.matchTagName(sdl_.getName())) {
				return MenuCustomizationSubMenu.attach(sdl_);
			
			} else {
				throw new SDLError(sdl_.getOrigin(), "Invalid tag '" + sdl_.getName() + "', expected one of: 'menu-item', 'sub-menu'");
			}
		}
		
		@Override
		public MenuCustomizationItemBase clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Must accept exactly the names attach handles. getMenuItems and tryValidate filter with
		 * this before calling attach, which is what keeps attach from throwing there.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("menu-item")) return true;
			if (name.equals("sub-menu")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger_) {
			boolean retval_ = true;
			return retval_;
	
		}
		
		protected MenuCustomizationItemBase(SDLTag sdl_) {
			super(sdl_);
		}
	}
	
	
	public static class MenuCustomizationSubMenu extends MenuCustomizationItemBase {
		public static final String TAG_NAME = "sub-menu";
		
		public MenuCustomizationSubMenu(String val_) {
			this(Origin.empty(), val_);
		}
		
		/**
		 * A sub-menu holds only its label; items are added as children afterwards.
		 */
		public MenuCustomizationSubMenu(Origin origin_, String val_) {
			super(origin_);
			
			SDLGen sdlGen = new SDLGen(getSdl());
			
			sdlGen.setName("sub-menu");
			
			sdlGen.addValue(SDLValue.of(val_));
			
		}
		
		public static MenuCustomizationSubMenu attach(SDLTag sdl_) {
			if (sdl_.getName().equals("sub-menu")) return new MenuCustomizationSubMenu(sdl_);
			else throw new SDLError(sdl_.getOrigin(), "Invalid tag '" + sdl_.getName() + "', expected 'sub-menu'");
		}
		
		@Override
		public MenuCustomizationSubMenu clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("sub-menu")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger_) {
			boolean retval_ = true;
			retval_ = super.tryValidate(logger_);
			if (getSdl().getValues().size() > 0) {
				SDLValue val_ = getSdl().getValues().get(0);
				if (val_.getType() != SDLValueType.SDL_STRING) {
					retval_ = false;
					logger_.error(val_.getOrigin(), "Invalid type for 'label' value, expected string but got " + val_.getType());
				}
			} else {
				retval_ = false;
				logger_.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("sub-menu")) {
				if (getSdl().getValues().size() > 1) {
					retval_ = false;
					logger_.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// A sub-menu allows no attributes, so each one gets a warning.
			if (getSdl().getName().equals("sub-menu")) {
				List<SDLAttribute> attributes_ = getSdl().getAttributes();
				for (SDLAttribute attribute_ : attributes_) {
					
					logger_.warning(attribute_.getOrigin(), "Unexpected attribute '" + attribute_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Nested sub-menus are validated through attach, so validation recurses as deep as the
			// tree goes.
			List<SDLTag> children_ = getSdl().getChildren();
			for (SDLTag child_ : children_) {
				if (MenuCustomizationItemBase.matchTagName(child_.getName())) {
					retval_ = MenuCustomizationItemBase.attach(child_).tryValidate(logger_) && retval_;
				}
			}
			
			if (getSdl().getName().equals("sub-menu")) {
				List<SDLTag> children2_ = getSdl().getChildren();
				for (SDLTag child_ : children2_) {
					String childName_ = child_.getName();
					if (childName_.equals("menu-item")) continue;
					if (childName_.equals("sub-menu")) continue;
					logger_.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return retval_;
		}
		
		public String getLabel(ParameterContext ctx_) {
			if (ctx_ != null) {
				return ctx_.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getLabel() {
			return getLabel(null);
		}
		
		public void setLabel(String val_) {
			getSdl().getValues().set(0, SDLValue.of(val_));
		}
		
		public List<MenuCustomizationItemBase> getMenuItems() {
			List<MenuCustomizationItemBase> retval_ = new java.util.ArrayList<MenuCustomizationItemBase>();
			List<SDLTag> children_ = getSdl().getChildren();
			for (SDLTag item_ : children_) {
				if (MenuCustomizationItemBase.matchTagName(item_.getName())) {
					retval_.add(MenuCustomizationItemBase.attach(item_));
				}
			}
			return retval_;
		}
		
		/**
		 * Same placement rule as MenuCustomization.setMenuItems: backward removal, then insertion
		 * at the lowest removed slot.
		 */
		public void setMenuItems(List<MenuCustomizationItemBase> vals_) {
			// New items go where the first removed item was, or at the end if there was none.
			int index_ = getSdl().getChildren().size();
			if (index_ > 0) {
				for (int i = index_ - 1; i >= 0; i--) {
					if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index_ = i;
					}
				}
			}
			for (MenuCustomizationItemBase item_ : vals_) {
				getSdl().getChildren().add(index_++, item_.getSdl());
			}
		}
		
		public void menuItemsRemove(int index_) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index_ == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						index_--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void menuItemsSet(int index_, MenuCustomizationItemBase item_) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index_ == 0) {
						getSdl().getChildren().set(i, item_.getSdl());
						return;
					} else {
						index_--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same item-only indexing as MenuCustomization.menuItemsInsert. The item count is a valid
		 * index that means right after the last item.
		 */
		public void menuItemsInsert(int index_, MenuCustomizationItemBase item_) {
			int sdlIndex_ = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index_ == 0) {
						getSdl().getChildren().add(i, item_.getSdl());
						return;
					} else {
						sdlIndex_ = i;
						index_--;
					}
				}
			}
			if (index_ == 0) {
				getSdl().getChildren().add(sdlIndex_ + 1, item_.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Inserts after the last existing item, or at the end when there is none.
		 */
		public void menuItemsAppend(MenuCustomizationItemBase item_) {
			int sdlIndex_ = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int index_ = getSdl().getChildren().size() - 1 - i;
				if (MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(index_).getName())) {
					sdlIndex_ = index_;
					break;
				}
			}
			getSdl().getChildren().add(sdlIndex_ + 1, item_.getSdl());
		}
		
		protected MenuCustomizationSubMenu(SDLTag sdl_) {
			super(sdl_);
		}
	}
}
