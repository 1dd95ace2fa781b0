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

public class DiveGrammar {
    /**
     * Wraps a datagen-input tag: a required integer count, an optional integer seed, and an
     * ordered list of child tags. Column children can be read and edited through the columns
     * methods.
     */
    public static class DatagenInput extends NonPluginDataInput {
        public static final String TAG_NAME = "datagen-input";
        public DatagenInput(long count) {
            this(Origin.empty(), count);
        }
        /**
         * Builds a fresh tag with the given count. It uses addAttribute, whereas setCount uses
         * setAttribute.
         */
        public DatagenInput(Origin origin, long count) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            sdl.addAttribute("count", SDLValue.of(count));
        }
        /**
         * Wraps an existing tag only when its name is TAG_NAME, and throws SDLError with the tag's
         * origin otherwise.
         */
        public static DatagenInput attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DatagenInput(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        @Override
        public DatagenInput clone() {
            // Goes through attach, so cloning a tag renamed away from TAG_NAME throws SDLError.
            return DatagenInput.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            else return false;
        }
        /**
         * Errors (ok = false) are for missing or badly typed data and for stray values. Warnings
         * are for unexpected attributes or child tags.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                // This tag takes attributes and children only. Any plain value is an error.
                if (getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            {
                SDLValue attrValue = getSdl().getAttributeValue("seed");
                if (attrValue != null) {
                    if (attrValue.getType() != SDLValueType.SDL_INTEGER) {
                        ok = false;
                        logger.error(attrValue.getOrigin(), "Invalid type for 'seed' attribute, expected integer but got " + attrValue.getType());
                    }
                }
            }
            {
                // count is the only required attribute here. A missing or non-integer count fails
                // validation.
                SDLValue attrValue = getSdl().getAttributeValue("count");
                if (attrValue != null) {
                    if (attrValue.getType() != SDLValueType.SDL_INTEGER) {
                        ok = false;
                        logger.error(attrValue.getOrigin(), "Invalid type for 'count' attribute, expected integer but got " + attrValue.getType());
                    }
                } else {
                    ok = false;
                    logger.error(getOrigin(), "Missing 'count' attribute for '" + getSdl().getName() + "'");
                }
            }
            // Unknown attributes are warnings, not errors, so they do not change the result.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("name") || attr.getName().equals("limit-rows") || attr.getName().equals("seed") || attr.getName().equals("count")) {
                        // ok
                    } else {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            // Only children recognised by DatagenColumn are validated in depth. Other child tags
            // get just the name check below.
            for (SDLTag tag : getSdl().getChildren()) {
                if (DatagenColumn.matchTagName(tag.getName())) {
                    // The child is validated before it is combined with ok, so every column
                    // reports its errors even after an earlier failure. Writing "ok && ..." would
                    // short-circuit and skip them.
                    ok = DatagenColumn.attach(tag).tryValidate(logger) && ok;
                }
            }
            // Names listed here are accepted without a warning. Any other child tag only warns and
            // never makes ok false.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals("property") || tagName.equals("custom-property")) {
                    } else if (tagName.equals("add")) {
                    } else if (tagName.equals("breaks")) {
                    } else if (tagName.equals("chop")) {
                    } else if (tagName.equals("copy")) {
                    } else if (tagName.equals("expand")) {
                    } else if (tagName.equals("filter")) {
                    } else if (tagName.equals("join")) {
                    } else if (tagName.equals("keep")) {
                    } else if (tagName.equals("lookup")) {
                    } else if (tagName.equals("remove")) {
                    } else if (tagName.equals("rename")) {
                    } else if (tagName.equals("replace")) {
                    } else if (tagName.equals("rotate")) {
                    } else if (tagName.equals("sort")) {
                    } else if (tagName.equals("squash")) {
                    } else if (tagName.equals("prefix")) {
                    } else if (tagName.equals("column")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }
        /**
         * Returns null when seed is absent. Callers must tell "no seed" apart from a seed of zero.
         */
        public Long getSeed() {
            SDLValue attrValue = getSdl().getAttributeValue("seed");
            if (attrValue == null) return null;
            else return attrValue.getIntegerValue();
        }
        /**
         * Passing null removes the attribute rather than storing an empty value.
         */
        public void setSeed(Long value) {
            if (value == null) getSdl().removeAttribute("seed");
            else getSdl().setAttribute(new SDLAttribute("seed", SDLValue.of(value.longValue())));
        }
        /**
         * Reads count without a null check, so call it only on a tag that passed tryValidate or
         * was built with a count.
         */
        public long getCount() {
            return getSdl().getAttributeValue("count").getIntegerValue();
        }
        public void setCount(long value) {
            getSdl().setAttribute(new SDLAttribute("count", SDLValue.of(value)));
        }
        public List<DatagenColumn> getColumns() {
            List<DatagenColumn> r = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (DatagenColumn.matchTagName(tag.getName())) {
                    r.add(DatagenColumn.attach(tag));
                }
            }
            return r;
        }
        /**
         * Replaces every column child at once, keeping their place among the other children.
         * Scanning backwards leaves insertAt on the lowest removed index, so the new list lands
         * where the first old column was. Example: [property, column a, add, column b] with two
         * new columns becomes [property, c1, c2, add]. With no old columns the new ones are
         * appended at the end.
         */
        public void setColumns(List<DatagenColumn> values) {
            // remove all previous occurrences
            int insertAt = getSdl().getChildren().size();
            // Walking from the end means each removal shifts only entries already visited, so
            // index i stays valid for the rest of the loop.
            for (int i = insertAt - 1; i >= 0; --i) {
                if (DatagenColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    // remove
                    getSdl().getChildren().remove(i);
                    insertAt = i;
                }
            }
            for (DatagenColumn value : values) {
                // insertAt is bumped after each add so the given order is kept in one contiguous
                // run.
                getSdl().getChildren().add(insertAt++, value.getSdl());
            }
        }
        /**
         * i is a position among column children only, not among all children. Example: in
         * [property, column a, add, column b], i = 1 removes index 3. An i that is negative or not
         * less than the column count never reaches zero and ends in the throw.
         */
        public void columnsRemove(int i) {
            for (int ix = 0; ix < getSdl().getChildren().size(); ++ix) {
                if (DatagenColumn.matchTagName(getSdl().getChildren().get(ix).getName())) {
                    if (i == 0) {
                        getSdl().getChildren().remove(ix);
                        return;
                    } else {
                        i -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same indexing as columnsRemove: i counts column children only. Replacing in place keeps
         * the column's position relative to the other children.
         */
        public void columnsSet(int i, DatagenColumn value) {
            for (int ix = 0; ix < getSdl().getChildren().size(); ++ix) {
                if (DatagenColumn.matchTagName(getSdl().getChildren().get(ix).getName())) {
                    if (i == 0) {
                        getSdl().getChildren().set(ix, value.getSdl());
                        return;
                    } else {
                        i -= 1;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Inserts so the new column becomes the i-th column. i counts column children only, and i
         * equal to the column count appends after the last column. Example: children [property,
         * column a, add, column b] with i = 2 gives lastIx = 3, so the new column goes at index 4.
         * With no columns and i = 0 it goes at the end.
         */
        public void columnsInsert(int i, DatagenColumn value) {
            // Starts at the last child so that, when no column exists, lastIx + 1 is the end of
            // the list.
            int lastIx = getSdl().getChildren().size() - 1;
            for (int ix = 0; ix < getSdl().getChildren().size(); ++ix) {
                if (DatagenColumn.matchTagName(getSdl().getChildren().get(ix).getName())) {
                    if (i == 0) {
                        getSdl().getChildren().add(ix, value.getSdl());
                        return;
                    } else {
                        lastIx = ix;
                        i -= 1;
                    }
                }
            }
            // Reaching here with i still above zero means i was larger than the number of columns.
            if (i == 0) {
                getSdl().getChildren().add(lastIx + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }
        /**
         * Puts the new column straight after the last existing column, not at the end of all
         * children. Example: [column a, add, sort] gives [column a, new, add, sort]. With no
         * columns, insertAt stays at size - 1, so the new column goes at the very end.
         */
        public void columnsAppend(DatagenColumn value) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int oi = 0; oi < getSdl().getChildren().size(); ++oi) {
                // Maps the forward counter oi onto a backward index, so the first match found is
                // the last column.
                int i = getSdl().getChildren().size() - 1 - oi;
                if (DatagenColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    insertAt = i;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, value.getSdl());
        }
        /**
         * Convenience that builds the column from a name and a generator, then appends it by the
         * same rule.
         */
        public void columnsAppend(String name, DatagenGenerator gen) {
            columnsAppend(new DatagenColumn(name, gen));
        }
        /**
         * Wraps an already parsed tag without checking its name. Use attach from outside.
         */
        protected DatagenInput(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Base for all column generators. A generator's kind comes only from its tag name, and every
     * kind may carry an optional integer seed.
     */
    public abstract static class DatagenGenerator extends TagBase {
        /**
         * Dispatches on tag name to the concrete generator. A new generator kind needs a branch
         * here, an entry in matchTagName and a name in the error text below.
         */
        public static DatagenGenerator attach(SDLTag sdl) {
            if (DatagenCity.matchTagName(sdl.getName())) {
                return DatagenCity.attach(sdl);
            } else if (DatagenDate.matchTagName(sdl.getName())) {
                return DatagenDate.attach(sdl);
            } else if (DatagenDatetime.matchTagName(sdl.getName())) {
                return DatagenDatetime.attach(sdl);
            } else if (DatagenDouble.matchTagName(sdl.getName())) {
                return DatagenDouble.attach(sdl);
            } else if (DatagenFirstName.matchTagName(sdl.getName())) {
                return DatagenFirstName.attach(sdl);
            } else if (DatagenFixed100.matchTagName(sdl.getName())) {
                return DatagenFixed100.attach(sdl);
            } else if (DatagenInteger.matchTagName(sdl.getName())) {
                return DatagenInteger.attach(sdl);
            } else if (DatagenLastName.matchTagName(sdl.getName())) {
                return DatagenLastName.attach(sdl);
            } else if (DatagenName.matchTagName(sdl.getName())) {
                return DatagenName.attach(sdl);
            } else if (DatagenSequence.matchTagName(sdl.getName())) {
                return DatagenSequence.attach(sdl);
            } else if (DatagenState.matchTagName(sdl.getName())) {
                return DatagenState.attach(sdl);
            } else if (DatagenString.matchTagName(sdl.getName())) {
                return DatagenString.attach(sdl);
            } else if (DatagenWord.matchTagName(sdl.getName())) {
                return DatagenWord.attach(sdl);
            } else {
                // Lists the accepted names so the user can correct the tag.
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'city', 'date', 'datetime', 'double', 'first-name', 'fixed100', 'integer', 'last-name', 'name', 'sequence', 'state', 'string', 'word'");
            }
        }
        @Override
        public DatagenGenerator clone() {
            // Re-dispatches through attach, so the clone has the concrete subclass that matches
            // the tag name.
            return DatagenGenerator.attach(new SDLTag(getSdl()));
        }
        /**
         * Must accept exactly the names that attach dispatches on. Otherwise a tag could match
         * here and then fail in attach.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("city")) return true;
            else if (tagName.equals("date")) return true;
            else if (tagName.equals("datetime")) return true;
            else if (tagName.equals("double")) return true;
            else if (tagName.equals("first-name")) return true;
            else if (tagName.equals("fixed100")) return true;
            else if (tagName.equals("integer")) return true;
            else if (tagName.equals("last-name")) return true;
            else if (tagName.equals("name")) return true;
            else if (tagName.equals("sequence")) return true;
            else if (tagName.equals("state")) return true;
            else if (tagName.equals("string")) return true;
            else if (tagName.equals("word")) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts at true, because subclasses call this first and AND in their own checks. Only
            // seed is checked here.
            boolean ok = true;
            {
                SDLValue attrValue = getSdl().getAttributeValue("seed");
                if (attrValue != null) {
                    if (attrValue.getType() != SDLValueType.SDL_INTEGER) {
                        ok = false;
                        logger.error(attrValue.getOrigin(), "Invalid type for 'seed' attribute, expected integer but got " + attrValue.getType());
                    }
                }
            }
            return ok;
        }
        /**
         * Returns null when seed is absent, as in DatagenInput.
         */
        public Long getSeed() {
            SDLValue attrValue = getSdl().getAttributeValue("seed");
            if (attrValue == null) return null;
            else return attrValue.getIntegerValue();
        }
        /**
         * null removes the seed attribute.
         */
        public void setSeed(Long value) {
            if (value == null) getSdl().removeAttribute("seed");
            else getSdl().setAttribute(new SDLAttribute("seed", SDLValue.of(value.longValue())));
        }
        /**
         * Used by attach to wrap a parsed tag. The Origin constructor instead starts a new tag
         * that the subclass then names.
         */
        protected DatagenGenerator(SDLTag sdl) {
            super(sdl);
        }
        protected DatagenGenerator(Origin origin) {
            super(origin);
        }
    }
    /**
     * Generator with optional integer start and end and no values or children. No relation between
     * start and end is checked.
     */
    public static class DatagenSequence extends DatagenGenerator {
        public static final String TAG_NAME = "sequence";
        public DatagenSequence() {
            this(Origin.empty());
        }
        public DatagenSequence(Origin origin) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }
        public static DatagenSequence attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DatagenSequence(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        @Override
        public DatagenSequence clone() {
            return DatagenSequence.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            else return false;
        }
        /**
         * Runs the shared seed check first, then the sequence-specific checks.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            {
                SDLValue attrValue = getSdl().getAttributeValue("start");
                if (attrValue != null) {
                    if (attrValue.getType() != SDLValueType.SDL_INTEGER) {
                        ok = false;
                        logger.error(attrValue.getOrigin(), "Invalid type for 'start' attribute, expected integer but got " + attrValue.getType());
                    }
                }
            }
            {
                SDLValue attrValue = getSdl().getAttributeValue("end");
                if (attrValue != null) {
                    if (attrValue.getType() != SDLValueType.SDL_INTEGER) {
                        ok = false;
                        logger.error(attrValue.getOrigin(), "Invalid type for 'end' attribute, expected integer but got " + attrValue.getType());
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("seed") || attr.getName().equals("start") || attr.getName().equals("end")) {
                        // ok
                    } else {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            // This tag takes no children, so every child tag gets a warning, but validation still
            // passes.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        /**
         * null means start was not given.
         */
        public Long getStart() {
            SDLValue attrValue = getSdl().getAttributeValue("start");
            if (attrValue == null) return null;
            else return attrValue.getIntegerValue();
        }
        /**
         * null removes start.
         */
        public void setStart(Long value) {
            if (value == null) getSdl().removeAttribute("start");
            else getSdl().setAttribute(new SDLAttribute("start", SDLValue.of(value.longValue())));
        }
        /**
         * null means end was not given.
         */
        public Long getEnd() {
            SDLValue attrValue = getSdl().getAttributeValue("end");
            if (attrValue == null) return null;
            else return attrValue.getIntegerValue();
        }
        /**
         * null removes end.
         */
        public void setEnd(Long value) {
            if (value == null) getSdl().removeAttribute("end");
            else getSdl().setAttribute(new SDLAttribute("end", SDLValue.of(value.longValue())));
        }
        protected DatagenSequence(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Generator that accepts only seed. Values are an error, and other attributes or child tags
     * get warnings.
     */
    public static class DatagenLastName extends DatagenGenerator {
        public static final String TAG_NAME = "last-name";
        public DatagenLastName() {
            this(Origin.empty());
        }
        public DatagenLastName(Origin origin) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }
        public static DatagenLastName attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DatagenLastName(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        @Override
        public DatagenLastName clone() {
            return DatagenLastName.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("seed")) {
                        // ok
                    } else {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        protected DatagenLastName(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Generator tag "name". This is distinct from the "name" attribute that DatagenInput allows,
     * and it accepts only seed.
     */
    public static class DatagenName extends DatagenGenerator {
        public static final String TAG_NAME = "name";
        public DatagenName() {
            this(Origin.empty());
        }
        public DatagenName(Origin origin) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }
        public static DatagenName attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DatagenName(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        @Override
        public DatagenName clone() {
            return DatagenName.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("seed")) {
                        // ok
                    } else {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        protected DatagenName(SDLTag sdl) {
            super(sdl);
        }
    }
    /**
     * Generator with optional integer min and max. Their order is not checked here.
     */
    public static class DatagenInteger extends DatagenGenerator {
        public static final String TAG_NAME = "integer";
        public DatagenInteger() {
            this(Origin.empty());
        }
        public DatagenInteger(Origin origin) {
            super(origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
        }
        public static DatagenInteger attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DatagenInteger(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            }
        }
        @Override
        public DatagenInteger clone() {
            return DatagenInteger.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            else return false;
        }
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            {
                SDLValue attrValue = getSdl().getAttributeValue("min");
                if (attrValue != null) {
                    if (attrValue.getType() != SDLValueType.SDL_INTEGER) {
                        ok = false;
                        logger.error(attrValue.getOrigin(), "Invalid type for 'min' attribute, expected integer but got " + attrValue.getType());
                    }
                }
            }
            {
                SDLValue attrValue = getSdl().getAttributeValue("max");
                if (attrValue != null) {
                    if (attrValue.getType() != SDLValueType.SDL_INTEGER) {
                        ok = false;
                        logger.error(attrValue.getOrigin(), "Invalid type for 'max' attribute, expected integer but got " + attrValue.getType());
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("seed") || attr.getName().equals("min") || attr.getName().equals("max")) {
                        // ok
                    } else {
                        logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        /**
         * null means min was not given.
         */
        public Long getMin() {
            SDLValue attrValue = getSdl().getAttributeValue("min");
            if (attrValue == null) return null;
            else return attrValue.getIntegerValue();
        }
        /**
         * null removes min.
         */
        public void setMin(Long value) {
            if (value == null) getSdl().removeAttribute("min");
            else getSdl().setAttribute(new SDLAttribute("min", SDLValue.of(value.longValue())));
        }
        /**
         * null means max was not given.
         */
        public Long getMax() {
            SDLValue attrValue = getSdl().getAttributeValue("max");
            if (attrValue == null) return null;
            else return attrValue.getIntegerValue();
        }
        /**
         * null removes max.
         */
        public void setMax(Long value) {
            if (value == null) getSdl().removeAttribute("max");
            else getSdl().setAttribute(new SDLAttribute("max", SDLValue.of(value.longValue())));
        }
        protected DatagenInteger(SDLTag sdl) {
            super(sdl);
        }
    }

}
