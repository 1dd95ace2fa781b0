/*
 * Compares a measure's current value with the same measure shifted by an offset, either as a plain
 * difference or as pct_var. Instances come only from parse, which reads "type:offset". Time builds
 * the current and previous filtered expressions and passes them to makeExpression.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.springboard.data.util.DataError;
import com.zallabex.springboard.util.StringUtils;

import java.util.Objects;
import java.util.Optional;

final public class TimeComparison {

    final public Name type;
    final public TimeOffset offset;

    private static final Name DIFFERENCE_TAG = new Name("diff");
    private static final Name PERCENT_DIFFERENCE_TAG = new Name("percent-diff");

    /**
     * The only types parse accepts, so every parsed instance matches one of the first two branches
     * of makeExpression.
     */
    private static final Name[] TAGS = new Name[] {
        DIFFERENCE_TAG,
        PERCENT_DIFFERENCE_TAG
    };

    private TimeComparison(Name type_, TimeOffset offset_) {
        type = type_;
        offset = offset_;
    }

    /**
     * Percent differences get a format with one decimal place and a literal percent sign; plain
     * differences return empty and leave formatting to the caller.
     */
    public Optional<String> getFormatOverride() {
        if (type.equals(PERCENT_DIFFERENCE_TAG)) {
            return Optional.of("#,0.0\"%\"");
        }
        return Optional.empty();
    }

    Expression makeExpression(Expression curExpression, Expression prevExpression) {
        ExprGen eg = new ExprGen();
        if (type.equals(DIFFERENCE_TAG)) {
            return eg.subtract_op(curExpression, prevExpression);
        } else if (type.equals(PERCENT_DIFFERENCE_TAG)) {
            return eg.call("pct_var", curExpression, prevExpression);
        } else {
            return null;
        }
    }

    @Override
	public int hashCode() { return Objects.hash(type, offset); }

    @Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        final TimeComparison rhs = (TimeComparison) obj;
        return Objects.equals(type, rhs.type)
            && Objects.equals(offset, rhs.offset);
    }

    @Override
    public String toString() {
        return type.toString() + "(" + offset.toString() + ")";
    }

    /**
     * Splits at the first colon, so the offset may contain its own: "diff:year:-1" yields type
     * diff and offset "year:-1". A missing colon, an unparsable offset or an unknown type raises
     * DataError.
     */
    public static TimeComparison parse(String input) throws DataError {
        int p1 = input.indexOf(":");
        if (p1 < 0) {
            throw new DataError("Cannot parse time comparison " + StringUtils.quoteString(input));
        }
        String typeStr = input.substring(0, p1);
        TimeOffset offset = TimeOffset.parse(input.substring(p1 + 1));
        Name type = new Name(typeStr);
        Name parsedTag = null;
        for (Name tag : TAGS) {
            if (tag.equals(type)) {
                parsedTag = tag;
            }
        }
        if (parsedTag == null) {
            throw new DataError("Unknown time comparison type " + StringUtils.quoteString(typeStr));
        }

        return new TimeComparison(parsedTag, offset);
    }
    
}
