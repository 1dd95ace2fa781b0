/*
 * Immutable node that applies a UnaryOperator to one operand. It prints the operator's symbol
 * before the operand, and it compares by operator and operand.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;

import java.io.PrintWriter;
import java.util.Objects;

public final class UnaryOperation extends Expression {

    private final UnaryOperator _op;
    private final Expression _operand;

    public UnaryOperation(UnaryOperator op, Expression operand) {
        _op = op;
        _operand = operand;
    }

    public UnaryOperation(Origin origin, UnaryOperator op, Expression operand) {
        super(origin);
        _op = op;
        _operand = operand;
    }

    public UnaryOperator getOp() {
        return _op;
    }

    public Expression getOperand() {
        return _operand;
    }

    @Override
    public void print(PrintWriter out) {
        out.print(_op.describe());
        // Only the word operator needs a space; negation is printed directly before its operand,
        // giving -x but not x.
        if (_op == UnaryOperator.UNARY_NOT) {
            out.print(' ');
        }
        // Binary operands are wrapped in parentheses to keep their grouping when printed, e.g. not
        // (...). Other operands, including nested unary ones, print bare, as in --x.
        boolean operandParen = _operand instanceof BinaryOperation;
        if (operandParen) {
            out.print('(');
        }
        _operand.print(out);
        if (operandParen) {
            out.print(')');
        }
    }

    // Object overrides

    @Override
    public int hashCode() {
        return Objects.hash(_op, _operand);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (obj.getClass() != this.getClass()) {
            return false;
        } else {
            UnaryOperation other = (UnaryOperation)obj;
            return Objects.equals(_op, other._op)
                    && Objects.equals(_operand, other._operand);
        }
    }
}
