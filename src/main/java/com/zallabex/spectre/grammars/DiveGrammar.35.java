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
     * Abstract base for the concrete input kinds that attach can build from a tag.
     */
    public abstract static class NonPluginDataInput extends DataInput {
        protected NonPluginDataInput(Origin origin) {
            super(origin);
        }
        /**
         * Tries each input kind in a fixed order and wraps the tag with the first kind whose
         * matchTagName accepts its name. A name no kind accepts throws SDLError at the tag's
         * origin.
         */
        public static NonPluginDataInput attach(SDLTag tag) {
            if (CbaseInput.matchTagName(tag.getName()))
                return CbaseInput.attach(tag);
            if (ConsolidateInput.matchTagName(tag.getName()))
                return ConsolidateInput.attach(tag);
            if (DatagenInput.matchTagName(tag.getName()))
                return DatagenInput.attach(tag);
            if (DiveInput.matchTagName(tag.getName()))
                return DiveInput.attach(tag);
            if (ExcelInput.matchTagName(tag.getName()))
                return ExcelInput.attach(tag);
            if (FlowInput.matchTagName(tag.getName()))
                return FlowInput.attach(tag);
            if (JsonInput.matchTagName(tag.getName()))
                return JsonInput.attach(tag);
            if (MetadataInput.matchTagName(tag.getName()))
                return MetadataInput.attach(tag);
            if (SqlInput.matchTagName(tag.getName()))
                return SqlInput.attach(tag);
            if (TextInputBase.matchTagName(tag.getName()))
                return TextInputBase.attach(tag);
            if (TunnelInput.matchTagName(tag.getName()))
                return TunnelInput.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'cbase-input', 'consolidate', 'datagen-input', 'dive-input', 'excel-input', 'flow-input', 'json-input', 'metadata', 'odbc-input', 'pgsql-input', 'text-input', 'list-input', 'tunnel-input'");
        }
        /**
         * Goes back through attach, so the clone's concrete class comes from the tag name, not
         * from this object's class.
         */
        public NonPluginDataInput clone() {
            return NonPluginDataInput.attach(new SDLTag(getSdl()));
        }
        /**
         * Only reports whether a name is listed here. attach decides on its own which kind takes
         * the tag.
         */
        public static boolean matchTagName(String s) {
            if (s.equals("cbase-input"))	return true;
            if (s.equals("input"))	return true;
            if (s.equals("consolidate"))	return true;
            if (s.equals("datagen-input"))	return true;
            if (s.equals("dive-input"))	return true;
            if (s.equals("excel-input"))	return true;
            if (s.equals("flow-input"))	return true;
            if (s.equals("json-input"))	return true;
            if (s.equals("metadata"))	return true;
            if (s.equals("odbc-input"))	return true;
            if (s.equals("pgsql-input"))	return true;
            if (s.equals("text-input"))	return true;
            if (s.equals("list-input"))	return true;
            if (s.equals("tunnel-input"))	return true;
            return false;
        }
        public boolean tryValidate(TagLogger logger) {
            return super.tryValidate(logger);
        }
        protected NonPluginDataInput(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * A 'nulls' tag whose positional values are the strings that stand for null.
     */
    public static class Nulls extends TagBase {
        public static final String TAG_NAME = "nulls";
        public Nulls() {
            this(Origin.empty());
        }
        public Nulls(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(Nulls.TAG_NAME);
        }
        public static Nulls attach(SDLTag tag) {
            if (tag.getName().equals(Nulls.TAG_NAME))	return new Nulls(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'nulls'");
        }
        public Nulls clone() {
            return Nulls.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String s) {
            if (s.equals(Nulls.TAG_NAME))	return true;
            return false;
        }
        /**
         * Any number of values is valid, including none, as long as each one is a string.
         * Attributes and child tags only produce warnings.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0)
                for (int idx = 0;getSdl().getValues().size() > idx;)	{
                    SDLValue value = getSdl().getValues().get(idx++);
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'null-values' value, expected string but got " + value.getType());
                    }
                }
            if (getSdl().getName().equals(Nulls.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            if (getSdl().getName().equals(Nulls.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            return valid;
        }
        /**
         * Returns a fresh list, so changing it does not change the tag. With a context, each
         * string passes through context.apply together with its origin. With null, the strings
         * come back as written.
         */
        public List<String> getNullValues(ParameterContext context) {
            List<String> list = new ArrayList<String>();
            for (int i = 0;i < getSdl().getValues().size();i++)
                list.add((context != null) ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
            return list;
        }
        public List<String> getRawNullValues() {
            return this.getNullValues(null);
        }
        /**
         * Clears every existing value before appending in list order. A null list therefore throws
         * after the clear.
         */
        public void setNullValues(List<String> list) {
            while (getSdl().getValues().size() > 0)
                getSdl().getValues().remove(0);
            for (String elem : list)
                getSdl().getValues().add(SDLValue.of(elem));
        }
        /**
         * Values start at position 0, so index addresses the value list directly and the list's
         * own bounds apply.
         */
        public void nullValuesRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }
        public void nullValuesSet(int index, String value) {
            getSdl().getValues().set(0 + index, SDLValue.of(value));
        }
        public void nullValuesInsert(int index, String value) {
            getSdl().getValues().add(0 + index, SDLValue.of(value));
        }
        public void nullValuesAppend(String value) {
            getSdl().getValues().add(SDLValue.of(value));
        }
        protected Nulls(SDLTag tag) {
            super(tag);
        }
    }
    public static class MultilevelInput extends Input {
        public static final String TAG_NAME = "multilevel";
        public MultilevelInput() {
            this(Origin.empty());
        }
        public MultilevelInput(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(MultilevelInput.TAG_NAME);
        }
        public static MultilevelInput attach(SDLTag tag) {
            if (tag.getName().equals(MultilevelInput.TAG_NAME))	return new MultilevelInput(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'multilevel'");
        }
        public MultilevelInput clone() {
            return MultilevelInput.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String s) {
            if (s.equals(MultilevelInput.TAG_NAME))	return true;
            return false;
        }
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);
            // A multilevel tag carries no positional values; its inputs are child tags.
            if (getSdl().getName().equals(MultilevelInput.TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(MultilevelInput.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            // The child's tryValidate runs before "&& valid", so every input child is validated
            // and logs its errors even after an earlier failure.
            for (SDLTag t : getSdl().getChildren())
                if (Input.matchTagName(t.getName()))
                    valid = Input.attach(t).tryValidate(logger) && valid;
            // Child tags of an accepted input kind pass silently. Anything else only warns and
            // does not fail validation.
            if (getSdl().getName().equals(MultilevelInput.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (n.equals("cbase-input") || n.equals("input") || n.equals("consolidate") || n.equals("cplan-input") || n.equals("datagen-input") || n.equals("dive-input") || n.equals("domain-input") || n.equals("excel-input") || n.equals("flow-input") || n.equals("json-input") || n.equals("metadata") || n.equals("multilevel") || n.equals("odbc-input") || n.equals("pgsql-input") || n.equals("plugin-input") || n.equals("text-input") || n.equals("list-input") || n.equals("tunnel-input"))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            return valid;
        }
        /**
         * Builds new wrappers over the matching child tags on each call. Other kinds of child are
         * skipped, and the order follows the document.
         */
        public List<Input> getInputs() {
            List<Input> list = new ArrayList<Input>();
            for (SDLTag tag : getSdl().getChildren())
                if (Input.matchTagName(tag.getName()))
                    list.add(Input.attach(tag));
            return list;
        }
        public void setInputs(List<Input> list) {
            // Starts at the child count so that, when there are no input children, the new inputs
            // go after all other children.
            int inputIdx = getSdl().getChildren().size();
            // Walks backwards so each removal leaves the indices still to be visited unchanged,
            // and leaves inputIdx at the slot of the first input removed. Children [a, in1, b,
            // in2] become [a, b] with inputIdx 1, so the new inputs land between a and b.
            if (inputIdx > 0)
                for (int idx = inputIdx - 1;idx >= 0;idx--)	{
                    if (Input.matchTagName(getSdl().getChildren().get(idx).getName()))	{
                        getSdl().getChildren().remove(idx);
                        inputIdx = idx;
                    }
                }
            // Inserts in list order at consecutive slots, so the new inputs stay together where
            // the old group began.
            for (Input tag : list)
                getSdl().getChildren().add(inputIdx++, tag.getSdl());
        }
        public void inputsRemove(int index) {
            // index counts only children matching Input and skips other tags. With [a, in0, b,
            // in1], index 1 means the child at position 3. A negative or too-large index never
            // reaches zero and throws.
            for (int idx = 0;idx < getSdl().getChildren().size();idx++)	{
                if (Input.matchTagName(getSdl().getChildren().get(idx).getName()))	{
                    if (index == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void inputsSet(int index, Input value) {
            // Counts the same way as inputsRemove. The replacement keeps the old child's position.
            for (int idx = 0;idx < getSdl().getChildren().size();idx++)	{
                if (Input.matchTagName(getSdl().getChildren().get(idx).getName()))	{
                    if (index == 0) {
                        getSdl().getChildren().set(idx, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void inputsInsert(int index, Input tagValue) {
            // With no input children this stays at the last index, so the new tag goes after all
            // children.
            int tagIdx = getSdl().getChildren().size() - 1;
            // index counts only Input children, and reaching zero inserts before that child. If
            // the loop ends with index at zero, index equalled the number of inputs, and the tag
            // goes right after the last input. For [a, in0, b] and index 1, the result is [a, in0,
            // new, b].
            for (int idx = 0;idx < getSdl().getChildren().size();idx++)	{
                if (Input.matchTagName(getSdl().getChildren().get(idx).getName()))	{
                    if (index == 0) {
                        getSdl().getChildren().add(idx, tagValue.getSdl());
                        return;
                    }
                    tagIdx = idx;
                    index--;
                }
            }
            // An index larger than the input count, or a negative one, ends here.
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(tagIdx + 1, tagValue.getSdl());
        }
        public void inputsAppend(Input tag) {
            // Defaults to the last child, so with no inputs the tag is appended at the end.
            int tagIdx = getSdl().getChildren().size() - 1;
            // Scans from the last child backwards, so the first match is the last input. The new
            // tag goes right after it, which keeps the inputs grouped.
            for (int idx = 0;idx < getSdl().getChildren().size();idx++) {
                int seekIdx = getSdl().getChildren().size() - 1 - idx;
                if (Input.matchTagName(getSdl().getChildren().get(seekIdx).getName()))	{
                    tagIdx = seekIdx;
                    break;
                }
            }
            getSdl().getChildren().add(tagIdx + 1, tag.getSdl());
        }
        protected MultilevelInput(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * An 'in' tag whose entries are NameMacroEnumerationValue children, each pairing a name with a
     * macro.
     */
    public static class NameMacroEnumeration extends TagBase {
        public static final String TAG_NAME = "in";
        public NameMacroEnumeration() {
            this(Origin.empty());
        }
        public NameMacroEnumeration(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(NameMacroEnumeration.TAG_NAME);
        }
        public static NameMacroEnumeration attach(SDLTag tag) {
            if (tag.getName().equals(NameMacroEnumeration.TAG_NAME))	return new NameMacroEnumeration(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'in'");
        }
        public NameMacroEnumeration clone() {
            return NameMacroEnumeration.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String s) {
            if (s.equals(NameMacroEnumeration.TAG_NAME))	return true;
            return false;
        }
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // No positional values are allowed; the data lives in the entry children.
            if (getSdl().getName().equals(NameMacroEnumeration.TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(NameMacroEnumeration.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            // The child's tryValidate runs before "&& valid", so every entry is checked and logs
            // its errors even after an earlier failure.
            for (SDLTag t : getSdl().getChildren())
                if (NameMacroEnumerationValue.matchTagName(t.getName()))
                    valid = NameMacroEnumerationValue.attach(t).tryValidate(logger) && valid;
            // Only children whose name matches the entry tag name escape a warning.
            if (getSdl().getName().equals(NameMacroEnumeration.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren()) {
                    String n = tag.getName();
                    if (n.equals(""))
                        continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            return valid;
        }
        public List<NameMacroEnumerationValue> getEntries() {
            List<NameMacroEnumerationValue> list = new ArrayList<NameMacroEnumerationValue>();
            for (SDLTag tag : getSdl().getChildren())
                if (NameMacroEnumerationValue.matchTagName(tag.getName()))
                    list.add(NameMacroEnumerationValue.attach(tag));
            return list;
        }
        /**
         * Uses the same scheme as MultilevelInput.setInputs. Old entries are removed from the end
         * backwards, and new ones go where the first old entry was, or at the end when there were
         * none.
         */
        public void setEntries(List<NameMacroEnumerationValue> list) {
            int inputIdx = getSdl().getChildren().size();
            if (inputIdx > 0)
                for (int idx = inputIdx - 1;idx >= 0;idx--)	{
                    if (NameMacroEnumerationValue.matchTagName(getSdl().getChildren().get(idx).getName()))	{
                        getSdl().getChildren().remove(idx);
                        inputIdx = idx;
                    }
                }
            for (NameMacroEnumerationValue tag : list)
                getSdl().getChildren().add(inputIdx++, tag.getSdl());
        }
        /**
         * index counts only entry children and skips the rest. An out-of-range or negative index
         * throws SpectreInternalError.
         */
        public void entriesRemove(int index) {
            for (int idx = 0;idx < getSdl().getChildren().size();idx++)	{
                if (NameMacroEnumerationValue.matchTagName(getSdl().getChildren().get(idx).getName()))	{
                    if (index == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void entriesSet(int index, NameMacroEnumerationValue value) {
            for (int idx = 0;idx < getSdl().getChildren().size();idx++)	{
                if (NameMacroEnumerationValue.matchTagName(getSdl().getChildren().get(idx).getName()))	{
                    if (index == 0) {
                        getSdl().getChildren().set(idx, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Inserts before the index-th entry. An index equal to the entry count places the new
         * entry after the last one; a larger index throws.
         */
        public void entriesInsert(int index, NameMacroEnumerationValue tagValue) {
            int tagIdx = getSdl().getChildren().size() - 1;
            for (int idx = 0;idx < getSdl().getChildren().size();idx++)	{
                if (NameMacroEnumerationValue.matchTagName(getSdl().getChildren().get(idx).getName()))	{
                    if (index == 0) {
                        getSdl().getChildren().add(idx, tagValue.getSdl());
                        return;
                    }
                    tagIdx = idx;
                    index--;
                }
            }
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(tagIdx + 1, tagValue.getSdl());
        }
        /**
         * Places the new entry right after the last existing entry, or after all children when
         * there are none.
         */
        public void entriesAppend(NameMacroEnumerationValue tag) {
            int tagIdx = getSdl().getChildren().size() - 1;
            for (int idx = 0;idx < getSdl().getChildren().size();idx++) {
                int seekIdx = getSdl().getChildren().size() - 1 - idx;
                if (NameMacroEnumerationValue.matchTagName(getSdl().getChildren().get(seekIdx).getName()))	{
                    tagIdx = seekIdx;
                    break;
                }
            }
            getSdl().getChildren().add(tagIdx + 1, tag.getSdl());
        }
        public void entriesAppend(SDLValue value, SDLValue valueX) {
            this.entriesAppend(new NameMacroEnumerationValue(value, valueX));
        }
        protected NameMacroEnumeration(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * Holds exactly two positional values: the name at position 0 and the macro at position 1.
     * Their types are not checked.
     */
    public static class NameMacroEnumerationValue extends TagBase {
        public static final String TAG_NAME = "";
        public NameMacroEnumerationValue(SDLValue value, SDLValue valueX) {
            this(Origin.empty(), value, valueX);
        }
        public NameMacroEnumerationValue(Origin origin, SDLValue value, SDLValue valueX) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(NameMacroEnumerationValue.TAG_NAME);
            gen.addValue(value);
            gen.addValue(valueX);
        }
        public static NameMacroEnumerationValue attach(SDLTag tag) {
            if (tag.getName().equals(NameMacroEnumerationValue.TAG_NAME))	return new NameMacroEnumerationValue(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected ''");
        }
        public NameMacroEnumerationValue clone() {
            return NameMacroEnumerationValue.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String s) {
            if (s.equals(NameMacroEnumerationValue.TAG_NAME))	return true;
            return false;
        }
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // With no values, both this check and the next one fire, so the same error is logged
            // twice. With one value, only the next one fires.
            if (getSdl().getValues().size() <= 0) {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() <= 1) {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(NameMacroEnumerationValue.TAG_NAME) && getSdl().getValues().size() > 2) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(NameMacroEnumerationValue.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            if (getSdl().getName().equals(NameMacroEnumerationValue.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            return valid;
        }
        /**
         * Reads position 0 directly, so a tag with no values throws here; validate first. With a
         * context, the whole SDLValue goes through context.apply.
         */
        public SDLValue getName(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
        }
        public SDLValue getRawName() {
            return this.getName(null);
        }
        /**
         * Replaces the value already at position 0. It does not add one when the tag has none.
         */
        public void setName(SDLValue value) {
            getSdl().getValues().set(0, value);
        }
        /**
         * The macro is at position 1, so reading it needs at least two values.
         */
        public SDLValue getMacro(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(1)) : getSdl().getValues().get(1);
        }
        public SDLValue getRawMacro() {
            return this.getMacro(null);
        }
        public void setMacro(SDLValue value) {
            getSdl().getValues().set(1, value);
        }
        protected NameMacroEnumerationValue(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * A 'modified-column' tag holding exactly one string value, the column name.
     */
    public static class ModifiedColumn extends TagBase {
        public static final String TAG_NAME = "modified-column";
        public ModifiedColumn(String value) {
            this(Origin.empty(), value);
        }
        public ModifiedColumn(Origin origin, String value) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(ModifiedColumn.TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }
        public static ModifiedColumn attach(SDLTag tag) {
            if (tag.getName().equals(ModifiedColumn.TAG_NAME))	return new ModifiedColumn(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'modified-column'");
        }
        public ModifiedColumn clone() {
            return ModifiedColumn.attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String s) {
            if (s.equals(ModifiedColumn.TAG_NAME))	return true;
            return false;
        }
        /**
         * Requires exactly one value, of string type. A missing value, a wrong type or an extra
         * value each fails validation, while attributes and children only warn.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            }
            else	{
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(ModifiedColumn.TAG_NAME) && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(ModifiedColumn.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            if (getSdl().getName().equals(ModifiedColumn.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            return valid;
        }
        /**
         * Needs the value to exist. With a context, the string passes through context.apply along
         * with its origin.
         */
        public String getName(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getRawName() {
            return this.getName(null);
        }
        public void setName(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        protected ModifiedColumn(SDLTag tag) {
            super(tag);
        }
    }
}
