package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {

    /**
     * Wraps an SDL tag named "lookup". Every accessor finds its children by tag name, so children
     * of different kinds may be interleaved. The setters keep each kind's position by reinserting
     * where the first old child of that kind was.
     */
    public static class InputLookup extends CplanInputOperation {
        public static final String TAG_NAME = "lookup";

        public InputLookup(final DataInput lookupInput) {
            this(Origin.empty(), lookupInput);
        }

        /**
         * Builds a fresh tag named "lookup" whose only child is the given input's tag, so a new
         * instance already satisfies the missing-input check in tryValidate.
         */
        public InputLookup(final Origin srcOrigin, final DataInput lookupInput) {
            super(srcOrigin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(lookupInput.getSdl());
        }

        /**
         * The checked route for wrapping an existing tag. Any other name raises SDLError carrying
         * the tag's origin.
         */
        public static InputLookup attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new InputLookup(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * Goes through attach, so the name check runs again on the result.
         */
        public InputLookup clone() {
            return InputLookup.attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison against "lookup".
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result = super.tryValidate(logger);
            // A lookup takes no bare values, so any value at all is an error.
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                // Only "name" is expected. Other attributes warn but do not fail validation.
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("name")) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean gotInput = false;
            for (SDLTag child : getSdl().getChildren()) {
                String childName = child.getName();
                if (DataInput.matchTagName(childName)) {
                    // The child's tryValidate sits left of && so it runs, and logs, even when
                    // result is already false. Swapping the operands would short-circuit and hide
                    // later errors.
                    result = DataInput.attach(child).tryValidate(logger) && result;
                    // A second input is only a warning and does not fail validation. getInput and
                    // setInput both assume at most the first input matters.
                    if (gotInput) {
                        logger.warning(child.getOrigin(), "Duplicate 'input' tag");
                    }
                    gotInput = true;
                }
            }
            // A missing input is an error because getInput throws when no input child exists.
            if (!gotInput) {
                result = false;
                logger.error(getOrigin(), "Missing 'input' tag in '" + getSdl().getName() + "'");
            }
            for (SDLTag child : getSdl().getChildren()) {
                String childName = child.getName();
                if (LookupKey.matchTagName(childName)) {
                    result = LookupKey.attach(child).tryValidate(logger) && result;
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                String childName = child.getName();
                if (LookupRangeKey.matchTagName(childName)) {
                    result = LookupRangeKey.attach(child).tryValidate(logger) && result;
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                String childName = child.getName();
                if (LookupColumn.matchTagName(childName)) {
                    result = LookupColumn.attach(child).tryValidate(logger) && result;
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                String childName = child.getName();
                if (InputOperation.matchTagName(childName)) {
                    result = InputOperation.attach(child).tryValidate(logger) && result;
                }
            }
            // As with input, a repeated tag only warns. Each occurrence is still validated, but
            // getKeysAreRequiredDimensions returns only the first.
            boolean gotKeysAreRequiredDimensions = false;
            for (SDLTag child : getSdl().getChildren()) {
                String childName = child.getName();
                if (KeysAreRequiredDimensions.matchTagName(childName)) {
                    result = KeysAreRequiredDimensions.attach(child).tryValidate(logger) && result;
                    if (gotKeysAreRequiredDimensions) {
                        logger.warning(child.getOrigin(), "Duplicate 'keys-are-required-dimensions' tag");
                    }
                    gotKeysAreRequiredDimensions = true;
                }
            }
            boolean gotResolveDuplicates = false;
            for (SDLTag child : getSdl().getChildren()) {
                String childName = child.getName();
                if (LookupResolveDuplicates.matchTagName(childName)) {
                    result = LookupResolveDuplicates.attach(child).tryValidate(logger) && result;
                    if (gotResolveDuplicates) {
                        logger.warning(child.getOrigin(), "Duplicate 'resolve-duplicates' tag");
                    }
                    gotResolveDuplicates = true;
                }
            }
            // Warn about any child tag that a lookup does not accept
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String childName = child.getName();
                    if (childName.equals("cbase-input"))
                        continue;
                    if (childName.equals("input"))
                        continue;
                    if (childName.equals("consolidate"))
                        continue;
                    if (childName.equals("datagen-input"))
                        continue;
                    if (childName.equals("dive-input"))
                        continue;
                    if (childName.equals("excel-input"))
                        continue;
                    if (childName.equals("flow-input"))
                        continue;
                    if (childName.equals("json-input"))
                        continue;
                    if (childName.equals("metadata"))
                        continue;
                    if (childName.equals("odbc-input"))
                        continue;
                    if (childName.equals("pgsql-input"))
                        continue;
                    if (childName.equals("plugin-input"))
                        continue;
                    if (childName.equals("text-input"))
                        continue;
                    if (childName.equals("list-input"))
                        continue;
                    if (childName.equals("tunnel-input"))
                        continue;
                    if (childName.equals("key"))
                        continue;
                    if (childName.equals("range-key"))
                        continue;
                    if (childName.equals("column"))
                        continue;
                    if (childName.equals("add"))
                        continue;
                    if (childName.equals("breaks"))
                        continue;
                    if (childName.equals("chop"))
                        continue;
                    if (childName.equals("copy"))
                        continue;
                    if (childName.equals("expand"))
                        continue;
                    if (childName.equals("filter"))
                        continue;
                    if (childName.equals("join"))
                        continue;
                    if (childName.equals("keep"))
                        continue;
                    // A nested lookup is accepted here as a child tag.
                    if (childName.equals("lookup"))
                        continue;
                    if (childName.equals("remove"))
                        continue;
                    if (childName.equals("rename"))
                        continue;
                    if (childName.equals("replace"))
                        continue;
                    if (childName.equals("rotate"))
                        continue;
                    if (childName.equals("sort"))
                        continue;
                    if (childName.equals("squash"))
                        continue;
                    if (childName.equals("keys-are-required-dimensions"))
                        continue;
                    if (childName.equals("resolve-duplicates"))
                        continue;
                    // Unknown children only warn and leave result unchanged.
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        public DataInput getInput() {
            // Returns the first input child. It throws rather than returning null, so callers need
            // an input to be present, which tryValidate reports as an error when absent.
            for (SDLTag child : getSdl().getChildren()) {
                String childName = child.getName();
                if (DataInput.matchTagName(childName)) {
                    return DataInput.attach(child);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces every input child with the given one. The scan runs backwards so that removing
         * a child never shifts an index still to be visited. insertionIndex ends at the lowest
         * removed position, so the new input takes the place of the first old one. With no old
         * input it is appended at the end.
         */
        public void setInput(DataInput input) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    SDLTag s = getSdl().getChildren().get(i);
                    if (DataInput.matchTagName(s.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            getSdl().getChildren().add(insertionIndex, input.getSdl());
        }

        public List<LookupKey> getLookupKeys() {
            List<LookupKey> result = new ArrayList<LookupKey>();
            for (SDLTag s : getSdl().getChildren()) {
                if (LookupKey.matchTagName(s.getName())) {
                    result.add(LookupKey.attach(s));
                }
            }
            return result;
        }

        /**
         * Removes every key child and inserts the given list as one contiguous block where the
         * first old key was. An empty list only removes them. Example: with children [input, key,
         * column, key], setting [k1, k2, k3] gives [input, k1, k2, k3, column].
         */
        public void setLookupKeys(List<LookupKey> result) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    SDLTag s = getSdl().getChildren().get(i);
                    if (LookupKey.matchTagName(s.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            for (LookupKey e : result) {
                getSdl().getChildren().add(insertionIndex++, e.getSdl());
            }
        }

        /**
         * targetIndex is the position among key children only. A negative or too-large index never
         * reaches 0 while counting down, so it falls through to the exception.
         */
        public void lookupKeysRemove(int targetIndex) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupKey.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --targetIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the targetIndex-th key in place, leaving all other children where they are. An
         * out-of-range index throws.
         */
        public void lookupKeysSet(int targetIndex, LookupKey value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupKey.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --targetIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * targetIndex counts key children only, not all children. Values 0 to count-1 insert
         * before that key. A value equal to count inserts just after the last key. Example: with
         * [input, key, key, column], insert(2) goes to position 3, before column. With no keys and
         * targetIndex 0, blockIndex stays size-1, so the key is appended at the end. Negative or
         * larger values throw.
         */
        public void lookupKeysInsert(int targetIndex, LookupKey value) {
            int blockIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupKey.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    blockIndex = i;
                    --targetIndex;
                }
            }
            if (targetIndex == 0) {
                getSdl().getChildren().add(blockIndex + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Scans from the end for the last key and inserts right after it, keeping keys grouped.
         * Example: with [input, key, column], the new key lands at index 2. With no keys at all it
         * is appended at the end.
         */
        public void lookupKeysAppend(LookupKey value) {
            int blockIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
                if (LookupKey.matchTagName(s.getName())) {
                    blockIndex = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(blockIndex + 1, value.getSdl());
        }

        /**
         * Convenience form that builds the LookupKey and places it by the same rule as above.
         */
        public void lookupKeysAppend(String name, String value) {
            lookupKeysAppend(new LookupKey(name, value));
        }

        public List<LookupRangeKey> getLookupRangeKeys() {
            List<LookupRangeKey> result = new ArrayList<LookupRangeKey>();
            for (SDLTag s : getSdl().getChildren()) {
                if (LookupRangeKey.matchTagName(s.getName())) {
                    result.add(LookupRangeKey.attach(s));
                }
            }
            return result;
        }

        /**
         * Same block-replacement rule as setLookupKeys, applied to range-key children.
         */
        public void setLookupRangeKeys(List<LookupRangeKey> result) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    SDLTag s = getSdl().getChildren().get(i);
                    if (LookupRangeKey.matchTagName(s.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            for (LookupRangeKey e : result) {
                getSdl().getChildren().add(insertionIndex++, e.getSdl());
            }
        }

        public void lookupRangeKeysRemove(int targetIndex) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupRangeKey.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --targetIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void lookupRangeKeysSet(int targetIndex, LookupRangeKey value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupRangeKey.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --targetIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting and placement rules as lookupKeysInsert, applied to range-key children.
         */
        public void lookupRangeKeysInsert(int targetIndex, LookupRangeKey value) {
            int blockIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupRangeKey.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    blockIndex = i;
                    --targetIndex;
                }
            }
            if (targetIndex == 0) {
                getSdl().getChildren().add(blockIndex + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Inserts after the last range-key, or at the end when there is none.
         */
        public void lookupRangeKeysAppend(LookupRangeKey value) {
            int blockIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
                if (LookupRangeKey.matchTagName(s.getName())) {
                    blockIndex = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(blockIndex + 1, value.getSdl());
        }

        /**
         * Convenience form that builds the LookupRangeKey and places it after the last range-key.
         */
        public void lookupRangeKeysAppend(String name, String from, String to) {
            lookupRangeKeysAppend(new LookupRangeKey(name, from, to));
        }

        public List<LookupColumn> getLookupColumns() {
            List<LookupColumn> result = new ArrayList<LookupColumn>();
            for (SDLTag s : getSdl().getChildren()) {
                if (LookupColumn.matchTagName(s.getName())) {
                    result.add(LookupColumn.attach(s));
                }
            }
            return result;
        }

        /**
         * Same block-replacement rule as setLookupKeys, applied to column children.
         */
        public void setLookupColumns(List<LookupColumn> result) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    SDLTag s = getSdl().getChildren().get(i);
                    if (LookupColumn.matchTagName(s.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            for (LookupColumn e : result) {
                getSdl().getChildren().add(insertionIndex++, e.getSdl());
            }
        }

        public void lookupColumnsRemove(int targetIndex) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupColumn.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --targetIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void lookupColumnsSet(int targetIndex, LookupColumn value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupColumn.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --targetIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting and placement rules as lookupKeysInsert, applied to column children.
         */
        public void lookupColumnsInsert(int targetIndex, LookupColumn value) {
            int blockIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (LookupColumn.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    blockIndex = i;
                    --targetIndex;
                }
            }
            if (targetIndex == 0) {
                getSdl().getChildren().add(blockIndex + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Inserts after the last column, or at the end when there is none.
         */
        public void lookupColumnsAppend(LookupColumn value) {
            int blockIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
                if (LookupColumn.matchTagName(s.getName())) {
                    blockIndex = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(blockIndex + 1, value.getSdl());
        }

        /**
         * Convenience form that builds the LookupColumn and places it after the last column.
         */
        public void lookupColumnsAppend(String name) {
            lookupColumnsAppend(new LookupColumn(name));
        }

        public List<InputOperation> getOperationsDeprecated() {
            List<InputOperation> result = new ArrayList<InputOperation>();
            for (SDLTag s : getSdl().getChildren()) {
                if (InputOperation.matchTagName(s.getName())) {
                    result.add(InputOperation.attach(s));
                }
            }
            return result;
        }

        /**
         * Operation children are matched by InputOperation.matchTagName, so one list call replaces
         * every kind of operation tag, keeping their relative order from the given list.
         */
        public void setOperationsDeprecated(List<InputOperation> result) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    SDLTag s = getSdl().getChildren().get(i);
                    if (InputOperation.matchTagName(s.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            for (InputOperation e : result) {
                getSdl().getChildren().add(insertionIndex++, e.getSdl());
            }
        }

        public void operationsDeprecatedRemove(int targetIndex) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (InputOperation.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --targetIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsDeprecatedSet(int targetIndex, InputOperation value) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (InputOperation.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --targetIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting and placement rules as lookupKeysInsert, applied to operation children.
         */
        public void operationsDeprecatedInsert(int targetIndex, InputOperation value) {
            int blockIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(i);
                if (InputOperation.matchTagName(s.getName())) {
                    if (targetIndex == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    blockIndex = i;
                    --targetIndex;
                }
            }
            if (targetIndex == 0) {
                getSdl().getChildren().add(blockIndex + 1, value.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Inserts after the last operation child of any operation kind, or at the end when there
         * is none.
         */
        public void operationsDeprecatedAppend(InputOperation value) {
            int blockIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag s = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
                if (InputOperation.matchTagName(s.getName())) {
                    blockIndex = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(blockIndex + 1, value.getSdl());
        }

        public KeysAreRequiredDimensions getKeysAreRequiredDimensions() {
            // Returns the first matching child, or null when there is none.
            KeysAreRequiredDimensions result = null;
            for (SDLTag s : getSdl().getChildren()) {
                if (KeysAreRequiredDimensions.matchTagName(s.getName())) {
                    return KeysAreRequiredDimensions.attach(s);
                }
            }
            return result;
        }

        /**
         * Removes every existing occurrence. A non-null value goes where the first one was, or at
         * the end. Passing null just removes the tag.
         */
        public void setKeysAreRequiredDimensions(KeysAreRequiredDimensions value) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    SDLTag s = getSdl().getChildren().get(i);
                    if (KeysAreRequiredDimensions.matchTagName(s.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(insertionIndex, value.getSdl());
            }
        }

        public LookupResolveDuplicates getResolveDuplicates() {
            // Returns the first matching child, or null when there is none.
            LookupResolveDuplicates result = null;
            for (SDLTag s : getSdl().getChildren()) {
                if (LookupResolveDuplicates.matchTagName(s.getName())) {
                    return LookupResolveDuplicates.attach(s);
                }
            }
            return result;
        }

        /**
         * Same rule as setKeysAreRequiredDimensions: null removes every occurrence, otherwise the
         * value replaces them at the first one's position.
         */
        public void setResolveDuplicates(LookupResolveDuplicates value) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    SDLTag s = getSdl().getChildren().get(i);
                    if (LookupResolveDuplicates.matchTagName(s.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(insertionIndex, value.getSdl());
            }
        }

        /**
         * Wraps the tag without checking its name, unlike attach.
         */
        protected InputLookup(SDLTag sdl) {
            super(sdl);
        }
    }

}
