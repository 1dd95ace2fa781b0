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

public class FlowGrammar {

    public abstract static class DatagenGenerator extends TagBase {
        /**
         * Dispatches on the tag name to the matching subclass. The names are distinct, so check
         * order does not matter. The list in the error message and matchTagName must stay in step
         * with these branches.
         */
        public static DatagenGenerator attach(SDLTag sdl) {
            if (DatagenCityGenerator.matchTagName(sdl.getName())) {
                return DatagenCityGenerator.attach(sdl);
            }
            if (DatagenDateGenerator.matchTagName(sdl.getName())) {
                return DatagenDateGenerator.attach(sdl);
            }
            if (DatagenDatetimeGenerator.matchTagName(sdl.getName())) {
                return DatagenDatetimeGenerator.attach(sdl);
            }
            if (DatagenDoubleGenerator.matchTagName(sdl.getName())) {
                return DatagenDoubleGenerator.attach(sdl);
            }
            if (DatagenFirstNameGenerator.matchTagName(sdl.getName())) {
                return DatagenFirstNameGenerator.attach(sdl);
            }
            if (DatagenFixed100Generator.matchTagName(sdl.getName())) {
                return DatagenFixed100Generator.attach(sdl);
            }
            if (DatagenIntegerGenerator.matchTagName(sdl.getName())) {
                return DatagenIntegerGenerator.attach(sdl);
            }
            if (DatagenLastNameGenerator.matchTagName(sdl.getName())) {
                return DatagenLastNameGenerator.attach(sdl);
            }
            if (DatagenNameGenerator.matchTagName(sdl.getName())) {
                return DatagenNameGenerator.attach(sdl);
            }
            if (DatagenSequenceGenerator.matchTagName(sdl.getName())) {
                return DatagenSequenceGenerator.attach(sdl);
            }
            if (DatagenStateGenerator.matchTagName(sdl.getName())) {
                return DatagenStateGenerator.attach(sdl);
            }
            if (DatagenStringGenerator.matchTagName(sdl.getName())) {
                return DatagenStringGenerator.attach(sdl);
            }
            if (DatagenWordGenerator.matchTagName(sdl.getName())) {
                return DatagenWordGenerator.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(),
                    "Invalid tag '" + sdl.getName() + "', expected one of: 'city', 'date', 'datetime', 'double', 'first-name', 'fixed100', 'integer', 'last-name', 'name', 'sequence', 'state', 'string', 'word'"
            );
        }

        /**
         * Wraps a new SDLTag built from this one and re-dispatches through attach. The result's
         * subclass is therefore picked from the tag name, not from this object's class.
         */
        @Override
        public DatagenGenerator clone() {
            return DatagenGenerator.attach(new SDLTag(this.getSdl()));
        }

        /**
         * Accepts exactly the names that attach dispatches on. A name true here but missing from
         * attach would reach the SDLError.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("city")) {
                return true;
            }
            if (name.equals("date")) {
                return true;
            }
            if (name.equals("datetime")) {
                return true;
            }
            if (name.equals("double")) {
                return true;
            }
            if (name.equals("first-name")) {
                return true;
            }
            if (name.equals("fixed100")) {
                return true;
            }
            if (name.equals("integer")) {
                return true;
            }
            if (name.equals("last-name")) {
                return true;
            }
            if (name.equals("name")) {
                return true;
            }
            if (name.equals("sequence")) {
                return true;
            }
            if (name.equals("state")) {
                return true;
            }
            if (name.equals("string")) {
                return true;
            }
            if (name.equals("word")) {
                return true;
            }
            return false;
        }


        /**
         * Any seed error sets result to false. A seed with zero values is reported once as "Not
         * enough" and skipped for the type check. Tags other than 'seed' are not examined here.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            boolean seedSeen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("seed")) {
                    if (child.getValues().size() == 0) {
                        result = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        result = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (!child.getValues().isEmpty()) {
                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_INTEGER) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + value.getType());
                        }
                    }
                    // A repeated seed only warns and leaves result unchanged, but each copy is
                    // still checked for count and type above. getSeed reads only the first.
                    if (seedSeen) {
                        logger.warning(child.getOrigin(), "Duplicate 'seed' tag");
                    } else {
                        seedSeen = true;
                    }
                }
            }
            return result;
        }

        /**
         * Returns the first 'seed' child's value, or null when there is none. It reads value 0
         * directly, so it relies on that tag holding at least one value, as tryValidate requires.
         */
        public Long getSeed() {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("seed")) {
                    return child.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Removes every 'seed' child, scanning from the back so that removals do not shift
         * positions still to be visited. index ends at the earliest removed position, so the new
         * seed takes the first old seed's place. For example, children [count, seed, column, seed]
         * become [count, column], then [count, seed, column]. With no seed present, it is appended
         * at the end. A null value only removes.
         */
        public void setSeed(Long value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int position = index - 1; position >= 0; --position) {
                    if (getSdl().getChildren().get(position).getName().equals("seed")) {
                        getSdl().getChildren().remove(position);
                        index = position;
                    }
                }
            }
            if (value != null) {
                SDLValue valueSdl = SDLValue.of(value.longValue());
                SDLGen sdlGen = new SDLGen(valueSdl.getOrigin(), "seed");
                sdlGen.addValue(valueSdl);
                getSdl().getChildren().add(index, sdlGen.get());
            }
        }

        protected DatagenGenerator(SDLTag sdl) {
            super(sdl);
        }

        protected DatagenGenerator(Origin origin) {
            super(origin);
        }
    }

    public static class DatagenInput extends InputNode {
        public final static String TAG_NAME = "datagen-input";

        public DatagenInput(String identifier, long count) {
            this(Origin.empty(), identifier, count);
        }

        /**
         * Always adds a 'count' child, so a newly built input passes the missing-count check and
         * getCount works.
         */
        public DatagenInput(Origin origin, String identifier, long count) {
            super(origin, identifier);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addChild("count").addValue(SDLValue.of(count));
        }

        public static DatagenInput attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DatagenInput(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DatagenInput clone() {
            return DatagenInput.attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals("datagen-input")) {
                // A single positional value is allowed, presumably the identifier set by the
                // superclass constructor. Only more than one value is an error.
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("datagen-input")) {
                // Attributes are never accepted here. Each one is logged as a warning, and
                // validation does not fail.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean seedSeen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("seed")) {
                    if (child.getValues().size() == 0) {
                        result = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        result = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (!child.getValues().isEmpty()) {
                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_INTEGER) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + value.getType());
                        }
                    }
                    if (seedSeen) {
                        logger.warning(child.getOrigin(), "Duplicate 'seed' tag");
                    } else {
                        seedSeen = true;
                    }
                }
            }
            boolean countSeen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("count")) {
                    if (child.getValues().size() == 0) {
                        result = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        result = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (!child.getValues().isEmpty()) {
                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_INTEGER) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + value.getType());
                        }
                    }
                    if (countSeen) {
                        logger.warning(child.getOrigin(), "Duplicate 'count' tag");
                    } else {
                        countSeen = true;
                    }
                }
            }
            // count is mandatory, unlike seed. Its absence fails validation, while duplicates only
            // warn.
            if (!countSeen) {
                result = false;
                logger.error(getOrigin(), "Missing 'count' tag in '" + getSdl().getName() + "'");
            }
            for (SDLTag child : getSdl().getChildren()) {
                if (DatagenInputColumn.matchTagName(child.getName())) {
                    // tryValidate is called before '&& result' so every column is validated and
                    // logs its messages even after an earlier failure. Swapping the operands would
                    // short-circuit and skip them.
                    result = DatagenInputColumn.attach(child).tryValidate(logger) && result;
                }
            }
            // Children outside this list produce warnings only and never change result. A new
            // child kind handled elsewhere must be added here or it will be flagged.
            if (getSdl().getName().equals("datagen-input")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("comment")) {
                        continue;
                    } else if (name.equals("disabled")) {
                        continue;
                    } else if (name.equals("color")) {
                        continue;
                    } else if (name.equals("param-source")) {
                        continue;
                    } else if (name.equals("current-date")) {
                        continue;
                    } else if (name.equals("date-dimension")) {
                        continue;
                    } else if (name.equals("extract-timestamp")) {
                        continue;
                    } else if (name.equals("locale")) {
                        continue;
                    } else if (name.equals("time-ranges")) {
                        continue;
                    } else if (name.equals("custom-property")) {
                        continue;
                    } else if (name.equals("seed")) {
                        continue;
                    } else if (name.equals("count")) {
                        continue;
                    } else if (name.equals("column")) {
                        continue;
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        public Long getSeed() {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("seed")) {
                    return child.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as the generator's setSeed. All 'seed' children go, and a
         * non-null value is inserted where the first one stood, or appended if there was none.
         */
        public void setSeed(Long value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int position = index - 1; position >= 0; --position) {
                    if (getSdl().getChildren().get(position).getName().equals("seed")) {
                        getSdl().getChildren().remove(position);
                        index = position;
                    }
                }
            }
            if (value != null) {
                SDLValue valueSdl = SDLValue.of(value.longValue());
                SDLGen sdlGen = new SDLGen(valueSdl.getOrigin(), "seed");
                sdlGen.addValue(valueSdl);
                getSdl().getChildren().add(index, sdlGen.get());
            }
        }

        /**
         * Requires a 'count' child with at least one value. With none, it throws
         * SpectreInternalError instead of returning a default. tryValidate reports a missing count
         * as an error, and the constructors always add one.
         */
        public long getCount() {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("count")) {
                    return child.getValues().get(0).getIntegerValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Unlike setSeed, a count is always written back, so the tag keeps exactly one 'count'
         * child. It replaces the first old count's slot, or goes at the end if none existed.
         */
        public void setCount(long value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int position = index - 1; position >= 0; --position) {
                    if (getSdl().getChildren().get(position).getName().equals("count")) {
                        getSdl().getChildren().remove(position);
                        index = position;
                    }
                }
            }
            SDLValue valueSdl = SDLValue.of(value);
            SDLGen sdlGen = new SDLGen(valueSdl.getOrigin(), "count");
            sdlGen.addValue(valueSdl);
            getSdl().getChildren().add(index, sdlGen.get());
        }

        public List<DatagenInputColumn> getColumns() {
            List<DatagenInputColumn> list = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (DatagenInputColumn.matchTagName(child.getName())) {
                    list.add(DatagenInputColumn.attach(child));
                }
            }
            return list;
        }

        /**
         * Drops every column child back to front. removedNames ends at the earliest removed
         * position, and the new list is inserted there in order. For example, [count, column a,
         * seed, column b] with list [x, y] gives [count, x, y, seed]. With no existing columns,
         * the list is appended at the end. An empty list just removes all columns.
         */
        public void setColumns(List<DatagenInputColumn> list) {
            int removedNames = getSdl().getChildren().size();
            if (removedNames > 0) {
                for (int position = removedNames - 1; position >= 0; --position) {
                    if (DatagenInputColumn.matchTagName(getSdl().getChildren().get(position).getName())) {
                        getSdl().getChildren().remove(position);
                        removedNames = position;
                    }
                }
            }
            for (DatagenInputColumn item : list) {
                // Post-increment keeps the items in list order, each one placed right after the
                // previous.
                getSdl().getChildren().add(removedNames++, item.getSdl());
            }
        }

        /**
         * index is the column's rank among column children only. Other children are skipped
         * without counting. A negative index or one past the last column never reaches 0, so it
         * ends in the SpectreInternalError.
         */
        public void columnsRemove(int index) {
            for (int position = 0; position < getSdl().getChildren().size(); ++position) {
                if (DatagenInputColumn.matchTagName(getSdl().getChildren().get(position).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(position);
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same column-only indexing as columnsRemove. The child's slot is replaced, so its
         * position among non-column children does not move.
         */
        public void columnsSet(int index, DatagenInputColumn value) {
            for (int position = 0; position < getSdl().getChildren().size(); ++position) {
                if (DatagenInputColumn.matchTagName(getSdl().getChildren().get(position).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(position, value.getSdl());
                        return;
                    }
                    index -= 1;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only column children, not all children. An index equal to the number of
         * columns places the new column right after the last one. For example, with columns at
         * positions 1 and 3 and index 2, it goes to position 4. If there are no columns, lastIndex
         * stays at size - 1, so index 0 appends at the end. Any larger or negative index throws.
         */
        public void columnsInsert(int index, DatagenInputColumn value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int position = 0; position < getSdl().getChildren().size(); ++position) {
                if (DatagenInputColumn.matchTagName(getSdl().getChildren().get(position).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(position, value.getSdl());
                        return;
                    }
                    index -= 1;
                    lastIndex = position;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(lastIndex + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Scans from the back for the last column and inserts right after it, keeping columns
         * grouped. With no column child, lastIndex stays at size - 1 and the value is appended at
         * the end.
         */
        public void columnsAppend(DatagenInputColumn value) {
            int lastIndex = getSdl().getChildren().size() - 1;
            for (int position = 0; position < getSdl().getChildren().size(); ++position) {
                // position counts up, but the child read is size - 1 - position, so the first
                // match found is the last column.
                if (DatagenInputColumn.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - position).getName())) {
                    lastIndex = getSdl().getChildren().size() - 1 - position;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex + 1, value.getSdl());
        }

        public void columnsAppend(String name, DatagenGenerator generator) {
            this.columnsAppend(new DatagenInputColumn(name, generator));
        }

        protected DatagenInput(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class DatagenInputColumn extends ColumnDefinitionWithoutSort {
        public final static String TAG_NAME = "column";

        public DatagenInputColumn(String identifier, DatagenGenerator generator) {
            this(Origin.empty(), identifier, generator);
        }

        /**
         * The generator's tag becomes this column's child. That satisfies the generator
         * requirement in tryValidate and makes getGenerator usable.
         */
        public DatagenInputColumn(Origin origin, String identifier, DatagenGenerator generator) {
            super(origin, identifier);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addChild(generator.getSdl());
        }

        public static DatagenInputColumn attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DatagenInputColumn(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DatagenInputColumn clone() {
            return DatagenInputColumn.attach(new SDLTag(this.getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals("column")) {
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("column")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean generatorSeen = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (DatagenGenerator.matchTagName(child.getName())) {
                    // Validation runs before '&& result' so each generator logs its own messages
                    // even when result is already false.
                    result = DatagenGenerator.attach(child).tryValidate(logger) && result;
                    // A second generator is only a warning and does not fail validation.
                    // getGenerator still returns just the first one.
                    if (generatorSeen) {
                        logger.warning(child.getOrigin(), "Duplicate 'generator' tag");
                    } else {
                        generatorSeen = true;
                    }
                }
            }
            if (!generatorSeen) {
                result = false;
                logger.error(getOrigin(), "Missing 'generator' tag in '" + getSdl().getName() + "'");
            }
            // The generator tag names are listed so that the column's generator child is not
            // flagged as unexpected. They must match DatagenGenerator.matchTagName.
            if (getSdl().getName().equals("column")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("comment")) {
                        continue;
                    } else if (name.equals("label")) {
                        continue;
                    } else if (name.equals("format")) {
                        continue;
                    } else if (name.equals("required-dimension")) {
                        continue;
                    } else if (name.equals("suggested-dimension")) {
                        continue;
                    } else if (name.equals("duration")) {
                        continue;
                    } else if (name.equals("summary-type")) {
                        continue;
                    } else if (name.equals("time-zone")) {
                        continue;
                    } else if (name.equals("description")) {
                        continue;
                    } else if (name.equals("custom-property")) {
                        continue;
                    } else if (name.equals("city")) {
                        continue;
                    } else if (name.equals("date")) {
                        continue;
                    } else if (name.equals("datetime")) {
                        continue;
                    } else if (name.equals("double")) {
                        continue;
                    } else if (name.equals("first-name")) {
                        continue;
                    } else if (name.equals("fixed100")) {
                        continue;
                    } else if (name.equals("integer")) {
                        continue;
                    } else if (name.equals("last-name")) {
                        continue;
                    } else if (name.equals("name")) {
                        continue;
                    } else if (name.equals("sequence")) {
                        continue;
                    } else if (name.equals("state")) {
                        continue;
                    } else if (name.equals("string")) {
                        continue;
                    } else if (name.equals("word")) {
                        continue;
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        /**
         * Returns a wrapper for the first child whose name is any generator tag. With none, it
         * throws. tryValidate reports that case as a missing 'generator' error.
         */
        public DatagenGenerator getGenerator() {
            for (SDLTag child : getSdl().getChildren()) {
                if (DatagenGenerator.matchTagName(child.getName())) {
                    return DatagenGenerator.attach(child);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes every generator child, whatever its kind. The new one takes the earliest removed
         * slot, or is appended if none existed. This keeps a single generator, which getGenerator
         * reads.
         */
        public void setGenerator(DatagenGenerator value) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int position = index - 1; position >= 0; --position) {
                    if (DatagenGenerator.matchTagName(getSdl().getChildren().get(position).getName())) {
                        getSdl().getChildren().remove(position);
                        index = position;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }

        protected DatagenInputColumn(SDLTag sdl) {
            super(sdl);
        }
    }
}
