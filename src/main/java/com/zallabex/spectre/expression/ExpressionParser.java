/*
 * Turns expression text into an Expression tree. The public parseExpression overloads build an
 * ExpressionLexer over the input. nextExpression parses terms joined by binary operators using an
 * operand stack and an operator stack ordered by binaryOpLevel. nextTerm parses one term: a
 * literal, a unary not or minus, a function call, a metavariable or a parenthesized subexpression.
 * The two recurse into each other, and the top-level call then requires that all input was
 * consumed.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.types.Fixed100Value;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ExpressionParser {
    /**
     * A null origin is rejected up front; the reader is wrapped in a PushbackReader because the
     * lexer peeks by pushing characters back.
     */
    public static Expression parseExpression(Reader expression, Origin origin) throws SpectreError, IOException {
        if (origin == null)
            throw new IllegalArgumentException("null origin");
        return parseExpression(new ExpressionLexer(new PushbackReader(expression), origin, null));
    }
    
    public static Expression parseExpression(String expression, Origin origin) throws SpectreError, IOException {
        return parseExpression(expression, origin, null);
    }
    
    public static Expression parseExpression(String expression) throws SpectreError, IOException {
        return parseExpression(expression, Origin.empty(), null);
    }

    public static Expression parseExpression(String expression, Origin origin, byte[] extraChars) throws SpectreError, IOException {
        if (origin == null)
            throw new IllegalArgumentException("null origin");
        StringReader r = new StringReader(expression);
        return parseExpression(new ExpressionLexer(new PushbackReader(r), origin, extraChars));
    }

    private static Expression parseExpression(ExpressionLexer lexer) throws SpectreError, IOException {
        // nextExpression stops without consuming a comma, ')' or end, so the token read here shows
        // what is left over. For example, "1)" reports an unmatched ')' and "1, 2" reports the
        // comma.
        Expression expr = nextExpression(lexer);
        // After parsing the most complex expression possible, if we have anything left over,
        // it's not an expression
        ExpressionToken token = lexer.next();
        if (token.getType() == ExpressionTokenType.TOKEN_RIGHTPAREN)
            throw new SpectreError(token.getOrigin(), "Unexpected " + token.describe() + ", no matching '('");
        if (token.getType() != ExpressionTokenType.TOKEN_END)
            throw new SpectreError(token.getOrigin(), "Unexpected " + token.describe());
        return expr;        
    }
    
    /**
     * Inverse of BinaryOperator.describe; any other text gives null, which nextExpression reports
     * as an error.
     */
    static BinaryOperator parseBinaryOp(String operator) {
        if (operator.equals("*"))
            return BinaryOperator.BINARY_MULTIPLY;
        if (operator.equals("/"))
            return BinaryOperator.BINARY_DIVIDE;
        if (operator.equals("+"))
            return BinaryOperator.BINARY_ADD;
        if (operator.equals("-"))
            return BinaryOperator.BINARY_SUBTRACT;
        if (operator.equals(">"))
            return BinaryOperator.BINARY_GREATER_THAN;
        if (operator.equals("<"))
            return BinaryOperator.BINARY_LESS_THAN;
        if (operator.equals(">="))
            return BinaryOperator.BINARY_GREATER_THAN_OR_EQUAL;
        if (operator.equals("<="))
            return BinaryOperator.BINARY_LESS_THAN_OR_EQUAL;
        if (operator.equals("="))
            return BinaryOperator.BINARY_EQUAL;
        if (operator.equals("!="))
            return BinaryOperator.BINARY_NOT_EQUAL;
        if (operator.equals("and"))
            return BinaryOperator.BINARY_AND;
        if (operator.equals("or"))
            return BinaryOperator.BINARY_OR;
        return null;
    }
    
    /**
     * Lower levels bind tighter, from * and / at 1 up to "or" at 6; BinaryOperation.print uses the
     * same levels to decide on parentheses.
     */
    public static int binaryOpLevel(BinaryOperator op) {
        switch (op) {
        case BINARY_MULTIPLY:
        case BINARY_DIVIDE:
            return 1;
        case BINARY_ADD:
        case BINARY_SUBTRACT:
            return 2;
        case BINARY_GREATER_THAN:
        case BINARY_GREATER_THAN_OR_EQUAL:
        case BINARY_LESS_THAN:
        case BINARY_LESS_THAN_OR_EQUAL:
            return 3;
        case BINARY_EQUAL:
        case BINARY_NOT_EQUAL:
            return 4;
        case BINARY_AND:
            return 5;
        case BINARY_OR:
            return 6;
        default:
            throw new IllegalStateException("binaryOpLevel " + op);
        }
    }
    
    /**
     * One pending operator; the token is kept for its origin, which becomes the origin of the
     * BinaryOperation built from it.
     */
    private static class OpStackElem {
        ExpressionToken token;
        BinaryOperator op;
        int level;
    }
    
    /**
     * The stacks always hold one more operand than operator. Each pushed operator is paired with
     * the term after it, and each reduction pops two operands and pushes their BinaryOperation.
     */
    private static Expression nextExpression(ExpressionLexer lexer) throws SpectreError, IOException {
        Stack<Expression> operands = new Stack<Expression>();
        Stack<OpStackElem> operators = new Stack<OpStackElem>();
        Expression term = nextTerm(lexer);
        operands.push(term);
        for (;;) {
            ExpressionToken nextToken = lexer.peek();
            switch (nextToken.getType()) {
            case TOKEN_ID:
            case TOKEN_METAVAR:
            case TOKEN_SYMBOL:
                // "and" and "or" arrive as identifiers; any text that names no operator, as in
                // "f(1) x", is an error.
                BinaryOperator operator = parseBinaryOp(nextToken.getData());
                if (operator == null)
                    throw new SpectreError(nextToken.getOrigin(), "Unexpected " + nextToken.describe() + " after term"); 
                // In "1 + 2 * 3", the pending + (level 2) stays when * (level 1) arrives, so 2 * 3
                // is built first and then 1 + (2 * 3). In "1 * 2 + 3", the pending * is reduced
                // before + is pushed.
                int operatorLevel = binaryOpLevel(operator);
                // Handle all pending operators with equal-or-higher precedence before pushing new one
                // "<=" keeps all the operators left-to-right (otherwise "1 - 2 - 3" becomes "1 - (2 - 3)" = "1 - -1") 
                while (operators.size() != 0 && operators.peek().level <= operatorLevel) {
                    OpStackElem op = operators.peek();
                    Expression operand2 = operands.pop();
                    Expression operand1 = operands.pop();
                    operands.push(new BinaryOperation(op.token.getOrigin(), op.op, operand1, operand2));
                    operators.pop();
                    assert operands.size() == operators.size() + 1;
                }
                OpStackElem newOp = new OpStackElem();
                // The operator token is consumed only after the reductions, and its right-hand
                // term is parsed at once, keeping the operand count one above the operator count.
                newOp.token = lexer.next();
                newOp.op = operator;
                newOp.level = operatorLevel;
                operands.push(nextTerm(lexer));
                operators.push(newOp);
                break;
            // A terminator reduces every pending operator, top first, and is left unconsumed for
            // the caller to check.
            case TOKEN_COMMA:
            case TOKEN_END:
            case TOKEN_RIGHTPAREN:
                while (operators.size() != 0) {
                    OpStackElem op = operators.peek();
                    Expression operand2 = operands.pop();
                    Expression operand1 = operands.pop();
                    operands.push(new BinaryOperation(op.token.getOrigin(), op.op, operand1, operand2));
                    operators.pop();
                    assert operands.size() == operators.size() + 1;
                }
                return operands.pop();
            // Any other token directly after a term, as in "1 2" or "1 (2)", is an error.
            default:
                throw new SpectreError(nextToken.getOrigin(), "Unexpected " + nextToken.describe());                
            }            
        }
    }
    
    /**
     * Unary operators take only the next term, so "-a * b" is (-a) * b and "not a and b" is (not
     * a) and b.
     */
    private static Expression nextTerm(ExpressionLexer lexer) throws SpectreError, IOException {
        ExpressionToken token = lexer.next();
        switch (token.getType()) {
        case TOKEN_END:
            throw new SpectreError(token.getOrigin(), "Unexpected end of expression");
        case TOKEN_RIGHTPAREN:
            throw new SpectreError(token.getOrigin(), "Unexpected ')'");
        case TOKEN_ID:
        case TOKEN_SYMBOL: {
            if (token.getData().equals("true"))
                return new Literal(token.getOrigin(), true);
            if (token.getData().equals("false"))
                return new Literal(token.getOrigin(), false);
            if (token.getData().equals("null"))
                return new Literal(token.getOrigin());
            if (token.getData().equals("not"))
                return new UnaryOperation(token.getOrigin(), UnaryOperator.UNARY_NOT, nextTerm(lexer));
            if (token.getData().equals("-"))
                return new UnaryOperation(token.getOrigin(), UnaryOperator.UNARY_NEGATE, nextTerm(lexer));
            // Any other identifier or symbol is a function name and must be followed by '(', so a
            // bare x is rejected.
            ExpressionToken leftParen = lexer.next();
            if (leftParen.getType() != ExpressionTokenType.TOKEN_LEFTPAREN)
                throw new SpectreError(leftParen.getOrigin(), "Unexpected " + leftParen.describe());
            List<Expression> args = new ArrayList<Expression>();
            ExpressionToken nextToken = lexer.peek();
            if (nextToken.getType() == ExpressionTokenType.TOKEN_RIGHTPAREN) {
                // Empty arg list
                lexer.next();
            } else {
                // Arguments are full expressions separated by commas, and ')' must follow the last
                // one. "f(1, 2" fails at the function's origin, and "f(1,)" fails inside nextTerm
                // on the ')'.
                for (;;) {
                    Expression arg = nextExpression(lexer);
                    args.add(arg);
                    nextToken = lexer.next();
                    if (nextToken.getType() != ExpressionTokenType.TOKEN_COMMA)
                        break;
                }
                if (nextToken.getType() != ExpressionTokenType.TOKEN_RIGHTPAREN)
                    throw new SpectreError(token.getOrigin(), "Unexpected " + nextToken.describe());
            }
            return new FunctionCall(token.getOrigin(), token.getData(), args.toArray(new Expression[0]));
        }
        case TOKEN_METAVAR:
            return new Metavar(token.getOrigin(), token.getData());
        case TOKEN_LEFTPAREN: {
            Expression expr = nextExpression(lexer);
            ExpressionToken rightParen = lexer.next();
            // A comma, as in "(1, 2)", is reported at the comma; any other token means the '(' was
            // never closed.
            if (rightParen.getType() == ExpressionTokenType.TOKEN_COMMA) 
                throw new SpectreError(rightParen.getOrigin(), "Unexpected " + rightParen.describe());
            if (rightParen.getType() != ExpressionTokenType.TOKEN_RIGHTPAREN)
                throw new SpectreError(token.getOrigin(), "Unterminated subexpression, no matching ')' for '('");
            return expr;
        }
        case TOKEN_INTEGER: {
            try {
                // Values beyond the long range, such as a 20-digit integer, raise
                // NumberFormatException, which is reported with the token's origin.
                long val = Long.parseLong(token.getData(), 10);
                return new Literal(token.getOrigin(), val);
            } catch (NumberFormatException ex) {
                throw new SpectreError(token.getOrigin(), "Cannot parse integer " + token.getData() + ": " + ex.getMessage(), ex);
            }
        }
        case TOKEN_FIXED100: {
            try {
                // The lexer already scaled the text to hundredths, so "2.5" arrives as "250" and
                // becomes 250 hundredths.
                long val = Long.parseLong(token.getData(), 10);
                return new Literal(token.getOrigin(), Fixed100Value.fromHundredths(val));
            } catch (NumberFormatException ex) {
                throw new SpectreError(token.getOrigin(), "Cannot parse fixed100 " + token.getData() + ": " + ex.getMessage(), ex);
            }
        }
        case TOKEN_DOUBLE: {
            try {
                double val = Double.parseDouble(token.getData());            
                return new Literal(token.getOrigin(), val);                
            } catch (NumberFormatException ex) {
                throw new SpectreError(token.getOrigin(), "Cannot parse double " + token.getData() + ": " + ex.getMessage(), ex);
            }
        }
        case TOKEN_STRING: {
            return new Literal(token.getOrigin(), token.getData());
        }           
        default:
            throw new SpectreError(token.getOrigin(), "Unexpected " + token.describe());
        }
    }
}
