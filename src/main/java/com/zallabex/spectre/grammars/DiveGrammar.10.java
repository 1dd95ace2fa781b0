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
	public static abstract class DataInput extends Input {

		/**
		 * Dispatches on tag name to the concrete input class; NonPluginDataInput is tried first,
		 * so a name matched by both goes there.
		 */
		public static DataInput attach(SDLTag sdl) {
			if (NonPluginDataInput.matchTagName(sdl.getName())) {
				return NonPluginDataInput.attach(sdl);
			}

			if (PluginInput.matchTagName(sdl.getName())) {
				return PluginInput.attach(sdl);
			}

			throw new SDLError(
					sdl.getOrigin(),
					"Invalid tag '"
							+ sdl.getName()
							+ "', expected one of: 'cbase-input', 'consolidate', 'datagen-input', 'dive-input', 'excel-input', 'flow-input', 'json-input', 'metadata', 'odbc-input', 'pgsql-input', 'plugin-input', 'text-input', 'list-input', 'tunnel-input'");
		}

		@Override
		public DataInput clone() {
			// Copies the underlying tag and re-dispatches through attach, so the clone has the
			// same concrete class as the original.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("cbase-input")) {
				return true;
			}

			if (tagName.equals("input")) {
				return true;
			}

			if (tagName.equals("consolidate")) {
				return true;
			}

			if (tagName.equals("datagen-input")) {
				return true;
			}

			if (tagName.equals("dive-input")) {
				return true;
			}

			if (tagName.equals("excel-input")) {
				return true;
			}

			if (tagName.equals("flow-input")) {
				return true;
			}

			if (tagName.equals("json-input")) {
				return true;
			}

			if (tagName.equals("metadata")) {
				return true;
			}

			if (tagName.equals("odbc-input")) {
				return true;
			}

			if (tagName.equals("pgsql-input")) {
				return true;
			}

			if (tagName.equals("plugin-input")) {
				return true;
			}

			if (tagName.equals("text-input")) {
				return true;
			}

			if (tagName.equals("list-input")) {
				return true;
			}

			if (tagName.equals("tunnel-input")) {
				return true;
			}

			return false;
		}

		@Override
		public boolean tryValidate(TagLogger errors) {
			// Each child check below is written as "check && success" so that every child is
			// validated and reports its errors even after an earlier failure.
			boolean success = super.tryValidate(errors);
			{
				SDLValue value = getSdl().getAttributeValue("name");

				if (value != null
						&& value.getType() != SDLValueType.SDL_STRING) {
					success = false;
					errors.error(
							value.getOrigin(),
							"Invalid type for 'name' attribute, expected string but got "
									+ value.getType());
				}
			}
			{
				SDLValue value = getSdl().getAttributeValue("limit-rows");

				if (value != null
						&& value.getType() != SDLValueType.SDL_INTEGER) {
					success = false;
					errors.error(
							value.getOrigin(),
							"Invalid type for 'limit-rows' attribute, expected integer but got "
									+ value.getType());
				}
			}
			{
				for (SDLTag tag : getSdl().getChildren()) {
					if (!CommonGrammar.Property.matchTagName(tag.getName())) {
						continue;
					}

					success = CommonGrammar.Property.attach(tag).tryValidate(errors)
							&& success;
				}
			}
			{
				for (SDLTag tag : getSdl().getChildren()) {
					if (!CommonGrammar.CustomProperty.matchTagName(tag.getName())) {
						continue;
					}

					success = CommonGrammar.CustomProperty.attach(tag).tryValidate(errors)
							&& success;
				}
			}
			{
				for (SDLTag tag : getSdl().getChildren()) {
					if (!InputOperation.matchTagName(tag.getName())) {
						continue;
					}

					success = InputOperation.attach(tag).tryValidate(errors)
							&& success;
				}
			}
			{
				// Only the first 'prefix' tag counts; later ones are still validated, but a
				// duplicate only warns and does not clear success.
				boolean found = false;

				for (SDLTag tag : getSdl().getChildren()) {
					if (!PrefixColumn.matchTagName(tag.getName())) {
						continue;
					}

					success = PrefixColumn.attach(tag).tryValidate(errors)
							&& success;

					if (found) {
						errors.warning(tag.getOrigin(),
								"Duplicate 'prefix' tag");
						continue;
					}

					found = true;
				}
			}
			return success;
		}

		public String getName(ParameterContext ctx) {
			SDLValue value = getSdl().getAttributeValue("name");

			if (value == null) {
				return null;
			}

			// With a null context the stored string is returned unchanged; otherwise it goes
			// through ctx.apply together with the attribute's origin.
			return ctx != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}

		public String getRawName() {
			return getName(null);
		}

		public void setName(String value) {
			if (value == null) {
				getSdl().removeAttribute("name");
			} else {
				getSdl().setAttribute(
						new SDLAttribute("name", SDLValue.of(value)));
			}
		}

		/**
		 * Expects 'limit-rows' to hold an integer, which tryValidate checks; returns null when the
		 * attribute is absent.
		 */
		public Long getLimitRows() {
			SDLValue value = getSdl().getAttributeValue("limit-rows");

			if (value == null) {
				return null;
			}

			return value.getIntegerValue();
		}

		public void setLimitRows(Long value) {
			if (value == null) {
				getSdl().removeAttribute("limit-rows");
			} else {
				getSdl().setAttribute(
						new SDLAttribute("limit-rows", SDLValue.of(value.longValue())));
			}
		}

		public List<CommonGrammar.Property> getProperties() {
			List<CommonGrammar.Property> ret = new ArrayList<CommonGrammar.Property>();

			for (SDLTag elem : getSdl().getChildren()) {
				if (CommonGrammar.Property.matchTagName(elem.getName())) {
					ret.add(CommonGrammar.Property.attach(elem));
				}
			}

			return ret;
		}

		/**
		 * Removes every Property child and inserts the new list where the first one was. If none
		 * existed, index stays at the child count and the list is appended. Example: children [A,
		 * P, B, P] become [A, new..., B].
		 */
		public void setProperties(List<CommonGrammar.Property> value) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (CommonGrammar.Property
							.matchTagName(getSdl().getChildren().get(i)
									.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			for (CommonGrammar.Property elem : value) {
				getSdl().getChildren().add(index++, elem.getSdl());
			}
		}

		/**
		 * The index counts only Property children, not all children. It throws when fewer than
		 * index + 1 of them exist, and for any negative index.
		 */
		public void propertiesRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}

					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void propertiesSet(int index, CommonGrammar.Property value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}

					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Index 0..count is allowed. Index == count inserts right after the last Property. With no
		 * Property children, end stays at size - 1, so the value is appended. Example: [A, P, B]
		 * with index 1 gives [A, P, new, B].
		 */
		public void propertiesInsert(int index, CommonGrammar.Property value) {
			int end = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}

					end = i;
					index--;
				}
			}

			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}

			getSdl().getChildren().add(end + 1, value.getSdl());
		}

		/**
		 * Scans backward for the last Property child and inserts just after it, keeping Property
		 * tags grouped. With none, the value goes at the end of the children.
		 */
		public void propertiesAppend(CommonGrammar.Property value) {
			int end = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int index = getSdl().getChildren().size() - i - 1;

				if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(index)
						.getName())) {
					end = index;
					break;
				}
			}

			getSdl().getChildren().add(end + 1, value.getSdl());
		}

		public void propertiesAppend(String attrName, SDLValue value) {
			propertiesAppend(new CommonGrammar.Property(attrName, value));
		}

		public List<CommonGrammar.CustomProperty> getCustomProperties() {
			List<CommonGrammar.CustomProperty> ret = new ArrayList<CommonGrammar.CustomProperty>();

			for (SDLTag elem : getSdl().getChildren()) {
				if (CommonGrammar.CustomProperty.matchTagName(elem.getName())) {
					ret.add(CommonGrammar.CustomProperty.attach(elem));
				}
			}

			return ret;
		}

		/**
		 * Same replace-in-place rule as setProperties, applied to CustomProperty children.
		 */
		public void setCustomProperties(List<CommonGrammar.CustomProperty> value) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (CommonGrammar.CustomProperty
							.matchTagName(getSdl().getChildren().get(i)
									.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			for (CommonGrammar.CustomProperty elem : value) {
				getSdl().getChildren().add(index++, elem.getSdl());
			}
		}

		/**
		 * Same counting as propertiesRemove, over CustomProperty children only.
		 */
		public void customPropertiesRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}

					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void customPropertiesSet(int index, CommonGrammar.CustomProperty value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}

					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same placement rules as propertiesInsert, over CustomProperty children.
		 */
		public void customPropertiesInsert(int index, CommonGrammar.CustomProperty value) {
			int end = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}

					end = i;
					index--;
				}
			}

			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}

			getSdl().getChildren().add(end + 1, value.getSdl());
		}

		/**
		 * Inserts after the last CustomProperty child, or at the end when there is none.
		 */
		public void customPropertiesAppend(CommonGrammar.CustomProperty value) {
			int end = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int index = getSdl().getChildren().size() - i - 1;

				if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren()
						.get(index).getName())) {
					end = index;
					break;
				}
			}

			getSdl().getChildren().add(end + 1, value.getSdl());
		}

		public void customPropertiesAppend(String attrName, SDLValue value) {
			customPropertiesAppend(new CommonGrammar.CustomProperty(attrName, value));
		}

		public List<InputOperation> getOperations() {
			List<InputOperation> ret = new ArrayList<InputOperation>();

			for (SDLTag elem : getSdl().getChildren()) {
				if (InputOperation.matchTagName(elem.getName())) {
					ret.add(InputOperation.attach(elem));
				}
			}

			return ret;
		}

		/**
		 * Replaces every operation child. The new list takes the position of the first removed
		 * one, or is appended when there were none.
		 */
		public void setOperations(List<InputOperation> value) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (InputOperation.matchTagName(getSdl().getChildren()
							.get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			for (InputOperation elem : value) {
				getSdl().getChildren().add(index++, elem.getSdl());
			}
		}

		/**
		 * Same counting as propertiesRemove, over operation children only.
		 */
		public void operationsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InputOperation.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}

					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void operationsSet(int index, InputOperation value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InputOperation.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}

					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same placement rules as propertiesInsert, over operation children.
		 */
		public void operationsInsert(int index, InputOperation value) {
			int end = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InputOperation.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}

					end = i;
					index--;
				}
			}

			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}

			getSdl().getChildren().add(end + 1, value.getSdl());
		}

		/**
		 * Inserts after the last operation child, or at the end when there is none.
		 */
		public void operationsAppend(InputOperation value) {
			int end = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int index = getSdl().getChildren().size() - i - 1;

				if (InputOperation.matchTagName(getSdl().getChildren()
						.get(index).getName())) {
					end = index;
					break;
				}
			}

			getSdl().getChildren().add(end + 1, value.getSdl());
		}

		/**
		 * Returns the first 'prefix' child; any duplicates are ignored here.
		 */
		public PrefixColumn getPrefix() {
			for (SDLTag elem : getSdl().getChildren()) {
				if (PrefixColumn.matchTagName(elem.getName())) {
					return PrefixColumn.attach(elem);
				}
			}

			return null;
		}

		/**
		 * Removes every prefix child, including duplicates. A null value leaves none; otherwise
		 * the one prefix goes where the first removed one was.
		 */
		public void setPrefix(PrefixColumn value) {
			int index = getSdl().getChildren().size();

			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (PrefixColumn.matchTagName(getSdl().getChildren()
							.get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		protected DataInput(Origin origin) {
			super(origin);
		}

		protected DataInput(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class DatagenCity extends DatagenGenerator {
		public DatagenCity() {
			this(Origin.empty());
		}

		/**
		 * Forces the tag name to 'city' so that attach and matchTagName accept the new tag.
		 */
		public DatagenCity(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/**
		 * Only tags named 'city' are accepted; any other name raises SDLError with the tag's
		 * origin.
		 */
		public static DatagenCity attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new DatagenCity(sdl);
			}

			throw new SDLError(sdl.getOrigin(), "Invalid tag '"
					+ sdl.getName() + "', expected 'city'");
		}

		@Override
		public DatagenCity clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			}

			return false;
		}

		/**
		 * A 'city' generator takes no values, only the 'seed' attribute and no children. Extra
		 * values fail validation; unknown attributes and child tags only warn.
		 */
		@Override
		public boolean tryValidate(TagLogger errors) {
			boolean success = super.tryValidate(errors);
			{
				if (getSdl().getName().equals(TAG_NAME)
						&& getSdl().getValues().size() > 0) {
					success = false;
					errors.error(getOrigin(), "Too many values for '"
							+ getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("seed")) {
						continue;
					}

					errors.warning(attr.getOrigin(), "Unexpected attribute '"
							+ attr.getName() + "' for '" + getSdl().getName()
							+ "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					errors.warning(tag.getOrigin(), "Unexpected tag '"
							+ tag.getName() + "' for '" + getSdl().getName()
							+ "'");
				}
			}
			return success;
		}

		protected DatagenCity(SDLTag sdl) {
			super(sdl);
		}

		public static final String TAG_NAME = "city";
	}
}
