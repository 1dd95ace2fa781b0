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
 * Typed wrappers over SDL tags. attach checks the tag name, and tryValidate logs problems and
 * returns false on any error. Warnings never change the result.
 */
public class DivetabConfigGrammar {
    /**
     * Holds one string value, the path. Parameter provisions and operations may be interleaved
     * among the children. The list accessors below touch only their own kind and leave every other
     * child where it is.
     */
    public static class Cplan extends TagBase {
        public static final String TAG_NAME = "cplan";
        
        public Cplan(String path)
        {
            this(Origin.empty(), path);
        }
        
        public Cplan(Origin origin, String path)
        {
            super(origin);
            // SDLGen writes into this tag's own SDL, so the name and path end up on the wrapped
            // tag.
            SDLGen b = new SDLGen(getSdl());
            b.setName("cplan");
            b.addValue(SDLValue.of(path));
        }
        
        public static Cplan attach(SDLTag sdl)
        {
            // The deprecated names are handled by their own types, but the result is still
            // returned as a Cplan.
            if(sdl.getName().equals("cplan"))
            {
                return new Cplan(sdl);
            }
            else if(DiveplanDeprecated.matchTagName(sdl.getName()))
            {
                return DiveplanDeprecated.attach(sdl);
            }
            else if(ViewDeprecated.matchTagName(sdl.getName()))
            {
                return ViewDeprecated.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'cplan'");
        }
        
        @Override
        public Cplan clone()
        {
            // Attaching the copy dispatches on the name again, so a deprecated tag clones to its
            // deprecated type.
            return attach(new SDLTag(getSdl()));
        }
        
        /**
         * Must accept exactly the names attach handles. Otherwise callers that filter children
         * with this test would hit SDLError from attach.
         */
        public static boolean matchTagName(String name)
        {
            if(name.equals("cplan")) { return true; }
            else if(name.equals("diveplan")) { return true; }
            else if(name.equals("view")) { return true; }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean ok = true;
            
            // A missing path is an error under every accepted name, not only "cplan".
            if (getSdl().getValues().size() > 0)
            {
                SDLValue path = getSdl().getValues().get(0);
                if(path.getType() != SDLValueType.SDL_STRING)
                {
                    ok = false;
                    logger.error(path.getOrigin(), "Invalid type for 'path' value, expected string but got " + path.getType());
                }
            }
            else
            {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            
            // The count, attribute and child-name checks apply only under "cplan". Deprecated
            // names get only the value-type check and child validation here.
            if (getSdl().getName().equals("cplan"))
            {
                if(getSdl().getValues().size() > 1)
                {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("cplan"))
            {
                for (SDLAttribute a : getSdl().getAttributes())
                {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag a : getSdl().getChildren())
            {
                if(CommonGrammar.ParameterProvision.matchTagName(a.getName()))
                {
                    // ok goes after the call so each child is still validated and logged once ok
                    // is already false.
                    ok = CommonGrammar.ParameterProvision.attach(a).tryValidate(logger) && ok;
                }
            }
            for (SDLTag a : getSdl().getChildren())
            {
                if(CplanOperation.matchTagName(a.getName()))
                {
                    ok = CplanOperation.attach(a).tryValidate(logger) && ok;
                }
            }
            if (getSdl().getName().equals("cplan"))
            {
                for (SDLTag a : getSdl().getChildren())
                {
                    String name = a.getName();
                    // These three names pass silently. Any other child only draws a warning and
                    // leaves ok unchanged.
                    if (name.equals("pass-parameter"))
                    {
                    }
                    else if (name.equals("calc"))
                    {
                    }
                    else if (name.equals("filter"))
                    {
                    }
                    else
                    {
                        logger.warning(a.getOrigin(), "Unexpected tag '" + a.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return ok;
        }

        public String getPath(ParameterContext ctx)
        {
            // List.get throws when the tag has no value, so validate first. A null ctx returns the
            // stored string as is; otherwise ctx.apply also gets the value's origin.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()):getSdl().getValues().get(0).getStringValue();
        }

        public String getPath()
        {
            return getPath(null);
        }

        public void setPath(String value)
        {
            // Replaces the first value and never adds one, so a tag with no values throws here.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        public List<CommonGrammar.ParameterProvision> getParameters()
        {
            // Adding to or removing from the returned list does not change the tag. Items keep
            // document order.
            List<CommonGrammar.ParameterProvision> result = new ArrayList<CommonGrammar.ParameterProvision>();
            for (SDLTag t : getSdl().getChildren()) {
                if(CommonGrammar.ParameterProvision.matchTagName(t.getName()))
                {
                    result.add(CommonGrammar.ParameterProvision.attach(t));
                }
            }
            return result;
        }

        public void setParameters(List<CommonGrammar.ParameterProvision> value)
        {
            // New parameters go where the first removed one was, or at the end if there were none
            int toAdd = getSdl().getChildren().size();
            // The loop runs downward so removals don't shift indices still to be visited, and
            // toAdd ends at the lowest removed index. Example: [calc, P, filter, P] removes 3,
            // then 1, and toAdd = 1, giving [calc, P1, P2, filter]. An empty value list only
            // removes.
            if(toAdd > 0)
            {
                for (int idx = toAdd - 1; idx >= 0; idx--) {
                    if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(idx).getName()))
                    {
                        getSdl().getChildren().remove(idx);
                        toAdd = idx;
                    }
                }
            }
            for(CommonGrammar.ParameterProvision item : value)
            {
                getSdl().getChildren().add(toAdd++, item.getSdl());
            }
        }

        public void parametersRemove(int index)
        {
            // index counts matching children only. Example: in [calc, P, P], index 1 removes child
            // 2. A negative or too-large index never reaches 0, so nothing is removed and
            // SpectreInternalError is thrown.
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(idx).getName()))
                {
                    if(index == 0)
                    {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void parametersSet(int index, CommonGrammar.ParameterProvision value)
        {
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(idx).getName()))
                {
                    if(index == 0)
                    {
                        // Replaces in place, so the parameter keeps its position among the other
                        // children.
                        getSdl().getChildren().set(idx, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void parametersInsert(int index, CommonGrammar.ParameterProvision value)
        {
            // Starts at size - 1 so toAdd + 1 is the end when no parameter exists. With no
            // children at all that is 0.
            int toAdd = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(idx).getName()))
                {
                    if(index == 0)
                    {
                        getSdl().getChildren().add(idx, value.getSdl());
                        return;
                    }
                    toAdd = idx;
                    index--;
                }
            }
            // Reached when index equals the parameter count. The new one goes right after the last
            // parameter. Example: in [P, calc, P, filter], index 2 inserts at 3, before filter.
            if(index == 0)
            {
                getSdl().getChildren().add(toAdd + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void parametersAppend(CommonGrammar.ParameterProvision value)
        {
            // Insert right after the last existing parameter, or at the end if there is none
            int toAdd = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                // rev walks from the last child to the first, so the first match is the last
                // parameter.
                int rev = getSdl().getChildren().size() - 1 - idx;
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(rev).getName()))
                {
                    toAdd = rev;
                    break;
                }
            }
            // With no parameter, toAdd is still size - 1, and this appends at the end.
            getSdl().getChildren().add(toAdd + 1, value.getSdl());
        }

        public void parametersAppend(String name)
        {
            parametersAppend(new CommonGrammar.ParameterProvision(name));
        }

        public List<CplanOperation> getOperations()
        {
            List<CplanOperation> result = new ArrayList<CplanOperation>();
            for (SDLTag t : getSdl().getChildren()) {
                if(CplanOperation.matchTagName(t.getName()))
                {
                    result.add(CplanOperation.attach(t));
                }
            }
            return result;
        }

        public void setOperations(List<CplanOperation> value)
        {
            // Same placement as setParameters. The replacement goes where the lowest removed
            // operation was, or at the end if there was none, and the other children keep their
            // relative order.
            int toAdd = getSdl().getChildren().size();
            if(toAdd > 0)
            {
                for (int idx = toAdd - 1; idx >= 0; idx--) {
                    if (CplanOperation.matchTagName(getSdl().getChildren().get(idx).getName()))
                    {
                        getSdl().getChildren().remove(idx);
                        toAdd = idx;
                    }
                }
            }
            for(CplanOperation item : value)
            {
                getSdl().getChildren().add(toAdd++, item.getSdl());
            }
        }

        public void operationsRemove(int index)
        {
            // Counts only operation children, with the same out-of-range behaviour as
            // parametersRemove.
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (CplanOperation.matchTagName(getSdl().getChildren().get(idx).getName()))
                {
                    if(index == 0)
                    {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsSet(int index, CplanOperation value)
        {
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (CplanOperation.matchTagName(getSdl().getChildren().get(idx).getName()))
                {
                    if(index == 0)
                    {
                        getSdl().getChildren().set(idx, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsInsert(int index, CplanOperation value)
        {
            // Same rules as parametersInsert. An index equal to the operation count inserts after
            // the last operation.
            int toAdd = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (CplanOperation.matchTagName(getSdl().getChildren().get(idx).getName()))
                {
                    if(index == 0)
                    {
                        getSdl().getChildren().add(idx, value.getSdl());
                        return;
                    }
                    toAdd = idx;
                    index--;
                }
            }
            if(index == 0)
            {
                getSdl().getChildren().add(toAdd + 1, value.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsAppend(CplanOperation value)
        {
            // Same rules as parametersAppend. It goes after the last operation, or at the end if
            // there is none.
            int toAdd = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                int rev = getSdl().getChildren().size() - 1 - idx;
                if (CplanOperation.matchTagName(getSdl().getChildren().get(rev).getName()))
                {
                    toAdd = rev;
                    break;
                }
            }
            getSdl().getChildren().add(toAdd + 1, value.getSdl());
        }
        
        /**
         * Wraps an existing tag without checking its name. attach performs that check.
         */
        protected Cplan(SDLTag base)
        {
            super(base);
        }
    }
    /**
     * Abstract base for the operation children of a cplan. attach picks the concrete type from the
     * tag name.
     */
    public abstract static class CplanOperation extends TagBase {
        
        protected CplanOperation(Origin origin)
        {
            super(origin);
        }
        
        public static CplanOperation attach(SDLTag sdl)
        {
            // A new operation type must be added here, in matchTagName and in the error text.
            if(Calc.matchTagName(sdl.getName())) { return Calc.attach(sdl); }
            if(CplanFilter.matchTagName(sdl.getName())) { return CplanFilter.attach(sdl); }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'calc', 'filter'");
        }
        
        @Override
        public CplanOperation clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        /**
         * Must stay in step with attach, or filtering by this test would let through tags that
         * attach rejects.
         */
        public static boolean matchTagName(String name)
        {
            if(name.equals("calc")) { return true; }
            if(name.equals("filter")) { return true; }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // Nothing to check at this level. Subclasses start from this result.
            boolean ok = true;
            
            return ok;
        }
        
        protected CplanOperation(SDLTag base)
        {
            super(base);
        }
    }
    /**
     * Holds exactly one expression value and takes no attributes or children. Any extras are
     * reported.
     */
    public static class CplanFilter extends CplanOperation {
        public static final String TAG_NAME = "filter";
        
        public CplanFilter(Expression expression)
        {
            this(Origin.empty(), expression);
        }
        
        public CplanFilter(Origin origin, Expression expression)
        {
            super(origin);
            SDLGen b = new SDLGen(getSdl());
            b.setName("filter");
            b.addValue(new SDLValue(expression));
        }
        
        public static CplanFilter attach(SDLTag sdl)
        {
            if(sdl.getName().equals("filter"))
            {
                return new CplanFilter(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filter'");
        }
        
        @Override
        public CplanFilter clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name)
        {
            if(name.equals("filter")) { return true; }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // Starts from the base result so any base failure is kept.
            boolean ok = super.tryValidate(logger);
            
            if (getSdl().getValues().size() > 0)
            {
                SDLValue expression = getSdl().getValues().get(0);
                if(expression.getType() != SDLValueType.SDL_EXPRESSION)
                {
                    ok = false;
                    logger.error(expression.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + expression.getType());
                }
            }
            else
            {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            
            if (getSdl().getName().equals("filter"))
            {
                if(getSdl().getValues().size() > 1)
                {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("filter"))
            {
                for (SDLAttribute a : getSdl().getAttributes())
                {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("filter"))
            {
                for (SDLTag a : getSdl().getChildren())
                {
                    logger.warning(a.getOrigin(), "Unexpected tag '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }

        public Expression getExpression(ParameterContext ctx)
        {
            // Unlike getPath, ctx.apply gets no origin here. This throws when the tag has no
            // value.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getExpressionValue()):getSdl().getValues().get(0).getExpressionValue();
        }

        public Expression getExpression()
        {
            return getExpression(null);
        }

        public void setExpression(Expression value)
        {
            // Like setPath, this needs an existing first value.
            getSdl().getValues().set(0, new SDLValue(value));
        }
        
        protected CplanFilter(SDLTag base)
        {
            super(base);
        }
    }
    /**
     * Holds exactly one string value, the dimension. Attributes and children only draw warnings.
     */
    public static class CrossDimension extends TagBase {
        public static final String TAG_NAME = "cross-dimension";
        
        public CrossDimension(String dimension)
        {
            this(Origin.empty(), dimension);
        }
        
        public CrossDimension(Origin origin, String dimension)
        {
            super(origin);
            SDLGen b = new SDLGen(getSdl());
            b.setName("cross-dimension");
            b.addValue(SDLValue.of(dimension));
        }
        
        public static CrossDimension attach(SDLTag sdl)
        {
            if(sdl.getName().equals("cross-dimension"))
            {
                return new CrossDimension(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'cross-dimension'");
        }
        
        @Override
        public CrossDimension clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name)
        {
            if(name.equals("cross-dimension")) { return true; }
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean ok = true;
            
            if (getSdl().getValues().size() > 0)
            {
                SDLValue dimension = getSdl().getValues().get(0);
                if(dimension.getType() != SDLValueType.SDL_STRING)
                {
                    ok = false;
                    logger.error(dimension.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + dimension.getType());
                }
            }
            else
            {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            
            if (getSdl().getName().equals("cross-dimension"))
            {
                if(getSdl().getValues().size() > 1)
                {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("cross-dimension"))
            {
                for (SDLAttribute a : getSdl().getAttributes())
                {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("cross-dimension"))
            {
                for (SDLTag a : getSdl().getChildren())
                {
                    logger.warning(a.getOrigin(), "Unexpected tag '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }

        public String getDimension(ParameterContext ctx)
        {
            // Throws when no value is present. A null ctx returns the raw string.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()):getSdl().getValues().get(0).getStringValue();
        }

        public String getDimension()
        {
            return getDimension(null);
        }

        public void setDimension(String value)
        {
            getSdl().getValues().set(0, SDLValue.of(value));
        }
        
        protected CrossDimension(SDLTag base)
        {
            super(base);
        }
    }
    /**
     * Children are written in the order title, cplan, cross-dimension.
     */
    public static class CrossPage extends Page {
        public static final String TAG_NAME = "cross-page";
        
        public CrossPage(SDLValue title, Cplan main, CrossDimension x)
        {
            this(Origin.empty(), title, main, x);
        }
        
        public CrossPage(Origin origin, SDLValue title, Cplan main, CrossDimension x)
        {
            super(origin);
            SDLGen b = new SDLGen(getSdl());
            b.setName("cross-page");
            // The title child is created here and takes the given value without any type check.
            b.addChild("title").addValue(title);
            b.addChild(main.getSdl());
            b.addChild(x.getSdl());
        }
        
        public static CrossPage attach(SDLTag sdl)
        {
            if(sdl.getName().equals("cross-page"))
            {
                return new CrossPage(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'cross-page'");
        }
        
        @Override
        public CrossPage clone()
        {
            return attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name)
        {
            if(name.equals("cross-page")) { return true; }
            return false;
        }
    }
}
