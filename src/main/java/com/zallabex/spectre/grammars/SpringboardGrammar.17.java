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

public class SpringboardGrammar {

    public static class ParameterDefinition extends TagBase {
        public final static String TAG_NAME = "parameter";

        public ParameterDefinition(final String _name, final CommonGrammar.ParameterValues _values) {
            this(Origin.empty(), _name, _values);
        }

        public ParameterDefinition(final Origin _origin, final String _name, final CommonGrammar.ParameterValues _values) {
            super(_origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(_name));
            gen.addChild(_values.getSdl());
        }

        /**
         * Checks only the tag name. Values, attributes and children are left for tryValidate.
         */
        public static ParameterDefinition attach(final SDLTag _sdl) {
            if (_sdl.getName().equals(TAG_NAME)) return new ParameterDefinition(_sdl);
            throw new SDLError(_sdl.getOrigin(), "Invalid tag '" + _sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * The copy is attached through attach, so it goes through the same tag-name check as
         * parsed input.
         */
        @Override
        public ParameterDefinition clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String _name) {
            if (_name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Errors, which make the result false, cover a missing, non-string or extra name value and
         * a missing values tag. Unknown attributes and tags, and duplicate values tags, are only
         * warnings.
         */
        @Override
        public boolean tryValidate(final TagLogger _logger) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    _logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                _logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                _logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }


            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLAttribute item : getSdl().getAttributes()) {
                    _logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }


            boolean taglet_values = false;
            for (final SDLTag item : getSdl().getChildren()) {
                if (CommonGrammar.ParameterValues.matchTagName(item.getName())) {
                    // The child is validated before '&& result' so it still runs and logs its
                    // errors once result is already false; swapping the operands would skip it.
                    result = CommonGrammar.ParameterValues.attach(item).tryValidate(_logger) && result;
                    if (taglet_values) {
                        _logger.warning(item.getOrigin(), "Duplicate 'values' tag");
                    } else {
                        taglet_values = true;
                    }

                }
            }

            if (!taglet_values) {
                result = false;
                _logger.error(getOrigin(), "Missing 'values' tag in '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLTag item : getSdl().getChildren()) {
                    String tag_name = item.getName();

                    // These three names are not reported as unexpected. Only children accepted by
                    // ParameterValues.matchTagName are validated above.
                    if (
                            tag_name.equals("all-values")
                                    || tag_name.equals("values-extended")
                                    || tag_name.equals("values")
                    ) continue;

                    _logger.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }

            return result;
        }

        /**
         * Assumes at least one value is present. A tag attached from input that failed the 'Not
         * enough values' check makes get(0) throw.
         */
        public String getName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Replaces the existing first value and cannot add one. The public constructors always add
         * it.
         */
        public void setName(String _val) {
            getSdl().getValues().set(0, SDLValue.of(_val));
        }

        /**
         * Returns the first matching child. Duplicates are only warned about in validation, so
         * later ones are never seen here. Throws when none exists; tryValidate reports that case
         * as an error.
         */
        public CommonGrammar.ParameterValues getValues() {
            for (final SDLTag tag : getSdl().getChildren()) if (CommonGrammar.ParameterValues.matchTagName(tag.getName())) return CommonGrammar.ParameterValues.attach(tag);
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes every existing values child, scanning from the end so removals don't shift
         * indexes still to be visited. The new tag takes the slot of the earliest one removed, or
         * goes at the end if there was none. For example, [a, values, b, values] becomes [a, new,
         * b].
         */
        public void setValues(CommonGrammar.ParameterValues _val) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (CommonGrammar.ParameterValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            getSdl().getChildren().add(position, _val.getSdl());
        }


        protected ParameterDefinition(final SDLTag _sdl) {
            super(_sdl);
        }
    }

    public static class ParameterValue extends TagBase {
        public final static String TAG_NAME = "value";

        public ParameterValue(final String _value) {
            this(Origin.empty(), _value);
        }

        public ParameterValue(final Origin _origin, final String _value) {
            super(_origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(_value));
        }

        public static ParameterValue attach(final SDLTag _sdl) {
            if (_sdl.getName().equals(TAG_NAME)) return new ParameterValue(_sdl);
            throw new SDLError(_sdl.getOrigin(), "Invalid tag '" + _sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public ParameterValue clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String _name) {
            if (_name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Requires exactly one string value and no children or attributes. Extra children and
         * attributes only warn.
         */
        @Override
        public boolean tryValidate(final TagLogger _logger) {
            boolean result = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    _logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            } else {
                result = false;
                _logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                result = false;
                _logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }


            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLAttribute item : getSdl().getAttributes()) {
                    _logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }


            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLTag item : getSdl().getChildren()) {
                    _logger.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }

            return result;
        }

        public String getValue() {
            return getSdl().getValues().get(0).getStringValue();
        }

        public void setValue(String _val) {
            getSdl().getValues().set(0, SDLValue.of(_val));
        }


        protected ParameterValue(final SDLTag _sdl) {
            super(_sdl);
        }
    }

    public static class Parameters extends TagBase {
        public final static String TAG_NAME = "parameters";

        public Parameters() {
            this(Origin.empty());
        }

        public Parameters(final Origin _origin) {
            super(_origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static Parameters attach(final SDLTag _sdl) {
            if (_sdl.getName().equals(TAG_NAME)) return new Parameters(_sdl);
            throw new SDLError(_sdl.getOrigin(), "Invalid tag '" + _sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public Parameters clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String _name) {
            if (_name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Accepts no values. Each parameter child is validated, and any other child is only warned
         * about.
         */
        @Override
        public boolean tryValidate(final TagLogger _logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                result = false;
                _logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }


            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLAttribute item : getSdl().getAttributes()) {
                    _logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }


            for (final SDLTag item : getSdl().getChildren()) {
                if (ParameterDefinition.matchTagName(item.getName())) {
                    // Each child is validated before '&& result', so every parameter logs its own
                    // errors even after an earlier one failed.
                    result = ParameterDefinition.attach(item).tryValidate(_logger) && result;
                }
            }

            if (getSdl().getName().equals(TAG_NAME))
                for (final SDLTag item : getSdl().getChildren()) {
                    if (item.getName().equals("parameter")) continue;
                    _logger.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
                }

            return result;
        }

        /**
         * Returns fresh wrappers over the live child tags, so edits through them change this tag,
         * but adding to or removing from the list does not.
         */
        public List<ParameterDefinition> getParameterDefinitions() {
            List<ParameterDefinition> to_return = new ArrayList<>();
            for (final SDLTag tag : getSdl().getChildren()) if (ParameterDefinition.matchTagName(tag.getName())) to_return.add(ParameterDefinition.attach(tag));
            return to_return;
        }

        /**
         * All existing parameter children are removed and the list goes in as one contiguous run
         * where the first old parameter stood. An empty list only removes.
         */
        public void setParameterDefinitions(List<ParameterDefinition> _list) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (ParameterDefinition.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            for (final ParameterDefinition item : _list)
                getSdl().getChildren().add(position++, item.getSdl());
        }

        /**
         * _index is a position among parameter children only. Other children are skipped and not
         * counted. An out-of-range or negative index throws SpectreInternalError.
         */
        public void parameterDefinitionsRemove(int _index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ParameterDefinition.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (_index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --_index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same indexing as parameterDefinitionsRemove: the nth parameter child is replaced in
         * place, keeping its position among the other children.
         */
        public void parameterDefinitionsSet(int _index, ParameterDefinition _val) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ParameterDefinition.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (_index == 0) {
                        getSdl().getChildren().set(i, _val.getSdl());
                        return;
                    }
                    --_index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * _index counts only parameter children, not all children. An index equal to that count
         * inserts just after the last parameter. With no parameters at all, only 0 is accepted and
         * the tag goes at the end. For example, in [x, parameter, y] index 1 gives [x, parameter,
         * new, y].
         */
        public void parameterDefinitionsInsert(int _index, ParameterDefinition _val) {
            int last_position = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ParameterDefinition.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (_index == 0) {
                        getSdl().getChildren().add(i, _val.getSdl());
                        return;
                    }
                    last_position = i;
                    --_index;
                }
            }
            // The loop ends with _index reduced by the number of parameter children, so 0 here
            // means the caller asked for one past the last. Anything larger, or a negative index,
            // falls through to the error.
            if (_index == 0) {
                getSdl().getChildren().add(last_position + 1, _val.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans backwards for the last parameter child and inserts right after it, keeping
         * parameters grouped ahead of any later non-parameter children. With none, the new tag
         * goes at the end.
         */
        public void parameterDefinitionsAppend(ParameterDefinition _val) {
            int last_position = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ParameterDefinition.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    last_position = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(last_position + 1, _val.getSdl());
        }

        public void parameterDefinitionsAppend(String _name, CommonGrammar.ParameterValues _values) {
            parameterDefinitionsAppend(new ParameterDefinition(_name, _values));
        }


        protected Parameters(final SDLTag _sdl) {
            super(_sdl);
        }
    }

    public static abstract class ParentInstruction extends Instruction {

        /**
         * Every built instruction starts with an empty children tag, so getChildren works on it
         * and validation does not report it missing.
         */
        protected ParentInstruction(final Origin _origin, final String _name) {
            super(_origin, _name);
            SDLGen gen = new SDLGen(getSdl());
            gen.addChild(new InstructionChildren(Origin.empty()).getSdl());
        }

        /**
         * Dispatches to the first subclass whose matcher accepts the name, so the concrete type
         * comes from the tag name alone.
         */
        public static ParentInstruction attach(final SDLTag _sdl) {
            if (GroupInstruction.matchTagName(_sdl.getName())) return GroupInstruction.attach(_sdl);
            if (IteratorInstruction.matchTagName(_sdl.getName())) return IteratorInstruction.attach(_sdl);
            throw new SDLError(_sdl.getOrigin(), "Invalid tag '" + _sdl.getName() + "', expected " + "one of: 'dive', 'group', 'measures'");
        }

        @Override
        public ParentInstruction clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String _name) {
            if (_name.equals("dive")) return true;
            if (_name.equals("group")) return true;
            if (_name.equals("measures")) return true;
            return false;
        }

        /**
         * Runs the base Instruction checks first, then requires one children tag. Before and after
         * are optional, and duplicates of any of the three only warn.
         */
        @Override
        public boolean tryValidate(final TagLogger _logger) {
            boolean result = true;
            result = super.tryValidate(_logger) && result;

            boolean taglet_children = false;
            for (final SDLTag item : getSdl().getChildren()) {
                if (InstructionChildren.matchTagName(item.getName())) {
                    result = InstructionChildren.attach(item).tryValidate(_logger) && result;
                    if (taglet_children) {
                        _logger.warning(item.getOrigin(), "Duplicate 'children' tag");
                    } else {
                        taglet_children = true;
                    }

                }
            }

            if (!taglet_children) {
                result = false;
                _logger.error(getOrigin(), "Missing 'children' tag in '" + getSdl().getName() + "'");
            }

            boolean taglet_before = false;
            for (final SDLTag item : getSdl().getChildren()) {
                if (InstructionBefore.matchTagName(item.getName())) {
                    result = InstructionBefore.attach(item).tryValidate(_logger) && result;
                    if (taglet_before) {
                        _logger.warning(item.getOrigin(), "Duplicate 'before' tag");
                    } else {
                        taglet_before = true;
                    }

                }
            }

            boolean taglet_after = false;
            for (final SDLTag item : getSdl().getChildren()) {
                if (InstructionAfter.matchTagName(item.getName())) {
                    result = InstructionAfter.attach(item).tryValidate(_logger) && result;
                    if (taglet_after) {
                        _logger.warning(item.getOrigin(), "Duplicate 'after' tag");
                    } else {
                        taglet_after = true;
                    }

                }
            }

            return result;
        }

        /**
         * Returns the first children tag. Validation only warns about extras, so later duplicates
         * are ignored here.
         */
        public InstructionChildren getChildren() {
            for (final SDLTag tag : getSdl().getChildren()) if (InstructionChildren.matchTagName(tag.getName())) return InstructionChildren.attach(tag);
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces all existing children tags at the slot of the earliest one, or appends if there
         * was none, as in setValues.
         */
        public void setChildren(InstructionChildren _val) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (InstructionChildren.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            getSdl().getChildren().add(position, _val.getSdl());
        }

        /**
         * Returns null when absent, since before is optional. Children, by contrast, is required
         * and its getter throws.
         */
        public InstructionBefore getBefore() {
            for (final SDLTag tag : getSdl().getChildren()) if (InstructionBefore.matchTagName(tag.getName())) return InstructionBefore.attach(tag);
            return null;
        }

        /**
         * A null argument removes every existing before tag and adds nothing, which is how the
         * optional tag is cleared.
         */
        public void setBefore(InstructionBefore _val) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (InstructionBefore.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (_val != null)
                getSdl().getChildren().add(position, _val.getSdl());
        }

        public InstructionAfter getAfter() {
            for (final SDLTag tag : getSdl().getChildren()) if (InstructionAfter.matchTagName(tag.getName())) return InstructionAfter.attach(tag);
            return null;
        }

        /**
         * A null argument clears every existing after tag, as in setBefore.
         */
        public void setAfter(InstructionAfter _val) {
            int position = getSdl().getChildren().size();
            if (0 < getSdl().getChildren().size()) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    if (InstructionAfter.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        position = i;
                    }
                }
            }
            if (_val != null)
                getSdl().getChildren().add(position, _val.getSdl());
        }


        protected ParentInstruction(final SDLTag _sdl) {
            super(_sdl);
        }
    }

}
