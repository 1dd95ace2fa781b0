package com.zallabex.spectre.grammars;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar {

    public static class StampArea extends Area {

        /**
         * Every check runs even after a failure, so one pass logs all problems. Duplicates,
         * unknown tags and unknown attributes are only warnings and leave the result unchanged.
         * Missing values, too many values, wrong types and a missing factory-name make it false.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from the base class result, so a failure there carries through.
            boolean result = super.tryValidate(logger);

            boolean factoryNameSeen = false;
            boolean defaultStampBookSeen = false;
            boolean defaultStampsSeen = false;
            boolean dimensionsSeen = false;
            boolean filtersSeen = false;
            boolean updateTimeSeen = false;
            boolean dateDisplayNameSeen = false;

            // The value check, the attribute check and the unknown-tag check apply only when the
            // tag is named "stamp-area". Under any other name they are skipped.
            if (this.getSdl().getName().equals("stamp-area")) {
                if (this.getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
                }
            }
            if (this.getSdl().getName().equals("stamp-area")) {
                for (SDLAttribute attr : this.getSdl().getAttributes()) {
                    if (attr.getName().equals("id") || attr.getName().equals("device-type")) {
                        continue;
                    } else {
                        // Unknown attributes only warn; id and device-type are the accepted ones.
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }

            // Value count and type are checked on every factory-name tag, duplicates included, so
            // a bad duplicate still fails validation even though getters only read the first.
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("factory-name")) {
                    if (tag.getValues().size() == 0) {
                        result = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        result = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    // Later duplicates are warned about but do not clear the flag set by the
                    // first.
                    if (factoryNameSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'factory-name' tag");
                        continue;
                    }
                    factoryNameSeen = true;
                }
            }
            // getFactoryName relies on this check; without a factory-name tag it throws instead of
            // returning null.
            if (!factoryNameSeen) {
                result = false;
                logger.error(getOrigin(), "Missing 'factory-name' tag in '" + this.getSdl().getName() + "'");
            }
            // Each kind of child gets its own pass, so log messages come out grouped by kind
            // rather than in document order.
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (MeasureDefinition.matchTagName(tag.getName())) {
                    // The validator call sits left of && so it always runs; written as result &&
                    // ..., it would be skipped once result is false, and that child's errors would
                    // never be logged. The same order holds in every loop below.
                    result = MeasureDefinition.attach(tag).tryValidate(logger) && result;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StampDefinition.matchTagName(tag.getName())) {
                    result = StampDefinition.attach(tag).tryValidate(logger) && result;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StampBook.matchTagName(tag.getName())) {
                    result = StampBook.attach(tag).tryValidate(logger) && result;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("default-stamp-book")) {
                    if (tag.getValues().size() == 0) {
                        result = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        result = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (defaultStampBookSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'default-stamp-book' tag");
                        continue;
                    }
                    defaultStampBookSeen = true;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (DefaultStamps.matchTagName(tag.getName())) {
                    // Validated on every occurrence, duplicates included, before the duplicate
                    // warning.
                    result = DefaultStamps.attach(tag).tryValidate(logger) && result;
                    if (defaultStampsSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'default-stamps' tag");
                        continue;
                    }
                    defaultStampsSeen = true;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StampDimensions.matchTagName(tag.getName())) {
                    result = StampDimensions.attach(tag).tryValidate(logger) && result;
                    if (dimensionsSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'dimensions' tag");
                        continue;
                    }
                    dimensionsSeen = true;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StampFilters.matchTagName(tag.getName())) {
                    result = StampFilters.attach(tag).tryValidate(logger) && result;
                    if (filtersSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'filters' tag");
                        continue;
                    }
                    filtersSeen = true;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (ExternalCentralPage.matchTagName(tag.getName())) {
                    result = ExternalCentralPage.attach(tag).tryValidate(logger) && result;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (UpdateTime.matchTagName(tag.getName())) {
                    result = UpdateTime.attach(tag).tryValidate(logger) && result;
                    if (updateTimeSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'update-time' tag");
                        continue;
                    }
                    updateTimeSeen = true;
                }
            }
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("date-display-name")) {
                    if (tag.getValues().size() == 0) {
                        result = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        result = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value = tag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                        }
                    }
                    if (dateDisplayNameSeen) {
                        logger.warning(tag.getOrigin(), "Duplicate 'date-display-name' tag");
                        continue;
                    }
                    dateDisplayNameSeen = true;
                }
            }
            if (this.getSdl().getName().equals("stamp-area")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    String name = tag.getName();
                    // This list must name every tag handled above, or a valid tag is reported as
                    // unexpected. title, icon and customization are accepted here without further
                    // checks in this method.
                    if (name.equals("title") || name.equals("icon") || name.equals("customization") || name.equals("factory-name") || name.equals("measure") || name.equals("stamp") || name.equals("stamp-book") || name.equals("default-stamp-book") || name.equals("default-stamps") || name.equals("dimensions") || name.equals("filters") || name.equals("external-central-page") || name.equals("update-time") || name.equals("date-display-name")) {
                        continue;
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        /**
         * Returns the first factory-name tag. It expects a validated tree: a tag with no value
         * makes get(0) throw, and a missing tag throws SpectreInternalError. When ctx is given,
         * the string and its origin go through ctx.apply; with null the raw string is returned.
         */
        public String getFactoryName(ParameterContext ctx) {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("factory-name")) {
                    if (ctx != null) {
                        return ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
                    } else {
                        return tag.getValues().get(0).getStringValue();
                    }
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getFactoryName() {
            return this.getFactoryName(null);
        }

        /**
         * Walks backward so removing a child does not shift the indices still to be visited.
         * valueSetTo ends at the lowest removed position, so the new tag takes the place of the
         * first old one. For [title, factory-name, measure, factory-name], indices 3 and then 1
         * are removed, and the new tag goes in at 1. With no match it is appended at the end.
         */
        public void setFactoryName(String value) {
            // Starts at the child count, so the new tag is appended when no factory-name exists.
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (this.getSdl().getChildren().get(i).getName().equals("factory-name")) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            SDLValue sdlValue = SDLValue.of(value);
            SDLGen sdlGen = new SDLGen(sdlValue.getOrigin(), "factory-name");
            sdlGen.addValue(sdlValue);
            this.getSdl().getChildren().add(valueSetTo, sdlGen.get());
        }

        /**
         * The list is built anew on each call; adding to or removing from it leaves the children
         * unchanged. Use setMeasures or the index methods for that.
         */
        public java.util.List<MeasureDefinition> getMeasures() {
            java.util.List<MeasureDefinition> items = new java.util.ArrayList<MeasureDefinition>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (MeasureDefinition.matchTagName(tag.getName())) {
                    items.add(MeasureDefinition.attach(tag));
                }
            }
            return items;
        }

        /**
         * Removes every measure tag, then inserts the given ones in list order at the first
         * removed position, or at the end if there were none. An empty list only removes. value
         * must not be null, because the for-each would throw.
         */
        public void setMeasures(java.util.List<MeasureDefinition> value) {
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (MeasureDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            for (MeasureDefinition added : value) {
                this.getSdl().getChildren().add(valueSetTo++, added.getSdl());
            }
        }

        /**
         * index counts measure tags only. Out of range or negative, the loop never hits 0 and
         * throws SpectreInternalError.
         */
        public void measuresRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (MeasureDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts measure tags only. The tag at that position is replaced in place; out of
         * range throws.
         */
        public void measuresSet(int index, MeasureDefinition value) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (MeasureDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts measure tags only, not positions in the child list. index may equal the
         * measure count, which inserts right after the last measure. For [title, measure, measure,
         * stamp] and index 2, valueSetTo ends at 2 and the new measure goes in at 3, before the
         * stamp. With no measures, index 0 appends at the end. A negative index never reaches 0
         * and throws.
         */
        public void measuresInsert(int index, MeasureDefinition value) {
            int valueSetTo = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (MeasureDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    valueSetTo = i;
                    --index;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            this.getSdl().getChildren().add(valueSetTo + 1, value.getSdl());
        }

        // inserts right after the last measure tag, or at the end if there is none
        public void measuresAppend(MeasureDefinition value) {
            int valueSetTo = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                // Scans from the end and stops at the first measure found. For [title, measure,
                // stamp] it stops at i=1, so valueSetTo is 1 and the new measure is placed at 2,
                // ahead of the stamp.
                if (MeasureDefinition.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                    valueSetTo = this.getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            this.getSdl().getChildren().add(valueSetTo + 1, value.getSdl());
        }

        /**
         * Builds a new MeasureDefinition from name and appends it after the last measure.
         */
        public void measuresAppend(String name) {
            MeasureDefinition tag = new MeasureDefinition(name);
            this.measuresAppend(tag);
        }
        public java.util.List<StampDefinition> getStamps() {
            java.util.List<StampDefinition> items = new java.util.ArrayList<StampDefinition>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StampDefinition.matchTagName(tag.getName())) {
                    items.add(StampDefinition.attach(tag));
                }
            }
            return items;
        }

        /**
         * Same rules as setMeasures, for stamp tags.
         */
        public void setStamps(java.util.List<StampDefinition> value) {
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (StampDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            for (StampDefinition added : value) {
                this.getSdl().getChildren().add(valueSetTo++, added.getSdl());
            }
        }

        /**
         * Same rules as measuresRemove, for stamp tags.
         */
        public void stampsRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (StampDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void stampsSet(int index, StampDefinition value) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (StampDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as measuresInsert, for stamp tags. index may equal the stamp count.
         */
        public void stampsInsert(int index, StampDefinition value) {
            int valueSetTo = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (StampDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    valueSetTo = i;
                    --index;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            this.getSdl().getChildren().add(valueSetTo + 1, value.getSdl());
        }

        /**
         * Places the stamp right after the last stamp tag, or at the end if there is none.
         */
        public void stampsAppend(StampDefinition value) {
            int valueSetTo = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (StampDefinition.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                    valueSetTo = this.getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            this.getSdl().getChildren().add(valueSetTo + 1, value.getSdl());
        }

        public void stampsAppend(String name) {
            StampDefinition tag = new StampDefinition(name);
            this.stampsAppend(tag);
        }
        public java.util.List<StampBook> getStampBooks() {
            java.util.List<StampBook> items = new java.util.ArrayList<StampBook>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StampBook.matchTagName(tag.getName())) {
                    items.add(StampBook.attach(tag));
                }
            }
            return items;
        }

        /**
         * Same rules as setMeasures, for stamp-book tags.
         */
        public void setStampBooks(java.util.List<StampBook> value) {
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (StampBook.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            for (StampBook added : value) {
                this.getSdl().getChildren().add(valueSetTo++, added.getSdl());
            }
        }

        public void stampBooksRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (StampBook.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void stampBooksSet(int index, StampBook value) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (StampBook.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as measuresInsert, for stamp-book tags.
         */
        public void stampBooksInsert(int index, StampBook value) {
            int valueSetTo = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (StampBook.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    valueSetTo = i;
                    --index;
                }
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            this.getSdl().getChildren().add(valueSetTo + 1, value.getSdl());
        }

        /**
         * Places the book right after the last stamp-book tag, or at the end if there is none.
         */
        public void stampBooksAppend(StampBook value) {
            int valueSetTo = this.getSdl().getChildren().size() - 1;
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (StampBook.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                    valueSetTo = this.getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            this.getSdl().getChildren().add(valueSetTo + 1, value.getSdl());
        }

        public void stampBooksAppend(String name) {
            StampBook tag = new StampBook(name);
            this.stampBooksAppend(tag);
        }

        /**
         * The tag is optional, so absence gives null rather than an error. With duplicates the
         * first wins, and a tag with no value makes get(0) throw.
         */
        public String getDefaultStampBook(ParameterContext ctx) {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (tag.getName().equals("default-stamp-book")) {
                    if (ctx != null) {
                        return ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
                    } else {
                        return tag.getValues().get(0).getStringValue();
                    }
                }
            }
            return null;
        }

        public String getDefaultStampBook() {
            return this.getDefaultStampBook(null);
        }

        /**
         * Removes every default-stamp-book tag. A null value only removes; otherwise the new tag
         * takes the first removed position, or goes at the end.
         */
        public void setDefaultStampBook(String value) {
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (this.getSdl().getChildren().get(i).getName().equals("default-stamp-book")) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            if (value != null) {
                SDLValue sdlValue = SDLValue.of(value);
                SDLGen sdlGen = new SDLGen(sdlValue.getOrigin(), "default-stamp-book");
                sdlGen.addValue(sdlValue);
                this.getSdl().getChildren().add(valueSetTo, sdlGen.get());
            }
        }
        /**
         * Returns the first match. With duplicates, later ones are ignored here.
         */
        public DefaultStamps getDefaultStamps() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (DefaultStamps.matchTagName(tag.getName())) {
                    return DefaultStamps.attach(tag);
                }
            }
            return null;
        }

        /**
         * Removes all matching tags. null leaves none; otherwise the given tag takes the first
         * removed position, or goes at the end.
         */
        public void setDefaultStamps(DefaultStamps value) {
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (DefaultStamps.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            if (value != null) {
                this.getSdl().getChildren().add(valueSetTo, value.getSdl());
            }
        }
        public StampDimensions getDimensions() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StampDimensions.matchTagName(tag.getName())) {
                    return StampDimensions.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same rules as setDefaultStamps, for the dimensions tag.
         */
        public void setDimensions(StampDimensions value) {
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (StampDimensions.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            if (value != null) {
                this.getSdl().getChildren().add(valueSetTo, value.getSdl());
            }
        }
        public StampFilters getFilters() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StampFilters.matchTagName(tag.getName())) {
                    return StampFilters.attach(tag);
                }
            }
            return null;
        }

        /**
         * Same rules as setDefaultStamps, for the filters tag.
         */
        public void setFilters(StampFilters value) {
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (StampFilters.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            if (value != null) {
                this.getSdl().getChildren().add(valueSetTo, value.getSdl());
            }
        }
        public java.util.List<ExternalCentralPage> getExternalCentralPages() {
            java.util.List<ExternalCentralPage> items = new java.util.ArrayList<ExternalCentralPage>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (ExternalCentralPage.matchTagName(tag.getName())) {
                    items.add(ExternalCentralPage.attach(tag));
                }
            }
            return items;
        }

        /**
         * Same rules as setMeasures, for external-central-page tags.
         */
        public void setExternalCentralPages(java.util.List<ExternalCentralPage> value) {
            int valueSetTo = this.getSdl().getChildren().size();
            if (valueSetTo > 0) {
                for (int i = valueSetTo - 1; i >= 0; --i) {
                    if (ExternalCentralPage.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        valueSetTo = i;
                    }
                }
            }
            for (ExternalCentralPage added : value) {
                this.getSdl().getChildren().add(valueSetTo++, added.getSdl());
            }
        }

        /**
         * Same rules as measuresRemove, for external-central-page tags.
         */
        public void externalCentralPagesRemove(int index) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (ExternalCentralPage.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as measuresSet, for external-central-page tags.
         */
        public void externalCentralPagesSet(int index, ExternalCentralPage value) {
            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (ExternalCentralPage.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

    }


}
