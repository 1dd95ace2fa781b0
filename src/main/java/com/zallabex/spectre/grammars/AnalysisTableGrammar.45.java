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

public class AnalysisTableGrammar {

    /**
     * Wraps a time-range tag holding one string value, the range spec. Other attributes or
     * children are tolerated but warned about.
     */
    public static class TimeRange extends TagBase {
        public static final String TAG_NAME = "time-range";

        // --------------
        //  CONSTRUCTORS
        // --------------

        public TimeRange(String rangeSpec) {
            this(Origin.empty(), rangeSpec);
        }

        public TimeRange(Origin origin, String rangeSpec) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(rangeSpec));
        }

        // --------------
        //  ATTACH/CLONE
        // --------------

        public static TimeRange attach(SDLTag tag) {
            if(tag.getName().equals(TAG_NAME)) {
                return new TimeRange(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'time-range'");
        }

        /**
         * The copy is wrapped through attach, so a copy whose name no longer matches fails here
         * just as attach would.
         */
        public TimeRange clone() {
            return attach(new SDLTag(getSdl()));
        }

        // -----------
        //  VALIDATOR
        // -----------

        public static boolean matchTagName(String name) {
            if(name.equals(TAG_NAME)) return true;

            return false;
        }

        /**
         * Errors make the result false, but extra attributes and child tags only log warnings.
         * Exactly one string value is required.
         */
        public boolean tryValidate(TagLogger elog) {
            boolean ok = true;

            // validate single value
            if(getSdl().getValues().size() > 0) {
                SDLValue v0 = getSdl().getValues().get(0);

                if(v0.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    elog.error(v0.getOrigin(), "Invalid type for 'range-spec' value, expected string but got " + v0.getType());
                }
            }
            else {
                ok = false;
                elog.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // too many values?
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                elog.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // warn on unexpected attributes
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLAttribute a : getSdl().getAttributes())
                    elog.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
            }

            // warn on unexpected tags
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag c : getSdl().getChildren())
                    elog.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
            }

            return ok;
        }

        // ----------
        //  ACCESORS
        // ----------

        public String getRangeSpec() {
            // range-spec
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Needs an existing first value and replaces only that one, so it cannot make a tag that
         * has no values valid.
         */
        public void setRangeSpec(String val) {
            // range-spec
            getSdl().getValues().set(0, SDLValue.of(val));
        }

        // --------
        //  CHILDS
        // --------

        protected TimeRange(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Wraps a time-offset tag holding one string value, the offset spec, under the same rules as
     * time-range.
     */
    public static class TimeOffset extends TagBase {
        public static final String TAG_NAME = "time-offset";

        // --------------
        //  CONSTRUCTORS
        // --------------

        public TimeOffset(String offsetSpec) {
            this(Origin.empty(), offsetSpec);
        }

        public TimeOffset(Origin origin, String offsetSpec) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(offsetSpec));
        }

        // --------------
        //  ATTACH/CLONE
        // --------------

        public static TimeOffset attach(SDLTag tag) {
            if(tag.getName().equals(TAG_NAME)) {
                return new TimeOffset(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'time-offset'");
        }

        public TimeOffset clone() {
            return attach(new SDLTag(getSdl()));
        }

        // -----------
        //  VALIDATOR
        // -----------

        public static boolean matchTagName(String name) {
            if(name.equals(TAG_NAME)) return true;

            return false;
        }

        /**
         * Same rules as the time-range check: exactly one string value, with attributes and
         * children only warned about.
         */
        public boolean tryValidate(TagLogger elog) {
            boolean ok = true;

            // validate single value
            if(getSdl().getValues().size() > 0) {
                SDLValue v0 = getSdl().getValues().get(0);

                if(v0.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    elog.error(v0.getOrigin(), "Invalid type for 'offset-spec' value, expected string but got " + v0.getType());
                }
            }
            else {
                ok = false;
                elog.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // too many values?
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                elog.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // warn on unexpected attributes
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLAttribute a : getSdl().getAttributes())
                    elog.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
            }

            // warn on unexpected tags
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLTag c : getSdl().getChildren())
                    elog.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
            }

            return ok;
        }

        // ----------
        //  ACCESORS
        // ----------

        public String getOffsetSpec() {
            // offset-spec
            return getSdl().getValues().get(0).getStringValue();
        }

        public void setOffsetSpec(String val) {
            // offset-spec
            getSdl().getValues().set(0, SDLValue.of(val));
        }

        // --------
        //  CHILDS
        // --------

        protected TimeOffset(SDLTag tag) {
            super(tag);
        }
    }

    public static class ValueFromThresholds extends TagBase {
        public static final String TAG_NAME = "from-thresholds";

        // --------------
        //  CONSTRUCTORS
        // --------------

        public ValueFromThresholds(List<FromThresholdItem> items) {
            this(Origin.empty(), items);
        }

        /**
         * Each item's tag is added as a child as returned by getSdl. An empty list builds a tag
         * that fails validation and makes getItems throw.
         */
        public ValueFromThresholds(Origin origin, List<FromThresholdItem> items) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());

            gen.setName(TAG_NAME);
            for(FromThresholdItem i : items) {
                gen.addChild(i.getSdl());
            }
        }

        // --------------
        //  ATTACH/CLONE
        // --------------

        public static ValueFromThresholds attach(SDLTag tag) {
            if(tag.getName().equals(TAG_NAME)) {
                return new ValueFromThresholds(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'from-thresholds'");
        }

        public ValueFromThresholds clone() {
            return attach(new SDLTag(getSdl()));
        }

        // -----------
        //  VALIDATOR
        // -----------

        public static boolean matchTagName(String name) {
            if(name.equals(TAG_NAME)) return true;

            return false;
        }

        public boolean tryValidate(TagLogger elog) {
            boolean ok = true;

            // too many values?
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                ok = false;
                elog.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // warn on unexpected attributes
            if(getSdl().getName().equals(TAG_NAME)) {
                for(SDLAttribute a : getSdl().getAttributes())
                    elog.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
            }

            // validate children
            boolean gotRequired_items = false;
            // Each item is validated and all results are combined, so every item error is logged
            // rather than stopping at the first. At least one item child is required.
            for(SDLTag c : getSdl().getChildren()) {
                if(FromThresholdItem.matchTagName(c.getName())) {
                    ok &= FromThresholdItem.attach(c).tryValidate(elog);
                    gotRequired_items = true;
                }
            }
            if(!gotRequired_items) {
                ok = false;
                elog.error(getOrigin(), "Missing 'items' tag in '" + getSdl().getName() + "'");
            }

            // warn on unexpected tags
            if(getSdl().getName().equals(TAG_NAME)) {
                // Only children named 'threshold' or 'value' escape this warning. Children of any
                // other name are still kept and only warned about.
                for(SDLTag c : getSdl().getChildren()) {
                    String n = c.getName();
                    if(!n.equals("threshold") && !n.equals("value")) {
                        elog.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return ok;
        }

        // ----------
        //  ACCESORS
        // ----------

        public List<FromThresholdItem> getItems() {
            List<FromThresholdItem> rv = new ArrayList<>();

            for(SDLTag c : getSdl().getChildren()) {
                if(FromThresholdItem.matchTagName(c.getName())) {
                    rv.add(FromThresholdItem.attach(c));
                }
            }

            // A tag that passed tryValidate has at least one item, so an empty result means the
            // tag was used without validation or was built from an empty list.
            if(rv.size() == 0)
                throw new SpectreInternalError("Invalid tag state");

            return rv;
        }

        /**
         * Replaces every item child while keeping the items where they sat among other children.
         * Scanning backwards keeps the indexes still to visit valid after each remove, and lastidx
         * ends at the first removed position. Example: children [a, item, b, item] become [a, b]
         * with lastidx 1, so two new items give [a, new1, new2, b]. With no old items, lastidx
         * stays at the child count and the new items are appended.
         */
        public void setItems(List<FromThresholdItem> items) {

            // remove all old tags
            int lastidx = getSdl().getChildren().size();
            if(lastidx > 0) {
                for(int i = lastidx-1; i >= 0; --i) {
                    if(FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        lastidx = i;
                    }
                }
            }

            // append new tags, starting from lastidx
            for(FromThresholdItem i : items) {
                getSdl().getChildren().add(lastidx++, i.getSdl());
            }
        }

        /**
         * Index counts item children only, not raw child positions. A negative index or one past
         * the last item never reaches 0 and throws.
         */
        public void itemsRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting as itemsRemove, replacing the matching child in place so its position
         * among other children is kept.
         */
        public void itemsSet(int index, FromThresholdItem item) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts item children only, from 0, and other children are skipped. An index equal
         * to the item count inserts right after the last item. Example: [a, item, b] with index 1
         * gives [a, item, new, b].
         */
        public void itemsInsert(int index, FromThresholdItem item) {
            int lastidx = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }
                    lastidx = i;
                    index--;
                }
            }

            // Reached when index is at least the item count. With no items at all, lastidx is
            // still the last child position, so the item goes at the very end.
            if(index == 0) {
                getSdl().getChildren().add(lastidx+1, item.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans from the end for the last item child and inserts just after it, so trailing
         * non-item children stay after the items. With no item children, the new one is added at
         * the end.
         */
        public void itemsAppend(FromThresholdItem item) {
            int lastidx = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(FromThresholdItem.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
                    lastidx = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(lastidx+1, item.getSdl());
        }

        // --------
        //  CHILDS
        // --------

        protected ValueFromThresholds(SDLTag tag) {
            super(tag);
        }
    }

    public static abstract class Window extends TagBase {

        // --------------
        //  CONSTRUCTORS
        // --------------

        protected Window(Origin origin) {
            super(origin);
        }

        // --------------
        //  ATTACH/CLONE
        // --------------

        public static Window attach(SDLTag tag) {
            // Dispatches on the exact, case-sensitive tag name. This list and matchTagName must
            // name the same four tags, or a tag that matches could still fail to attach.
            if(DiveWindow.matchTagName(tag.getName()))
                return DiveWindow.attach(tag);
            if(LinearChartWindow.matchTagName(tag.getName()))
                return LinearChartWindow.attach(tag);
            if(MatrixWindow.matchTagName(tag.getName()))
                return MatrixWindow.attach(tag);
            if(PieChartWindow.matchTagName(tag.getName()))
                return PieChartWindow.attach(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'dive-window', 'linear-chart-window', 'matrix-window', 'pie-chart-window'");
        }

        public Window clone() {
            return attach(new SDLTag(getSdl()));
        }

        // -----------
        //  VALIDATOR
        // -----------

        public static boolean matchTagName(String name) {
            if(name.equals("dive-window")) return true;
            if(name.equals("linear-chart-window")) return true;
            if(name.equals("matrix-window")) return true;
            if(name.equals("pie-chart-window")) return true;

            return false;
        }

        /**
         * The abstract base checks nothing itself and accepts any content.
         */
        public boolean tryValidate(TagLogger elog) {
            return true;
        }

        // --------
        //  CHILDS
        // --------

        protected Window(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tags 'end', 'typed' and 'start' carry any number of string values and nothing else. The
     * 'typed' name goes to SelectionValueTyped.
     */
    public static abstract class ValueTyped extends TagBase {
        // --------------
        //  CONSTRUCTORS
        // --------------

        protected ValueTyped(Origin origin) {
            super(origin);
        }

        // --------------
        //  ATTACH/CLONE
        // --------------

        public static ValueTyped attach(SDLTag tag) {
            if(EndValueTyped.matchTagName(tag.getName()))
                return EndValueTyped.attach(tag);
            if(SelectionValueTyped.matchTagName(tag.getName()))
                return SelectionValueTyped.attach(tag);
            if(StartValueTyped.matchTagName(tag.getName()))
                return StartValueTyped.attach(tag);

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'end', 'typed', 'start'");
        }

        public ValueTyped clone() {
            return attach(new SDLTag(getSdl()));
        }

        // -----------
        //  VALIDATOR
        // -----------

        public static boolean matchTagName(String name) {
            if(name.equals("end")) return true;
            if(name.equals("typed")) return true;
            if(name.equals("start")) return true;

            return false;
        }

        /**
         * Zero values pass. Every value that is present must be a string, and each wrong one is
         * logged.
         */
        public boolean tryValidate(TagLogger elog) {
            boolean ok = true;

            // validate variadic values
            if(getSdl().getValues().size() > 0) {
                int vv = 0;
                while(getSdl().getValues().size() > vv) {
                    SDLValue v = getSdl().getValues().get(vv++);

                    if(v.getType() != SDLValueType.SDL_STRING) {
                        ok = false;
                        elog.error(v.getOrigin(), "Invalid type for 'value' value, expected string but got " + v.getType());
                    }
                }
            }

            return ok;
        }

        // ----------
        //  ACCESORS
        // ----------

        public List<String> getValue() {
            List<String> rv = new ArrayList<>();

            // return all variadic values
            for(int i = 0; i < getSdl().getValues().size(); ++i) {
                rv.add(getSdl().getValues().get(i).getStringValue());
            }

            return rv;
        }

        /**
         * Clears all values and then adds the new ones in list order. An empty list leaves the tag
         * with no values, which still validates.
         */
        public void setValue(List<String> val) {

            // remove all old values
            while(getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            // add new values to end
            for(String i : val)
                getSdl().getValues().add(SDLValue.of(i));
        }

        /**
         * Value indexes map directly to the value list, since there are no fixed leading values.
         * An index out of range fails in the underlying list.
         */
        public void valueRemove(int index) {
            getSdl().getValues().remove(0+index);
        }

        public void valueSet(int index, String value) {
            getSdl().getValues().set(0+index, SDLValue.of(value));
        }

        public void valueInsert(int index, String value) {
            getSdl().getValues().add(0+index, SDLValue.of(value));
        }

        public void valueAppend(String value) {
            getSdl().getValues().add(SDLValue.of(value));
        }

        // --------
        //  CHILDS
        // --------

        protected ValueTyped(SDLTag tag) {
            super(tag);
        }
    }
}
