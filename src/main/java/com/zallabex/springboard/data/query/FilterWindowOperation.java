/*
 * Turns a filter expression written with summary(), summary_custom_property(),
 * summary_system_property() and dimension() calls into a window filter on a dive.
 * validateExpression walks the expression first, checking each referenced name against the dive's
 * dimensions and summaries and rejecting the raw value and column calls. addWindowOperation later
 * walks it again and rewrites each of those calls onto the builder's internal column ids, treating
 * any malformed call as a bug because validation should already have caught it. Both walks use
 * ExpressionUtil.project with a callback that returns a replacement node, or null where it makes
 * none. Equality and hashing depend only on the expression.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.ExpressionUtil;
import com.zallabex.spectre.expression.ExpressionValue;
import com.zallabex.spectre.expression.ExpressionValueType;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class FilterWindowOperation extends WindowOperation {

	public final Expression expression;

	public FilterWindowOperation(Expression expression) {
		this.expression = expression;
	}

	/**
	 * A filter can drop window rows, so this is always true.
	 */
	@Override
	boolean canRemoveRows()
	{
		return true;
	}

	/**
	 * Reads the column name from a one-argument call. The single argument must be a string
	 * literal, or a SpectreError is thrown at the call's origin. For example, dimension("Region")
	 * yields the Name "Region", while dimension(x) and dimension("a", "b") both throw.
	 */
	private static Name _colNameFromFunction(FunctionCall expr) {
		List<Expression> args = expr.getArguments();
		if (args.size() != 1) {
			throw new SpectreError(
					expr.getOrigin(),
					expr.getFunctionName() + "() function must take exactly one argument");
		}
		Expression argument = args.get(0);
		if (!(argument instanceof Literal)) {
			throw new SpectreError(
					expr.getOrigin(),
					expr.getFunctionName() + "() function argument must be a string");
		}
		ExpressionValue value = ((Literal) argument).getValue();
		if (value.getType() != ExpressionValueType.EXPR_STRING) {
			throw new SpectreError(expr.getOrigin(),
					expr.getFunctionName() + "() function argument must be a string");
		}
		return new Name(value.getStringValue());
	}

	/**
	 * The same check for the property calls, which take two or three arguments. Only the first
	 * argument, which must be a string literal, names the summary column, and the remaining
	 * arguments are not inspected here.
	 */
	private static Name _colNameFromPropFunction(FunctionCall expr) {
		List<Expression> args = expr.getArguments();
		if (args.size() != 2 && args.size() != 3) {
			throw new SpectreError(
					expr.getOrigin(),
					expr.getFunctionName() + "() function must take exactly two or three arguments");
		}
		Expression argument = args.get(0);
		if (!(argument instanceof Literal)) {
			throw new SpectreError(
					expr.getOrigin(),
					expr.getFunctionName() + "() function fist argument must be a string");
		}
		ExpressionValue value = ((Literal) argument).getValue();
		if (value.getType() != ExpressionValueType.EXPR_STRING) {
			throw new SpectreError(expr.getOrigin(),
					expr.getFunctionName() + "() function first argument must be a string");
		}
		return new Name(value.getStringValue());
	}


	@Override
	void addWindowOperation(DiveBuilder builder, String inProgressColumnId)
	{
		// This runs after validation. A SpectreError from the name helpers therefore means
		// validateExpression was not applied, so each one is rethrown as a BugError.
		Expression transformedExpression = ExpressionUtil.project(expression, subexpr -> {
			if (subexpr instanceof FunctionCall) {
				FunctionCall funcall = (FunctionCall) subexpr;
				if (funcall.getFunctionName().equals("summary")) {
					Name colName = null;
					try {
						colName = _colNameFromFunction(funcall);
					} catch (SpectreError err) {
						throw new BugError("not validated", err);
					}
					String summaryName = builder.getSummaryId(colName);
					ExprGen gen = new ExprGen();
					// summary("Revenue") becomes value(<id>), where the id is the one the builder
					// reports for that summary name.
					return gen.call("value", gen.literal(summaryName));
				}
				if (funcall.getFunctionName().equals("summary_custom_property")
						|| funcall.getFunctionName().equals("summary_system_property")) {
					Name colName = null;
					try {
						colName = _colNameFromPropFunction(funcall);
					} catch (SpectreError err) {
						throw new BugError("not validated", err);
					}
					String columnId = builder.getSummaryId(colName);
					ExprGen gen = new ExprGen();
					// The extra property arguments are kept and only the first is swapped for the
					// id. The function name moves from summary to column, so
					// summary_custom_property("Revenue", p) becomes column_custom_property(<id>,
					// p).
					List<Expression> args = new ArrayList<>(funcall.getArguments());
					args.set(0, gen.literal(columnId));
					return gen.call(funcall.getFunctionName().replace("summary", "column"), args);
				}
				else if (funcall.getFunctionName().equals("dimension")) {
					Name colName = null;
					try {
						colName = _colNameFromFunction(funcall);
					} catch (SpectreError err) {
						throw new BugError("not validated", err);
					}
					String dimensionName = builder.getDimensionId(colName);
					ExprGen gen = new ExprGen();
					// dimension("Region") becomes value(<id>), using the builder's id for that
					// dimension.
					return gen.call("value", gen.literal(dimensionName.toString()));
				}
				else if (funcall.getFunctionName().equals("value")) {
					// validateExpression rejects raw value() calls, so meeting one here means
					// validation did not run.
					throw new BugError("not validated");
				}
			}
			return null;
		});
		builder.addWindowOperation(new DiveGrammar.WindowFilter(transformedExpression));
	}

	/**
	 * Collects a DiError for every bad reference in a single walk, but throws only the first one
	 * and returns normally when none is found. A known call with a malformed argument list throws
	 * SpectreError straight from the name helpers rather than a DiError.
	 */
	public static void validateExpression(Expression expression, Set<Name> dimensions, Set<Name> metrics) throws DiError
	{
		List<DiError> errors = new ArrayList<>();
		ExpressionUtil.project(expression, subexpr -> {
			if (subexpr instanceof FunctionCall) {
				FunctionCall funcall = (FunctionCall) subexpr;
				if (funcall.getFunctionName().equals("summary")) {
					Name colName = _colNameFromFunction(funcall);
					if (!metrics.contains(colName)) {
						errors.add(new DiError("Filter summary \"" + colName + "\" is not defined in this dive"));
					}
					return null;
				}
				else if (funcall.getFunctionName().equals("summary_custom_property")
						|| funcall.getFunctionName().equals("summary_system_property")) {
					Name colName = _colNameFromPropFunction(funcall);
					if (!metrics.contains(colName)) {
						errors.add(new DiError("Filter summary \"" + colName + "\" is not defined in this dive"));
					}
					return null;
				}
				else if (funcall.getFunctionName().equals("dimension")) {
					Name dimName = _colNameFromFunction(funcall);
					if (!dimensions.contains(dimName)) {
						errors.add(new DiError("Filter dimension \"" + dimName + "\" is not defined in this dive"));
					}
					return null;
				}
				else if (funcall.getFunctionName().equals("value") || funcall.getFunctionName().equals("value_or")) {
					errors.add(new DiError("value() and value_or() are not valid in this context, use dimension() or summary() instead"));
					return null;
				}
				else if (funcall.getFunctionName().equals("column_custom_property")) {
					errors.add(
							new DiError("column_custom_property() is not valid in this context, use summary_custom_property() instead"));
					return null;
				}
				else if (funcall.getFunctionName().equals("column_system_property")) {
					errors.add(
							new DiError("column_system_property() is not valid in this context, use summary_system_property() instead"));
					return null;
				}
			}
			return null;
		});
		if (!errors.isEmpty()) {
			throw errors.get(0);
		}
	}


	@Override
	public String toString()
	{
		return "having `" + this.expression.toString() + "`";
	}

	@Override
	public int hashCode()
	{
		// The constant tag keeps this hash apart from other objects that hash the same expression.
		return Objects.hash("filter", this.expression);
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		if (other == this) return true;
		if (other.getClass() != this.getClass()) return false;

		FilterWindowOperation rhs = (FilterWindowOperation) other;
		return Objects.equals(this.expression, rhs.expression);
	}
}
