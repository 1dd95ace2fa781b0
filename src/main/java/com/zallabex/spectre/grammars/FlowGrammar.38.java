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

	/**
	 * Base for the two deprecated default tags. attach picks the subclass by tag name, and
	 * tryValidate in both subclasses starts with this warning.
	 */
	public abstract static class ParameterDefaultDeprecated extends TagBase {

		public static ParameterDefaultDeprecated attach(SDLTag tag)
		{
			if(ParameterDefaultAllValuesDeprecated.matchTagName(tag.getName())) {
				return ParameterDefaultAllValuesDeprecated.attach(tag);
			} 
			if(ParameterDefaultUserPropertyDeprecated.matchTagName(tag.getName())) {
				return ParameterDefaultUserPropertyDeprecated.attach(tag);
			} 
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected ");
		}

		@Override
		public ParameterDefaultDeprecated clone() {
			// attach dispatches on the tag name, so the clone has the same concrete subclass as
			// this one.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if(name.equals("default-all-values"))
				return true;
			if(name.equals("default-from-user-property"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger){
			boolean success = true;

			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			return success;
		}

		protected ParameterDefaultDeprecated(Origin origin) {
			super(origin);
		}

		protected ParameterDefaultDeprecated(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class ParameterDefaultUserPropertyDeprecated extends ParameterDefaultDeprecated {
		public ParameterDefaultUserPropertyDeprecated(String name) {
			this(Origin.empty(), name);
		}

		public ParameterDefaultUserPropertyDeprecated(Origin origin, String name) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addValue(SDLValue.of(name));
		}

		public static ParameterDefaultUserPropertyDeprecated attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME)) {
				return new ParameterDefaultUserPropertyDeprecated(tag);
			} 
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public ParameterDefaultUserPropertyDeprecated clone() {
			return ParameterDefaultUserPropertyDeprecated.attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "default-from-user-property";

		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger){
			boolean success = true;

			// super.tryValidate is on the left of && so it always runs and logs, even when success
			// is already false.
			success = super.tryValidate(logger) && success;

			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			// Exactly one string value is required. None is an error here, and more than one is an
			// error below.
			if(getSdl().getValues().size() > 0){
				SDLValue v = getSdl().getValues().get(0);
				if(v.getType() != SDLValueType.SDL_STRING) {
					success = false;
					logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got " + v.getType());
				}
			}
			else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if(getSdl().getName().equals("default-from-user-property")) {
				if(getSdl().getValues().size() > 1) {
					success = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if(getSdl().getName().equals("default-from-user-property")) {
				// Attributes and children are never used by this tag. They produce warnings only
				// and do not fail validation.
				for(SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if(getSdl().getName().equals("default-from-user-property")) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return success;
		}

		/**
		 * Reads value 0, so it relies on the single value that tryValidate requires.
		 */
		public String getName() {
			SDLValue v = getSdl().getValues().get(0);
			return v.getStringValue();
		}

		public void setName(String value) {
			// Replaces value 0 and does not add one. It needs the value that the public
			// constructor adds or that the parsed tag already carries.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected ParameterDefaultUserPropertyDeprecated(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class ParameterDefaultAllValuesDeprecated extends ParameterDefaultDeprecated {
		public ParameterDefaultAllValuesDeprecated() {
			this(Origin.empty());
		}

		public ParameterDefaultAllValuesDeprecated(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		public static ParameterDefaultAllValuesDeprecated attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME)) {
				return new ParameterDefaultAllValuesDeprecated(tag);
			} 
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public ParameterDefaultAllValuesDeprecated clone() {
			return ParameterDefaultAllValuesDeprecated.attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "default-all-values";

		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger){
			boolean success = true;

			success = super.tryValidate(logger) && success;

			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			// This tag takes no values; any value fails validation.
			if(getSdl().getName().equals("default-all-values")) {
				if(getSdl().getValues().size() > 0) {
					success = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if(getSdl().getName().equals("default-all-values")) {
				for(SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if(getSdl().getName().equals("default-all-values")) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return success;
		}

		protected ParameterDefaultAllValuesDeprecated(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class ParameterDefault extends TagBase {
		public ParameterDefault() {
			this(Origin.empty());
		}

		public ParameterDefault(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * The return type is ParameterDefault, so ParameterAllValues must be a subtype of it. That
		 * lets an 'all-values' tag stand where a default is expected.
		 */
		public static ParameterDefault attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME)) {
				return new ParameterDefault(tag);
			} 
			if(ParameterAllValues.matchTagName(tag.getName())) {
				return ParameterAllValues.attach(tag);
			} 
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: '" + TAG_NAME + "', 'all-values'");
		}

		@Override
		public ParameterDefault clone() {
			return ParameterDefault.attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "default";

		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME))
				return true;
			if(name.equals("all-values"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger){
			boolean success = true;

			// The positional values are the deprecated form of default values. Each one must be a
			// string, and having none is allowed.
			if(getSdl().getValues().size() > 0){

				for(int i = 0; getSdl().getValues().size() > i; i++) {
					SDLValue v = getSdl().getValues().get(i);
					if(v.getType() != SDLValueType.SDL_STRING) {
						success = false;
						logger.error(v.getOrigin(), "Invalid type for 'values-deprecated' value, expected string but got " + v.getType());
					}
				}

			}

			// The 'null' attribute is optional, but if it is present it must be a boolean.
			SDLValue null_attribute = getSdl().getAttributeValue("null");
			if(null_attribute != null) {
				if(null_attribute.getType() != SDLValueType.SDL_BOOLEAN) {
					success = false;
					logger.error(null_attribute.getOrigin(), "Invalid type for 'null' attribute, expected boolean but got " + null_attribute.getType());
				}
			}

			if(getSdl().getName().equals("default")) {
				for(SDLAttribute a : getSdl().getAttributes()) {
					// 'null' is the only attribute expected on 'default'.
					if(a.getName().equals("null")) continue;
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// A repeated user-property is only a warning, and each copy is still validated. The
			// counter stops at 1 and only flags that a first one was seen.
			// getDefaultFromUserProperty reads the first one only.
			int user_property_count = 0;
			for(SDLTag tag : getSdl().getChildren()) {
				if(!ParameterFromUserProperty.matchTagName(tag.getName())) continue;
				ParameterFromUserProperty properties_no_name = ParameterFromUserProperty.attach(tag);
				success = properties_no_name.tryValidate(logger) && success;
				if(user_property_count != 0) {
					logger.warning(tag.getOrigin(), "Duplicate 'user-property' tag");
				}
				else {
					user_property_count++;
				}
			}

			for(SDLTag tag : getSdl().getChildren()) {
				if(!ParameterValue.matchTagName(tag.getName())) continue;
				ParameterValue values = ParameterValue.attach(tag);
				success = values.tryValidate(logger) && success;
			}

			int all_values_count = 0;
			for(SDLTag tag : getSdl().getChildren()) {
				if(!ParameterAllValues.matchTagName(tag.getName())) continue;
				ParameterAllValues all_values = ParameterAllValues.attach(tag);
				success = all_values.tryValidate(logger) && success;
				if(all_values_count != 0) {
					logger.warning(tag.getOrigin(), "Duplicate 'all-values' tag");
				}
				else {
					all_values_count++;
				}
			}

			// Only the three known child names pass silently. Any other child gets a warning but
			// is never validated, and success is not affected.
			if(getSdl().getName().equals("default")) {
				for(SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if(name.equals("user-property") 
					|| name.equals("value") 
					|| name.equals("all-values")) continue;
					{
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return success;
		}

		public List<String> getValuesDeprecated() {
			List<String> result = new ArrayList<>();
			for(int i = 0; i < getSdl().getValues().size(); i++) {
				SDLValue v = getSdl().getValues().get(0 + i);
				result.add(v.getStringValue());
			}
			return result;
		}

		public void setValuesDeprecated(List<String> value) {
			while(getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for(String s:value) {
				getSdl().getValues().add(SDLValue.of(s));
			}
		}

		public void valuesDeprecatedRemove(int index) {
			getSdl().getValues().remove(0 + index);
		}

		public void valuesDeprecatedSet(int index, String value) {
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}

		public void valuesDeprecatedInsert(int index, String value) {
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}

		public void valuesDeprecatedAppend(String value) {
			getSdl().getValues().add( SDLValue.of(value));
		}

		/**
		 * Returns null when the attribute is absent, so there are three states: absent, true or
		 * false.
		 */
		public Boolean getNullDeprecated() {
			SDLValue v = getSdl().getAttributeValue("null");
			if(v == null) return null;
			return v.getBooleanValue();
		}

		/**
		 * null removes the attribute instead of storing a value.
		 */
		public void setNullDeprecated(Boolean value) {
			if(value == null) {
				getSdl().removeAttribute("null");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("null", SDLValue.of(value.booleanValue())));
			}
		}

		/**
		 * Returns the first matching child, or null if there is none.
		 */
		public ParameterFromUserProperty getDefaultFromUserProperty() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(ParameterFromUserProperty.matchTagName(tag.getName())) {
					return ParameterFromUserProperty.attach(tag);
				}
			}
			return null;
		}

		/**
		 * Scans backwards so each removal leaves the indices still to be visited unchanged.
		 * insert_pos ends at the lowest removed index, so the new tag takes the place of the first
		 * old one. Example: [value, user-property, value, user-property] removes 3, then 1, and
		 * inserts at 1, giving [value, new, value]. With no match it appends at the end; a null
		 * value only removes.
		 */
		public void setDefaultFromUserProperty(ParameterFromUserProperty value) {
			int insert_pos = getSdl().getChildren().size();
			if(insert_pos > 0) {
			for(int i = insert_pos - 1; i >= 0; i--) {
				if(ParameterFromUserProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					insert_pos = i;
				}
			}
		}
			if(value != null) getSdl().getChildren().add(insert_pos, value.getSdl());
		}

		public List<ParameterValue> getDefaultValues() {
			List<ParameterValue> result = new ArrayList<>();
			for(SDLTag tag : getSdl().getChildren()) {
				if(ParameterValue.matchTagName(tag.getName())) {
					result.add(ParameterValue.attach(tag));
				}
			}
			return result;
		}

		/**
		 * Removes every value child back to front, then inserts the given list in order where the
		 * first one was. Example: [user-property, value, all-values, value] becomes
		 * [user-property, v1, v2, all-values]. With no value children the list goes at the end; an
		 * empty list only removes.
		 */
		public void setDefaultValues(List<ParameterValue> value) {
			int insert_pos = getSdl().getChildren().size();
			if(insert_pos > 0) {
				for(int i = insert_pos - 1; i >= 0; i--) {
					if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insert_pos = i;
					}
				}
			}
			for(ParameterValue v:value) {
				getSdl().getChildren().add(insert_pos++, v.getSdl());
			}
		}

		/**
		 * index counts only value children, not all children. Example: [user-property, value,
		 * value] with index 1 removes child 2. A negative or too large index never reaches zero
		 * and ends in SpectreInternalError.
		 */
		public void defaultValuesRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void defaultValuesSet(int index, ParameterValue value) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index may equal the number of value children; the tag then goes right after the last
		 * one. Example: [user-property, value, all-values] with index 1 inserts at 2, before
		 * all-values. With no value children and index 0, last_pos stays at size - 1, so the tag
		 * is appended at the end.
		 */
		public void defaultValuesInsert(int index, ParameterValue value) {
			int last_pos = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					else {
						last_pos = i;
						index--;
					}
				}
			}
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(last_pos + 1, value.getSdl());
		}

		/**
		 * Searches from the end for the last value child and inserts right after it, so the value
		 * children stay together. With none, last_pos stays at size - 1 and the tag is appended.
		 */
		public void defaultValuesAppend(ParameterValue value) {
			int last_pos = getSdl().getChildren().size() - 1;
			for(int n = 0; n < getSdl().getChildren().size(); n++) {
				int i = getSdl().getChildren().size() - 1 - n;
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					last_pos = i;
					break;
				}
			}
			getSdl().getChildren().add(last_pos + 1, value.getSdl());
		}

		public void defaultValuesAppend(String value) {
			this.defaultValuesAppend(new ParameterValue(value));
		}

		public ParameterAllValues getDefaultAllValues() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(ParameterAllValues.matchTagName(tag.getName())) {
					return ParameterAllValues.attach(tag);
				}
			}
			return null;
		}

		/**
		 * Same replace-in-place rule as setDefaultFromUserProperty: the new tag takes the lowest
		 * removed position, or goes at the end if nothing was removed; null only removes.
		 */
		public void setDefaultAllValues(ParameterAllValues value) {
			int insert_pos = getSdl().getChildren().size();
			if(insert_pos > 0) {
			for(int i = insert_pos - 1; i >= 0; i--) {
				if(ParameterAllValues.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					insert_pos = i;
				}
			}
		}
			if(value != null) getSdl().getChildren().add(insert_pos, value.getSdl());
		}

		protected ParameterDefault(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Same child handling as ParameterDefault, but without positional values, the 'null' attribute
	 * or user-property. Any value is an error, and every attribute gets a warning.
	 */
	public static class ParameterDefaultForTests extends TagBase {
		public ParameterDefaultForTests() {
			this(Origin.empty());
		}

		public ParameterDefaultForTests(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		public static ParameterDefaultForTests attach(SDLTag tag)
		{
			if(tag.getName().equals(TAG_NAME)) {
				return new ParameterDefaultForTests(tag);
			} 
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public ParameterDefaultForTests clone() {
			return ParameterDefaultForTests.attach(new SDLTag(getSdl()));
		}

		public static final String TAG_NAME = "default-for-tests";

		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger){
			boolean success = true;

			if(getSdl().getName().equals("default-for-tests")) {
				if(getSdl().getValues().size() > 0) {
					success = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if(getSdl().getName().equals("default-for-tests")) {
				for(SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			for(SDLTag tag : getSdl().getChildren()) {
				if(!ParameterValue.matchTagName(tag.getName())) continue;
				ParameterValue values = ParameterValue.attach(tag);
				success = values.tryValidate(logger) && success;
			}

			// A repeated all-values tag is only a warning, and each copy is still validated.
			int all_values_count = 0;
			for(SDLTag tag : getSdl().getChildren()) {
				if(!ParameterAllValues.matchTagName(tag.getName())) continue;
				ParameterAllValues all_values = ParameterAllValues.attach(tag);
				success = all_values.tryValidate(logger) && success;
				if(all_values_count != 0) {
					logger.warning(tag.getOrigin(), "Duplicate 'all-values' tag");
				}
				else {
					all_values_count++;
				}
			}

			// Only value and all-values pass silently; any other child gets a warning but is not
			// validated.
			if(getSdl().getName().equals("default-for-tests")) {
				for(SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if(name.equals("value") 
					|| name.equals("all-values")) continue;
					{
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return success;
		}

		public List<ParameterValue> getDefaultValues() {
			List<ParameterValue> result = new ArrayList<>();
			for(SDLTag tag : getSdl().getChildren()) {
				if(ParameterValue.matchTagName(tag.getName())) {
					result.add(ParameterValue.attach(tag));
				}
			}
			return result;
		}

		/**
		 * Same replace-in-place rule as ParameterDefault.setDefaultValues.
		 */
		public void setDefaultValues(List<ParameterValue> value) {
			int insert_pos = getSdl().getChildren().size();
			if(insert_pos > 0) {
				for(int i = insert_pos - 1; i >= 0; i--) {
					if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insert_pos = i;
					}
				}
			}
			for(ParameterValue v:value) {
				getSdl().getChildren().add(insert_pos++, v.getSdl());
			}
		}

		/**
		 * index counts value children only; out of range ends in SpectreInternalError.
		 */
		public void defaultValuesRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void defaultValuesSet(int index, ParameterValue value) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index may equal the number of value children to insert after the last one; with no value
		 * children the tag is appended.
		 */
		public void defaultValuesInsert(int index, ParameterValue value) {
			int last_pos = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					else {
						last_pos = i;
						index--;
					}
				}
			}
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(last_pos + 1, value.getSdl());
		}

		/**
		 * Inserts after the last value child, or at the end if there is none.
		 */
		public void defaultValuesAppend(ParameterValue value) {
			int last_pos = getSdl().getChildren().size() - 1;
			for(int n = 0; n < getSdl().getChildren().size(); n++) {
				int i = getSdl().getChildren().size() - 1 - n;
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					last_pos = i;
					break;
				}
			}
			getSdl().getChildren().add(last_pos + 1, value.getSdl());
		}

		public void defaultValuesAppend(String value) {
			this.defaultValuesAppend(new ParameterValue(value));
		}

		public ParameterAllValues getDefaultAllValues() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(ParameterAllValues.matchTagName(tag.getName())) {
					return ParameterAllValues.attach(tag);
				}
			}
			return null;
		}

		public void setDefaultAllValues(ParameterAllValues value) {
			int insert_pos = getSdl().getChildren().size();
			if(insert_pos > 0) {
			for(int i = insert_pos - 1; i >= 0; i--) {
				if(ParameterAllValues.matchTagName(getSdl().getChildren().get(i).getName())) {
					getSdl().getChildren().remove(i);
					insert_pos = i;
				}
			}
		}
			if(value != null) getSdl().getChildren().add(insert_pos, value.getSdl());
		}

		protected ParameterDefaultForTests(SDLTag sdl) {
			super(sdl);
		}
	}

}
