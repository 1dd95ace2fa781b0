/*
 * Typed wrappers over SDL tags for a small test grammar. Each nested class can build a fresh tag
 * with SDLGen in its public constructors, or wrap an existing SDLTag through its static attach,
 * which checks the tag name first. tryValidate walks the wrapped tag's values, attributes and
 * children. It reports problems to a TagLogger as errors, which make it return false, or as
 * warnings, which do not, and it recurses into nested grammar tags. The getters and setters read
 * and edit the wrapped tag's value list, attribute set and child list. Getters given a
 * ParameterContext pass the raw value through it; the no-argument forms pass null and return the
 * raw value.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own. Every nested class is static and stands alone, except that Abstract's
 * two subclasses share its value, attribute and child1 layout.
 */
public class TestGrammar {
    /**
     * Shared base for the 'concrete1' and 'concrete2' tags. Position 0 holds a string value, a
     * string 'attribute' attribute is required, and one 'child1' child is expected. Subclasses add
     * position 1, 'another-attribute' and a required child of their own on top of this layout, and
     * give the tag its name.
     */
    public static abstract class Abstract extends TagBase {
        /**
         * Fills in only the shared parts: the string value at position 0, the 'attribute'
         * attribute and a new 'child1' child. It never calls setName; the tag is named only when
         * the subclass constructor runs after this one returns.
         */
        protected Abstract(Origin origin, String value, String attribute) {
            super(origin);

            // Nothing is read back from tagGen afterwards, so its add calls are the only way this
            // constructor fills the tag returned by getSdl().
            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.addValue(SDLValue.of(value));
            tagGen.addAttribute("attribute", SDLValue.of(attribute));

            // The child gets Origin.empty() even when a real origin was passed to this
            // constructor.
            tagGen.addChild(new ChildOne(Origin.empty()).getSdl());
        }

        /**
         * Dispatches on the tag name to the matching subclass's attach, so the result is a
         * ConcreteOne or a ConcreteTwo. The two matchers accept different literals, so the order
         * of the tests does not change the outcome. Any other name, for example 'child1', raises
         * SDLError at the tag's own origin.
         */
        public static Abstract attach(SDLTag tag) {
            if (TestGrammar.ConcreteOne.matchTagName(tag.getName())) {
                return TestGrammar.ConcreteOne.attach(tag);
            }
            if (TestGrammar.ConcreteTwo.matchTagName(tag.getName())) {
                return TestGrammar.ConcreteTwo.attach(tag);
            }
            // The message lists the two accepted names by hand, so it has to change together with
            // matchTagName and the tests above.
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'concrete1', 'concrete2'");
        }

        /**
         * Builds a new SDLTag from the wrapped one and routes it through attach. Provided the new
         * tag keeps the name, attach picks the same subclass as this object. Both subclasses
         * override this with their own return type.
         */
        public Abstract clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison, so 'Concrete1' is rejected. It accepts exactly the
         * names attach can dispatch, which lets a caller test a tag before attaching instead of
         * catching SDLError.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("concrete1")) {
                return true;
            }

            if (name.equals("concrete2")) {
                return true;
            }

            return false;
        }
        /**
         * Runs every check rather than stopping at the first failure, so one call reports all
         * problems. Any error sets success to false; warnings, such as a duplicate 'child1', leave
         * it unchanged. Both subclasses call this first and then add their own checks to the
         * result.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            // Position 0 must exist and hold a string. An empty value list is logged against the
            // tag's own origin, because there is no value whose origin could be used.
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'value' value, expected string but got " + v.getType());
                }

            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // 'attribute' is mandatory. Absence and a wrong type are separate errors: absence is
            // reported at the tag's origin, a wrong type at the attribute value's origin.
            SDLValue a = getSdl().getAttributeValue("attribute");
            if (a != null) {
                if (a.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(a.getOrigin(), "Invalid type for 'attribute' attribute, expected string but got " + a.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Missing 'attribute' attribute for '" + getSdl().getName() + "'");
            }

            // Records whether a 'child1' has been seen. A second one only warns, and every copy,
            // duplicates included, is still validated.
            boolean hasChildOne = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildOne.matchTagName(tag.getName())) {
                    // The nested call sits left of && so it always runs and logs its own errors,
                    // even after success is already false. Writing success && ... would skip
                    // validating the child once any earlier check had failed.
                    success = TestGrammar.ChildOne.attach(tag).tryValidate(logger) && success;

                    if (hasChildOne) {
                        logger.warning(tag.getOrigin(), "Duplicate 'child1' tag");
                    } else {
                        hasChildOne = true;
                    }

                }
            }
            // A missing 'child1' is an error, not a warning; getChild throws in the same case.
            if (!hasChildOne) {
                success = false;
                logger.error(getOrigin(), "Missing 'child1' tag in '" + getSdl().getName() + "'");
            }

            return success;
        }
        /**
         * Reads position 0 as a string. With a context, the value's origin and its text both go to
         * ParameterContext.apply and that result is returned. Assumes at least one value exists,
         * which tryValidate checks.
         */
        public String getValue(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        public String getValue() {
            return getValue(null);
        }
        /**
         * Overwrites position 0 in place instead of inserting, so the subclasses' position 1 keeps
         * its index. A value must already sit at position 0.
         */
        public void setValue(String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        /**
         * Assumes 'attribute' exists. When it is missing, getAttributeValue yields null and the
         * getStringValue call on it fails; tryValidate reports that case as an error first.
         */
        public String getAttribute(ParameterContext context) {
            SDLValue a = getSdl().getAttributeValue("attribute");
            return (context != null) ? context.apply(a.getOrigin(), a.getStringValue()) : a.getStringValue();
        }
        public String getAttribute() {
            return getAttribute(null);
        }
        /**
         * Builds a new SDLAttribute on each call and hands it to the tag's setAttribute; the value
         * is always stored as a string.
         */
        public void setAttribute(String attribute) {
            getSdl().setAttribute(new SDLAttribute("attribute", SDLValue.of(attribute)));
        }
        /**
         * Wraps the first 'child1' in child order, so later duplicates are ignored. With none
         * present it throws SpectreInternalError instead of returning null, since this tag's
         * validation requires the child.
         */
        public TestGrammar.ChildOne getChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildOne.matchTagName(tag.getName())) {
                    return TestGrammar.ChildOne.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * Removes every existing 'child1' and puts the new one where the earliest removed one sat.
         * Walking backwards keeps the lower indexes valid while removing, and targetIndex ends at
         * the lowest removed index. Example: [child1, child2, child1]. i=2 is removed (target 2),
         * i=1 is kept, i=0 is removed (target 0), leaving [child2]; the new tag goes in at 0,
         * giving [new, child2]. With no match, targetIndex stays equal to the size and the tag is
         * appended.
         */
        public void setChild(TestGrammar.ChildOne tag) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (TestGrammar.ChildOne.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            // Runs only after all removals, so targetIndex is still a valid position in the
            // shortened list.
            getSdl().getChildren().add(targetIndex, tag.getSdl());
        }

        /**
         * Wraps an already built tag. Each subclass's protected constructor calls this, and those
         * are reached from attach only after the name check.
         */
        protected Abstract(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'concrete1': the Abstract layout plus a second value of any type at position 1, a
     * required 'another-attribute' of any type, and a required 'child2' child. Exactly two values
     * are allowed.
     */
    public static class ConcreteOne extends Abstract {
        /**
         * attach, matchTagName and the constructor use the literal 'concrete1' rather than this
         * constant, so changing the name means changing all of them together.
         */
        public static final String TAG_NAME = "concrete1";

        public ConcreteOne(String value, String attribute, SDLValue anotherValue, SDLValue anotherAttribute) {
            this(Origin.empty(), value, attribute, anotherValue, anotherAttribute);
        }

        /**
         * Abstract's constructor runs first and fills position 0, 'attribute' and 'child1'. Only
         * then is the name set and position 1 appended, so the values come out as [value,
         * anotherValue] and the children as [child1, child2].
         */
        public ConcreteOne(Origin origin, String value, String attribute, SDLValue anotherValue, SDLValue anotherAttribute) {
            super(origin, value, attribute);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("concrete1");
            // The SDLValue is stored as given with no conversion. tryValidate checks only that
            // position 1 exists, so any value type is accepted here.
            tagGen.addValue(anotherValue);
            tagGen.addAttribute("another-attribute", anotherAttribute);

            // Adds the mandatory 'child2' after the 'child1' that Abstract's constructor added,
            // with an empty origin.
            tagGen.addChild(new ChildTwo(Origin.empty()).getSdl());
        }

        /**
         * Accepts only the exact name 'concrete1'. Abstract.attach calls this only after
         * matchTagName has accepted the name, so the SDLError is reached only by direct callers.
         */
        public static ConcreteOne attach(SDLTag tag) {
            if (tag.getName().equals("concrete1")) {
                return new ConcreteOne(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'concrete1'");
        }

        /**
         * Routes the copy through this class's attach, so callers get a ConcreteOne without a
         * cast.
         */
        public ConcreteOne clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("concrete1")) {
                return true;
            }

            return false;
        }
        /**
         * Starts from Abstract's result, so errors on position 0, 'attribute' or 'child1' already
         * count, and then checks this tag's extra parts. Example: a 'concrete1' with values ['a'],
         * no 'another-attribute' and no 'child2' logs 'Not enough values', the missing attribute
         * and the missing child, and returns false.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);
            // At least two values are needed for position 1. With an empty list, both this check
            // and Abstract's position-0 check log 'Not enough values', once each.
            if (getSdl().getValues().size() <= 1) {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // More than two values is an error. The name test limits the rule to a tag actually
            // named 'concrete1'.
            if (getSdl().getName().equals("concrete1") && getSdl().getValues().size() > 2) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Only presence is checked for 'another-attribute'; its value may be of any type.
            SDLValue a = getSdl().getAttributeValue("another-attribute");
            if (a == null) {
                success = false;
                logger.error(getOrigin(), "Missing 'another-attribute' attribute for '" + getSdl().getName() + "'");
            }

            // Unknown attributes only warn. 'attribute' and 'another-attribute' are the only names
            // accepted silently, so an extra attribute never makes the result false.
            if (getSdl().getName().equals("concrete1")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("attribute") ||attribute.getName().equals("another-attribute") ) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // 'child2' is needed exactly once: missing is an error, repeats only warn, and every
            // copy is validated.
            boolean hasChildTwo = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildTwo.matchTagName(tag.getName())) {
                    // As in Abstract, the nested call is kept left of && so each 'child2' is
                    // validated and logs even after an earlier error.
                    success = TestGrammar.ChildTwo.attach(tag).tryValidate(logger) && success;

                    if (hasChildTwo) {
                        logger.warning(tag.getOrigin(), "Duplicate 'child2' tag");
                    } else {
                        hasChildTwo = true;
                    }

                }
            }
            if (!hasChildTwo) {
                success = false;
                logger.error(getOrigin(), "Missing 'child2' tag in '" + getSdl().getName() + "'");
            }

            // Children named neither 'child1' nor 'child2' draw one warning each. They stay in the
            // tag and do not change the result.
            if (getSdl().getName().equals("concrete1")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("child1")) {
                        continue;
                    }
                    if (name.equals("child2")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }
        /**
         * Returns position 1 as a raw SDLValue. With a context, the whole SDLValue goes to the
         * single-argument apply, not the origin-plus-string form used for string fields.
         */
        public SDLValue getAnotherValue(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(1)) : getSdl().getValues().get(1);
        }
        public SDLValue getAnotherValue() {
            return getAnotherValue(null);
        }
        /**
         * Overwrites position 1 in place. Two values must already exist; tags built by the
         * constructors above always have them.
         */
        public void setAnotherValue(SDLValue anotherValue) {
            getSdl().getValues().set(1, anotherValue);
        }
        /**
         * A missing 'another-attribute' leaves null here. Without a context that null is returned
         * as is; with a context it is passed to apply.
         */
        public SDLValue getAnotherAttribute(ParameterContext context) {
            SDLValue a =  getSdl().getAttributeValue("another-attribute");
            return (context != null) ? context.apply(a) : a;
        }
        public SDLValue getAnotherAttribute() {
            return getAnotherAttribute(null);
        }
        /**
         * Stores the SDLValue as given, with no type wrapping, as the constructor does.
         */
        public void setAnotherAttribute(SDLValue anotherAttribute) {
            getSdl().setAttribute(new SDLAttribute("another-attribute", anotherAttribute));
        }
        /**
         * Wraps the first 'child2' in child order and throws SpectreInternalError when there is
         * none, because tryValidate treats the child as mandatory.
         */
        public TestGrammar.ChildTwo getAnotherChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildTwo.matchTagName(tag.getName())) {
                    return TestGrammar.ChildTwo.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * Same replace-in-place rule as setChild, applied to 'child2'. Example: [child1, child2].
         * i=1 matches and is removed with target 1, i=0 does not match; the new child goes back in
         * at 1, so 'child1' stays first.
         */
        public void setAnotherChild(TestGrammar.ChildTwo tag) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (TestGrammar.ChildTwo.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            getSdl().getChildren().add(targetIndex, tag.getSdl());
        }

        protected ConcreteOne(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'concrete2': the Abstract layout plus an expression at position 1, an expression-typed
     * 'another-attribute' and a required 'child3' child. Unlike ConcreteOne, both extra parts are
     * type-checked.
     */
    public static class ConcreteTwo extends Abstract {
        public static final String TAG_NAME = "concrete2";

        public ConcreteTwo(String value, String attribute, Expression anotherValue, Expression anotherAttribute) {
            this(Origin.empty(), value, attribute, anotherValue, anotherAttribute);
        }

        /**
         * As in ConcreteOne, Abstract fills the shared parts first. Here the values end up as
         * [value, anotherValue] and the children as [child1, child3].
         */
        public ConcreteTwo(Origin origin, String value, String attribute, Expression anotherValue, Expression anotherAttribute) {
            super(origin, value, attribute);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("concrete2");
            // Expressions are wrapped with new SDLValue(...) rather than SDLValue.of; the getters
            // later read them back through getExpressionValue.
            tagGen.addValue(new SDLValue(anotherValue));
            tagGen.addAttribute("another-attribute", new SDLValue(anotherAttribute));

            tagGen.addChild(new ChildThree(Origin.empty()).getSdl());
        }

        /**
         * Exact match on 'concrete2'. A 'concrete1' tag passed here raises SDLError instead of
         * being redirected to ConcreteOne.
         */
        public static ConcreteTwo attach(SDLTag tag) {
            if (tag.getName().equals("concrete2")) {
                return new ConcreteTwo(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'concrete2'");
        }

        /**
         * Narrows Abstract.clone to ConcreteTwo by attaching a new SDLTag built from this one.
         */
        public ConcreteTwo clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("concrete2")) {
                return true;
            }

            return false;
        }
        /**
         * Extends Abstract's checks. Position 1 must exist and be an expression, there may be no
         * more than two values, 'another-attribute' must exist and be an expression, and 'child3'
         * must appear. Example: values ['a', 3] log a type error for position 1 at the origin of
         * the value 3.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);
            // When the list is empty, this else branch and Abstract's position-0 branch each log
            // 'Not enough values', so the message appears twice for the same tag.
            if (getSdl().getValues().size() > 1) {
                SDLValue v = getSdl().getValues().get(1);
                if (v.getType() != SDLValueType.SDL_EXPRESSION) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'another-value' value, expected expression but got " + v.getType());
                }

            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // A third value is an error, but only on a tag actually named 'concrete2'.
            if (getSdl().getName().equals("concrete2") && getSdl().getValues().size() > 2) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Missing and mistyped are separate errors: absence is reported at the tag's origin, a
            // wrong type at the attribute value's origin.
            SDLValue a = getSdl().getAttributeValue("another-attribute");
            if (a != null) {
                if (a.getType() != SDLValueType.SDL_EXPRESSION) {
                    success = false;
                    logger.error(a.getOrigin(), "Invalid type for 'another-attribute' attribute, expected expression but got " + a.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Missing 'another-attribute' attribute for '" + getSdl().getName() + "'");
            }

            // Attributes other than 'attribute' and 'another-attribute' produce warnings only.
            if (getSdl().getName().equals("concrete2")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("attribute") ||attribute.getName().equals("another-attribute") ) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // 'child3' must appear once. A duplicate warns, and every copy is still validated,
            // with the call kept left of &&.
            boolean hasChildThree = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildThree.matchTagName(tag.getName())) {
                    success = TestGrammar.ChildThree.attach(tag).tryValidate(logger) && success;

                    if (hasChildThree) {
                        logger.warning(tag.getOrigin(), "Duplicate 'child3' tag");
                    } else {
                        hasChildThree = true;
                    }

                }
            }
            if (!hasChildThree) {
                success = false;
                logger.error(getOrigin(), "Missing 'child3' tag in '" + getSdl().getName() + "'");
            }

            // The accepted child names here are 'child1' and 'child3'. Any other name, 'child2'
            // included, draws an unexpected-tag warning.
            if (getSdl().getName().equals("concrete2")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("child1")) {
                        continue;
                    }
                    if (name.equals("child3")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }
        /**
         * Extracts the Expression from position 1 before applying the context, so the Expression
         * form of apply is used rather than the SDLValue form.
         */
        public Expression getAnotherValue(ParameterContext context) {
            return  (context != null) ? context.apply(getSdl().getValues().get(1).getExpressionValue()) : getSdl().getValues().get(1).getExpressionValue();
        }
        public Expression getAnotherValue() {
            return getAnotherValue(null);
        }
        /**
         * Wraps the Expression in a new SDLValue and overwrites position 1, which must already
         * exist.
         */
        public void setAnotherValue(Expression anotherValue) {
            getSdl().getValues().set(1, new SDLValue(anotherValue));
        }
        /**
         * Needs 'another-attribute' to be present. A null from getAttributeValue fails on
         * getExpressionValue whether or not a context is given.
         */
        public Expression getAnotherAttribute(ParameterContext context) {
            SDLValue a =  getSdl().getAttributeValue("another-attribute");
            return (context != null) ? context.apply(a.getExpressionValue()) : a.getExpressionValue();
        }
        public Expression getAnotherAttribute() {
            return getAnotherAttribute(null);
        }
        /**
         * Replaces any existing 'another-attribute' through setAttribute with a newly wrapped
         * expression.
         */
        public void setAnotherAttribute(Expression anotherAttribute) {
            getSdl().setAttribute(new SDLAttribute("another-attribute", new SDLValue(anotherAttribute)));
        }
        /**
         * Wraps the first 'child3' in child order; throws SpectreInternalError when none exists.
         */
        public TestGrammar.ChildThree getAnotherChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildThree.matchTagName(tag.getName())) {
                    return TestGrammar.ChildThree.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * Removes all 'child3' children and inserts the new one at the earliest removed position,
         * or appends it when none existed. Example: [child1] alone: no match, targetIndex stays 1,
         * result [child1, new].
         */
        public void setAnotherChild(TestGrammar.ChildThree tag) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (TestGrammar.ChildThree.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            getSdl().getChildren().add(targetIndex, tag.getSdl());
        }

        protected ConcreteTwo(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'child1' with no values, attributes or children. Validation fails only on values; stray
     * attributes or nested children just warn.
     */
    public static class ChildOne extends TagBase {
        public static final String TAG_NAME = "child1";

        public ChildOne() {
            this(Origin.empty());
        }

        /**
         * This constructor names the tag itself, since no subclass does it.
         */
        public ChildOne(Origin origin) {
            super(origin);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("child1");

        }

        /**
         * Checks the exact name before wrapping. Abstract, Multiple, Optional and Required call
         * this only after ChildOne.matchTagName has accepted the child, so on those paths the
         * SDLError is never reached.
         */
        public static ChildOne attach(SDLTag tag) {
            if (tag.getName().equals("child1")) {
                return new ChildOne(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'child1'");
        }

        public ChildOne clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("child1")) {
                return true;
            }

            return false;
        }
        /**
         * Any value at all is an error, so 'child1 5' fails. Attributes and nested children are
         * warned about one by one: 'child1 a=1 b=2' gives two warnings and still passes.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            if (getSdl().getName().equals("child1") && getSdl().getValues().size() > 0) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // The name test makes the warnings apply only when the wrapped tag is named 'child1'.
            if (getSdl().getName().equals("child1")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("child1")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }

        protected ChildOne(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'child2', with the same empty shape and validation rules as ChildOne; ConcreteOne
     * requires exactly one.
     */
    public static class ChildTwo extends TagBase {
        public static final String TAG_NAME = "child2";

        public ChildTwo() {
            this(Origin.empty());
        }

        public ChildTwo(Origin origin) {
            super(origin);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("child2");

        }

        /**
         * ConcreteOne calls this only after ChildTwo.matchTagName has accepted the name, so the
         * check passes on that path.
         */
        public static ChildTwo attach(SDLTag tag) {
            if (tag.getName().equals("child2")) {
                return new ChildTwo(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'child2'");
        }

        public ChildTwo clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("child2")) {
                return true;
            }

            return false;
        }
        /**
         * Values are errors; attributes and children are warnings only. A bare 'child2' returns
         * true even if it carries unknown attributes.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            if (getSdl().getName().equals("child2") && getSdl().getValues().size() > 0) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("child2")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("child2")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }

        protected ChildTwo(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'child3', shaped and checked like ChildOne; ConcreteTwo requires exactly one.
     */
    public static class ChildThree extends TagBase {
        public static final String TAG_NAME = "child3";

        public ChildThree() {
            this(Origin.empty());
        }

        public ChildThree(Origin origin) {
            super(origin);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("child3");

        }

        /**
         * Exact-name check on 'child3'; anything else raises SDLError at the tag's origin.
         */
        public static ChildThree attach(SDLTag tag) {
            if (tag.getName().equals("child3")) {
                return new ChildThree(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'child3'");
        }

        public ChildThree clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("child3")) {
                return true;
            }

            return false;
        }
        /**
         * Example: 'child3 "x"' fails with one error, while a 'child3' with a nested child and no
         * values passes with one warning.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            if (getSdl().getName().equals("child3") && getSdl().getValues().size() > 0) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("child3")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("child3")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }

        protected ChildThree(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'empty': any value is an error, and attributes or children only warn.
     */
    public static class Empty extends TagBase {
        public static final String TAG_NAME = "empty";

        public Empty() {
            this(Origin.empty());
        }

        /**
         * Names the tag 'empty' and adds nothing else, so a tag built here passes its own
         * tryValidate.
         */
        public Empty(Origin origin) {
            super(origin);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("empty");

        }

        /**
         * Exact match on 'empty'; other names raise SDLError.
         */
        public static Empty attach(SDLTag tag) {
            if (tag.getName().equals("empty")) {
                return new Empty(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'empty'");
        }

        public Empty clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("empty")) {
                return true;
            }

            return false;
        }
        /**
         * Only values make the result false. The number of warnings equals attributes plus
         * children, so two attributes and one child give three warnings.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            if (getSdl().getName().equals("empty") && getSdl().getValues().size() > 0) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("empty")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("empty")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }

        protected Empty(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'imported' whose children are CommonGrammar.ParameterDeclaration and
     * CommonGrammar.ParameterProvision tags; it takes no values and no attributes. The accessors
     * below find those children through each type's matchTagName and leave other children where
     * they are.
     */
    public static class Imported extends TagBase {
        public static final String TAG_NAME = "imported";

        public Imported() {
            this(Origin.empty());
        }

        public Imported(Origin origin) {
            super(origin);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("imported");

        }

        public static Imported attach(SDLTag tag) {
            if (tag.getName().equals("imported")) {
                return new Imported(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'imported'");
        }

        public Imported clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("imported")) {
                return true;
            }

            return false;
        }
        /**
         * Validates each declaration and provision child through its own tryValidate, then warns
         * about child names other than 'take-parameter' and 'pass-parameter'. No count is
         * enforced, so a tag with none of either passes.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            if (getSdl().getName().equals("imported") && getSdl().getValues().size() > 0) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("imported")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Every matching child is validated, with the call placed before && success so it
            // still runs after earlier failures.
            for (SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.ParameterDeclaration.matchTagName(tag.getName())) {
                    success = CommonGrammar.ParameterDeclaration.attach(tag).tryValidate(logger) && success;

                }
            }
            // A second pass over the same children, this time for provisions; declarations and
            // provisions may be interleaved.
            for (SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
                    success = CommonGrammar.ParameterProvision.attach(tag).tryValidate(logger) && success;

                }
            }

            // This pass compares raw names against two literals, separately from the matchTagName
            // tests above.
            if (getSdl().getName().equals("imported")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("take-parameter")) {
                        continue;
                    }
                    if (name.equals("pass-parameter")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }
        /**
         * Builds a new list of wrappers in child order on each call. Adding to or removing from
         * the returned list does not change the tag; the setters and index methods below do that.
         */
        public List<CommonGrammar.ParameterDeclaration> getParameterDeclarations() {
            List<CommonGrammar.ParameterDeclaration> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.ParameterDeclaration.matchTagName(tag.getName())) {
                    result.add(CommonGrammar.ParameterDeclaration.attach(tag));
                }
            }
            return result;
        }
        /**
         * Replaces all declarations as one block at the position of the earliest old one. Example:
         * [decl, prov, decl] with two new ones: removal leaves [prov] with target 0, so the result
         * is [new1, new2, prov]. An empty input just removes them all.
         */
        public void setParameterDeclarations(List<CommonGrammar.ParameterDeclaration> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            // targetIndex++ places each new declaration after the previous one, so the input order
            // is kept.
            for (CommonGrammar.ParameterDeclaration tag: tags) {
                getSdl().getChildren().add(targetIndex++, tag.getSdl());
            }
        }
        /**
         * index counts declarations only and skips other children. Example: [prov, decl, decl]
         * with index 1: the declaration at i=1 brings index to 0, then i=2 is removed. A negative
         * index, or one at or past the number of declarations, ends in SpectreInternalError.
         */
        public void parameterDeclarationsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same counting as parameterDeclarationsRemove, but replaces the child in place, so its
         * position among all children is kept.
         */
        public void parameterDeclarationsSet(int index, CommonGrammar.ParameterDeclaration tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Inserts before the declaration now at index; when index equals the number of
         * declarations, inserts right after the last one. Example: [prov, decl] with index 1: i=1
         * matches, index drops to 0 and target becomes 1; the loop ends and the tag goes in at 2.
         * Any larger index throws SpectreInternalError.
         */
        public void parameterDeclarationsInsert(int index, CommonGrammar.ParameterDeclaration tag) {
            // Starting at size-1 means that with no declarations, targetIndex+1 is the end of the
            // list; for an empty list it is 0.
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            // Reached when index equals the number of declarations: the tag goes right after the
            // last one, or at the end when there are none.
            if (index == 0) {
                getSdl().getChildren().add(targetIndex + 1, tag.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Scans from the end for the last declaration and inserts right after it, keeping
         * declarations grouped. Example: [decl, prov]: f=1 is a provision, f=0 matches, target 0,
         * and the insert at 1 gives [decl, new, prov].
         */
        public void parameterDeclarationsAppend(CommonGrammar.ParameterDeclaration tag) {
            // Left at size-1 when nothing matches, so the tag is then added at the end.
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(f).getName())) {
                    targetIndex = f;
                    break;
                }
            }
            getSdl().getChildren().add(targetIndex + 1, tag.getSdl());
            return;

        }
        /**
         * Builds a declaration from the name with the CommonGrammar constructor, then places it
         * like the other append.
         */
        public void parameterDeclarationsAppend(String name) {
            parameterDeclarationsAppend(new CommonGrammar.ParameterDeclaration(name));
        }
        /**
         * Same copy-out behaviour as getParameterDeclarations: changes to the returned list do not
         * reach the tag.
         */
        public List<CommonGrammar.ParameterProvision> getParameterProvisions() {
            List<CommonGrammar.ParameterProvision> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
                    result.add(CommonGrammar.ParameterProvision.attach(tag));
                }
            }
            return result;
        }
        /**
         * Replace-all for provisions. Example: [prov, decl] with an empty input leaves [decl];
         * with one new provision the result is [new, decl], since removal left target 0.
         */
        public void setParameterProvisions(List<CommonGrammar.ParameterProvision> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            for (CommonGrammar.ParameterProvision tag: tags) {
                getSdl().getChildren().add(targetIndex++, tag.getSdl());
            }
        }
        /**
         * Counts provisions only. Example: [decl, prov] with index 0 removes the child at position
         * 1.
         */
        public void parameterProvisionsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Replaces the index-th provision in place. An index past the last provision throws only
         * after the whole child list has been scanned.
         */
        public void parameterProvisionsSet(int index, CommonGrammar.ParameterProvision tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Example: [decl, decl] with no provisions and index 0: the loop never matches, target
         * stays 1, and the provision lands at 2, the end. Index 1 on that list throws, because
         * only index 0 is allowed when no provision exists.
         */
        public void parameterProvisionsInsert(int index, CommonGrammar.ParameterProvision tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(targetIndex + 1, tag.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Example: an empty child list: targetIndex starts at -1, the loop does not run, and the
         * provision is added at 0.
         */
        public void parameterProvisionsAppend(CommonGrammar.ParameterProvision tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(f).getName())) {
                    targetIndex = f;
                    break;
                }
            }
            getSdl().getChildren().add(targetIndex + 1, tag.getSdl());
            return;

        }
        /**
         * Builds a provision from the name and appends it after the last existing provision.
         */
        public void parameterProvisionsAppend(String name) {
            parameterProvisionsAppend(new CommonGrammar.ParameterProvision(name));
        }

        protected Imported(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'multiple' in which everything may repeat: any number of integer values, any number of
     * 'child1' children, and any number of each typed single-value child ('int-child',
     * 'double-child', 'string-child', 'bool-child', 'any-child', 'expression-child'). It has no
     * required parts and no attributes. The typed children are plain SDL tags built with SDLGen,
     * not wrapper classes.
     */
    public static class Multiple extends TagBase {
        public static final String TAG_NAME = "multiple";

        public Multiple() {
            this(Origin.empty());
        }

        public Multiple(Origin origin) {
            super(origin);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("multiple");

        }

        public static Multiple attach(SDLTag tag) {
            if (tag.getName().equals("multiple")) {
                return new Multiple(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'multiple'");
        }

        public Multiple clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("multiple")) {
                return true;
            }

            return false;
        }
        /**
         * Every value must be an integer, and each typed child must hold one value of its type.
         * Example: values [1, "x", 3] give one type error at the string's origin. Missing children
         * are fine, since none is required.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            // index advances inside get(index++), so each value is read once; the outer size test
            // only skips the loop for an empty list.
            if (getSdl().getValues().size() > 0) {
                int index = 0;
                while (getSdl().getValues().size() > index) {
                    SDLValue v = getSdl().getValues().get(index++);
                    if (v.getType() != SDLValueType.SDL_INTEGER) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for 'int-value' value, expected integer but got " + v.getType());
                    }
                }
            }

            if (getSdl().getName().equals("multiple")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildOne.matchTagName(tag.getName())) {
                    success = TestGrammar.ChildOne.attach(tag).tryValidate(logger) && success;

                }
            }
            // A value-less 'int-child' logs its error and continues to the next child, so get(0)
            // below is reached only when a value exists.
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("int-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        continue;
                    }
                    // More than one value is an error, but the first value is still type-checked:
                    // 'int-child 1 "x"' gives one error, 'int-child "x" 1' gives two.
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_INTEGER) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + v.getType());
                    }
                }
            }
            // 'double-child' takes one number; the accepted types are listed below.
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("double-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    // Integer, SDL_FIXED100 and double values all pass, the same three types the
                    // numeric checks for values and attributes accept.
                    if (v.getType() != SDLValueType.SDL_INTEGER
                            && v.getType() != SDLValueType.SDL_FIXED100
                            && v.getType() != SDLValueType.SDL_DOUBLE) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected a number but got " + v.getType());
                    }
                }
            }
            // 'string-child' follows the same one-value rule, with a string type check at the
            // value's origin.
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("string-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + v.getType());
                    }
                }
            }
            // 'bool-child' follows the same one-value rule with a boolean type check.
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("bool-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_BOOLEAN) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + v.getType());
                    }
                }
            }
            // Only the value count is checked for 'any-child'; any type passes.
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("any-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }


                }
            }
            // The value must be an expression, the type getExpressionChild reads through
            // getExpressionValue.
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("expression-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_EXPRESSION) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + v.getType());
                    }
                }
            }

            // Warns about children outside the seven accepted names. Repeats of accepted names are
            // never warned about for this tag.
            if (getSdl().getName().equals("multiple")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("child1")) {
                        continue;
                    }
                    if (name.equals("int-child")) {
                        continue;
                    }
                    if (name.equals("double-child")) {
                        continue;
                    }
                    if (name.equals("string-child")) {
                        continue;
                    }
                    if (name.equals("bool-child")) {
                        continue;
                    }
                    if (name.equals("any-child")) {
                        continue;
                    }
                    if (name.equals("expression-child")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }
        /**
         * The whole value list is this field, so every value from position 0 on is read as an
         * integer.
         */
        public List<Long> getIntValue() {
            List<Long> result = new ArrayList<>();
            for (int __i = 0; __i < getSdl().getValues().size(); ++__i) {
                result.add(getSdl().getValues().get(__i).getIntegerValue());
            }
            return result;
        }
        /**
         * Clears the whole value list before appending, so after setIntValue([4, 5]) the tag holds
         * exactly [4, 5]. An empty input leaves no values, and a null entry fails when it is
         * unboxed to long.
         */
        public void setIntValue(List<Long> values) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            for (long v: values) {
                getSdl().getValues().add(SDLValue.of(v));
            }
        }
        /**
         * The index goes straight to the value list, relative to position 0, with no name
         * counting; childRemove, by contrast, skips children with other names.
         */
        public void intValueRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }
        /**
         * Replaces the value at that position; the position must already exist.
         */
        public void intValueSet(int index, long value) {
            getSdl().getValues().set(0 + index, SDLValue.of(value));
        }
        /**
         * Shifts later values right: insert(1, 9) on [4, 5] gives [4, 9, 5].
         */
        public void intValueInsert(int index, long value) {
            getSdl().getValues().add(0 + index, SDLValue.of(value));
        }
        /**
         * Adds at the end of the value list.
         */
        public void intValueAppend(long value) {
            getSdl().getValues().add(SDLValue.of(value));
        }
        /**
         * New wrapper list in child order. 'child1' children are found by ChildOne.matchTagName
         * and other children are skipped.
         */
        public List<TestGrammar.ChildOne> getChild() {
            List<TestGrammar.ChildOne> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildOne.matchTagName(tag.getName())) {
                    result.add(TestGrammar.ChildOne.attach(tag));
                }
            }
            return result;
        }
        /**
         * Replaces the whole 'child1' group at the earliest old position. Example: [int-child,
         * child1, child1] with [a]: removal leaves [int-child] with target 1, result [int-child,
         * a].
         */
        public void setChild(List<TestGrammar.ChildOne> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (TestGrammar.ChildOne.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            for (TestGrammar.ChildOne tag: tags) {
                getSdl().getChildren().add(targetIndex++, tag.getSdl());
            }
        }
        /**
         * index counts 'child1' children only. Example: [child1, int-child, child1] with index 1
         * removes position 2.
         */
        public void childRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (TestGrammar.ChildOne.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Example: [int-child, child1] with index 0 replaces the child at position 1, leaving the
         * 'int-child' untouched.
         */
        public void childSet(int index, TestGrammar.ChildOne tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (TestGrammar.ChildOne.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, tag.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Example: [child1, string-child]. Index 0 inserts before position 0; index 1 inserts
         * after the last 'child1', at position 1; index 2 throws SpectreInternalError.
         */
        public void childInsert(int index, TestGrammar.ChildOne tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (TestGrammar.ChildOne.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, tag.getSdl());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(targetIndex + 1, tag.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Keeps 'child1' children grouped: in [child1, bool-child, child1, any-child] the new
         * child goes in at 3, right after the last 'child1'.
         */
        public void childAppend(TestGrammar.ChildOne tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (TestGrammar.ChildOne.matchTagName(getSdl().getChildren().get(f).getName())) {
                    targetIndex = f;
                    break;
                }
            }
            getSdl().getChildren().add(targetIndex + 1, tag.getSdl());
            return;

        }
        /**
         * Appends a new, empty 'child1' built with the no-argument constructor.
         */
        public void childAppend() {
            childAppend(new TestGrammar.ChildOne());
        }
        /**
         * Reads the first value of each 'int-child' in order. A value-less 'int-child' would fail
         * at get(0), so this expects a tag that has passed tryValidate.
         */
        public List<Long> getIntChild() {
            List<Long> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("int-child")) {
                    result.add(tag.getValues().get(0).getIntegerValue());
                }
            }
            return result;
        }
        /**
         * Removes every 'int-child' and inserts one new child per number, starting at the earliest
         * removed position.
         */
        public void setIntChild(List<Long> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("int-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            // Each Long is unboxed here, so a null entry throws NullPointerException after the
            // earlier entries have already been added.
            for (long tag: tags) {
                SDLValue tagValue = SDLValue.of(tag);
                // Each new child is named 'int-child' and takes the origin of the value just built
                // for it.
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "int-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex++, tagGen.get());
            }
        }
        /**
         * Same counting as childRemove, but matched by the literal name 'int-child'.
         */
        public void intChildRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("int-child")) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Replaces the matched child with a newly built 'int-child' rather than editing its value,
         * so any attributes or extra values on the old child are dropped.
         */
        public void intChildSet(int index, long tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("int-child")) {
                    if (index == 0) {
                        SDLValue tagValue = SDLValue.of(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "int-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().set(i, tagGen.get());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * The new child is built in one of two places: before the index-th 'int-child', or after
         * the last one when index equals their count. Example: [child1] with no 'int-child' and
         * index 0: target stays 0 and the new child goes in at 1.
         */
        public void intChildInsert(int index, long tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("int-child")) {
                    if (index == 0) {
                        SDLValue tagValue = SDLValue.of(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "int-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().add(i, tagGen.get());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            // Only index equal to the number of 'int-child' tags reaches here; larger values fall
            // through to the exception.
            if (index == 0) {
                SDLValue tagValue = SDLValue.of(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "int-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex + 1, tagGen.get());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Example: [int-child, child1]: f=1 does not match, f=0 does, so the new 'int-child' goes
         * in at 1, right after the existing one.
         */
        public void intChildAppend(long tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (getSdl().getChildren().get(f).getName().equals("int-child")) {
                    targetIndex = f;
                    break;
                }
            }
            SDLValue tagValue = SDLValue.of(tag);
            SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "int-child");
            tagGen.addValue(tagValue);
            getSdl().getChildren().add(targetIndex + 1, tagGen.get());
            return;

        }
        public List<Double> getDoubleChild() {
            List<Double> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("double-child")) {
                    result.add(tag.getValues().get(0).toDouble());
                }
            }
            return result;
        }
        /**
         * Replace-all for 'double-child', placed at the earliest removed position. Example:
         * [double-child, child1] with [1.5, 2.5]: removal leaves [child1], target 0, result [1.5,
         * 2.5, child1].
         */
        public void setDoubleChild(List<Double> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("double-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            // Unboxing each Double means a null entry throws after the earlier entries are added.
            for (double tag: tags) {
                SDLValue tagValue = SDLValue.of(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "double-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex++, tagGen.get());
            }
        }
        /**
         * Counts only 'double-child' children; index 0 on [child1, double-child] removes position
         * 1.
         */
        public void doubleChildRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("double-child")) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Like intChildSet, the matched child is rebuilt from scratch with a single double value.
         */
        public void doubleChildSet(int index, double tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("double-child")) {
                    if (index == 0) {
                        SDLValue tagValue = SDLValue.of(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "double-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().set(i, tagGen.get());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Example: [double-child, double-child] with index 2: both match, index reaches 0 with
         * target 1, and the new child goes in at 2.
         */
        public void doubleChildInsert(int index, double tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("double-child")) {
                    if (index == 0) {
                        SDLValue tagValue = SDLValue.of(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "double-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().add(i, tagGen.get());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            if (index == 0) {
                SDLValue tagValue = SDLValue.of(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "double-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex + 1, tagGen.get());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * With no 'double-child' present, targetIndex stays at size-1 and the new child goes at
         * the end.
         */
        public void doubleChildAppend(double tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (getSdl().getChildren().get(f).getName().equals("double-child")) {
                    targetIndex = f;
                    break;
                }
            }
            SDLValue tagValue = SDLValue.of(tag);
            SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "double-child");
            tagGen.addValue(tagValue);
            getSdl().getChildren().add(targetIndex + 1, tagGen.get());
            return;

        }
        /**
         * With a context, each string goes to apply together with its value's origin, one call per
         * child, in child order.
         */
        public List<String> getStringChild(ParameterContext context) {
            List<String> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("string-child")) {
                    result.add((context != null) ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
                }
            }
            return result;
        }
        public List<String> getStringChild() {
            return getStringChild(null);
        }
        /**
         * Example: [string-child "a", child1] with ["x", "y"]: removal leaves [child1] with target
         * 0, so the result is ["x", "y", child1].
         */
        public void setStringChild(List<String> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("string-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            for (String tag: tags) {
                SDLValue tagValue = SDLValue.of(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "string-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex++, tagGen.get());
            }
        }
        /**
         * Counts only 'string-child' children; an index past the last one throws
         * SpectreInternalError.
         */
        public void stringChildRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("string-child")) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Rebuilds the matched 'string-child' with the new string as its only value.
         */
        public void stringChildSet(int index, String tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("string-child")) {
                    if (index == 0) {
                        SDLValue tagValue = SDLValue.of(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "string-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().set(i, tagGen.get());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Inserts before the index-th 'string-child', or after the last one when index equals
         * their count.
         */
        public void stringChildInsert(int index, String tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("string-child")) {
                    if (index == 0) {
                        SDLValue tagValue = SDLValue.of(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "string-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().add(i, tagGen.get());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            if (index == 0) {
                SDLValue tagValue = SDLValue.of(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "string-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex + 1, tagGen.get());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Inserts after the last 'string-child', or at the end when there is none.
         */
        public void stringChildAppend(String tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (getSdl().getChildren().get(f).getName().equals("string-child")) {
                    targetIndex = f;
                    break;
                }
            }
            SDLValue tagValue = SDLValue.of(tag);
            SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "string-child");
            tagGen.addValue(tagValue);
            getSdl().getChildren().add(targetIndex + 1, tagGen.get());
            return;

        }
        /**
         * Reads the first value of each 'bool-child' with no type check, so it expects a tag that
         * has passed tryValidate.
         */
        public List<Boolean> getBoolChild() {
            List<Boolean> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("bool-child")) {
                    result.add(tag.getValues().get(0).getBooleanValue());
                }
            }
            return result;
        }
        /**
         * Replace-all for 'bool-child' at the earliest removed position.
         */
        public void setBoolChild(List<Boolean> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("bool-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            // Unboxing each Boolean means a null entry throws after the earlier entries are added.
            for (boolean tag: tags) {
                SDLValue tagValue = SDLValue.of(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "bool-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex++, tagGen.get());
            }
        }
        /**
         * Example: [bool-child, bool-child] with index 1 removes position 1; index 2 throws.
         */
        public void boolChildRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("bool-child")) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Rebuilds the index-th 'bool-child' with the new value.
         */
        public void boolChildSet(int index, boolean tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("bool-child")) {
                    if (index == 0) {
                        SDLValue tagValue = SDLValue.of(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "bool-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().set(i, tagGen.get());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Example: [bool-child, child1] with index 1: i=0 matches and index drops to 0 with target
         * 0, so the new child goes in at 1, before 'child1'.
         */
        public void boolChildInsert(int index, boolean tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("bool-child")) {
                    if (index == 0) {
                        SDLValue tagValue = SDLValue.of(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "bool-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().add(i, tagGen.get());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            if (index == 0) {
                SDLValue tagValue = SDLValue.of(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "bool-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex + 1, tagGen.get());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Keeps 'bool-child' children grouped by inserting after the last one.
         */
        public void boolChildAppend(boolean tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (getSdl().getChildren().get(f).getName().equals("bool-child")) {
                    targetIndex = f;
                    break;
                }
            }
            SDLValue tagValue = SDLValue.of(tag);
            SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "bool-child");
            tagGen.addValue(tagValue);
            getSdl().getChildren().add(targetIndex + 1, tagGen.get());
            return;

        }
        /**
         * With a context, each value goes as a whole SDLValue to the single-argument apply, since
         * its type is not fixed.
         */
        public List<SDLValue> getAnyChild(ParameterContext context) {
            List<SDLValue> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("any-child")) {
                    result.add((context != null) ? context.apply(tag.getValues().get(0)) : tag.getValues().get(0));
                }
            }
            return result;
        }
        public List<SDLValue> getAnyChild() {
            return getAnyChild(null);
        }
        /**
         * Each SDLValue is used as given, and the new child takes that value's own origin.
         */
        public void setAnyChild(List<SDLValue> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("any-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            for (SDLValue tag: tags) {
                SDLValue tagValue = tag;
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "any-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex++, tagGen.get());
            }
        }
        /**
         * Counts only 'any-child' children.
         */
        public void anyChildRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("any-child")) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Rebuilds the matched 'any-child' around the given SDLValue, taking that value's origin.
         */
        public void anyChildSet(int index, SDLValue tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("any-child")) {
                    if (index == 0) {
                        SDLValue tagValue = tag;
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "any-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().set(i, tagGen.get());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same two insert positions as the other typed children: before the index-th match, or
         * after the last one when index equals their count.
         */
        public void anyChildInsert(int index, SDLValue tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("any-child")) {
                    if (index == 0) {
                        SDLValue tagValue = tag;
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "any-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().add(i, tagGen.get());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            if (index == 0) {
                SDLValue tagValue = tag;
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "any-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex + 1, tagGen.get());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Appends after the last 'any-child', or at the end when there is none.
         */
        public void anyChildAppend(SDLValue tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (getSdl().getChildren().get(f).getName().equals("any-child")) {
                    targetIndex = f;
                    break;
                }
            }
            SDLValue tagValue = tag;
            SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "any-child");
            tagGen.addValue(tagValue);
            getSdl().getChildren().add(targetIndex + 1, tagGen.get());
            return;

        }
        /**
         * Unwraps each value with getExpressionValue before apply, so the Expression form of apply
         * is used.
         */
        public List<Expression> getExpressionChild(ParameterContext context) {
            List<Expression> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("expression-child")) {
                    result.add((context != null) ? context.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue());
                }
            }
            return result;
        }
        public List<Expression> getExpressionChild() {
            return getExpressionChild(null);
        }
        /**
         * Wraps each Expression with new SDLValue(...), as ConcreteTwo does, and inserts the group
         * at the earliest removed position.
         */
        public void setExpressionChild(List<Expression> tags) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("expression-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            for (Expression tag: tags) {
                SDLValue tagValue = new SDLValue(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "expression-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex++, tagGen.get());
            }
        }
        /**
         * Counts only 'expression-child' children.
         */
        public void expressionChildRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("expression-child")) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Rebuilds the matched child around a newly wrapped expression.
         */
        public void expressionChildSet(int index, Expression tag) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("expression-child")) {
                    if (index == 0) {
                        SDLValue tagValue = new SDLValue(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "expression-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().set(i, tagGen.get());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Example: an empty child list with index 0: target is -1, nothing matches, and the child
         * is added at 0.
         */
        public void expressionChildInsert(int index, Expression tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (getSdl().getChildren().get(i).getName().equals("expression-child")) {
                    if (index == 0) {
                        SDLValue tagValue = new SDLValue(tag);
                        SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "expression-child");
                        tagGen.addValue(tagValue);
                        getSdl().getChildren().add(i, tagGen.get());
                        return;

                    }
                    --index;
                    targetIndex = i;
                }
            }
            if (index == 0) {
                SDLValue tagValue = new SDLValue(tag);
                SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "expression-child");
                tagGen.addValue(tagValue);
                getSdl().getChildren().add(targetIndex + 1, tagGen.get());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Inserts after the last 'expression-child', or at the end when there is none.
         */
        public void expressionChildAppend(Expression tag) {
            int targetIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int f = getSdl().getChildren().size() - 1 - i;
                if (getSdl().getChildren().get(f).getName().equals("expression-child")) {
                    targetIndex = f;
                    break;
                }
            }
            SDLValue tagValue = new SDLValue(tag);
            SDLGen tagGen = new SDLGen(tagValue.getOrigin(), "expression-child");
            tagGen.addValue(tagValue);
            getSdl().getChildren().add(targetIndex + 1, tagGen.get());
            return;

        }

        protected Multiple(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'optional' in which each part appears at most once and may be absent: up to six
     * positional values (int, string, bool, any, expression, number), six typed attributes,
     * 'child1' and one of each typed child. Getters return null for an absent part, and setters
     * take null to remove it.
     */
    public static class Optional extends TagBase {
        public static final String TAG_NAME = "optional";

        public Optional() {
            this(Origin.empty());
        }

        public Optional(Origin origin) {
            super(origin);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("optional");

        }

        public static Optional attach(SDLTag tag) {
            if (tag.getName().equals("optional")) {
                return new Optional(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'optional'");
        }

        public Optional clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("optional")) {
                return true;
            }

            return false;
        }
        /**
         * Checks each value position only if the list reaches it, so a short list is valid: [5,
         * "s"] passes while [5, 6] fails on position 1. Position 3 has no type check, so any value
         * passes there.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_INTEGER) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'int-value' value, expected integer but got " + v.getType());
                }

            }
            // Each later position is checked on its own, with no else branch, so a missing
            // position is never an error here.
            if (getSdl().getValues().size() > 1) {
                SDLValue v = getSdl().getValues().get(1);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'string-value' value, expected string but got " + v.getType());
                }

            }
            if (getSdl().getValues().size() > 2) {
                SDLValue v = getSdl().getValues().get(2);
                if (v.getType() != SDLValueType.SDL_BOOLEAN) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'bool-value' value, expected boolean but got " + v.getType());
                }

            }
            // Position 4 must be an expression and position 5 a number; positions past 5 are never
            // looked at.
            if (getSdl().getValues().size() > 4) {
                SDLValue v = getSdl().getValues().get(4);
                if (v.getType() != SDLValueType.SDL_EXPRESSION) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'expression-value' value, expected expression but got " + v.getType());
                }

            }
            if (getSdl().getValues().size() > 5) {
                SDLValue v = getSdl().getValues().get(5);
                if (v.getType() != SDLValueType.SDL_INTEGER
                        && v.getType() != SDLValueType.SDL_FIXED100
                        && v.getType() != SDLValueType.SDL_DOUBLE) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'double-value' value, expected a number but got " + v.getType());
                }

            }

            // Attributes are optional: absence is fine, but a present one must have the right
            // type.
            SDLValue a = getSdl().getAttributeValue("int");
            if (a != null) {
                if (a.getType() != SDLValueType.SDL_INTEGER) {
                    success = false;
                    logger.error(a.getOrigin(), "Invalid type for 'int' attribute, expected integer but got " + a.getType());
                }
            }
            SDLValue a2 = getSdl().getAttributeValue("string");
            if (a2 != null) {
                if (a2.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(a2.getOrigin(), "Invalid type for 'string' attribute, expected string but got " + a2.getType());
                }
            }
            SDLValue a3 = getSdl().getAttributeValue("bool");
            if (a3 != null) {
                if (a3.getType() != SDLValueType.SDL_BOOLEAN) {
                    success = false;
                    logger.error(a3.getOrigin(), "Invalid type for 'bool' attribute, expected boolean but got " + a3.getType());
                }
            }
            SDLValue a4 = getSdl().getAttributeValue("expression");
            if (a4 != null) {
                if (a4.getType() != SDLValueType.SDL_EXPRESSION) {
                    success = false;
                    logger.error(a4.getOrigin(), "Invalid type for 'expression' attribute, expected expression but got " + a4.getType());
                }
            }
            SDLValue a5 = getSdl().getAttributeValue("double");
            if (a5 != null) {
                if (a5.getType() != SDLValueType.SDL_INTEGER
                        && a5.getType() != SDLValueType.SDL_FIXED100
                        && a5.getType() != SDLValueType.SDL_DOUBLE) {
                    success = false;
                    logger.error(a5.getOrigin(), "Invalid type for 'double' attribute, expected a number but got " + a5.getType());
                }
            }

            // 'any' is in the accepted list even though no type check above covers it; names
            // outside the six listed only warn.
            if (getSdl().getName().equals("optional")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("int") ||attribute.getName().equals("string") ||attribute.getName().equals("bool") ||attribute.getName().equals("any") ||attribute.getName().equals("expression") ||attribute.getName().equals("double") ) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Each single child may be missing; a second copy only warns, and every 'child1' is
            // validated.
            boolean hasChildOne = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildOne.matchTagName(tag.getName())) {
                    success = TestGrammar.ChildOne.attach(tag).tryValidate(logger) && success;

                    if (hasChildOne) {
                        logger.warning(tag.getOrigin(), "Duplicate 'child1' tag");
                    } else {
                        hasChildOne = true;
                    }

                }
            }
            // For a present 'int-child', the value count and type are checked; repeats warn, and
            // getIntChild reads the first copy.
            boolean hasIntChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("int-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_INTEGER) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + v.getType());
                    }

                    if (hasIntChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'int-child' tag");
                    } else {
                        hasIntChild = true;
                    }
                }
            }
            boolean hasDoubleChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("double-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_INTEGER
                            && v.getType() != SDLValueType.SDL_FIXED100
                            && v.getType() != SDLValueType.SDL_DOUBLE) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected a number but got " + v.getType());
                    }

                    if (hasDoubleChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'double-child' tag");
                    } else {
                        hasDoubleChild = true;
                    }
                }
            }
            boolean hasStringChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("string-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + v.getType());
                    }

                    if (hasStringChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'string-child' tag");
                    } else {
                        hasStringChild = true;
                    }
                }
            }
            boolean hasBoolChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("bool-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_BOOLEAN) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + v.getType());
                    }

                    if (hasBoolChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'bool-child' tag");
                    } else {
                        hasBoolChild = true;
                    }
                }
            }
            boolean hasAnyChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("any-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (hasAnyChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'any-child' tag");
                    } else {
                        hasAnyChild = true;
                    }
                }
            }
            boolean hasExpressionChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("expression-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_EXPRESSION) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + v.getType());
                    }

                    if (hasExpressionChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'expression-child' tag");
                    } else {
                        hasExpressionChild = true;
                    }
                }
            }

            if (getSdl().getName().equals("optional")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("child1")) {
                        continue;
                    }
                    if (name.equals("int-child")) {
                        continue;
                    }
                    if (name.equals("double-child")) {
                        continue;
                    }
                    if (name.equals("string-child")) {
                        continue;
                    }
                    if (name.equals("bool-child")) {
                        continue;
                    }
                    if (name.equals("any-child")) {
                        continue;
                    }
                    if (name.equals("expression-child")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }
        /**
         * null when no value exists; otherwise position 0 read as an integer.
         */
        public Long getIntValue() {
            if (getSdl().getValues().size() > 0) {
                return getSdl().getValues().get(0).getIntegerValue();
            }
            return null;
        }
        /**
         * Clears every value, not just position 0, before adding the new one: setIntValue(7) on
         * [1, "s", true] leaves [7], and setIntValue(null) leaves []. Because each positional
         * setter truncates from its own position, setters must be called in position order to
         * build a full list.
         */
        public void setIntValue(Long value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }
        /**
         * null unless position 1 exists; otherwise the string at 1, passed through apply when a
         * context is given.
         */
        public String getStringValue(ParameterContext context) {
            if (getSdl().getValues().size() > 1) {
                return (context != null) ? context.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
            }
            return null;
        }
        public String getStringValue() {
            return getStringValue(null);
        }
        /**
         * Drops position 1 and everything after it, then appends. The new string lands at position
         * 1 only when position 0 is filled. Example: [7, "a", true] with "b" becomes [7, "b"], so
         * the bool has to be set again.
         */
        public void setStringValue(String value) {
            while (getSdl().getValues().size() > 1) {
                getSdl().getValues().remove(1);
            }
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }
        /**
         * null unless at least three values exist.
         */
        public Boolean getBoolValue() {
            if (getSdl().getValues().size() > 2) {
                return getSdl().getValues().get(2).getBooleanValue();
            }
            return null;
        }
        /**
         * Truncates to two values and appends: [7, "s", false, x] with true gives [7, "s", true],
         * so position 3 is lost.
         */
        public void setBoolValue(Boolean value) {
            while (getSdl().getValues().size() > 2) {
                getSdl().getValues().remove(2);
            }
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }
        /**
         * Returns position 3 as a raw SDLValue, or null when the list is shorter than four values.
         */
        public SDLValue getAnyValue(ParameterContext context) {
            if (getSdl().getValues().size() > 3) {
                return (context != null) ? context.apply(getSdl().getValues().get(3)) : getSdl().getValues().get(3);
            }
            return null;
        }
        public SDLValue getAnyValue() {
            return getAnyValue(null);
        }
        /**
         * Keeps positions 0 to 2, then appends the SDLValue as given; null just truncates.
         */
        public void setAnyValue(SDLValue value) {
            while (getSdl().getValues().size() > 3) {
                getSdl().getValues().remove(3);
            }
            if (value != null) {
                getSdl().getValues().add(value);
            }
        }
        /**
         * null unless position 4 exists; otherwise its Expression, passed through apply when a
         * context is given.
         */
        public Expression getExpressionValue(ParameterContext context) {
            if (getSdl().getValues().size() > 4) {
                return (context != null) ? context.apply(getSdl().getValues().get(4).getExpressionValue()) : getSdl().getValues().get(4).getExpressionValue();
            }
            return null;
        }
        public Expression getExpressionValue() {
            return getExpressionValue(null);
        }
        /**
         * Keeps positions 0 to 3, then appends the expression wrapped with new SDLValue(...).
         */
        public void setExpressionValue(Expression value) {
            while (getSdl().getValues().size() > 4) {
                getSdl().getValues().remove(4);
            }
            if (value != null) {
                getSdl().getValues().add(new SDLValue(value));
            }
        }
        public Double getDoubleValue() {
            if (getSdl().getValues().size() > 5) {
                return getSdl().getValues().get(5).toDouble();
            }
            return null;
        }
        /**
         * Keeps positions 0 to 4 and appends; null just truncates.
         */
        public void setDoubleValue(Double value) {
            while (getSdl().getValues().size() > 5) {
                getSdl().getValues().remove(5);
            }
            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }
        /**
         * null means the attribute is absent; no type check is made here.
         */
        public Long getIntAttribute() {
            SDLValue a = getSdl().getAttributeValue("int");
            if (a == null) {
                return null;
            }
            return a.getIntegerValue();
        }
        /**
         * null removes the attribute; otherwise it is replaced through setAttribute.
         */
        public void setIntAttribute(Long intAttribute) {
            if (intAttribute == null) {
                getSdl().removeAttribute("int");
            } else {
                getSdl().setAttribute(new SDLAttribute("int", SDLValue.of(intAttribute)));
            }
        }
        /**
         * null when absent; otherwise the string, with its origin passed to apply when a context
         * is given.
         */
        public String getStringAttribute(ParameterContext context) {
            SDLValue a = getSdl().getAttributeValue("string");
            if (a == null) {
                return null;
            }
            return (context != null) ? context.apply(a.getOrigin(), a.getStringValue()) : a.getStringValue();
        }
        public String getStringAttribute() {
            return getStringAttribute(null);
        }
        /**
         * null removes 'string'; any other value replaces it.
         */
        public void setStringAttribute(String stringAttribute) {
            if (stringAttribute == null) {
                getSdl().removeAttribute("string");
            } else {
                getSdl().setAttribute(new SDLAttribute("string", SDLValue.of(stringAttribute)));
            }
        }
        /**
         * null when 'bool' is absent.
         */
        public Boolean getBoolAttribute() {
            SDLValue a = getSdl().getAttributeValue("bool");
            if (a == null) {
                return null;
            }
            return a.getBooleanValue();
        }
        public void setBoolAttribute(Boolean boolAttribute) {
            if (boolAttribute == null) {
                getSdl().removeAttribute("bool");
            } else {
                getSdl().setAttribute(new SDLAttribute("bool", SDLValue.of(boolAttribute)));
            }
        }
        /**
         * Returns the raw SDLValue of 'any', or null; with a context the whole value goes to
         * apply.
         */
        public SDLValue getAnyAttribute(ParameterContext context) {
            SDLValue a = getSdl().getAttributeValue("any");
            if (a == null) {
                return null;
            }
            return (context != null) ? context.apply(a) : a;
        }
        public SDLValue getAnyAttribute() {
            return getAnyAttribute(null);
        }
        /**
         * Stores the SDLValue as given; null removes the attribute.
         */
        public void setAnyAttribute(SDLValue anyAttribute) {
            if (anyAttribute == null) {
                getSdl().removeAttribute("any");
            } else {
                getSdl().setAttribute(new SDLAttribute("any", anyAttribute));
            }
        }
        /**
         * Unwraps the Expression before apply; null when the attribute is absent.
         */
        public Expression getExpressionAttribute(ParameterContext context) {
            SDLValue a = getSdl().getAttributeValue("expression");
            if (a == null) {
                return null;
            }
            return (context != null) ? context.apply(a.getExpressionValue()) : a.getExpressionValue();
        }
        public Expression getExpressionAttribute() {
            return getExpressionAttribute(null);
        }
        public void setExpressionAttribute(Expression expressionAttribute) {
            if (expressionAttribute == null) {
                getSdl().removeAttribute("expression");
            } else {
                getSdl().setAttribute(new SDLAttribute("expression", new SDLValue(expressionAttribute)));
            }
        }
        public Double getDoubleAttribute() {
            SDLValue a = getSdl().getAttributeValue("double");
            if (a == null) {
                return null;
            }
            return a.toDouble();
        }
        public void setDoubleAttribute(Double doubleAttribute) {
            if (doubleAttribute == null) {
                getSdl().removeAttribute("double");
            } else {
                getSdl().setAttribute(new SDLAttribute("double", SDLValue.of(doubleAttribute)));
            }
        }
        /**
         * Unlike Abstract.getChild and Required.getChild, returns null instead of throwing when no
         * 'child1' exists, since the child is optional here.
         */
        public TestGrammar.ChildOne getChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildOne.matchTagName(tag.getName())) {
                    return TestGrammar.ChildOne.attach(tag);
                }
            }
            return null;
        }
        /**
         * Removes every 'child1'. A null argument leaves none; otherwise the new one takes the
         * earliest removed position, or the end when there was none.
         */
        public void setChild(TestGrammar.ChildOne tag) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (TestGrammar.ChildOne.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            if (tag != null) {
                getSdl().getChildren().add(targetIndex, tag.getSdl());
            }
        }
        /**
         * The first 'int-child' wins; null when none exists.
         */
        public Long getIntChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("int-child")) {
                    return tag.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }
        /**
         * null removes all 'int-child' children; a number replaces them with one child at the
         * first old position. Example: [child1, int-child] with 9: target 1, result [child1,
         * int-child 9].
         */
        public void setIntChild(Long intChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("int-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            if (intChild != null) {
                SDLValue intChildValue = SDLValue.of(intChild);
                SDLGen intChildGen = new SDLGen(intChildValue.getOrigin(), "int-child");
                intChildGen.addValue(intChildValue);
                getSdl().getChildren().add(targetIndex, intChildGen.get());
            }
        }
        public Double getDoubleChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("double-child")) {
                    return tag.getValues().get(0).toDouble();
                }
            }
            return null;
        }
        /**
         * Same replace-or-remove rule as setIntChild, for 'double-child'.
         */
        public void setDoubleChild(Double doubleChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("double-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            if (doubleChild != null) {
                SDLValue doubleChildValue = SDLValue.of(doubleChild);
                SDLGen doubleChildGen = new SDLGen(doubleChildValue.getOrigin(), "double-child");
                doubleChildGen.addValue(doubleChildValue);
                getSdl().getChildren().add(targetIndex, doubleChildGen.get());
            }
        }
        /**
         * The first 'string-child' wins; with a context, its origin and text go to apply.
         */
        public String getStringChild(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("string-child")) {
                    return (context != null) ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        public String getStringChild() {
            return getStringChild(null);
        }
        /**
         * null removes all 'string-child' children; otherwise one new child takes the first old
         * position.
         */
        public void setStringChild(String stringChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("string-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            if (stringChild != null) {
                SDLValue stringChildValue = SDLValue.of(stringChild);
                SDLGen stringChildGen = new SDLGen(stringChildValue.getOrigin(), "string-child");
                stringChildGen.addValue(stringChildValue);
                getSdl().getChildren().add(targetIndex, stringChildGen.get());
            }
        }
        /**
         * The first 'bool-child' wins; null when none exists.
         */
        public Boolean getBoolChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("bool-child")) {
                    return tag.getValues().get(0).getBooleanValue();
                }
            }
            return null;
        }
        /**
         * null removes all 'bool-child' children; otherwise one new child replaces them.
         */
        public void setBoolChild(Boolean boolChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("bool-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            if (boolChild != null) {
                SDLValue boolChildValue = SDLValue.of(boolChild);
                SDLGen boolChildGen = new SDLGen(boolChildValue.getOrigin(), "bool-child");
                boolChildGen.addValue(boolChildValue);
                getSdl().getChildren().add(targetIndex, boolChildGen.get());
            }
        }
        /**
         * Returns the raw value of the first 'any-child', or null when there is none.
         */
        public SDLValue getAnyChild(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("any-child")) {
                    return (context != null) ? context.apply(tag.getValues().get(0)) : tag.getValues().get(0);
                }
            }
            return null;
        }
        public SDLValue getAnyChild() {
            return getAnyChild(null);
        }
        /**
         * The new child takes the given SDLValue and its origin; null only removes.
         */
        public void setAnyChild(SDLValue anyChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("any-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            if (anyChild != null) {
                SDLValue anyChildValue = anyChild;
                SDLGen anyChildGen = new SDLGen(anyChildValue.getOrigin(), "any-child");
                anyChildGen.addValue(anyChildValue);
                getSdl().getChildren().add(targetIndex, anyChildGen.get());
            }
        }
        /**
         * Unwraps the first 'expression-child' before apply; null when none exists.
         */
        public Expression getExpressionChild(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("expression-child")) {
                    return (context != null) ? context.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue();
                }
            }
            return null;
        }
        public Expression getExpressionChild() {
            return getExpressionChild(null);
        }
        /**
         * null removes all 'expression-child' children; otherwise the expression is wrapped with
         * new SDLValue(...) in one new child.
         */
        public void setExpressionChild(Expression expressionChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("expression-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            if (expressionChild != null) {
                SDLValue expressionChildValue = new SDLValue(expressionChild);
                SDLGen expressionChildGen = new SDLGen(expressionChildValue.getOrigin(), "expression-child");
                expressionChildGen.addValue(expressionChildValue);
                getSdl().getChildren().add(targetIndex, expressionChildGen.get());
            }
        }

        protected Optional(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Tag 'required' in which every part must be present: six positional values, six attributes,
     * 'child1' and one of each typed child; only 'valueless-bool-child' is optional. The getters
     * assume tryValidate has passed and throw or fail on a missing part instead of returning null.
     */
    public static class Required extends TagBase {
        public static final String TAG_NAME = "required";

        public Required(long intValue, String stringValue, boolean boolValue, SDLValue anyValue, Expression expressionValue, double doubleValue, long intAttribute, String stringAttribute, boolean boolAttribute, SDLValue anyAttribute, Expression expressionAttribute, double doubleAttribute, long intChild, double doubleChild, String stringChild, boolean boolChild, SDLValue anyChild, Expression expressionChild) {
            this(Origin.empty(), intValue, stringValue, boolValue, anyValue, expressionValue, doubleValue, intAttribute, stringAttribute, boolAttribute, anyAttribute, expressionAttribute, doubleAttribute, intChild, doubleChild, stringChild, boolChild, anyChild, expressionChild);
        }

        /**
         * Builds the full layout: values in the fixed order int, string, bool, any, expression,
         * double; attributes by name; then 'child1' and the six typed children in that order.
         * 'valueless-bool-child' is not added, so getValuelessBoolChild is false on a new tag.
         */
        public Required(Origin origin, long intValue, String stringValue, boolean boolValue, SDLValue anyValue, Expression expressionValue, double doubleValue, long intAttribute, String stringAttribute, boolean boolAttribute, SDLValue anyAttribute, Expression expressionAttribute, double doubleAttribute, long intChild, double doubleChild, String stringChild, boolean boolChild, SDLValue anyChild, Expression expressionChild) {
            super(origin);

            SDLGen tagGen = new SDLGen(getSdl());
            tagGen.setName("required");
            tagGen.addValue(SDLValue.of(intValue));
            tagGen.addValue(SDLValue.of(stringValue));
            tagGen.addValue(SDLValue.of(boolValue));
            tagGen.addValue(anyValue);
            tagGen.addValue(new SDLValue(expressionValue));
            tagGen.addValue(SDLValue.of(doubleValue));
            tagGen.addAttribute("int", SDLValue.of(intAttribute));
            tagGen.addAttribute("string", SDLValue.of(stringAttribute));
            tagGen.addAttribute("bool", SDLValue.of(boolAttribute));
            tagGen.addAttribute("any", anyAttribute);
            tagGen.addAttribute("expression", new SDLValue(expressionAttribute));
            tagGen.addAttribute("double", SDLValue.of(doubleAttribute));

            // 'child1' is added first, ahead of the typed children.
            tagGen.addChild(new TestGrammar.ChildOne(Origin.empty()).getSdl());

            // addChild with a name creates that child, and the chained addValue gives it its
            // single value.
            tagGen.addChild("int-child").addValue(SDLValue.of(intChild));

            tagGen.addChild("double-child").addValue(SDLValue.of(doubleChild));

            tagGen.addChild("string-child").addValue(SDLValue.of(stringChild));

            tagGen.addChild("bool-child").addValue(SDLValue.of(boolChild));

            tagGen.addChild("any-child").addValue(anyChild);

            tagGen.addChild("expression-child").addValue(new SDLValue(expressionChild));

        }

        /**
         * Exact match on 'required'; any other name raises SDLError.
         */
        public static Required attach(SDLTag tag) {
            if (tag.getName().equals("required")) {
                return new Required(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'required'");
        }

        public Required clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("required")) {
                return true;
            }

            return false;
        }
        /**
         * Each missing position logs its own 'Not enough values', so the errors add up. With
         * values [1, "s"], positions 2, 3, 4 and 5 each fail and four identical errors are logged.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_INTEGER) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'int-value' value, expected integer but got " + v.getType());
                }

            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 1) {
                SDLValue v = getSdl().getValues().get(1);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'string-value' value, expected string but got " + v.getType());
                }

            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 2) {
                SDLValue v = getSdl().getValues().get(2);
                if (v.getType() != SDLValueType.SDL_BOOLEAN) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'bool-value' value, expected boolean but got " + v.getType());
                }

            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // Position 3 has no type, so only its presence is tested, and there is no branch for a
            // present value.
            if (getSdl().getValues().size() <= 3) {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 4) {
                SDLValue v = getSdl().getValues().get(4);
                if (v.getType() != SDLValueType.SDL_EXPRESSION) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'expression-value' value, expected expression but got " + v.getType());
                }

            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 5) {
                SDLValue v = getSdl().getValues().get(5);
                if (v.getType() != SDLValueType.SDL_INTEGER
                        && v.getType() != SDLValueType.SDL_FIXED100
                        && v.getType() != SDLValueType.SDL_DOUBLE) {
                    success = false;
                    logger.error(v.getOrigin(), "Invalid type for 'double-value' value, expected a number but got " + v.getType());
                }

            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // Exactly six values are allowed; a seventh is an error on a tag named 'required'.
            if (getSdl().getName().equals("required") && getSdl().getValues().size() > 6) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Each attribute is mandatory: absence is reported at the tag's origin, a wrong type
            // at the value's origin.
            SDLValue a = getSdl().getAttributeValue("int");
            if (a != null) {
                if (a.getType() != SDLValueType.SDL_INTEGER) {
                    success = false;
                    logger.error(a.getOrigin(), "Invalid type for 'int' attribute, expected integer but got " + a.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Missing 'int' attribute for '" + getSdl().getName() + "'");
            }
            SDLValue a2 = getSdl().getAttributeValue("string");
            if (a2 != null) {
                if (a2.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(a2.getOrigin(), "Invalid type for 'string' attribute, expected string but got " + a2.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Missing 'string' attribute for '" + getSdl().getName() + "'");
            }
            SDLValue a3 = getSdl().getAttributeValue("bool");
            if (a3 != null) {
                if (a3.getType() != SDLValueType.SDL_BOOLEAN) {
                    success = false;
                    logger.error(a3.getOrigin(), "Invalid type for 'bool' attribute, expected boolean but got " + a3.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Missing 'bool' attribute for '" + getSdl().getName() + "'");
            }
            // 'any' is checked for presence only.
            SDLValue a4 = getSdl().getAttributeValue("any");
            if (a4 == null) {
                success = false;
                logger.error(getOrigin(), "Missing 'any' attribute for '" + getSdl().getName() + "'");
            }
            SDLValue a5 = getSdl().getAttributeValue("expression");
            if (a5 != null) {
                if (a5.getType() != SDLValueType.SDL_EXPRESSION) {
                    success = false;
                    logger.error(a5.getOrigin(), "Invalid type for 'expression' attribute, expected expression but got " + a5.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Missing 'expression' attribute for '" + getSdl().getName() + "'");
            }
            SDLValue a6 = getSdl().getAttributeValue("double");
            if (a6 != null) {
                if (a6.getType() != SDLValueType.SDL_INTEGER
                        && a6.getType() != SDLValueType.SDL_FIXED100
                        && a6.getType() != SDLValueType.SDL_DOUBLE) {
                    success = false;
                    logger.error(a6.getOrigin(), "Invalid type for 'double' attribute, expected a number but got " + a6.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Missing 'double' attribute for '" + getSdl().getName() + "'");
            }

            // Names outside the six attributes only warn.
            if (getSdl().getName().equals("required")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("int") ||attribute.getName().equals("string") ||attribute.getName().equals("bool") ||attribute.getName().equals("any") ||attribute.getName().equals("expression") ||attribute.getName().equals("double") ) {
                        continue;
                    }
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Every required child follows the same rule: missing is an error, duplicates warn,
            // and each copy is checked.
            boolean hasChildOne = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildOne.matchTagName(tag.getName())) {
                    success = TestGrammar.ChildOne.attach(tag).tryValidate(logger) && success;

                    if (hasChildOne) {
                        logger.warning(tag.getOrigin(), "Duplicate 'child1' tag");
                    } else {
                        hasChildOne = true;
                    }

                }
            }
            if (!hasChildOne) {
                success = false;
                logger.error(getOrigin(), "Missing 'child1' tag in '" + getSdl().getName() + "'");
            }

            // A present 'int-child' must hold one integer; its absence is an error at the tag's
            // origin.
            boolean hasIntChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("int-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_INTEGER) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + v.getType());
                    }

                    if (hasIntChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'int-child' tag");
                    } else {
                        hasIntChild = true;
                    }
                }
            }
            if (!hasIntChild) {
                success = false;
                logger.error(getOrigin(), "Missing 'int-child' tag in '" + getSdl().getName() + "'");
            }

            boolean hasDoubleChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("double-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_INTEGER
                            && v.getType() != SDLValueType.SDL_FIXED100
                            && v.getType() != SDLValueType.SDL_DOUBLE) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected a number but got " + v.getType());
                    }

                    if (hasDoubleChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'double-child' tag");
                    } else {
                        hasDoubleChild = true;
                    }
                }
            }
            if (!hasDoubleChild) {
                success = false;
                logger.error(getOrigin(), "Missing 'double-child' tag in '" + getSdl().getName() + "'");
            }

            boolean hasStringChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("string-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + v.getType());
                    }

                    if (hasStringChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'string-child' tag");
                    } else {
                        hasStringChild = true;
                    }
                }
            }
            if (!hasStringChild) {
                success = false;
                logger.error(getOrigin(), "Missing 'string-child' tag in '" + getSdl().getName() + "'");
            }

            boolean hasBoolChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("bool-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_BOOLEAN) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + v.getType());
                    }

                    if (hasBoolChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'bool-child' tag");
                    } else {
                        hasBoolChild = true;
                    }
                }
            }
            if (!hasBoolChild) {
                success = false;
                logger.error(getOrigin(), "Missing 'bool-child' tag in '" + getSdl().getName() + "'");
            }

            // A presence flag: any value or nested child on it is an error, a second copy warns,
            // and its absence is not checked.
            boolean hasValuelessBoolChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("valueless-bool-child")) {
                    if (tag.getValues().size() > 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getChildren().size() > 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
                    }

                    if (hasValuelessBoolChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'valueless-bool-child' tag");
                    } else {
                        hasValuelessBoolChild = true;
                    }
                }
            }

            // Only the value count is checked for 'any-child'; its absence is still an error.
            boolean hasAnyChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("any-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    if (hasAnyChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'any-child' tag");
                    } else {
                        hasAnyChild = true;
                    }
                }
            }
            if (!hasAnyChild) {
                success = false;
                logger.error(getOrigin(), "Missing 'any-child' tag in '" + getSdl().getName() + "'");
            }

            boolean hasExpressionChild = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("expression-child")) {
                    if (tag.getValues().size() == 0) {
                        success = false;
                        logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        success = false;
                        logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }

                    SDLValue v = tag.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_EXPRESSION) {
                        success = false;
                        logger.error(v.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + v.getType());
                    }

                    if (hasExpressionChild) {
                        logger.warning(tag.getOrigin(), "Duplicate 'expression-child' tag");
                    } else {
                        hasExpressionChild = true;
                    }
                }
            }
            if (!hasExpressionChild) {
                success = false;
                logger.error(getOrigin(), "Missing 'expression-child' tag in '" + getSdl().getName() + "'");
            }

            // Along with the seven required child names, 'valueless-bool-child' is accepted
            // without a warning.
            if (getSdl().getName().equals("required")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("child1")) {
                        continue;
                    }
                    if (name.equals("int-child")) {
                        continue;
                    }
                    if (name.equals("double-child")) {
                        continue;
                    }
                    if (name.equals("string-child")) {
                        continue;
                    }
                    if (name.equals("bool-child")) {
                        continue;
                    }
                    if (name.equals("valueless-bool-child")) {
                        continue;
                    }
                    if (name.equals("any-child")) {
                        continue;
                    }
                    if (name.equals("expression-child")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return success;
        }
        /**
         * Reads position 0 with no size check; tryValidate requires all six values.
         */
        public long getIntValue() {
            return getSdl().getValues().get(0).getIntegerValue();
        }
        /**
         * Overwrites position 0 in place, so unlike Optional the other positions keep their
         * values.
         */
        public void setIntValue(long value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        /**
         * With a context, the string at position 1 and its origin go to apply.
         */
        public String getStringValue(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
        }
        public String getStringValue() {
            return getStringValue(null);
        }
        /**
         * Replaces position 1 in place.
         */
        public void setStringValue(String value) {
            getSdl().getValues().set(1, SDLValue.of(value));
        }
        /**
         * Reads position 2 as a boolean with no size check.
         */
        public boolean getBoolValue() {
            return getSdl().getValues().get(2).getBooleanValue();
        }
        public void setBoolValue(boolean value) {
            getSdl().getValues().set(2, SDLValue.of(value));
        }
        /**
         * Returns the raw SDLValue at position 3, or what apply makes of it.
         */
        public SDLValue getAnyValue(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(3)) : getSdl().getValues().get(3);
        }
        public SDLValue getAnyValue() {
            return getAnyValue(null);
        }
        /**
         * Stores the SDLValue at position 3 as given.
         */
        public void setAnyValue(SDLValue value) {
            getSdl().getValues().set(3, value);
        }
        /**
         * Unwraps position 4 before apply.
         */
        public Expression getExpressionValue(ParameterContext context) {
            return (context != null) ? context.apply(getSdl().getValues().get(4).getExpressionValue()) : getSdl().getValues().get(4).getExpressionValue();
        }
        public Expression getExpressionValue() {
            return getExpressionValue(null);
        }
        public void setExpressionValue(Expression value) {
            getSdl().getValues().set(4, new SDLValue(value));
        }
        public double getDoubleValue() {
            return getSdl().getValues().get(5).toDouble();
        }
        public void setDoubleValue(double value) {
            getSdl().getValues().set(5, SDLValue.of(value));
        }
        /**
         * Needs the attribute present: a null from getAttributeValue fails on the getIntegerValue
         * call.
         */
        public long getIntAttribute() {
            return getSdl().getAttributeValue("int").getIntegerValue();
        }
        public void setIntAttribute(long intAttribute) {
            getSdl().setAttribute(new SDLAttribute("int", SDLValue.of(intAttribute)));
        }
        /**
         * Needs 'string' present; with a context its origin and text go to apply.
         */
        public String getStringAttribute(ParameterContext context) {
            SDLValue a = getSdl().getAttributeValue("string");
            return (context != null) ? context.apply(a.getOrigin(), a.getStringValue()) : a.getStringValue();
        }
        public String getStringAttribute() {
            return getStringAttribute(null);
        }
        public void setStringAttribute(String stringAttribute) {
            getSdl().setAttribute(new SDLAttribute("string", SDLValue.of(stringAttribute)));
        }
        /**
         * Needs 'bool' present, as tryValidate requires.
         */
        public boolean getBoolAttribute() {
            return getSdl().getAttributeValue("bool").getBooleanValue();
        }
        public void setBoolAttribute(boolean boolAttribute) {
            getSdl().setAttribute(new SDLAttribute("bool", SDLValue.of(boolAttribute)));
        }
        /**
         * Returns the raw 'any' value, passed to apply when a context is given.
         */
        public SDLValue getAnyAttribute(ParameterContext context) {
            SDLValue a = getSdl().getAttributeValue("any");
            return (context != null) ? context.apply(a) : a;
        }
        public SDLValue getAnyAttribute() {
            return getAnyAttribute(null);
        }
        /**
         * Stores the SDLValue as given under 'any'.
         */
        public void setAnyAttribute(SDLValue anyAttribute) {
            getSdl().setAttribute(new SDLAttribute("any", anyAttribute));
        }
        /**
         * Needs 'expression' present; the Expression is unwrapped before apply.
         */
        public Expression getExpressionAttribute(ParameterContext context) {
            SDLValue a = getSdl().getAttributeValue("expression");
            return (context != null) ? context.apply(a.getExpressionValue()) : a.getExpressionValue();
        }
        public Expression getExpressionAttribute() {
            return getExpressionAttribute(null);
        }
        public void setExpressionAttribute(Expression expressionAttribute) {
            getSdl().setAttribute(new SDLAttribute("expression", new SDLValue(expressionAttribute)));
        }
        public double getDoubleAttribute() {
            return getSdl().getAttributeValue("double").toDouble();
        }
        public void setDoubleAttribute(double doubleAttribute) {
            getSdl().setAttribute(new SDLAttribute("double", SDLValue.of(doubleAttribute)));
        }
        /**
         * Throws SpectreInternalError when no 'child1' exists, since the child is required here.
         */
        public TestGrammar.ChildOne getChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TestGrammar.ChildOne.matchTagName(tag.getName())) {
                    return TestGrammar.ChildOne.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * Replaces every 'child1' with the given one at the earliest old position; it never leaves
         * the child out.
         */
        public void setChild(TestGrammar.ChildOne tag) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (TestGrammar.ChildOne.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            getSdl().getChildren().add(targetIndex, tag.getSdl());
        }
        /**
         * Throws SpectreInternalError when no 'int-child' exists, since the child is required.
         */
        public long getIntChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("int-child")) {
                    return tag.getValues().get(0).getIntegerValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * Removes all 'int-child' children and inserts exactly one at the earliest removed
         * position; unlike Optional, it always adds one back.
         */
        public void setIntChild(long intChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("int-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            SDLValue intChildValue = SDLValue.of(intChild);
            SDLGen intChildGen = new SDLGen(intChildValue.getOrigin(), "int-child");
            intChildGen.addValue(intChildValue);
            getSdl().getChildren().add(targetIndex, intChildGen.get());
        }
        /**
         * Throws SpectreInternalError when no 'double-child' exists.
         */
        public double getDoubleChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("double-child")) {
                    return tag.getValues().get(0).toDouble();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        public void setDoubleChild(double doubleChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("double-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            SDLValue doubleChildValue = SDLValue.of(doubleChild);
            SDLGen doubleChildGen = new SDLGen(doubleChildValue.getOrigin(), "double-child");
            doubleChildGen.addValue(doubleChildValue);
            getSdl().getChildren().add(targetIndex, doubleChildGen.get());
        }
        /**
         * Throws SpectreInternalError when no 'string-child' exists; with a context, origin and
         * text go to apply.
         */
        public String getStringChild(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("string-child")) {
                    return (context != null) ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        public String getStringChild() {
            return getStringChild(null);
        }
        /**
         * Replaces every 'string-child' with one new child at the first old position.
         */
        public void setStringChild(String stringChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("string-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            SDLValue stringChildValue = SDLValue.of(stringChild);
            SDLGen stringChildGen = new SDLGen(stringChildValue.getOrigin(), "string-child");
            stringChildGen.addValue(stringChildValue);
            getSdl().getChildren().add(targetIndex, stringChildGen.get());
        }
        /**
         * Throws SpectreInternalError when no 'bool-child' exists.
         */
        public boolean getBoolChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("bool-child")) {
                    return tag.getValues().get(0).getBooleanValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * Replaces every 'bool-child' with one new child holding the given value.
         */
        public void setBoolChild(boolean boolChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("bool-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            SDLValue boolChildValue = SDLValue.of(boolChild);
            SDLGen boolChildGen = new SDLGen(boolChildValue.getOrigin(), "bool-child");
            boolChildGen.addValue(boolChildValue);
            getSdl().getChildren().add(targetIndex, boolChildGen.get());
        }
        /**
         * True when at least one 'valueless-bool-child' is present; any values on it are ignored.
         */
        public boolean getValuelessBoolChild() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("valueless-bool-child")) {
                    return true;
                }
            }
            return false;
        }
        /**
         * false removes every copy. true removes them too and adds one back at the earliest
         * position, so repeated true calls never create duplicates. Example: [child1,
         * valueless-bool-child] with true: target 1, and one child is added back at 1.
         */
        public void setValuelessBoolChild(boolean set) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("valueless-bool-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            if (set) {
                getSdl().getChildren().add(targetIndex, new SDLTag("valueless-bool-child"));
            }
        }
        /**
         * Throws SpectreInternalError when no 'any-child' exists.
         */
        public SDLValue getAnyChild(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("any-child")) {
                    return (context != null) ? context.apply(tag.getValues().get(0)) : tag.getValues().get(0);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        public SDLValue getAnyChild() {
            return getAnyChild(null);
        }
        /**
         * The new child takes the given SDLValue and its origin.
         */
        public void setAnyChild(SDLValue anyChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("any-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            SDLValue anyChildValue = anyChild;
            SDLGen anyChildGen = new SDLGen(anyChildValue.getOrigin(), "any-child");
            anyChildGen.addValue(anyChildValue);
            getSdl().getChildren().add(targetIndex, anyChildGen.get());
        }
        /**
         * Throws SpectreInternalError when no 'expression-child' exists; the Expression is
         * unwrapped before apply.
         */
        public Expression getExpressionChild(ParameterContext context) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("expression-child")) {
                    return (context != null) ? context.apply(tag.getValues().get(0).getExpressionValue()) : tag.getValues().get(0).getExpressionValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        public Expression getExpressionChild() {
            return getExpressionChild(null);
        }
        /**
         * Wraps the expression with new SDLValue(...) and puts one child at the earliest removed
         * position.
         */
        public void setExpressionChild(Expression expressionChild) {
            int targetIndex = getSdl().getChildren().size();
            if (targetIndex > 0) {
                for (int i = targetIndex - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("expression-child")) {
                        getSdl().getChildren().remove(i);
                        targetIndex = i;
                    }
                }
            }
            SDLValue expressionChildValue = new SDLValue(expressionChild);
            SDLGen expressionChildGen = new SDLGen(expressionChildValue.getOrigin(), "expression-child");
            expressionChildGen.addValue(expressionChildValue);
            getSdl().getChildren().add(targetIndex, expressionChildGen.get());
        }

        protected Required(SDLTag tag) {
            super(tag);
        }
    }
}
