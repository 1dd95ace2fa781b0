package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Groups the tag wrappers for flow definitions. Each nested class wraps one SDL tag whose name
 * must match its TAG_NAME.
 */
public class FlowGrammar {

	/**
	 * Wraps a 'column' tag. Its first 'expression' child, if there is one, gives the column's
	 * expression.
	 */
	public static class SquashColumn extends ColumnDefinition {
		/**
		 * The same literal is repeated in the constructor, attach, matchTagName and tryValidate,
		 * so a rename must change all of them.
		 */
		public static final String TAG_NAME = "column";
		
		public SquashColumn(String dataSourceName) {
			this(Origin.empty(), dataSourceName);
		}
		/**
		 * The name is set after the superclass has built the tag, so it replaces whatever name
		 * ColumnDefinition gave it.
		 */
		public SquashColumn(Origin origin, String dataSourceName) {
			super(origin, dataSourceName);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("column");
		}

		/**
		 * Wraps the given tag without building a new one, so edits made through the wrapper change
		 * that tag. Any other tag name throws SDLError.
		 */
		public static SquashColumn attach(SDLTag sdl) {
			if(sdl.getName().equals("column")) return new SquashColumn(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'column'");
		}
		@Override public SquashColumn clone() {
			// The copy goes back through attach, so it throws SDLError if the tag has been renamed
			// since it was wrapped.
			return SquashColumn.attach(new SDLTag(getSdl()));
		}
		/**
		 * tagName must not be null.
		 */
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("column")) return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			// Errors clear isValid. Warnings are only logged and leave it unchanged.
			boolean isValid = super.tryValidate(logger);
			// Only one value is allowed for the name.
			if(getSdl().getName().equals("column") && getSdl().getValues().size() > 1) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check our properties to identify any potentially invalid properties!
			if(getSdl().getName().equals("column")) {
				// No attribute is accepted here, so every attribute draws a warning.
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate the 'expression' tags; only the first one is used.
			boolean foundExpression = false;
			// An 'expression' tag that is empty, has several values or holds a non-expression
			// value is an error. A second 'expression' tag is only a warning, because
			// getExpression reads just the first one.
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("expression")) {
					if(tag.getValues().size() == 0) {
						isValid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						isValid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						if(val.getType() != SDLValueType.SDL_EXPRESSION) {
							isValid = false;
							logger.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + val.getType());
						}
					}
					if(foundExpression) {
						logger.warning(tag.getOrigin(), "Duplicate 'expression' tag");
					}else {
						foundExpression = true;
					}
				}
			}
			if(getSdl().getName().equals("column")) {
				for(SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					// Children named in this list pass without comment. Any other child draws a
					// warning, never an error.
					if(tagName.equals("comment")
							|| tagName.equals("label")
							|| tagName.equals("format")
							|| tagName.equals("required-dimension")
							|| tagName.equals("suggested-dimension")
							|| tagName.equals("duration")
							|| tagName.equals("summary-type")
							|| tagName.equals("time-zone")
							|| tagName.equals("description")
							|| tagName.equals("custom-property")
							|| tagName.equals("sort-by")
							|| tagName.equals("natural-sort")
							|| tagName.equals("expression")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}
		
		/**
		 * Retrieve the expression defined for this column. This can be null!
		 * 
		 * @param applyParameters - This will be used to replace any parameters found within the expression
		 * @return The expression for this tag.
		 */
		public Expression getExpression(ParameterContext applyParameters) {
			// Only the first 'expression' child counts. It must hold at least one value, which
			// tryValidate checks, or get(0) throws.
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("expression")) {
					return applyParameters != null
							? applyParameters.apply(tag.getValues().get(0).getExpressionValue())
							: tag.getValues().get(0).getExpressionValue();
				}
			}
			return null;
		}
		/**
		 * Retrieve the expression defined for this column. This can be null!
		 * This function does not replace any parameters found within the expression!
		 * 
		 * @return The expression for this tag.
		 */
		public Expression getRawExpression() {
			return getExpression(null);
		}
		/**
		 * Sets the expression for the column. If this value is null, then any existing
		 * expression will be removed!
		 * 
		 * @param expression - The expression to use for the column.
		 */
		public void setExpression(Expression expression) {
			// The index starts at the end, so when no expression tag exists the new one is
			// appended.
			int index = getSdl().getChildren().size();
			if(index > 0) {
				// Walking backwards keeps the indices of unvisited children stable while removing.
				// index ends at the earliest removed position, so the new tag takes the old one's
				// place. Example: [label, expression, format, expression] loses index 3 and then
				// index 1, and the insert at 1 gives [label, expression, format].
				for(int i = index - 1; i >= 0; --i) {
					if(getSdl().getChildren().get(i).getName().equals("expression")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// With null, every expression tag is removed and nothing is added.
			if(expression != null) {
				SDLValue value = new SDLValue(expression);
				SDLGen gen = new SDLGen(value.getOrigin(), "expression");
				gen.addValue(value);
				getSdl().getChildren().add(index, gen.get());
			}
		}
		/**
		 * Used by attach to wrap an existing tag. The name check happens in attach, not here.
		 */
		protected SquashColumn(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/*-----------------------------------------------------------------------------------------------------------------------------------------*/
	/* SQUASH DIMENSION */
	/*-----------------------------------------------------------------------------------------------------------------------------------------*/
	
	public static class SquashDimension extends ColumnDefinition {
		/**
		 * The same rules as SquashColumn apply, with 'dimension' in place of 'column' in every
		 * method below.
		 */
		public static final String TAG_NAME = "dimension";
		
		public SquashDimension(String dataSourceName) {
			this(Origin.empty(), dataSourceName);
		}
		public SquashDimension(Origin origin, String dataSourceName) {
			super(origin, dataSourceName);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("dimension");
		}

		public static SquashDimension attach(SDLTag sdl) {
			if(sdl.getName().equals("dimension")) return new SquashDimension(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'dimension'");
		}
		@Override public SquashDimension clone() {
			return SquashDimension.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("dimension")) return true;
			return false;
		}
		@Override public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			// Only one value is allowed for the name.
			if(getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check our properties to identify any potentially invalid properties!
			if(getSdl().getName().equals("dimension")) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate the 'expression' tags; only the first one is used.
			boolean foundExpression = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("expression")) {
					if(tag.getValues().size() == 0) {
						isValid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						isValid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						if(val.getType() != SDLValueType.SDL_EXPRESSION) {
							isValid = false;
							logger.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + val.getType());
						}
					}
					if(foundExpression) {
						logger.warning(tag.getOrigin(), "Duplicate 'expression' tag");
					}else {
						foundExpression = true;
					}
				}
			}
			if(getSdl().getName().equals("dimension")) {
				for(SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					if(tagName.equals("comment")
							|| tagName.equals("label")
							|| tagName.equals("format")
							|| tagName.equals("required-dimension")
							|| tagName.equals("suggested-dimension")
							|| tagName.equals("duration")
							|| tagName.equals("summary-type")
							|| tagName.equals("time-zone")
							|| tagName.equals("description")
							|| tagName.equals("custom-property")
							|| tagName.equals("sort-by")
							|| tagName.equals("natural-sort")
							|| tagName.equals("expression")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}
		
		/**
		 * Retrieve the expression defined for this column. This can be null!
		 * 
		 * @param applyParameters - This will be used to replace any parameters found within the expression
		 * @return The expression for this tag.
		 */
		public Expression getExpression(ParameterContext applyParameters) {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("expression")) {
					return applyParameters != null
							? applyParameters.apply(tag.getValues().get(0).getExpressionValue())
							: tag.getValues().get(0).getExpressionValue();
				}
			}
			return null;
		}
		/**
		 * Retrieve the expression defined for this column. This can be null!
		 * This function does not replace any parameters found within the expression!
		 * 
		 * @return The expression for this tag.
		 */
		public Expression getRawExpression() {
			return getExpression(null);
		}
		/**
		 * Sets the expression for the column. If this value is null, then any existing
		 * expression will be removed!
		 * 
		 * @param expression - The expression to use for the column.
		 */
		public void setExpression(Expression expression) {
			// Same in-place replacement as SquashColumn.setExpression: all expression tags are
			// dropped and the new one goes where the first one was.
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index - 1; i >= 0; --i) {
					if(getSdl().getChildren().get(i).getName().equals("expression")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if(expression != null) {
				SDLValue value = new SDLValue(expression);
				SDLGen gen = new SDLGen(value.getOrigin(), "expression");
				gen.addValue(value);
				getSdl().getChildren().add(index, gen.get());
			}
		}
		protected SquashDimension(SDLTag sdl) {
			super(sdl);
		}
	}




	/*-----------------------------------------------------------------------------------------------------------------------------------------*/
	/* SUMMARY COLUMN */
	/*-----------------------------------------------------------------------------------------------------------------------------------------*/
	public static class SummaryColumn extends TagBase {
		/**
		 * A summary column holds one string value, its name, plus an optional 'expression' child.
		 * No other child or attribute is expected.
		 */
		public static final String TAG_NAME = "summary-column";
		
		public SummaryColumn(String columnName) {
			this(Origin.empty(), columnName);
		}
		/**
		 * The name goes in at value index 0. getName and setName rely on it being there.
		 */
		public SummaryColumn(Origin origin, String columnName) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("summary-column");
			sdl.addValue(SDLValue.of(columnName));
		}
		
		public static SummaryColumn attach(SDLTag sdl) {
			if(sdl.getName().equals("summary-column")) return new SummaryColumn(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'summary-column'");
		}

		@Override public SummaryColumn clone() {
			return SummaryColumn.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("summary-column")) return true;
			return false;
		}
		
		@Override public boolean tryValidate(TagLogger logger) {
			// Unlike the column classes, this does not call super.tryValidate, so only the checks
			// below apply.
			boolean isValid = true;
			if(getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if(val.getType() == SDLValueType.SDL_STRING) {
					// NOTHING TO DO
				}else {
					isValid = false;
					logger.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
				}
			}else {
				isValid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// We already verified that the first value is a string. Lets just see if the user decided
			// to include any more values because that isn't correct for name.
			if(getSdl().getName().equals("summary-column") && getSdl().getValues().size() > 1) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			// Check our properties to identify any potentially invalid properties!
			if(getSdl().getName().equals("summary-column")) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate the 'expression' tags; only the first one is used.
			boolean foundExpression = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("expression")) {
					if(tag.getValues().size() == 0) {
						isValid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						isValid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue val = tag.getValues().get(0);
						if(val.getType() != SDLValueType.SDL_EXPRESSION) {
							isValid = false;
							logger.error(val.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + val.getType());
						}
					}
					if(foundExpression) {
						logger.warning(tag.getOrigin(), "Duplicate 'expression' tag");
					}else {
						foundExpression = true;
					}
				}
			}
			// Only 'expression' children are expected. Anything else draws a warning.
			if(getSdl().getName().equals("summary-column")) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("expression")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		/**
		 * Retrieve the value for 'name'. This will default to the string value and
		 * will replace any parameters found within the string.
		 * 
		 * @param applyParameters - This will be used to replace any parameters found within the name string
		 * @return The name value for the tag.
		 */
		public String getName(ParameterContext applyParameters) {
			// Reads value 0 only. A tag with no values, which tryValidate reports as an error,
			// makes get(0) throw.
			return applyParameters != null
					? applyParameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}
		/**
		 * Retrieve the value for 'name'. This will default to the string value and
		 * DOES NOT replace any parameters found within the string.
		 * @return The name value for the tag.
		 */
		public String getRawName() {
			return getName(null);
		}
		/**
		 * Sets the name for the summary column
		 * @param name - The name to use for the summary column
		 */
		public void setName(String name) {
			// Replaces only value 0. set throws if the tag has no values, which the public
			// constructors never produce.
			getSdl().getValues().set(0, SDLValue.of(name));
		}
		/**
		 * Retrieve the expression defined for this column. This can be null!
		 * 
		 * @param applyParameters - This will be used to replace any parameters found within the expression
		 * @return The expression for this tag.
		 */
		public Expression getExpression(ParameterContext applyParameters) {
			// Only the first 'expression' child counts, and it must hold at least one value.
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("expression")) {
					return applyParameters != null
							? applyParameters.apply(tag.getValues().get(0).getExpressionValue())
							: tag.getValues().get(0).getExpressionValue();
				}
			}
			return null;
		}
		/**
		 * Retrieve the expression defined for this column. This can be null!
		 * This function does not replace any parameters found within the expression!
		 * 
		 * @return The expression for this tag.
		 */
		public Expression getRawExpression() {
			return getExpression(null);
		}
		/**
		 * Sets the expression for the summary column. If this value is null, then any existing
		 * expression will be removed!
		 * 
		 * @param expression - The expression to use for the summary column.
		 */
		public void setExpression(Expression expression) {
			// Same in-place replacement as SquashColumn.setExpression. With null, the expression
			// children are just removed.
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index - 1; i >= 0; --i) {
					if(getSdl().getChildren().get(i).getName().equals("expression")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if(expression != null) {
				SDLValue value = new SDLValue(expression);
				SDLGen gen = new SDLGen(value.getOrigin(), "expression");
				gen.addValue(value);
				getSdl().getChildren().add(index, gen.get());
			}
		}
		/**
		 * Used by attach to wrap an existing tag. No name check or value check is done here.
		 */
		protected SummaryColumn(SDLTag sdl) {
			super(sdl);
		}
	}

	
	/*-----------------------------------------------------------------------------------------------------------------------------------------*/
	/* TEXT INPUT */
	/*-----------------------------------------------------------------------------------------------------------------------------------------*/
	public static class TextInput extends FileInputNode {
		/**
		 * The literal is repeated in the constructor, attach and matchTagName, so a rename must
		 * change all of them.
		 */
		public static final String TAG_NAME = "text-input";
		
		public TextInput(String name) {
			this(Origin.empty(), name);
		}
		/**
		 * The name is set after FileInputNode builds the tag, so it replaces whatever name the
		 * superclass gave it.
		 */
		public TextInput(Origin origin, String name) {
			super(origin, name);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("text-input");
		}
		
		/**
		 * Wraps the given tag without building a new one. Any other tag name throws SDLError.
		 */
		public static TextInput attach(SDLTag sdl) {
			if(sdl.getName().equals("text-input")) return new TextInput(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'text-input'");
		}

		@Override public TextInput clone() {
			// The copy goes back through attach, so it throws SDLError if the tag has been
			// renamed.
			return TextInput.attach(new SDLTag(getSdl()));
		}
		
		/**
		 * tagName must not be null.
		 */
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("text-input")) return true;
			return false;
		}
	}
	

	
}
