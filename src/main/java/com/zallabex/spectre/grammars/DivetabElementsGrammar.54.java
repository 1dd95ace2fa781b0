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
 * Typed views over the tags used for survey assignments; each wrapper reads and writes the SDL tag
 * it is attached to.
 */
public class DivetabElementsGrammar {
	public static class Survey  extends TagBase {
		public String getPriorityLabel(ParameterContext _params) {
			// Only the first "priority-label" child counts; null means there is none. The label
			// needs at least one value or get(0) throws.
			for (SDLTag _tag : this.getSdl().getChildren()) {
				if (_tag.getName().equals("priority-label")) {
					// With no parameter context the raw string is returned. Otherwise the context
					// gets the value's origin along with the text.
					return _params != null ? _params.apply(_tag.getValues().get(0).getOrigin(), _tag.getValues().get(0).getStringValue()) : _tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getPriorityLabel() {
			return getPriorityLabel(null);
		}

		public void setPriorityLabel(String value) {
			// With no existing label the new one is appended. Otherwise it takes the slot of the
			// first old one, because the backward scan leaves the lowest removed index here.
			int _insertIndex = this.getSdl().getChildren().size();
			if (this.getSdl().getChildren().size() > 0) {
				// Scans from the end so that removing a child does not shift the indices still to
				// be visited. Every duplicate label is removed, not just the first.
				for (int _index = this.getSdl().getChildren().size() - 1; _index >= 0; _index--) {
					if (this.getSdl().getChildren().get(_index).getName().equals("priority-label")) {
						this.getSdl().getChildren().remove(_index);
						_insertIndex = _index;
					}
				}
			}
			// A null value only removes the label, so the setter also clears it.
			if (value != null) { 
				SDLValue _value = SDLValue.of(value);
				SDLGen _gen0 = new SDLGen(_value.getOrigin(), "priority-label");
				_gen0.addValue(_value);
				this.getSdl().getChildren().add(_insertIndex, _gen0.get());
			}
		}

		protected Survey(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class SurveyAssignment  extends TagBase {
		public static final String TAG_NAME = "assignment";

		public SurveyAssignment() {
			this(Origin.empty());
		}

		public SurveyAssignment(Origin origin) {
			super(origin);
			SDLGen _gen0 = new SDLGen(getSdl());
			_gen0.setName("assignment");
		}

		/**
		 * Throws SDLError rather than wrapping a tag of another name; clone goes through here as
		 * well.
		 */
		public static SurveyAssignment attach(SDLTag tag) {
			if (tag.getName().equals("assignment")) {
				return new SurveyAssignment(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'assignment'");
			}
		}

		public SurveyAssignment clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("assignment")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// Values are errors that make the tag invalid, while stray attributes and unknown
			// child tags below only warn.
			if (this.getSdl().getName().equals("assignment")) {
				if (this.getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("assignment")) {
				for (SDLAttribute _a : this.getSdl().getAttributes()) {
					logger.warning(_a.getOrigin(), "Unexpected attribute '" + _a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			for (SDLTag _tag : this.getSdl().getChildren()) {
				if (SurveyDimensionValue.matchTagName(_tag.getName())) {
					SurveyDimensionValue _child = SurveyDimensionValue.attach(_tag);
					// The child is validated before the && so every child runs and logs its
					// problems even after an earlier failure. Swapping the operands would skip
					// them.
					valid = _child.tryValidate(logger) && valid;
				}
			}

			for (SDLTag _tag : this.getSdl().getChildren()) {
				if (SurveyUser.matchTagName(_tag.getName())) {
					SurveyUser _child = SurveyUser.attach(_tag);
					valid = _child.tryValidate(logger) && valid;
				}
			}

			if (this.getSdl().getName().equals("assignment")) {
				for (SDLTag _tag : this.getSdl().getChildren()) {
					if (_tag.getName().equals("dimension-value") || _tag.getName().equals("user")) {
						continue;
					}
					logger.warning(_tag.getOrigin(), "Unexpected tag '" + _tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		public List<SurveyDimensionValue> getDimensionValues() {
			List<SurveyDimensionValue> result = new ArrayList<SurveyDimensionValue>();
			for (SDLTag _tag : this.getSdl().getChildren()) {
				if (SurveyDimensionValue.matchTagName(_tag.getName())) {
					result.add(SurveyDimensionValue.attach(_tag));
				}
			}

			return result;
		}

		public void setDimensionValues(List<SurveyDimensionValue> newValues) {
			// All dimension values are replaced as one block at the position of the first old one,
			// or at the end if there were none. An empty list just removes them, and other kinds
			// of children keep their order.
			int _insertIndex = this.getSdl().getChildren().size();
			if (this.getSdl().getChildren().size() > 0) {
				for (int _index = this.getSdl().getChildren().size() - 1; _index >= 0; _index--) {
					if (SurveyDimensionValue.matchTagName(this.getSdl().getChildren().get(_index).getName())) {
						this.getSdl().getChildren().remove(_index);
						_insertIndex = _index;
					}
				}
			}
			for (SurveyDimensionValue child : newValues) {
				this.getSdl().getChildren().add(_insertIndex++, child.getSdl());
			}
		}

		/**
		 * The index counts only dimension-value children, not all children. A negative index or
		 * one past the last match never reaches 0 and ends in SpectreInternalError.
		 */
		public void dimensionValuesRemove(int index) {
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyDimensionValue.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(_i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same counting as the remove method; the child slot is replaced in place, so neighbouring
		 * tags do not move.
		 */
		public void dimensionValuesSet(int index, SurveyDimensionValue value) {
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyDimensionValue.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(_i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dimensionValuesInsert(int index, SurveyDimensionValue value) {
			// Starting at size - 1 makes the fallback land at the end of the children when there
			// is no dimension value yet, including -1 + 1 = 0 for an empty tag.
			int _insertIndex = this.getSdl().getChildren().size() - 1;
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyDimensionValue.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(_i, value.getSdl());
						return;
					}
					_insertIndex = _i;
					index--;
				}
			}
			// An index equal to the number of matches inserts right after the last match. With
			// children [user, dv, dv, user], index 2 puts the new tag at position 3.
			if (index == 0) {
				this.getSdl().getChildren().add(_insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dimensionValuesAppend(SurveyDimensionValue value) {
			// Appending goes right after the last existing dimension value so the group stays
			// together. With none, it goes at the end of all children.
			int _insertIndex = this.getSdl().getChildren().size() - 1;
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				// Walks backward so the loop can stop at the last match.
				int _index = this.getSdl().getChildren().size() - 1 - _i;
				if (SurveyDimensionValue.matchTagName(this.getSdl().getChildren().get(_index).getName())) {
					_insertIndex = _index;
					break;
				}
			}
			this.getSdl().getChildren().add(_insertIndex + 1, value.getSdl());
		}

		public void dimensionValuesAppend(String name, String value) {
			dimensionValuesAppend(new SurveyDimensionValue(name, value));
		}

		public List<SurveyUser> getUsers() {
			List<SurveyUser> result = new ArrayList<SurveyUser>();
			for (SDLTag _tag : this.getSdl().getChildren()) {
				if (SurveyUser.matchTagName(_tag.getName())) {
					result.add(SurveyUser.attach(_tag));
				}
			}

			return result;
		}

		/**
		 * Same replace-as-block rule as setDimensionValues, applied to user children.
		 */
		public void setUsers(List<SurveyUser> newValues) {
			int _insertIndex = this.getSdl().getChildren().size();
			if (this.getSdl().getChildren().size() > 0) {
				for (int _index = this.getSdl().getChildren().size() - 1; _index >= 0; _index--) {
					if (SurveyUser.matchTagName(this.getSdl().getChildren().get(_index).getName())) {
						this.getSdl().getChildren().remove(_index);
						_insertIndex = _index;
					}
				}
			}
			for (SurveyUser child : newValues) {
				this.getSdl().getChildren().add(_insertIndex++, child.getSdl());
			}
		}

		/**
		 * The index counts user children only, and an out-of-range index throws
		 * SpectreInternalError.
		 */
		public void usersRemove(int index) {
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyUser.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(_i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void usersSet(int index, SurveyUser value) {
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyUser.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(_i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same insert rules as dimensionValuesInsert: with no users yet the tag goes at the end,
		 * and an index equal to the count puts it after the last user.
		 */
		public void usersInsert(int index, SurveyUser value) {
			int _insertIndex = this.getSdl().getChildren().size() - 1;
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyUser.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(_i, value.getSdl());
						return;
					}
					_insertIndex = _i;
					index--;
				}
			}
			if (index == 0) {
				this.getSdl().getChildren().add(_insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Keeps users grouped by inserting after the last one, or at the end when there is none.
		 */
		public void usersAppend(SurveyUser value) {
			int _insertIndex = this.getSdl().getChildren().size() - 1;
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				int _index = this.getSdl().getChildren().size() - 1 - _i;
				if (SurveyUser.matchTagName(this.getSdl().getChildren().get(_index).getName())) {
					_insertIndex = _index;
					break;
				}
			}
			this.getSdl().getChildren().add(_insertIndex + 1, value.getSdl());
		}

		public void usersAppend(String value) {
			usersAppend(new SurveyUser( value));
		}

		protected SurveyAssignment(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class SurveyAssignments  extends TagBase {
		public static final String TAG_NAME = "assignments";

		public SurveyAssignments() {
			this(Origin.empty());
		}

		public SurveyAssignments(Origin origin) {
			super(origin);
			SDLGen _gen0 = new SDLGen(getSdl());
			_gen0.setName("assignments");
		}

		public static SurveyAssignments attach(SDLTag tag) {
			if (tag.getName().equals("assignments")) {
				return new SurveyAssignments(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'assignments'");
			}
		}

		public SurveyAssignments clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("assignments")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			if (this.getSdl().getName().equals("assignments")) {
				if (this.getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("assignments")) {
				for (SDLAttribute _a : this.getSdl().getAttributes()) {
					logger.warning(_a.getOrigin(), "Unexpected attribute '" + _a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			for (SDLTag _tag : this.getSdl().getChildren()) {
				if (SurveyAssignment.matchTagName(_tag.getName())) {
					SurveyAssignment _child = SurveyAssignment.attach(_tag);
					valid = _child.tryValidate(logger) && valid;
				}
			}

			if (this.getSdl().getName().equals("assignments")) {
				for (SDLTag _tag : this.getSdl().getChildren()) {
					if (_tag.getName().equals("assignment")) {
						continue;
					}
					logger.warning(_tag.getOrigin(), "Unexpected tag '" + _tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		public List<SurveyAssignment> getAssignments() {
			List<SurveyAssignment> result = new ArrayList<SurveyAssignment>();
			for (SDLTag _tag : this.getSdl().getChildren()) {
				if (SurveyAssignment.matchTagName(_tag.getName())) {
					result.add(SurveyAssignment.attach(_tag));
				}
			}

			return result;
		}

		/**
		 * Replaces all assignment children as one block at the first old position; an empty list
		 * removes them all.
		 */
		public void setAssignments(List<SurveyAssignment> newValues) {
			int _insertIndex = this.getSdl().getChildren().size();
			if (this.getSdl().getChildren().size() > 0) {
				for (int _index = this.getSdl().getChildren().size() - 1; _index >= 0; _index--) {
					if (SurveyAssignment.matchTagName(this.getSdl().getChildren().get(_index).getName())) {
						this.getSdl().getChildren().remove(_index);
						_insertIndex = _index;
					}
				}
			}
			for (SurveyAssignment child : newValues) {
				this.getSdl().getChildren().add(_insertIndex++, child.getSdl());
			}
		}

		/**
		 * The index is counted among assignment children only.
		 */
		public void assignmentsRemove(int index) {
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyAssignment.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(_i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void assignmentsSet(int index, SurveyAssignment value) {
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyAssignment.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(_i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * With no assignments the new one goes at the end, and an index equal to the count puts it
		 * right after the last assignment.
		 */
		public void assignmentsInsert(int index, SurveyAssignment value) {
			int _insertIndex = this.getSdl().getChildren().size() - 1;
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				if (SurveyAssignment.matchTagName(this.getSdl().getChildren().get(_i).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(_i, value.getSdl());
						return;
					}
					_insertIndex = _i;
					index--;
				}
			}
			if (index == 0) {
				this.getSdl().getChildren().add(_insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserted right after the last assignment so the group stays contiguous.
		 */
		public void assignmentsAppend(SurveyAssignment value) {
			int _insertIndex = this.getSdl().getChildren().size() - 1;
			for (int _i = 0; _i < this.getSdl().getChildren().size(); _i++) {
				int _index = this.getSdl().getChildren().size() - 1 - _i;
				if (SurveyAssignment.matchTagName(this.getSdl().getChildren().get(_index).getName())) {
					_insertIndex = _index;
					break;
				}
			}
			this.getSdl().getChildren().add(_insertIndex + 1, value.getSdl());
		}

		public void assignmentsAppend() {
			assignmentsAppend(new SurveyAssignment());
		}

		protected SurveyAssignments(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class SurveyDimensionValue  extends TagBase {
		public static final String TAG_NAME = "dimension-value";

		public SurveyDimensionValue(String name, String value) {
			this(Origin.empty(), name, value);
		}
		public SurveyDimensionValue(Origin origin, String name, String value) {
			super(origin);
			SDLGen _gen0 = new SDLGen(getSdl());
			_gen0.setName("dimension-value");
			_gen0.addValue(SDLValue.of(name));
			_gen0.addValue(SDLValue.of(value));
		}

		public static SurveyDimensionValue attach(SDLTag tag) {
			if (tag.getName().equals("dimension-value")) {
				return new SurveyDimensionValue(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension-value'");
			}
		}

		public SurveyDimensionValue clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("dimension-value")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue _v = this.getSdl().getValues().get(0);
				if (_v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(_v.getOrigin(), "Invalid type for 'name' value, expected string but got " + _v.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getValues().size() > 1) {
				SDLValue _v = this.getSdl().getValues().get(1);
				if (_v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(_v.getOrigin(), "Invalid type for 'value' value, expected string but got " + _v.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getName().equals("dimension-value")) {
				if (this.getSdl().getValues().size() > 2) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("dimension-value")) {
				for (SDLAttribute _a : this.getSdl().getAttributes()) {
					logger.warning(_a.getOrigin(), "Unexpected attribute '" + _a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("dimension-value")) {
				for (SDLTag _child : this.getSdl().getChildren()) {
					logger.warning(_child.getOrigin(), "Unexpected tag '" + _child.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return valid;
		}

		public String getName(ParameterContext _params) {
			// Reads value 0 directly, so a tag that failed validation for missing values throws
			// here instead of returning null.
			return _params != null ? _params.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}

		public String getName() {
			return getName(null);
		}

		public void setName(String name) {
			// Uses set, so the tag must already hold a name value; the public constructor always
			// adds both.
			this.getSdl().getValues().set(0, SDLValue.of(name));
		}

		public String getValue(ParameterContext _params) {
			return _params != null ? _params.apply(this.getSdl().getValues().get(1).getOrigin(), this.getSdl().getValues().get(1).getStringValue()) : this.getSdl().getValues().get(1).getStringValue();
		}

		public String getValue() {
			return getValue(null);
		}

		public void setValue(String value) {
			// Needs a second value to exist, as in setName.
			this.getSdl().getValues().set(1, SDLValue.of(value));
		}

		protected SurveyDimensionValue(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class SurveyDimensionValuesDeprecated  extends TagBase {
		public static final String TAG_NAME = "dimension-values";

		public SurveyDimensionValuesDeprecated(List<String> values) {
			this(Origin.empty(), values);
		}
		public SurveyDimensionValuesDeprecated(Origin origin, List<String> values) {
			super(origin);
			SDLGen _gen0 = new SDLGen(getSdl());
			_gen0.setName("dimension-values");
			for (String _value0 : values)
			{
				_gen0.addValue(SDLValue.of(_value0));
			}

		}

		public static SurveyDimensionValuesDeprecated attach(SDLTag tag) {
			if (tag.getName().equals("dimension-values")) {
				return new SurveyDimensionValuesDeprecated(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension-values'");
			}
		}

		public SurveyDimensionValuesDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("dimension-values")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// Every validation of this tag warns that it is deprecated, even when it is otherwise
			// valid.
			logger.warning(this.getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			// An empty value list is not reported here, but getValues rejects it.
			if (this.getSdl().getValues().size() > 0) {
				int _index = 0;
				while (this.getSdl().getValues().size() > _index) {
					SDLValue _v = this.getSdl().getValues().get(_index++);
					if (_v.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(_v.getOrigin(), "Invalid type for 'values' value, expected string but got " + _v.getType());
					}
				}

				if (_index == 0) {
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("dimension-values")) {
				for (SDLAttribute _a : this.getSdl().getAttributes()) {
					logger.warning(_a.getOrigin(), "Unexpected attribute '" + _a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("dimension-values")) {
				for (SDLTag _child : this.getSdl().getChildren()) {
					logger.warning(_child.getOrigin(), "Unexpected tag '" + _child.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return valid;
		}

		public List<String> getValues(ParameterContext _params) {
			List<String> result = new ArrayList<String>();
			for (int _index = 0; _index < this.getSdl().getValues().size(); _index++) {
				result.add(_params != null ? _params.apply(this.getSdl().getValues().get(_index).getOrigin(), this.getSdl().getValues().get(_index).getStringValue()) : this.getSdl().getValues().get(_index).getStringValue());
			}
			// An empty list is treated as a broken tag, so callers always get at least one value
			// or an exception.
			if (result.size() == 0) { throw new SpectreInternalError("Invalid tag state"); }
			return result;
		}

		public List<String> getValues() {
			return getValues(null);
		}

		/**
		 * Clears every value before adding the new ones. An empty list leaves the tag with no
		 * values, which getValues then rejects.
		 */
		public void setValues(List<String> values) {
			while (this.getSdl().getValues().size() > 0) {
				this.getSdl().getValues().remove(0);
			}
			for (String child : values) {
				this.getSdl().getValues().add(SDLValue.of(child));
			}
		}

		public void valuesRemove(int index) {
			// The values list holds nothing else, so the index maps directly with an offset of 0.
			this.getSdl().getValues().remove(0 + index);
		}

		public void valuesSet(int index, String value) {
			this.getSdl().getValues().set(0 + index, SDLValue.of(value));
		}

		public void valuesInsert(int index, String value) {
			// An index equal to the current count appends, as with List.add.
			this.getSdl().getValues().add(0 + index, SDLValue.of(value));
		}

		public void valuesAppend(String value) {
			this.getSdl().getValues().add(SDLValue.of(value));
		}

		protected SurveyDimensionValuesDeprecated(SDLTag sdl) {
			super(sdl);
		}
	}

}
