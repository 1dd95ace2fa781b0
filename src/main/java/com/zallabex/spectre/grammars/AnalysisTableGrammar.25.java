package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Grammar for SDL analysis table documents
 */
public class AnalysisTableGrammar {

    /** Analysis table link */
    public static class Link extends SpringboardGrammar.LinkBase {
        /** Tag name */
        public static final String TAG_NAME = "link";

        /**
         * Default constructor
         * @param value link value
         */
        public Link(String value) {
            // Uses an empty origin when the link is not read from a source file.
            this(Origin.empty(), value);
        }

        /**
         * Default constructor
         * @param origin diveport file source origin
         * @param value link value
         */
        public Link(Origin origin, String value) {
            super(origin, value);
            // Sets the tag name to "link" so that attach, clone and tryValidate accept this tag.
            new SDLGen(getSdl()).setName("link");
        }

        /**
         * Attach link to SDL tag 
         * @param tag SDL tag
         * @return attached link
         */
        public static Link attach(SDLTag tag) {
            // Only a tag named exactly "link" can be wrapped. Any other name throws SDLError with
            // the tag's origin.
            if (tag.getName().equals("link")) {
                return new Link(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'link'");
        }

        /**
         * Clone link
         * @return cloned link
         */
        @Override
        public Link clone() {
            // Copies the underlying tag with new SDLTag and wraps it through attach, which checks
            // the name again.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Try to validate link tag
         * @param logger parsing log
         * @return true if validation succeed, false otherwise
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Errors make the result false. Warnings (unexpected attributes or tags, duplicates)
            // are logged but never change the result.
            boolean hasErrors = false;
            // The base class checks run first, so its messages come before this class's, and its
            // failure is kept even if everything below passes.
            if (super.tryValidate(logger) == false) {
                hasErrors = true;
            }

            if (getSdl().getName().equals("link")) {
                // A link may carry at most one value. A second value is an error, not a warning.
                if (getSdl().getValues().size() > 1) {
                    hasErrors = true;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("link")) {
                // No attribute is listed in this switch, so every attribute on the tag draws a
                // warning.
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                    default:
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                        break;
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (LinkConditional.matchTagName(tag.getName())) {
                        // Every matching child is validated, duplicates included, so each copy's
                        // errors are logged. |= keeps a failure from any one of them.
                        hasErrors |= LinkConditional.attach(tag).tryValidate(logger) == false;
                        // A duplicate is only a warning and does not change the return value. The
                        // getter uses the first copy.
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'conditional' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            // This list must stay in step with the child blocks above. A tag name missing from it
            // draws an "Unexpected tag" warning even if it is valid.
            if (getSdl().getName().equals("link")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch (tag.getName()) {
                    case "diveport-document":
                    case "diveport-page":
                    case "divetab-page":
                    case "web-page":
                    case "conditional":
                        break;
                    default:
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                        break;
                    }
                }
            }
            return hasErrors == false;
        }

        /**
         * Match tag name
         * @param name tag name
         * @return true if name match tag, false otherwise
         */
        public static boolean matchTagName(String name) {
            // Case-sensitive exact match. name must be non-null, or equals throws
            // NullPointerException.
            if (name.equals("link")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Get "conditional" tag content
         * @return "conditional" tag content
         */
        public LinkConditional getConditional() {
            // Returns the first "conditional" child. Later duplicates are ignored here and only
            // draw a warning in tryValidate. Null means the link has no condition.
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinkConditional.matchTagName(tag.getName())) {
                    return LinkConditional.attach(tag);
                }
            }
            return null;
        }

        /**
         * Set "conditional" tag content
         * @param value "conditional" tag content
         */
        public void setConditional(LinkConditional value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Scanning from the end lets each remove(i) shift only entries already visited, so
                // every older "conditional" child is removed. index ends at the earliest removed
                // position, so the new tag takes the place of the first old one. For example,
                // children [a, conditional, b, conditional] become [a, b] with index 1, and the
                // value is inserted to give [a, new, b]. With no match, index stays at size and
                // the value is appended.
                for (int i = index - 1; i >= 0; --i) {
                    if (LinkConditional.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Passing null removes every "conditional" child and adds nothing.
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Protected constructor
         * @param sdl SDL tag
         */
        protected Link(SDLTag sdl) {
            // Used by attach, which has already checked the tag name.
            super(sdl);
        }
    }

    /** Analysis table link conditional */
    public static class LinkConditional extends TagBase {
        /** Tag name */
        public static final String TAG_NAME = "conditional";

        /**
         * Default constructor
         */
        public LinkConditional() {
            this(Origin.empty());
        }

        /**
         * Default constructor
         * @param origin diveport source file origin
         */
        public LinkConditional(Origin origin) {
            super(origin);
            // Sets the tag name to "conditional" so that attach, clone and tryValidate accept this
            // tag.
            new SDLGen(getSdl()).setName("conditional");
        }

        /**
         * Attach link conditional to SDL tag
         * @param tag SDL tag
         * @return attached link conditional
         */
        public static LinkConditional attach(SDLTag tag) {
            // Only a tag named exactly "conditional" can be wrapped. Any other name throws
            // SDLError.
            if (tag.getName().equals("conditional")) {
                return new LinkConditional(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'conditional'");
        }

        /**
         * Clone link conditional
         * @return cloned link conditional
         */
        @Override
        public LinkConditional clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Try to validate link conditional tag
         * @param logger parsing log
         * @return true if validation succeed, false otherwise
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean hasErrors = false;

            if (getSdl().getName().equals("conditional")) {
                // A conditional takes no values at all, so even one value is an error.
                if (getSdl().getValues().size() > 0) {
                    hasErrors = true;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("conditional")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                    default:
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                        break;
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    // DiveDataSettings matches the "data" tag name. That name must also stay in
                    // the allowed list below.
                    if (DiveDataSettings.matchTagName(tag.getName())) {
                        hasErrors |= DiveDataSettings.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'data' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            if (getSdl().getName().equals("conditional")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch (tag.getName()) {
                    case "data":
                        break;
                    default:
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                        break;
                    }
                }
            }
            return hasErrors == false;
        }

        /**
         * Match TAG_NAME constant
         * @param name tag name to match
         * @return true if name match, false otherwise
         */
        public static boolean matchTagName(String name) {
            // Case-sensitive exact match. name must be non-null.
            if (name.equals("conditional")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Get "data" tag content
         * @return "data" tag content
         */
        public DiveDataSettings getData() {
            // Returns the first "data" child, or null if there is none. Duplicates only draw a
            // warning in tryValidate.
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveDataSettings.matchTagName(tag.getName())) {
                    return DiveDataSettings.attach(tag);
                }
            }
            return null;
        }

        /**
         * Set "data" tag content
         * @param value "data" tag content
         */
        public void setData(DiveDataSettings value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Same backward removal as in Link.setConditional: every "data" child is dropped,
                // and the new one goes where the first was, or at the end if there was none. A
                // null value only removes.
                for (int i = index - 1; i >= 0; --i) {
                    if (DiveDataSettings.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Protected constructor
         * @param sdl SDL tag
         */
        protected LinkConditional(SDLTag sdl) {
            // Used by attach, which has already checked the tag name.
            super(sdl);
        }
    }


    /** Analysis table linear chart window part */
    public static class LinearChartWindow extends Window {
        /** Tag name */
        public static final String TAG_NAME = "linear-chart-window";

        /**
         * Default constructor
         * @param type chart item type part
         * @param dimension chart dimension part
         */
        public LinearChartWindow(LinearChartItemType type, DiveWindowDimension dimension) {
            this(Origin.empty(), type, dimension);
        }

        /**
         * Default constructor
         * @param origin diveport source origin
         * @param type chart item type part
         * @param dimension chart dimension part
         */
        public LinearChartWindow(Origin origin, LinearChartItemType type, DiveWindowDimension dimension) {
            super(origin);
            // Adds the two required children, type then dimension, so getItemType and getDimension
            // work on a new window. Both arguments must be non-null.
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("linear-chart-window");
            gen.addChild(type.getSdl());
            gen.addChild(dimension.getSdl());
        }

        /**
         * Attach linear chart window to SDL tag
         * @param tag SDL tag
         * @return attached linear chart
         */
        public static LinearChartWindow attach(SDLTag tag) {
            // Only a tag named exactly "linear-chart-window" can be wrapped. Any other name throws
            // SDLError.
            if (tag.getName().equals("linear-chart-window")) {
                return new LinearChartWindow(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'linear-chart-window'");
        }

        /**
         * Clone linear chart window
         * @return cloned linear chart window
         */
        @Override
        public LinearChartWindow clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Try to validate linear chart window tag
         * @param logger parsing log
         * @return true if tag validation succeed, false otherwise
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean hasErrors = false;
            // The Window checks run first. Their failure is kept even if everything below passes.
            if (super.tryValidate(logger) == false) {
                hasErrors = true;
            }

            if (getSdl().getName().equals("linear-chart-window")) {
                // A linear chart window takes no values, so even one value is an error.
                if (getSdl().getValues().size() > 0) {
                    hasErrors = true;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("linear-chart-window")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    switch (attribute.getName()) {
                    default:
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                        break;
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (LinearChartItemType.matchTagName(tag.getName())) {
                        hasErrors |= LinearChartItemType.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'type' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                // A missing "type" is an error, unlike a duplicate, because getItemType throws
                // without it.
                if (found == false) {
                    hasErrors = true;
                    logger.error(getOrigin(), "Missing 'type' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (DiveWindowDimension.matchTagName(tag.getName())) {
                        hasErrors |= DiveWindowDimension.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
                        } else {
                            found = true;
                        }
                    }
                }
                // A missing "dimension" is an error for the same reason: getDimension throws
                // without it.
                if (found == false) {
                    hasErrors = true;
                    logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                // "columns" and the blocks below are optional. They report no error when absent
                // and only warn on duplicates.
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (LinearChartColumns.matchTagName(tag.getName())) {
                        hasErrors |= LinearChartColumns.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'columns' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Actions.matchTagName(tag.getName())) {
                        hasErrors |= Actions.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'actions' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (DiveWindowSelection.matchTagName(tag.getName())) {
                        hasErrors |= DiveWindowSelection.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'selection' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SpringboardGrammar.ChartLegend.matchTagName(tag.getName())) {
                        hasErrors |= SpringboardGrammar.ChartLegend.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'legend' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SpringboardGrammar.CategoryAxis.matchTagName(tag.getName())) {
                        hasErrors |= SpringboardGrammar.CategoryAxis.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'category-axis' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            {
                boolean found = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SpringboardGrammar.ValueAxis.matchTagName(tag.getName())) {
                        hasErrors |= SpringboardGrammar.ValueAxis.attach(tag).tryValidate(logger) == false;
                        if (found) {
                            logger.warning(tag.getOrigin(), "Duplicate 'value-axis' tag");
                        } else {
                            found = true;
                        }
                    }
                }
            }

            // Every child name handled by a block above must appear here, or valid children also
            // draw an "Unexpected tag" warning.
            if (getSdl().getName().equals("linear-chart-window")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    switch (tag.getName()) {
                    case "type":
                    case "dimension":
                    case "columns":
                    case "actions":
                    case "selection":
                    case "legend":
                    case "category-axis":
                    case "value-axis":
                        break;
                    default:
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                        break;
                    }
                }
            }
            return hasErrors == false;
        }

        /**
         * Match tag name
         * @param name tag name
         * @return true if name match tag, false otherwise
         */
        public static boolean matchTagName(String name) {
            // Case-sensitive exact match. name must be non-null.
            if (name.equals("linear-chart-window")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Get "type" tag content
         * @return "type" tag content
         */
        public LinearChartItemType getItemType() {
            // Returns the first "type" child. Later duplicates are ignored.
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinearChartItemType.matchTagName(tag.getName())) {
                    return LinearChartItemType.attach(tag);
                }
            }
            // "type" is required, and the public constructor always adds it. This is reached only
            // if the tag lacks it, which tryValidate reports as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Set "type" tag content
         * @param value "type" tag content
         */
        public void setItemType(LinearChartItemType value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // Backward scan removes every "type" child. index ends at the first one's
                // position, or at the end if there was none.
                for (int i = index - 1; i >= 0; --i) {
                    if (LinearChartItemType.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // There is no null check here. "type" is required, so value must be non-null, or
            // getSdl() throws NullPointerException.
            getSdl().getChildren().add(index, value.getSdl());
        }

        /**
         * Get "dimension" tag content
         * @return "dimension" tag content
         */
        public DiveWindowDimension getDimension() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveWindowDimension.matchTagName(tag.getName())) {
                    return DiveWindowDimension.attach(tag);
                }
            }
            // "dimension" is required, and the public constructor always adds it. This is reached
            // only if the tag lacks it, which tryValidate reports as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Set "dimension" tag content
         * @param value "dimension" tag content
         */
        public void setDimension(DiveWindowDimension value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (DiveWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // "dimension" is required, so value must be non-null, or getSdl() throws
            // NullPointerException.
            getSdl().getChildren().add(index, value.getSdl());
        }

        /**
         * Get "columns" tag content
         * @return "columns" tag content
         */
        public LinearChartColumns getColumns() {
            // Optional child: returns null when absent. The other optional getters below follow
            // the same rule.
            for (SDLTag tag : getSdl().getChildren()) {
                if (LinearChartColumns.matchTagName(tag.getName())) {
                    return LinearChartColumns.attach(tag);
                }
            }
            return null;
        }

        /**
         * Set "columns" tag content
         * @param value "columns" tag content
         */
        public void setColumns(LinearChartColumns value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (LinearChartColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Get "actions" tag content
         * @return "actions" tag content
         */
        public Actions getActions() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Actions.matchTagName(tag.getName())) {
                    return Actions.attach(tag);
                }
            }
            return null;
        }

        /**
         * Set "actions" tag content
         * @param value "actions" tag content
         */
        public void setActions(Actions value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (Actions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Get "selection" tag content
         * @return "selection" tag content
         */
        public DiveWindowSelection getSelection() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveWindowSelection.matchTagName(tag.getName())) {
                    return DiveWindowSelection.attach(tag);
                }
            }
            return null;
        }

        /**
         * Set "selection" tag content
         * @param value "selection" tag content
         */
        public void setSelection(DiveWindowSelection value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (DiveWindowSelection.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Get "legend" tag content
         * @return "legend" tag content
         */
        public SpringboardGrammar.ChartLegend getLegend() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (SpringboardGrammar.ChartLegend.matchTagName(tag.getName())) {
                    return SpringboardGrammar.ChartLegend.attach(tag);
                }
            }
            return null;
        }

        /**
         * Set "legend" tag content
         * @param value "legend" tag content
         */
        public void setLegend(SpringboardGrammar.ChartLegend value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (SpringboardGrammar.ChartLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Get "category-axis" tag content
         * @return "category-axis" tag content
         */
        public SpringboardGrammar.CategoryAxis getCategoryAxis() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (SpringboardGrammar.CategoryAxis.matchTagName(tag.getName())) {
                    return SpringboardGrammar.CategoryAxis.attach(tag);
                }
            }
            return null;
        }

        /**
         * Set "category-axis" tag content
         * @param value "category-axis" tag content
         */
        public void setCategoryAxis(SpringboardGrammar.CategoryAxis value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (SpringboardGrammar.CategoryAxis.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Get "value-axis" tag content
         * @return "value-axis" tag content
         */
        public SpringboardGrammar.ValueAxis getValueAxis() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (SpringboardGrammar.ValueAxis.matchTagName(tag.getName())) {
                    return SpringboardGrammar.ValueAxis.attach(tag);
                }
            }
            return null;
        }

        /**
         * Set "value-axis" tag content
         * @param value "value-axis" tag content
         */
        public void setValueAxis(SpringboardGrammar.ValueAxis value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    if (SpringboardGrammar.ValueAxis.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }

        /**
         * Protected constructor
         * @param sdl SDL tag
         */
        protected LinearChartWindow(SDLTag sdl) {
            // Used by attach, which has already checked the tag name. Required children are not
            // checked here, so the getters may throw until tryValidate passes.
            super(sdl);
        }
    }


}
