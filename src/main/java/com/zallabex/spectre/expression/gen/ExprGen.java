/*
 * Builds expression tree nodes that all carry the one Origin held by the generator. Literal
 * overloads use the shared Literal.NULL or Literal.of(...) when that origin is empty, and
 * origin-carrying Literal constructors otherwise. Unary, binary and call nodes always receive
 * _origin, even when it is empty. Each named operator helper fixes an operator constant and
 * delegates to unary or binary, so new operators only need one more one-line wrapper.
 */
package com.zallabex.spectre.expression.gen;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.BinaryOperation;
import com.zallabex.spectre.expression.BinaryOperator;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.expression.UnaryOperation;
import com.zallabex.spectre.expression.UnaryOperator;
import com.zallabex.spectre.types.Fixed100Value;

import java.util.List;

public final class ExprGen {

	/**
	 * Source position stamped on every node this instance creates; it is set only by the
	 * constructors, so all nodes from one generator share it.
	 */
	private Origin _origin;

	/**
	 * Starting with Origin.empty() sends every literal overload down the Literal.NULL or
	 * Literal.of path.
	 */
	public ExprGen() 							{ _origin = Origin.empty(); }
	public ExprGen(Origin origin)				{ this._origin = origin; }

	/**
	 * With an empty origin this returns Literal.NULL; with a set origin it returns a new Literal
	 * holding only the origin and no value.
	 */
	public Expression literal()					{ return _origin.isEmpty() ? Literal.NULL : new Literal(_origin); }
	public Expression literal(boolean value)	{ return _origin.isEmpty() ? Literal.of(value) : new Literal(_origin, value); }
	public Expression literal(long value)		{ return _origin.isEmpty() ? Literal.of(value) : new Literal(_origin, value); }
	public Expression literal(Fixed100Value value){ return _origin.isEmpty() ? Literal.of(value) : new Literal(_origin, value); }
	public Expression literal(double value)		{ return _origin.isEmpty() ? Literal.of(value) : new Literal(_origin, value); }
	public Expression literal(String value)		{ return _origin.isEmpty() ? Literal.of(value) : new Literal(_origin, value); }

	/**
	 * Unlike the literal overloads, there is no empty-origin branch here, so the node is always
	 * constructed with _origin.
	 */
	public Expression unary(UnaryOperator type, Expression operand) { return new UnaryOperation(_origin, type, operand); }

	/**
	 * For example, negate_op(x) yields the same node as unary(UnaryOperator.UNARY_NEGATE, x).
	 */
	public Expression negate_op(Expression operand)		{ return unary(UnaryOperator.UNARY_NEGATE, operand); }
	public Expression not_op(Expression operand)		{ return unary(UnaryOperator.UNARY_NOT, operand); }

	public Expression binary(BinaryOperator type, Expression leftOperand, Expression rightOperand) { return new BinaryOperation(_origin, type, leftOperand, rightOperand); }

	/**
	 * Operand order is passed through unchanged, which matters for subtract_op and divide_op.
	 */
	public Expression add_op(Expression leftOperand, Expression rightOperand)						{ return binary(BinaryOperator.BINARY_ADD, leftOperand, rightOperand); }
	public Expression subtract_op(Expression leftOperand, Expression rightOperand)					{ return binary(BinaryOperator.BINARY_SUBTRACT, leftOperand, rightOperand); }
	public Expression multiply_op(Expression leftOperand, Expression rightOperand)					{ return binary(BinaryOperator.BINARY_MULTIPLY, leftOperand, rightOperand); }
	public Expression divide_op(Expression leftOperand, Expression rightOperand)					{ return binary(BinaryOperator.BINARY_DIVIDE, leftOperand, rightOperand); }

	public Expression and_op(Expression leftOperand, Expression rightOperand)				{ return binary(BinaryOperator.BINARY_AND, leftOperand, rightOperand); }
	public Expression or_op(Expression leftOperand, Expression rightOperand)				{ return binary(BinaryOperator.BINARY_OR, leftOperand, rightOperand); }

	/**
	 * Comparison helpers build the same BinaryOperation shape as arithmetic, differing only in the
	 * operator constant.
	 */
	public Expression equal_op(Expression leftOperand, Expression rightOperand)							{ return binary(BinaryOperator.BINARY_EQUAL, leftOperand, rightOperand); }
	public Expression not_equal_op(Expression leftOperand, Expression rightOperand)						{ return binary(BinaryOperator.BINARY_NOT_EQUAL, leftOperand, rightOperand); }
	public Expression greater_than_op(Expression leftOperand, Expression rightOperand)					{ return binary(BinaryOperator.BINARY_GREATER_THAN, leftOperand, rightOperand); }
	public Expression greater_than_or_equal_op(Expression leftOperand, Expression rightOperand)			{ return binary(BinaryOperator.BINARY_GREATER_THAN_OR_EQUAL, leftOperand, rightOperand); }
	public Expression less_than_op(Expression leftOperand, Expression rightOperand)						{ return binary(BinaryOperator.BINARY_LESS_THAN, leftOperand, rightOperand); }
	public Expression less_than_or_equal_op(Expression leftOperand, Expression rightOperand)				{ return binary(BinaryOperator.BINARY_LESS_THAN_OR_EQUAL, leftOperand, rightOperand); }

	/**
	 * The list is copied into an array of exactly parameters.size() elements; a null list throws
	 * NullPointerException at the size call.
	 */
	public Expression call(String name, List<Expression> parameters) { return new FunctionCall(_origin, name, parameters.toArray(new Expression[parameters.size()])); }
	public Expression call(String name) { return new FunctionCall(_origin, name); }
	/**
	 * The varargs array goes straight to FunctionCall, so call("f", a, b) passes {a, b}.
	 */
	public Expression call(String name, Expression...parameters) { return new FunctionCall(_origin, name, parameters); }

}
