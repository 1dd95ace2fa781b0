/*
 * Immutable description of one measure: either a named value or a raw expression. Scope, time,
 * filter, format and aux type are added through with* methods, each of which returns a new copy.
 * addWindowColumn registers a calc column and a window column on a DiveBuilder under the fixed id
 * __measure. makeExpression builds that column's expression in layers: the base value first, then
 * the filter, then the scope input, and the time wrapper last.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.DiError;
import com.zallabex.springboard.util.Union;

import java.util.Objects;
import java.util.Optional;

public class Measure {
	/**
	 * The first constructor sets only the Name side and the second sets only the Expression side.
	 */
	public final Union<Name, Expression> value;
	public final Optional<Name> scopeName;
	public final Optional<Time> time;
	public final Optional<Expression> filter;
	public final Optional<String> format;
	public final Optional<Name> auxType;

	/**
	 * Every measure uses this same id, so measureId never varies between instances.
	 */
	private static String MEASURE_COL = "__measure";

	private Measure(Union<Name, Expression> value, Optional<Name> dataRef, Optional<Time> time,
			Optional<Expression> filter,
			Optional<String> format, Optional<Name> auxType)
	{
		this.value = value;
		this.scopeName = dataRef;
		this.format = format;
		this.time = time;
		this.filter = filter;
		this.auxType = auxType;
	}

	public Measure(Name value)
	{
		this(new Union<>(value, null), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
				Optional.empty());
	}

	public Measure(Expression expr)
	{
		this(new Union<>(null, expr), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
				Optional.empty());
	}

	public Measure withScope(Name scopeName)
	{
		return new Measure(this.value, Optional.of(scopeName), this.time, this.filter, this.format, this.auxType);
	}

	public Measure withTime(Time time)
	{
		return new Measure(this.value, this.scopeName, Optional.of(time), this.filter, this.format, this.auxType);
	}

	public Measure withFilter(Expression filter)
	{
		return new Measure(this.value, this.scopeName, this.time, Optional.of(filter), this.format, this.auxType);
	}

	public Measure withFormat(String format)
	{
		return new Measure(this.value, this.scopeName, this.time, this.filter, Optional.of(format), this.auxType);
	}

	public Measure withAuxType(Name auxType)
	{
		return new Measure(this.value, this.scopeName, this.time, this.filter, this.format, Optional.of(auxType));
	}

	boolean requiresScopes()
	{
		return this.scopeName.isPresent();
	}

	String measureId()
	{
		return MEASURE_COL;
	}

	String addWindowColumn(DiveBuilder builder, Source source) throws DiError
	{
		String id = MEASURE_COL;
		Expression expr = this.makeExpression(builder, id, source);
		var calc = makeCalc(builder, id, expr);
		// Properties are copied only from a plain named value with no scope. The source name is
		// the value name followed by a space and the aux type when one is present, so Revenue with
		// aux type Target copies from "Revenue Target".
		if (this.value.isFirst() && !this.scopeName.isPresent()) {
			calc.setCopyPropertiesFrom(new DiveGrammar.CopyPropertiesFrom(
					this.value.getFirst().toString()
							+ this.auxType.map(an -> (" " + an.toString())).orElse("")));
		}
		DiveGrammar.WindowColumn wcol = new DiveGrammar.WindowColumn(id);
		this.format.ifPresent(f -> wcol.setFormat(f));
		builder.addWindowColumn(wcol);
		return id;
	}

	private DiveGrammar.Calc makeCalc(DiveBuilder builder, String id, Expression expr)
	{
		DiveGrammar.Calc calc = new DiveGrammar.Calc(id);
		calc.setExpression(expr);
		builder.addCplanColumnOperation(calc);
		return calc;
	}

	Expression makeExpression(DiveBuilder builder, String id, Source source) throws DiError
	{
		ExprGen gen = new ExprGen();

		// A named value becomes calc("<name>[ <auxType>]"), while an expression measure is used as
		// it is.
		Expression e0 = this.value.map(propName -> gen.call("calc", gen.literal(
				propName.toString() + this.auxType.map(an -> (" " + an.toString())).orElse(""))),
				expr -> expr);
		// The layers wrap from the inside out. Revenue with filter f and scope S gives input("S",
		// filter(calc("Revenue"), f)).
		final Expression e1 = filter.map(filterExpr -> gen.call("filter", e0, filterExpr)).orElse(e0);

		final Expression e2 = this.scopeName.map(scope -> gen.call("input", gen.literal(scope.toString()), e1))
				.orElse(e1);

		if (time.isPresent()) {
			// Time wraps outermost, and it also receives the builder, the id and the source, so it
			// can add columns of its own.
			return this.time.get().makeExpression(builder, id, e2, source);
		}
		return e2;
	}


	/**
	 * The filter is part of equals and hashCode, and toString shows it too.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		if (other == this) return true;
		if (other.getClass() != this.getClass()) return false;

		Measure rhs = (Measure) other;
		return Objects.equals(this.value, rhs.value)
				&& Objects.equals(this.scopeName, rhs.scopeName)
				&& Objects.equals(this.time, rhs.time)
				&& Objects.equals(this.filter, rhs.filter)
				&& Objects.equals(this.format, rhs.format)
				&& Objects.equals(this.auxType, rhs.auxType);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(this.value, this.scopeName, this.time, this.filter, this.format, this.auxType);
	}

	@Override
	public String toString()
	{
		return this.value.map(
				mv -> mv.toString()
						+ this.auxType.map(an -> (" " + an.toString())).orElse(""),
				expr -> "`" + expr + "`")
				+ this.scopeName.map(filt -> "(" + filt + ")").orElse("")
				+ this.time.map(t -> " " + t).orElse("")
				+ this.filter.map(filt -> " where " + filt).orElse("");
	}

}
