package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class SpringboardGrammar 
{
    // 
    // ---------------------------------------------------------------
    //    TAG threshold
    // ---------------------------------------------------------------
    //
    public static class FromThresholdThreshold extends FromThresholdItem
    {
        
        /**
         * Wraps a tag named "threshold". It has an optional numeric first value, an optional
         * string attribute 'equal' and at most one 'data' child. Accessors read and write the
         * wrapped SDLTag directly.
         */
        public static final String TAG_NAME = "threshold";
    
        public FromThresholdThreshold()
        {
            this(Origin.empty());
        }
        
        /**
         * The base constructor builds the tag. It is then renamed to "threshold" so that attach
         * and matchTagName accept it.
         */
        public FromThresholdThreshold(Origin origin)
        {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("threshold");

        }
        
        protected FromThresholdThreshold(SDLTag sdl)
        {
            super(sdl);
        }
        
        /**
         * Accepts only a tag named exactly "threshold". Any other name raises SDLError at the
         * tag's origin.
         */
        public static FromThresholdThreshold attach(SDLTag sdl)
        {
            if (sdl.getName().equals("threshold")) return new FromThresholdThreshold(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'threshold'");
        }
        
        
        /**
         * Copies through the SDLTag copy constructor and re-attaches, so the copy must still be
         * named "threshold".
         */
        public FromThresholdThreshold clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("threshold")) return true;
            
            return false;
        }

        /**
         * Base checks run first. Type errors make the result false. Unexpected attributes,
         * unexpected children and duplicate 'data' tags are only warnings and leave the result
         * unchanged.
         */
        public boolean tryValidate(TagLogger logger)
        {
           
            boolean isvalid = super.tryValidate(logger);

            // The number is optional and only the first value is type-checked. Extra values are
            // not reported here.
            if (getSdl().getValues().size() > 0)
            {
                // Check 'number' number value
            
                {
                    SDLValue v = getSdl().getValues().get((int)0);
                    SDLValueType t = v.getType();
                    // Integer, fixed100 and double values all count as numbers.
                    if (!((t == SDLValueType.SDL_INTEGER) || (t == SDLValueType.SDL_FIXED100) || (t == SDLValueType.SDL_DOUBLE)))
                    {
                        isvalid = false;
                        logger.error(v.getOrigin(), "Invalid type for 'number' value, expected a number but got " + t);
                    }
                }
                
                
                
            }
            // check equal attribute
            {
                SDLValue  v = getSdl().getAttributeValue("equal");
                if (v != null)
                {
                   
                    if (!(v.getType() == SDLValueType.SDL_STRING))
                    {
                        isvalid = false;
                        logger.error(v.getOrigin(), "Invalid type for 'equal' attribute, expected string but got " + v.getType());
                    }
                }
            }
            
            if (getSdl().getName().equals("threshold"))
            {
                // 'equal' is the only attribute allowed here. Any other attribute draws a warning.
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    if (attribute.getName().equals("equal")) continue;
                    
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }                        
            // check data tag
            {
                boolean once = false;
    
                for (SDLTag tag : getSdl().getChildren())
                {
                    if (DataAttributes.matchTagName(tag.getName()))
                    {
                        DataAttributes item = DataAttributes.attach(tag);
                        // The child is validated before the && so its messages are always logged,
                        // even when isvalid is already false. Swapping the operands would skip it.
                        isvalid = item.tryValidate(logger) && isvalid;
    
                        // The first 'data' tag passes silently. Each later one warns but is still
                        // validated above.
                        if (once)
                        {
                            logger.warning(tag.getOrigin(), "Duplicate 'data' tag");
                        }
                        else
                        {
                            once = true;
                        }
    
                    }
                }
            }
            if (getSdl().getName().equals("threshold"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    // Only 'data' children are expected here. Every other child warns.
                    if (tag.getName().equals("data")) continue;
                    
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }                        
    

            return isvalid;

        }

        // 
        // --------------------------------------------
        // Accessors
        // --------------------------------------------
        //   
        
        public Double getNumber()
        {
            // Returns null when there is no value. Otherwise the first value is returned as a
            // Double, whatever numeric type it holds.
            if (getSdl().getValues().size() <= 0) return null;
            
            SDLValue v = getSdl().getValues().get((int)0);
            
            return v.toDouble();
        }

        public void setNumber(Double number)
        {
            // Clears every value, not just the first, so at most the one new number remains. A
            // null number leaves the tag with no value.
            while (getSdl().getValues().size() > 0)
            {
                getSdl().getValues().remove((int)0);
            }
            
            if (number != null)
            {
                getSdl().getValues().add(SDLValue.of(number.doubleValue()));
            }
        }
    
        public String getEqual()
        {
            SDLValue v = getSdl().getAttributeValue("equal");
            
            if (v == null) return null;
            
            return v.getStringValue();
        }
    
        public void setEqual(String equal)
        {
           // A null value removes 'equal'. Anything else replaces the attribute.
           if (equal == null)
           {
               getSdl().removeAttribute("equal");
           }
           else
           {
               getSdl().setAttribute(new SDLAttribute("equal", SDLValue.of(equal)));
           }
                  
        }

            
        /**
         * Returns the first 'data' child, or null when there is none.
         */
        public DataAttributes getData()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (DataAttributes.matchTagName(tag.getName()))
                {
                    return DataAttributes.attach(tag);
                }
            }
    
            return null;
        }
        
        /**
         * Walks backwards so that each removal does not shift the indices still to be visited.
         * inspos ends at the lowest removed index, so the new tag takes the first old one's place.
         * For example, [a, data, b, data] becomes [a, b] with inspos 1, then [a, data', b]. With
         * no old 'data' tag, inspos stays at size and the tag is appended. Null just removes them
         * all.
         */
        public void setData(DataAttributes tag)
        {
            int inspos = getSdl().getChildren().size();
            if (inspos > 0)
            {
                for (int i = inspos-1; i >= 0; i--)
                {
                    SDLTag child = getSdl().getChildren().get(i);
                    
                    if (DataAttributes.matchTagName(child.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        inspos = i;
                    }
                }
            }
            
            if (tag != null)
            {
               getSdl().getChildren().add(inspos, tag.getSdl());
            }

        }
        
    }

    // 
    // ---------------------------------------------------------------
    //    TAG value
    // ---------------------------------------------------------------
    //
    public static class FromThresholdValue extends FromThresholdItem
    {
        
        /**
         * Wraps a tag named "value" that must hold exactly one string value and nothing else.
         */
        public static final String TAG_NAME = "value";
    
        /**
         * The single argument becomes the tag's one string value.
         */
        public FromThresholdValue(String type)
        {
            this(Origin.empty(), type);
        }
        
        public FromThresholdValue(Origin origin, String value)
        {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("value");
            // The constructor always adds a value, so getValue and setValue find index 0 on tags
            // built here.
            gen.addValue(SDLValue.of(value));

        }
        
        protected FromThresholdValue(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static FromThresholdValue attach(SDLTag sdl)
        {
            if (sdl.getName().equals("value")) return new FromThresholdValue(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'value'");
        }
        
        
        public FromThresholdValue clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("value")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            boolean isvalid = super.tryValidate(logger);

            // A missing value and a non-string first value are both errors.
            if (getSdl().getValues().size() > 0)
            {
                // Check 'value' string value
                {
                    SDLValue v = getSdl().getValues().get((int)0);
                    if (!(v.getType() == SDLValueType.SDL_STRING))
                    {
                        isvalid = false;
                        logger.error(v.getOrigin(), "Invalid type for 'value' value, expected string but got " + v.getType());
                    }
                }
                
                
            }
            else
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
                    
            // More than one value is also an error, so exactly one string value is required.
            if (getSdl().getName().equals("value") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            // No attributes or children are allowed. These only warn and do not change the result.
            if (getSdl().getName().equals("value"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("value"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

        // 
        // --------------------------------------------
        // Accessors
        // --------------------------------------------
        //   
        
        public String getValue()
        {
            // Assumes a first value exists. An attached tag may have none; tryValidate reports
            // that case as an error.
            SDLValue v = getSdl().getValues().get((int)0);
            
            return v.getStringValue();
        }

        public void setValue(String value)
        {
            // Replaces the first value only, and set(0, ...) needs that value to exist already.
            getSdl().getValues().set((int)0, SDLValue.of(value));
        }

                
    }

    // 
    // ---------------------------------------------------------------
    //    TAG good-direction
    // ---------------------------------------------------------------
    //
    public static class GoodDirectionAttribute extends StringAttribute
    {
        
        /**
         * Wraps a tag named "good-direction" holding one string value.
         */
        public static final String TAG_NAME = "good-direction";
    
        public GoodDirectionAttribute(String direction)
        {
            this(Origin.empty(), direction);
        }
        
        public GoodDirectionAttribute(Origin origin, String direction)
        {
            super(origin, direction);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("good-direction");

        }
        
        protected GoodDirectionAttribute(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static GoodDirectionAttribute attach(SDLTag sdl)
        {
            if (sdl.getName().equals("good-direction")) return new GoodDirectionAttribute(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'good-direction'");
        }
        
        
        public GoodDirectionAttribute clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("good-direction")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            // The StringAttribute checks run first. Only the value count, attributes and children
            // are checked here.
            boolean isvalid = super.tryValidate(logger);

            // More than one value is an error. Attributes and children only warn.
            if (getSdl().getName().equals("good-direction") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("good-direction"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("good-direction"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

            
    }

    // 
    // ---------------------------------------------------------------
    //    TAG group
    // ---------------------------------------------------------------
    //
    public static class GroupInstruction extends ParentInstruction
    {
        
        /**
         * Wraps a tag named "group". The format argument goes to ParentInstruction.
         */
        public static final String TAG_NAME = "group";
    
        public GroupInstruction(String format)
        {
            this(Origin.empty(), format);
        }
        
        public GroupInstruction(Origin origin, String format)
        {
            super(origin, format);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("group");

        }
        
        protected GroupInstruction(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static GroupInstruction attach(SDLTag sdl)
        {
            if (sdl.getName().equals("group")) return new GroupInstruction(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'group'");
        }
        
        
        public GroupInstruction clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("group")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            boolean isvalid = super.tryValidate(logger);

            // At most one value is allowed, and no attributes are expected.
            if (getSdl().getName().equals("group") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("group"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("group"))
            {
                // Children are limited to the names below. Any other child warns and leaves the
                // result unchanged.
                for (SDLTag tag : getSdl().getChildren())
                {
                    // Skip the child tag names allowed here.
                    if (tag.getName().equals("parameters")) continue;
                    if (tag.getName().equals("data")) continue;
                    if (tag.getName().equals("style")) continue;
                    if (tag.getName().equals("role")) continue;
                    if (tag.getName().equals("label")) continue;
                    if (tag.getName().equals("children")) continue;
                    if (tag.getName().equals("before")) continue;
                    if (tag.getName().equals("after")) continue;
                    
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

            
    }

    // 
    // ---------------------------------------------------------------
    //    TAG type-hasattributes
    // ---------------------------------------------------------------
    //
    
    public static abstract class HasAttributes extends TagBase
    {
    
        protected HasAttributes(Origin origin)
        {
            super(origin);
        }
        
        protected HasAttributes(SDLTag sdl)
        {
            super(sdl);
        }
            
        /**
         * Delegates whenever InstructionBase.matchTagName accepts the name. The names in the error
         * message mirror matchTagName below and must be kept in step with it.
         */
        public static HasAttributes attach(SDLTag sdl)
        {
            if (InstructionBase.matchTagName(sdl.getName())) return InstructionBase.attach(sdl);
                    
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of:"
                    + " 'value-defaults'"
                    + ", 'if'"
                    + ", 'dive'"
                    + ", 'group'"
                    + ", 'category'"
                    + ", 'variable'"
                    + ", 'measures'"
                    + ", 'segment'"
                    + ", 'cell-defaults'"
                    + ", 'cell'"
                    + ", 'column'"
                    + ", 'row'"
                    + "");
                    
        }
                  
        /**
         * Re-attaches a copy through the same dispatch, so the copy comes back as whichever
         * subclass InstructionBase picks.
         */
        public HasAttributes clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * This list must match the names given in attach's error message.
         */
        public static boolean matchTagName(String name)
        {
            if (name.equals("value-defaults")) return true;
            if (name.equals("if")) return true;
            if (name.equals("dive")) return true;
            if (name.equals("group")) return true;
            if (name.equals("category")) return true;
            if (name.equals("variable")) return true;
            if (name.equals("measures")) return true;
            if (name.equals("segment")) return true;
            if (name.equals("cell-defaults")) return true;
            if (name.equals("cell")) return true;
            if (name.equals("column")) return true;
            if (name.equals("row")) return true;

            return false;
        }
                    
        /**
         * Starts from true and does not call a base validation. 'parameters', 'data' and 'style'
         * are each expected at most once, and extra ones warn but are still validated. 'role' may
         * repeat.
         */
        public boolean tryValidate(TagLogger logger)
        {
    
            boolean isvalid = true;
            
    
            {
                boolean once = false;
    
                for (SDLTag tag : getSdl().getChildren())
                {
                    if (Parameters.matchTagName(tag.getName()))
                    {
                        Parameters item = Parameters.attach(tag);
                        // Validating before the && keeps every child's messages even after an
                        // earlier failure.
                        isvalid = item.tryValidate(logger) && isvalid;
    
                        if (once)
                        {
                            logger.warning(tag.getOrigin(), "Duplicate 'parameters' tag");
                        }
                        else
                        {
                            once = true;
                        }
    
                    }
                }
            }
    
    
            // check data tag
            {
                boolean once = false;
    
                for (SDLTag tag : getSdl().getChildren())
                {
                    if (DataAttributes.matchTagName(tag.getName()))
                    {
                        DataAttributes item = DataAttributes.attach(tag);
                        isvalid = item.tryValidate(logger) && isvalid;
    
                        if (once)
                        {
                            logger.warning(tag.getOrigin(), "Duplicate 'data' tag");
                        }
                        else
                        {
                            once = true;
                        }
    
                    }
                }
            }
    
            // check style tag
            {
                boolean once = false;
    
                for (SDLTag tag : getSdl().getChildren())
                {
                    if (StyleAttributes.matchTagName(tag.getName()))
                    {
                        StyleAttributes item = StyleAttributes.attach(tag);
                        isvalid = item.tryValidate(logger) && isvalid;
    
                        if (once)
                        {
                            logger.warning(tag.getOrigin(), "Duplicate 'style' tag");
                        }
                        else
                        {
                            once = true;
                        }
    
                    }
                }
            }

    
            {
                // Roles have no duplicate check. Every role child is validated.
                for (SDLTag tag : getSdl().getChildren())
                {
    
                    if (Role.matchTagName(tag.getName()))
                    {
                        Role item = Role.attach(tag);
                        isvalid = item.tryValidate(logger) && isvalid;
                    }
                }
            }
    
    
            return isvalid;
    
        }
    
        /**
         * Returns the first 'parameters' child, or null when there is none.
         */
        public Parameters getParameters()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (Parameters.matchTagName(tag.getName()))
                {
                    return Parameters.attach(tag);
                }
            }
    
            return null;
        }
        
        /**
         * Same replace-in-place rule as setData. Old matches are removed from the back, and the
         * new tag goes where the first one stood, or at the end when there was none. Null only
         * removes.
         */
        public void setParameters(Parameters tag)
        {
            int inspos = getSdl().getChildren().size();
            if (inspos > 0)
            {
                for (int i = inspos-1; i >= 0; i--)
                {
                    SDLTag child = getSdl().getChildren().get(i);
                    
                    if (Parameters.matchTagName(child.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        inspos = i;
                    }
                }
            }
            
            if (tag != null)
            {
               getSdl().getChildren().add(inspos, tag.getSdl());
            }

        }
        
        /**
         * Returns the first matching child, or null when there is none.
         */
        public DataAttributes getDataAttributes()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (DataAttributes.matchTagName(tag.getName()))
                {
                    return DataAttributes.attach(tag);
                }
            }
    
            return null;
        }
        
        /**
         * Replaces in place like setParameters. Null removes every match.
         */
        public void setDataAttributes(DataAttributes tag)
        {
            int inspos = getSdl().getChildren().size();
            if (inspos > 0)
            {
                for (int i = inspos-1; i >= 0; i--)
                {
                    SDLTag child = getSdl().getChildren().get(i);
                    
                    if (DataAttributes.matchTagName(child.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        inspos = i;
                    }
                }
            }
            
            if (tag != null)
            {
               getSdl().getChildren().add(inspos, tag.getSdl());
            }

        }
        
        /**
         * Returns the first matching child, or null when there is none.
         */
        public StyleAttributes getStyleAttributes()
        {
            for (SDLTag tag : getSdl().getChildren())
            {
                if (StyleAttributes.matchTagName(tag.getName()))
                {
                    return StyleAttributes.attach(tag);
                }
            }
    
            return null;
        }
        
        /**
         * Replaces in place like setParameters. Null removes every match.
         */
        public void setStyleAttributes(StyleAttributes tag)
        {
            int inspos = getSdl().getChildren().size();
            if (inspos > 0)
            {
                for (int i = inspos-1; i >= 0; i--)
                {
                    SDLTag child = getSdl().getChildren().get(i);
                    
                    if (StyleAttributes.matchTagName(child.getName()))
                    {
                        getSdl().getChildren().remove(i);
                        inspos = i;
                    }
                }
            }
            
            if (tag != null)
            {
               getSdl().getChildren().add(inspos, tag.getSdl());
            }

        }


        // ===== Accessors for role ==========================================================
        
        public List<Role> getRole()
        {
            // Returns a new list each call. Changing the list does not add or remove children, but
            // each Role is attached to a live child tag.
            List<Role> list = new ArrayList<Role>();
            for (SDLTag tag : getSdl().getChildren())
            {
                
                if (Role.matchTagName(tag.getName()))
                {
                    list.add(Role.attach(tag));
                }
            }
            
            return list;
        }

        /**
         * Removes every role child, then inserts the new list in order starting where the first
         * old role stood, or at the end when there was none. An empty list just removes the roles.
         * A null list fails at the loop after the old roles are gone.
         */
        public void setRole(List<Role> list)
        {
           // Remove all existing role tags
        
           int inspos = getSdl().getChildren().size();
           if (inspos > 0)
           {
               for (int i = inspos-1; i >= 0; i--)
               {
                   SDLTag child = getSdl().getChildren().get(i);
    
                   if (Role.matchTagName(child.getName()))
                   {
                       getSdl().getChildren().remove(i);
                       inspos = i;
                   }
               }
           }
           
           // Append all of the items
           
           for (Role item : list)
           {
               // inspos++ keeps the new roles in the list's order.
               getSdl().getChildren().add(inspos++, item.getSdl());
           }

        }
        
        /**
         * index counts role children only, starting at 0. A negative index or one at or past the
         * role count throws SpectreInternalError and leaves the children unchanged.
         */
        public void roleRemove(int index)
        {
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                
                if (Role.matchTagName(child.getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().remove(i);
                        return;
                    }

                    index--;
                }
            }
            
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Uses the same role-only indexing as roleRemove. The role is replaced in place and other
         * children keep their positions.
         */
        public void roleSet(int index, Role value)
        {
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                
                if (Role.matchTagName(child.getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;  
                    }

                    index--;
                }
            }
            
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts before the index-th role. An index equal to the role count places the new role
         * right after the last one. For example, [a, role, b, role, c] with index 2 gives [a,
         * role, b, role, new, c].
         */
        public void roleInsert(int index, Role value)
        {

            // Starting at size-1 makes inspos+1 the end of the list when there are no roles. So
            // index 0 with no roles appends.
            int inspos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
               
                if (Role.matchTagName(child.getName()))
                {
                    if (index == 0)
                    {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;  
                    }

                    inspos = i;
                    index--;
                }
            }

            // Reached with a nonzero index only when the index is negative or greater than the
            // role count.
            if (index != 0)
            {
                throw new SpectreInternalError("index out of bounds");
            }
            
            getSdl().getChildren().add(inspos+1, value.getSdl());

        }

        /**
         * Puts the new role right after the last existing role, or at the end when there is none.
         * For example, [role, x, y] becomes [role, new, x, y].
         */
        public void roleAppend(Role value)
        {

            int inspos = getSdl().getChildren().size()-1;
            for (int i = 0; i < getSdl().getChildren().size(); i++)
            {
                // Counts down from the last child so that the first match found is the last role.
                int ipos = getSdl().getChildren().size() - 1 - i;
                
                SDLTag child = getSdl().getChildren().get(ipos);
               
                if (Role.matchTagName(child.getName()))
                {
                    inspos = ipos;
                    break;
                }
            }
            
            getSdl().getChildren().add(inspos+1, value.getSdl());

        }


        public void roleAppend(String aggregatename)
        {
            // Shortcut that wraps the name in a new Role and appends it after the last role.
            roleAppend(new Role(aggregatename));
        }
    }
    // 
    // ---------------------------------------------------------------
    //    TAG height
    // ---------------------------------------------------------------
    //
    public static class HeightAttribute extends StringAttribute
    {
        
        /**
         * Wraps a tag named "height" holding one string value.
         */
        public static final String TAG_NAME = "height";
    
        public HeightAttribute(String value)
        {
            this(Origin.empty(), value);
        }
        
        public HeightAttribute(Origin origin, String value)
        {
            super(origin, value);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("height");

        }
        
        protected HeightAttribute(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static HeightAttribute attach(SDLTag sdl)
        {
            if (sdl.getName().equals("height")) return new HeightAttribute(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'height'");
        }
        
        
        public HeightAttribute clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("height")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            // The StringAttribute checks run first. More than one value is an error, and
            // attributes and children only warn.
            boolean isvalid = super.tryValidate(logger);

            if (getSdl().getName().equals("height") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("height"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("height"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

            
    }

    // 
    // ---------------------------------------------------------------
    //    TAG highlight-background-color
    // ---------------------------------------------------------------
    //
    public static class HighlightBackgroundColorAttribute extends StringAttribute
    {
        
        /**
         * Wraps a tag named "highlight-background-color" holding one string value.
         */
        public static final String TAG_NAME = "highlight-background-color";
    
        public HighlightBackgroundColorAttribute(String color)
        {
            this(Origin.empty(), color);
        }
        
        public HighlightBackgroundColorAttribute(Origin origin, String color)
        {
            super(origin, color);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("highlight-background-color");

        }
        
        protected HighlightBackgroundColorAttribute(SDLTag sdl)
        {
            super(sdl);
        }
        
        public static HighlightBackgroundColorAttribute attach(SDLTag sdl)
        {
            if (sdl.getName().equals("highlight-background-color")) return new HighlightBackgroundColorAttribute(sdl);
            
           throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'highlight-background-color'");
        }
        
        
        public HighlightBackgroundColorAttribute clone()
        {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name)
        {
            if (name.equals("highlight-background-color")) return true;
            
            return false;
        }

        public boolean tryValidate(TagLogger logger)
        {
           
            // The StringAttribute checks run first. More than one value is an error, and
            // attributes and children only warn.
            boolean isvalid = super.tryValidate(logger);

            if (getSdl().getName().equals("highlight-background-color") && getSdl().getValues().size() > 1)
            {
                isvalid = false;
                logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("highlight-background-color"))
            {
                for (SDLAttribute attribute : getSdl().getAttributes())
                {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
            if (getSdl().getName().equals("highlight-background-color"))
            {
                for (SDLTag tag : getSdl().getChildren())
                {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");

                }
            }
                        
    

            return isvalid;

        }

            
    }

}
