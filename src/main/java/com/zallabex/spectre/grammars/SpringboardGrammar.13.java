package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class SpringboardGrammar {

    public static abstract class LinearChartLeafInstruction extends LeafInstruction {
        protected LinearChartLeafInstruction(Origin origin, String name) {
            super(origin, name);
        }

        protected LinearChartLeafInstruction(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Dispatches on the tag name to the concrete instruction class. An unknown name throws
         * rather than returning null. Keep this in step with matchTagName and the error text.
         */
        public static LinearChartLeafInstruction attach(SDLTag t) {
            if (LinearChartCategoryInstruction.matchTagName(t.getName())) {
                return LinearChartCategoryInstruction.attach(t);
            }
            if (LinearChartVariableInstruction.matchTagName(t.getName())) {
                return LinearChartVariableInstruction.attach(t);
            }
            throw new SDLError(t.getOrigin(),
                    "Invalid tag '" + t.getName() + "', expected one of: 'category', 'variable'");
        }

        /**
         * Copies the tag and re-attaches it, so the clone is again the concrete subclass chosen by
         * the tag's name rather than this abstract type.
         */
        @Override
        public LinearChartLeafInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("category")) {return true;}
            if (name.equals("variable")) {return true;}
            return false;
        }

        /**
         * Warnings here never change the result; only a failing child validation does.
         */
        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            boolean alreadyFoundDisplay = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (LinearChartInstructionDisplay.matchTagName(t.getName())) {
                    // The child is validated before the && so that it still runs after an earlier
                    // failure and reports its own errors. Every 'display' child is checked; from
                    // the second on, a warning is also logged. The getter returns only the first.
                    success = LinearChartInstructionDisplay.attach(t).tryValidate(logs) && success;
                    if (alreadyFoundDisplay) {
                        logs.warning(t.getOrigin(), "Duplicate 'display' tag");
                    }
                    alreadyFoundDisplay = true;
                }
            }
            return success;
        }

        public LinearChartInstructionDisplay getInstructionDisplay() {
            for (SDLTag t: getSdl().getChildren()) {
                if (LinearChartInstructionDisplay.matchTagName(t.getName())) {
                    return LinearChartInstructionDisplay.attach(t);
                }
            }
            return null;
        }

        /**
         * Replaces every 'display' child with at most one. The loop runs backwards so that
         * removing a child does not shift the indices still to be visited. Afterwards idx holds
         * the slot of the earliest removed child, so the new child takes that place. With children
         * [a, display, b, display], both are removed and the new one goes in at index 1. If there
         * was none, it is appended at the end. Passing null only removes.
         */
        public void setInstructionDisplay(LinearChartInstructionDisplay value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i=idx-1; i >= 0; --i) {
                    if (LinearChartInstructionDisplay.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static abstract class LinkType extends TagBase {
        protected LinkType(Origin origin) {
            super(origin);
        }

        protected LinkType(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Dispatches on the tag name to a link-type class. The names listed in the error message,
         * and in matchTagName, must stay in step with the matchers checked here, or a listed name
         * would throw.
         */
        public static LinkType attach(SDLTag t) {
            if (DiPageLinkBase.matchTagName(t.getName())) {
                return DiPageLinkBase.attach(t);
            }
            if (DiveportDocumentLink.matchTagName(t.getName())) {
                return DiveportDocumentLink.attach(t);
            }
            if (WebPageLink.matchTagName(t.getName())) {
                return WebPageLink.attach(t);
            }
            throw new SDLError(t.getOrigin(),
                    "Invalid tag '" + t.getName()
                    + "', expected one of: 'diveport-document', 'diveport-page', 'divetab-page', 'web-page'");
        }

        @Override
        public LinkType clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("diveport-document")) {return true;}
            if (name.equals("diveport-page")) {return true;}
            if (name.equals("divetab-page")) {return true;}
            if (name.equals("web-page")) {return true;}
            return false;
        }

        /**
         * Always passes; the real checks live in the concrete link types that attach returns.
         */
        @Override
        public boolean tryValidate(TagLogger logs) {
            return true;
        }
    }

    public static class MaxHeightAttribute extends StringAttribute {
        public static final String TAG_NAME = "max-height";

        public MaxHeightAttribute(String value) {
            this(Origin.empty(), value);
        }

        public MaxHeightAttribute(Origin origin, String value) {
            super(origin, value);
            // The name is set after super so the tag carries 'max-height' whatever name the base
            // gave it.
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        public static MaxHeightAttribute attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new MaxHeightAttribute(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'max-height'");
            }
        }

        @Override
        public MaxHeightAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // At most one value is allowed here. How many are needed, and of what type, is left to
            // the super call.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        protected MaxHeightAttribute(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class Link extends LinkBase {
        public static final String TAG_NAME = "link";

        public Link(String name) {
            this(Origin.empty(), name);
        }

        public Link(Origin origin, String name) {
            super(origin, name);
            // Names the tag 'link' after LinkBase has added the name value.
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected Link(SDLTag sdl) {
            super(sdl);
        }

        public static Link attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new Link(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'link'");
            }
        }

        @Override
        public Link clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // Name-specific checks run only when the tag bears this class's name. Together with
            // LinkBase's check, this means a link has exactly one value.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean alreadyFoundConditional = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (LinkConditional.matchTagName(t.getName())) {
                    // Each 'conditional' child is validated, even after a failure, because the
                    // call comes before the &&. Duplicates only warn, and getConditional returns
                    // the first.
                    success = LinkConditional.attach(t).tryValidate(logs) && success;
                    if (alreadyFoundConditional) {
                        logs.warning(t.getOrigin(), "Duplicate 'conditional' tag");
                    }
                    alreadyFoundConditional = true;
                }
            }
            // Whitelist of children a link may hold: the four link-type names and 'conditional'.
            // It must match LinkType.matchTagName, or a valid link kind will be warned about.
            // Unknown tags only warn and leave success unchanged.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    if (name.equals("diveport-document") || name.equals("diveport-page") ||
                            name.equals("divetab-page") ||
                            name.equals("web-page") ||
                            name.equals("conditional")) {
                        continue;
                    }
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        public LinkConditional getConditional() {
            for (SDLTag t: getSdl().getChildren()) {
                if (LinkConditional.matchTagName(t.getName())) {
                    return LinkConditional.attach(t);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as the other setters: every 'conditional' child is removed,
         * walking backwards to keep indices valid. The new value is inserted at the slot of the
         * first one removed, or appended if there was none. Null leaves no conditional.
         */
        public void setConditional(LinkConditional value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i=idx-1; i >= 0; --i) {
                    if (LinkConditional.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static abstract class LinkBase extends TagBase {
        protected LinkBase(Origin origin, String name) {
            // Puts the name in as the first value; getName and setName rely on it being at index
            // 0.
            super(origin);
            new SDLGen(this.getSdl()).addValue(SDLValue.of(name));
        }

        protected LinkBase(SDLTag sdl) {
            super(sdl);
        }

        public static LinkBase attach(SDLTag t) {
            if (Link.matchTagName(t.getName())) {
                return Link.attach(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'link'");
            }
        }

        @Override
        public LinkBase clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(Link.TAG_NAME)) {return true;}
            return false;
        }

        /**
         * A link name must be the first value and must be a string; no value at all is an error.
         * Only the first value is checked here, and Link itself rejects a second one. Every
         * link-type child is validated, so errors in a later duplicate are still reported.
         */
        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logs.error(
                            value.getOrigin(),
                            "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                success = false;
                logs.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            boolean alreadyFoundLinkType = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (LinkType.matchTagName(t.getName())) {
                    // The child is validated before the && so that it still runs, and logs its
                    // errors, after an earlier failure. Putting success first would short-circuit
                    // and hide them.
                    success = LinkType.attach(t).tryValidate(logs) && success;
                    if (alreadyFoundLinkType) {
                        logs.warning(t.getOrigin(), "Duplicate 'link-type' tag");
                    }
                    alreadyFoundLinkType = true;
                }
            }
            return success;
        }

        /**
         * Requires a first value. An empty value list makes get(0) fail rather than return null.
         * With a context, the text is passed through it together with the value's origin, so
         * messages point at the source. Without one, the raw string comes back.
         */
        public String getName(ParameterContext context) {
            if (context != null) {
                return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        public String getRawName() {
            return getName(null);
        }

        /**
         * Overwrites the first value and so needs one to exist already. The Origin constructor
         * always adds it; an attached tag with no values does not have one.
         */
        public void setName(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public LinkType getLinkType() {
            for (SDLTag t: getSdl().getChildren()) {
                if (LinkType.matchTagName(t.getName())) {
                    return LinkType.attach(t);
                }
            }
            return null;
        }

        /**
         * Removes every child that matches any link-type name, walking backwards. The new value
         * takes the slot of the earliest removed child, or is appended if none matched. Null
         * clears them all. This can swap one link kind for another, for example a 'web-page' for a
         * 'diveport-page', in the same position.
         */
        public void setLinkType(LinkType value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i=idx-1; i >= 0; --i) {
                    if (LinkType.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static class LinkConditional extends TagBase {
        public static final String TAG_NAME = "conditional";

        public LinkConditional() {
            this(Origin.empty());
        }

        public LinkConditional(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinkConditional(SDLTag sdl) {
            super(sdl);
        }

        public static LinkConditional attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinkConditional(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'conditional'");
            }
        }

        @Override
        public LinkConditional clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = true;
            // A 'conditional' takes no values at all; any value is an error. Attributes and
            // non-'data' children only warn.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean alreadyFoundData = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(t.getName())) {
                    // Every 'data' child is validated, even after a failure, because the call
                    // comes before the &&. Duplicates warn; getData returns the first.
                    success = DataAttributes.attach(t).tryValidate(logs) && success;
                    if (alreadyFoundData) {
                        logs.warning(t.getOrigin(), "Duplicate 'data' tag");
                    }
                    alreadyFoundData = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    if (t.getName().equals("data")) {
                        continue;
                    }
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }

        public DataAttributes getData() {
            for (SDLTag t: getSdl().getChildren()) {
                if (DataAttributes.matchTagName(t.getName())) {
                    return DataAttributes.attach(t);
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule: every 'data' child is removed backwards, and the new one is
         * inserted where the first stood, or appended. Null just removes.
         */
        public void setData(DataAttributes value) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int i=idx-1; i >= 0; --i) {
                    if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(idx, value.getSdl());
            }
        }
    }

    public static abstract class LinearChartValueDisplay extends TagBase {
        protected LinearChartValueDisplay(Origin origin) {
            super(origin);
        }

        protected LinearChartValueDisplay(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Dispatches to 'bar', 'line' or 'point'. Any other name throws an SDLError carrying the
         * tag's origin.
         */
        public static LinearChartValueDisplay attach(SDLTag t) {
            if (LinearChartBarDisplay.matchTagName(t.getName())) {
                return LinearChartBarDisplay.attach(t);
            }
            if (LinearChartLineDisplay.matchTagName(t.getName())) {
                return LinearChartLineDisplay.attach(t);
            }
            if (LinearChartPointDisplay.matchTagName(t.getName())) {
                return LinearChartPointDisplay.attach(t);
            }
            throw new SDLError(t.getOrigin(),
                    "Invalid tag '" + t.getName() + "', expected one of: 'bar', 'line', 'point'");
        }

        @Override
        public LinearChartValueDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("bar")) {return true;}
            if (name.equals("line")) {return true;}
            if (name.equals("point")) {return true;}
            return false;
        }

        /**
         * Always passes. Concrete displays call it through super and add their own checks.
         */
        @Override
        public boolean tryValidate(TagLogger logs) {
            return true;
        }
    }

    public static class LinearChartVariableInstruction extends LinearChartLeafInstruction {
        public static final String TAG_NAME = "variable";

        public LinearChartVariableInstruction(String name) {
            this(Origin.empty(), name);
        }

        public LinearChartVariableInstruction(Origin origin, String name) {
            super(origin, name);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinearChartVariableInstruction(SDLTag sdl) {
            super(sdl);
        }

        public static LinearChartVariableInstruction attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinearChartVariableInstruction(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'variable'");
            }
        }

        @Override
        public LinearChartVariableInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // At most one value; the super call covers the rest, including the 'display' children.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Whitelist of children a 'variable' may hold. Anything else draws a warning but does
            // not fail validation.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    if (name.equals("parameters") || name.equals("data") || name.equals("style") ||
                            name.equals("role") ||
                            name.equals("label") || name.equals("except") || name.equals("display")) {
                        continue;
                    }
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
    }

    public static class LinearChartLineDisplay extends LinearChartValueDisplay {
        public static final String TAG_NAME = "line";

        public LinearChartLineDisplay() {
            this(Origin.empty());
        }

        public LinearChartLineDisplay(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinearChartLineDisplay(SDLTag sdl) {
            super(sdl);
        }

        public static LinearChartLineDisplay attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinearChartLineDisplay(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'line'");
            }
        }

        @Override
        public LinearChartLineDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // A 'line' display takes no values, and any attributes or children only produce
            // warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
    }

    public static class LinearChartPointDisplay extends LinearChartValueDisplay {
        public static final String TAG_NAME = "point";

        public LinearChartPointDisplay() {
            this(Origin.empty());
        }

        public LinearChartPointDisplay(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        protected LinearChartPointDisplay(SDLTag sdl) {
            super(sdl);
        }

        public static LinearChartPointDisplay attach(SDLTag t) {
            if (t.getName().equals(TAG_NAME)) {
                return new LinearChartPointDisplay(t);
            } else {
                throw new SDLError(t.getOrigin(), "Invalid tag '" + t.getName() + "', expected 'point'");
            }
        }

        @Override
        public LinearChartPointDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {return true;}
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logs) {
            boolean success = super.tryValidate(logs);
            // A 'point' display takes no values, and any attributes or children only produce
            // warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    success = false;
                    logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logs.warning(a.getOrigin(),
                            "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    logs.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return success;
        }
    }
}
