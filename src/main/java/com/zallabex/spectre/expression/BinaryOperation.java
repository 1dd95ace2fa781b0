/*
 * Holds one binary operator applied to two operand expressions, and prints it back in infix form
 * using only the parentheses the parser needs to rebuild the same tree. print writes each operand
 * and wraps it only when it is itself a BinaryOperation and binopUseParens says the grouping would
 * otherwise change. binopUseParens decides this from the precedence levels in
 * ExpressionParser.binaryOpLevel. equals and hashCode compare the operator and both operands but
 * not the origin, so trees parsed from different places compare equal.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;

import java.io.PrintWriter;
import java.util.Objects;

public final class BinaryOperation extends Expression {
    private final BinaryOperator _op;
    private final Expression _operand1;
    private final Expression _operand2;
    
    public BinaryOperation(BinaryOperator op, Expression operand1, Expression operand2) {
        _op = op;
        _operand1 = operand1;
        _operand2 = operand2;
    }
    
    public BinaryOperation(Origin origin, BinaryOperator op, Expression operand1, Expression operand2) {
        super(origin);
        _op = op;
        _operand1 = operand1;
        _operand2 = operand2;
    }
    
    public BinaryOperator getOp() {
        return _op;
    }

    public Expression getOperand1() {
        return _operand1;
    }

    public Expression getOperand2() {
        return _operand2;
    }

    /**
     * Decides whether a child operation, printed as the left (isOperand1) or right operand of
     * parentOp, must be wrapped. The parser groups equal levels left to right, and lower levels
     * bind tighter. For example, the child 1 + 2 under * has level 2 > 1, so it prints as (1 + 2)
     * * 3.
     */
    private boolean binopUseParens(BinaryOperator parentOp, BinaryOperator childOp, boolean isOperand1) {
        if (childOp == parentOp) {
            switch (childOp) {
            case BINARY_ADD:
            case BINARY_AND:
            case BINARY_MULTIPLY:
            case BINARY_OR:
                return false;
            case BINARY_EQUAL:
            case BINARY_GREATER_THAN:
            case BINARY_GREATER_THAN_OR_EQUAL:
            case BINARY_LESS_THAN:
            case BINARY_LESS_THAN_OR_EQUAL:
            case BINARY_NOT_EQUAL:
                // repeated comparisons are always parenthesized
                return true;
            case BINARY_DIVIDE:
            case BINARY_SUBTRACT:
                // A left-grouped chain needs no parentheses, but a right child keeps them, because
                // a - (b - c) differs from a - b - c.
                return isOperand1 ? false : true;
            default:
                throw new SpectreInternalError("binary op");
            }
        }
        // "and" has higher precedence than "or"
        if (childOp == BinaryOperator.BINARY_AND && parentOp == BinaryOperator.BINARY_OR) 
            return true;
        if (ExpressionParser.binaryOpLevel(childOp) > ExpressionParser.binaryOpLevel(parentOp))
            return true;
        // A same-level right child would regroup to the left on reparse, so a - (b + c) and a / (b
        // * c) keep their parentheses.
        if (!isOperand1 && childOp == BinaryOperator.BINARY_ADD && parentOp == BinaryOperator.BINARY_SUBTRACT)
            return true;
        if (!isOperand1 && childOp == BinaryOperator.BINARY_MULTIPLY && parentOp == BinaryOperator.BINARY_DIVIDE)
            return true;
        return false;
    }

    @Override
    public void print(PrintWriter out) {
        // Only operands that are themselves BinaryOperation nodes can need parentheses; any other
        // expression kind is printed as it is.
        BinaryOperation operand1BinaryOp = null;
        if (_operand1 instanceof BinaryOperation)
            operand1BinaryOp = (BinaryOperation) _operand1;
        boolean op1NeedParens = operand1BinaryOp == null ? false : binopUseParens(_op, operand1BinaryOp._op, true);
        if (op1NeedParens)
            out.print('(');
        _operand1.print(out);
        if (op1NeedParens)
            out.print(')');
        out.print(' ');
        out.print(_op.describe());
        out.print(' ');
        BinaryOperation operand2BinaryOp = null;
        if (_operand2 instanceof BinaryOperation)
            operand2BinaryOp = (BinaryOperation) _operand2;
        boolean op2NeedParens = operand2BinaryOp == null ? false : binopUseParens(_op, operand2BinaryOp._op, false);
        if (op2NeedParens)
            out.print('(');
        _operand2.print(out);
        if (op2NeedParens)
            out.print(')');
    }

    /**
     * Built from the same three fields as equals; the origin is left out of both.
     */
    @Override
    public int hashCode() {
        return Objects.hash(_op, _operand1, _operand2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (obj.getClass() != getClass())
            return false;
        BinaryOperation rhs = (BinaryOperation) obj;
        return Objects.equals(_op, rhs._op) && Objects.equals(_operand1, rhs._operand1)
                && Objects.equals(_operand2, rhs._operand2);
    }
}
