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

    /**
     * Base for customization entries; attach picks the subclass by tag name, and only 'menu' is
     * accepted.
     */
    public static abstract class CustomizationItem extends TagBase {
        protected CustomizationItem(Origin origin) { super(origin); }
        public static CustomizationItem attach(SDLTag tag) {
            if(MenuCustomization.matchTagName(tag.getName()))
                return MenuCustomization.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'menu'");
        }
        /**
         * Goes through attach on a new SDLTag built from this one, so the copy gets the subclass
         * matching its tag name.
         */
        @Override public CustomizationItem clone() { return attach(new SDLTag(this.getSdl())); }
        public static boolean matchTagName(String tagName) {
            if(tagName.equals("menu"))
                return true;
            return false;
        }
        /**
         * Always succeeds; MenuCustomization adds the real checks on top of this.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            return result;
        }
        protected CustomizationItem(SDLTag tag) { super(tag); }
    }

    /**
     * Wraps a 'menu' tag whose menu-item and sub-menu children form an ordered list; other
     * children are kept in place but not exposed.
     */
    public static class MenuCustomization extends CustomizationItem {
        public final static String TAG_NAME = "menu";
        public MenuCustomization() { this(Origin.empty()); }
        public MenuCustomization(Origin origin) { super(origin);
            SDLGen genSDL = new SDLGen(getSdl());
            genSDL.setName("menu");
        }
        public static MenuCustomization attach(SDLTag tag) {
            if(tag.getName().equals("menu"))
                return new MenuCustomization(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'menu'");
        }
        @Override public MenuCustomization clone() { return attach(new SDLTag(this.getSdl())); }
        public static boolean matchTagName(String tagName) {
            if(tagName.equals("menu"))
                return true;
            return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            // A menu takes no values, which is an error; stray attributes and child tags below
            // only produce warnings and leave the result unchanged.
            if(getSdl().getName().equals("menu") && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("menu")) {
                for(SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            // Each child is validated before the && so every nested item logs its errors even
            // after an earlier failure.
            for(SDLTag tag : getSdl().getChildren())
                if(MenuCustomizationItemBase.matchTagName(tag.getName()))
                    result = MenuCustomizationItemBase.attach(tag).tryValidate(logger) && result;
            // Only warns; the items themselves were already validated above.
            if(getSdl().getName().equals("menu")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("menu-item"))
                        continue;
                    if(tagName.equals("sub-menu"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }
        public List<MenuCustomizationItemBase> getMenuItems() {
            List<MenuCustomizationItemBase> result = new ArrayList<MenuCustomizationItemBase>();
            for(SDLTag tag : getSdl().getChildren())
                if(MenuCustomizationItemBase.matchTagName(tag.getName()))
                    result.add(MenuCustomizationItemBase.attach(tag));
            return result;
        }
        /**
         * Replaces every menu-item and sub-menu child with the given list, while other children
         * keep their positions. The new items go in list order where the first old item was, or at
         * the end when there was none.
         */
        public void setMenuItems(List<MenuCustomizationItemBase> list) {
            int insertIndex = getSdl().getChildren().size();
            if(insertIndex > 0) {
                // Walking backward keeps earlier indices valid after each removal and leaves
                // insertIndex at the lowest removed slot. Example: children [a, item1, b, item2]
                // become [a, b] with insertIndex 1, so a list [x, y] gives [a, x, y, b].
                for(int i = insertIndex - 1; i >= 0; --i) {
                    if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertIndex = i;
                    }
                }
            }
            for(MenuCustomizationItemBase item : list) {
                getSdl().getChildren().add(insertIndex++, item.getSdl());
            }
        }
        /**
         * The index counts only menu-item and sub-menu children, not all children. Example: for
         * [a, item1, b, item2], index 1 removes item2 at child position 3. A negative index, or
         * one at or past the item count, throws.
         */
        public void menuItemsRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Counts items the same way as menuItemsRemove; the replacement takes the old item's child
         * position.
         */
        public void menuItemsSet(int index, MenuCustomizationItemBase item) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * The index counts items as in menuItemsRemove, and an index equal to the item count
         * places the new item just after the last item. Example: for [a, item1, b], index 1
         * inserts at child position 2, giving [a, item1, new, b].
         */
        public void menuItemsInsert(int index, MenuCustomizationItemBase item) {
            // With no items at all, this start value makes index 0 append after the last child.
            int insertIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }
                    insertIndex = i;
                    --index;
                }
            }
            // Reached only when index was not below the item count; anything but exactly the
            // count, including a negative index, fails here.
            if(index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insertIndex + 1, item.getSdl());
        }
        /**
         * Adds after the last existing item, so the new item lands ahead of any trailing non-item
         * children; with no items it appends at the end of the children.
         */
        public void menuItemsAppend(MenuCustomizationItemBase item) {
            int insertIndex = getSdl().getChildren().size() - 1;
            // Scans from the end so the break stops at the last item.
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                int i1 = getSdl().getChildren().size() - 1 - i;
                if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i1).getName())) {
                    insertIndex = i1;
                    break;
                }
            }
            getSdl().getChildren().add(insertIndex + 1, item.getSdl());
        }
        protected MenuCustomization(SDLTag tag) { super(tag); }
    }

    public static class MenuCustomizationItem extends MenuCustomizationItemBase {
        public final static String TAG_NAME = "menu-item";
        public MenuCustomizationItem(
            String label,
            ImportArea importArea) {
            this(Origin.empty(), label, importArea);
        }
        /**
         * Builds a tag that already has the single label value and the import-area child that
         * tryValidate requires.
         */
        public MenuCustomizationItem(
            Origin origin,
            String label,
            ImportArea importArea) { super(origin);
            SDLGen genSDL = new SDLGen(getSdl());
            genSDL.setName("menu-item");
            genSDL.addValue(SDLValue.of(label));
            genSDL.addChild(importArea.getSdl());
        }
        public static MenuCustomizationItem attach(SDLTag tag) {
            if(tag.getName().equals("menu-item"))
                return new MenuCustomizationItem(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'menu-item'");
        }
        @Override public MenuCustomizationItem clone() { return attach(new SDLTag(this.getSdl())); }
        public static boolean matchTagName(String tagName) {
            if(tagName.equals("menu-item"))
                return true;
            return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            // The label must be present and a string; a missing label and a non-string label are
            // both errors.
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'label' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("menu-item") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("menu-item")) {
                for(SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            // Every import-area child is validated, but a second one only warns; getArea returns
            // the first.
            boolean hasImportArea = false;
            for(SDLTag tag : getSdl().getChildren())
                if(ImportArea.matchTagName(tag.getName())) {
                    result = ImportArea.attach(tag).tryValidate(logger) && result;
                    if(hasImportArea)
                        logger.warning(tag.getOrigin(), "Duplicate 'import-area' tag");
                    hasImportArea = true;
                }
            if(!hasImportArea) {
                result = false;
                logger.error(getOrigin(), "Missing 'import-area' tag in '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("menu-item")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("import-area"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }
        /**
         * Assumes the label value exists, as tryValidate checks. With a context, the string goes
         * through context.apply with the value's origin; otherwise it is returned as written.
         */
        public String getLabel(ParameterContext context) { return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }
        public String getLabel() { return getLabel(null); }
        /**
         * Replaces the first value, so a label must already be there; this never adds one.
         */
        public void setLabel(String value) { getSdl().getValues().set(0, SDLValue.of(value)); }
        /**
         * Returns the first import-area child; a tag with none fails with an internal error rather
         * than a validation message.
         */
        public ImportArea getArea() {
            for(SDLTag tag : getSdl().getChildren())
                if(ImportArea.matchTagName(tag.getName()))
                    return ImportArea.attach(tag);
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * Removes every import-area child and puts the single new one where the first was, or at
         * the end if there was none.
         */
        public void setArea(ImportArea value) {
            int insertIndex = getSdl().getChildren().size();
            if(insertIndex > 0) {
                for(int i = insertIndex - 1; i >= 0; --i) {
                    if(ImportArea.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertIndex = i;
                    }
                }
            }
            getSdl().getChildren().add(insertIndex, value.getSdl());
        }
        protected MenuCustomizationItem(SDLTag tag) { super(tag); }
    }

    /**
     * A labelled 'sub-menu' holding its own menu-item and sub-menu children, so menus can nest to
     * any depth; its list methods behave like those of MenuCustomization.
     */
    public static class MenuCustomizationSubMenu extends MenuCustomizationItemBase {
        public final static String TAG_NAME = "sub-menu";
        public MenuCustomizationSubMenu(
            String label) {
            this(Origin.empty(), label);
        }
        /**
         * Starts with a label and no children; an empty sub-menu passes tryValidate.
         */
        public MenuCustomizationSubMenu(
            Origin origin,
            String label) { super(origin);
            SDLGen genSDL = new SDLGen(getSdl());
            genSDL.setName("sub-menu");
            genSDL.addValue(SDLValue.of(label));
        }
        public static MenuCustomizationSubMenu attach(SDLTag tag) {
            if(tag.getName().equals("sub-menu"))
                return new MenuCustomizationSubMenu(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'sub-menu'");
        }
        @Override public MenuCustomizationSubMenu clone() { return attach(new SDLTag(this.getSdl())); }
        public static boolean matchTagName(String tagName) {
            if(tagName.equals("sub-menu"))
                return true;
            return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'label' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("sub-menu") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("sub-menu")) {
                for(SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            // Nested items are validated recursively, each before the && so all errors get logged.
            for(SDLTag tag : getSdl().getChildren())
                if(MenuCustomizationItemBase.matchTagName(tag.getName()))
                    result = MenuCustomizationItemBase.attach(tag).tryValidate(logger) && result;
            if(getSdl().getName().equals("sub-menu")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("menu-item"))
                        continue;
                    if(tagName.equals("sub-menu"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }
        public String getLabel(ParameterContext context) { return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }
        public String getLabel() { return getLabel(null); }
        public void setLabel(String value) { getSdl().getValues().set(0, SDLValue.of(value)); }
        public List<MenuCustomizationItemBase> getMenuItems() {
            List<MenuCustomizationItemBase> result = new ArrayList<MenuCustomizationItemBase>();
            for(SDLTag tag : getSdl().getChildren())
                if(MenuCustomizationItemBase.matchTagName(tag.getName()))
                    result.add(MenuCustomizationItemBase.attach(tag));
            return result;
        }
        public void setMenuItems(List<MenuCustomizationItemBase> list) {
            int insertIndex = getSdl().getChildren().size();
            if(insertIndex > 0) {
                for(int i = insertIndex - 1; i >= 0; --i) {
                    if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertIndex = i;
                    }
                }
            }
            for(MenuCustomizationItemBase item : list) {
                getSdl().getChildren().add(insertIndex++, item.getSdl());
            }
        }
        public void menuItemsRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void menuItemsSet(int index, MenuCustomizationItemBase item) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void menuItemsInsert(int index, MenuCustomizationItemBase item) {
            int insertIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }
                    insertIndex = i;
                    --index;
                }
            }
            if(index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insertIndex + 1, item.getSdl());
        }
        public void menuItemsAppend(MenuCustomizationItemBase item) {
            int insertIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                int i1 = getSdl().getChildren().size() - 1 - i;
                if(MenuCustomizationItemBase.matchTagName(getSdl().getChildren().get(i1).getName())) {
                    insertIndex = i1;
                    break;
                }
            }
            getSdl().getChildren().add(insertIndex + 1, item.getSdl());
        }
        protected MenuCustomizationSubMenu(SDLTag tag) { super(tag); }
    }

    /**
     * Common base for entries of a menu or sub-menu; attach chooses the subclass by tag name, and
     * any other name is an SDLError.
     */
    public static abstract class MenuCustomizationItemBase extends TagBase {
        protected MenuCustomizationItemBase(Origin origin) { super(origin); }
        public static MenuCustomizationItemBase attach(SDLTag tag) {
            if(MenuCustomizationItem.matchTagName(tag.getName()))
                return MenuCustomizationItem.attach(tag);
            if(MenuCustomizationSubMenu.matchTagName(tag.getName()))
                return MenuCustomizationSubMenu.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'menu-item', 'sub-menu'");
        }
        @Override public MenuCustomizationItemBase clone() { return attach(new SDLTag(this.getSdl())); }
        public static boolean matchTagName(String tagName) {
            if(tagName.equals("menu-item"))
                return true;
            if(tagName.equals("sub-menu"))
                return true;
            return false;
        }
        /**
         * Always succeeds; subclasses start from this result and add their own checks.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            return result;
        }
        protected MenuCustomizationItemBase(SDLTag tag) { super(tag); }
    }

}
