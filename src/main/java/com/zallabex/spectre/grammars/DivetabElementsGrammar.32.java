package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {

    public static class HeaderColumns extends TagBase {
        public static final String TAG_NAME = "header-columns";
        public HeaderColumns(long count) {
            this(Origin.empty(), count);
        }

        public HeaderColumns(Origin origin, long count) {
            super(origin);
            // Sets the name and exactly one integer value, so a freshly built tag passes
            // tryValidate without errors.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(count));
        }

        /**
         * Fails with SDLError unless the tag's name is exactly TAG_NAME, so a HeaderColumns is
         * never created through this path over a tag of another kind.
         */
        public static HeaderColumns attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new HeaderColumns(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public HeaderColumns clone() {
            // Goes through attach, so the copy gets the same tag-name check as any other wrapped
            // tag.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison; a null name throws NullPointerException instead of
         * returning false.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger issues) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                // Only the first value is type-checked here; any extra values are reported as
                // errors by the count check below.
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    ok = false;
                    issues.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                ok = false;
                issues.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 1) {
                    ok = false;
                    issues.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    issues.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    issues.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }

        public long getCount() {
            // Call only after tryValidate has passed: this assumes the first value exists and is
            // an integer, as tryValidate requires.
            return ((SDLValue)getSdl().getValues().get(0)).getIntegerValue();
        }

        public void setCount(long count) {
            // Replaces the first value rather than appending, so the tag must already hold a
            // value, as both public constructors ensure.
            getSdl().getValues().set(0, SDLValue.of(count));
        }

        /**
         * Wraps an existing tag as is; attach is the public route and checks the name first.
         */
        protected HeaderColumns(SDLTag sdl) {
            super(sdl);
        }
    }
    public static class HeaderRows extends TagBase {
        public static final String TAG_NAME = "header-rows";
        public HeaderRows(long count) {
            this(Origin.empty(), count);
        }

        public HeaderRows(Origin origin, long count) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(count));
        }

        public static HeaderRows attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new HeaderRows(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public HeaderRows clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger issues) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    ok = false;
                    issues.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
                }
            } else {
                ok = false;
                issues.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 1) {
                    ok = false;
                    issues.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    issues.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    issues.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }

        public long getCount() {
            // Call only after tryValidate has passed, since this assumes the first value exists
            // and is an integer.
            return ((SDLValue)getSdl().getValues().get(0)).getIntegerValue();
        }

        public void setCount(long count) {
            // Replaces the first value in place; it never adds one if the list is empty.
            getSdl().getValues().set(0, SDLValue.of(count));
        }

        protected HeaderRows(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * A flag tag: its presence alone carries the meaning, so it takes no values at all.
     */
    public static class HideLegend extends TagBase {
        public static final String TAG_NAME = "hide-legend";
        public HideLegend() {
            this(Origin.empty());
        }

        public HideLegend(Origin origin) {
            super(origin);
            // Only the name is set; adding a value here would make the tag fail its own
            // validation.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static HideLegend attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new HideLegend(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public HideLegend clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger issues) {
            boolean ok = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                    ok = false;
                    issues.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    issues.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    issues.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }

        protected HideLegend(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * A flag tag like HideLegend, with the same rule of no values, attributes or children.
     */
    public static class HideQuickviews extends TagBase {
        public static final String TAG_NAME = "hide-quickviews";
        public HideQuickviews() {
            this(Origin.empty());
        }

        public HideQuickviews(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static HideQuickviews attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new HideQuickviews(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public HideQuickviews clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger issues) {
            boolean ok = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if(getSdl().getValues().size() > 0) {
                    ok = false;
                    issues.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    issues.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    issues.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }

        protected HideQuickviews(SDLTag sdl) {
            super(sdl);
        }
    }
}
