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
	/**
	 * Source name.
	 *
	 * {@code name "source-name"}
	 */
	public static class SourceName extends TagBase {
		public static final String TAG_NAME = "name";

		// value:
		// {@code "source-name"}
		public SourceName(String source_name) {
			this(Origin.empty(), source_name);
		}
		public SourceName(Origin origin, String source_name) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(source_name));
		}
		public static SourceName attach(SDLTag tag) {
			// Rejects any tag whose name is not exactly "name" rather than attaching it.
			if (tag.getName().equals(SourceName.TAG_NAME)) {
				return new SourceName(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SourceName clone() {
			return (SourceName) SourceName.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SourceName.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			// Only the first value's type is checked here. Extra values are reported below as an
			// error.
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				isValid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals(SourceName.TAG_NAME)) {
				if (this.getSdl().getValues().size() > 1) {
					isValid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceName.TAG_NAME)) {
				// Attributes and child tags only produce warnings and leave isValid unchanged.
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceName.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return isValid;
		}

		/**
		 * Name of the source, with parameters applied when a context is given
		 */
		public String getName(ParameterContext parameters) {
			// Reads value 0 without a size check, so a tag with no values throws from List.get.
			// Run tryValidate first. A null context returns the text unchanged.
			return (parameters != null) ? parameters.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		public String getRawName() {
			return this.getName(null);
		}
		public void setName(String value) {
			// set(0, …) replaces the existing first value and needs one to be present.
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}


		protected SourceName(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Source attribute.
	 *
	 * {@code source "source-name"}
	 */
	public static class SourceAttribute extends StringAttribute {
		public static final String TAG_NAME = "source";

		public SourceAttribute(String source_name) {
			this(Origin.empty(), source_name);
		}
		public SourceAttribute(Origin origin, String source_name) {
			super(origin, source_name);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static SourceAttribute attach(SDLTag tag) {
			if (tag.getName().equals(SourceAttribute.TAG_NAME)) {
				return new SourceAttribute(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SourceAttribute clone() {
			return (SourceAttribute) SourceAttribute.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SourceAttribute.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// The string value checks come from StringAttribute. This adds only the single-value
			// limit and the warnings.
			boolean isValid = super.tryValidate(logger);
			if (this.getSdl().getName().equals(SourceAttribute.TAG_NAME)) {
				if (this.getSdl().getValues().size() > 1) {
					isValid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceAttribute.TAG_NAME)) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceAttribute.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return isValid;
		}

		protected SourceAttribute(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Parameter passed to a source.
	 *
	 * {@code source-param "param-name"}
	 * {@code source-param "param-name" "param-value"}
	 * {@code source-param "param-name" from-parameter="parent-param-name"}
	 */
	public static class SourceParamAttribute extends Attribute {
		public static final String TAG_NAME = "source-param";

		public SourceParamAttribute(String param_name) {
			this(Origin.empty(), param_name);
		}
		public SourceParamAttribute(Origin origin, String param_name) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(param_name));
		}
		public static SourceParamAttribute attach(SDLTag tag) {
			if (tag.getName().equals(SourceParamAttribute.TAG_NAME)) {
				return new SourceParamAttribute(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SourceParamAttribute clone() {
			return (SourceParamAttribute) SourceParamAttribute.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SourceParamAttribute.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				isValid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			// The second value is optional, so a missing one is not an error.
			if (this.getSdl().getValues().size() > 1) {
				SDLValue value = this.getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			}
			SDLValue attribute = this.getSdl().getAttributeValue("from-parameter");
			if (attribute != null) {
				if (attribute.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(attribute.getOrigin(), "Invalid type for 'from-parameter' attribute, expected string but got " + attribute.getType());
				}
			}
			if (this.getSdl().getName().equals(SourceParamAttribute.TAG_NAME)) {
				for (SDLAttribute attribute2 : this.getSdl().getAttributes()) {
					// 'from-parameter' is the only attribute accepted without a warning.
					if (attribute2.getName().equals("from-parameter")) {
						// expected
					} else {
						logger.warning(attribute2.getOrigin(), "Unexpected attribute '" + attribute2.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			if (this.getSdl().getName().equals(SourceParamAttribute.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return isValid;
		}

		public String getName() {
			return this.getSdl().getValues().get(0).getStringValue();
		}
		public void setName(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
		public String getValue(ParameterContext parameters) {
			// The value is optional. With only the name present, the result is null rather than an
			// empty string.
			if (this.getSdl().getValues().size() <= 1) {
				return null;
			}
			return (parameters != null) ? parameters.apply(this.getSdl().getValues().get(1).getOrigin(), this.getSdl().getValues().get(1).getStringValue()) : this.getSdl().getValues().get(1).getStringValue();
		}
		public String getRawValue() {
			return this.getValue(null);
		}
		public void setValue(String value) {
			// Drops every value after the name, then appends the new one, so the tag holds at most
			// name and value. Null leaves only the name.
			while (this.getSdl().getValues().size() > 1) {
				this.getSdl().getValues().remove(1);
			}
			if (value != null) {
				this.getSdl().getValues().add(SDLValue.of(value));
			}
		}
		public String getFromParameter() {
			SDLValue value = this.getSdl().getAttributeValue("from-parameter");
			return (value != null) ? value.getStringValue() : null;
		}
		public void setFromParameter(String value) {
			// Null removes the attribute entirely, so getFromParameter then returns null.
			if (value == null) {
				this.getSdl().removeAttribute("from-parameter");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("from-parameter", SDLValue.of(value)));
			}
		}

		protected SourceParamAttribute(SDLTag tag) {
			super(tag);
		}
	}


	/**
	 * Source definition (file/name)
	 */
	public abstract static class SourceDefinition extends TagBase {
		protected SourceDefinition(Origin origin, String source_name) {
			super(origin);
			// Only the source name value is added here. This constructor sets no tag name.
			new SDLGen(this.getSdl()).addValue(SDLValue.of(source_name));
		}
		public static SourceDefinition attach(SDLTag tag) {
			// Dispatch follows the tag name. Anything other than 'file' or 'name' is an error, not
			// a fallback.
			if (FileSource.matchTagName(tag.getName())) {
				return FileSource.attach(tag);
			}
			if (NamedSource.matchTagName(tag.getName())) {
				return NamedSource.attach(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'file', 'name'");
		}
		@Override
		public SourceDefinition clone() {
			return (SourceDefinition) SourceDefinition.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals("file")) return true;
			if (test.equals("name")) return true;

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(value.getOrigin(), "Invalid type for 'source-name' value, expected string but got " + value.getType());
				}
			} else {
				isValid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			return isValid;
		}

		/**
		 * Name of this source.
		 */
		public String getSourceName() {
			return this.getSdl().getValues().get(0).getStringValue();
		}
		public void setSourceName(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}

		protected SourceDefinition(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Source definitions list.
	 *
	 * <code>sources {
	 *   name "source-name-1"
	 *   file "source-name-2"
	 * }</code>
	 */
	public static class SourceDefinitions extends TagBase {
		public static final String TAG_NAME = "sources";

		public SourceDefinitions() {
			this(Origin.empty());
		}
		public SourceDefinitions(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
		}
		public static SourceDefinitions attach(SDLTag tag) {
			if (tag.getName().equals(SourceDefinitions.TAG_NAME)) {
				return new SourceDefinitions(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SourceDefinitions clone() {
			return (SourceDefinitions) SourceDefinitions.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SourceDefinitions.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			if (this.getSdl().getName().equals(SourceDefinitions.TAG_NAME)) {
				// 'sources' takes no values of its own. Its sources are child tags.
				if (this.getSdl().getValues().size() > 0) {
					isValid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SourceDefinitions.TAG_NAME)) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			// Only 'file'/'name' children are validated. Others just get a warning below.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (SourceDefinition.matchTagName(tag.getName())) {
					// The child is validated before the && so its errors are still logged after an
					// earlier failure. Swapping the operands would short-circuit and skip it.
					isValid = SourceDefinition.attach(tag).tryValidate(logger) && isValid;
				}
			}
			if (this.getSdl().getName().equals(SourceDefinitions.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					if ((tag.getName().equals("file"))
							||  (tag.getName().equals("name"))) {
						// okay
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}

			return isValid;
		}

		public List<SourceDefinition> getSources() {
			// Builds a new list on each call, so adding to or removing from it does not change the
			// tag. Use setSources or the sources* methods for that.
			List<SourceDefinition> result = new ArrayList<SourceDefinition>();

			for (SDLTag tag : this.getSdl().getChildren()) {
				if (SourceDefinition.matchTagName(tag.getName())) {
					result.add(SourceDefinition.attach(tag));
				}
			}

			return result;
		}
		public void setSources(List<SourceDefinition> values) {
			// Replaces every 'file'/'name' child with the given list and leaves other children in
			// their relative order. The scan runs backward so removals do not shift indexes still
			// to be visited, and xml_insert_index ends at the slot of the first old source. For
			// example, children [a, name, b, file] become [a, new1, new2, b]. With no source
			// children, the list goes at the end.
			int xml_insert_index = this.getSdl().getChildren().size();
			if (xml_insert_index > 0) {
				for (int j = xml_insert_index-1; j >= 0; j--) {
					if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
						this.getSdl().getChildren().remove(j);
						xml_insert_index = j;
					}
				}
			}
			for (SourceDefinition value : values) {
				this.getSdl().getChildren().add(xml_insert_index++, value.getSdl());
			}
		}
		public void sourcesRemove(int index) {
			// The index counts only source children, so index 1 is the second 'file'/'name' child
			// wherever it sits. A negative index never reaches 0 and ends in the exception.
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(j);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void sourcesSet(int index, SourceDefinition value) {
			// Replaces the n-th source child in place, so its position among non-source children
			// is kept.
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(j, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void sourcesInsert(int index, SourceDefinition value) {
			// The index counts only source children. An index equal to that count inserts right
			// after the last source child, not at the end of all children. With no source
			// children, append_index stays size-1, so index 0 appends at the very end. Any larger
			// or negative index throws.
			int append_index = this.getSdl().getChildren().size()-1;
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					append_index = j;
					index--;
				}
			}
			if (index == 0) {
				this.getSdl().getChildren().add(append_index+1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		public void sourcesAppend(SourceDefinition value) {
			// Scans from the end to find the last source child and inserts right after it, so new
			// sources stay grouped with existing ones. Non-source children after them stay after
			// them. With no source children, the tag is added at the end.
			int append_index = this.getSdl().getChildren().size()-1;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
				int j = this.getSdl().getChildren().size()-1 - i;
				if (SourceDefinition.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					append_index = j;
					break;
				}
			}
			this.getSdl().getChildren().add(append_index+1, value.getSdl());
		}


		protected SourceDefinitions(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Dive operation (filter/sort)
	 */
	public abstract static class DiveOperation extends TagBase {
		protected DiveOperation(Origin origin) {
			super(origin);
		}
		public static DiveOperation attach(SDLTag tag) {
			// Dispatches on the tag name. Any name other than 'filter' or 'sort' throws.
			if (FilterOperation.matchTagName(tag.getName())) {
				return FilterOperation.attach(tag);
			}
			if (SortOperation.matchTagName(tag.getName())) {
				return SortOperation.attach(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'filter', 'sort'");
		}
		@Override
		public DiveOperation clone() {
			return DiveOperation.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals("filter")) {
				return true;
			}
			if (test.equals("sort")) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Accepts everything. The filter and sort checks live in the subclasses.
			return true;
		}

		protected DiveOperation(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * List of sort properties.
	 *
	 * <code>sort</code>
	 * <code>  dimension "param-name" reverse=true</code>
	 * <code>  summary "total-count" reverse=false</code>
	 */
	public static class SortOperation extends DiveOperation {
		public static final String TAG_NAME = "sort";

		public SortOperation() {
			this(Origin.empty());
		}
		public SortOperation(Origin origin) {
			super(origin);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static SortOperation attach(SDLTag tag) {
			if (tag.getName().equals(SortOperation.TAG_NAME)) {
				return new SortOperation(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SortOperation clone() {
			return (SortOperation) SortOperation.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals(SortOperation.TAG_NAME)) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);

			if (this.getSdl().getName().equals(SortOperation.TAG_NAME)) {
				// 'sort' takes no values. Its sort items are child tags.
				if (this.getSdl().getValues().size() > 0) {
					isValid = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals(SortOperation.TAG_NAME)) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (SortItem.matchTagName(tag.getName())) {
					// The child is validated first so every item's errors are logged. Putting
					// isValid first would stop at the first failure.
					isValid = SortItem.attach(tag).tryValidate(logger) && isValid;
				}
			}
			if (this.getSdl().getName().equals(SortOperation.TAG_NAME)) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					if (tag.getName().equals("dimension")) {
						// okay
					} else if (tag.getName().equals("summary")) {
						// okay
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}

			return isValid;
		}

		/**
		 * A list of sort parameters.
		 */
		public List<SortItem> getItems() {
			// Builds a new list on each call, so list edits do not reach the tag. Use setItems or
			// the items* methods.
			List<SortItem> result = new ArrayList<SortItem>();

			for (SDLTag tag : this.getSdl().getChildren()) {
				if (SortItem.matchTagName(tag.getName())) {
					result.add(SortItem.attach(tag));
				}
			}

			return result;
		}
		public void setItems(List<SortItem> values) {
			// Same replacement rule as setSources: removed SortItem children are replaced in place
			// at the first one's position, and other children keep their order.
			int xml_insert_index = this.getSdl().getChildren().size();
			if (xml_insert_index > 0) {
				for (int j = xml_insert_index-1; j >= 0; j--) {
					if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
						this.getSdl().getChildren().remove(j);
						xml_insert_index = j;
					}
				}
			}
			for (SortItem value : values) {
				this.getSdl().getChildren().add(xml_insert_index++, value.getSdl());
			}
		}
		public void itemsRemove(int index) {
			// Only dimension/summary children are counted when locating the index.
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().remove(j);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void itemsSet(int index, SortItem value) {
			// Replaces the n-th sort item in place and keeps its position among other children.
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().set(j, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void itemsInsert(int index, SortItem value) {
			// The index counts only dimension/summary children. An index equal to their count
			// inserts after the last one, and a larger or negative index throws.
			int append_index = this.getSdl().getChildren().size()-1;
			for (int j = 0; j < this.getSdl().getChildren().size(); j++) {
				if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					if (index == 0) {
						this.getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					append_index = j;
					index--;
				}
			}
			if (index == 0) {
				this.getSdl().getChildren().add(append_index+1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		public void itemsAppend(SortItem value) {
			// Inserts after the last sort item rather than after all children. With none present,
			// it appends at the end.
			int append_index = this.getSdl().getChildren().size()-1;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
				int j = this.getSdl().getChildren().size()-1 - i;
				if (SortItem.matchTagName(this.getSdl().getChildren().get(j).getName())) {
					append_index = j;
					break;
				}
			}
			this.getSdl().getChildren().add(append_index+1, value.getSdl());
		}

		protected SortOperation(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Single sort tag (dimension/summary)
	 */
	public abstract static class SortItem extends TagBase {
		protected SortItem(Origin origin) {
			super(origin);
		}
		/**
		 * Dispatches on the tag name. Any name other than 'dimension' or 'summary' throws.
		 */
		public static SortItem attach(SDLTag tag) {
			if (DimensionSortItem.matchTagName(tag.getName())) {
				return DimensionSortItem.attach(tag);
			}
			if (SummarySortItem.matchTagName(tag.getName())) {
				return SummarySortItem.attach(tag);
			}

			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'dimension', 'summary'");
		}
		@Override
		public SortItem clone() {
			return (SortItem) SortItem.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String test) {
			if (test.equals("dimension")) {
				return true;
			}
			if (test.equals("summary")) {
				return true;
			}

			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			// 'reverse' is optional. Only its type is checked when present.
			SDLValue reverse = this.getSdl().getAttributeValue("reverse");
			if (reverse != null) {
				if (reverse.getType() != SDLValueType.SDL_BOOLEAN) {
					isValid = false;
					logger.error(reverse.getOrigin(), "Invalid type for 'reverse' attribute, expected boolean but got " + reverse.getType());
				}
			}

			return isValid;
		}

		/**
		 * If true, reverse the sort ordering
		 */
		public Boolean getReverse() {
			// Null means no 'reverse' attribute was given, which is distinct from an explicit
			// false.
			SDLValue value = this.getSdl().getAttributeValue("reverse");
			return (value != null) ? value.getBooleanValue() : null;
		}
		public void setReverse(Boolean value) {
			// Null removes the attribute rather than storing false.
			if (value == null) {
				this.getSdl().removeAttribute("reverse");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("reverse", SDLValue.of(value.booleanValue())));
			}
		}


		protected SortItem(SDLTag tag) {
			super(tag);
		}
	}

}
