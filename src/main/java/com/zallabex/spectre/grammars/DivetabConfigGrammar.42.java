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
     * Base for menu entries. It holds the section-id attribute, title and icon children shared by
     * import-area and area tags.
     */
    public abstract static class MenuItem extends TagBase {
        protected MenuItem(Origin origin) {
            super(origin);
        }

        /**
         * Chooses the subclass by tag name. Any name other than import-area or area raises
         * SDLError.
         */
        public static MenuItem attach(SDLTag node) {
            if (MenuItemExternal.matchTagName(node.getName())) {
                return MenuItemExternal.attach(node);
            } else if (MenuItemInternal.matchTagName(node.getName())) {
                return MenuItemInternal.attach(node);
            }
            throw new SDLError(node.getOrigin(),
                    "Invalid tag '" + node.getName() + "', expected one of: 'import-area', 'area'");
        }

        /**
         * Builds a new SDLTag from this one and re-attaches it, so the returned subclass follows
         * the tag name.
         */
        @Override
        public MenuItem clone() {
            SDLTag clonedNode = new SDLTag(getSdl());
            return attach(clonedNode);
        }

        public static boolean matchTagName(String name) {
            if (name.equals("import-area"))
                return true;
            if (name.equals("area"))
                return true;
            return false;
        }

        /**
         * Errors set ok to false, while warnings are logged without affecting the result.
         * Subclasses call this first and then add their own checks.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;

            {                   // section-id
                SDLValue attribute = getSdl().getAttributeValue("section-id");
                if (attribute != null) {
                    if (attribute.getType() != SDLValueType.SDL_STRING) {
                        ok = false;
                        logger.error(attribute.getOrigin(),
                                "Invalid type for 'section-id' attribute, expected string but got " +
                                        attribute.getType());
                    }
                }
            }

            {                   // title
                boolean foundOnce = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("title")) {
                        if (tag.getValues().size() == 0) {
                            ok = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            ok = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                ok = false;
                                logger.error(value.getOrigin(),
                                        "Invalid type for '" + tag.getName() + "' tag, expected string but got " +
                                                value.getType());
                            }
                        }
                        // A second title is only a warning and leaves ok unchanged. The getters
                        // use the first title.
                        if (foundOnce) {
                            logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
                        } else {
                            foundOnce = true;
                        }
                    }
                }
            }

            {                   // icons
                for (SDLTag tag : getSdl().getChildren()) {
                    if (AreaIcon.matchTagName(tag.getName())) {
                        // The call comes before "&& ok" so every icon is validated and logged even
                        // after an earlier failure.
                        ok = AreaIcon.attach(tag).tryValidate(logger) && ok;
                    }
                }
            }
            return ok;
        }

        /**
         * Returns null when section-id is absent. Given a context, the raw string is passed
         * through paramCtx.apply along with its origin.
         */
        public String getSectionId(ParameterContext paramCtx) {
            SDLValue value = getSdl().getAttributeValue("section-id");
            if (value == null) {
                return null;
            } else {
                if (paramCtx != null) {
                    return paramCtx.apply(value.getOrigin(), value.getStringValue());
                } else {
                    return value.getStringValue();
                }
            }
        }

        public String getSectionId() {
            return getSectionId(null);
        }

        public void setSectionId(String value) {
            if (value == null) {
                getSdl().removeAttribute("section-id");
            } else {
                getSdl().setAttribute(new SDLAttribute("section-id", SDLValue.of(value)));
            }
        }

        /**
         * Returns the first title child, or null when there is none. It assumes that title has at
         * least one value; tryValidate reports a title with no values.
         */
        public String getTitle(ParameterContext paramCtx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("title")) {
                    if (paramCtx != null) {
                        return paramCtx.apply(
                                tag.getValues().get(0).getOrigin(),
                                tag.getValues().get(0).getStringValue());
                    } else {
                        return tag.getValues().get(0).getStringValue();
                    }
                }
            }
            return null;
        }

        public String getTitle() {
            return getTitle(null);
        }

        /**
         * Removes every title child and, when value is non-null, puts one new title where the
         * earliest title was, or at the end if there was none. Passing null only removes. For
         * example, [icon, title, label, title] becomes [icon, new] followed by label.
         */
        public void setTitle(String value) {
            int insertIndex = getSdl().getChildren().size();
            // Removes from the back so earlier indices stay valid, and insertIndex ends at the
            // lowest removed position.
            for (int i = insertIndex - 1; i >= 0; --i) {
                if (getSdl().getChildren().get(i).getName().equals("title")) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            if (value != null) {
                SDLValue v = SDLValue.of(value);
                SDLGen node = new SDLGen(v.getOrigin(), "title");
                node.addValue(v);
                getSdl().getChildren().add(insertIndex, node.get());
            }
        }

        public List<AreaIcon> getIcons() {
            List<AreaIcon> result = new ArrayList<AreaIcon>();
            for (SDLTag child : getSdl().getChildren()) {
                if (AreaIcon.matchTagName(child.getName())) {
                    result.add(AreaIcon.attach(child));
                }
            }
            return result;
        }

        /**
         * Replaces all icon children with the given list, in list order, starting at the position
         * of the first old icon. Children that are not icons keep their relative order. An empty
         * list only removes.
         */
        public void setIcons(List<AreaIcon> value) {
            int insertIndex = getSdl().getChildren().size();
            for (int i = insertIndex - 1; i >= 0; --i) {
                if (AreaIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            for (AreaIcon value_item : value) {
                getSdl().getChildren().add(insertIndex++, value_item.getSdl());
            }
        }

        /**
         * The index counts icon children only. For example, with [title, icon, icon] index 1
         * removes child 2. An index at or past the icon count throws SpectreInternalError.
         */
        public void iconsRemove(int index) {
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

        /**
         * Replaces the index-th icon child in place, counting icons only. It throws
         * SpectreInternalError when there are not that many icons.
         */
        public void iconsSet(int index, AreaIcon value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AreaIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts before the index-th icon child, counting icons only. An index equal to the icon
         * count places the item right after the last icon; with no icons it goes at the end. For
         * example, with children [title, icon, label] and index 1, the item lands at position 2,
         * giving [title, icon, new, label]. Any other index, including a negative one, throws
         * SpectreInternalError.
         */
        public void iconsInsert(int index, AreaIcon value) {
            // Starts at size - 1 so that, when no icon is found, the insert at insertIndex + 1
            // lands at the end of the children.
            int insertIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AreaIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    --index;
                    // Records the position of the last icon passed, so the item can follow it when
                    // index runs out exactly at the icon count.
                    insertIndex = i;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(insertIndex + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Adds the icon right after the last existing icon child, keeping icons grouped; with no
         * icons it is added at the end. For example, [icon, title] gives [icon, new, title].
         */
        public void iconsAppend(AreaIcon value) {
            int insertIndex = getSdl().getChildren().size() - 1;
            int rev_i = 0;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // Walks from the end so the first match is the last icon.
                rev_i = getSdl().getChildren().size() - 1 - i;
                if (AreaIcon.matchTagName(getSdl().getChildren().get(rev_i).getName())) {
                    insertIndex = rev_i;
                    break;
                }
            }
            getSdl().getChildren().add(insertIndex + 1, value.getSdl());
        }

        public void iconsAppend() {
            iconsAppend(new AreaIcon());
        }

        protected MenuItem(SDLTag node) {
            super(node);
        }
    }

    /**
     * Menu item backed by an import-area tag. Its single value is the path, and pass-parameter
     * children supply parameters.
     */
    public static class MenuItemExternal extends MenuItem {
        public static final String TAG_NAME = "import-area";

        public MenuItemExternal(String path) {
            this(Origin.empty(), path);
        }

        /**
         * Builds the tag with the path as its only value, which getPath and setPath rely on.
         */
        public MenuItemExternal(Origin origin, String path) {
            super(origin);
            SDLGen node = new SDLGen(getSdl());
            node.setName("import-area");
            node.addValue(SDLValue.of(path));
        }

        public static MenuItemExternal attach(SDLTag node) {
            if (node.getName().equals("import-area")) {
                return new MenuItemExternal(node);
            }
            throw new SDLError(node.getOrigin(),
                    "Invalid tag '" + node.getName() + "', expected 'import-area'");
        }

        @Override
        public MenuItemExternal clone() {
            SDLTag clonedNode = new SDLTag(getSdl());
            return attach(clonedNode);
        }

        public static boolean matchTagName(String name) {
            if (name.equals("import-area"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);

            // The path value is required and must be a string. Extra values are reported below.
            if (getSdl().getValues().size() > 0) {               // path
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(value.getOrigin(),
                            "Invalid type for 'path' value, expected string but got " +
                                    value.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("import-area") && getSdl().getValues().size() > 1) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // Only section-id is accepted; any other attribute is a warning, not an error.
            if (getSdl().getName().equals("import-area")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("section-id")) {
                        continue;
                    }
                    logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
                    // The call comes first so each parameter is validated even when ok is already
                    // false.
                    ok = CommonGrammar.ParameterProvision.attach(tag).tryValidate(logger) && ok;
                }
            }

            // Only title, icon and pass-parameter children are accepted; anything else is warned
            // about and ignored.
            if (getSdl().getName().equals("import-area")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (n.equals("title")) {

                    } else if (n.equals("icon")) {

                    } else if (n.equals("pass-parameter")) {

                    } else {
                        logger.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        /**
         * Assumes the path value exists, which the constructor guarantees for new tags.
         */
        public String getPath(ParameterContext paramCtx) {
            if (paramCtx != null) {
                return paramCtx.apply(
                        getSdl().getValues().get(0).getOrigin(),
                        getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        public String getPath() {
            return getPath(null);
        }

        /**
         * Overwrites the existing first value and does not add one, so the tag must already have a
         * path.
         */
        public void setPath(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public List<CommonGrammar.ParameterProvision> getParameters() {
            List<CommonGrammar.ParameterProvision> result = new ArrayList<CommonGrammar.ParameterProvision>();
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(child.getName())) {
                    result.add(CommonGrammar.ParameterProvision.attach(child));
                }
            }
            return result;
        }

        /**
         * Same as setIcons, for pass-parameter children.
         */
        public void setParameters(List<CommonGrammar.ParameterProvision> value) {
            int insertIndex = getSdl().getChildren().size();
            for (int i = insertIndex - 1; i >= 0; --i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            for (CommonGrammar.ParameterProvision value_item : value) {
                getSdl().getChildren().add(insertIndex++, value_item.getSdl());
            }
        }

        /**
         * The index counts pass-parameter children only, and it throws when there are not that
         * many.
         */
        public void parametersRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void parametersSet(int index, CommonGrammar.ParameterProvision value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same placement rules as iconsInsert, applied to pass-parameter children: the index
         * counts only those, and an index equal to their count appends after the last one.
         */
        public void parametersInsert(int index, CommonGrammar.ParameterProvision value) {
            int insertIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    --index;
                    insertIndex = i;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(insertIndex + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Adds after the last pass-parameter child, or at the end when there is none.
         */
        public void parametersAppend(CommonGrammar.ParameterProvision value) {
            int insertIndex = getSdl().getChildren().size() - 1;
            int rev_i = 0;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                rev_i = getSdl().getChildren().size() - 1 - i;
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(rev_i).getName())) {
                    insertIndex = rev_i;
                    break;
                }
            }
            getSdl().getChildren().add(insertIndex + 1, value.getSdl());
        }

        /**
         * Convenience overload that wraps the path in a new ParameterProvision.
         */
        public void parametersAppend(String path) {
            parametersAppend(new CommonGrammar.ParameterProvision(path));
        }

        protected MenuItemExternal(SDLTag node) {
            super(node);
        }
    }

    /**
     * Menu item backed by an area tag, identified by its required string id attribute.
     */
    public static class MenuItemInternal extends MenuItem {
        public static final String TAG_NAME = "area";

        public MenuItemInternal(String id) {
            this(Origin.empty(), id);
        }

        public MenuItemInternal(Origin origin, String id) {
            super(origin);
            SDLGen node = new SDLGen(getSdl());
            node.setName("area");
            node.addAttribute("id", SDLValue.of(id));
        }

        public static MenuItemInternal attach(SDLTag node) {
            if (node.getName().equals("area")) {
                return new MenuItemInternal(node);
            }
            throw new SDLError(node.getOrigin(),
                    "Invalid tag '" + node.getName() + "', expected 'area'");
        }

        @Override
        public MenuItemInternal clone() {
            SDLTag clonedNode = new SDLTag(getSdl());
            return attach(clonedNode);
        }

        public static boolean matchTagName(String name) {
            if (name.equals("area"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);

            // An area tag takes no values at all.
            if (getSdl().getName().equals("area") && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            {               // id
                SDLValue attr = getSdl().getAttributeValue("id");

                // A missing id is an error, not a warning.
                if (attr != null) {
                    if (attr.getType() != SDLValueType.SDL_STRING) {
                        ok = false;
                        logger.error(attr.getOrigin(),
                                "Invalid type for 'id' attribute, expected string but got " + attr.getType());
                    }
                } else {
                    ok = false;
                    logger.error(getOrigin(), "Missing 'id' attribute for '" + getSdl().getName() + "'");
                }
            }
            // Only section-id and id attributes are accepted.
            if (getSdl().getName().equals("area")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("section-id")) {
                        continue;
                    }
                    if (attr.getName().equals("id")) {
                        continue;
                    }
                    logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("area")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (n.equals("title")) {

                    } else if (n.equals("icon")) {

                    } else {
                        logger.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        /**
         * Assumes the id attribute is present; unlike getSectionId there is no null check here.
         */
        public String getId(ParameterContext paramCtx) {
            SDLValue value = getSdl().getAttributeValue("id");
            if (paramCtx != null) {
                return paramCtx.apply(value.getOrigin(), value.getStringValue());
            } else {
                return value.getStringValue();
            }
        }

        public String getId() {
            return getId(null);
        }

        /**
         * Replaces any existing id attribute.
         */
        public void setId(String value) {
            getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
        }

        protected MenuItemInternal(SDLTag node) {
            super(node);
        }
    }

    /**
     * Module backed by the mobile tag. Validation always logs a deprecation warning, even when
     * everything else is valid.
     */
    public static class MobileModuleDeprecated extends DivetabModule {
        public static final String TAG_NAME = "mobile";

        public MobileModuleDeprecated(String domain, Root root) {
            this(Origin.empty(), domain, root);
        }

        public MobileModuleDeprecated(Origin origin, String domain, Root root) {
            super(origin, domain, root);
            SDLGen node = new SDLGen(getSdl());
            node.setName("mobile");
        }

        public static MobileModuleDeprecated attach(SDLTag node) {
            if (node.getName().equals("mobile")) {
                return new MobileModuleDeprecated(node);
            }
            throw new SDLError(node.getOrigin(),
                    "Invalid tag '" + node.getName() + "', expected 'mobile'");
        }

        @Override
        public MobileModuleDeprecated clone() {
            SDLTag clonedNode = new SDLTag(getSdl());
            return attach(clonedNode);
        }

        public static boolean matchTagName(String name) {
            if (name.equals("mobile"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);

            // This warning is logged on every validation and does not change ok.
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

            if (getSdl().getName().equals("mobile") && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Only the version attribute is accepted.
            if (getSdl().getName().equals("mobile")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("version")) {
                        continue;
                    }
                    logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // The listed child tags are accepted without checks here. Any other child produces a
            // warning.
            if (getSdl().getName().equals("mobile")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (n.equals("take-parameter")) {

                    } else if (n.equals("definitions")) {

                    } else if (n.equals("data-area")) {

                    } else if (n.equals("divebook-area")) {

                    } else if (n.equals("diveport-area")) {

                    } else if (n.equals("document-area")) {

                    } else if (n.equals("export-area")) {

                    } else if (n.equals("launch-area")) {

                    } else if (n.equals("menu-area")) {

                    } else if (n.equals("my-library")) {

                    } else if (n.equals("presentation-area")) {

                    } else if (n.equals("repository-area")) {

                    } else if (n.equals("section")) {

                    } else if (n.equals("stamp-area")) {

                    } else if (n.equals("subsets-area")) {

                    } else if (n.equals("surveys-area")) {

                    } else if (n.equals("user-content-area")) {

                    } else if (n.equals("web-page-area")) {

                    } else if (n.equals("areas")) {

                    } else if (n.equals("site-customization")) {

                    } else {
                        logger.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        protected MobileModuleDeprecated(SDLTag node) {
            super(node);
        }
    }

    /**
     * Time range backed by a month-to-date tag. It takes no values and no attributes, and label is
     * its only accepted child.
     */
    public static class MonthToDateRange extends TimeRange {
        public static final String TAG_NAME = "month-to-date";

        public MonthToDateRange() {
            this(Origin.empty());
        }

        public MonthToDateRange(Origin origin) {
            super(origin);
            SDLGen node = new SDLGen(getSdl());
            node.setName("month-to-date");
        }

        public static MonthToDateRange attach(SDLTag node) {
            if (node.getName().equals("month-to-date")) {
                return new MonthToDateRange(node);
            }
            throw new SDLError(node.getOrigin(),
                    "Invalid tag '" + node.getName() + "', expected 'month-to-date'");
        }

        @Override
        public MonthToDateRange clone() {
            SDLTag clonedNode = new SDLTag(getSdl());
            return attach(clonedNode);
        }

        public static boolean matchTagName(String name) {
            if (name.equals("month-to-date"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals("month-to-date") && getSdl().getValues().size() > 0) {
                ok = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Every attribute is unexpected for this tag, so each one is warned about.
            if (getSdl().getName().equals("month-to-date")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("month-to-date")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (n.equals("label")) {

                    } else {
                        logger.warning(tag.getOrigin(),
                                "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        protected MonthToDateRange(SDLTag node) {
            super(node);
        }
    }

}
