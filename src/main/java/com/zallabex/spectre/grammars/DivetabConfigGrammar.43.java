package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabConfigGrammar {

    public abstract static class SectionRoot extends TagBase {
        protected SectionRoot(Origin origin) {
            super(origin);
        }

        /**
         * Chooses the concrete class from the tag name. Any name that matchTagName does not accept
         * throws SDLError, so callers that only want to skip unknown tags check matchTagName
         * first, as MyLibrary does.
         */
        static public SectionRoot attach(SDLTag tag) {
            // A section-group tag is attached as SectionGroup.
            if (SectionGroup.matchTagName(tag.getName())) {
                return SectionGroup.attach(tag);
            } else if (SectionImport.matchTagName(tag.getName())) {
                return SectionImport.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'section-group', 'section'");
            }
        }

        /**
         * Goes back through attach, so the result has the same concrete subclass as this object,
         * wrapped around a new SDLTag built from this tag's SDL.
         */
        @Override
        public SectionRoot clone() {
            return SectionRoot.attach(new SDLTag(this.getSdl()));
        }

        /**
         * Must accept exactly the names that attach handles. A name added to one but not the other
         * makes attach throw for tags that MyLibrary treats as sections.
         */
        static public boolean matchTagName(String s) {
            if (s.equals("section-group")) return true;
            if (s.equals("section")) return true;
            return false;
        }

        /**
         * No checks at this level. The subclasses add their own and combine them with this result.
         */
        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            return valid;
        }

        protected SectionRoot(SDLTag tag) {
            super(tag);
        }

    }

    public abstract static class SortOption extends TagBase {
        protected SortOption(Origin origin) {
            super(origin);
        }

        /**
         * Chooses no-sort or sort-column from the tag name. Any other name throws SDLError.
         */
        static public SortOption attach(SDLTag tag) {
            if (NoSort.matchTagName(tag.getName())) {
                return NoSort.attach(tag);
            } else if (SortColumn.matchTagName(tag.getName())) {
                return SortColumn.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'no-sort', 'sort-column'");
            }
        }

        @Override
        public SortOption clone() {
            return SortOption.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals("no-sort")) return true;
            if (s.equals("sort-column")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            return valid;
        }

        protected SortOption(SDLTag tag) {
            super(tag);
        }

    }

    public static class NoSort extends SortOption {
        public static final String TAG_NAME = "no-sort";

        public NoSort() {
            this(Origin.empty());
        }

        /**
         * Constructors that take an Origin create a fresh tag and name it TAG_NAME. The SDLTag
         * constructor below wraps an existing tag as it is, so attach checks the name first.
         */
        public NoSort(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        static public NoSort attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoSort(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'no-sort'");
            }
        }

        @Override
        public NoSort clone() {
            return NoSort.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * A no-sort tag takes no values, attributes or children. Values are an error that fails
         * validation, while attributes and children are only warned about.
         */
        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            valid = super.tryValidate(l) && valid;
            // Each check runs only while the wrapped tag still carries this class's name.
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    l.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    l.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                    l.warning(((SDLTag) c).getOrigin(), "Unexpected tag '" + ((SDLTag) c).getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoSort(SDLTag tag) {
            super(tag);
        }

    }

    public static class MyLibrary extends Root {
        public static final String TAG_NAME = "my-library";

        public MyLibrary() {
            this(Origin.empty());
        }

        /**
         * Names the new root tag my-library, so tryValidate's name-guarded checks apply to it.
         */
        public MyLibrary(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        static public MyLibrary attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new MyLibrary(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'my-library'");
            }
        }

        @Override
        public MyLibrary clone() {
            return MyLibrary.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Only values fail this tag. Attributes produce warnings, and child sections add their own
         * results.
         */
        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            valid = super.tryValidate(l) && valid;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    l.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    l.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            // Every section-group and section child is validated through the dispatching attach,
            // so each one is checked by its concrete class.
            for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                if (SectionRoot.matchTagName(c.getName()))
                    valid = SectionRoot.attach(c).tryValidate(l) && valid;
            }
            // Other child tags only produce warnings. Values are the only thing at this level that
            // fails validation.
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                    if (c.getName().equals("section-group") || c.getName().equals("section")) continue;
                    l.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Builds a new list of wrappers on each call, in child order. Adding to or removing from
         * this list does not change the tag; use setSections or the sections* methods for that.
         */
        public List<SectionRoot> getSections() {
            List<SectionRoot> rv = new ArrayList<>();
            for (SDLTag t : this.getSdl().getChildren()) {
                if (SectionRoot.matchTagName(t.getName()))
                    rv.add(SectionRoot.attach(t));
            }
            return rv;
        }

        /**
         * Replaces every section-group and section child, wherever they sit, with the given list,
         * and leaves all other children in place. The new sections go where the first old one was,
         * in list order, so [a, s1, b, s2] with new [n1, n2] becomes [a, n1, n2, b]. If there were
         * no sections, idx stays at the child count and the new ones are appended at the end. The
         * SDL tag object of each given section is inserted itself, not a copy made here.
         */
        public void setSections(List<SectionRoot> section) {
            int idx = this.getSdl().getChildren().size();
            if (idx > 0) {
                // Walking backwards keeps the lower indices valid while removing, and leaves idx
                // at the lowest removed position.
                for (int i = idx - 1; i >= 0; i--) {
                    if (SectionRoot.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            for (SectionRoot root : section)
                this.getSdl().getChildren().add(idx++, root.getSdl());
        }

        /**
         * idx is a position among section children only. For [a, s0, b, s1], idx 1 removes s1 at
         * child position 3 and leaves a and b untouched.
         */
        public void sectionsRemove(int idx) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (SectionRoot.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (idx == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    } else {
                        idx -= 1;
                    }
                }
            }
            // Reached when idx is negative or not less than the number of sections. The child list
            // is left unchanged.
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the idx-th section child in place and keeps its position among the other
         * children. idx counts sections only, and an out-of-range idx throws without changing
         * anything.
         */
        public void sectionsSet(int idx, SectionRoot section) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (SectionRoot.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (idx == 0) {
                        this.getSdl().getChildren().set(i, section.getSdl());
                        return;
                    } else {
                        idx -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * idx counts only section children, not all children. An idx equal to the number of
         * sections puts the new one right after the last section. For [a, s0, b, s1, c] and idx 2,
         * it lands at position 4, giving [a, s0, b, s1, new, c]. An idx that is larger or negative
         * never reaches 0 and throws.
         */
        public void sectionsInsert(int idx, SectionRoot section) {
            int lastIdx = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (SectionRoot.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (idx == 0) {
                        this.getSdl().getChildren().add(i, section.getSdl());
                        return;
                    } else {
                        // Only sections passed over before the target update lastIdx, so after the
                        // loop it marks the last section seen.
                        lastIdx = i;
                        idx -= 1;
                    }
                }
            }
            // Reached only when idx equals the section count. With no sections, lastIdx is still
            // size - 1, so the tag goes at the very end, and into an empty list at 0.
            if (idx == 0) {
                this.getSdl().getChildren().add(lastIdx + 1, section.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * For [s0, a, b] the scan from the end finds s0 at 0, so the new tag goes at 1, ahead of a
         * and b. For an empty child list lastIdx is -1, so it goes at 0.
         */
        public void sectionsAppend(SectionRoot section) {
            // inserts right after the last existing section tag, or at the end if there is none
            int lastIdx = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                // i counts back from the end, so the first match is the last section tag.
                if (SectionRoot.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                    lastIdx = this.getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            this.getSdl().getChildren().add(lastIdx + 1, section.getSdl());
        }

        protected MyLibrary(SDLTag tag) {
            super(tag);
        }

    }

    public abstract static class OptionalComparisonValue extends TagBase {
        protected OptionalComparisonValue(Origin origin) {
            super(origin);
        }

        /**
         * Four names are accepted here, and each one maps to its own subclass.
         */
        static public OptionalComparisonValue attach(SDLTag tag) {
            if (OptionalDifferenceValue.matchTagName(tag.getName())) {
                return OptionalDifferenceValue.attach(tag);
            } else if (OptionalPercentDifferenceValue.matchTagName(tag.getName())) {
                return OptionalPercentDifferenceValue.attach(tag);
            } else if (OptionalPercentOfTarget.matchTagName(tag.getName())) {
                return OptionalPercentOfTarget.attach(tag);
            } else if (OptionalPercentOfTotalValueDeprecated.matchTagName(tag.getName())) {
                return OptionalPercentOfTotalValueDeprecated.attach(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'difference', 'percent-difference', 'percent-of-target'");
            }
        }

        @Override
        public OptionalComparisonValue clone() {
            return OptionalComparisonValue.attach(new SDLTag(this.getSdl()));
        }

        /**
         * Accepts the same four names that attach dispatches on, including percent-of-total.
         */
        static public boolean matchTagName(String s) {
            if (s.equals("difference")) return true;
            if (s.equals("percent-difference")) return true;
            if (s.equals("percent-of-target")) return true;
            if (s.equals("percent-of-total")) return true;
            return false;
        }

        /**
         * Each label child is validated. A second or later label adds a warning but does not make
         * the tag invalid.
         */
        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            boolean labelTagUnique = false;
            for (SDLTag t : ((SDLTag) this.getSdl()).getChildren()) {
                if (StampDataItemLabel.matchTagName(t.getName())) {
                    valid = StampDataItemLabel.attach(t).tryValidate(l) && valid;
                    if (labelTagUnique)
                        l.warning(t.getOrigin(), "Duplicate 'label' tag");
                    labelTagUnique = true;
                }
            }
            return valid;
        }

        /**
         * Returns the first label child only. Later duplicates are ignored here and only warned
         * about by tryValidate. Returns null when there is no label.
         */
        public StampDataItemLabel getLabel() {
            StampDataItemLabel rv = null;
            for (SDLTag t : ((SDLTag) this.getSdl()).getChildren()) {
                if (StampDataItemLabel.matchTagName(t.getName())) {
                    return StampDataItemLabel.attach(t);
                }
            }
            return rv;
        }

        /**
         * Removes every label child, not only the first. The new label takes the position of the
         * first removed one, or goes at the end when there was none. Passing null just removes all
         * labels.
         */
        public void setLabel(StampDataItemLabel child) {
            int idx = this.getSdl().getChildren().size();
            if (idx > 0) {
                for (int i = idx - 1; i >= 0; i--) {
                    if (StampDataItemLabel.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        idx = i;
                    }
                }
            }
            if (child != null)
                this.getSdl().getChildren().add(idx, child.getSdl());
        }

        protected OptionalComparisonValue(SDLTag tag) {
            super(tag);
        }

    }

    public static class OptionalDifferenceValue extends OptionalComparisonValue {
        public static final String TAG_NAME = "difference";

        public OptionalDifferenceValue() {
            this(Origin.empty());
        }

        public OptionalDifferenceValue(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        static public OptionalDifferenceValue attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new OptionalDifferenceValue(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'difference'");
            }
        }

        @Override
        public OptionalDifferenceValue clone() {
            return OptionalDifferenceValue.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * super.tryValidate runs first and validates label children. This method then rejects
         * values, and warns about attributes and about every child except label.
         */
        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            valid = super.tryValidate(l) && valid;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    l.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    l.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                    if (c.getName().equals("label")) continue;
                    l.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected OptionalDifferenceValue(SDLTag tag) {
            super(tag);
        }

    }

    /**
     * A flag tag with no content. A value makes it invalid, while attributes and children are only
     * warned about. It extends TagBase directly, so no parent check is combined with this result.
     */
    public static class NoTotals extends TagBase {
        public static final String TAG_NAME = "no-totals";

        public NoTotals() {
            this(Origin.empty());
        }

        public NoTotals(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        static public NoTotals attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoTotals(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'no-totals'");
            }
        }

        @Override
        public NoTotals clone() {
            return NoTotals.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * The result depends only on values. Attribute and child warnings are logged but still
         * return true.
         */
        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    l.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    l.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                    l.warning(((SDLTag) c).getOrigin(), "Unexpected tag '" + ((SDLTag) c).getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoTotals(SDLTag tag) {
            super(tag);
        }

    }

    public static class NoSubtotals extends TagBase {
        public static final String TAG_NAME = "no-subtotals";

        public NoSubtotals() {
            this(Origin.empty());
        }

        public NoSubtotals(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        static public NoSubtotals attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoSubtotals(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'no-subtotals'");
            }
        }

        @Override
        public NoSubtotals clone() {
            return NoSubtotals.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    l.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    l.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                    l.warning(((SDLTag) c).getOrigin(), "Unexpected tag '" + ((SDLTag) c).getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoSubtotals(SDLTag tag) {
            super(tag);
        }

    }

    public static class NoSummaryColumn extends TagBase {
        public static final String TAG_NAME = "no-summary-column";

        public NoSummaryColumn() {
            this(Origin.empty());
        }

        public NoSummaryColumn(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        static public NoSummaryColumn attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoSummaryColumn(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'no-summary-column'");
            }
        }

        @Override
        public NoSummaryColumn clone() {
            return NoSummaryColumn.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    l.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    l.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                    l.warning(((SDLTag) c).getOrigin(), "Unexpected tag '" + ((SDLTag) c).getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoSummaryColumn(SDLTag tag) {
            super(tag);
        }

    }

    public static class NoDive extends TagBase {
        public static final String TAG_NAME = "no-dive";

        public NoDive() {
            this(Origin.empty());
        }

        public NoDive(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        static public NoDive attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoDive(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'no-dive'");
            }
        }

        @Override
        public NoDive clone() {
            return NoDive.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    l.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    l.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                    l.warning(((SDLTag) c).getOrigin(), "Unexpected tag '" + ((SDLTag) c).getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoDive(SDLTag tag) {
            super(tag);
        }

    }

    public static class NoGridLines extends TagBase {
        public static final String TAG_NAME = "no-grid-lines";

        public NoGridLines() {
            this(Origin.empty());
        }

        public NoGridLines(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName(TAG_NAME);
        }

        static public NoGridLines attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new NoGridLines(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'no-grid-lines'");
            }
        }

        @Override
        public NoGridLines clone() {
            return NoGridLines.attach(new SDLTag(this.getSdl()));
        }

        static public boolean matchTagName(String s) {
            if (s.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger l) {
            boolean valid = true;
            if (this.getSdl().getName().equals(TAG_NAME)) {
                if (this.getSdl().getValues().size() > 0) {
                    valid = false;
                    l.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    l.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : ((SDLTag) this.getSdl()).getChildren()) {
                    l.warning(((SDLTag) c).getOrigin(), "Unexpected tag '" + ((SDLTag) c).getName() + "' for '" + this.getSdl().getName() + "'");
                }
            }
            return valid;
        }

        protected NoGridLines(SDLTag tag) {
            super(tag);
        }

    }

}
