/*
 * Static helpers over expression trees: a top-down rewrite driven by an ExpressionProjectCallback,
 * extraction of constant string and integer values from argument expressions, and builders for
 * value-equality tests. projectOptional and project call each other when repeat is set, so a
 * replacement is itself rewritten again. The builders split a comma-separated string into a list,
 * then build comparisons through ExprGen, falling back to a false literal when there is nothing to
 * match.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.gen.ExprGen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpressionUtil {

    /**
     * Applies the callback to the node first; a non-null result replaces the whole subtree, and
     * its children are not visited. Only when the callback returns null does it recurse into the
     * children, rebuilding the node with its origin and operator kept. It returns null when
     * nothing in the subtree changed, so callers can tell "unchanged" apart from a new tree.
     */
    public static Expression projectOptional(Expression expression, ExpressionProjectCallback callback, boolean repeat) {
        Expression replacement = callback.apply(expression);

        if (replacement == null) {
            if (expression instanceof Literal) {
                return null;
            } else if (expression instanceof UnaryOperation) {
                UnaryOperation op = (UnaryOperation)expression;
                Expression operand = projectOptional(op.getOperand(), callback, repeat);
                if (operand == null) {
                    return null;
                }
                return new UnaryOperation(op.getOrigin(), op.getOp(), operand);
            } else if (expression instanceof BinaryOperation) {
                BinaryOperation op = (BinaryOperation)expression;
                Expression operand1 = projectOptional(op.getOperand1(), callback, repeat);
                Expression operand2 = projectOptional(op.getOperand2(), callback, repeat);
                // A change on either side forces a rebuild; the unchanged side keeps the original
                // subtree.
                if (operand1 == null && operand2 == null) {
                    return null;
                }
                return new BinaryOperation(op.getOrigin(), op.getOp(),
                        operand1 != null ? operand1 : op.getOperand1(),
                        operand2 != null ? operand2 : op.getOperand2());
            } else if (expression instanceof FunctionCall) {
                FunctionCall call = (FunctionCall)expression;
                // Unchanged arguments are reused in place, so the rebuilt call keeps the original
                // arity and order.
                Expression[] arguments = new Expression[call.getArguments().size()];
                boolean anyReplaced = false;
                int index = 0;
                for (Expression oldArgument : call.getArguments()) {
                    Expression newArgument = projectOptional(oldArgument, callback, repeat);
                    if (newArgument != null) {
                        anyReplaced = true;
                    } else {
                        newArgument = oldArgument;
                    }
                    arguments[index++] = newArgument;
                }
                if (!anyReplaced) {
                    return null;
                }
                return new FunctionCall(call.getOrigin(), call.getFunctionName(), arguments);
            } else if (expression instanceof Metavar) {
                return null;
            } else {
                // Any Expression subclass other than the five handled here fails instead of being
                // passed through.
                throw new SpectreInternalError("expression type");
            }
        } else if (repeat) {
            // With repeat, the replacement goes back through the callback until the callback
            // returns null, and then its children are visited. A callback that never returns null
            // for its own output recurses without end.
            return project(replacement, callback, repeat);
        }
        return replacement;
    }

    public static Expression projectOptional(Expression expression, ExpressionProjectCallback callback) {
        return projectOptional(expression, callback, false);
    }

    /**
     * Same traversal, but it returns the original expression instead of null when nothing changed,
     * so the result is never null for non-null input.
     */
    public static Expression project(Expression expression, ExpressionProjectCallback callback, boolean repeat) {
        Expression replacement = projectOptional(expression, callback, repeat);
        return replacement != null ? replacement : expression;
    }

    public static Expression project(Expression expression, ExpressionProjectCallback callback) {
        return project(expression, callback, false);
    }

    /**
     * Returns the text of a string literal; any other literal type or non-literal expression gives
     * null.
     */
    public static String getStringFromArgument(Expression expression) {
        String value = null;
        if (expression instanceof Literal) {
            Literal arg = (Literal) expression;
            ExpressionValue literal = arg.getValue();
            if (literal.getType() == ExpressionValueType.EXPR_STRING) {
                value = literal.getStringValue();
            }
        }
        return value;
    }

    /**
     * Accepts three shapes: an integer literal, a string literal whose text parses as a long, and
     * a negated integer literal. Anything else gives null.
     */
    public static Long getIntFromArgument(Expression expression) {
        Long value = null;
        if (expression instanceof Literal) {
            Literal arg = (Literal) expression;
            ExpressionValue literal = arg.getValue();
            if (literal.getType() == ExpressionValueType.EXPR_INTEGER) {
                value = Long.valueOf(literal.getIntegerValue());
            } else if (literal.getType() == ExpressionValueType.EXPR_STRING){
                // Long.valueOf throws NumberFormatException for text such as "abc" or " 12", so a
                // string literal can fail here instead of returning null.
                value = Long.valueOf(literal.getStringValue());
            }
        } else if (expression instanceof UnaryOperation) {
            UnaryOperation op = (UnaryOperation) expression;
            UnaryOperator type = op.getOp();
            Expression item = op.getOperand();
            // A value written as -5 arrives as UNARY_NEGATE applied to literal 5, so this yields
            // -5. A negated string or a nested negation gives null.
            if (type == UnaryOperator.UNARY_NEGATE && item instanceof Literal) {
                Literal arg = (Literal) item;
                ExpressionValue literal = arg.getValue();
                if (literal.getType() == ExpressionValueType.EXPR_INTEGER) {
                    value = Long.valueOf(-1 * literal.getIntegerValue());
                }
            }
        }
        return value;
    }

    /**
     * This is a convenience function for constructing the "value(<valueName>) == <value>" style of expression.
     * It creates an expression to check the value of a variable named <c>valueName</c>.  There may be multiple entries
     * in valueNameToCheck separated by commas.
     *
     * @param valueName         The name of a variable, e.g. discrete_values
     * @param valueNameToCheck  A comma separated list of values that valueName may match
     * @param origin            The "file/line" context for all the tokens in the expression
     * @return                  The resulting expression.  This is an expression that evaluates to true if and only if
     *                          the value of valueName equals one of the entries in valueNameToCheck (otherwise to false).
     */
    public static Expression creatExpressionFromCsvValuesString(String valueName, String valueNameToCheck, Origin origin) {
        // Null input leaves args null, which the list builder turns into a false literal.
        List<String> args = null;
        if (valueNameToCheck != null) {
            // String.split drops trailing empty pieces, and trim removes surrounding spaces. For
            // example "a, b," yields [a, b], while an empty string yields one empty entry.
            String[] splits = valueNameToCheck.split(",");
            for (int i=0; i<splits.length; i++) {
                if (splits[i] != null) {
                    splits[i] = splits[i].trim();
                }
            }
            args = new ArrayList<>(Arrays.asList(splits));
        }
        return createExpressionFromValuesList(valueName, args, origin);
    }

    public static Expression createExpressionFromValuesList(String valueName, List<String> valueNameToCheck, Origin origin) {
        if (valueName != null && valueNameToCheck != null && valueNameToCheck.size() > 0) {
            // The origin is required only when there is something to build; with no values, a null
            // origin is accepted.
            if (origin == null) {
                throw new IllegalArgumentException("null origin when creating expression from values list");
            }
            ExprGen gen = new ExprGen(origin);
            List<Expression> expressions = new ArrayList<>();
            for (String vName : valueNameToCheck) {
                expressions.add(gen.equal_op(gen.call("value", new Literal(valueName)), new Literal(vName)));
            }
            // Two or more comparisons are combined with an or call. A single one is returned bare,
            // e.g. [a] gives just value(name) == a.
            if (expressions.size() > 1) {
                return gen.call("or", expressions);
            } else if (expressions.size() == 1) {
                return expressions.get(0);
            }
        }
        // A null name, a null list or an empty list matches nothing, so the result is the constant
        // false.
        return new Literal(false);
    }
}
