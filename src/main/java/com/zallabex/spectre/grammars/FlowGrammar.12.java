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

/**
 * <p>Implementation of a SDL based grammar</p>
 */

public class FlowGrammar {

    /**
     * Wraps an 'integer' tag. The tag takes no values of its own. Its known children are 'seed',
     * 'min' and 'max', and 'min' and 'max' each hold one integer value. All accessors read and
     * write the wrapped tag's children directly.
     */
    public static class DatagenIntegerGenerator extends DatagenGenerator {
        public final static String TAG_NAME = "integer";

        protected DatagenIntegerGenerator(SDLTag sdl) {
            super(sdl);
        }

        public DatagenIntegerGenerator() {
            this(Origin.empty());
        }

        public DatagenIntegerGenerator(Origin origin) {
            super(origin);
            // Sets the tag name so that attach and matchTagName accept this tag, for example after
            // a clone.
            new SDLGen(getSdl()).setName("integer");
        }

        /**
         * This is the only way to wrap an existing tag. A name other than 'integer' raises
         * SDLError at the tag's origin instead of producing a mismatched wrapper.
         */
        public static DatagenIntegerGenerator attach(SDLTag tag) {
            if (tag.getName().equals("integer")) {
                return new DatagenIntegerGenerator(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'integer'");
            }
        }

        /**
         * Wraps a new SDLTag built from this one. Going through attach checks the name again.
         */
        public DatagenIntegerGenerator clone() {
            return attach(new SDLTag(getSdl()));
        }


        /**
         * The match is exact and case-sensitive.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("integer")) { return true; }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            // Base-class checks run first. Every check below only clears the flag, so one failure
            // is never masked by a later pass.
            boolean valid = super.tryValidate(logger);

            // Values on the tag itself are errors, but stray attributes and unknown child tags
            // below only warn.
            if (getSdl().getName().equals("integer") && getSdl().getValues().size() > 0){
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("integer")){
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for 'integer'");
            }
            }

            // Each 'min' tag is checked for exactly one integer value, including duplicates. A
            // duplicate only warns and does not make the tag invalid. Only the first value's type
            // is checked, since more than one value is already an error.
            boolean __min_seen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("min")) {
                    if (t.getValues().size() == 0) {
                        valid = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        valid = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 0) {
                        SDLValue val = t.getValues().get(0);
                        if (val.getType() != SDLValueType.SDL_INTEGER) {
                            valid = false;
                            logger.error(val.getOrigin(), "Invalid type for '" + t.getName()
                                    + "' tag, expected integer but got " + val.getType());
                        }
                    }

                    if (__min_seen) {
                        logger.warning(t.getOrigin(), "Duplicate 'min' tag");
                        continue;
                    }
                    __min_seen = true;
                }
            }
            // Same rules as for 'min'.
            boolean __max_seen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("max")) {
                    if (t.getValues().size() == 0) {
                        valid = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        valid = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 0) {
                        SDLValue val = t.getValues().get(0);
                        if (val.getType() != SDLValueType.SDL_INTEGER) {
                            valid = false;
                            logger.error(val.getOrigin(), "Invalid type for '" + t.getName()
                                    + "' tag, expected integer but got " + val.getType());
                        }
                    }

                    if (__max_seen) {
                        logger.warning(t.getOrigin(), "Duplicate 'max' tag");
                        continue;
                    }
                    __max_seen = true;
                }
            }

            // 'seed' is allowed here but is not checked in this method.
            if (getSdl().getName().equals("integer")) {
                for (SDLTag __tag : getSdl().getChildren()) {
                    String __name = __tag.getName();
                    if (__name.equals("seed") ||
                        __name.equals("min") ||
                        __name.equals("max")) {
                        continue;
                    }
                    logger.warning(__tag.getOrigin(), "Unexpected tag '"+__tag.getName()+"' for 'integer'");
                }
            }

            return valid;
        }


        /**
         * Reads the first 'min' child only, so later duplicates are ignored. It expects that tag
         * to carry a value, as tryValidate requires. Returns null when there is no 'min' tag.
         */
        public Long getMin() {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("min")) {
                    return t.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Replaces every 'min' child with at most one new one. Null just removes them.
         */
        public void setMin(Long min) {
            int remove_at = getSdl().getChildren().size();
            if (remove_at > 0) {
                // Walks backward so that removing a child does not shift the indices still to be
                // visited. remove_at ends at the lowest removed index, so the new tag takes the
                // place of the first old one. With no old tag it stays at size(), which appends.
                // Example: for [seed, min, max, min], both mins are removed, remove_at is 1, and
                // the result is [seed, min', max].
                for (int i = remove_at - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("min")) {
                        getSdl().getChildren().remove(i);
                        remove_at = i;
                    }
                }
            }

            if (min != null) {
                SDLValue value = SDLValue.of(min.longValue());
                SDLGen sdl = new SDLGen(value.getOrigin(), "min");
                sdl.addValue(value);

                getSdl().getChildren().add(remove_at, sdl.get());
            }
        }

        public Long getMax() {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("max")) {
                    return t.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setMin.
         */
        public void setMax(Long max) {
            int remove_at = getSdl().getChildren().size();
            if (remove_at > 0) {
                for (int i = remove_at - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("max")) {
                        getSdl().getChildren().remove(i);
                        remove_at = i;
                    }
                }
            }

            if (max != null) {
                SDLValue value = SDLValue.of(max.longValue());
                SDLGen sdl = new SDLGen(value.getOrigin(), "max");
                sdl.addValue(value);

                getSdl().getChildren().add(remove_at, sdl.get());
            }
        }

    }

    /**
     * Wraps a 'last-name' tag. It takes no values and no attributes, and its only known child is
     * 'seed'.
     */
    public static class DatagenLastNameGenerator extends DatagenGenerator {
        public final static String TAG_NAME = "last-name";

        protected DatagenLastNameGenerator(SDLTag sdl) {
            super(sdl);
        }

        public DatagenLastNameGenerator() {
            this(Origin.empty());
        }

        public DatagenLastNameGenerator(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("last-name");
        }

        public static DatagenLastNameGenerator attach(SDLTag tag) {
            if (tag.getName().equals("last-name")) {
                return new DatagenLastNameGenerator(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'last-name'");
            }
        }

        public DatagenLastNameGenerator clone() {
            return attach(new SDLTag(getSdl()));
        }


        public static boolean matchTagName(String name) {
            if (name.equals("last-name")) { return true; }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals("last-name") && getSdl().getValues().size() > 0){
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("last-name")){
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for 'last-name'");
            }
            }

            if (getSdl().getName().equals("last-name")) {
                for (SDLTag __tag : getSdl().getChildren()) {
                    String __name = __tag.getName();
                    if (__name.equals("seed")) {
                        continue;
                    }
                    logger.warning(__tag.getOrigin(), "Unexpected tag '"+__tag.getName()+"' for 'last-name'");
                }
            }

            return valid;
        }

    }

    /**
     * Wraps a 'name' tag. It takes no values and no attributes, and its only known child is
     * 'seed'.
     */
    public static class DatagenNameGenerator extends DatagenGenerator {
        public final static String TAG_NAME = "name";

        protected DatagenNameGenerator(SDLTag sdl) {
            super(sdl);
        }

        public DatagenNameGenerator() {
            this(Origin.empty());
        }

        public DatagenNameGenerator(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("name");
        }

        public static DatagenNameGenerator attach(SDLTag tag) {
            if (tag.getName().equals("name")) {
                return new DatagenNameGenerator(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'name'");
            }
        }

        public DatagenNameGenerator clone() {
            return attach(new SDLTag(getSdl()));
        }


        public static boolean matchTagName(String name) {
            if (name.equals("name")) { return true; }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals("name") && getSdl().getValues().size() > 0){
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("name")){
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for 'name'");
            }
            }

            if (getSdl().getName().equals("name")) {
                for (SDLTag __tag : getSdl().getChildren()) {
                    String __name = __tag.getName();
                    if (__name.equals("seed")) {
                        continue;
                    }
                    logger.warning(__tag.getOrigin(), "Unexpected tag '"+__tag.getName()+"' for 'name'");
                }
            }

            return valid;
        }

    }

    /**
     * Wraps a 'sequence' tag. Its known children are 'seed', 'start' and 'end', and 'start' and
     * 'end' each hold one integer value.
     */
    public static class DatagenSequenceGenerator extends DatagenGenerator {
        public final static String TAG_NAME = "sequence";

        protected DatagenSequenceGenerator(SDLTag sdl) {
            super(sdl);
        }

        public DatagenSequenceGenerator() {
            this(Origin.empty());
        }

        public DatagenSequenceGenerator(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("sequence");
        }

        public static DatagenSequenceGenerator attach(SDLTag tag) {
            if (tag.getName().equals("sequence")) {
                return new DatagenSequenceGenerator(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'sequence'");
            }
        }

        public DatagenSequenceGenerator clone() {
            return attach(new SDLTag(getSdl()));
        }


        public static boolean matchTagName(String name) {
            if (name.equals("sequence")) { return true; }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals("sequence") && getSdl().getValues().size() > 0){
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("sequence")){
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for 'sequence'");
            }
            }

            // 'start' and 'end' follow the same rules as 'min' in the integer generator. A
            // duplicate only warns, and a missing or wrongly typed value is an error.
            boolean __start_seen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("start")) {
                    if (t.getValues().size() == 0) {
                        valid = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        valid = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 0) {
                        SDLValue val = t.getValues().get(0);
                        if (val.getType() != SDLValueType.SDL_INTEGER) {
                            valid = false;
                            logger.error(val.getOrigin(), "Invalid type for '" + t.getName()
                                    + "' tag, expected integer but got " + val.getType());
                        }
                    }

                    if (__start_seen) {
                        logger.warning(t.getOrigin(), "Duplicate 'start' tag");
                        continue;
                    }
                    __start_seen = true;
                }
            }
            boolean __end_seen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("end")) {
                    if (t.getValues().size() == 0) {
                        valid = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        valid = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 0) {
                        SDLValue val = t.getValues().get(0);
                        if (val.getType() != SDLValueType.SDL_INTEGER) {
                            valid = false;
                            logger.error(val.getOrigin(), "Invalid type for '" + t.getName()
                                    + "' tag, expected integer but got " + val.getType());
                        }
                    }

                    if (__end_seen) {
                        logger.warning(t.getOrigin(), "Duplicate 'end' tag");
                        continue;
                    }
                    __end_seen = true;
                }
            }

            if (getSdl().getName().equals("sequence")) {
                for (SDLTag __tag : getSdl().getChildren()) {
                    String __name = __tag.getName();
                    if (__name.equals("seed") ||
                        __name.equals("start") ||
                        __name.equals("end")) {
                        continue;
                    }
                    logger.warning(__tag.getOrigin(), "Unexpected tag '"+__tag.getName()+"' for 'sequence'");
                }
            }

            return valid;
        }


        /**
         * Reads the first 'start' child only. It expects a value there and returns null when the
         * tag is absent.
         */
        public Long getStart() {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("start")) {
                    return t.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Walks backward, so the new 'start' takes the position of the first removed one, or is
         * appended if there was none.
         */
        public void setStart(Long start) {
            int remove_at = getSdl().getChildren().size();
            if (remove_at > 0) {
                for (int i = remove_at - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("start")) {
                        getSdl().getChildren().remove(i);
                        remove_at = i;
                    }
                }
            }

            if (start != null) {
                SDLValue value = SDLValue.of(start.longValue());
                SDLGen sdl = new SDLGen(value.getOrigin(), "start");
                sdl.addValue(value);

                getSdl().getChildren().add(remove_at, sdl.get());
            }
        }

        public Long getEnd() {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("end")) {
                    return t.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Same replace-in-place rule as setStart.
         */
        public void setEnd(Long end) {
            int remove_at = getSdl().getChildren().size();
            if (remove_at > 0) {
                for (int i = remove_at - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("end")) {
                        getSdl().getChildren().remove(i);
                        remove_at = i;
                    }
                }
            }

            if (end != null) {
                SDLValue value = SDLValue.of(end.longValue());
                SDLGen sdl = new SDLGen(value.getOrigin(), "end");
                sdl.addValue(value);

                getSdl().getChildren().add(remove_at, sdl.get());
            }
        }

    }

    /**
     * Wraps a 'state' tag. It takes no values and no attributes, and its only known child is
     * 'seed'.
     */
    public static class DatagenStateGenerator extends DatagenGenerator {
        public final static String TAG_NAME = "state";

        protected DatagenStateGenerator(SDLTag sdl) {
            super(sdl);
        }

        public DatagenStateGenerator() {
            this(Origin.empty());
        }

        public DatagenStateGenerator(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("state");
        }

        public static DatagenStateGenerator attach(SDLTag tag) {
            if (tag.getName().equals("state")) {
                return new DatagenStateGenerator(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'state'");
            }
        }

        public DatagenStateGenerator clone() {
            return attach(new SDLTag(getSdl()));
        }


        public static boolean matchTagName(String name) {
            if (name.equals("state")) { return true; }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals("state") && getSdl().getValues().size() > 0){
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("state")){
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for 'state'");
            }
            }

            if (getSdl().getName().equals("state")) {
                for (SDLTag __tag : getSdl().getChildren()) {
                    String __name = __tag.getName();
                    if (__name.equals("seed")) {
                        continue;
                    }
                    logger.warning(__tag.getOrigin(), "Unexpected tag '"+__tag.getName()+"' for 'state'");
                }
            }

            return valid;
        }

    }

    /**
     * Wraps a 'string' tag. It must hold at least one 'value' child, each wrapped as a
     * DatagenStringValue. The list methods index only those children and leave 'seed' and any
     * other children in place.
     */
    public static class DatagenStringGenerator extends DatagenGenerator {
        public final static String TAG_NAME = "string";

        protected DatagenStringGenerator(SDLTag sdl) {
            super(sdl);
        }

        public DatagenStringGenerator(List<DatagenStringValue> values) {
            this(Origin.empty(), values);
        }

        /**
         * Adds the given values as children in list order. An empty list gives a tag that
         * tryValidate rejects and getValues refuses.
         */
        public DatagenStringGenerator(Origin origin, List<DatagenStringValue> values) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName("string");
            for (DatagenStringValue child : values) {
                sdl.addChild(child.getSdl());
            }
        }

        public static DatagenStringGenerator attach(SDLTag tag) {
            if (tag.getName().equals("string")) {
                return new DatagenStringGenerator(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'string'");
            }
        }

        public DatagenStringGenerator clone() {
            return attach(new SDLTag(getSdl()));
        }


        public static boolean matchTagName(String name) {
            if (name.equals("string")) { return true; }
            return false;
        }


        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if (getSdl().getName().equals("string") && getSdl().getValues().size() > 0){
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("string")){
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for 'string'");
            }
            }

            boolean __value_seen = false;
            for (SDLTag t : getSdl().getChildren()) {
                    if (DatagenStringValue.matchTagName(t.getName())) {
                        // The child's check is written before '&& valid' so it always runs and
                        // logs its errors, even after an earlier failure.
                        valid = DatagenStringValue.attach(t).tryValidate(logger) && valid;
                        __value_seen = true;
                    }
            }
            // At least one 'value' child is required. This is the same rule getValues depends on.
            if (!__value_seen) {
                logger.error(getOrigin(), "Missing 'value' tag in '" + getSdl().getName() + "'");
                valid = false;
            }

            if (getSdl().getName().equals("string")) {
                for (SDLTag __tag : getSdl().getChildren()) {
                    String __name = __tag.getName();
                    if (__name.equals("seed") ||
                        __name.equals("value")) {
                        continue;
                    }
                    logger.warning(__tag.getOrigin(), "Unexpected tag '"+__tag.getName()+"' for 'string'");
                }
            }

            return valid;
        }


        /**
         * Returns fresh wrappers in child order. Having no value child is treated as an internal
         * error, because tryValidate rejects that state.
         */
        public List<DatagenStringValue> getValues() {
            List<DatagenStringValue> values = new ArrayList<DatagenStringValue>();

            for(SDLTag t: getSdl().getChildren()) {
                if (DatagenStringValue.matchTagName(t.getName())) {
                    values.add(DatagenStringValue.attach(t));
                }
            }
            if (values.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return values;
        }
        /**
         * The new values are inserted as one block, in list order, where the first old value
         * stood. If there was no old value, they are appended. An empty list leaves no 'value'
         * children, after which getValues throws.
         */
        public void setValues(List<DatagenStringValue> values) {
            int remove_at = getSdl().getChildren().size();
            if (remove_at > 0) {
                for (int i = remove_at - 1; i >= 0; i--) {
                    if (DatagenStringValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        remove_at = i;
                    }
                }
            }

            for (DatagenStringValue v : values) {
                // The post-increment keeps the new values in the given order.
                getSdl().getChildren().add(remove_at++, v.getSdl());
            }
        }

        /**
         * index counts 'value' children only. Example: for [seed, value a, value b], index 1
         * removes b at child position 2. An index that is negative or not below the value count
         * never reaches 0 and ends in the exception.
         */
        public void valuesRemove(int index) {
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DatagenStringValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th 'value' child in place, counted like valuesRemove. An out-of-range
         * index throws.
         */
        public void valuesSet(int index, DatagenStringValue tag) {
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DatagenStringValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * An index equal to the value count appends right after the last 'value' child, so any
         * children after it keep their order. Example: for [value a, value b, seed], index 2
         * inserts at position 2, before seed. With no value children, last_seen starts at size() -
         * 1, so index 0 appends at the end.
         */
        public void valuesInsert(int index, DatagenStringValue tag) {
            int last_seen = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DatagenStringValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;
                    }
                    last_seen = i;
                    index--;
                }
            }

            // A remaining index that is not 0 means it was above the value count, or negative.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }

            getSdl().getChildren().add(last_seen + 1, tag.getSdl());
        }

        /**
         * Scans from the end for the last 'value' child and inserts just after it. Example: for
         * [value a, seed], the new value goes to position 1, ahead of seed. With no value child,
         * it is appended at the end.
         */
        public void valuesAppend(DatagenStringValue tag) {
            int last_seen = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); i++) {
                int index = getSdl().getChildren().size() - 1 - i;
                if (DatagenStringValue.matchTagName(getSdl().getChildren().get(index).getName())) {
                    last_seen = index;
                    break;
                }
            }
            getSdl().getChildren().add(last_seen + 1, tag.getSdl());
        }

        /**
         * Convenience overload that wraps the string in a new DatagenStringValue.
         */
        public void valuesAppend(String str) {
            this.valuesAppend(new DatagenStringValue(str));
        }

    }
}
