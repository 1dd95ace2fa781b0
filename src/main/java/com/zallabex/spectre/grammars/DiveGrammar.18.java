package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains code to access and validate specific grammar elements of SDL.
 * <PRE>
 *
 *<B>dive</B>
 *  <I>Parameter Declaration</I> { take-parameter }
 *  <I>Inline CPlan</I> { cplan: 1 }
 *  <I>Dive Operation</I> { }
 *
 *<B>dive operation</B>
 *  <I>detail window</I>
 *  <I>dive filter</I>
 *  <I>dive jump</I>
 *  <I>window</I>
 *
 *<B>dive filter</B>
 *  <I>SDL Value</I> { expression }
 *
 *<B>dive input</B>
 *  <I>SDL Attribute</I> { optional name }
 *  <I>SDL Attribute</I> { optional limit-rows }
 *  <I>SDL Value</I> { path }
 *  <I>SDL Tag</I> { pass-parameter: * }
 *  <I>SDL Tag</I> { dive: ? }
 *  <I>Data Input</I> { }
 *
 * </PRE>
 */
public class DiveGrammar {

    /**
     * A <code>dive</code> grammar tag:
     * <PRE>
     *
     *
     *  <I>SDL Value</I> { }
     *  <I>Parameter Declaration</I> { take-parameter }
     *  <I>Inline CPlan</I> { cplan: 1 }
     *  <I>Dive Operation</I> { }
     *
     * </PRE>
     */

        public static class Dive
        extends TagBase
    {
        public static final String TAG_NAME = "dive";

        /**
         * Construct an <code>dive</code> tag with defaulted data.
         */
        public Dive() {
            this(Origin.empty());
        }

        /**
         * Construct an <code>dive</code> tag with defaulted data.
         */
        public Dive(Origin origin) {
            super (origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
                    // The defaulted tag starts with an empty inline cplan. That keeps getCplan
                    // working and satisfies the missing-cplan check in tryValidate.
                    sdl.addChild(new InlineCplan(Origin.empty()).getSdl());
        }

        /**
         * Attach an existing tag to this class.
         *
         * @param tag Tree structure to hold the grammar data.
         *
         * @throws SDLError Thrown if <code>tag.getName()</code> is not
         *                  an allowed tag name.
         */
        public static Dive attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new Dive(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dive'");
        }

        
        /**
         * Copy and attach this structure.
         *
         * @return Duplicate of original, but attached to a different tree structure.
         */
        public Dive clone() {
            // The copy goes back through attach, so it must still carry the 'dive' name.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Check if a tag name matches what values attach to this tag.
         *
         * @param name Name of the tag to compare to.
         *
         * @return Return return <code>true</code> if this tag matches the
         *         provided name.
         */
        public static boolean matchTagName(String name) {
            // The name must not be null, since equals is called on it.
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Verify the contents of a <i>dive</i> tag.
         *
         * @param logger Receives warning an errors issued.
         *
         * @return Returns <code>true</code> when no SDL errors were found,
         *         where warnings might been logged.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean firstOk = true;

            // Check values
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0 ) {
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                firstOk = false;
            }

            // A tag can't have any attributes.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (var param : getSdl().getAttributes())
                    logger.warning(param.getOrigin(), "Unexpected attribute '" + param.getName() + "' for '" + getSdl().getName() + "'" );
            }

                    {
                        // resolve list
                        for (var child : getSdl().getChildren()) {
                            if (! CommonGrammar.ParameterDeclaration.matchTagName(child.getName()))
                                continue;
                            // Combining the results with &= validates every child and logs all
                            // problems, instead of stopping at the first failure.
                            firstOk &= CommonGrammar.ParameterDeclaration.attach(child).tryValidate(logger);
                        }
                    }
            {
                boolean found = false;
                for (var child : getSdl().getChildren()) {
                    if (! InlineCplan.matchTagName(child.getName()))
                        continue;
                    firstOk &= InlineCplan.attach(child).tryValidate(logger);
                    // A duplicate cplan is still validated but is only a warning. Only a missing
                    // cplan makes validation fail.
                    if (found) logger.warning(child.getOrigin(), "Duplicate 'cplan' tag");
                    else found = true;
                }
                if (! found) {
                    logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
                    firstOk = false;
                }
            }
            {
                // resolve list
                for (var child : getSdl().getChildren()) {
                    if (! DiveOperation.matchTagName(child.getName()))
                        continue;
                    firstOk &= DiveOperation.attach(child).tryValidate(logger);
                }
            }
            // The structure is well defined, now check unspecified details.
            // could the file contain anything else we don't expect.


            if (getSdl().getName().equals(TAG_NAME)) {
                // This accepted set must cover every child kind validated above. Any other name is
                // only a warning and does not change the result.
                for (var child : getSdl().getChildren()) {
                    switch (child.getName()) {
                    case "take-parameter" -> {}
                    case "cplan" -> {}
                    case "detail-window" -> {}
                    case "filter" -> {}
                    case "jump" -> {}
                    case "window" -> {}
                    default -> logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return firstOk;
        }
        public List<CommonGrammar.ParameterDeclaration> 
        getParameters() {
            // Builds a new list, so adding to or removing from it leaves the tag's children
            // unchanged. Use setParameters or the index methods to change membership.
            List<CommonGrammar.ParameterDeclaration> result = new ArrayList<>();
            for (var child : getSdl().getChildren()) {
                if (! CommonGrammar.ParameterDeclaration.matchTagName(child.getName()))
                    continue;
                result.add(CommonGrammar.ParameterDeclaration.attach(child));
            }
            return result;
        }

        /**
         * Replaces every parameter declaration with the given list and keeps the new block where
         * the first old declaration stood. For example, children [P, C, P, O] become [C, O] after
         * removal, and the new list is then inserted from index 0. When there was no declaration,
         * the new list goes at the end of the children.
         */
        public void setParameters(List<CommonGrammar.ParameterDeclaration> value) {
            // Find position to insert new elements.
            int nextSpot = getSdl().getChildren().size();
            if (nextSpot > 0) {
                // Walking backwards keeps the indexes still to be visited valid after each
                // removal. The last assignment to nextSpot is therefore the lowest index that was
                // removed.
                for (int x = nextSpot-1; x >= 0; --x) {
                    if (! CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(x).getName()))
                        continue;
                    getSdl().getChildren().remove(x);
                    nextSpot = x;
                }
            }
            // insert new elements
            for (var child : value)
                getSdl().getChildren().add(nextSpot++, child.getSdl());
        }

        /**
         * Remove the element at the given <code>index</code>.
         *
         * @param index Which element to remove.  Indexes only refer to
         *              <code>ParameterDeclaration</code> elements.
         * ({@see get/set}Parameters)
         *
         * @throw SpectreInternalError Thrown if there is no
         *        <code>ParameterDeclaration</code> for the given <code>index</code>.
         */
        public void parametersRemove(int index) {
            // The index counts only declaration children. For example, with [C, P, O, P], index 1
            // removes child 3. A negative index never reaches 0 and ends in the exception.
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().remove(x);
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");

        }

        /**
         * Replace the element at the given <code>index</code>.
         *
         * @param index Which element to modify.  Indexes only refer to
         *              <code>ParameterDeclaration</code> elements.
         * ({@see get/set}Parameters)
         *
         * @throw SpectreInternalError Thrown if there is no
         *        <code>ParameterDeclaration</code> for the given <code>index</code>.
         */
        public void parametersSet(int index, CommonGrammar.ParameterDeclaration value) {
            // Uses the same counting as parametersRemove. The child is replaced in place, so its
            // position among the other tags is kept.
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().set(x, value.getSdl());
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert an element at the given <code>index</code>.
         *
         * @param index Id of context where to insert. Only <code>ParameterDeclaration</code>'s
         *              are counted in index. ({@see get/set}Parameters)
         *
         * @throw SpectreInternalError Thrown if there is no insert
         *        point for the given <code>index</code>.
         */
        public void parametersInsert(int index, CommonGrammar.ParameterDeclaration value) {
            // Keep track of last-known good insert position
            int lastSuccess = getSdl().getChildren().size() - 1;
            // lastSuccess starts at the last child so that, when there are no declarations, index
            // 0 appends at the end of the children. An index equal to the declaration count
            // inserts right after the last declaration. For example, with [C, P, P, O] and index
            // 2, the new tag goes to position 3, giving [C, P, P, new, O]. A larger index or a
            // negative one never reaches 0 and throws.
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().add(x, value.getSdl());
                    return;
                }
                lastSuccess = x;
                --index;
            }
            if (index == 0) {
                getSdl().getChildren().add(lastSuccess + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Append an element after the last <code>ParameterDeclaration</code>,
         * or at the end of the children when there is none.
         */
        public void parametersAppend(CommonGrammar.ParameterDeclaration value) {
            // Default behavior is add to end
            int lastSuccess = getSdl().getChildren().size() - 1;
            // Scans from the back, so the first match found is the last declaration. For example,
            // with [P, C, O] the new tag goes to position 1. Without any declaration it goes after
            // the last child.
            for (int r = 0; r < getSdl().getChildren().size(); ++r) {
                int x = (getSdl().getChildren().size() - 1) - r;
                if (! CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                lastSuccess = x;
                break;
            }
            getSdl().getChildren().add(lastSuccess + 1, value.getSdl());
        }

        /**
         * Append a <code>ParameterDeclaration</code> built from a string.
         *
         * This utility method simplifies the case where a
         * <code>ParameterDeclaration</code> has nothing but a string expression
         * associated with it.  New elements are always appended to the
         * end of the list.  If a more complex insert behavior is desired
         * the caller should construct a <code>ParameterDeclaration</code>
         * object and use the more specific method
         * <code>parametersInsert</code>.
         */
        public void parametersAppend(String value) {
            parametersAppend(new CommonGrammar.ParameterDeclaration(value));
        }

        public InlineCplan
        getCplan() {
            for (var child : getSdl().getChildren())
                if (InlineCplan.matchTagName(child.getName()))
                    return InlineCplan.attach(child);
            // Returns the first cplan when there are several. Throwing here relies on the tag
            // already holding a cplan. The public constructors add one, and tryValidate reports
            // its absence as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes every existing cplan, including duplicates, and puts the single new one at the
         * lowest removed position. Without an existing cplan it is appended at the end.
         */
        public void setCplan(InlineCplan value) {
            // Find position to insert new elements.
            int nextSpot = getSdl().getChildren().size();
            if (nextSpot > 0) {
                for (int x = nextSpot-1; x >= 0; --x) {
                    if (! InlineCplan.matchTagName(getSdl().getChildren().get(x).getName()))
                        continue;
                    getSdl().getChildren().remove(x);
                    nextSpot = x;
                }
            }
            // insert new elements
            getSdl().getChildren().add(nextSpot++, value.getSdl());
        }
        public List<DiveOperation> 
        getOperations() {
            // Builds a new list in document order, so changing the list itself does not change the
            // tag.
            List<DiveOperation> result = new ArrayList<>();
            for (var child : getSdl().getChildren()) {
                if (! DiveOperation.matchTagName(child.getName()))
                    continue;
                result.add(DiveOperation.attach(child));
            }
            return result;
        }

        /**
         * Works the same way as setParameters, restricted to operation tags.
         */
        public void setOperations(List<DiveOperation> value) {
            // Find position to insert new elements.
            int nextSpot = getSdl().getChildren().size();
            if (nextSpot > 0) {
                for (int x = nextSpot-1; x >= 0; --x) {
                    if (! DiveOperation.matchTagName(getSdl().getChildren().get(x).getName()))
                        continue;
                    getSdl().getChildren().remove(x);
                    nextSpot = x;
                }
            }
            // insert new elements
            for (var child : value)
                getSdl().getChildren().add(nextSpot++, child.getSdl());
        }

        /**
         * Remove the element at the given <code>index</code>.
         *
         * @param index Which element to remove.  Indexes only refer to
         *              <code>DiveOperation</code> elements.
         * ({@see get/set}Operations)
         *
         * @throw SpectreInternalError Thrown if there is no
         *        <code>DiveOperation</code> for the given <code>index</code>.
         */
        public void operationsRemove(int index) {
            // The index counts only operation children, the same way parametersRemove counts
            // declarations.
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! DiveOperation.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().remove(x);
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");

        }

        /**
         * Replace the element at the given <code>index</code>.
         *
         * @param index Which element to modify.  Indexes only refer to
         *              <code>DiveOperation</code> elements.
         * ({@see get/set}Operations)
         *
         * @throw SpectreInternalError Thrown if there is no
         *        <code>DiveOperation</code> for the given <code>index</code>.
         */
        public void operationsSet(int index, DiveOperation value) {
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! DiveOperation.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().set(x, value.getSdl());
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert an element at the given <code>index</code>.
         *
         * @param index Id of context where to insert. Only <code>DiveOperation</code>'s
         *              are counted in index. ({@see get/set}Operations)
         *
         * @throw SpectreInternalError Thrown if there is no insert
         *        point for the given <code>index</code>.
         */
        public void operationsInsert(int index, DiveOperation value) {
            // Keep track of last-known good insert position
            int lastSuccess = getSdl().getChildren().size() - 1;
            // Works the same way as parametersInsert. With no operations, index 0 appends after
            // the last child.
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! DiveOperation.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().add(x, value.getSdl());
                    return;
                }
                lastSuccess = x;
                --index;
            }
            if (index == 0) {
                getSdl().getChildren().add(lastSuccess + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Append an element after the last <code>DiveOperation</code>,
         * or at the end of the children when there is none.
         */
        public void operationsAppend(DiveOperation value) {
            // Default behavior is add to end
            int lastSuccess = getSdl().getChildren().size() - 1;
            // Works the same way as parametersAppend, placing the new operation after the last
            // existing one.
            for (int r = 0; r < getSdl().getChildren().size(); ++r) {
                int x = (getSdl().getChildren().size() - 1) - r;
                if (! DiveOperation.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                lastSuccess = x;
                break;
            }
            getSdl().getChildren().add(lastSuccess + 1, value.getSdl());
        }

        /**
         * Used by attach after the tag name has been checked.
         */
        protected Dive(SDLTag tag) {
            super (tag);
        }
    }

    /**
     * A <code>dive_filter</code> grammar tag:
     * <PRE>
     *
     *
     *  <I>SDL Value</I> { expression }
     *
     * </PRE>
     */

        public static class DiveFilter
        extends DiveOperation
    {
        public static final String TAG_NAME = "filter";

        /**
         * Construct an <code>dive_filter</code> tag with the given expression.
         */
                public DiveFilter (
                Expression expression_) {
                                this(Origin.empty(), expression_);
                        }
        /**
         * Construct an <code>dive_filter</code> tag with the given expression.
         */
                public DiveFilter (Origin origin,
                Expression expression_) {
            super (origin);
            SDLGen sdl = new SDLGen(getSdl());
            sdl.setName(TAG_NAME);
            // The expression is stored as the tag's only value. getExpression and setExpression
            // rely on it being at position 0.
            sdl.addValue(new SDLValue(expression_));
        }

        /**
         * Attach an existing tag to this class.
         *
         * @param tag Tree structure to hold the grammar data.
         *
         * @throws SDLError Thrown if <code>tag.getName()</code> is not
         *                  an allowed tag name.
         */
        public static DiveFilter attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new DiveFilter(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'filter'");
        }

        
        /**
         * Copy and attach this structure.
         *
         * @return Duplicate of original, but attached to a different tree structure.
         */
        public DiveFilter clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Check if a tag name matches what values attach to this tag.
         *
         * @param name Name of the tag to compare to.
         *
         * @return Return return <code>true</code> if this tag matches the
         *         provided name.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean firstOk = true;
            // The result of the base operation check is combined with this tag's own checks.
            firstOk &= super.tryValidate(logger);

            // Check values
            if (getSdl().getValues().size() > 0) {
                // Only the first value is type checked here. Extra values are reported as an error
                // separately below.
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_EXPRESSION) {
                    logger.error(v.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + v.getType() );
                    firstOk = false;
                }
            }
            else {
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'" );
                firstOk = false;
            }
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1 ) {
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                firstOk = false;
            }

            // A tag can't have any attributes.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (var param : getSdl().getAttributes())
                    logger.warning(param.getOrigin(), "Unexpected attribute '" + param.getName() + "' for '" + getSdl().getName() + "'" );
            }


            // A tag can't have children
            if (getSdl().getName().equals(TAG_NAME)) {
                // Children of a filter only produce warnings, so they never make validation fail.
                for (var child : getSdl().getChildren())
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }

            return firstOk;
        }
        /**
         * Filter expression, with parameters applied when a context is given.
         */
        public Expression 
        getExpression(ParameterContext context) {
            // Requires at least one value on the tag. A null context returns the stored expression
            // without substitution.
            return (context != null) ? context.apply(
                getSdl().getValues().get(0).getExpressionValue()) :
                    getSdl().getValues().get(0).getExpressionValue();
        }
        
        /**
         * Filter expression.
         * <p>
         * The returned value has not had any parameter substitution.
         */
        public Expression
        getRawExpression() {
            return getExpression(null);
        }
        /**
         * Replace the filter expression.
         */
        public void setExpression(Expression value) {
            // Overwrites the first value, so the tag must already hold one. Any other values are
            // left as they are.
            getSdl().getValues().set(0, new SDLValue(value));
        }

        protected DiveFilter(SDLTag tag) {
            super (tag);
        }
    }

    /**
     * A <code>dive_input</code> grammar tag:
     * <PRE>
     *
     *
     *  <I>SDL Value</I> { string }
     *  <I>Parameter Provision</I> { pass-parameter }
     *  <I>Dive</I> { dive: ? }
     *  <I>Data Input</I> { }
     *
     * </PRE>
     */

        public static class DiveInput
        extends NonPluginDataInput
    {
        public static final String TAG_NAME = "dive-input";

        /**
         * Construct an <code>dive_input</code> tag with defaulted data.
         */
        public DiveInput() {
            this(Origin.empty());
        }

        /**
         * Construct an <code>dive_input</code> tag with defaulted data.
         */
        public DiveInput(Origin origin) {
            super (origin);
            SDLGen sdl = new SDLGen(getSdl());
            // A defaulted dive input has no path and no children. Both the path and the nested
            // dive are optional.
            sdl.setName(TAG_NAME);
        }

        /**
         * Attach an existing tag to this class.
         *
         * @param tag Tree structure to hold the grammar data.
         *
         * @throws SDLError Thrown if <code>tag.getName()</code> is not
         *                  an allowed tag name.
         */
        public static DiveInput attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new DiveInput(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dive-input'");
        }

        
        /**
         * Copy and attach this structure.
         *
         * @return Duplicate of original, but attached to a different tree structure.
         */
        public DiveInput clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Check if a tag name matches what values attach to this tag.
         *
         * @param name Name of the tag to compare to.
         *
         * @return Return return <code>true</code> if this tag matches the
         *         provided name.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean firstOk = true;
            // Validation of the shared data-input part is combined with the checks below, so all
            // of them are logged.
            firstOk &= super.tryValidate(logger);

            // Check values
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    logger.error(v.getOrigin(), "Invalid type for 'path' value, expected string but got " + v.getType() );
                    firstOk = false;
                }
            }

            // Only the 'name' and 'limit-rows' attributes are expected.
            if (getSdl().getName().equals(TAG_NAME)) {
                // Unexpected attributes are warnings only and never make validation fail.
                for (var param : getSdl().getAttributes())
                    if (!param.getName().equals("name") &&
                    !param.getName().equals("limit-rows") )
                    logger.warning(param.getOrigin(), "Unexpected attribute '" + param.getName() + "' for '" + getSdl().getName() + "'" );
            }

                    {
                        // resolve list
                        for (var child : getSdl().getChildren()) {
                            if (! CommonGrammar.ParameterProvision.matchTagName(child.getName()))
                                continue;
                            firstOk &= CommonGrammar.ParameterProvision.attach(child).tryValidate(logger);
                        }
                    }
            {
                boolean found = false;
                for (var child : getSdl().getChildren()) {
                    if (! Dive.matchTagName(child.getName()))
                        continue;
                    // The nested dive is optional. A duplicate only warns, and unlike a cplan in a
                    // dive, a missing one is not an error.
                    firstOk &= Dive.attach(child).tryValidate(logger);
                    if (found) logger.warning(child.getOrigin(), "Duplicate 'dive' tag");
                    else found = true;
                }
            }
            // The structure is well defined, now check unspecified details.
            // could the file contain anything else we don't expect.


            if (getSdl().getName().equals(TAG_NAME)) {
                // Besides parameter provisions and the nested dive, the data-input child names
                // listed here are accepted without a warning. Any other name only warns.
                for (var child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("property")) continue;
                    if (name.equals("custom-property")) continue;
                    if (name.equals("add")) continue;
                    if (name.equals("breaks")) continue;
                    if (name.equals("chop")) continue;
                    if (name.equals("copy")) continue;
                    if (name.equals("expand")) continue;
                    if (name.equals("filter")) continue;
                    if (name.equals("join")) continue;
                    if (name.equals("keep")) continue;
                    if (name.equals("lookup")) continue;
                    if (name.equals("remove")) continue;
                    if (name.equals("rename")) continue;
                    if (name.equals("replace")) continue;
                    if (name.equals("rotate")) continue;
                    if (name.equals("sort")) continue;
                    if (name.equals("squash")) continue;
                    if (name.equals("prefix")) continue;
                    if (name.equals("pass-parameter")) continue;
                    if (name.equals("dive")) continue;
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return firstOk;
        }
        /**
         * File path to the input data.
         */
        public String 
        getPath(ParameterContext context) {
            // Returns null when no path value is set. With a context, substitution uses the
            // value's own origin, so problems point at the path in the source.
            if (getSdl().getValues().size() > 0)
                return (context != null) ? context.apply(
                    getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) :
                        getSdl().getValues().get(0).getStringValue();
            return null;
        }
        /**
         * File path to the input data.
         * <p>
         * The returned value has not had any parameter substitution.
         */
        public String
        getRawPath() {
            return getPath(null);
        }
        /**
         * File path to the input data.
         */
        public void setPath(String value) {
            // Remove any nodes that might already exist
            while (getSdl().getValues().size() > 0)
                getSdl().getValues().remove(0);
            // All existing values are removed first, so the tag holds at most one path. A null
            // value leaves it with none.
            if (value != null)
                getSdl().getValues().add(SDLValue.of(value));
        }
        public List<CommonGrammar.ParameterProvision> 
        getParameterProvisions() {
            List<CommonGrammar.ParameterProvision> result = new ArrayList<>();
            for (var child : getSdl().getChildren()) {
                if (! CommonGrammar.ParameterProvision.matchTagName(child.getName()))
                    continue;
                result.add(CommonGrammar.ParameterProvision.attach(child));
            }
            return result;
        }

        /**
         * Works the same way as setParameters, restricted to parameter provisions.
         */
        public void setParameterProvisions(List<CommonGrammar.ParameterProvision> value) {
            // Find position to insert new elements.
            int nextSpot = getSdl().getChildren().size();
            if (nextSpot > 0) {
                for (int x = nextSpot-1; x >= 0; --x) {
                    if (! CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(x).getName()))
                        continue;
                    getSdl().getChildren().remove(x);
                    nextSpot = x;
                }
            }
            // insert new elements
            for (var child : value)
                getSdl().getChildren().add(nextSpot++, child.getSdl());
        }

        /**
         * Remove the element at the given <code>index</code>.
         *
         * @param index Which element to remove.  Indexes only refer to
         *              <code>ParameterProvision</code> elements.
         * ({@see get/set}ParameterProvisions)
         *
         * @throw SpectreInternalError Thrown if there is no
         *        <code>ParameterProvision</code> for the given <code>index</code>.
         */
        public void parameterProvisionsRemove(int index) {
            // The index counts only parameter provision children.
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().remove(x);
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");

        }

        /**
         * Replace the element at the given <code>index</code>.
         *
         * @param index Which element to modify.  Indexes only refer to
         *              <code>ParameterProvision</code> elements.
         * ({@see get/set}ParameterProvisions)
         *
         * @throw SpectreInternalError Thrown if there is no
         *        <code>ParameterProvision</code> for the given <code>index</code>.
         */
        public void parameterProvisionsSet(int index, CommonGrammar.ParameterProvision value) {
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().set(x, value.getSdl());
                    return;
                }
                --index;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Insert an element at the given <code>index</code>.
         *
         * @param index Id of context where to insert. Only <code>ParameterProvision</code>'s
         *              are counted in index. ({@see get/set}ParameterProvisions)
         *
         * @throw SpectreInternalError Thrown if there is no insert
         *        point for the given <code>index</code>.
         */
        public void parameterProvisionsInsert(int index, CommonGrammar.ParameterProvision value) {
            // Keep track of last-known good insert position
            int lastSuccess = getSdl().getChildren().size() - 1;
            // Works the same way as parametersInsert. With no provisions, index 0 appends after
            // the last child.
            for (int x = 0; x < getSdl().getChildren().size(); ++x) {
                if (! CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                if (index == 0) {
                    getSdl().getChildren().add(x, value.getSdl());
                    return;
                }
                lastSuccess = x;
                --index;
            }
            if (index == 0) {
                getSdl().getChildren().add(lastSuccess + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Append an element after the last <code>ParameterProvision</code>,
         * or at the end of the children when there is none.
         */
        public void parameterProvisionsAppend(CommonGrammar.ParameterProvision value) {
            // Default behavior is add to end
            int lastSuccess = getSdl().getChildren().size() - 1;
            // Places the new provision after the last existing one, or at the end when there is
            // none.
            for (int r = 0; r < getSdl().getChildren().size(); ++r) {
                int x = (getSdl().getChildren().size() - 1) - r;
                if (! CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(x).getName()))
                    continue;
                lastSuccess = x;
                break;
            }
            getSdl().getChildren().add(lastSuccess + 1, value.getSdl());
        }

        /**
         * Append a <code>ParameterProvision</code> built from a string.
         *
         * This utility method simplifies the case where a
         * <code>ParameterProvision</code> has nothing but a string expression
         * associated with it.  New elements are always appended to the
         * end of the list.  If a more complex insert behavior is desired
         * the caller should construct a <code>ParameterProvision</code>
         * object and use the more specific method
         * <code>parameterProvisionsInsert</code>.
         */
        public void parameterProvisionsAppend(String value) {
            parameterProvisionsAppend(new CommonGrammar.ParameterProvision(value));
        }

        public Dive
        getDive() {
            for (var child : getSdl().getChildren())
                if (Dive.matchTagName(child.getName()))
                    return Dive.attach(child);
            // Returns null when there is no nested dive. With duplicates, the first one is
            // returned.
            return null;
        }

        /**
         * Removes every nested dive and puts the new one at the lowest removed position. A null
         * value only removes them.
         */
        public void setDive(Dive value) {
            // Find position to insert new elements.
            int nextSpot = getSdl().getChildren().size();
            if (nextSpot > 0) {
                for (int x = nextSpot-1; x >= 0; --x) {
                    if (! Dive.matchTagName(getSdl().getChildren().get(x).getName()))
                        continue;
                    getSdl().getChildren().remove(x);
                    nextSpot = x;
                }
            }
            // insert new elements
            if (value != null)
                getSdl().getChildren().add(nextSpot++, value.getSdl());
        }

        protected DiveInput(SDLTag tag) {
            super (tag);
        }
    }

    /**
     * A <code>dive_operation</code> grammar tag, one of:
     * <PRE>
     *
     *  detail-window, filter, jump, window
     *
     * </PRE>
     */

        public abstract static class DiveOperation
        extends TagBase
    {

        protected DiveOperation(Origin origin) {
            super (origin);
        }

        /**
         * Attach an existing tag to the matching operation class.
         *
         * @param tag Tree structure to hold the grammar data.
         *
         * @throws SDLError Thrown if <code>tag.getName()</code> is not
         *                  an allowed tag name.
         */
        public static DiveOperation attach(SDLTag tag) {
            // Picks the concrete operation class from the tag name. Any name without a matching
            // class ends in SDLError.
            if (DiveFilter.matchTagName(tag.getName()))
                return DiveFilter.attach(tag);
            if (Jump.matchTagName(tag.getName()))
                return Jump.attach(tag);
            if (Window.matchTagName(tag.getName()))
                return Window.attach(tag);
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'detail-window', 'filter', 'jump', 'window'");
        }

        /**
         * Copy and attach this structure.
         *
         * @return Duplicate of original, but attached to a different tree structure.
         */
        public DiveOperation clone() {
            // Going through attach gives the copy the same concrete operation class as the
            // original.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Check if a tag name matches any of the operation tags.
         *
         * @param name Name of the tag to compare to.
         *
         * @return Return <code>true</code> if an operation tag matches the
         *         provided name.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("detail-window")) return true;
            if (name.equals("filter")) return true;
            if (name.equals("jump")) return true;
            if (name.equals("jump")) return true;
            if (name.equals("window")) return true;
            return false;
        }

        /**
         * The base check accepts everything. Subclasses combine this result with their own checks.
         */
        public boolean tryValidate(TagLogger logger) {
            return true;
        }

        protected DiveOperation(SDLTag tag) {
            super (tag);
        }
    }


}
