package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class FlowGrammar {

    /**
     * Wraps the "lookup" tag, whose keys, range keys, columns, drop columns and flags are all
     * stored as child tags of one SDL tag. Every accessor reads or edits that child list in place.
     */
    public static class Lookup extends TwoSourceNode {

        public static final String TAG_NAME = "lookup";

        /**
         * Exact, case-sensitive match on the tag name.
         */
        public static boolean matchTagName(String name) {
            return switch (name) {
                case TAG_NAME -> true;
                default -> false;
            };
        }


        public Lookup(String name, TwoSources twoSources) {
            this(Origin.empty(), name, twoSources);
        }

        public Lookup(Origin origin, String name, TwoSources twoSources) {
            // The name is set after the superclass has built the tag, so a Lookup built here
            // always carries the "lookup" name.
            super(origin, name, twoSources);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        /**
         * Only a tag named "lookup" is accepted. Any other name throws SDLError with the tag's
         * origin, so callers should test with matchTagName first if they cannot rule that out.
         */
        public static Lookup attach(SDLTag sdl) {
            return switch (sdl.getName()) {
                case TAG_NAME -> new Lookup(sdl);
                default -> throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            };
        }

        @Override
        public Lookup clone() {
            // Goes through attach, so the clone passes the same tag-name check as a parsed tag.
            return Lookup.attach(new SDLTag(getSdl()));
        }

        protected Lookup(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Returns false if any error was logged, here or by a child validator. Warnings alone,
         * such as duplicate flag tags or unknown tags and attributes, leave the result true.
         */
        public boolean tryValidate(TagLogger logger) {
            // The superclass result is kept, so a failure there is never undone by the checks
            // below.
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)){
                if (getSdl().getValues().size() > 1) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // Attributes are never allowed on this tag, but each one only produces a warning.
            if (getSdl().getName().equals(TAG_NAME)){
                for (var attribute: getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (var tag: getSdl().getChildren()) {
                if (LookupKey.matchTagName(tag.getName())) {
                    // The child validator is called before "&& result" so that it still runs and
                    // logs its own messages when result is already false. Swapping the operands
                    // would short-circuit and hide later errors.
                    result = LookupKey.attach(tag).tryValidate(logger) && result;
                }
            }
            for (var tag: getSdl().getChildren()) {
                if (LookupRangeKey.matchTagName(tag.getName())) {
                    result = LookupRangeKey.attach(tag).tryValidate(logger) && result;
                }
            }
            for (var tag: getSdl().getChildren()) {
                if (LookupColumn.matchTagName(tag.getName())) {
                    result = LookupColumn.attach(tag).tryValidate(logger) && result;
                }
            }
            {
                // "include-other-columns" is a bare flag: any value or child is an error. A
                // repeated tag is only a warning, because the getter just checks that one is
                // present.
                boolean foundOnce = false;
                for (var tag: getSdl().getChildren()) {
                    if (tag.getName().equals("include-other-columns")) {
                        if (tag.getValues().size() > 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getChildren().size() > 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }
                        if (foundOnce) {
                            logger.warning(tag.getOrigin(), "Duplicate 'include-other-columns' tag");
                        } else {
                            foundOnce = true;
                        }
                    }
                }
            }
            for (var tag: getSdl().getChildren()) {
                if (DropColumn.matchTagName(tag.getName())) {
                    result = DropColumn.attach(tag).tryValidate(logger) && result;
                }
            }
            {
                // "prefix" needs exactly one string value. Zero values and more than one value are
                // separate errors, so a tag may log two errors at once.
                boolean foundOnce = false;
                for (var tag: getSdl().getChildren()) {
                    if (tag.getName().equals("prefix")) {
                        if (tag.getValues().size() == 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        // The type can only be checked when a value is present
                        if (tag.getValues().size() > 0) {
                            var value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                result = false;
                                logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
                            }
                        }
                        if (foundOnce) {
                            logger.warning(tag.getOrigin(), "Duplicate 'prefix' tag");
                        } else {
                            foundOnce = true;
                        }
                    }
                }
            }
            {
                // Every "resolve-duplicates" tag is validated, including repeats. Only the first
                // one is ever returned by getResolveDuplicates.
                boolean foundOnce = false;
                for (var tag: getSdl().getChildren()) {
                    if (LookupResolveDuplicates.matchTagName(tag.getName())) {
                        result = LookupResolveDuplicates.attach(tag).tryValidate(logger) && result;
                        if (foundOnce) {
                            logger.warning(tag.getOrigin(), "Duplicate 'resolve-duplicates' tag");
                        } else {
                            foundOnce = true;
                        }
                    }
                }
            }
            {
                boolean foundOnce = false;
                for (var tag: getSdl().getChildren()) {
                    if (tag.getName().equals("update")) {
                        if (tag.getValues().size() > 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getChildren().size() > 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }
                        if (foundOnce) {
                            logger.warning(tag.getOrigin(), "Duplicate 'update' tag");
                        } else {
                            foundOnce = true;
                        }
                    }
                }
            }
            {
                boolean foundOnce = false;
                for (var tag: getSdl().getChildren()) {
                    if (tag.getName().equals("case-insensitive")) {
                        if (tag.getValues().size() > 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getChildren().size() > 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                        }
                        if (foundOnce) {
                            logger.warning(tag.getOrigin(), "Duplicate 'case-insensitive' tag");
                        } else {
                            foundOnce = true;
                        }
                    }
                }
            }
            // Allow-list of child tag names. Any tag not listed here gets an "Unexpected tag"
            // warning, so a new child kind must be added to this list as well as to its own check
            // above.
            if (getSdl().getName().equals(TAG_NAME)){
                for (var tag: getSdl().getChildren()) {
                    var name = tag.getName();
                    if (name.equals("comment") || name.equals("disabled") || name.equals("color") || name.equals("param-source") || name.equals("source") || name.equals("key") || name.equals("range-key") || name.equals("column") || name.equals("include-other-columns") || name.equals("drop-column") || name.equals("prefix") || name.equals("resolve-duplicates") || name.equals("update") || name.equals("case-insensitive")) {
                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        /**
         * Builds a new list on every call. Adding to or removing from the returned list does not
         * change the children; use setKeys or the keys* methods for that.
         */
        public List<FlowGrammar.LookupKey> getKeys() {
            var result = new ArrayList<FlowGrammar.LookupKey>();
            for (var tag: getSdl().getChildren()) {
                if (LookupKey.matchTagName(tag.getName())) {
                    result.add(LookupKey.attach(tag));
                }
            }
            return result;
        }

        /**
         * Replaces all key tags. The scan runs backwards so that removing an entry does not shift
         * the indexes still to be visited. addAt ends at the position of the first key removed, so
         * new keys take the place of the old block. For example, children [source, key, key,
         * column] become [source, new..., column]. With no existing keys, the new ones are
         * appended at the end of the children.
         */
        public void setKeys(List<FlowGrammar.LookupKey> items) {
            int addAt = getSdl().getChildren().size();
            if (addAt > 0) {
                for (int i = addAt - 1; i >= 0; i--) {
                    if (LookupKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addAt = i;
                    }
                }
            }
            for (var item: items){
                getSdl().getChildren().add(addAt++, item.getSdl());
            }
        }

        /**
         * index counts only key children, not all children. A negative index never reaches zero,
         * so it throws just like an index past the last key.
         */
        public void keysRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void keysSet(int index, FlowGrammar.LookupKey child) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, child.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index may equal the number of keys, which places the new key right after the last
         * existing key. For example, with children [source, key, column], index 1 inserts before
         * "column". With no keys, index 0 appends at the end of the children. Any other index
         * throws.
         */
        public void keysInsert(int index, FlowGrammar.LookupKey child) {
            // Default used only when no key exists: insertAt + 1 equals the child count, which
            // means append.
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, child.getSdl());
                        return;
                    }
                    insertAt = i;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insertAt + 1, child.getSdl());
        }

        /**
         * Scans from the end to find the last key and inserts right after it, so keys stay
         * grouped. If there is no key, the new tag goes at the end of the children.
         */
        public void keysAppend(FlowGrammar.LookupKey child) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (LookupKey.matchTagName(getSdl().getChildren().get(j).getName())) {
                    insertAt = j;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, child.getSdl());
        }

        public void keysAppend(String origin, String referenceSource) {
            this.keysAppend(new LookupKey(origin, referenceSource));
        }

        public List<FlowGrammar.LookupRangeKey> getRangeKeys() {
            var result = new ArrayList<FlowGrammar.LookupRangeKey>();
            for (var tag: getSdl().getChildren()) {
                if (LookupRangeKey.matchTagName(tag.getName())) {
                    result.add(LookupRangeKey.attach(tag));
                }
            }
            return result;
        }

        /**
         * Same replace-in-place rule as setKeys, applied to range-key tags.
         */
        public void setRangeKeys(List<FlowGrammar.LookupRangeKey> items) {
            int addAt = getSdl().getChildren().size();
            if (addAt > 0) {
                for (int i = addAt - 1; i >= 0; i--) {
                    if (LookupRangeKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addAt = i;
                    }
                }
            }
            for (var item: items){
                getSdl().getChildren().add(addAt++, item.getSdl());
            }
        }

        /**
         * index counts only range-key children. An index that is negative or too large throws.
         */
        public void rangeKeysRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupRangeKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void rangeKeysSet(int index, FlowGrammar.LookupRangeKey child) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupRangeKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, child.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same position rules as keysInsert, counted over range-key tags.
         */
        public void rangeKeysInsert(int index, FlowGrammar.LookupRangeKey child) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupRangeKey.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, child.getSdl());
                        return;
                    }
                    insertAt = i;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insertAt + 1, child.getSdl());
        }

        /**
         * Inserts after the last range-key tag, or at the end of the children if there is none.
         */
        public void rangeKeysAppend(FlowGrammar.LookupRangeKey child) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (LookupRangeKey.matchTagName(getSdl().getChildren().get(j).getName())) {
                    insertAt = j;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, child.getSdl());
        }

        public void rangeKeysAppend(String origin, String begin, String end) {
            this.rangeKeysAppend(new LookupRangeKey(origin, begin, end));
        }

        public List<FlowGrammar.LookupColumn> getColumns() {
            var result = new ArrayList<FlowGrammar.LookupColumn>();
            for (var tag: getSdl().getChildren()) {
                if (LookupColumn.matchTagName(tag.getName())) {
                    result.add(LookupColumn.attach(tag));
                }
            }
            return result;
        }

        /**
         * Same replace-in-place rule as setKeys, applied to column tags.
         */
        public void setColumns(List<FlowGrammar.LookupColumn> items) {
            int addAt = getSdl().getChildren().size();
            if (addAt > 0) {
                for (int i = addAt - 1; i >= 0; i--) {
                    if (LookupColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addAt = i;
                    }
                }
            }
            for (var item: items){
                getSdl().getChildren().add(addAt++, item.getSdl());
            }
        }

        /**
         * index counts only column children. An index that is negative or too large throws.
         */
        public void columnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnsSet(int index, FlowGrammar.LookupColumn child) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, child.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same position rules as keysInsert, counted over column tags.
         */
        public void columnsInsert(int index, FlowGrammar.LookupColumn child) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (LookupColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, child.getSdl());
                        return;
                    }
                    insertAt = i;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insertAt + 1, child.getSdl());
        }

        /**
         * Inserts after the last column tag, or at the end of the children if there is none.
         */
        public void columnsAppend(FlowGrammar.LookupColumn child) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (LookupColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
                    insertAt = j;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, child.getSdl());
        }

        public void columnsAppend(String origin) {
            this.columnsAppend(new LookupColumn(origin));
        }

        /**
         * True if at least one such tag is present. Its values and children are ignored here.
         */
        public boolean getIncludeOtherColumns() {
            for (var tag: getSdl().getChildren()) {
                if (tag.getName().equals("include-other-columns")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes every "include-other-columns" tag, including duplicates. When value is true, a
         * single tag is added back where the first one was, or at the end of the children.
         */
        public void setIncludeOtherColumns(boolean value) {
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("include-other-columns")) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (value) {
                getSdl().getChildren().add(addIndex, new SDLTag("include-other-columns"));
            }
        }

        public List<FlowGrammar.DropColumn> getDropColumns() {
            var result = new ArrayList<FlowGrammar.DropColumn>();
            for (var tag: getSdl().getChildren()) {
                if (DropColumn.matchTagName(tag.getName())) {
                    result.add(DropColumn.attach(tag));
                }
            }
            return result;
        }

        /**
         * Same replace-in-place rule as setKeys, applied to drop-column tags.
         */
        public void setDropColumns(List<FlowGrammar.DropColumn> items) {
            int addAt = getSdl().getChildren().size();
            if (addAt > 0) {
                for (int i = addAt - 1; i >= 0; i--) {
                    if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addAt = i;
                    }
                }
            }
            for (var item: items){
                getSdl().getChildren().add(addAt++, item.getSdl());
            }
        }

        /**
         * index counts only drop-column children. An index that is negative or too large throws.
         */
        public void dropColumnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dropColumnsSet(int index, FlowGrammar.DropColumn child) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, child.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same position rules as keysInsert, counted over drop-column tags.
         */
        public void dropColumnsInsert(int index, FlowGrammar.DropColumn child) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, child.getSdl());
                        return;
                    }
                    insertAt = i;
                    index--;
                }
            }
            if (index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(insertAt + 1, child.getSdl());
        }

        /**
         * Inserts after the last drop-column tag, or at the end of the children if there is none.
         */
        public void dropColumnsAppend(FlowGrammar.DropColumn child) {
            int insertAt = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (DropColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
                    insertAt = j;
                    break;
                }
            }
            getSdl().getChildren().add(insertAt + 1, child.getSdl());
        }

        public void dropColumnsAppend(String origin) {
            this.dropColumnsAppend(new DropColumn(origin));
        }

        /**
         * Uses only the first "prefix" tag and its first value, so the tag is expected to hold a
         * value, as tryValidate requires. A null context returns the stored string unchanged;
         * otherwise context.apply receives the value's origin. Returns null when there is no
         * prefix tag.
         */
        public String getPrefix(ParameterContext context) {
            for (var tag: getSdl().getChildren()) {
                if (tag.getName().equals("prefix")) {
                    return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawPrefix() {
            return getPrefix(null);
        }
        /**
         * Removes every "prefix" tag, then adds one new tag at the first removed position, or at
         * the end of the children. A null value only removes.
         */
        public void setPrefix(String value) {
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("prefix")) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (value != null) {
                var prefixValue = SDLValue.of(value);
                var tagBuilder = new SDLGen(prefixValue.getOrigin(), "prefix");
                tagBuilder.addValue(prefixValue);
                getSdl().getChildren().add(addIndex, tagBuilder.get());
            }
        }

        public LookupResolveDuplicates getResolveDuplicates() {
            for (var tag: getSdl().getChildren()) {
                if (LookupResolveDuplicates.matchTagName(tag.getName())) {
                    return LookupResolveDuplicates.attach(tag);
                }
            }
            return null;
        }

        /**
         * A null value removes every "resolve-duplicates" tag. Otherwise the given tag replaces
         * them all, at the position of the first one.
         */
        public void setResolveDuplicates(FlowGrammar.LookupResolveDuplicates value) {
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (LookupResolveDuplicates.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(addIndex, value.getSdl());
            }
        }

        /**
         * Presence flag: true if any "update" tag exists.
         */
        public boolean getUpdate() {
            for (var tag: getSdl().getChildren()) {
                if (tag.getName().equals("update")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes all "update" tags, then re-adds one at the first removed position when value is
         * true.
         */
        public void setUpdate(boolean value) {
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("update")) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (value) {
                getSdl().getChildren().add(addIndex, new SDLTag("update"));
            }
        }

        /**
         * Presence flag: true if any "case-insensitive" tag exists.
         */
        public boolean getCaseInsensitive() {
            for (var tag: getSdl().getChildren()) {
                if (tag.getName().equals("case-insensitive")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes all "case-insensitive" tags, then re-adds one at the first removed position when
         * value is true.
         */
        public void setCaseInsensitive(boolean value) {
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("case-insensitive")) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (value) {
                getSdl().getChildren().add(addIndex, new SDLTag("case-insensitive"));
            }
        }

    }

}
