package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
    // Abstract base class of the cplan operation tags ('calc', 'filter').
    public static abstract class CplanOperation extends TagBase {
        protected CplanOperation(Origin origin) {
            super(origin);
        }

        /**
         * Picks the subclass from the tag name. Any name other than 'calc' or 'filter' throws
         * SDLError instead of returning null.
         */
        public static CplanOperation attach(SDLTag tag) {
            // Determine tag name.
            if (Calc.matchTagName(tag.getName())) return Calc.attach(tag);
            else if (CplanFilter.matchTagName(tag.getName())) return CplanFilter.attach(tag);
            else throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'calc', 'filter'");
        }
        /**
         * Re-dispatches through attach on a tag built from this one's SDL, so the result has the
         * subclass matching the tag name and the cast holds.
         */
        public CplanOperation clone() {
            return (CplanOperation)attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String name) {
            if (name.equals("calc")) return true;
            else if (name.equals("filter")) return true;
            else return false;
        }
        /**
         * The base adds no checks and always returns true. Subclasses AND their own checks onto
         * this result.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Return status.
            return valid;
        }


        protected CplanOperation(SDLTag sdl) {
            super(sdl);
        }
    }
    // Calculates a named value from an expression, with optional filter, label and format attributes.
    public static class Calc extends CplanOperation {
        public static final String TAG_NAME = "calc";
        public Calc(String valName, Expression expression) {
            this(Origin.empty(), valName, expression);
        }
        public Calc(Origin origin, String valName, Expression expression) {
            super(origin);

            // Build SDL.
            SDLGen gen = new SDLGen(getSdl());
            // Name goes first and expression second, matching indexes 0 and 1 that getName and
            // getExpression read.
            gen.setName("calc");
            gen.addValue(SDLValue.of(valName));
            gen.addValue(new SDLValue(expression));
        }

        public static Calc attach(SDLTag tag) {
            if (!tag.getName().equals("calc")) throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'calc'");
            return new Calc(tag);
        }
        public Calc clone() {
            return (Calc)attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String name) {
            if (name.equals("calc")) return true;
            else return false;
        }
        public boolean tryValidate(TagLogger logger) {
            // Expected layout is value 0 a string name and value 1 an expression. The getters
            // below index into these positions directly.
            boolean valid = super.tryValidate(logger);

            // Validate values.
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            }
            else {
                // With zero values this error is logged here and again for the missing expression,
                // so one empty tag yields two errors.
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getValues().size() > 1) {
                SDLValue value = getSdl().getValues().get(1);
                if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
                }
            }
            else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // Exactly two values are allowed. A third value makes the tag invalid rather than
            // being ignored.
            if (getSdl().getName().equals("calc") && getSdl().getValues().size() > 2) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Validate attributes.
            SDLValue attributeValue;
            // All three attributes are optional. Only a present attribute of the wrong type fails
            // validation.
            attributeValue = getSdl().getAttributeValue("filter");
            if (attributeValue != null && attributeValue.getType() != SDLValueType.SDL_EXPRESSION) {
                valid = false;
                logger.error(attributeValue.getOrigin(), "Invalid type for 'filter' attribute, expected expression but got " + attributeValue.getType());
            }

            attributeValue = getSdl().getAttributeValue("label");
            if (attributeValue != null && attributeValue.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(attributeValue.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + attributeValue.getType());
            }

            attributeValue = getSdl().getAttributeValue("format");
            if (attributeValue != null && attributeValue.getType() != SDLValueType.SDL_STRING) {
                valid = false;
                logger.error(attributeValue.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + attributeValue.getType());
            }

            // Unknown attributes only produce a warning and leave the valid flag unchanged.
            if (getSdl().getName().equals("calc"))
            for (SDLAttribute attr : getSdl().getAttributes()) {
                // The empty branches accept the known attribute names without a warning. Their
                // types were already checked above.
                if      (attr.getName().equals("filter"))
                ;
                else if (attr.getName().equals("label"))
                ;
                else if (attr.getName().equals("format"))
                ;
                else    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }

            // Validate children.
            if (getSdl().getName().equals("calc"))
            for (SDLTag tag : getSdl().getChildren()) {
                // Calc takes no children. Any child only produces a warning, so validation still
                // passes.
                logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            }

            // Return status.
            return valid;
        }


        protected Calc(SDLTag sdl) {
            super(sdl);
        }



        public String getName(ParameterContext ctx) {
            // Assumes value 0 exists, as tryValidate requires. When ctx is given, it is applied to
            // the stored string with its origin. A null ctx returns the string as stored.
            if (ctx != null) return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            else             return getSdl().getValues().get(0).getStringValue();
        }

        public String getName() {
            return getName(null);
        }

        public void setName(String name) {
            // Replaces the existing value 0 rather than inserting one, so the tag must already
            // hold a name value.
            getSdl().getValues().set(0, SDLValue.of(name));
        }


        public Expression getExpression(ParameterContext ctx) {
            // Reads value 1, so this relies on the two-value layout checked in tryValidate.
            if (ctx != null) return ctx.apply(getSdl().getValues().get(1).getExpressionValue());
            else             return getSdl().getValues().get(1).getExpressionValue();
        }

        public Expression getExpression() {
            return getExpression(null);
        }

        public void setExpression(Expression expression) {
            getSdl().getValues().set(1, new SDLValue(expression));
        }


        public Expression getFilter(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("filter");
            // An absent attribute gives null, not an error. setFilter(null) restores this state.
            if (value == null) return null;

            if (ctx != null) return ctx.apply(value.getExpressionValue());
            else             return value.getExpressionValue();
        }

        public Expression getFilter() {
            return getFilter(null);
        }

        public void setFilter(Expression expression) {
            // Null removes the attribute instead of storing an empty value, so getFilter returns
            // null again.
            if (expression == null)     getSdl().removeAttribute("filter");
            else                        getSdl().setAttribute(new SDLAttribute("filter", new SDLValue(expression)));
        }


        public String getLabel(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("label");
            if (value == null) return null;

            if (ctx != null) return ctx.apply(value.getOrigin(), value.getStringValue());
            else             return value.getStringValue();
        }

        public String getLabel() {
            return getLabel(null);
        }

        public void setLabel(String label) {
            if (label == null)  getSdl().removeAttribute("label");
            else                getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(label)));
        }


        public String getFormat(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("format");
            if (value == null) return null;

            if (ctx != null) return ctx.apply(value.getOrigin(), value.getStringValue());
            else             return value.getStringValue();
        }

        public String getFormat() {
            return getFormat(null);
        }

        public void setFormat(String format) {
            if (format == null) getSdl().removeAttribute("format");
            else                getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
        }


    }
}
