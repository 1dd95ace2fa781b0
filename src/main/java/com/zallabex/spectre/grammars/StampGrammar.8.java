package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

    /**
     * Shares the tag name "category" with CategoryName, so either class's matchTagName accepts the
     * other's tags. Which wrapper applies depends on the caller that attaches it.
     */
    public static class Category extends ChartOtherDimension {

        public static final String TAG_NAME = "category";

        public Category(String value) {
            this(Origin.empty(), value);
        }

        /**
         * The superclass builds the tag from origin and value, and the name is then set to
         * "category".
         */
        public Category(Origin origin, String value) {
            super(origin, value);
            SDLGen g = new SDLGen(getSdl());
            g.setName(TAG_NAME);
        }

        public static Category attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new Category(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'category'");
        }

        @Override
        public Category clone() {
            // attach checks the tag name again, so a renamed tag makes clone throw SDLError.
            return Category.attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive match against TAG_NAME.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Superclass checks run first, and the checks below only add to their result.
            boolean ok = super.tryValidate(logger);

            if (getSdl().getName().equals("category")) {
                // At most one value; this check does not require one.
                if (getSdl().getValues().size() > 1) {
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    ok = false;
                }
            }
            if (getSdl().getName().equals("category")) {
                // No attributes are accepted, so each one warns but does not fail validation.
                for (SDLAttribute i : getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(),
                            "Unexpected attribute '" + i.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("category")) {
                for (SDLTag i : getSdl().getChildren()) {
                    String name = i.getName();
                    if (name.equals("hide")) {
                    } else if (name.equals("hide-for-variants")) {
                    } else if (name.equals("show")) {
                    } else if (name.equals("show-for-variants")) {
                    } else {
                        logger.warning(i.getOrigin(),
                                "Unexpected tag '" + i.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        protected Category(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * A "category-row" tag with no values, optional "name" and "id" attributes, and a "category"
     * child read through CategoryName.
     */
    public static class CategoryMatrixRow extends DataMatrixRow {

        public static final String TAG_NAME = "category-row";

        public CategoryMatrixRow(CategoryName mCategory) {
            this(Origin.empty(), mCategory);
        }

        public CategoryMatrixRow(Origin origin, CategoryName mCategory) {
            super(origin);
            SDLGen g = new SDLGen(getSdl());
            g.setName(TAG_NAME);
            g.addChild(mCategory.getSdl());
        }

        public static CategoryMatrixRow attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new CategoryMatrixRow(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'category-row'");
        }

        @Override
        public CategoryMatrixRow clone() {
            return CategoryMatrixRow.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);

            if (getSdl().getName().equals("category-row")) {
                // This tag takes no values at all, so even one counts as too many.
                if (getSdl().getValues().size() > 0) {
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    ok = false;
                }
            }
            if (getSdl().getName().equals("category-row")) {
                for (SDLAttribute i : getSdl().getAttributes()) {
                    String name = i.getName();
                    if (name.equals("name")) {
                    } else if (name.equals("id")) {
                    } else {
                        logger.warning(i.getOrigin(),
                                "Unexpected attribute '" + i.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            boolean hasMCategory = false;
            for (SDLTag i : getSdl().getChildren()) {
                if (CategoryName.matchTagName(i.getName())) {
                    // The child is validated before "&& ok" so its errors are still logged after
                    // an earlier failure.
                    ok = CategoryName.attach(i).tryValidate(logger) && ok;
                    // A second "category" child only warns, and getCategory returns the first one.
                    if (hasMCategory) {
                        logger.warning(i.getOrigin(), "Duplicate 'category' tag");
                    }
                    hasMCategory = true;
                }
            }
            // A missing category is an error because getCategory throws SpectreInternalError when
            // no child matches.
            if (!hasMCategory) {
                logger.error(getOrigin(), "Missing 'category' tag in '" + getSdl().getName() + "'");
                ok = false;
            }
            if (getSdl().getName().equals("category-row")) {
                for (SDLTag i : getSdl().getChildren()) {
                    String name = i.getName();
                    if (name.equals("style-name")) {
                    } else if (name.equals("hide-if-null")) {
                    } else if (name.equals("category")) {
                    } else {
                        logger.warning(i.getOrigin(),
                                "Unexpected tag '" + i.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        /**
         * Precondition: at least one "category" child, as tryValidate requires; returns the first.
         */
        public CategoryName getCategory() {
            for (SDLTag i : getSdl().getChildren()) {
                if (CategoryName.matchTagName(i.getName()))
                    return CategoryName.attach(i);
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        // Removes any existing category children and inserts the new one where the first of them was.
        public void setCategory(CategoryName value) {
            // Scans from the end so that each removal only shifts entries already visited. pos
            // ends at the lowest removed index, or stays at the child count when nothing matched,
            // which appends. Example: children [style-name, category, hide-if-null, category] lose
            // indexes 3 and 1, and the new tag goes in at 1.
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; --i) {
                    if (CategoryName.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            getSdl().getChildren().add(pos, value.getSdl());
        }

        protected CategoryMatrixRow(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Holds exactly one string value. tryValidate starts from true and does not call the
     * superclass check.
     */
    public static class CategoryName extends TagBase {

        public static final String TAG_NAME = "category";

        public CategoryName(String value) {
            this(Origin.empty(), value);
        }

        public CategoryName(Origin origin, String value) {
            super(origin);
            SDLGen g = new SDLGen(getSdl());
            g.setName(TAG_NAME);
            g.addValue(SDLValue.of(value));
        }

        public static CategoryName attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new CategoryName(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'category'");
        }

        @Override
        public CategoryName clone() {
            return CategoryName.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;

            // A missing value is an error, since getCategory and setCategory index position 0
            // without checking.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    logger.error(value.getOrigin(), "Invalid type for 'category' value, expected string but got "
                            + value.getType());
                    ok = false;
                }
            } else {
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                ok = false;
            }

            if (getSdl().getName().equals("category")) {
                if (getSdl().getValues().size() > 1) {
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    ok = false;
                }
            }
            if (getSdl().getName().equals("category")) {
                for (SDLAttribute i : getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(),
                            "Unexpected attribute '" + i.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("category")) {
                for (SDLTag i : getSdl().getChildren()) {
                    logger.warning(i.getOrigin(),
                            "Unexpected tag '" + i.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }

        /**
         * With a context, the raw string and the value's own origin go through ctx.apply. With
         * null, the raw string is returned. Fails when the tag has no value.
         */
        public String getCategory(ParameterContext ctx) {
            return ctx != null
                    ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        public String getCategory() {
            return getCategory(null);
        }

        /**
         * Replaces the value at index 0, so it needs an existing value and never adds one.
         */
        public void setCategory(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected CategoryName(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Same single-string-value rules as CategoryName, for "cell-text-color".
     */
    public static class CellTextColor extends TagBase {

        public static final String TAG_NAME = "cell-text-color";

        public CellTextColor(String value) {
            this(Origin.empty(), value);
        }

        public CellTextColor(Origin origin, String value) {
            super(origin);
            SDLGen g = new SDLGen(getSdl());
            g.setName(TAG_NAME);
            g.addValue(SDLValue.of(value));
        }

        public static CellTextColor attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new CellTextColor(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'cell-text-color'");
        }

        @Override
        public CellTextColor clone() {
            return CellTextColor.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    logger.error(value.getOrigin(), "Invalid type for 'cell-text-color' value, expected string but got "
                            + value.getType());
                    ok = false;
                }
            } else {
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                ok = false;
            }

            if (getSdl().getName().equals("cell-text-color")) {
                if (getSdl().getValues().size() > 1) {
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                    ok = false;
                }
            }
            if (getSdl().getName().equals("cell-text-color")) {
                for (SDLAttribute i : getSdl().getAttributes()) {
                    logger.warning(i.getOrigin(),
                            "Unexpected attribute '" + i.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("cell-text-color")) {
                for (SDLTag i : getSdl().getChildren()) {
                    logger.warning(i.getOrigin(),
                            "Unexpected tag '" + i.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }

        public String getCellTextColor(ParameterContext ctx) {
            return ctx != null
                    ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        public String getCellTextColor() {
            return getCellTextColor(null);
        }

        /**
         * Like CategoryName.setCategory, this needs an existing value at index 0.
         */
        public void setCellTextColor(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected CellTextColor(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Adds a "type" attribute on top of the location and size passed to LimitableComponent.
     * Validation is inherited.
     */
    public static class ChartComponent extends LimitableComponent {

        public static final String TAG_NAME = "chart";

        public ChartComponent(ComponentPosition location, Size size, String type) {
            this(Origin.empty(), location, size, type);
        }

        public ChartComponent(Origin origin, ComponentPosition location, Size size, String type) {
            super(origin, location, size);
            SDLGen g = new SDLGen(getSdl());
            g.setName(TAG_NAME);
            g.addAttribute("type", SDLValue.of(type));
        }

        public static ChartComponent attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new ChartComponent(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'chart'");
        }

        @Override
        public ChartComponent clone() {
            return ChartComponent.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME))
                return true;
            return false;
        }
    }

}
