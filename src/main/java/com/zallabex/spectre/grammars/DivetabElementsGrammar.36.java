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
    public static class LibraryShelf extends TagBase {
        public static final String TAG_NAME = "shelf";

        public static LibraryShelf attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new LibraryShelf(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public LibraryShelf(Origin origin, String title) {
            super(origin);
            // The generator writes into the tag made by super(origin), so the shelf carries its
            // name and one 'title' child from the start.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild("title").addValue(SDLValue.of(title));
        }

        public LibraryShelf(String title) {
            this(Origin.empty(), title);
        }

        @Override
        public LibraryShelf clone() {
            // Rebuilds through attach on a new SDLTag made from this one, so the copy goes through
            // the same name check.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag_name) {
            // switch on a String throws NullPointerException for a null tag_name, and case labels
            // must be compile-time constants like TAG_NAME.
            switch (tag_name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // Instances built by attach or the constructors always carry TAG_NAME, so this check
            // passes for them.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute: getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean title_defined = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (child.getName().equals("title")) {
                    if (child.getValues().size() == 0) {
                        result = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        result = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 0) {
                        SDLValue val = child.getValues().get(0);
                        if (val.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(val.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got "+val.getType());
                        }
                    }
                    // A duplicate title still has its value count and type checked above, but only
                    // draws a warning. getTitle reads the first one.
                    if (title_defined) {
                        logger.warning(child.getOrigin(), "Duplicate 'title' tag");
                        continue;
                    }
                    title_defined = true;
                }
            }
            if (!title_defined) {
                result = false;
                logger.error(getOrigin(), "Missing 'title' tag in '" + getSdl().getName() + "'");
            }
            boolean icon_defined = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (LibraryIcon.matchTagName(child.getName())) {
                    // The child is validated before '&& result' so its errors are still logged
                    // after an earlier failure. Swapping the operands would short-circuit and hide
                    // them.
                    result = LibraryIcon.attach(child).tryValidate(logger) && result;
                    if (icon_defined) {
                        logger.warning(child.getOrigin(), "Duplicate 'icon' tag");
                        continue;
                    }
                    icon_defined = true;
                }
            }
            // Areas may repeat, so each one is validated and no duplicate warning is given.
            for (SDLTag child: getSdl().getChildren()) {
                if (LibraryArea.matchTagName(child.getName())) {
                    result = LibraryArea.attach(child).tryValidate(logger) && result;
                }
            }
            // Children are checked against the fixed names after the typed passes, so an unknown
            // child gets a warning but never fails validation.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag: getSdl().getChildren()) {
                    String tag_name = tag.getName();
                    if (tag_name.equals("title")
                            || tag_name.equals("icon")
                            || tag_name.equals("area")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        public String getTitle(com.zallabex.spectre.grammars.ParameterContext context) {
            for (SDLTag tag: getSdl().getChildren()) {
                // Reads the first 'title' child and its first value. A title with no values makes
                // get(0) throw, so this relies on tryValidate having passed. With a null context
                // the raw string is returned. Otherwise it goes through context.apply along with
                // the value's origin.
                if (tag.getName().equals("title")) {
                    return context!=null?context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()):
                            tag.getValues().get(0).getStringValue();
                }
            }
            // Reached only when there is no 'title' child, which tryValidate reports as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getTitle() { return getTitle(null); }
        public void setTitle(String title) {
            // Scans backwards so removals never shift the indexes still to be visited. The index
            // ends at the earliest old 'title', so the new one takes its place. With children
            // [title, icon, area, title], both titles go and the new one lands at 0. With no title
            // it is appended at the end.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("title")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            SDLValue value = SDLValue.of(title);
            SDLGen gen = new SDLGen(value.getOrigin(), "title");
            gen.addValue(value);
            getSdl().getChildren().add(index, gen.get());
        }

        public DivetabElementsGrammar.LibraryIcon getIcon() {
            for (SDLTag tag: getSdl().getChildren()) {
                if (LibraryIcon.matchTagName(tag.getName())) {
                    return LibraryIcon.attach(tag);
                }
            }
            return null;
        }

        public void setIcon(DivetabElementsGrammar.LibraryIcon icon) {
            // A null icon only removes the existing 'icon' children. Otherwise the new icon takes
            // the place of the first old one, or goes at the end.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (DivetabElementsGrammar.LibraryIcon.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (icon != null) getSdl().getChildren().add(index, icon.getSdl());
        }

        public List<DivetabElementsGrammar.LibraryArea> getAreas() {
            // The list is built fresh on each call, so adding to it or removing from it leaves the
            // children unchanged. Use the areas* methods to edit them.
            List<DivetabElementsGrammar.LibraryArea> result = new ArrayList<>();
            for (SDLTag tag: getSdl().getChildren()) {
                if (DivetabElementsGrammar.LibraryArea.matchTagName(tag.getName())) {
                    result.add(DivetabElementsGrammar.LibraryArea.attach(tag));
                }
            }
            return result;
        }

        public void setAreas(List<DivetabElementsGrammar.LibraryArea> list) {
            // Old areas are removed from the back. The new list is then inserted as one contiguous
            // run at the position of the first old area, in list order. An empty list only
            // removes, and a null list throws once the removals are done.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (LibraryArea.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            for (DivetabElementsGrammar.LibraryArea sub : list) {
                getSdl().getChildren().add(index++, sub.getSdl());
            }
        }

        public void areasRemove(int seq) {
            // seq counts only 'area' children, not all children. A seq at or past the area count,
            // or a negative one, never reaches zero and ends in SpectreInternalError.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DivetabElementsGrammar.LibraryArea.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (seq == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else seq--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void areasSet(int seq, DivetabElementsGrammar.LibraryArea sub) {
            // Replaces the seq-th 'area' child in place, so its position among other children is
            // kept. An out-of-range seq throws as in areasRemove.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DivetabElementsGrammar.LibraryArea.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (seq == 0) {
                        getSdl().getChildren().set(i, sub.getSdl());
                        return;
                    } else seq--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void areasInsert(int seq, DivetabElementsGrammar.LibraryArea sub) {
            // The offset starts at the last child so that, with no 'area' children, the new area
            // goes at the end. Otherwise it tracks the last area passed, so a seq equal to the
            // area count inserts right after the final area. With areas at 1 and 3 of five
            // children, seq 2 inserts at 4. A larger seq throws.
            int offset = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DivetabElementsGrammar.LibraryArea.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (seq == 0) {
                        getSdl().getChildren().add(i, sub.getSdl());
                        return;
                    } else {
                        offset = i;
                        seq--;
                    }
                }
            }
            if (seq == 0) {
                getSdl().getChildren().add(offset+1, sub.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void areasAppend(DivetabElementsGrammar.LibraryArea sub) {
            // Walks from the end to find the last 'area' child and inserts just after it, keeping
            // areas contiguous. With no area the offset stays at size-1, so the area is added at
            // the end.
            int offset = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DivetabElementsGrammar.LibraryArea.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
                    offset = getSdl().getChildren().size()-1-i;
                    break;
                }
            }
            getSdl().getChildren().add(offset+1, sub.getSdl());
        }

        public void areasAppend(String title, String area) {
            areasAppend(new DivetabElementsGrammar.LibraryArea(title, area));
        }

        /**
         * Wraps an existing tag without checking it. Callers go through attach, which checks the
         * name first.
         */
        protected LibraryShelf(SDLTag sdl) { super(sdl); }
    }

    public abstract static class LimitOption extends TagBase {
        public static LimitOption attach(SDLTag sdl) {
            // LimitFirst is the only tag this dispatch accepts. Any other name throws SDLError
            // naming 'first' as the expected tag.
            if (DivetabElementsGrammar.LimitFirst.matchTagName(sdl.getName())) {
                return DivetabElementsGrammar.LimitFirst.attach(sdl);
            } else throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + DivetabElementsGrammar.LimitFirst.TAG_NAME + "'");

        }

        protected LimitOption(Origin origin) { super(origin); }

        @Override
        public LimitOption clone() {
            return LimitOption.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag_name) {
            // Must list the same subclasses as attach, or a tag accepted here would fail to
            // attach.
            if (DivetabElementsGrammar.LimitFirst.matchTagName(tag_name)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The base accepts everything. Subclasses start from this result and add their own
            // checks.
            return true;
        }

        protected LimitOption(SDLTag sdl) { super(sdl); }
    }

    public static class LimitFirst extends LimitOption {
        public static final String TAG_NAME = "first";

        public static LimitFirst attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new LimitFirst(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public LimitFirst(Origin origin, long number) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The 'first' value is stored as the tag's own value, not as a child or attribute.
            gen.addValue(SDLValue.of(number));
        }

        public LimitFirst(long number) {
            this(Origin.empty(), number);
        }

        @Override
        public LimitFirst clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag_name) {
            switch (tag_name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            // The value type is checked whenever a value exists, before the count check below. A
            // tag with two values can report both a type error and 'Too many values'.
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_INTEGER) {
                    result = false;
                    logger.error(val.getOrigin(), "Invalid type for 'first' value, expected integer but got "+val.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute: getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag: getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        public long getFirst() {
            // Assumes at least one value, as tryValidate requires. With none, get(0) throws.
            SDLValue value = getSdl().getValues().get(0);
            return value.getIntegerValue();
        }

        public void setFirst(long number) {
            // Overwrites slot 0 and cannot add one. On a tag with no values this throws.
            getSdl().getValues().set(0, SDLValue.of(number));
        }

        protected LimitFirst(SDLTag sdl) { super(sdl); }
    }

    public static class LinkCondition extends TagBase {
        public static final String TAG_NAME = "condition";

        public static LinkCondition attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new LinkCondition(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public LinkCondition(Origin origin, String column) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The column is kept as an attribute, so tryValidate rejects any plain value on this
            // tag.
            gen.addAttribute("column", SDLValue.of(column));
        }

        public LinkCondition(String column) {
            this(Origin.empty(), column);
        }

        @Override
        public LinkCondition clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag_name) {
            switch (tag_name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // Only a missing or non-string 'column' fails validation. Any other attribute only
            // draws a warning below.
            SDLValue value = getSdl().getAttributeValue("column");
            if (value != null) {
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column' attribute, expected string but got "+value.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Missing 'column' attribute for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute: getSdl().getAttributes()) {
                    if (attribute.getName().equals("column")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag: getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        public String getValueColumn(com.zallabex.spectre.grammars.ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("column");
            // Fails if the 'column' attribute is absent, so this relies on validation first. A
            // null context returns the raw string.
            return context!=null?context.apply(value.getOrigin(), value.getStringValue()):value.getStringValue();
        }

        public String getValueColumn() { return getValueColumn(null); }
        public void setValueColumn(String val) {
            getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(val)));
        }

        protected LinkCondition(SDLTag sdl) { super(sdl); }
    }

    public static class LineChartDisplay extends StampDisplay {
        public static final String TAG_NAME = "line-chart";

        public static LineChartDisplay attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new LineChartDisplay(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public LineChartDisplay(Origin origin, DivetabElementsGrammar.TimeRange tr) {
            super(origin, tr);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public LineChartDisplay(DivetabElementsGrammar.TimeRange tr) {
            this(Origin.empty(), tr);
        }

        @Override
        public LineChartDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag_name) {
            switch (tag_name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // The StampDisplay checks run first and their result is carried into the checks here.
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute: getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Only the first 'text-comparison' counts as defined. Later ones are still validated
            // but only warned about.
            boolean text_comparison_defined = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (DivetabElementsGrammar.TextComparison.matchTagName(child.getName())) {
                    result = DivetabElementsGrammar.TextComparison.attach(child).tryValidate(logger) && result;
                    if (text_comparison_defined) {
                        logger.warning(child.getOrigin(), "Duplicate 'text-comparison' tag");
                        continue;
                    }
                    text_comparison_defined = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag: getSdl().getChildren()) {
                    String tag_name = tag.getName();
                    if (tag_name.equals("calendar")
                            || tag_name.equals("current-day")
                            || tag_name.equals("month-to-date")
                            || tag_name.equals("quarter-to-date")
                            || tag_name.equals("rolling-months")
                            || tag_name.equals("year-to-date")
                            || tag_name.equals("previous")
                            || tag_name.equals("previous-day")
                            || tag_name.equals("previous-year")
                            || tag_name.equals("total")
                            || tag_name.equals("versus")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        public DivetabElementsGrammar.TextComparison getTextComparison() {
            for (SDLTag tag: getSdl().getChildren()) {
                if (DivetabElementsGrammar.TextComparison.matchTagName(tag.getName())) {
                    return DivetabElementsGrammar.TextComparison.attach(tag);
                }
            }
            return null;
        }

        public void setTextComparison(DivetabElementsGrammar.TextComparison to) {
            // Same replace-in-place rule as the other setters. A null argument only removes
            // existing 'text-comparison' children.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (TextComparison.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (to != null) getSdl().getChildren().add(index, to.getSdl());
        }

        protected LineChartDisplay(SDLTag sdl) { super(sdl); }
    }

    public static class LineChartLine extends TagBase {
        public static final String TAG_NAME = "line";

        public static LineChartLine attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new LineChartLine(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public LineChartLine(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public LineChartLine() {
            this(Origin.empty());
        }

        @Override
        public LineChartLine clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag_name) {
            switch (tag_name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute: getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Title, value and link each get their own pass. Each one validates every match and
            // warns on repeats, and none of the three is required.
            boolean title_defined = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnTitle.matchTagName(child.getName())) {
                    result = DivetabElementsGrammar.ColumnTitle.attach(child).tryValidate(logger) && result;
                    if (title_defined) {
                        logger.warning(child.getOrigin(), "Duplicate 'title' tag");
                        continue;
                    }
                    title_defined = true;
                }
            }
            boolean value_defined = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnValue.matchTagName(child.getName())) {
                    result = DivetabElementsGrammar.ColumnValue.attach(child).tryValidate(logger) && result;
                    if (value_defined) {
                        logger.warning(child.getOrigin(), "Duplicate 'value' tag");
                        continue;
                    }
                    value_defined = true;
                }
            }
            boolean link_defined = false;
            for (SDLTag child: getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnLink.matchTagName(child.getName())) {
                    result = DivetabElementsGrammar.ColumnLink.attach(child).tryValidate(logger) && result;
                    if (link_defined) {
                        logger.warning(child.getOrigin(), "Duplicate 'link' tag");
                        continue;
                    }
                    link_defined = true;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag: getSdl().getChildren()) {
                    String tag_name = tag.getName();
                    if (tag_name.equals("title")
                            || tag_name.equals("value")
                            || tag_name.equals("link")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        public DivetabElementsGrammar.ColumnTitle getTitle() {
            for (SDLTag tag: getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnTitle.matchTagName(tag.getName())) {
                    return DivetabElementsGrammar.ColumnTitle.attach(tag);
                }
            }
            return null;
        }

        public void setTitle(DivetabElementsGrammar.ColumnTitle title) {
            // Removes every 'title' child from the back and puts the new one where the first was.
            // A null title leaves the line with none.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (DivetabElementsGrammar.ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (title != null) getSdl().getChildren().add(index, title.getSdl());
        }

        public DivetabElementsGrammar.ColumnValue getValue() {
            for (SDLTag tag: getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnValue.matchTagName(tag.getName())) {
                    return DivetabElementsGrammar.ColumnValue.attach(tag);
                }
            }
            return null;
        }

        public void setValue(DivetabElementsGrammar.ColumnValue val) {
            // Same rule for 'value': the new child replaces the first old one, or is appended when
            // there was none.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (DivetabElementsGrammar.ColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (val != null) getSdl().getChildren().add(index, val.getSdl());
        }

        public DivetabElementsGrammar.ColumnLink getLink() {
            for (SDLTag tag: getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnLink.matchTagName(tag.getName())) {
                    return DivetabElementsGrammar.ColumnLink.attach(tag);
                }
            }
            return null;
        }

        public void setLink(DivetabElementsGrammar.ColumnLink link) {
            // Same rule for 'link': null only removes, otherwise the new link takes the position
            // of the first one removed.
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; i--) {
                    if (DivetabElementsGrammar.ColumnLink.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (link != null) getSdl().getChildren().add(index, link.getSdl());
        }

        protected LineChartLine(SDLTag sdl) { super(sdl); }
    }
}
