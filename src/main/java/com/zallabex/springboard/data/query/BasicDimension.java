/*
 * An immutable dimension that can carry its own expression and sort expression, and each with*
 * call returns a new instance while leaving the receiver unchanged. When no expression is set, the
 * dimension reads a column by name through a "value" call with the name as a literal.
 * makeExpression builds that call, and addToCplan builds it too. addToCplan always records the
 * name-to-column mapping on the builder. It adds a column operation only when the column id
 * differs from the name or an explicit expression exists.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.Objects;
import java.util.Optional;

public final class BasicDimension extends Dimension{
    public final Optional<Expression> expression;
    public final Optional<Expression> sortBy;

    private BasicDimension(Name name, Optional<Expression> expression, Optional<String> format, Optional<Expression> sortBy) {
        super(name, format);
        this.expression= expression;
        this.sortBy = sortBy;
    }

    public BasicDimension(Name name){
        this(name, Optional.empty(), Optional.empty(), Optional.empty());
    }

    public BasicDimension withExpression(Expression expression){
        return new BasicDimension(this.name, Optional.of(expression), this.format, this.sortBy);
    }

    public BasicDimension withSortBy(Expression sortBy){
        return new BasicDimension(this.name, this.expression, this.format, Optional.of(sortBy));
    }

    @Override
    public BasicDimension withFormat(String format){
        return new BasicDimension(this.name, this.expression, Optional.of(format), this.sortBy);
    }

    /**
     * With no expression the raw column already carries the dimension's name, so the name serves
     * as the column id; an expression means a derived column whose id comes from the parent class.
     */
    @Override
    String getColumnId(){
        if (this.expression.isEmpty()){
            return this.name.toString();
        } else {
            return super.getColumnId();
        }
    }

    @Override
    boolean requiresScopes(){
        return false;
    }

    Expression makeExpression(){
        return this.expression.orElseGet(() -> {
            var vgen = new ExprGen();
            return vgen.call("value", vgen.literal(this.name.toString()));
        });
    }

    /**
     * setDimensionId runs first and unconditionally, so the builder knows the id even when no
     * column operation follows.
     */
    @Override
    void addToCplan(DiveBuilder builder, String columnId){
        builder.setDimensionId(this.name, columnId);
        // A column operation is needed only when the column would not otherwise exist under this
        // id: name "region" with columnId "region" and no expression adds nothing more, while
        // columnId "c1" adds a "value" column reading "region".
        if ((!this.name.matches(columnId)) || this.expression.isPresent()){
            var proto = new DiveGrammar.Dimension(columnId);
            this.expression.ifPresentOrElse(expr -> {
                proto.setExpression(expr);
                // sortBy is applied only alongside an explicit expression; a sortBy set on a
                // dimension without an expression is not passed to the column operation.
                this.sortBy.ifPresent(sb -> {
                    proto.setSortBy(sb);
                });
            }, () -> {
                var vgen = new ExprGen();
                proto.setExpression(
                    vgen.call("value", vgen.literal(this.name.toString()))
                );
            });
            builder.addCplanColumnOperation(proto);
        }
    }

    public boolean equals(Object other){
        if (other == null){
            return false;
        }
        if (other == this){
            return true;
        }
        if (other.getClass() != this.getClass()){
            return false;
        }
        var o = (BasicDimension)other;
        // Equality combines the fields checked by dimensionEquals with the expression and sort
        // expression, and hashCode mixes the same two Optionals into the parent's hash.
        return this.dimensionEquals(o) &&
            Objects.equals(this.expression, o.expression) &&
            Objects.equals(this.sortBy, o.sortBy);
    }

    public int hashCode(){
        return Objects.hash(
            super.hashCode(),
            this.expression,
            this.sortBy
        );
    }

    /**
     * The result is the name followed by the optional parts, for example region `e` sortBy=`s`, or
     * just region when neither is set.
     */
    public String toString(){
        final var x = this.expression.map(e -> {
            return " `" + e + "`";
        }).orElse("");

        final var s = this.sortBy.map(e -> {
            return " sortBy=`" + e + "`";
        }).orElse("");

        return this.name + x + s;
    }
}
