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
 * Typed wrappers over SDL tags. Each one validates and edits the SDLTag it wraps through getSdl().
 */
public class DiveGrammar {

	/**
	 * Marker tag with no values, attributes or children. Values make validation fail; attributes
	 * and children only produce warnings.
	 */
	public static class EagerTyping extends TagBase {

		public static final String TAG_NAME = "eager-typing";

		public EagerTyping() {
			this(Origin.empty());
		}

		public EagerTyping(Origin origin) {
			super(origin);
			// SDLGen writes straight into the tag returned by getSdl(), so the new instance
			// already carries the 'eager-typing' name.
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName(TAG_NAME);
		}

		/**
		 * Rejects any tag not named 'eager-typing' with an SDLError, so the wrapper's name always
		 * matches its type.
		 */
		public static EagerTyping attach(SDLTag sdl) {
			if (!sdl.getName().equals("eager-typing")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'eager-typing'");
			}
			return new EagerTyping(sdl);
		}

		@Override
		public EagerTyping clone() {
			// Goes through attach, so the copy is checked against the tag name again.
			return EagerTyping.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("eager-typing")) {
				return true;
			}
			else {
				return false;
			}
		}


		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;

			if (getSdl().getName().equals("eager-typing")) {
				// Any value at all is an error, because this tag takes none.
				if (getSdl().getValues().size() > (0)) {
					result = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("eager-typing")) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("eager-typing")) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}

		protected EagerTyping(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Reads one file path plus optional sheet, range, headers, start-row, password and trim
	 * attributes, with column child tags.
	 */
	public static class ExcelInput extends NonPluginDataInput {

		public static final String TAG_NAME = "excel-input";

		public ExcelInput(String path) {
			this(Origin.empty(), path);
		}

		public ExcelInput(Origin origin, String path) {
			super(origin);
			SDLGen sdlGen = new SDLGen(getSdl());
			sdlGen.setName(TAG_NAME);
			// The path becomes value 0. The getters and setPath rely on that position.
			sdlGen.addValue(SDLValue.of(path));
		}

		public static ExcelInput attach(SDLTag sdl) {
			if (!sdl.getName().equals("excel-input")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'excel-input'");
			}
			return new ExcelInput(sdl);
		}

		@Override
		public ExcelInput clone() {
			return ExcelInput.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("excel-input")) {
				return true;
			}
			else {
				return false;
			}
		}


		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from the parent's result, so a parent failure still makes the whole tag
			// invalid.
			boolean result = super.tryValidate(logger);

			if (getSdl().getValues().size() > (0)) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got " + value.getType());
				}
			}
			else {
				result = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("excel-input")) {
				if (getSdl().getValues().size() > (1)) {
					result = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Attributes are only type-checked when present. An absent attribute makes its getter
			// return null.
			SDLValue attrSheet = getSdl().getAttributeValue("sheet");
			if (attrSheet != null) {
				if (attrSheet.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(attrSheet.getOrigin(), "Invalid type for 'sheet' attribute, expected string but got " + attrSheet.getType());
				}
			}

			SDLValue attrRange = getSdl().getAttributeValue("range");
			if (attrRange != null) {
				if (attrRange.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(attrRange.getOrigin(), "Invalid type for 'range' attribute, expected string but got " + attrRange.getType());
				}
			}

			SDLValue attrHeaders = getSdl().getAttributeValue("headers");
			if (attrHeaders != null) {
				if (attrHeaders.getType() != SDLValueType.SDL_BOOLEAN) {
					result = false;
					logger.error(attrHeaders.getOrigin(), "Invalid type for 'headers' attribute, expected boolean but got " + attrHeaders.getType());
				}
			}

			SDLValue attrStartRow = getSdl().getAttributeValue("start-row");
			if (attrStartRow != null) {
				if (attrStartRow.getType() != SDLValueType.SDL_INTEGER) {
					result = false;
					logger.error(attrStartRow.getOrigin(), "Invalid type for 'start-row' attribute, expected integer but got " + attrStartRow.getType());
				}
			}

			SDLValue attrPassword = getSdl().getAttributeValue("password");
			if (attrPassword != null) {
				if (attrPassword.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(attrPassword.getOrigin(), "Invalid type for 'password' attribute, expected string but got " + attrPassword.getType());
				}
			}

			SDLValue attrTrim = getSdl().getAttributeValue("trim");
			if (attrTrim != null) {
				if (attrTrim.getType() != SDLValueType.SDL_BOOLEAN) {
					result = false;
					logger.error(attrTrim.getOrigin(), "Invalid type for 'trim' attribute, expected boolean but got " + attrTrim.getType());
				}
			}

			if (getSdl().getName().equals("excel-input")) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					// 'name' and 'limit-rows' are allowed here but are not type-checked in this
					// method.
					if (attr.getName().equals("name")) continue;
					if (attr.getName().equals("limit-rows")) continue;
					if (attr.getName().equals("sheet")) continue;
					if (attr.getName().equals("range")) continue;
					if (attr.getName().equals("headers")) continue;
					if (attr.getName().equals("start-row")) continue;
					if (attr.getName().equals("password")) continue;
					if (attr.getName().equals("trim")) continue;
					// Unknown attributes only warn and leave the result unchanged.
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean filenamecolumnErrored = false;
			for (SDLTag subTag: getSdl().getChildren()) {
				if (FilenameColumn.matchTagName(subTag.getName())) {
					FilenameColumn castTag = FilenameColumn.attach(subTag);
					// tryValidate runs before the && so every child is checked and logs its
					// errors, even after an earlier failure.
					result = castTag.tryValidate(logger) && result;
					// The flag is set by the first match. Later matches are still validated but
					// only warned about, so a duplicate never fails validation by itself.
					if (filenamecolumnErrored) {
						logger.warning(subTag.getOrigin(), "Duplicate 'filename-column' tag");
						continue;
					}
					filenamecolumnErrored = true;
				}
			}

			boolean modifiedcolumnErrored = false;
			for (SDLTag subTag: getSdl().getChildren()) {
				if (ModifiedColumn.matchTagName(subTag.getName())) {
					ModifiedColumn castTag = ModifiedColumn.attach(subTag);
					result = castTag.tryValidate(logger) && result;
					if (modifiedcolumnErrored) {
						logger.warning(subTag.getOrigin(), "Duplicate 'modified-column' tag");
						continue;
					}
					modifiedcolumnErrored = true;
				}
			}

			for (SDLTag subTag: getSdl().getChildren()) {
				if (ExcelInputColumn.matchTagName(subTag.getName())) {
					ExcelInputColumn castTag = ExcelInputColumn.attach(subTag);
					result = castTag.tryValidate(logger) && result;
				}
			}

			for (SDLTag subTag: getSdl().getChildren()) {
				if (DropColumn.matchTagName(subTag.getName())) {
					DropColumn castTag = DropColumn.attach(subTag);
					result = castTag.tryValidate(logger) && result;
				}
			}

			boolean includeothercolumnsErrored = false;
			for (SDLTag subTag: getSdl().getChildren()) {
				if (IncludeOtherColumns.matchTagName(subTag.getName())) {
					IncludeOtherColumns castTag = IncludeOtherColumns.attach(subTag);
					result = castTag.tryValidate(logger) && result;
					if (includeothercolumnsErrored) {
						logger.warning(subTag.getOrigin(), "Duplicate 'include-other-columns' tag");
						continue;
					}
					includeothercolumnsErrored = true;
				}
			}

			if (getSdl().getName().equals("excel-input")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("property")) continue;
					if (name.equals("custom-property")) continue;
					if (name.equals("add")) continue;
					if (name.equals("breaks")) continue;
					if (name.equals("chop")) continue;
					if (name.equals("copy")) continue;
					if (name.equals("expand")) continue;
					if (name.equals("filter")) continue;
					if (name.equals("join")) continue;
					if (name.equals("keep")) continue;
					if (name.equals("lookup")) continue;
					if (name.equals("remove")) continue;
					if (name.equals("rename")) continue;
					if (name.equals("replace")) continue;
					if (name.equals("rotate")) continue;
					if (name.equals("sort")) continue;
					if (name.equals("squash")) continue;
					if (name.equals("prefix")) continue;
					if (name.equals("filename-column")) continue;
					if (name.equals("modified-column")) continue;
					if (name.equals("column")) continue;
					if (name.equals("drop-column")) continue;
					if (name.equals("include-other-columns")) continue;
					// Unknown child tags only warn. The list must cover every child name handled
					// above, or valid children would warn.
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return result;
		}


		/**
		 * Assumes validation passed: value 0 must exist and be a string. With a null ctx the raw
		 * text is returned; otherwise ctx rewrites it using the value's origin.
		 */
		public String getPath(ParameterContext ctx) {
			return ctx != null? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getRawPath() {
			return getPath(null);
		}

		public void setPath(String path) {
			// Replaces value 0 and needs it to exist already, so it cannot add a path to an empty
			// tag.
			getSdl().getValues().set(0, SDLValue.of(path));
		}

		public String getSheet(ParameterContext ctx) {
			SDLValue attrValue = getSdl().getAttributeValue("sheet");
			return attrValue == null? null : ctx != null? ctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
		}

		public String getRawSheet() {
			return getSheet(null);
		}

		public void setSheet(String sheet) {
			// Passing null removes the attribute, so a later getSheet returns null rather than an
			// empty value.
			if (sheet == null) {
				getSdl().removeAttribute("sheet");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("sheet", SDLValue.of(sheet)));
			}
		}

		public String getRange(ParameterContext ctx) {
			SDLValue attrValue = getSdl().getAttributeValue("range");
			return attrValue == null? null : ctx != null? ctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
		}

		public String getRawRange() {
			return getRange(null);
		}

		public void setRange(String range) {
			if (range == null) {
				getSdl().removeAttribute("range");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("range", SDLValue.of(range)));
			}
		}

		public Boolean getHeaders() {
			SDLValue attrValue = getSdl().getAttributeValue("headers");
			// Null means the attribute is absent, not false.
			return attrValue == null? null : (Boolean)attrValue.getBooleanValue();
		}

		public void setHeaders(Boolean headers) {
			if (headers == null) {
				getSdl().removeAttribute("headers");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("headers", SDLValue.of((boolean)headers)));
			}
		}

		public Long getStartRow() {
			SDLValue attrValue = getSdl().getAttributeValue("start-row");
			return attrValue == null? null : (Long)attrValue.getIntegerValue();
		}

		public void setStartRow(Long startRow) {
			if (startRow == null) {
				getSdl().removeAttribute("start-row");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("start-row", SDLValue.of((long)startRow)));
			}
		}

		public String getPassword(ParameterContext ctx) {
			SDLValue attrValue = getSdl().getAttributeValue("password");
			return attrValue == null? null : ctx != null? ctx.apply(attrValue.getOrigin(), attrValue.getStringValue()) : attrValue.getStringValue();
		}

		public String getRawPassword() {
			return getPassword(null);
		}

		public void setPassword(String password) {
			if (password == null) {
				getSdl().removeAttribute("password");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("password", SDLValue.of(password)));
			}
		}

		public Boolean getTrim() {
			SDLValue attrValue = getSdl().getAttributeValue("trim");
			return attrValue == null? null : (Boolean)attrValue.getBooleanValue();
		}

		public void setTrim(Boolean trim) {
			if (trim == null) {
				getSdl().removeAttribute("trim");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("trim", SDLValue.of((boolean)trim)));
			}
		}


		public FilenameColumn getFilenameColumn() {
			FilenameColumn result = null;
			for (SDLTag tag : getSdl().getChildren()) {
				if (FilenameColumn.matchTagName(tag.getName())) {
					result = FilenameColumn.attach(tag);
					break;
				}
			}
			return result;
		}

		/**
		 * Removes every matching child and puts the new one where the first of them stood. For
		 * example, [a, fc, b, fc]: removing index 3 then index 1 leaves index 1, giving [a, new,
		 * b]. With no match, index stays at size and the new tag is appended. Null just removes
		 * them all.
		 */
		public void setFilenameColumn(FilenameColumn value) {
			int index = getSdl().getChildren().size();

			if (index > (0)) {
				// Goes backwards so each removal leaves the lower indexes untouched. index ends at
				// the lowest removed position.
				for (int i = (index - 1); i >= (0); i--) {
					if (FilenameColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public ModifiedColumn getModifiedColumn() {
			ModifiedColumn result = null;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ModifiedColumn.matchTagName(tag.getName())) {
					result = ModifiedColumn.attach(tag);
					break;
				}
			}
			return result;
		}

		public void setModifiedColumn(ModifiedColumn value) {
			int index = getSdl().getChildren().size();

			if (index > (0)) {
				for (int i = (index - 1); i >= (0); i--) {
					if (ModifiedColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public List<ExcelInputColumn> getColumns() {
			List<ExcelInputColumn> result = new ArrayList<ExcelInputColumn>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (ExcelInputColumn.matchTagName(tag.getName())) {
					result.add(ExcelInputColumn.attach(tag));
				}
			}
			return result;
		}

		/**
		 * Same placement as setFilenameColumn, but inserts the whole list in order from the first
		 * removed position. An empty list only removes; a null list throws a NullPointerException
		 * in the for-each.
		 */
		public void setColumns(List<ExcelInputColumn> value) {
			int index = getSdl().getChildren().size();

			if (index > (0)) {
				for (int i = (index - 1); i >= (0); i--) {
					if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			for (ExcelInputColumn tag : value) {
				getSdl().getChildren().add(index++, tag.getSdl());
			}
		}

		/**
		 * index counts only column children, not all children. An index that is negative or not
		 * below the column count never reaches 0 and throws.
		 */
		public void columnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == (0)) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces the index-th column child in place, so other children keep their positions.
		 */
		public void columnsSet(int index, ExcelInputColumn tag) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == (0)) {
						getSdl().getChildren().set(i, tag.getSdl());
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * index may equal the column count, which inserts right after the last column. For
		 * example, with [p, col, x, col] and index 2, the tag goes to position 4. If there are no
		 * columns, last stays at size - 1 and the tag is appended at the end.
		 */
		public void columnsInsert(int index, ExcelInputColumn tag) {
			int last = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == (0)) {
						getSdl().getChildren().add(i, tag.getSdl());
						return;
					}
					last = i;
					index--;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(last + 1, tag.getSdl());
				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Scans from the end for the last column child and inserts after it, so columns stay
		 * together. With none, it inserts at size, i.e. appends.
		 */
		public void columnsAppend(ExcelInputColumn tag) {
			int last = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				// Maps the forward counter to a backward index, so the first match is the last
				// column.
				int realI = getSdl().getChildren().size() - 1 - i;
				if (ExcelInputColumn.matchTagName(getSdl().getChildren().get(realI).getName())) {
					last = realI;
					break;
				}
			}

			getSdl().getChildren().add(last + 1, tag.getSdl());
		}

		public void columnsAppend(String constantValue) {
			columnsAppend(new ExcelInputColumn(constantValue));
		}

		public List<DropColumn> getDropColumns() {
			List<DropColumn> result = new ArrayList<DropColumn>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (DropColumn.matchTagName(tag.getName())) {
					result.add(DropColumn.attach(tag));
				}
			}
			return result;
		}

		/**
		 * Same replace-in-place rule as setColumns, applied to drop-column children.
		 */
		public void setDropColumns(List<DropColumn> value) {
			int index = getSdl().getChildren().size();

			if (index > (0)) {
				for (int i = (index - 1); i >= (0); i--) {
					if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			for (DropColumn tag : value) {
				getSdl().getChildren().add(index++, tag.getSdl());
			}
		}

		/**
		 * index counts only drop-column children. Out-of-range or negative indexes throw.
		 */
		public void dropColumnsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == (0)) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		public void dropColumnsSet(int index, DropColumn tag) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == (0)) {
						getSdl().getChildren().set(i, tag.getSdl());
						return;
					}
					index--;
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same rules as columnsInsert, counted over drop-column children.
		 */
		public void dropColumnsInsert(int index, DropColumn tag) {
			int last = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == (0)) {
						getSdl().getChildren().add(i, tag.getSdl());
						return;
					}
					last = i;
					index--;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(last + 1, tag.getSdl());
				return;
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts after the last drop-column child, or at the end if there is none.
		 */
		public void dropColumnsAppend(DropColumn tag) {
			int last = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int realI = getSdl().getChildren().size() - 1 - i;
				if (DropColumn.matchTagName(getSdl().getChildren().get(realI).getName())) {
					last = realI;
					break;
				}
			}

			getSdl().getChildren().add(last + 1, tag.getSdl());
		}

		public void dropColumnsAppend(String constantValue) {
			dropColumnsAppend(new DropColumn(constantValue));
		}

		public IncludeOtherColumns getIncludeOtherColumns() {
			IncludeOtherColumns result = null;
			for (SDLTag tag : getSdl().getChildren()) {
				if (IncludeOtherColumns.matchTagName(tag.getName())) {
					result = IncludeOtherColumns.attach(tag);
					break;
				}
			}
			return result;
		}

		/**
		 * Replaces every include-other-columns child at the first one's position. Null removes
		 * them.
		 */
		public void setIncludeOtherColumns(IncludeOtherColumns value) {
			int index = getSdl().getChildren().size();

			if (index > (0)) {
				for (int i = (index - 1); i >= (0); i--) {
					if (IncludeOtherColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		protected ExcelInput(SDLTag sdl) {
			super(sdl);
		}
	}

}
