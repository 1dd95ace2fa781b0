package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class StampGrammar {

    /**
     * Wrapper for the 'click-actions' tag. The tag takes no values, any attribute only draws a
     * warning, and its children are click actions.
     */
    public static class ClickActionsWithDownloadList extends TagBase {

        /** The 'click-actions' SDL tag name. */
        public static final String TAG_NAME = "click-actions";

        /**
         * Constructor.
         */
        public ClickActionsWithDownloadList() {
            this(Origin.empty());
        }

        /**
         * Constructor.
         * @param origin Origin of element.
         */
        public ClickActionsWithDownloadList(Origin origin) {
            super(origin);
            // A tag built from scratch gets its name here. The SDLTag constructor keeps the
            // attached tag's name instead, which is why attach checks the name first.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("click-actions");
        }

        /**
         * It attach an SDL tag into this element, starting to work as a getter and setter
         *  for the 'click-actions' SDL.
         * @param sdl SDL tag to be attached.
         * @return The attached ClickActionsWithDownloadList element.
         * @throws SDLError If the attached SDL tag is not a valid ClickActionsWithDownloadList.
         */
        public static ClickActionsWithDownloadList attach(SDLTag sdl) {
            // The match is exact and case-sensitive. A null sdl throws NullPointerException.
            if(sdl.getName().equals("click-actions"))
                return new ClickActionsWithDownloadList(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'click-actions'");
        }

        /**
         * Clone this element.
         * @return The cloned ClickActionsWithDownloadList object.
         */
        @Override
        public ClickActionsWithDownloadList clone() {
            // The copy passes through attach again, so the name check runs on the clone as well.
            return ClickActionsWithDownloadList.attach(new SDLTag(getSdl()));
        }

        /**
         * Checks if a given string will be accepted as a 'click-actions' tag name.
         * @param name String that will be checked to see if it is a 'click-actions' tag name.
         * @return true if the string is valid as a 'click-actions' tag name, false otherwise.
         */
        public static boolean matchTagName(String name) {
            // A null name throws NullPointerException, because equals is called on it.
            if (name.equals("click-actions"))
                return true;
            return false;
        }

        /**
         * Validate the element.
         * @param errors Error logger.
         * @return true if the element is valid, false otherwise.
         */
        @Override
        public boolean tryValidate(TagLogger errors) {
            // Only the value count is an error and turns the result false. Unexpected attributes
            // and children are logged as warnings and leave the result unchanged.
            boolean result = true;
            if (getSdl().getName().equals("click-actions")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("click-actions")) {
                // Every attribute is unexpected for this tag.
                for (SDLAttribute node: getSdl().getAttributes()) {
                    errors.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag child: getSdl().getChildren()) {
                if (ClickAction.matchTagName(child.getName())) {
                    // &= on booleans does not short-circuit, so each child is validated and logs
                    // its messages even after an earlier failure.
                    result &= ClickAction.attach(child).tryValidate(errors);
                }
            }
            // This fixed list of names is independent of ClickAction.matchTagName. A name added
            // there still draws this warning unless it is listed here too.
            if (getSdl().getName().equals("click-actions")) {
                for (SDLTag child: getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("analysis")) continue;
                    if (name.equals("crosslink")) continue;
                    if (name.equals("excel")) continue;
                    if (name.equals("pdf")) continue;
                    if (name.equals("portal-page")) continue;
                    errors.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Get click action tags.
         * @return all click action SDL tag childrens as a list of ClickAction elements.
         */
        public List<ClickAction> getActions() {
            List<ClickAction> result = new ArrayList<>();
            for (SDLTag child: getSdl().getChildren()) {
                if (ClickAction.matchTagName(child.getName())) {
                    result.add(ClickAction.attach(child));
                }
            }
            return result;
        }

        /**
         * Set click action tags.
         * @param actions click action SDL tags will be set based on this list.
         */
        public void setActions(List<ClickAction> actions) {
            // Replaces every click-action child while leaving the other children where they were.
            // The new list goes where the first old action stood, so children [a, X1, b, X2] with
            // new actions [N1, N2] become [a, N1, N2, b]. With no old action, the new list is
            // appended at the end.
            int base = getSdl().getChildren().size();
            if (base > 0) {
                // The scan runs backwards so that removing a child never shifts the indices still
                // to be visited. Because n only falls, base ends at the lowest index removed.
                for (int n = base - 1; n >= 0; n--) {
                    if (ClickAction.matchTagName(getSdl().getChildren().get(n).getName())) {
                        getSdl().getChildren().remove(n);
                        base = n;
                    }
                }
            }
            for (ClickAction attr: actions) {
                // base++ keeps the given list in order. With an empty list, this only removes the
                // old actions.
                getSdl().getChildren().add(base++, attr.getSdl());
            }
        }

        /**
         * Removes {@code index}'th click action tag.
         * @param index Index of the click action tag to be removed.
         */
        public void actionsRemove(int index) {
            // index counts click-action children only, not all children. In [a, X, b, Y], index 1
            // removes Y at position 3.
            for (int n = 0; n < getSdl().getChildren().size(); n++) {
                if (ClickAction.matchTagName(getSdl().getChildren().get(n).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(n);
                        return;
                    }
                    else index--;
                }
            }
            // Reached when index is at least the number of click actions. A negative index only
            // moves further from zero, so it also ends here.
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Set {@code index}'th click action tag.
         * @param index Index of the click action tag to be set.
         * @param value SDL tag to be set.
         */
        public void actionsSet(int index, ClickAction value) {
            for (int n = 0; n < getSdl().getChildren().size(); n++) {
                if (ClickAction.matchTagName(getSdl().getChildren().get(n).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(n, value.getSdl());
                        return;
                    }
                    else index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert {@code index}'th click action tag.
         * @param index Position among the click action tags at which the tag will be inserted.
         * @param value Source SDL tag that will be attached as {@code index}'th click action tag.
         */
        public void actionsInsert(int index, ClickAction value) {
            // The default places the tag at the end when no click action exists. An empty child
            // list gives found = -1, so the tag is added at position 0.
            int found = getSdl().getChildren().size() - 1;
            for (int n = 0; n < getSdl().getChildren().size(); n++) {
                if (ClickAction.matchTagName(getSdl().getChildren().get(n).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(n, value.getSdl());
                        return;
                    }
                    else {
                        // found tracks the last click action passed, so an index equal to the
                        // action count inserts right after it. In [a, X, b] with index 1, found =
                        // 1 and the tag goes to position 2, giving [a, X, N, b].
                        found = n;
                        index--;
                    }
                }
            }
            // Only an index equal to the action count survives the loop; anything larger, or
            // negative, throws.
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            else {
                getSdl().getChildren().add(found + 1, value.getSdl());
            }
        }

        /**
         * Appends new click action tag.
         * @param value SDL tag will be appended as click action tag.
         */
        public void actionsAppend(ClickAction value) {
            // Without any click action, found stays at the last index, so the tag is appended at
            // the very end.
            int found = getSdl().getChildren().size() - 1;
            for (int m = 0; m < getSdl().getChildren().size(); m++) {
                // Scans from the end so the first match is the last click action. The tag lands
                // directly after it, even when other kinds of children follow.
                int n = getSdl().getChildren().size() - 1 - m;
                if (ClickAction.matchTagName(getSdl().getChildren().get(n).getName())) {
                    found = n;
                    break;
                }
            }
            // On an empty child list found is -1, so this adds at position 0.
            getSdl().getChildren().add(found + 1, value.getSdl());
        }

        /**
         * Constructor called when attaching some other
         *  SDL from any of this element children's attach methods.
         * @param sdl The SDL tag that will be attached from this
         *  ClickActionsWithDownloadList.
         */
        protected ClickActionsWithDownloadList(SDLTag sdl) {
            // Wraps an existing tag without renaming it, so callers go through attach, which
            // checks the name.
            super(sdl);
        }

    }

    /**
     * Base for the color tags. attach picks the concrete subclass from the tag name.
     */
    public abstract static class Color extends TagBase {

        /**
         * Constructor.
         * @param origin Origin of element.
         */
        protected Color(Origin origin) {
            super(origin);
        }

        /**
         * It attach an SDL tag into this element, starting to work as a getter and setter
         *  for a SDL.
         * @param sdl SDL tag to be attached.
         * @return The attached Color element.
         * @throws SDLError If the attached SDL tag is not a valid Color.
         */
        public static Color attach(SDLTag sdl) {
            // The names are distinct and compared exactly, so the order of these checks does not
            // change the result. A name accepted by matchTagName but absent here would make attach
            // throw SDLError.
            if (HexColor.matchTagName(sdl.getName()))
                return HexColor.attach(sdl);
            if (MacroColor.matchTagName(sdl.getName()))
                return MacroColor.attach(sdl);
            if (RgbColor.matchTagName(sdl.getName()))
                return RgbColor.attach(sdl);
            if (RgbaColor.matchTagName(sdl.getName()))
                return RgbaColor.attach(sdl);
            if (SkinColor.matchTagName(sdl.getName()))
                return SkinColor.attach(sdl);
            if (StampVariableColor.matchTagName(sdl.getName()))
                return StampVariableColor.attach(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'hex', 'macro', 'rgb', 'rgba', 'skin', 'stamp-variable'");
        }

        /**
         * Clone this element.
         * @return The cloned Color object.
         */
        @Override
        public Color clone() {
            // Re-dispatching through attach gives the clone the same concrete subclass as the
            // original.
            return Color.attach(new SDLTag(getSdl()));
        }

        /**
         * Checks if a given string will be accepted as a tag name.
         * @param name String that will be checked to see if it is a tag name.
         * @return true if the string is valid as a tag name, false otherwise.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("hex"))
                return true;
            if (name.equals("macro"))
                return true;
            if (name.equals("rgb"))
                return true;
            if (name.equals("rgba"))
                return true;
            if (name.equals("skin"))
                return true;
            if (name.equals("stamp-variable"))
                return true;
            return false;
        }

        /**
         * Validate the element.
         * @param errors Error logger.
         * @return true if the element is valid, false otherwise.
         */
        @Override
        public boolean tryValidate(TagLogger errors) {
            // No checks at this level; this always returns true.
            boolean result = true;
            return result;
        }

        /**
         * Constructor called when attaching some other
         *  SDL from any of this element children's attach methods.
         * @param sdl The SDL tag that will be attached from this
         *  Color.
         */
        protected Color(SDLTag sdl) {
            super(sdl);
        }

    }

    /**
     * Wrapper for the 'color-background' flag tag. It takes no values and no children, and only an
     * 'if' attribute passes without a warning.
     */
    public static class ColorBackground extends StampGrammar.Flag {

        /** The 'color-background' SDL tag name. */
        public static final String TAG_NAME = "color-background";

        /**
         * Constructor.
         */
        public ColorBackground() {
            this(Origin.empty());
        }

        /**
         * Constructor.
         * @param origin Origin of element.
         */
        public ColorBackground(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("color-background");
        }

        /**
         * It attach an SDL tag into this element, starting to work as a getter and setter
         *  for the 'color-background' SDL.
         * @param sdl SDL tag to be attached.
         * @return The attached ColorBackground element.
         * @throws SDLError If the attached SDL tag is not a valid ColorBackground.
         */
        public static ColorBackground attach(SDLTag sdl) {
            if(sdl.getName().equals("color-background"))
                return new ColorBackground(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'color-background'");
        }

        /**
         * Clone this element.
         * @return The cloned ColorBackground object.
         */
        @Override
        public ColorBackground clone() {
            return ColorBackground.attach(new SDLTag(getSdl()));
        }

        /**
         * Checks if a given string will be accepted as a 'color-background' tag name.
         * @param name String that will be checked to see if it is a 'color-background' tag name.
         * @return true if the string is valid as a 'color-background' tag name, false otherwise.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("color-background"))
                return true;
            return false;
        }

        /**
         * Validate the element.
         * @param errors Error logger.
         * @return true if the element is valid, false otherwise.
         */
        @Override
        public boolean tryValidate(TagLogger errors) {
            // The flag's own checks run first, so their messages are logged first and their
            // failure carries into the result.
            boolean result = super.tryValidate(errors);
            if (getSdl().getName().equals("color-background")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color-background")) {
                for (SDLAttribute node: getSdl().getAttributes()) {
                    // 'if' is the only attribute accepted without a warning.
                    if (node.getName().equals("if")) {
                        continue;
                    }
                    errors.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color-background")) {
                for (SDLTag child: getSdl().getChildren()) {
                    errors.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Constructor called when attaching some other
         *  SDL from any of this element children's attach methods.
         * @param sdl The SDL tag that will be attached from this
         *  ColorBackground.
         */
        protected ColorBackground(SDLTag sdl) {
            super(sdl);
        }

    }

    /**
     * Wrapper for the 'color-needle' flag tag, with the same rules as 'color-background': no
     * values, no children, and only the 'if' attribute.
     */
    public static class ColorNeedle extends StampGrammar.Flag {

        /** The 'color-needle' SDL tag name. */
        public static final String TAG_NAME = "color-needle";

        /**
         * Constructor.
         */
        public ColorNeedle() {
            this(Origin.empty());
        }

        /**
         * Constructor.
         * @param origin Origin of element.
         */
        public ColorNeedle(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("color-needle");
        }

        /**
         * It attach an SDL tag into this element, starting to work as a getter and setter
         *  for the 'color-needle' SDL.
         * @param sdl SDL tag to be attached.
         * @return The attached ColorNeedle element.
         * @throws SDLError If the attached SDL tag is not a valid ColorNeedle.
         */
        public static ColorNeedle attach(SDLTag sdl) {
            if(sdl.getName().equals("color-needle"))
                return new ColorNeedle(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'color-needle'");
        }

        /**
         * Clone this element.
         * @return The cloned ColorNeedle object.
         */
        @Override
        public ColorNeedle clone() {
            return ColorNeedle.attach(new SDLTag(getSdl()));
        }

        /**
         * Checks if a given string will be accepted as a 'color-needle' tag name.
         * @param name String that will be checked to see if it is a 'color-needle' tag name.
         * @return true if the string is valid as a 'color-needle' tag name, false otherwise.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("color-needle"))
                return true;
            return false;
        }

        /**
         * Validate the element.
         * @param errors Error logger.
         * @return true if the element is valid, false otherwise.
         */
        @Override
        public boolean tryValidate(TagLogger errors) {
            // The flag's checks run first, and their failure carries into the result.
            boolean result = super.tryValidate(errors);
            if (getSdl().getName().equals("color-needle")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color-needle")) {
                for (SDLAttribute node: getSdl().getAttributes()) {
                    if (node.getName().equals("if")) {
                        continue;
                    }
                    errors.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color-needle")) {
                for (SDLTag child: getSdl().getChildren()) {
                    errors.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Constructor called when attaching some other
         *  SDL from any of this element children's attach methods.
         * @param sdl The SDL tag that will be attached from this
         *  ColorNeedle.
         */
        protected ColorNeedle(SDLTag sdl) {
            super(sdl);
        }

    }

    /**
     * Base for the color-scale tags. It validates and edits the shared 'use-mid' and 'colors'
     * children.
     */
    public abstract static class ColorScale extends TagBase {

        /**
         * Constructor.
         * @param origin Origin of element.
         */
        protected ColorScale(Origin origin) {
            super(origin);
        }

        /**
         * It attach an SDL tag into this element, starting to work as a getter and setter
         *  for a SDL.
         * @param sdl SDL tag to be attached.
         * @return The attached ColorScale element.
         * @throws SDLError If the attached SDL tag is not a valid ColorScale.
         */
        public static ColorScale attach(SDLTag sdl) {
            // The three names are distinct, so the order of these checks is irrelevant. Any other
            // name throws SDLError.
            if (BinnedColorScale.matchTagName(sdl.getName()))
                return BinnedColorScale.attach(sdl);
            if (GradientColorScale.matchTagName(sdl.getName()))
                return GradientColorScale.attach(sdl);
            if (ThresholdColorScale.matchTagName(sdl.getName()))
                return ThresholdColorScale.attach(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'binned-color-scale', 'gradient-color-scale', 'threshold-color-scale'");
        }

        /**
         * Clone this element.
         * @return The cloned ColorScale object.
         */
        @Override
        public ColorScale clone() {
            return ColorScale.attach(new SDLTag(getSdl()));
        }

        /**
         * Checks if a given string will be accepted as a tag name.
         * @param name String that will be checked to see if it is a tag name.
         * @return true if the string is valid as a tag name, false otherwise.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("binned-color-scale"))
                return true;
            if (name.equals("gradient-color-scale"))
                return true;
            if (name.equals("threshold-color-scale"))
                return true;
            return false;
        }

        /**
         * Validate the element.
         * @param errors Error logger.
         * @return true if the element is valid, false otherwise.
         */
        @Override
        public boolean tryValidate(TagLogger errors) {
            // A second 'use-mid' or 'colors' child is only a warning, not an error. Every
            // duplicate is still validated, and its failure counts.
            boolean result = true;
            boolean found;
            // Validate use-mid tag
            found = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (UseMid.matchTagName(child.getName())) {
                    result &= UseMid.attach(child).tryValidate(errors);
                    if (found) {
                        errors.warning(child.getOrigin(), "Duplicate 'use-mid' tag");
                    }
                    else {
                        found = true;
                    }
                }
            }
            // Validate colors tag
            found = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (ColorsStringList.matchTagName(child.getName())) {
                    result &= ColorsStringList.attach(child).tryValidate(errors);
                    if (found) {
                        errors.warning(child.getOrigin(), "Duplicate 'colors' tag");
                    }
                    else {
                        found = true;
                    }
                }
            }
            return result;
        }

        /**
         * Get use-mid tag.
         * @return 'use-mid' SDL tag, attached as a UseMid element. If no tag found, null is returned.
         */
        public UseMid getUseMid() {
            // Returns the first match, so later duplicates are ignored here.
            for (SDLTag child: getSdl().getChildren()) {
                if (UseMid.matchTagName(child.getName())) {
                    return UseMid.attach(child);
                }
            }
            return null;
        }

        /**
         * Set use-mid tag.
         * @param value 'use-mid' SDL tag will be set based on this value. If null is given, then tag will be removed.
         */
        public void setUseMid(UseMid value) {
            // Removes every 'use-mid' child, duplicates included, and puts the new one where the
            // first of them stood. With none present it is appended, and null leaves the tag
            // removed.
            int base = getSdl().getChildren().size();
            if (base > 0) {
                for (int n = base - 1; n >= 0; n--) {
                    if (UseMid.matchTagName(getSdl().getChildren().get(n).getName())) {
                        getSdl().getChildren().remove(n);
                        base = n;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(base, value.getSdl());
            }
        }

        /**
         * Get colors tag.
         * @return 'colors' SDL tag, attached as a ColorsStringList element. If no tag found, null is returned.
         */
        public ColorsStringList getColors() {
            // Returns the first match; later duplicates are ignored.
            for (SDLTag child: getSdl().getChildren()) {
                if (ColorsStringList.matchTagName(child.getName())) {
                    return ColorsStringList.attach(child);
                }
            }
            return null;
        }

        /**
         * Set colors tag.
         * @param value 'colors' SDL tag will be set based on this value. If null is given, then tag will be removed.
         */
        public void setColors(ColorsStringList value) {
            // Removes every 'colors' child and inserts the new one at the first removed position,
            // or at the end when there was none. Null leaves the tag removed.
            int base = getSdl().getChildren().size();
            if (base > 0) {
                for (int n = base - 1; n >= 0; n--) {
                    if (ColorsStringList.matchTagName(getSdl().getChildren().get(n).getName())) {
                        getSdl().getChildren().remove(n);
                        base = n;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(base, value.getSdl());
            }
        }

        /**
         * Constructor called when attaching some other
         *  SDL from any of this element children's attach methods.
         * @param sdl The SDL tag that will be attached from this
         *  ColorScale.
         */
        protected ColorScale(SDLTag sdl) {
            super(sdl);
        }

    }

    /**
     * Wrapper for the 'color-value' tag. It takes one primary value, no attributes, and children
     * from a fixed list of names.
     */
    public static class ColorValue extends BaseColorValue {

        /** The 'color-value' SDL tag name. */
        public static final String TAG_NAME = "color-value";

        /**
         * Constructor.
         * @param value Primary value of the 'color-value' tag.
         */
        public ColorValue(String value) {
            this(Origin.empty(), value);
        }

        /**
         * Constructor.
         * @param origin Origin of element.
         * @param value Primary value of the 'color-value' tag.
         */
        public ColorValue(Origin origin, String value) {
            super(origin, value);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("color-value");
        }

        /**
         * It attach an SDL tag into this element, starting to work as a getter and setter
         *  for the 'color-value' SDL.
         * @param sdl SDL tag to be attached.
         * @return The attached ColorValue element.
         * @throws SDLError If the attached SDL tag is not a valid ColorValue.
         */
        public static ColorValue attach(SDLTag sdl) {
            if(sdl.getName().equals("color-value"))
                return new ColorValue(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'color-value'");
        }

        /**
         * Clone this element.
         * @return The cloned ColorValue object.
         */
        @Override
        public ColorValue clone() {
            return ColorValue.attach(new SDLTag(getSdl()));
        }

        /**
         * Checks if a given string will be accepted as a 'color-value' tag name.
         * @param name String that will be checked to see if it is a 'color-value' tag name.
         * @return true if the string is valid as a 'color-value' tag name, false otherwise.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("color-value"))
                return true;
            return false;
        }

        /**
         * Validate the element.
         * @param errors Error logger.
         * @return true if the element is valid, false otherwise.
         */
        @Override
        public boolean tryValidate(TagLogger errors) {
            // The base checks run first, and their failure carries into the result.
            boolean result = super.tryValidate(errors);
            if (getSdl().getName().equals("color-value")) {
                // Up to one value is allowed here, unlike the tags above that allow none.
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("color-value")) {
                for (SDLAttribute node: getSdl().getAttributes()) {
                    errors.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean found;
            // Validate time-series tag
            found = false;
            // Only 'time-series' children are validated in this method; a duplicate is a warning.
            for (SDLTag child: getSdl().getChildren()) {
                if (TimeSeries.matchTagName(child.getName())) {
                    result &= TimeSeries.attach(child).tryValidate(errors);
                    if (found) {
                        errors.warning(child.getOrigin(), "Duplicate 'time-series' tag");
                    }
                    else {
                        found = true;
                    }
                }
            }
            if (getSdl().getName().equals("color-value")) {
                for (SDLTag child: getSdl().getChildren()) {
                    String name = child.getName();
                    // The other listed names pass this name check without being validated in this
                    // method.
                    if (name.equals("aux-measure")) continue;
                    if (name.equals("hide")) continue;
                    if (name.equals("hide-for-variants")) continue;
                    if (name.equals("show")) continue;
                    if (name.equals("show-for-variants")) continue;
                    if (name.equals("absolute-time-series")) continue;
                    if (name.equals("relative-time-series")) continue;
                    if (name.equals("to-date-time-series")) continue;
                    if (name.equals("time-series")) continue;
                    if (name.equals("comparison-time-series")) continue;
                    errors.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Get time-series tag.
         * @return 'time-series' SDL tag, attached as a TimeSeries element. If no tag found, null is returned.
         */
        public TimeSeries getTimeSeries() {
            for (SDLTag child: getSdl().getChildren()) {
                if (TimeSeries.matchTagName(child.getName())) {
                    return TimeSeries.attach(child);
                }
            }
            return null;
        }

        /**
         * Set time-series tag.
         * @param value 'time-series' SDL tag will be set based on this value. If null is given, then tag will be removed.
         */
        public void setTimeSeries(TimeSeries value) {
            // Removes all 'time-series' children and inserts the new one where the first stood, or
            // at the end when there was none. Null leaves the tag removed.
            int base = getSdl().getChildren().size();
            if (base > 0) {
                for (int n = base - 1; n >= 0; n--) {
                    if (TimeSeries.matchTagName(getSdl().getChildren().get(n).getName())) {
                        getSdl().getChildren().remove(n);
                        base = n;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(base, value.getSdl());
            }
        }

        /**
         * Constructor called when attaching some other
         *  SDL from any of this element children's attach methods.
         * @param sdl The SDL tag that will be attached from this
         *  ColorValue.
         */
        protected ColorValue(SDLTag sdl) {
            super(sdl);
        }

    }

    /**
     * Wrapper for the 'colors' tag. It takes no values and no attributes, and its children are
     * color tags in order.
     */
    public static class ColorsStringList extends TagBase {

        /** The 'colors' SDL tag name. */
        public static final String TAG_NAME = "colors";

        /**
         * Constructor.
         */
        public ColorsStringList() {
            this(Origin.empty());
        }

        /**
         * Constructor.
         * @param origin Origin of element.
         */
        public ColorsStringList(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("colors");
        }

        /**
         * It attach an SDL tag into this element, starting to work as a getter and setter
         *  for the 'colors' SDL.
         * @param sdl SDL tag to be attached.
         * @return The attached ColorsStringList element.
         * @throws SDLError If the attached SDL tag is not a valid ColorsStringList.
         */
        public static ColorsStringList attach(SDLTag sdl) {
            if(sdl.getName().equals("colors"))
                return new ColorsStringList(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'colors'");
        }

        /**
         * Clone this element.
         * @return The cloned ColorsStringList object.
         */
        @Override
        public ColorsStringList clone() {
            return ColorsStringList.attach(new SDLTag(getSdl()));
        }

        /**
         * Checks if a given string will be accepted as a 'colors' tag name.
         * @param name String that will be checked to see if it is a 'colors' tag name.
         * @return true if the string is valid as a 'colors' tag name, false otherwise.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("colors"))
                return true;
            return false;
        }

        /**
         * Validate the element.
         * @param errors Error logger.
         * @return true if the element is valid, false otherwise.
         */
        @Override
        public boolean tryValidate(TagLogger errors) {
            boolean result = true;
            if (getSdl().getName().equals("colors")) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("colors")) {
                for (SDLAttribute node: getSdl().getAttributes()) {
                    errors.warning(node.getOrigin(), "Unexpected attribute '" + node.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag child: getSdl().getChildren()) {
                if (Color.matchTagName(child.getName())) {
                    // &= keeps validating the remaining colors after a failure, so every bad color
                    // is reported.
                    result &= Color.attach(child).tryValidate(errors);
                }
            }
            // These six names match Color.matchTagName. Keep the two in step, or a child could be
            // validated as a color yet still warned as unexpected.
            if (getSdl().getName().equals("colors")) {
                for (SDLTag child: getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("hex")) continue;
                    if (name.equals("macro")) continue;
                    if (name.equals("rgb")) continue;
                    if (name.equals("rgba")) continue;
                    if (name.equals("skin")) continue;
                    if (name.equals("stamp-variable")) continue;
                    errors.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Get color tags.
         * @return all color SDL tag childrens as a list of Color elements.
         */
        public List<Color> getColorStrings() {
            List<Color> result = new ArrayList<>();
            for (SDLTag child: getSdl().getChildren()) {
                if (Color.matchTagName(child.getName())) {
                    result.add(Color.attach(child));
                }
            }
            return result;
        }

        /**
         * Set color tags.
         * @param values color SDL tags will be set based on this list.
         */
        public void setColorStrings(List<Color> values) {
            // Replaces all color children in place: the new list starts at the first old color's
            // position, or at the end when there was none. [a, C1, b, C2] with [N1, N2] becomes
            // [a, N1, N2, b].
            int base = getSdl().getChildren().size();
            if (base > 0) {
                for (int n = base - 1; n >= 0; n--) {
                    if (Color.matchTagName(getSdl().getChildren().get(n).getName())) {
                        getSdl().getChildren().remove(n);
                        base = n;
                    }
                }
            }
            for (Color attr: values) {
                getSdl().getChildren().add(base++, attr.getSdl());
            }
        }

        /**
         * Removes {@code index}'th color tag.
         * @param index Index of the color tag to be removed.
         */
        public void colorStringsRemove(int index) {
            // index counts color children only. A negative or too-large index ends in
            // SpectreInternalError.
            for (int n = 0; n < getSdl().getChildren().size(); n++) {
                if (Color.matchTagName(getSdl().getChildren().get(n).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(n);
                        return;
                    }
                    else index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Set {@code index}'th color tag.
         * @param index Index of the color tag to be set.
         * @param value SDL tag to be set.
         */
        public void colorStringsSet(int index, Color value) {
            // index counts color children only. The replacement keeps the old child's position
            // among all children.
            for (int n = 0; n < getSdl().getChildren().size(); n++) {
                if (Color.matchTagName(getSdl().getChildren().get(n).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(n, value.getSdl());
                        return;
                    }
                    else index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert {@code index}'th color tag.
         * @param index Position among the color tags at which the tag will be inserted.
         * @param value Source SDL tag that will be attached as {@code index}'th color tag.
         */
        public void colorStringsInsert(int index, Color value) {
            // An index equal to the color count inserts right after the last color. With no
            // colors, index 0 appends at the end.
            int found = getSdl().getChildren().size() - 1;
            for (int n = 0; n < getSdl().getChildren().size(); n++) {
                if (Color.matchTagName(getSdl().getChildren().get(n).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(n, value.getSdl());
                        return;
                    }
                    else {
                        found = n;
                        index--;
                    }
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            else {
                getSdl().getChildren().add(found + 1, value.getSdl());
            }
        }

        /**
         * Appends new color tag.
         * @param value SDL tag will be appended as color tag.
         */
        public void colorStringsAppend(Color value) {
            // Finds the last color from the end and inserts right after it. With no color the tag
            // is appended; an empty list gives position 0.
            int found = getSdl().getChildren().size() - 1;
            for (int m = 0; m < getSdl().getChildren().size(); m++) {
                int n = getSdl().getChildren().size() - 1 - m;
                if (Color.matchTagName(getSdl().getChildren().get(n).getName())) {
                    found = n;
                    break;
                }
            }
            getSdl().getChildren().add(found + 1, value.getSdl());
        }

        /**
         * Constructor called when attaching some other
         *  SDL from any of this element children's attach methods.
         * @param sdl The SDL tag that will be attached from this
         *  ColorsStringList.
         */
        protected ColorsStringList(SDLTag sdl) {
            super(sdl);
        }

    }
}
