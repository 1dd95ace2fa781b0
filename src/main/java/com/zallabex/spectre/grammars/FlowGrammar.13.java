package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Each nested class wraps one SDL tag, identified by its exact name, and reads and writes that
 * tag's values and children through getSdl().
 */
public class FlowGrammar {

	public static class DatagenStringValue extends TagBase {
		public static final String TAG_NAME = "value";
		/**
		 * Exact, case-sensitive match. attach and the parent validators rely on it to decide which
		 * wrapper applies.
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
	
		/**
		 * A mismatched name throws SDLError at the tag's origin rather than returning null.
		 */
		public static DatagenStringValue attach(SDLTag tag) {
			if (matchTagName(tag.getName()))
				return new DatagenStringValue(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DatagenStringValue clone() {
			// The copy goes through attach, so it is held to the same name check as parsed input.
			return (DatagenStringValue)attach(new SDLTag(getSdl()));
		}
	
		public DatagenStringValue(String value) {
			this(Origin.empty(), value);
		}
		
		/**
		 * Builds the tag with exactly one string value, the shape tryValidate accepts.
		 */
		public DatagenStringValue(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(value));
		}
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean rc = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					logger.error(value.getOrigin(), "Invalid type for '"+TAG_NAME+"' value, expected string but got " + value.getType());
					rc = false;
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
				rc = false;
			}
			// The name guard limits the single-value, attribute and child checks to a tag named
			// exactly TAG_NAME.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				rc = false;
			}
			if (getSdl().getName().equals(TAG_NAME)) {				
				for (SDLAttribute attr : getSdl().getAttributes()) {				
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {				
				for (SDLTag child : getSdl().getChildren()) {				
					logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return rc;
		}
	
		
		/**
		 * Reads value 0, so the tag needs at least one value. With a context, the string is passed
		 * to context.apply along with the value's origin.
		 */
		public String getValue(ParameterContext context) {
			if (context != null) {
				SDLValue value = getSdl().getValues().get(0);
				return context.apply(value.getOrigin(), value.getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getRawValue() {
			return getValue(null);
		}
		
		public void setValue(String value) {
			// List.set only replaces an existing entry, so on a tag with no values this throws
			// IndexOutOfBoundsException.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		protected DatagenStringValue(SDLTag tag) { super(tag); }
	}

	public static class DatagenWordGenerator extends DatagenGenerator {
		public static final String TAG_NAME = "word";
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
	
		public static DatagenWordGenerator attach(SDLTag tag) {
			if (matchTagName(tag.getName()))
				return new DatagenWordGenerator(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DatagenWordGenerator clone() {
			return (DatagenWordGenerator)attach(new SDLTag(getSdl()));
		}
	
		public DatagenWordGenerator() {
			this(Origin.empty());
		}

       
		/**
		 * Only the name is set. min-length and max-length are optional children added through
		 * their setters.
		 */
		public DatagenWordGenerator(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Keeps the superclass result. Later checks can only turn rc false, never back to
			// true.
			boolean rc = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				rc = false;
			}
			if (getSdl().getName().equals(TAG_NAME)) {				
				for (SDLAttribute attr : getSdl().getAttributes()) {				
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			// A repeated min-length only warns, and getMinLength then reads the first one.
			boolean has_tag = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("min-length")) {
					if (child.getValues().size() == 0) {
						logger.error(child.getOrigin(), "Not enough values for '"+child.getName()+"' tag");
						rc = false;
					}
					if (child.getValues().size() > 1) {
						logger.error(child.getOrigin(), "Too many values for '"+child.getName()+"' tag");
						rc = false;
					}
					SDLValue value = child.getValues().get(0);
					if (value.getType() != SDLValueType.SDL_INTEGER) {
						logger.error(value.getOrigin(), "Invalid type for '"+child.getName()+"' tag, expected integer but got " + value.getType());
						rc = false;
					}
							
					if (has_tag) {
						logger.warning(child.getOrigin(), "Duplicate 'min-length' tag");
					} else {
						has_tag = true;
					}
				}
			}
			has_tag = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("max-length")) {
					if (child.getValues().size() == 0) {
						logger.error(child.getOrigin(), "Not enough values for '"+child.getName()+"' tag");
						rc = false;
					}
					if (child.getValues().size() > 1) {
						logger.error(child.getOrigin(), "Too many values for '"+child.getName()+"' tag");
						rc = false;
					}
					SDLValue value = child.getValues().get(0);
					if (value.getType() != SDLValueType.SDL_INTEGER) {
						logger.error(value.getOrigin(), "Invalid type for '"+child.getName()+"' tag, expected integer but got " + value.getType());
						rc = false;
					}
							
					if (has_tag) {
						logger.warning(child.getOrigin(), "Duplicate 'max-length' tag");
					} else {
						has_tag = true;
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {				
				for (SDLTag child : getSdl().getChildren()) {				
					String name = child.getName();
					// seed is accepted without any value check in this method.
					if (name.equals("seed")||name.equals("min-length")||name.equals("max-length")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return rc;
		}
	
		
	
		
		/**
		 * Returns null when there is no min-length child, so callers must treat null as unset.
		 */
		public Long getMinLength() {
			for (SDLTag child : getSdl().getChildren())
				if (child.getName().equals("min-length")) {
					return child.getValues().get(0).getIntegerValue();
				}
			return null;
		}
	
		public void setMinLength(Long value) {
			// Starts at the child count, so when there is no existing min-length the new child is
			// appended at the end.
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Walks backwards so removing a child doesn't shift the indexes still to be
				// visited. The index ends at the earliest removed position, so the replacement
				// keeps the old slot. For example, [seed, min-length, max-length] becomes [seed,
				// new min-length, max-length].
				for (int i = index-1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("min-length")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// A null value only removes the child, leaving the length unset.
			if (value != null) {
				SDLValue sdl_value = SDLValue.of(value.longValue());
				SDLGen gen = new SDLGen(sdl_value.getOrigin(), "min-length");
				gen.addValue(sdl_value);
				getSdl().getChildren().add(index, gen.get());
			}
		}
		
		public Long getMaxLength() {
			for (SDLTag child : getSdl().getChildren())
				if (child.getName().equals("max-length")) {
					return child.getValues().get(0).getIntegerValue();
				}
			return null;
		}
	
		public void setMaxLength(Long value) {
			// Uses the same replace-in-place scheme as setMinLength.
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index-1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("max-length")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				SDLValue sdl_value = SDLValue.of(value.longValue());
				SDLGen gen = new SDLGen(sdl_value.getOrigin(), "max-length");
				gen.addValue(sdl_value);
				getSdl().getChildren().add(index, gen.get());
			}
		}
		protected DatagenWordGenerator(SDLTag tag) { super(tag); }

	}

	public static class DimensionColumn extends TagBase {
		public static final String TAG_NAME = "dimension-column";
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
	
		public static DimensionColumn attach(SDLTag tag) {
			if (matchTagName(tag.getName()))
				return new DimensionColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DimensionColumn clone() {
			return (DimensionColumn)attach(new SDLTag(getSdl()));
		}
	
		public DimensionColumn(String value) {
			this(Origin.empty(), value);
		}
		
		public DimensionColumn(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(value));
		}
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean rc = true;
			// The tag's single string value is the column name that getName reads.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
					rc = false;
				}
			} else {
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
				rc = false;
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				rc = false;
			}
			if (getSdl().getName().equals(TAG_NAME)) {				
				for (SDLAttribute attr : getSdl().getAttributes()) {				
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			// expression is optional. A repeat only warns, and getExpression uses the first one.
			boolean has_tag = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("expression")) {
					if (child.getValues().size() == 0) {
						logger.error(child.getOrigin(), "Not enough values for '"+child.getName()+"' tag");
						rc = false;
					}
					if (child.getValues().size() > 1) {
						logger.error(child.getOrigin(), "Too many values for '"+child.getName()+"' tag");
						rc = false;
					}
					SDLValue value = child.getValues().get(0);
					if (value.getType() != SDLValueType.SDL_EXPRESSION) {
						logger.error(value.getOrigin(), "Invalid type for '"+child.getName()+"' tag, expected expression but got " + value.getType());
						rc = false;
					}
							
					if (has_tag) {
						logger.warning(child.getOrigin(), "Duplicate 'expression' tag");
					} else {
						has_tag = true;
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {				
				for (SDLTag child : getSdl().getChildren()) {				
					if (child.getName().equals("expression")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return rc;
		}
	
		
		public String getName(ParameterContext context) {
			if (context != null) {
				SDLValue value = getSdl().getValues().get(0);
				return context.apply(value.getOrigin(), value.getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getRawName() {
			return getName(null);
		}
		
		public void setName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		public Expression getExpression(ParameterContext context) {
			for (SDLTag child : getSdl().getChildren())
				if (child.getName().equals("expression")) {
					// A null context returns the stored expression unchanged; otherwise
					// context.apply produces the result.
					return (context != null) ? context.apply(child.getValues().get(0).getExpressionValue()) : child.getValues().get(0).getExpressionValue();
				}
			return null;
		}
	
		public Expression getRawExpression() {
			return getExpression(null);
		}
	
		/**
		 * Uses the same replace-in-place scheme as setMinLength, and a null value removes the
		 * expression.
		 */
		public void setExpression(Expression value) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index-1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("expression")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				SDLValue sdl_value = new SDLValue(value);
				SDLGen gen = new SDLGen(sdl_value.getOrigin(), "expression");
				gen.addValue(sdl_value);
				getSdl().getChildren().add(index, gen.get());
			}
		}
		protected DimensionColumn(SDLTag tag) { super(tag); }

	}

	public static class DirectoryInput extends ExternalInputNode{
		public static final String TAG_NAME = "directory-input";
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
	
		public static DirectoryInput attach(SDLTag tag) {
			if (matchTagName(tag.getName()))
				return new DirectoryInput(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DirectoryInput clone() {
			return (DirectoryInput)attach(new SDLTag(getSdl()));
		}
	
		public DirectoryInput(String name, List<String> directory) {
			this(Origin.empty(), name, directory);
		}
		
		/**
		 * Adds one directory child per list entry, in list order. An empty list gives a tag that
		 * fails validation and makes getDirectory throw.
		 */
		public DirectoryInput(Origin origin, String name, List<String> directory) {
			super(origin, name);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			for (String child : directory) {gen.addChild("directory").addValue(SDLValue.of(child));}
		}
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean rc = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				rc = false;
			}
			if (getSdl().getName().equals(TAG_NAME)) {				
				for (SDLAttribute attr : getSdl().getAttributes()) {				
					logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			// directory is required and may repeat, each occurrence being one path, so there is no
			// duplicate warning.
			boolean has_tag = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("directory")) {
					if (child.getValues().size() == 0) {
						logger.error(child.getOrigin(), "Not enough values for '"+child.getName()+"' tag");
						rc = false;
					}
					if (child.getValues().size() > 1) {
						logger.error(child.getOrigin(), "Too many values for '"+child.getName()+"' tag");
						rc = false;
					}
					SDLValue value = child.getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						logger.error(value.getOrigin(), "Invalid type for '"+child.getName()+"' tag, expected string but got " + value.getType());
						rc = false;
					}
							
					has_tag = true;
				}
			}
			if (!has_tag) {
				logger.error(getOrigin(), "Missing 'directory' tag in '"+getSdl().getName()+"'");
				rc = false;
			}		
			// include-files is optional and may repeat without a warning.
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("include-files")) {
					if (child.getValues().size() == 0) {
						logger.error(child.getOrigin(), "Not enough values for '"+child.getName()+"' tag");
						rc = false;
					}
					if (child.getValues().size() > 1) {
						logger.error(child.getOrigin(), "Too many values for '"+child.getName()+"' tag");
						rc = false;
					}
					SDLValue value = child.getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						logger.error(value.getOrigin(), "Invalid type for '"+child.getName()+"' tag, expected string but got " + value.getType());
						rc = false;
					}
							
				}
			}
			has_tag = false;
			for (SDLTag child : getSdl().getChildren()) {
				// recursive is a flag whose presence is the setting, so it takes neither values
				// nor children.
				if (child.getName().equals("recursive")) {
					if (child.getValues().size() > 0) {
						logger.error(child.getOrigin(), "Too many values for '"+child.getName()+"' tag");
						rc = false;
					}
					if (child.getChildren().size() > 0) {
						logger.error(child.getOrigin(), "Too many children for '"+child.getName()+"' tag");
						rc = false;
					}
							
					if (has_tag) {
						logger.warning(child.getOrigin(), "Duplicate 'recursive' tag");
					} else {
						has_tag = true;
					}
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (DirectoryInputColumn.matchTagName(child.getName())) {
					// tryValidate is called before the && so every column is still validated and
					// logged after rc has already turned false.
					rc = DirectoryInputColumn.attach(child).tryValidate(logger) && rc;
				}
			}
			// Only one include-other-columns is expected. A second one is still validated, then
			// warned about.
			has_tag = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (IncludeOtherColumns.matchTagName(child.getName())) {
					rc = IncludeOtherColumns.attach(child).tryValidate(logger) && rc;
					if (has_tag) {
						logger.warning(child.getOrigin(), "Duplicate 'include-other-columns' tag");
					} else {
						has_tag = true;
					}
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (DropColumn.matchTagName(child.getName())) {
					rc = DropColumn.attach(child).tryValidate(logger) && rc;
				}
			}
			has_tag = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("prefix")) {
					if (child.getValues().size() == 0) {
						logger.error(child.getOrigin(), "Not enough values for '"+child.getName()+"' tag");
						rc = false;
					}
					if (child.getValues().size() > 1) {
						logger.error(child.getOrigin(), "Too many values for '"+child.getName()+"' tag");
						rc = false;
					}
					SDLValue value = child.getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						logger.error(value.getOrigin(), "Invalid type for '"+child.getName()+"' tag, expected string but got " + value.getType());
						rc = false;
					}
							
					if (has_tag) {
						logger.warning(child.getOrigin(), "Duplicate 'prefix' tag");
					} else {
						has_tag = true;
					}
				}
			}
			has_tag = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("file-type")) {
					if (child.getValues().size() == 0) {
						logger.error(child.getOrigin(), "Not enough values for '"+child.getName()+"' tag");
						rc = false;
					}
					if (child.getValues().size() > 1) {
						logger.error(child.getOrigin(), "Too many values for '"+child.getName()+"' tag");
						rc = false;
					}
					SDLValue value = child.getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						logger.error(value.getOrigin(), "Invalid type for '"+child.getName()+"' tag, expected string but got " + value.getType());
						rc = false;
					}
							
					if (has_tag) {
						logger.warning(child.getOrigin(), "Duplicate 'file-type' tag");
					} else {
						has_tag = true;
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {				
				for (SDLTag child : getSdl().getChildren()) {				
					String name = child.getName();
					// Child names listed here draw no warning from this loop. Any other name warns
					// but leaves rc unchanged.
					if (name.equals("comment")||name.equals("disabled")||name.equals("color")||name.equals("param-source")||name.equals("current-date")||name.equals("date-dimension")||name.equals("extract-timestamp")||name.equals("locale")||name.equals("time-ranges")||name.equals("custom-property")||name.equals("directory")||name.equals("include-files")||name.equals("recursive")||name.equals("column")||name.equals("include-other-columns")||name.equals("drop-column")||name.equals("prefix")||name.equals("file-type")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return rc;
		}
	
		
		
		/**
		 * Applies the context to each path separately, keeping document order.
		 */
		public List<String> getDirectory(ParameterContext context) {
			List<String> directory = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("directory")) {
					directory.add((context != null) ? context.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue());
				}
			}
			// An empty result means there is no directory child, which tryValidate reports as an
			// error. Reaching it here throws instead of returning an empty list.
			if (directory.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return directory;
		}
	
		public List<String> getRawDirectory() {
			return getDirectory(null);
		}
	
		/**
		 * Replaces all directory children with one run that starts where the earliest old one
		 * stood. An empty list removes them all and leaves the tag failing validation.
		 */
		public void setDirectory(List<String> value) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index-1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("directory")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (String child : value) {
				SDLValue sdl_value = SDLValue.of(child);
				SDLGen gen = new SDLGen(sdl_value.getOrigin(), "directory");
				gen.addValue(sdl_value);
				// index++ keeps the new entries contiguous and in list order.
				getSdl().getChildren().add(index++, gen.get());
			}
		}
	}

}
