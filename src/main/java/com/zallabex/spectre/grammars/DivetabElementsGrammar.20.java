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

public class DivetabElementsGrammar {

    /**
     * Create a tag of name 'vsplit'
     */
    public static class CentralVsplit extends CentralElement {
        public static final String TAG_NAME = "vsplit";

        public CentralVsplit() {
            this(Origin.empty());
        }

        public CentralVsplit(Origin originIfValueCreate) {
            super(originIfValueCreate);
            // The name is set here so a newly created vsplit passes attach and the name checks in
            // tryValidate.
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        /** Attach to a tag, and returns a new instance if the tag is a 'vsplit' tag */
        public static CentralVsplit attach(SDLTag tag) {
            // Throws instead of returning null, so callers should check with matchTagName first
            // when the tag may be of another kind.
            if (tag.getName().equals("vsplit")) {
                return new CentralVsplit(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'vsplit'");
        }

        /** Returns a new instance attached to a copy of the tag */
        @Override
        public CentralVsplit clone() {
            return attach(new SDLTag(getSdl()));
        }

        /** Returns true if the tag name match */
        public static boolean matchTagName(String name) {
            if (name.equals("vsplit")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger log) {
            boolean valid = super.tryValidate(log);
            if (getSdl().getName().equals("vsplit")) {
                // A vsplit takes no values; any value is an error.
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("vsplit")) {
                // Only id and percent are known; any other attribute is a warning and leaves valid
                // unchanged.
                for (var attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id")) {
                        continue;
                    }
                    if (attr.getName().equals("percent")) {
                        continue;
                    }
                    log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean has_border = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (Border.matchTagName(tag.getName())) {
                    // The child is validated before the && so every child logs its problems even
                    // after valid is already false. A second border is only a warning and does not
                    // make the tag invalid.
                    valid = Border.attach(tag).tryValidate(log) && valid;
                    if (has_border) {
                        log.warning(tag.getOrigin(), "Duplicate 'border' tag");
                    }
                    has_border = true;
                }
            }
            for (SDLTag tag : getSdl().getChildren()) {
                if (CentralElement.matchTagName(tag.getName())) {
                    // Uses the same order as for borders, so each nested element is validated and
                    // logs even when earlier checks failed.
                    valid = CentralElement.attach(tag).tryValidate(log) && valid;
                }
            }
            if (getSdl().getName().equals("vsplit")) {
                // Unknown child tags only give a warning. This list is checked separately from the
                // CentralElement pass above.
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (n.equals("background-color")) continue;
                    if (n.equals("border")) continue;
                    if (n.equals("bar-chart")) continue;
                    if (n.equals("box")) continue;
                    if (n.equals("grid")) continue;
                    if (n.equals("hbar-chart")) continue;
                    if (n.equals("hsplit")) continue;
                    if (n.equals("image")) continue;
                    if (n.equals("line")) continue;
                    if (n.equals("line-chart")) continue;
                    if (n.equals("pie-chart")) continue;
                    if (n.equals("spacer")) continue;
                    if (n.equals("table")) continue;
                    if (n.equals("vsplit")) continue;
                    log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
        Access the value percent
         */
        public SDLValue getPercent(ParameterContext pcontext) {
            // Returns null when the attribute is absent, in which case the context is never
            // applied.
            SDLValue v = getSdl().getAttributeValue("percent");
            if (v == null) return null;
            if (pcontext != null) {
                v = pcontext.apply(v);
            }
            return v;
        }

        /**
        Access the value percent
         */
        public SDLValue getPercent() {
            return getPercent(null);
        }

        /**
        Access the value percent
         */
        public void setPercent(SDLValue value) {
            // A null value removes the attribute rather than storing an empty one.
            if (value == null) {
                getSdl().removeAttribute("percent");
            }
            else {
                getSdl().setAttribute(new SDLAttribute("percent", value));
            }
        }


        /**
        Access to the first border tag
         */
        public Border getBorderDeprecated() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Border.matchTagName(tag.getName())) {
                    return Border.attach(tag);
                }
            }
            return null;
        }

        /**
        Replaces all border tags with the given border, or removes them if it is null
         */
        public void setBorderDeprecated(Border value) {
            // Walks the children backwards so removing one never shifts the indices still to
            // visit. Afterwards n is the position of the first border removed, or the child count
            // if there was none, so a new border takes the old first border's place or goes at the
            // end.
            int n = getSdl().getChildren().size();
            if (n > 0) {
                for (int i = n - 1; i >= 0; i--) {
                    if (Border.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        n = i;
                    }
                }
            }

            if (value != null) {
                var children = getSdl().getChildren();
                children.add(n, value.getSdl());
            }
        }


        /**
        Access to the elements that are part of the vsplit
         */
        public List<CentralElement> getElements() {
            List<CentralElement> result = new ArrayList<>();
            for (var item: getSdl().getChildren()) {
                if (CentralElement.matchTagName(item.getName())) {
                    result.add(CentralElement.attach(item));
                }
            }
            return result;
        }

        /**
        Access to the elements that are part of the vsplit
         */
        public void setElements(List<CentralElement> items) {
            {
                var children = getSdl().getChildren();
                // Same backward removal as for borders. n ends at the slot of the first element
                // removed (or the child count when there was none), and the new items are inserted
                // there in list order, so non-element children such as border or background-color
                // keep their places.
                int n = children.size();
                if (n > 0) {
                    for (int i = n - 1; i >= 0; i--) {
                        if (CentralElement.matchTagName(children.get(i).getName())) {
                            children.remove(i);
                            n = i;
                        }
                    }
                }

                for (var item: items) {
                    var children2 = getSdl().getChildren();
                    children2.add(n++, item.getSdl());
                }
            }
        }

        /**
        Access to the elements that are part of the vsplit
         */
        public void elementsRemove(int index) {
            // The index counts only element children and skips other tags. A negative or too-large
            // index never reaches 0 and ends in the throw.
            var children = getSdl().getChildren();
            for (int i = 0; i < children.size(); i++) {
                if (CentralElement.matchTagName(children.get(i).getName())) {
                    if (index == 0) {
                        children.remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
        Access to the elements that are part of the vsplit
         */
        public void elementsSet(int index, CentralElement item) {
            // Uses the same element-only indexing as elementsRemove. The replaced child keeps its
            // position among the other tags.
            var children = getSdl().getChildren();
            for (int i = 0; i < children.size(); i++) {
                if (CentralElement.matchTagName(children.get(i).getName())) {
                    if (index == 0) {
                        children.set(i, item.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
        Access to the elements that are part of the vsplit
         */
        public void elementsInsert(int index, CentralElement item) {
            // Starting at size - 1 means that with no element children, index 0 lands at the very
            // end. With children [border, box, grid], index 0 inserts at 1 (before box) and index
            // 2 inserts at 3 (after grid).
            int insertion_pos = getSdl().getChildren().size() - 1;
            var children = getSdl().getChildren();
            for (int i = 0; i < children.size(); i++) {
                if (CentralElement.matchTagName(children.get(i).getName())) {
                    if (index == 0) {
                        children.add(i, item.getSdl());
                        return;
                    }
                    insertion_pos = i;
                    index--;
                }
            }
            // Only an index equal to the number of element children gets here with index 0; larger
            // or negative indexes throw.
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            children.add(insertion_pos + 1, item.getSdl());
        }

        /**
        Access to the elements that are part of the vsplit
         */
        public void elementsAppend(CentralElement item) {
            // Scans from the end for the last element child so the new item follows it. With no
            // element child, size - 1 + 1 appends after all children.
            int insertion_pos = getSdl().getChildren().size() - 1;
            var children = getSdl().getChildren();
            for (int i = 0; i < children.size(); i++) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (CentralElement.matchTagName(children.get(j).getName())) {
                    insertion_pos = j;
                    break;
                }
            }
            children.add(insertion_pos + 1, item.getSdl());
        }


        protected CentralVsplit(SDLTag tag) {
            super(tag);
        }
    }


    public static class ChartDimension extends TagBase {
        public static final String TAG_NAME = "dimension";

        public ChartDimension(String value0) {
            this(Origin.empty(), value0);
        }

        public ChartDimension(Origin originIfValueCreate, String value0) {
            super(originIfValueCreate);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value0));
        }

        /** Attach to a tag, and returns a new instance if the tag is a 'dimension' tag */
        public static ChartDimension attach(SDLTag tag) {
            if (tag.getName().equals("dimension")) {
                return new ChartDimension(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
        }

        /** Returns a new instance attached to a copy of the tag */
        @Override
        public ChartDimension clone() {
            return attach(new SDLTag(getSdl()));
        }

        /** Returns true if the tag name match */
        public static boolean matchTagName(String name) {
            if (name.equals("dimension")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            // A dimension must have exactly one value, and it must be a string. A missing value, a
            // wrong type and extra values are errors; attributes and children only give warnings.
            if (!(getSdl().getValues().size() > 0)) {
                valid = false;
                log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 0) {
                var value = getSdl().getValues().get(0);
                if (!(value.getType() == SDLValueType.SDL_STRING)) {
                    valid = false;
                    log.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value.getType());
                }
            }
            if (getSdl().getName().equals("dimension")) {
                if (getSdl().getValues().size() > 1) {
                    valid = false;
                    log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("dimension")) {
                for (var attr: getSdl().getAttributes()) {
                    log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("dimension")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
        Access the dimension value
         */
        public String getDimension(ParameterContext pcontext) {
            // Reads value 0 without checking, so it relies on the tag having at least one value,
            // as tryValidate requires. The parameter context is applied only when one is given.
            return pcontext == null
                ? getSdl().getValues().get(0).getStringValue()
                : pcontext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
        }

        /**
        Access the dimension value
         */
        public String getDimension() {
            return getDimension(null);
        }

        /**
        Access the dimension value
         */
        public void setDimension(String value0) {
            // Replaces the existing first value, so a value must already be there.
            getSdl().getValues().set(0, SDLValue.of(value0));
        }


        protected ChartDimension(SDLTag tag) {
            super(tag);
        }
    }


}
