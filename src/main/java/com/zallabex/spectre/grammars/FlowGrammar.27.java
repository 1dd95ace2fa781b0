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



	public static class JsonInput extends FileInputNode { 

		/**
		 * index counts only "column" children, skipping other tags. Index 1 means the second
		 * column tag, wherever it sits among the children. Throws when there are fewer matches.
		 */
		public void columnsSet(int index, JsonInputColumn value) {
			int i = index;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (JsonInputColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
					if ( i == 0 ) {
						getSdl().getChildren().set(j, value.getSdl());
						return;
					}
					else {
						i--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void columnsInsert(int index, JsonInputColumn value) {
			int i = index;
			// index may equal the number of existing column tags, which inserts right after the
			// last one. With no column tags, pos+1 is the child count, so the tag goes at the end.
			// Any larger or negative index throws.
			int pos = getSdl().getChildren().size()-1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (JsonInputColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
					if ( i == 0 ) {
						getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					else {
						pos = j;
						i--;
					}
				}
			}
			// Reached only when index is at or past the column count; i is 0 only when it was
			// exactly that count.
			if (i == 0) {
				getSdl().getChildren().add(pos+1, value.getSdl());
			}
			else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		public void columnsAppend(JsonInputColumn value) {
			int pos = getSdl().getChildren().size()-1;
			// Walks backwards to find the last column tag, so a new column follows the existing
			// ones and columns stay together. If there is none, pos+1 is the child count and the
			// tag goes at the end; an empty child list gives 0.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int j = getSdl().getChildren().size()-1-i;
				if (JsonInputColumn.matchTagName(getSdl().getChildren().get(j).getName())) {
					pos = j;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, value.getSdl());
		}

		public void columnsAppend(String value) {
			columnsAppend(new JsonInputColumn(value));
		}

		/**
		 * Returns the first include-other-columns child tag, or null if there is none
		 */
		public IncludeOtherColumnsWithType getIncludeOtherColumns() {
			IncludeOtherColumnsWithType result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (IncludeOtherColumnsWithType.matchTagName(child.getName())) {
					result = IncludeOtherColumnsWithType.attach(child);
					break;
				}
			}
			return result;
		}

		public void setIncludeOtherColumns(IncludeOtherColumnsWithType value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				// Scans from the end so each removal leaves the indices still to be visited
				// unchanged; pos ends at the lowest removed index, so the new tag takes the place
				// of the first old one, or goes at the end when there was none.
				for (int j = pos-1; j >= 0; j--) {
					if (IncludeOtherColumnsWithType.matchTagName(getSdl().getChildren().get(j).getName())) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(pos, value.getSdl());
			}
		}

		/**
		 * Drop incoming fields with key that has this name
		 */
		public List<JsonDropKey> getDropKeys() {
			List<JsonDropKey> result = new ArrayList<JsonDropKey>();
			for (SDLTag child : getSdl().getChildren()) {
				if (JsonDropKey.matchTagName(child.getName())) {
					result.add(JsonDropKey.attach(child));
				}
			}
			return result;
		}

		public void setDropKeys(List<JsonDropKey> value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				// All drop-key tags are removed, and the new list is inserted in order where the
				// first old one stood (pos++ keeps that order). An empty list only removes; a null
				// list fails in the loop below.
				for (int j = pos-1; j >= 0; j--) {
					if (JsonDropKey.matchTagName(getSdl().getChildren().get(j).getName())) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			for (JsonDropKey i : value) {
				getSdl().getChildren().add(pos++, i.getSdl());
			}
		}

		public void dropKeysRemove(int index) {
			int i = index;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				// index counts only drop-key children; other tags are skipped. Throws when there
				// are fewer matches.
				if (JsonDropKey.matchTagName(getSdl().getChildren().get(j).getName())) {
					if ( i == 0 ) {
						getSdl().getChildren().remove(j);
						return;
					}
					else {
						i--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dropKeysSet(int index, JsonDropKey value) {
			int i = index;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (JsonDropKey.matchTagName(getSdl().getChildren().get(j).getName())) {
					if ( i == 0 ) {
						getSdl().getChildren().set(j, value.getSdl());
						return;
					}
					else {
						i--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dropKeysInsert(int index, JsonDropKey value) {
			int i = index;
			// Same rules as columnsInsert: index equal to the drop-key count inserts after the
			// last one, or at the end when there is none.
			int pos = getSdl().getChildren().size()-1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				if (JsonDropKey.matchTagName(getSdl().getChildren().get(j).getName())) {
					if ( i == 0 ) {
						getSdl().getChildren().add(j, value.getSdl());
						return;
					}
					else {
						pos = j;
						i--;
					}
				}
			}
			if (i == 0) {
				getSdl().getChildren().add(pos+1, value.getSdl());
			}
			else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		public void dropKeysAppend(JsonDropKey value) {
			// Places the new drop-key right after the last existing one, or at the end when there
			// is none.
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int j = getSdl().getChildren().size()-1-i;
				if (JsonDropKey.matchTagName(getSdl().getChildren().get(j).getName())) {
					pos = j;
					break;
				}
			}
			getSdl().getChildren().add(pos+1, value.getSdl());
		}

		public void dropKeysAppend(String value) {
			dropKeysAppend(new JsonDropKey(value));
		}

		public String getPrefix(ParameterContext ctx) {
			String result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("prefix")) {
					// With a context, the string is passed through ctx.apply with the value's
					// origin; with null, the stored string is returned as written. Only the first
					// prefix tag is read, and it must have at least one value or get(0) throws.
					result = (ctx != null) ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
					break;
				}
			}
			return result;
		}

		public String getRawPrefix() {
			return getPrefix(null);
		}

		public void setPrefix(String value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int j = pos-1; j >= 0; j--) {
					if (getSdl().getChildren().get(j).getName().equals("prefix")) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			// A null value only removes the tag. Otherwise the new tag keeps the position of the
			// first removed one, so the child order stays stable across edits.
			if (value != null) {
				SDLValue v = com.zallabex.spectre.sdl.SDLValue.of(value);
				com.zallabex.spectre.sdl.gen.SDLGen sdl = new com.zallabex.spectre.sdl.gen.SDLGen(v.getOrigin(), "prefix");
				sdl.addValue(v);
				getSdl().getChildren().add(pos, sdl.get());
			}
		}

		public Long getLimitRows() {
			Long result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("limit-rows")) {
					// Only the first limit-rows tag is read; null means the tag is absent, not
					// zero.
					result = child.getValues().get(0).getIntegerValue();
					break;
				}
			}
			return result;
		}

		public void setLimitRows(Long value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int j = pos-1; j >= 0; j--) {
					if (getSdl().getChildren().get(j).getName().equals("limit-rows")) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			if (value != null) {
				SDLValue v = com.zallabex.spectre.sdl.SDLValue.of(value);
				com.zallabex.spectre.sdl.gen.SDLGen sdl = new com.zallabex.spectre.sdl.gen.SDLGen(v.getOrigin(), "limit-rows");
				sdl.addValue(v);
				getSdl().getChildren().add(pos, sdl.get());
			}
		}

		public Boolean getSimilarValuesWarning() {
			Boolean result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("similar-values-warning")) {
					// null means the tag is absent, which callers can tell apart from an explicit
					// false.
					result = child.getValues().get(0).getBooleanValue();
					break;
				}
			}
			return result;
		}

		public void setSimilarValuesWarning(Boolean value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int j = pos-1; j >= 0; j--) {
					if (getSdl().getChildren().get(j).getName().equals("similar-values-warning")) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			if (value != null) {
				SDLValue v = com.zallabex.spectre.sdl.SDLValue.of(value);
				com.zallabex.spectre.sdl.gen.SDLGen sdl = new com.zallabex.spectre.sdl.gen.SDLGen(v.getOrigin(), "similar-values-warning");
				sdl.addValue(v);
				getSdl().getChildren().add(pos, sdl.get());
			}
		}

		public Boolean getDateRangeWarning() {
			Boolean result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("date-range-warning")) {
					result = child.getValues().get(0).getBooleanValue();
					break;
				}
			}
			return result;
		}

		public void setDateRangeWarning(Boolean value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int j = pos-1; j >= 0; j--) {
					if (getSdl().getChildren().get(j).getName().equals("date-range-warning")) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			if (value != null) {
				SDLValue v = com.zallabex.spectre.sdl.SDLValue.of(value);
				com.zallabex.spectre.sdl.gen.SDLGen sdl = new com.zallabex.spectre.sdl.gen.SDLGen(v.getOrigin(), "date-range-warning");
				sdl.addValue(v);
				getSdl().getChildren().add(pos, sdl.get());
			}
		}

		public Boolean getSingleRowObject() {
			Boolean result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("single-row-object")) {
					result = child.getValues().get(0).getBooleanValue();
					break;
				}
			}
			return result;
		}

		public void setSingleRowObject(Boolean value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int j = pos-1; j >= 0; j--) {
					if (getSdl().getChildren().get(j).getName().equals("single-row-object")) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			if (value != null) {
				SDLValue v = com.zallabex.spectre.sdl.SDLValue.of(value);
				com.zallabex.spectre.sdl.gen.SDLGen sdl = new com.zallabex.spectre.sdl.gen.SDLGen(v.getOrigin(), "single-row-object");
				sdl.addValue(v);
				getSdl().getChildren().add(pos, sdl.get());
			}
		}

		public String getFilenameColumn(ParameterContext ctx) {
			String result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("filename-column")) {
					result = (ctx != null) ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
					break;
				}
			}
			return result;
		}

		public String getRawFilenameColumn() {
			return getFilenameColumn(null);
		}

		public void setFilenameColumn(String value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int j = pos-1; j >= 0; j--) {
					if (getSdl().getChildren().get(j).getName().equals("filename-column")) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			if (value != null) {
				SDLValue v = com.zallabex.spectre.sdl.SDLValue.of(value);
				com.zallabex.spectre.sdl.gen.SDLGen sdl = new com.zallabex.spectre.sdl.gen.SDLGen(v.getOrigin(), "filename-column");
				sdl.addValue(v);
				getSdl().getChildren().add(pos, sdl.get());
			}
		}

		public String getModifiedColumn(ParameterContext ctx) {
			String result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("modified-column")) {
					result = (ctx != null) ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
					break;
				}
			}
			return result;
		}

		public String getRawModifiedColumn() {
			return getModifiedColumn(null);
		}

		public void setModifiedColumn(String value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int j = pos-1; j >= 0; j--) {
					if (getSdl().getChildren().get(j).getName().equals("modified-column")) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			if (value != null) {
				SDLValue v = com.zallabex.spectre.sdl.SDLValue.of(value);
				com.zallabex.spectre.sdl.gen.SDLGen sdl = new com.zallabex.spectre.sdl.gen.SDLGen(v.getOrigin(), "modified-column");
				sdl.addValue(v);
				getSdl().getChildren().add(pos, sdl.get());
			}
		}

		protected JsonInput(SDLTag tag) {
			super(tag);
		}

	}

	public static class JsonInputColumn extends ExternalInputColumn { 

		public static final String TAG_NAME = "column";

		public JsonInputColumn(String name) {
			this(Origin.empty(), name);
		}

		public JsonInputColumn(Origin caller, String name) {
			super(caller, name);
			// The superclass constructor builds the tag, which is then renamed to "column" so
			// attach and matchTagName accept it.
			new com.zallabex.spectre.sdl.gen.SDLGen(getSdl()).setName(TAG_NAME);
		}

		/**
		 * Wraps an existing tag without changing it. Any other name raises SDLError at the tag's
		 * origin.
		 */
		public static JsonInputColumn attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new JsonInputColumn(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public JsonInputColumn clone() {
			// The copy goes through attach, so it has the same name check as any other wrapped
			// tag.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			// Errors make the result false; warnings, including unknown attributes and tags, leave
			// it unchanged.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (com.zallabex.spectre.sdl.SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// The from-key checks run whatever the tag name is, unlike the checks above and below.
			// A duplicate is only a warning, and getFromKey reads the first one.
			boolean hasFromKey = false;
			for (SDLTag t : getSdl().getChildren()) {
				if (t.getName().equals("from-key")) {
					if (t.getValues().size() == 0) {
						result = false;
						logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
					}
					if (t.getValues().size() > 1) {
						result = false;
						logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
					}
					// The type is checked only when a value exists, so an empty from-key reports
					// one error, not two.
					if (t.getValues().size() > 0) {
						SDLValue value = t.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if (hasFromKey) {
						logger.warning(t.getOrigin(), "Duplicate 'from-key' tag");
					}
					else {
						hasFromKey = true;
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					String n = t.getName();
					// Unknown children are warned about, not rejected. from-key is allowed here
					// but not in JsonInputIdColumn.
					if (n.equals("comment") ||
						n.equals("label") ||
						n.equals("format") ||
						n.equals("required-dimension") ||
						n.equals("suggested-dimension") ||
						n.equals("duration") ||
						n.equals("summary-type") ||
						n.equals("time-zone") ||
						n.equals("description") ||
						n.equals("custom-property") ||
						n.equals("sort-by") ||
						n.equals("natural-sort") ||
						n.equals("type") ||
						n.equals("calendar") ||
						n.equals("period-type") ||
						n.equals("input-format") ||
						n.equals("similar-values-warning") ||
						n.equals("date-range-warning") ||
						n.equals("start-year") ||
						n.equals("unique") ||
						n.equals("null-string") ||
						n.equals("from-key")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		/**
		 * Field in incoming JSON that contains this field
		 */
		public String getFromKey(ParameterContext ctx) {
			String result = null;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("from-key")) {
					// Same rules as getPrefix: ctx applies substitution, null returns the raw
					// string, and the tag must carry a value.
					result = (ctx != null) ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
					break;
				}
			}
			return result;
		}

		public String getRawFromKey() {
			return getFromKey(null);
		}

		public void setFromKey(String value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) {
				for (int j = pos-1; j >= 0; j--) {
					// Removes every from-key tag, not just the first, so at most one is left after
					// a set.
					if (getSdl().getChildren().get(j).getName().equals("from-key")) {
						getSdl().getChildren().remove(j);
						pos = j;
					}
				}
			}
			if (value != null) {
				SDLValue v = com.zallabex.spectre.sdl.SDLValue.of(value);
				com.zallabex.spectre.sdl.gen.SDLGen sdl = new com.zallabex.spectre.sdl.gen.SDLGen(v.getOrigin(), "from-key");
				sdl.addValue(v);
				getSdl().getChildren().add(pos, sdl.get());
			}
		}

		protected JsonInputColumn(SDLTag tag) {
			super(tag);
		}

	}

	public static class JsonInputIdColumn extends ExternalInputColumn { 

		public static final String TAG_NAME = "id-column";

		public JsonInputIdColumn(String name) {
			this(Origin.empty(), name);
		}

		public JsonInputIdColumn(Origin caller, String name) {
			super(caller, name);
			// The tag is renamed to "id-column", so the same settings can be told apart from a
			// plain column by name.
			new com.zallabex.spectre.sdl.gen.SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static JsonInputIdColumn attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new JsonInputIdColumn(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public JsonInputIdColumn clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (com.zallabex.spectre.sdl.SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					String n = t.getName();
					// This list has no from-key, so a from-key child on an id column only produces
					// a warning.
					if (n.equals("comment") ||
						n.equals("label") ||
						n.equals("format") ||
						n.equals("required-dimension") ||
						n.equals("suggested-dimension") ||
						n.equals("duration") ||
						n.equals("summary-type") ||
						n.equals("time-zone") ||
						n.equals("description") ||
						n.equals("custom-property") ||
						n.equals("sort-by") ||
						n.equals("natural-sort") ||
						n.equals("type") ||
						n.equals("calendar") ||
						n.equals("period-type") ||
						n.equals("input-format") ||
						n.equals("similar-values-warning") ||
						n.equals("date-range-warning") ||
						n.equals("start-year") ||
						n.equals("unique") ||
						n.equals("null-string")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		protected JsonInputIdColumn(SDLTag tag) {
			super(tag);
		}

	}

}
