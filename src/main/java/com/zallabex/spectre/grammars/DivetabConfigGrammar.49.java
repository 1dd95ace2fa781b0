package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar {

    public abstract static class SortOption extends TagBase {
        protected SortOption(Origin origin) {
            super(origin);
        }

        /**
         * Dispatches on the tag name to the concrete option. The abstract type itself is never
         * built from a tag.
         */
        public static SortOption attach(SDLTag tag) {
            if (NoSort.matchTagName(tag.getName()))
                return NoSort.attach(tag);
            if (SortColumn.matchTagName(tag.getName()))
                return SortColumn.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" +
                    tag.getName() +
                    "', expected one of: 'no-sort', 'sort-column'");
        }

        @Override
        public SortOption clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("no-sort"))
                return true;
            if (name.equals("sort-column"))
                return true;
            return false;
        }

        /**
         * No checks at this level, so the result is always true. Checks on the concrete options
         * are up to the subclasses.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = true;
            return ret;
        }

        protected SortOption(SDLTag tag) {
            super(tag);
        }
    }

    public static class ReportPage extends Page {

        /**
         * Uses the same replace-in-place scheme as setSort: all matching children are removed, and
         * the new tag goes where the first one stood. A null value only removes them, which leaves
         * at most zero such children afterwards.
         */
        public void setNoSubtotals(final NoSubtotals value) {
            int position = getSdl().getChildren().size();
            if (position > 0)
                for (int i = position - 1; i >= 0; --i) {
                    if (NoSubtotals.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            if (value != null)
                getSdl().getChildren().add(position, value.getSdl());
        }

        public NoTotals getNoTotals() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (NoTotals.matchTagName(tag.getName()))
                    return NoTotals.attach(tag);
            }
            return null;
        }

        public void setNoTotals(final NoTotals value) {
            int position = getSdl().getChildren().size();
            if (position > 0)
                for (int i = position - 1; i >= 0; --i) {
                    if (NoTotals.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            if (value != null)
                getSdl().getChildren().add(position, value.getSdl());
        }

        /**
         * Returns only the first matching child. The setters remove all matches, so after any set
         * there is at most one to find.
         */
        public SortOption getSort() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (SortOption.matchTagName(tag.getName()))
                    return SortOption.attach(tag);
            }
            return null;
        }

        /**
         * Removes every child that SortOption.matchTagName accepts, so a 'no-sort' replaces a
         * 'sort-column' and the reverse. The backward scan keeps the indices of children not yet
         * visited valid after each remove. The new tag takes the slot of the lowest removed match,
         * or goes at the end if there was none. For children [a, sort-column, b, no-sort],
         * setSort(x) removes index 3, then index 1, and gives [a, x, b].
         */
        public void setSort(final SortOption value) {
            int position = getSdl().getChildren().size();
            if (position > 0)
                for (int i = position - 1; i >= 0; --i) {
                    if (SortOption.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            if (value != null)
                getSdl().getChildren().add(position, value.getSdl());
        }

        public RowHeight getRowHeight() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (RowHeight.matchTagName(tag.getName()))
                    return RowHeight.attach(tag);
            }
            return null;
        }

        public void setRowHeight(final RowHeight value) {
            int position = getSdl().getChildren().size();
            if (position > 0)
                for (int i = position - 1; i >= 0; --i) {
                    if (RowHeight.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            if (value != null)
                getSdl().getChildren().add(position, value.getSdl());
        }

        public FilterOption getFilter() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FilterOption.matchTagName(tag.getName()))
                    return FilterOption.attach(tag);
            }
            return null;
        }

        public void setFilter(final FilterOption value) {
            int position = getSdl().getChildren().size();
            if (position > 0)
                for (int i = position - 1; i >= 0; --i) {
                    if (FilterOption.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            if (value != null)
                getSdl().getChildren().add(position, value.getSdl());
        }

        public LocationOption getLocation() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LocationOption.matchTagName(tag.getName()))
                    return LocationOption.attach(tag);
            }
            return null;
        }

        public void setLocation(final LocationOption value) {
            int position = getSdl().getChildren().size();
            if (position > 0)
                for (int i = position - 1; i >= 0; --i) {
                    if (LocationOption.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            if (value != null)
                getSdl().getChildren().add(position, value.getSdl());
        }

        protected ReportPage(SDLTag tag) {
            super(tag);
        }
    }

    public static class RepositoryArea extends Area {
        public static final String TAG_NAME = "repository-area";

        public RepositoryArea(String value) {
            this(Origin.empty(), value);
        }

        /**
         * Builds a tag with a single 'repository' child holding the given string, which is the
         * shape that tryValidate and getRepository expect.
         */
        public RepositoryArea(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("repository-area");
            SDLGen tmp = gen.addChild("repository");
            tmp.addValue(SDLValue.of(value));
        }

        public static RepositoryArea attach(SDLTag tag) {
            if (tag.getName().equals("repository-area"))
                return new RepositoryArea(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" +
                    tag.getName() +
                    "', expected 'repository-area'");
        }

        @Override
        public RepositoryArea clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("repository-area"))
                return true;
            return false;
        }

        /**
         * Errors set the result to false, while warnings only log. A duplicate 'repository' child
         * or an unknown child or attribute still validates.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getName().equals("repository-area")) {
                // The area tag itself takes no values. The repository name lives in a child tag
                // instead.
                if (getSdl().getValues().size() > 0) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            if (getSdl().getName().equals("repository-area")) {
                // Only 'id' and 'device-type' pass silently. Any other attribute is warned about
                // but does not fail validation.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("id"))
                        continue;
                    if (attr.getName().equals("device-type"))
                        continue;
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" +
                            attr.getName() + "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            boolean repository = false;
            // Only 'repository' children are checked here. Other names fall through the switch and
            // are judged by the allow-list further down.
            for (SDLTag tag : getSdl().getChildren()) {
                switch (tag.getName()) {
                    case "repository":
                        if (tag.getValues().size() == 0) {
                            ret = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" +
                                    tag.getName() +
                                    "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            ret = false;
                            logger.error(tag.getOrigin(), "Too many values for '" +
                                    tag.getName() +
                                    "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                ret = false;
                                logger.error(value.getOrigin(), "Invalid type for '" +
                                        tag.getName() +
                                        "' tag, expected string but got " +
                                        value.getType());
                            }
                        }
                        // Type and count errors are reported for every 'repository' child, but
                        // only the second and later ones draw the duplicate warning.
                        if (repository)
                            logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
                        else
                            repository = true;
                        break;
                }
            }
            // At least one 'repository' child is required, because getRepository throws without
            // one.
            if (!repository) {
                ret = false;
                logger.error(getOrigin(), "Missing 'repository' tag in '" +
                        getSdl().getName() +
                        "'");
            }
            // 'title', 'icon' and 'customization' are accepted by name only. Their contents are
            // not checked in this method.
            if (getSdl().getName().equals("repository-area")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch (tag.getName()) {
                        case "title":
                        case "icon":
                        case "customization":
                        case "repository":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" +
                                    tag.getName() + "' for '" +
                                    getSdl().getName() +
                                    "'");
                            break;
                    }
                }
            }
            return ret;
        }

        /**
         * Reads the first 'repository' child only, and expects it to hold a value at index 0. That
         * holds only for a tag that passed tryValidate. With no 'repository' child at all, this
         * throws SpectreInternalError rather than returning null. A null context returns the raw
         * string without applying parameters.
         */
        public String getRepository(final ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("repository"))
                    return (context != null) ? context.apply(tag.getValues().get(0).getOrigin(),
                            tag.getValues().get(0).getStringValue())
                            : tag.getValues().get(0).getStringValue();
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getRepository() {
            return getRepository(null);
        }

        /**
         * Unlike the ReportPage setters, this always inserts a 'repository' child, so this setter
         * cannot remove the tag. Any number of existing 'repository' children collapse into one at
         * the position of the first.
         */
        public void setRepository(final String repository) {
            int position = getSdl().getChildren().size();
            if (position > 0)
                for (int i = position - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("repository")) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            SDLValue value = SDLValue.of(repository);
            SDLGen gen = new SDLGen(value.getOrigin(), "repository");
            gen.addValue(value);
            getSdl().getChildren().add(position, gen.get());
        }

        protected RepositoryArea(SDLTag tag) {
            super(tag);
        }
    }

    public static class RowHeight extends TagBase {
        public static final String TAG_NAME = "row-height";

        public RowHeight(long value) {
            this(Origin.empty(), value);
        }

        /**
         * Builds a tag with one integer value and no children, the only shape that tryValidate
         * accepts without a warning.
         */
        public RowHeight(Origin origin, long value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("row-height");
            gen.addValue(SDLValue.of(value));
        }

        public static RowHeight attach(SDLTag tag) {
            if (tag.getName().equals("row-height"))
                return new RowHeight(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" +
                    tag.getName() +
                    "', expected 'row-height'");
        }

        @Override
        public RowHeight clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("row-height"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = true;
            // The type is checked on the first value only. Any further values are caught by the
            // count check below.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    ret = false;
                    logger.error(value.getOrigin(), "Invalid type for 'row-height' value, expected integer but got " +
                            value.getType());
                }
            }
            else {
                ret = false;
                logger.error(getOrigin(), "Not enough values for '" +
                        getSdl().getName() +
                        "'");
            }
            if (getSdl().getName().equals("row-height")) {
                if (getSdl().getValues().size() > 1) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            if (getSdl().getName().equals("row-height")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" +
                            attr.getName() + "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            if (getSdl().getName().equals("row-height")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" +
                            tag.getName() + "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            return ret;
        }

        /**
         * Assumes a validated tag with at least one value. With no values, get(0) fails instead of
         * returning a default.
         */
        public long getRowHeight() {
            return getSdl().getValues().get(0).getIntegerValue();
        }

        /**
         * Replaces the value at index 0 and never appends, so a tag with an empty value list
         * cannot be set this way.
         */
        public void setRowHeight(final long value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected RowHeight(SDLTag tag) {
            super(tag);
        }
    }

    public static class RollingMonthsRange extends TimeRange {
        public static final String TAG_NAME = "rolling-months";

        public RollingMonthsRange(long months) {
            this(Origin.empty(), months);
        }

        public RollingMonthsRange(Origin origin, long months) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("rolling-months");
            gen.addValue(SDLValue.of(months));
        }

        public static RollingMonthsRange attach(SDLTag tag) {
            if (tag.getName().equals("rolling-months"))
                return new RollingMonthsRange(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" +
                    tag.getName() +
                    "', expected 'rolling-months'");
        }

        @Override
        public RollingMonthsRange clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("rolling-months"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_INTEGER) {
                    ret = false;
                    logger.error(value.getOrigin(), "Invalid type for 'months' value, expected integer but got " +
                            value.getType());
                }
            }
            else {
                ret = false;
                logger.error(getOrigin(), "Not enough values for '" +
                        getSdl().getName() +
                        "'");
            }
            if (getSdl().getName().equals("rolling-months"))
                if (getSdl().getValues().size() > 1) {
                    ret = false;
                    logger.error(getOrigin(), "Too many values for '" +
                            getSdl().getName() +
                            "'");
                }
            if (getSdl().getName().equals("rolling-months")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" +
                            attr.getName() + "' for '" +
                            getSdl().getName() +
                            "'");
                }
            }
            // 'label' is the only child accepted without a warning, and its contents are not
            // checked here.
            if (getSdl().getName().equals("rolling-months")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch (tag.getName()) {
                        case "label":
                            break;
                        default:
                            logger.warning(tag.getOrigin(), "Unexpected tag '" +
                                    tag.getName() + "' for '" +
                                    getSdl().getName() +
                                    "'");
                            break;
                    }
                }
            }
            return ret;
        }

        /**
         * Assumes a validated tag with an integer at index 0. Nothing here limits the count to
         * zero or positive numbers.
         */
        public long getMonths() {
            return getSdl().getValues().get(0).getIntegerValue();
        }

        /**
         * Overwrites index 0 and requires that a value already exists there.
         */
        public void setMonths(final long value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected RollingMonthsRange(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A tag name must pass both matchTagName here and the matcher of the subclass that attach
     * picks. A name accepted here but by none of Area, MyLibrary or Section reaches the SDLError.
     */
    public abstract static class Root extends TagBase {
        protected Root(Origin origin) {
            super(origin);
        }

        /**
         * Order matters only if two matchers accept the same name, in which case the first one
         * wins.
         */
        public static Root attach(SDLTag tag) {
            if (Area.matchTagName(tag.getName()))
                return Area.attach(tag);
            if (MyLibrary.matchTagName(tag.getName()))
                return MyLibrary.attach(tag);
            if (Section.matchTagName(tag.getName()))
                return Section.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" +
                    tag.getName() +
                    "', expected one of: 'data-area', 'divebook-area', 'diveport-area', 'document-area', 'export-area', 'launch-area', 'menu-area', 'my-library', 'presentation-area', 'repository-area', 'section', 'stamp-area', 'subsets-area', 'surveys-area', 'web-page-area'");
        }

        @Override
        public Root clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("data-area"))
                return true;
            if (name.equals("divebook-area"))
                return true;
            if (name.equals("diveport-area"))
                return true;
            if (name.equals("document-area"))
                return true;
            if (name.equals("export-area"))
                return true;
            if (name.equals("launch-area"))
                return true;
            if (name.equals("menu-area"))
                return true;
            if (name.equals("my-library"))
                return true;
            if (name.equals("presentation-area"))
                return true;
            if (name.equals("repository-area"))
                return true;
            if (name.equals("section"))
                return true;
            if (name.equals("stamp-area"))
                return true;
            if (name.equals("subsets-area"))
                return true;
            if (name.equals("surveys-area"))
                return true;
            if (name.equals("user-content-area"))
                return true;
            if (name.equals("web-page-area"))
                return true;
            return false;
        }

        /**
         * Always returns true. Checks on concrete roots are left to the subclasses.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ret = true;
            return ret;
        }

        protected Root(SDLTag tag) {
            super(tag);
        }
    }
}
