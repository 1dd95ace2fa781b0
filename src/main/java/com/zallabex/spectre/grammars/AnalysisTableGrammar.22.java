package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag whose name equals its TAG_NAME. The wrapper reads and writes
 * that tag's values in place by position.
 */
public class AnalysisTableGrammar {
	public static class FocusEquals extends FocusColumnRule {
		public static final String TAG_NAME = "equals";
		/**
		 * Wraps an existing tag without checking its name. attach is the checked way in.
		 */
		protected FocusEquals(SDLTag tag) {
			super(tag);
		}
		public FocusEquals(SDLValue target) {
			this(Origin.empty(), target);
		}
		/**
		 * Builds a fresh tag named TAG_NAME with the target as its only value, which is the layout
		 * tryValidate expects.
		 */
		public FocusEquals(Origin origin, SDLValue target) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(target);
		}
		public static FocusEquals attach(SDLTag tag) {
			// The name match is exact and case-sensitive. On a mismatch the SDLError carries the
			// tag's own origin, so the report points at the offending source.
			if (tag.getName().equals("equals")) {
				return new FocusEquals(tag);
			} else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'equals'");
		}
		@Override
		public FocusEquals clone() {
			// Goes through attach, so the copy's name is checked again.
			return FocusEquals.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			// A null name throws NullPointerException, because equals is called on the argument.
			if (name.equals("equals")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Inherited checks run first and their result is kept. The checks below can only turn
			// valid to false, never back to true.
			boolean valid = super.tryValidate(logger);
			// Any value type is accepted as the target. Only the number of values is checked,
			// unlike the typed checks in first, last, contains and expression.
			if (!(this.getSdl().getValues().size() > 0)) {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			// Exactly one value is valid: zero values log "Not enough values", and two or more log
			// "Too many values".
			if ((this.getSdl().getName().equals("equals")) && (this.getSdl().getValues().size() > 1)) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("equals")) {
				// Attributes and child tags only produce warnings and never change the returned
				// result.
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("equals")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public SDLValue getTarget(ParameterContext context) {
			// With a context, the stored first value goes through context.apply. With null it is
			// returned as stored. Either way the tag must hold at least one value.
			return context != null ? context.apply(this.getSdl().getValues().get(0)) : this.getSdl().getValues().get(0);
		}
		public SDLValue getRawTarget() {
			return getTarget(null);
		}
		public void setTarget(SDLValue target) {
			// Replaces the first value rather than appending, so the tag must already hold one.
			// Every public constructor ensures this.
			this.getSdl().getValues().set(0, target);
		}
	}
	public static class FocusExpression extends FocusRule {
		public static final String TAG_NAME = "expression";
		protected FocusExpression(SDLTag tag) {
			super(tag);
		}
		public FocusExpression(Expression expression) {
			this(Origin.empty(), expression);
		}
		public FocusExpression(Origin origin, Expression expression) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(new SDLValue(expression));
		}
		public static FocusExpression attach(SDLTag tag) {
			if (tag.getName().equals("expression")) {
				return new FocusExpression(tag);
			} else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'expression'");
		}
		@Override
		public FocusExpression clone() {
			return FocusExpression.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("expression")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Inherited checks run first. A missing value and a wrongly typed value are reported
			// separately, so at most one of these two errors is logged.
			boolean valid = super.tryValidate(logger);
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				// Only SDL_EXPRESSION is accepted, because getExpression reads the value with
				// getExpressionValue.
				if (value.getType() != SDLValueType.SDL_EXPRESSION) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("expression")) && (this.getSdl().getValues().size() > 1)) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("expression")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("expression")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public Expression getExpression(ParameterContext context) {
			// With a context, the stored expression goes through context.apply. With null it is
			// returned as stored. Index 0 must exist.
			return context != null ? context.apply(this.getSdl().getValues().get(0).getExpressionValue()) : this.getSdl().getValues().get(0).getExpressionValue();
		}
		public Expression getRawExpression() {
			return getExpression(null);
		}
		public void setExpression(Expression expression) {
			// Wraps the expression in a new SDLValue and replaces the first value. The tag must
			// already hold one value.
			this.getSdl().getValues().set(0, new SDLValue(expression));
		}
	}
	public static class FocusFirst extends FocusRule {
		public static final String TAG_NAME = "first";
		protected FocusFirst(SDLTag tag) {
			super(tag);
		}
		public FocusFirst(long count) {
			this(Origin.empty(), count);
		}
		public FocusFirst(Origin origin, long count) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// The count is stored as an integer value, the type tryValidate requires.
			gen.addValue(SDLValue.of(count));
		}
		public static FocusFirst attach(SDLTag tag) {
			if (tag.getName().equals("first")) {
				return new FocusFirst(tag);
			} else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'first'");
		}
		@Override
		public FocusFirst clone() {
			return FocusFirst.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("first")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				// Only SDL_INTEGER is accepted, because getCount reads the value with
				// getIntegerValue.
				if (value.getType() != SDLValueType.SDL_INTEGER) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("first")) && (this.getSdl().getValues().size() > 1)) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("first")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("first")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public long getCount() {
			// Assumes the first value exists and is an integer, as tryValidate checks.
			return this.getSdl().getValues().get(0).getIntegerValue();
		}
		public void setCount(long count) {
			// Replaces the existing count and never adds a second value.
			this.getSdl().getValues().set(0, SDLValue.of(count));
		}
	}
	public static class FocusLast extends FocusRule {
		public static final String TAG_NAME = "last";
		protected FocusLast(SDLTag tag) {
			super(tag);
		}
		public FocusLast(long count) {
			this(Origin.empty(), count);
		}
		public FocusLast(Origin origin, long count) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// The count is stored as an integer value, the type tryValidate requires.
			gen.addValue(SDLValue.of(count));
		}
		public static FocusLast attach(SDLTag tag) {
			if (tag.getName().equals("last")) {
				return new FocusLast(tag);
			} else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'last'");
		}
		@Override
		public FocusLast clone() {
			return FocusLast.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("last")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				// Only SDL_INTEGER is accepted, because getCount reads the value with
				// getIntegerValue.
				if (value.getType() != SDLValueType.SDL_INTEGER) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("last")) && (this.getSdl().getValues().size() > 1)) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("last")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("last")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public long getCount() {
			// Assumes the first value exists and is an integer, as tryValidate checks.
			return this.getSdl().getValues().get(0).getIntegerValue();
		}
		public void setCount(long count) {
			this.getSdl().getValues().set(0, SDLValue.of(count));
		}
	}
	public static class FocusContains extends FocusColumnRule {
		public static final String TAG_NAME = "contains";
		protected FocusContains(SDLTag tag) {
			super(tag);
		}
		public FocusContains(String value) {
			this(Origin.empty(), value);
		}
		public FocusContains(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// The text is stored as a string value, the type tryValidate requires.
			gen.addValue(SDLValue.of(value));
		}
		public static FocusContains attach(SDLTag tag) {
			if (tag.getName().equals("contains")) {
				return new FocusContains(tag);
			} else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'contains'");
		}
		@Override
		public FocusContains clone() {
			return FocusContains.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("contains")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				// Only SDL_STRING is accepted, because getValue reads the value with
				// getStringValue.
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("contains")) && (this.getSdl().getValues().size() > 1)) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("contains")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("contains")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public String getValue() {
			// Assumes the first value exists and is a string, as tryValidate checks.
			return this.getSdl().getValues().get(0).getStringValue();
		}
		public void setValue(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
	}
	public static class FocusDimension extends TagBase {
		public static final String TAG_NAME = "dimension";
		protected FocusDimension(SDLTag tag) {
			super(tag);
		}
		public FocusDimension(String dimensionName, String dimensionValue) {
			this(Origin.empty(), dimensionName, dimensionValue);
		}
		public FocusDimension(Origin origin, String dimensionName, String dimensionValue) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// Values are positional: index 0 is the dimension name and index 1 the dimension
			// value. The getters and setters below depend on this order.
			gen.addValue(SDLValue.of(dimensionName));
			gen.addValue(SDLValue.of(dimensionValue));
		}
		public static FocusDimension attach(SDLTag tag) {
			if (tag.getName().equals("dimension")) {
				return new FocusDimension(tag);
			} else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
		}
		@Override
		public FocusDimension clone() {
			return FocusDimension.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("dimension")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Unlike the other rules, this class extends TagBase and does not call
			// super.tryValidate, so only the checks below decide the result.
			boolean valid = true;
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'dimension-name' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getValues().size() > 1) {
				SDLValue value = this.getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'dimension-value' value, expected string but got " + value.getType());
				}
			} else {
				// A 'dimension' tag with no values fails both presence checks, so "Not enough
				// values" is logged twice. With one value it is logged once.
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			// Exactly two values are valid. Three or more log "Too many values" as well.
			if ((this.getSdl().getName().equals("dimension")) && (this.getSdl().getValues().size() > 2)) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("dimension")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("dimension")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public String getDimensionName() {
			return this.getSdl().getValues().get(0).getStringValue();
		}
		public void setDimensionName(String dimensionName) {
			this.getSdl().getValues().set(0, SDLValue.of(dimensionName));
		}
		public String getDimensionValue() {
			// Reads index 1, so the tag needs both values. tryValidate reports when either one is
			// missing.
			return this.getSdl().getValues().get(1).getStringValue();
		}
		public void setDimensionValue(String dimensionValue) {
			this.getSdl().getValues().set(1, SDLValue.of(dimensionValue));
		}
	}
	public static class FocusGreaterThan extends FocusColumnRule {
		public static final String TAG_NAME = "greater-than";
		protected FocusGreaterThan(SDLTag tag) {
			super(tag);
		}
		public FocusGreaterThan(SDLValue target) {
			this(Origin.empty(), target);
		}
		public FocusGreaterThan(Origin origin, SDLValue target) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// The target is stored as given, with no type conversion.
			gen.addValue(target);
		}
		public static FocusGreaterThan attach(SDLTag tag) {
			if (tag.getName().equals("greater-than")) {
				return new FocusGreaterThan(tag);
			} else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'greater-than'");
		}
		@Override
		public FocusGreaterThan clone() {
			return FocusGreaterThan.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("greater-than")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			// Any value type is accepted as the target. Only the number of values is checked.
			if (!(this.getSdl().getValues().size() > 0)) {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("greater-than")) && (this.getSdl().getValues().size() > 1)) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("greater-than")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("greater-than")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public SDLValue getTarget(ParameterContext context) {
			// With a context, the stored first value goes through context.apply. With null it is
			// returned as stored.
			return context != null ? context.apply(this.getSdl().getValues().get(0)) : this.getSdl().getValues().get(0);
		}
		public SDLValue getRawTarget() {
			return getTarget(null);
		}
		public void setTarget(SDLValue target) {
			this.getSdl().getValues().set(0, target);
		}
	}
	public static class FocusGreaterThanOrEquals extends FocusColumnRule {
		public static final String TAG_NAME = "greater-than-or-equals";
		protected FocusGreaterThanOrEquals(SDLTag tag) {
			super(tag);
		}
		public FocusGreaterThanOrEquals(SDLValue target) {
			this(Origin.empty(), target);
		}
		public FocusGreaterThanOrEquals(Origin origin, SDLValue target) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// The target is stored as given, with no type conversion.
			gen.addValue(target);
		}
		public static FocusGreaterThanOrEquals attach(SDLTag tag) {
			if (tag.getName().equals("greater-than-or-equals")) {
				return new FocusGreaterThanOrEquals(tag);
			} else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'greater-than-or-equals'");
		}
		@Override
		public FocusGreaterThanOrEquals clone() {
			return FocusGreaterThanOrEquals.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("greater-than-or-equals")) return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			// Any value type is accepted as the target. Only the number of values is checked.
			if (!(this.getSdl().getValues().size() > 0)) {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if ((this.getSdl().getName().equals("greater-than-or-equals")) && (this.getSdl().getValues().size() > 1)) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("greater-than-or-equals")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("greater-than-or-equals")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return valid;
		}
		public SDLValue getTarget(ParameterContext context) {
			// With a context, the stored first value goes through context.apply. With null it is
			// returned as stored.
			return context != null ? context.apply(this.getSdl().getValues().get(0)) : this.getSdl().getValues().get(0);
		}
		public SDLValue getRawTarget() {
			return getTarget(null);
		}
		public void setTarget(SDLValue target) {
			this.getSdl().getValues().set(0, target);
		}
	}
}
