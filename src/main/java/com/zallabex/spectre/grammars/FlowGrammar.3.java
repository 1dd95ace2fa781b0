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

public class FlowGrammar {
	
	public static class Calc extends OneSourceNode {
		protected Calc(SDLTag sdl) {
			super(sdl);
		}

		public Calc(Origin origin, String name, String source) {
			super(origin, name, source);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public Calc(String name, String source) {
			this(Origin.empty(), name, source);
		}

		public static final String TAG_NAME = "calc";
		public static Calc attach(SDLTag node) {
			if (node.getName().equals(TAG_NAME))
				return new Calc(node);
			else
				throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override public Calc clone() {
			return (Calc) attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/**
		 * Validate this attached Calc node tag
		 * @return true if no errors were found
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);			

			// too many values
			if (getSdl().getName().equals("calc") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// unexpected attribute
			if (getSdl().getName().equals("calc")) {
				// Attributes and unknown child tags only produce warnings and never clear valid.
				for (SDLAttribute item: getSdl().getAttributes())
					logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
			}

			
			// check children
			for (SDLTag item: getSdl().getChildren()) {
				if (CalcColumn.matchTagName(item.getName()))
					valid = CalcColumn.attach(item).tryValidate(logger) && valid;
			}
			
			boolean foundCalcList = false;
			for (SDLTag item: getSdl().getChildren()) {
				if (CalcList.matchTagName(item.getName())) {
					// Each duplicate calc-list is still validated before the duplicate warning.
					// Duplicates only warn and do not make the node invalid.
					valid = CalcList.attach(item).tryValidate(logger) && valid;
					if (foundCalcList) {
						logger.warning(item.getOrigin(), "Duplicate '" + CalcList.TAG_NAME + "' tag");
						continue;
					}
					foundCalcList = true;
				}
			}
			
			if (getSdl().getName().equals("calc")) {
				for (SDLTag tag: getSdl().getChildren()) {
					String name = tag.getName();
					// This list must name every child tag the node accepts, including the TAG_NAME
					// values of CalcAddColumn, CalcReplaceColumn and CalcList. Anything else is
					// warned about.
					if (name.equals("comment") ||
					    name.equals("disabled") ||
					    name.equals("color") ||
					    name.equals("param-source") ||
					    name.equals("source") ||
					    name.equals("add-column") ||
					    name.equals("replace-column") ||
					    name.equals("calc-list"))
						continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}


		///////////////////////////////////////////
		// columns access
		
		public List<CalcColumn> getColumns() {
			List<CalcColumn> columns = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren())
				if (CalcColumn.matchTagName(tag.getName()))
					columns.add(CalcColumn.attach(tag));
			return columns;
		}
		
		/**
		 * Every column child is removed, scanning backwards so removals don't shift indexes still
		 * to be visited. loc ends at the lowest removed index, so the new list takes the place of
		 * the first old column. For example, with children [source, add-column, comment,
		 * replace-column], both columns go and the new ones are inserted at index 1, before
		 * comment. With no columns, loc stays at size and the list is appended.
		 */
		public void setColumns(List<CalcColumn> columns) {
			int loc = getSdl().getChildren().size();
			if (loc>0)
				for (int i=loc-1; i>=0; --i)
					if (CalcColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						loc = i;
					}
			for (CalcColumn item: columns)
				getSdl().getChildren().add(loc++, item.getSdl());
		}

		/**
		 * loc counts only add-column/replace-column children, not all children. With [source,
		 * add-column, comment, replace-column], loc 1 removes index 3. A negative loc, or one at
		 * or past the column count, throws.
		 */
		public void columnsRemove(int loc) {
			for (int i=0; i<getSdl().getChildren().size(); ++i)
				if (CalcColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (loc==0)
						getSdl().getChildren().remove(i);
					--loc;
					// Returning right after the removal matters, because the loop index would
					// otherwise step over the shifted list.
					if (loc==-1)
						return;
				}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * loc counts among column children only, as in columnsRemove, and throws when there is no
		 * such column.
		 */
		public void columnsSet(int loc, CalcColumn item) {
			for (int i=0; i<getSdl().getChildren().size(); ++i)
				if (CalcColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (loc==0)
						getSdl().getChildren().set(i, item.getSdl());
					--loc;
					if (loc==-1)
						return;
				}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * loc may equal the column count, which inserts right after the last column. With [source,
		 * add-column, comment], loc 1 inserts at index 2, before comment. When there are no
		 * columns, lastLoc starts at size-1, so loc 0 appends at the end.
		 */
		public void columnsInsert(int loc, CalcColumn item) {
			int lastLoc = getSdl().getChildren().size()-1;
			for (int i=0; i<getSdl().getChildren().size(); ++i)
				if (CalcColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (loc==0) {
						getSdl().getChildren().add(i, item.getSdl());
						return;
					}
					lastLoc = i;
					--loc;
				}
			if (loc==0)
				getSdl().getChildren().add(lastLoc+1, item.getSdl());				
			else
				throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The scan runs from the end, so the item lands directly after the last existing column.
		 * With no columns it is appended after all children.
		 */
		public void columnsAppend(CalcColumn item) {
			int lastLoc = getSdl().getChildren().size()-1;
			for (int i=0; i<getSdl().getChildren().size(); ++i) {
				int loc = getSdl().getChildren().size()-1-i;
				if (CalcColumn.matchTagName(getSdl().getChildren().get(loc).getName())) {
					lastLoc = loc;
					break;
				}
			}
			getSdl().getChildren().add(lastLoc+1, item.getSdl());				
		}
		
		
		///////////////////////////////////////////
		// calc-list access
		
		public CalcList getCalcList() {
			// Only the first calc-list is returned, since validation tolerates duplicates with a
			// warning. Returns null when absent.
			for (SDLTag tag: getSdl().getChildren())
				if (CalcList.matchTagName(tag.getName()))
					return CalcList.attach(tag);
			return null;
		}

		/**
		 * Every calc-list child is removed and the new one is inserted where the first was, or at
		 * the end if there was none. Passing null only removes.
		 */
		public void setCalcList(CalcList calcList) {
			int loc = getSdl().getChildren().size();
			if (loc>0)
				for (int i=loc-1; i>=0; --i)
					if (CalcList.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						loc = i;
					}
			if (calcList!=null)
				getSdl().getChildren().add(loc, calcList.getSdl());
		}
	}



	public static class CalcList extends TagBase {
		protected CalcList(SDLTag sdl) {
			super(sdl);
		}

		public CalcList(Origin origin, String source) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild("source").addValue(SDLValue.of(source));
		}

		public CalcList(String source) {
			this(Origin.empty(), source);
		}

		public static final String TAG_NAME = "calc-list";
		public static CalcList attach(SDLTag node) {
			if (node.getName().equals(TAG_NAME))
				return new CalcList(node);
			else
				throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override public CalcList clone() {
			return (CalcList) attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/**
		 * Validate this attached CalcList node tag
		 * @return true if no errors were found
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;

			// too many values
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// unexpected attribute
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute item: getSdl().getAttributes())
					logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
			}

			// check children
			boolean foundSource = false;
			// Exactly one string value is required on each source tag. Extra source tags are still
			// type-checked but only warn as duplicates.
			for (SDLTag itemSdl: getSdl().getChildren()) {
				if (itemSdl.getName().equals("source")) {
					if (itemSdl.getValues().size() == 0) {
						valid = false;
						logger.error(itemSdl.getOrigin(), "Not enough values for '" + itemSdl.getName() + "' tag");
					}
					if (itemSdl.getValues().size() > 1) {
						valid = false;
						logger.error(itemSdl.getOrigin(), "Too many values for '" + itemSdl.getName() + "' tag");
					}
					if (itemSdl.getValues().size() > 0) {
						SDLValue value = itemSdl.getValues().get(0);
						if (value.getType()!=SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + itemSdl.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if (foundSource) {
						logger.warning(itemSdl.getOrigin(), "Duplicate 'source' tag");
						continue;
					}
					foundSource = true;
				}
			}

			if (!foundSource) {
				valid = false;
				logger.error(getOrigin(), "Missing 'source' tag in '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("calc-list")) {
				for (SDLTag item: getSdl().getChildren())
					if (item.getName().equals("source"))
						continue;
					else
						logger.warning(item.getOrigin(), "Unexpected tag '" + item.getName() + "' for '" + getSdl().getName() + "'");
			}
			return valid;
		}


		///////////////////////////////////////////
		// source access
		
		public String getSource() {
			// This reads the first source child's first value and assumes the tag has passed
			// tryValidate. It throws SpectreInternalError when no source child exists.
			for (SDLTag itemSdl: getSdl().getChildren())
				if (itemSdl.getName().equals("source"))
					return itemSdl.getValues().get(0).getStringValue();
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * All source children are replaced by one, placed at the position of the first removed
		 * one, or at the end if there were none.
		 */
		public void setSource(String source) {
			int loc = getSdl().getChildren().size();
			if (loc>0)
				for (int i=loc-1; i>=0; --i)
					if (getSdl().getChildren().get(i).getName().equals("source")) {
						getSdl().getChildren().remove(i);
						loc = i;
					}
			SDLValue value = SDLValue.of(source);
			SDLGen gen = new SDLGen(value.getOrigin(), "source");
			gen.addValue(value);
			getSdl().getChildren().add(loc, gen.get());
		}
	}



	public static class CalcReplaceColumn extends CalcColumn {

		protected CalcReplaceColumn(SDLTag sdl) {
			super(sdl);
		}

		public CalcReplaceColumn(Origin origin, String name, Expression expression) {
			super(origin, name, expression);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public CalcReplaceColumn(String name, Expression expression) {
			this(Origin.empty(), name, expression);
		}

		public static final String TAG_NAME = "replace-column";
		public static CalcReplaceColumn attach(SDLTag node) {
			if (node.getName().equals(TAG_NAME))
				return new CalcReplaceColumn(node);
			else
				throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override public CalcReplaceColumn clone() {
			return (CalcReplaceColumn) attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/**
		 * Validate this attached CalcReplaceColumn node tag
		 * @return true if no errors were found
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);			

			// too many values
			if (getSdl().getName().equals("replace-column") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// unexpected attribute
			if (getSdl().getName().equals("replace-column")) {
				for (SDLAttribute item: getSdl().getAttributes())
					logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
			}

			
			if (getSdl().getName().equals("replace-column")) {
				for (SDLTag tag: getSdl().getChildren()) {
					String name = tag.getName();
					// Children outside this list only warn. The list is identical for add-column.
					if (name.equals("comment") ||
					    name.equals("label") ||
					    name.equals("format") ||
					    name.equals("required-dimension") ||
					    name.equals("suggested-dimension") ||
					    name.equals("duration") ||
					    name.equals("summary-type") ||
					    name.equals("time-zone") ||
					    name.equals("description") ||
					    name.equals("custom-property") ||
					    name.equals("sort-by") ||
					    name.equals("natural-sort") ||
					    name.equals("expression"))
						continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}


	}



	public static class CalcAddColumn extends CalcColumn {

		protected CalcAddColumn(SDLTag sdl) {
			super(sdl);
		}

		public CalcAddColumn(Origin origin, String name, Expression expression) {
			super(origin, name, expression);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public CalcAddColumn(String name, Expression expression) {
			this(Origin.empty(), name, expression);
		}

		public static final String TAG_NAME = "add-column";
		public static CalcAddColumn attach(SDLTag node) {
			if (node.getName().equals(TAG_NAME))
				return new CalcAddColumn(node);
			else
				throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override public CalcAddColumn clone() {
			return (CalcAddColumn) attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/**
		 * Validate this attached CalcAddColumn node tag
		 * @return true if no errors were found
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);			

			// too many values
			if (getSdl().getName().equals("add-column") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// unexpected attribute
			if (getSdl().getName().equals("add-column")) {
				for (SDLAttribute item: getSdl().getAttributes())
					logger.warning(item.getOrigin(), "Unexpected attribute '" + item.getName() + "' for '" + getSdl().getName() + "'");
			}

			
			if (getSdl().getName().equals("add-column")) {
				for (SDLTag tag: getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("comment") ||
					    name.equals("label") ||
					    name.equals("format") ||
					    name.equals("required-dimension") ||
					    name.equals("suggested-dimension") ||
					    name.equals("duration") ||
					    name.equals("summary-type") ||
					    name.equals("time-zone") ||
					    name.equals("description") ||
					    name.equals("custom-property") ||
					    name.equals("sort-by") ||
					    name.equals("natural-sort") ||
					    name.equals("expression"))
						continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}


	}



	public static abstract class CalcColumn extends ColumnDefinition {
		protected CalcColumn(SDLTag sdl) {
			super(sdl);
		}
		protected CalcColumn(Origin origin, String name, Expression expression) {
			super(origin, name);
			// The expression child is added here. Subclass constructors rename the tag afterwards,
			// so the tag name is set last.
			new SDLGen(getSdl()).addChild("expression").addValue(new SDLValue(expression));

		}

		/**
		 * Dispatches on the tag name to the concrete subclass. matchTagName below must accept
		 * exactly the names handled here.
		 */
		public static CalcColumn attach(SDLTag node) {
			if (CalcAddColumn.matchTagName(node.getName()))
				return CalcAddColumn.attach(node);
			if (CalcReplaceColumn.matchTagName(node.getName()))
				return CalcReplaceColumn.attach(node);
			throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected one of: '" + CalcAddColumn.TAG_NAME + "', '" + CalcReplaceColumn.TAG_NAME + "'");
		}
		/**
		 * attach picks the subclass from the copied tag's name, so a clone keeps its concrete
		 * type.
		 */
		@Override public CalcColumn clone() {
			return (CalcColumn) attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("add-column"))
				return true;
			if (name.equals("replace-column"))
				return true;
			return false;
		}

		/**
		 * Validate this attached CalcColumn node tag
		 * @return true if no errors were found
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			valid = super.tryValidate(logger);

			boolean foundExpression = false;
			// Exactly one value of type SDL_EXPRESSION is required on each expression tag.
			// Duplicate tags are still checked but only warn.
			for (SDLTag itemSdl: getSdl().getChildren()) {
				if (itemSdl.getName().equals("expression")) {
					if (itemSdl.getValues().size() == 0) {
						valid = false;
						logger.error(itemSdl.getOrigin(), "Not enough values for '" + itemSdl.getName() + "' tag");
					}
					if (itemSdl.getValues().size() > 1) {
						valid = false;
						logger.error(itemSdl.getOrigin(), "Too many values for '" + itemSdl.getName() + "' tag");
					}
					if (itemSdl.getValues().size() > 0) {
						SDLValue value = itemSdl.getValues().get(0);
						if (value.getType()!=SDLValueType.SDL_EXPRESSION) {
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + itemSdl.getName() + "' tag, expected expression but got " + value.getType());
						}
					}
					if (foundExpression) {
						logger.warning(itemSdl.getOrigin(), "Duplicate 'expression' tag");
						continue;
					}
					foundExpression = true;
				}
			}

			if (!foundExpression) {
				valid = false;
				logger.error(getOrigin(), "Missing 'expression' tag in '" + getSdl().getName() + "'");
			}

			return valid;
		}


		///////////////////////////////////////////
		// expression access
		
		/**
		 * get the expression with param context
		 * @param context parameter context to apply, or null for none
		 */
		public Expression getExpression(ParameterContext context) {
			// Only the first expression child is used, and its first value is assumed present. A
			// null context returns the stored expression unchanged. With no expression child this
			// throws SpectreInternalError.
			for (SDLTag itemSdl: getSdl().getChildren())
				if (itemSdl.getName().equals("expression"))
					return context!=null?context.apply(itemSdl.getValues().get(0).getExpressionValue()):itemSdl.getValues().get(0).getExpressionValue();
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * get the expression without applying any param context
		 */
		public Expression getRawExpression() {
			return getExpression(null);
		}
		
		/**
		 * All expression children are replaced by one, placed where the first was, or at the end
		 * if there was none.
		 */
		public void setExpression(Expression expression) {
			int loc = getSdl().getChildren().size();
			if (loc>0)
				for (int i=loc-1; i>=0; --i)
					if (getSdl().getChildren().get(i).getName().equals("expression")) {
						getSdl().getChildren().remove(i);
						loc = i;
					}
			SDLValue value = new SDLValue(expression);
			SDLGen gen = new SDLGen(value.getOrigin(), "expression");
			gen.addValue(value);
			getSdl().getChildren().add(loc, gen.get());
		}
	}

}
