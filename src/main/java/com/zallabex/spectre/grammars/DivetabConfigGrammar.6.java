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
    public static class AvailableColumns extends TagBase {
        public static final String TAG_NAME = "available-columns";

        public AvailableColumns() {
            this(Origin.empty());
        }

        public AvailableColumns(Origin origin) {
            super(origin);
            // Sets the tag name so that attach and the name-gated checks in tryValidate accept
            // this tag.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Throws SDLError at the tag's origin when the name differs. matchTagName tests the name
         * without throwing.
         */
        public static AvailableColumns attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new AvailableColumns(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * Built through attach on a new SDLTag made from this one, so the copy passes the same
         * name check.
         */
        public AvailableColumns clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * A null name throws NullPointerException, because a switch on a String dereferences it.
         */
        public static boolean matchTagName(String tag) {
            switch (tag) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean good = true;

            // These checks run only while the tag carries this class's own name. A tag under
            // another name skips them.
            if (getSdl().getName().equals(TAG_NAME)) {
                // This tag takes no values, so even one is an error and makes the result false.
                if (getSdl().getValues().size() > 0) {
                    good = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLAttribute> unknown = new ArrayList<>();

                // No attribute is accepted here, so every attribute is reported. Unknown
                // attributes only warn and leave the result unchanged.
                for (SDLAttribute a : getSdl().getAttributes()) {
                    unknown.add(a);
                }

                for (SDLAttribute a : unknown) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName())) {
                    // The child is validated before the && so every column is checked and logged
                    // even after an earlier failure. Swapping the operands would short-circuit and
                    // skip the rest.
                    good = Column.attach(tag).tryValidate(logger) && good;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLTag> unknown = new ArrayList<>();

                // Unknown child tags only warn. This name list is kept apart from
                // Column.matchTagName, and changing one does not change the other.
                for (SDLTag t : getSdl().getChildren()) {
                    boolean found = false;

                    String name = t.getName();
                    if (name.equals("alert")) {
                        found = true;
                    }
                    if (name.equals("bullet")) {
                        found = true;
                    }
                    if (name.equals("column-set")) {
                        found = true;
                    }
                    if (name.equals("image")) {
                        found = true;
                    }
                    if (name.equals("location-distance")) {
                        found = true;
                    }
                    if (name.equals("text")) {
                        found = true;
                    }

                    if (!found) {
                        unknown.add(t);
                    }
                }


                for (SDLTag t : unknown) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return good;
        }

        public List<Column> getColumns() {
            List<Column> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName())) {
                    result.add(Column.attach(tag));
                }
            }

            return result;
        }

        /**
         * Replaces every column child and leaves the other children in their order. The backward
         * scan removes matches without shifting indexes it has yet to visit. Its last match is the
         * lowest index, so the new columns go where the first old column stood. Example: [A, c1,
         * B, c2] becomes [A, n1, n2, B]. With no column children the new ones are appended at the
         * end. An empty list only removes. A null list throws NullPointerException at the add
         * loop, after the old columns are already gone.
         */
        public void setColumns(List<Column> value) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; i--) {
                    if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }

            for (Column tag : value) {
                getSdl().getChildren().add(insertionIndex++, tag.getSdl());
            }
        }

        /**
         * index counts only column children; other children are skipped and keep their places. A
         * negative or too large index removes nothing and throws SpectreInternalError.
         */
        public void columnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        index--;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th column in its own slot, so its position among the other children
         * is kept. Index rules and the exception are the same as in columnsRemove.
         */
        public void columnsSet(int index, Column value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        index--;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only column children, not all children, and may equal the column count to
         * mean after the last column. Example: for [A, c1, B, c2, C], index 2 puts the value
         * between c2 and C, and index 0 puts it before c1. With no columns, index 0 appends at the
         * end. Any other index, including a negative one, throws SpectreInternalError and leaves
         * the children unchanged.
         */
        public void columnsInsert(int index, Column value) {
            // Starting at the last slot means that with no column children, insert + 1 is the list
            // size and the add becomes an append.
            int insert = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        // Remembers the last column passed. If the loop ends with index at 0, the
                        // new value goes just after it.
                        insert = i;
                        index--;
                    }
                }
            }

            if (index == 0) {
                getSdl().getChildren().add(insert + 1, value.getSdl());
                return;
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        public void columnsAppend(Column value) {
            // Insert right after the last column child, or at the end when there is none
            int insert = getSdl().getChildren().size() - 1;
            // k walks from the end, so the first match is the last column. Example: for [c1, A,
            // c2, B] the new column goes to slot 3, between c2 and B.
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int k = getSdl().getChildren().size() - 1 - i;
                if (Column.matchTagName(getSdl().getChildren().get(k).getName())) {
                    insert = k;
                    break;
                }
            }

            getSdl().getChildren().add(insert + 1, value.getSdl());
        }

        protected AvailableColumns(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class BackgroundColor extends TagBase {
        public static final String TAG_NAME = "background-color";

        public BackgroundColor() {
            this(Origin.empty());
        }

        public BackgroundColor(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BackgroundColor attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new BackgroundColor(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public BackgroundColor clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag) {
            switch (tag) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean good = true;

            // Only the first value is type-checked, and getValue reads only the first. A wrong
            // type here makes the result false. The attribute and child checks below only warn.
            if (getSdl().getValues().size() > 0) {
                if (!(getSdl().getValues().get(0).getType() == SDLValueType.SDL_STRING)) {
                    good = false;
                    logger.error(getSdl().getValues().get(0).getOrigin(), "Invalid type for 'value' value, expected string but got " + getSdl().getValues().get(0).getType());
                }
            }

            if (getSdl().getAttributeValue("column") != null) {
                if (!(getSdl().getAttributeValue("column").getType() == SDLValueType.SDL_STRING)) {
                    good = false;
                    logger.error(getSdl().getAttributeValue("column").getOrigin(), "Invalid type for 'column' attribute, expected string but got " + getSdl().getAttributeValue("column").getType());
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLAttribute> unknown = new ArrayList<>();

                for (SDLAttribute a : getSdl().getAttributes()) {
                    boolean found = false;

                    String name = a.getName();
                    if (name.equals("column")) {
                        found = true;
                    }
                    if (!found) {
                        unknown.add(a);
                    }
                }

                for (SDLAttribute a : unknown) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLTag> unknown = new ArrayList<>();

                // No child tags are accepted here, so every child is reported as unexpected.
                for (SDLTag t : getSdl().getChildren()) {
                    unknown.add(t);
                }

                for (SDLTag t : unknown) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return good;
        }

        /**
         * Returns null when there is no value. With a context, the string goes through ctx.apply
         * together with the value's origin. With null, the raw string is returned.
         */
        public String getValue(ParameterContext ctx) {
            if (getSdl().getValues().size() <= 0) {
                return null;
            }

            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getValue() {
            return getValue(null);
        }

        /**
         * Clears every value, including any beyond the first, before adding. Passing null leaves
         * the tag with no value at all.
         */
        public void setValue(String value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }

        /**
         * Returns null when the attribute is absent. Otherwise its string goes through ctx.apply
         * when a context is given.
         */
        public String getStyleColumn(ParameterContext ctx) {
            if (getSdl().getAttributeValue("column") == null) {
                return null;
            }

            return ctx != null ? ctx.apply(getSdl().getAttributeValue("column").getOrigin(), getSdl().getAttributeValue("column").getStringValue()) : getSdl().getAttributeValue("column").getStringValue();
        }

        public String getStyleColumn() {
            return getStyleColumn(null);
        }

        /**
         * null removes the attribute instead of storing an empty value.
         */
        public void setStyleColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        protected BackgroundColor(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class BarChartBar extends TagBase {
        public static final String TAG_NAME = "bar";

        public BarChartBar() {
            this(Origin.empty());
        }

        public BarChartBar(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BarChartBar attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new BarChartBar(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public BarChartBar clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag) {
            switch (tag) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean good = true;

            if (getSdl().getAttributeValue("title") != null) {
                if (!(getSdl().getAttributeValue("title").getType() == SDLValueType.SDL_STRING)) {
                    good = false;
                    logger.error(getSdl().getAttributeValue("title").getOrigin(), "Invalid type for 'title' attribute, expected string but got " + getSdl().getAttributeValue("title").getType());
                }
            }

            if (getSdl().getAttributeValue("column") != null) {
                if (!(getSdl().getAttributeValue("column").getType() == SDLValueType.SDL_STRING)) {
                    good = false;
                    logger.error(getSdl().getAttributeValue("column").getOrigin(), "Invalid type for 'column' attribute, expected string but got " + getSdl().getAttributeValue("column").getType());
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLAttribute> unknown = new ArrayList<>();

                for (SDLAttribute a : getSdl().getAttributes()) {
                    boolean found = false;

                    String name = a.getName();
                    if (name.equals("title")) {
                        found = true;
                    }
                    if (name.equals("column")) {
                        found = true;
                    }
                    if (!found) {
                        unknown.add(a);
                    }
                }

                for (SDLAttribute a : unknown) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // A duplicate title only warns, and each duplicate is still validated. getTitle
            // returns the first one.
            boolean titleFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnTitle.matchTagName(tag.getName())) {
                    good = ColumnTitle.attach(tag).tryValidate(logger) && good;
                    if (titleFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
                    } else {
                        titleFound = true;
                    }
                }
            }

            // Same rule as for title: duplicates only warn, and each is still validated.
            boolean valueFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnValue.matchTagName(tag.getName())) {
                    good = ColumnValue.attach(tag).tryValidate(logger) && good;
                    if (valueFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
                    } else {
                        valueFound = true;
                    }
                }
            }

            boolean linkFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnLink.matchTagName(tag.getName())) {
                    good = ColumnLink.attach(tag).tryValidate(logger) && good;
                    if (linkFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'link' tag");
                    } else {
                        linkFound = true;
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLTag> unknown = new ArrayList<>();

                for (SDLTag t : getSdl().getChildren()) {
                    boolean found = false;

                    String name = t.getName();
                    if (name.equals("title")) {
                        found = true;
                    }
                    if (name.equals("value")) {
                        found = true;
                    }
                    if (name.equals("link")) {
                        found = true;
                    }

                    if (!found) {
                        unknown.add(t);
                    }
                }


                for (SDLTag t : unknown) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return good;
        }

        /**
         * Returns the first value as stored, of whatever type. Unlike the string getters,
         * ctx.apply here takes the whole value.
         */
        public SDLValue getShortcut(ParameterContext ctx) {
            if (getSdl().getValues().size() <= 0) {
                return null;
            }

            return ctx != null ? ctx.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }

        public SDLValue getShortcut() {
            return getShortcut(null);
        }

        /**
         * Clears all values first. The given SDLValue is added as is, with no type conversion.
         */
        public void setShortcut(SDLValue value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            if (value != null) {
                getSdl().getValues().add(value);
            }
        }

        public String getTitleShortcut(ParameterContext ctx) {
            if (getSdl().getAttributeValue("title") == null) {
                return null;
            }

            return ctx != null ? ctx.apply(getSdl().getAttributeValue("title").getOrigin(), getSdl().getAttributeValue("title").getStringValue()) : getSdl().getAttributeValue("title").getStringValue();
        }

        public String getTitleShortcut() {
            return getTitleShortcut(null);
        }

        public void setTitleShortcut(String value) {
            if (value == null) {
                getSdl().removeAttribute("title");
            } else {
                getSdl().setAttribute(new SDLAttribute("title", SDLValue.of(value)));
            }
        }

        public String getColumnShortcut(ParameterContext ctx) {
            if (getSdl().getAttributeValue("column") == null) {
                return null;
            }

            return ctx != null ? ctx.apply(getSdl().getAttributeValue("column").getOrigin(), getSdl().getAttributeValue("column").getStringValue()) : getSdl().getAttributeValue("column").getStringValue();
        }

        public String getColumnShortcut() {
            return getColumnShortcut(null);
        }

        public void setColumnShortcut(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        /**
         * Returns the first matching child even when duplicates exist, or null when there is none.
         */
        public ColumnTitle getTitle() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnTitle.matchTagName(tag.getName())) {
                    return ColumnTitle.attach(tag);
                }
            }

            return null;
        }

        /**
         * Removes every title child and then puts the new one where the first removed title was,
         * or at the end if there was none. Passing null only removes.
         */
        public void setTitle(ColumnTitle value) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; i--) {
                    if (ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(insertionIndex, value.getSdl());
            }
        }

        public ColumnValue getValue() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnValue.matchTagName(tag.getName())) {
                    return ColumnValue.attach(tag);
                }
            }

            return null;
        }

        /**
         * Same removal and placement rule as setTitle, applied to value children.
         */
        public void setValue(ColumnValue value) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; i--) {
                    if (ColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(insertionIndex, value.getSdl());
            }
        }

        public ColumnLink getLink() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnLink.matchTagName(tag.getName())) {
                    return ColumnLink.attach(tag);
                }
            }

            return null;
        }

        /**
         * Same removal and placement rule as setTitle, applied to link children.
         */
        public void setLink(ColumnLink value) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; i--) {
                    if (ColumnLink.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(insertionIndex, value.getSdl());
            }
        }

        protected BarChartBar(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class BarChartDisplay extends StampDisplay {
        public static final String TAG_NAME = "bar-chart";

        public BarChartDisplay(TimeRange shortcut) {
            this(Origin.empty(), shortcut);
        }

        public BarChartDisplay(Origin origin, TimeRange shortcut) {
            super(origin, shortcut);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BarChartDisplay attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new BarChartDisplay(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public BarChartDisplay clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag) {
            switch (tag) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Starts from the superclass result, so its errors carry through. The checks below can
            // only turn it false.
            boolean good = super.tryValidate(logger);

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    good = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLAttribute> unknown = new ArrayList<>();

                for (SDLAttribute a : getSdl().getAttributes()) {
                    unknown.add(a);
                }

                for (SDLAttribute a : unknown) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Only text-comparison children are validated here. A second one warns but is still
            // validated.
            boolean textComparisonFound = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextComparison.matchTagName(tag.getName())) {
                    good = TextComparison.attach(tag).tryValidate(logger) && good;
                    if (textComparisonFound) {
                        logger.warning(tag.getOrigin(), "Duplicate 'text-comparison' tag");
                    } else {
                        textComparisonFound = true;
                    }
                }
            }

            // The names besides text-comparison are accepted here without being validated in this
            // class.
            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLTag> unknown = new ArrayList<>();

                for (SDLTag t : getSdl().getChildren()) {
                    boolean found = false;

                    String name = t.getName();
                    if (name.equals("calendar")) {
                        found = true;
                    }
                    if (name.equals("current-day")) {
                        found = true;
                    }
                    if (name.equals("month-to-date")) {
                        found = true;
                    }
                    if (name.equals("quarter-to-date")) {
                        found = true;
                    }
                    if (name.equals("rolling-months")) {
                        found = true;
                    }
                    if (name.equals("year-to-date")) {
                        found = true;
                    }
                    if (name.equals("previous")) {
                        found = true;
                    }
                    if (name.equals("previous-day")) {
                        found = true;
                    }
                    if (name.equals("previous-year")) {
                        found = true;
                    }
                    if (name.equals("total")) {
                        found = true;
                    }
                    if (name.equals("versus")) {
                        found = true;
                    }

                    if (!found) {
                        unknown.add(t);
                    }
                }


                for (SDLTag t : unknown) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return good;
        }

        public TextComparison getTextComparison() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextComparison.matchTagName(tag.getName())) {
                    return TextComparison.attach(tag);
                }
            }

            return null;
        }

        /**
         * Removes every text-comparison child and puts the new one where the first stood, or at
         * the end. Passing null only removes.
         */
        public void setTextComparison(TextComparison value) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; i--) {
                    if (TextComparison.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(insertionIndex, value.getSdl());
            }
        }

        protected BarChartDisplay(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class BarColor extends TagBase {
        public static final String TAG_NAME = "bar-color";

        public BarColor() {
            this(Origin.empty());
        }

        public BarColor(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static BarColor attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new BarColor(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public BarColor clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tag) {
            switch (tag) {
                case TAG_NAME:
                    return true;
            }
            return false;
        }

        /**
         * Same rules as BackgroundColor: the first value and the column attribute must be strings,
         * only column is an accepted attribute, and every child tag is reported.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean good = true;

            if (getSdl().getValues().size() > 0) {
                if (!(getSdl().getValues().get(0).getType() == SDLValueType.SDL_STRING)) {
                    good = false;
                    logger.error(getSdl().getValues().get(0).getOrigin(), "Invalid type for 'value' value, expected string but got " + getSdl().getValues().get(0).getType());
                }
            }

            if (getSdl().getAttributeValue("column") != null) {
                if (!(getSdl().getAttributeValue("column").getType() == SDLValueType.SDL_STRING)) {
                    good = false;
                    logger.error(getSdl().getAttributeValue("column").getOrigin(), "Invalid type for 'column' attribute, expected string but got " + getSdl().getAttributeValue("column").getType());
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLAttribute> unknown = new ArrayList<>();

                for (SDLAttribute a : getSdl().getAttributes()) {
                    boolean found = false;

                    String name = a.getName();
                    if (name.equals("column")) {
                        found = true;
                    }
                    if (!found) {
                        unknown.add(a);
                    }
                }

                for (SDLAttribute a : unknown) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                List<SDLTag> unknown = new ArrayList<>();

                for (SDLTag t : getSdl().getChildren()) {
                    unknown.add(t);
                }

                for (SDLTag t : unknown) {
                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return good;
        }

        public String getValue(ParameterContext ctx) {
            if (getSdl().getValues().size() <= 0) {
                return null;
            }

            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getValue() {
            return getValue(null);
        }

        /**
         * Clears every value before adding. Passing null leaves no value.
         */
        public void setValue(String value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }

        public String getStyleColumn(ParameterContext ctx) {
            if (getSdl().getAttributeValue("column") == null) {
                return null;
            }

            return ctx != null ? ctx.apply(getSdl().getAttributeValue("column").getOrigin(), getSdl().getAttributeValue("column").getStringValue()) : getSdl().getAttributeValue("column").getStringValue();
        }

        public String getStyleColumn() {
            return getStyleColumn(null);
        }

        public void setStyleColumn(String value) {
            if (value == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
            }
        }

        protected BarColor(SDLTag sdl) {
            super(sdl);
        }

    }

}
