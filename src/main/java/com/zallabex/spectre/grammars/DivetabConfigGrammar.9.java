package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabConfigGrammar {

    public static class Calc extends CplanOperation {
        public static final String TAG_NAME = "calc";

        public Calc(String name, Expression expression) {
            this(Origin.empty(), name, expression);
        }

        public Calc(Origin origin, String name, Expression expression) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Value order is fixed: the name must sit at index 0 and the expression at index 1,
            // because every accessor and tryValidate read them by position.
            gen.addValue(SDLValue.of(name));
            gen.addValue(new SDLValue(expression));
        }

        public static Calc attach(SDLTag sdl) {
            // Rejects any other tag name before wrapping, so a Calc never wraps a foreign tag.
            if (!sdl.getName().equals(TAG_NAME))
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
            return new Calc(sdl);
        }

        public Calc clone() {
            // Copies the tag and goes through attach again, so the copy gets the same tag name
            // check.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals(TAG_NAME)) return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Checks do not stop at the first problem: valid only ever goes from true to false, so
            // every error is logged in one pass.
            boolean valid = super.tryValidate(logger);

            /***** VALIDATE VALUES *****/
            // VALUE <name>:SDL_STRING
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got "+value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
            }

            // VALUE <expression>:SDL_EXPRESSION
            if (getSdl().getValues().size() > 1) {
                SDLValue value = getSdl().getValues().get(1);
                if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got "+value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
            }

            // VALUE count
            if (getSdl().getName().equals(TAG_NAME)) {
                // Exactly two values are allowed; extras make the tag invalid, while missing ones
                // were already reported above.
                if (getSdl().getValues().size() > 2) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
                }
            }

            /***** VALIDATE ATTRIBUTES *****/
            // ATTRIBUTE <filter>:SDL_EXPRESSION
            if (getSdl().getAttributeValue("filter") != null) {
                SDLValue value = getSdl().getAttributeValue("filter");
                if (value.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'filter' attribute, expected expression but got "+value.getType());
                }
            }

            // ATTRIBUTE <label>:SDL_STRING
            if (getSdl().getAttributeValue("label") != null) {
                SDLValue value = getSdl().getAttributeValue("label");
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'label' attribute, expected string but got "+value.getType());
                }
            }

            // ATTRIBUTE <format>:SDL_STRING
            if (getSdl().getAttributeValue("format") != null) {
                SDLValue value = getSdl().getAttributeValue("format");
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'format' attribute, expected string but got "+value.getType());
                }
            }

            // ATTRIBUTE *
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    boolean unexpected = true;
                    if (attr.getName().equals("filter")) unexpected = false;
                    if (attr.getName().equals("label")) unexpected = false;
                    if (attr.getName().equals("format")) unexpected = false;
                    // Unknown attributes only produce a warning and leave valid unchanged.
                    if (unexpected)
                        logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            /***** VALIDATE CHILDREN *****/
            // CHILD *
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    // Calc takes no children; any child is warned about but does not fail
                    // validation.
                    logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            return valid;
        }

        // <name>
        public String getName(ParameterContext context) {
            // Reads value 0 without a size check, so this assumes at least one value exists; call
            // tryValidate first on tags that did not come from the constructor.
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getName() {
            return getName(null);
        }

        public void setName(String name) {
            // set replaces the existing name in place rather than appending, so value 0 must
            // already exist.
            getSdl().getValues().set(0, SDLValue.of(name));
        }

        // <expression>
        public Expression getExpression(ParameterContext context) {
            // Unlike the string accessors, the expression is passed to the context without an
            // origin.
            return context != null ? context.apply(getSdl().getValues().get(1).getExpressionValue()) : getSdl().getValues().get(1).getExpressionValue();
        }

        public Expression getExpression() {
            return getExpression(null);
        }

        public void setExpression(Expression expression) {
            // Replaces the expression in place, so value 1 must already exist.
            getSdl().getValues().set(1, new SDLValue(expression));
        }

        // @filter
        public Expression getFilter(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("filter");
            if (value == null) return null;
            return context != null ? context.apply(value.getExpressionValue()) : value.getExpressionValue();
        }

        public Expression getFilter() {
            return getFilter(null);
        }

        public void setFilter(Expression filter) {
            // Passing null removes the attribute, so the matching getter then returns null instead
            // of an empty expression.
            if (filter == null) getSdl().removeAttribute("filter");
            else getSdl().setAttribute(new SDLAttribute("filter", new SDLValue(filter)));
        }

        // @label
        public String getLabel(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("label");
            if (value == null) return null;
            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getLabel() {
            return getLabel(null);
        }

        public void setLabel(String label) {
            // Null removes the attribute rather than storing an empty label.
            if (label == null) getSdl().removeAttribute("label");
            else getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(label)));
        }

        // @format
        public String getFormat(ParameterContext context) {
            SDLValue value = getSdl().getAttributeValue("format");
            if (value == null) return null;
            return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public String getFormat() {
            return getFormat(null);
        }

        public void setFormat(String format) {
            // Null removes the attribute rather than storing an empty format.
            if (format == null) getSdl().removeAttribute("format");
            else getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
        }


        protected Calc(SDLTag sdl) {
            super(sdl);
        }
    }

    public static abstract class CplanOperation extends TagBase {
        protected CplanOperation(Origin origin) {
            super(origin);
        }

        public static CplanOperation attach(SDLTag sdl) {
            // Dispatches on the tag name; the accepted names must match both matchTagName and the
            // error text below.
            if (Calc.matchTagName(sdl.getName())) return Calc.attach(sdl);
            if (CplanFilter.matchTagName(sdl.getName())) return CplanFilter.attach(sdl);
            // Keep this list in step with matchTagName when adding an operation.
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'calc', 'filter'");
        }

        public CplanOperation clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            if (tagName.equals("calc")) return true;
            if (tagName.equals("filter")) return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // The base level accepts everything; subclasses start from this result and only turn
            // it false.
            return true;
        }

        protected CplanOperation(SDLTag sdl) {
            super(sdl);
        }
    }
}
