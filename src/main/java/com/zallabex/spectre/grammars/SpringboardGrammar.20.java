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

public class SpringboardGrammar {
    
    
    public static class RoleDefinitions extends TagBase {
        
        public static final String TAG_NAME = "roles";
        
        /**
         * Checks only the tag name. Values, attributes and children are not checked until
         * tryValidate.
         */
        public static RoleDefinitions attach(SDLTag sdl) {
            if (sdl.getName().equals("roles")) {
                return new RoleDefinitions(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'roles'");
            }
        }
        
        public RoleDefinitions() {
            this(Origin.empty());
        }
        
        public RoleDefinitions(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName("roles");
        }
        
        /**
         * Throws on a null name, because equals is called on the argument.
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("roles")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {            
            boolean pass = true;
            
            // Verify Values
            if (this.getSdl().getName().equals("roles")) {
                // "roles" takes no values; any value is an error.
                if (this.getSdl().getValues().size() > 0) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("roles")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Children
            for (SDLTag tag : this.getSdl().getChildren()) {
                // Children that match are checked in full here. Anything else only gets the
                // warning below.
                if (RoleDefinition.matchTagName(tag.getName())) {
                    // The child check runs before "&& pass" so that every child is validated and
                    // logged even after an earlier failure. Swapping the operands would skip
                    // children once pass is false.
                    pass = RoleDefinition.attach(tag).tryValidate(sink) && pass;
                }
            }
            
            // Unexpected children and attributes are warnings and never clear pass. Only value and
            // child errors fail validation.
            if (this.getSdl().getName().equals("roles")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    if (tag.getName().equals("role")) {
                        continue;
                    }
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public RoleDefinitions clone() {
            // Goes back through attach, so the copy must still carry the "roles" name.
            return RoleDefinitions.attach(new SDLTag(this.getSdl()));
        }
        
        public List<RoleDefinition> getRoles() {
            List<RoleDefinition> result;
            result = new ArrayList<RoleDefinition>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (RoleDefinition.matchTagName(tag.getName())) {
                    result.add(RoleDefinition.attach(tag));
                }
            }
            return result;
        }
        
        /**
         * Replaces every role child with the given list while keeping the roles where they were.
         * Removal runs back to front so deleting one child never shifts a child not yet visited.
         * When it ends, index is the slot of the first role removed. Example: [a, role, b, role]
         * becomes [a, b] with index 1, and the new roles go in at 1.
         */
        public void setRoles(List<RoleDefinition> source) {
            // With no role children, index stays at the child count, so the new roles are appended
            // after all other children.
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; --i) {
                    if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            
            for (RoleDefinition s : source) {
                // The post-increment keeps the source order: each role lands right after the one
                // added before it.
                this.getSdl().getChildren().add(index++, s.getSdl());
            }
        }
        
        /**
         * The position counts role children only, not all children. Example: with [x, role, y,
         * role], rolesRemove(1) removes child 3. A negative or too-large position falls through to
         * the error.
         */
        public void rolesRemove(int source) {
            for (int i=0; i<this.getSdl().getChildren().size(); ++i) {
                if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (source == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    }
                    --source;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Counts the same way as rolesRemove. It replaces the role at that position in place, so
         * the neighbouring children keep their order.
         */
        public void rolesSet(int source, RoleDefinition value) {
            for (int i=0; i<this.getSdl().getChildren().size(); ++i) {
                if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (source == 0) {
                        this.getSdl().getChildren().set(i, value.getSdl());
                        return;
                    }
                    --source;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Inserts before the role at the given position. A position equal to the role count
         * inserts right after the last role. Example: with [x, role, y], position 1 puts the new
         * role at child 2, before y.
         */
        public void rolesInsert(int source, RoleDefinition value) {
            // Starts at the last child, so with no roles at all, position 0 appends at the end of
            // the children.
            int last = this.getSdl().getChildren().size()-1;
            for (int i=0; i<this.getSdl().getChildren().size(); ++i) {
                if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (source == 0) {
                        this.getSdl().getChildren().add(i, value.getSdl());
                        return;
                    }
                    last = i;
                    --source;
                }
            }
            // A non-zero remainder means the position was past the role count, or negative (then
            // it only moves further from zero).
            if (source != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            
            this.getSdl().getChildren().add(last+1, value.getSdl());
        }
        
        /**
         * Puts the new role right after the last existing role, not at the end of the children, so
         * roles stay together. With no roles it appends at the end.
         */
        public void rolesAppend(RoleDefinition value) {
            int last = this.getSdl().getChildren().size()-1;
            for (int i=0; i<this.getSdl().getChildren().size(); ++i) {
                // Scans from the end, so the first match is the last role child.
                if (RoleDefinition.matchTagName(this.getSdl().getChildren().get(this.getSdl().getChildren().size() - 1 - i).getName())) {
                    last = this.getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            
            this.getSdl().getChildren().add(last+1, value.getSdl());
        }
        
        public void rolesAppend(List<String> values) {
            // Wraps the strings in a new RoleDefinition and places it after the last existing
            // role, like rolesAppend above.
            rolesAppend(new RoleDefinition(values));
        }
        
        protected RoleDefinitions(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public abstract static class ScaleBound extends TagBase {
        
        /**
         * Picks the concrete bound from the tag name, so callers can read either "max" or "min"
         * without knowing which one it is.
         */
        public static ScaleBound attach(SDLTag sdl) {
            if (ScaleMax.matchTagName(sdl.getName())) {
                return ScaleMax.attach(sdl);
            } else if (ScaleMin.matchTagName(sdl.getName())) {
                return ScaleMin.attach(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected one of: 'max', 'min'");
            }
        }
        
        /**
         * Only the value is added here. The concrete subclass constructor sets the tag name after
         * this returns.
         */
        protected ScaleBound(Origin origin, double value) {
            super(origin);
            new SDLGen(this.getSdl()).addValue(SDLValue.of(value));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("max")) {
                return true;
            } else if (tagName.equals("min")) {
                return true;
            }
            
            return false;
        }
        
        /**
         * Requires at least one value, and the first must be an integer, fixed100 or double.
         * Subclasses add the upper limit of one value, so a valid bound holds exactly one number.
         */
        @Override
        public boolean tryValidate(TagLogger sink) {            
            boolean pass = true;
            
            // Verify Values
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                SDLValueType type = value.getType();
                
                if (!(
                    type == SDLValueType.SDL_INTEGER
                        || type == SDLValueType.SDL_FIXED100
                        || type == SDLValueType.SDL_DOUBLE)
                ) {
                    pass = false;
                    sink.error(value.getOrigin(), "Invalid type for 'value' value, expected a number but got "+type);
                }
            } else {
                pass = false;
                sink.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
            }
            
            return pass;
        }
        
        @Override
        public ScaleBound clone() {
            // Goes through ScaleBound.attach, so the copy gets the subclass that matches its tag
            // name.
            return ScaleBound.attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Reads the first value with no check of its own. On a tag that has not passed
         * tryValidate, this can fail when there are no values or the type is wrong.
         */
        public double getValue() {
            return this.getSdl().getValues().get(0).toDouble();
        }
        
        /**
         * Replaces the first value rather than adding one, so a value must already be there.
         */
        public void setValue(double source) {
            this.getSdl().getValues().set(0, SDLValue.of(source));
        }
        
        protected ScaleBound(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class ScaleCellDisplay extends CellDisplay {
        
        public static final String TAG_NAME = "scale";
        
        public static ScaleCellDisplay attach(SDLTag sdl) {
            if (sdl.getName().equals("scale")) {
                return new ScaleCellDisplay(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'scale'");
            }
        }
        
        public ScaleCellDisplay() {
            this(Origin.empty());
        }
        
        public ScaleCellDisplay(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName("scale");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("scale")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // CellDisplay's checks run first. The rules below only add to their result.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("scale")) {
                // "scale" takes no values, and any attribute or child is reported as unexpected.
                if (this.getSdl().getValues().size() > 0) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("scale")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("scale")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public ScaleCellDisplay clone() {
            return ScaleCellDisplay.attach(new SDLTag(this.getSdl()));
        }
        
        protected ScaleCellDisplay(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class ScaleMax extends ScaleBound {
        
        public static final String TAG_NAME = "max";
        
        public static ScaleMax attach(SDLTag sdl) {
            if (sdl.getName().equals("max")) {
                return new ScaleMax(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'max'");
            }
        }
        
        public ScaleMax(double value) {
            this(Origin.empty(), value);
        }
        
        public ScaleMax(Origin origin, double value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName("max");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("max")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // The base check has already required at least one numeric value. This adds the limit
            // of one.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("max")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("max")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("max")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public ScaleMax clone() {
            return ScaleMax.attach(new SDLTag(this.getSdl()));
        }
        
        protected ScaleMax(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class ScaleMin extends ScaleBound {
        
        public static final String TAG_NAME = "min";
        
        public static ScaleMin attach(SDLTag sdl) {
            if (sdl.getName().equals("min")) {
                return new ScaleMin(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'min'");
            }
        }
        
        public ScaleMin(double value) {
            this(Origin.empty(), value);
        }
        
        public ScaleMin(Origin origin, double value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName("min");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("min")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // Same as ScaleMax: together with the base check, exactly one numeric value is
            // allowed.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("min")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("min")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("min")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public ScaleMin clone() {
            return ScaleMin.attach(new SDLTag(this.getSdl()));
        }
        
        protected ScaleMin(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class SelectBackgroundColorAttribute extends StringAttribute {
        
        public static final String TAG_NAME = "select-background-color";
        
        public static SelectBackgroundColorAttribute attach(SDLTag sdl) {
            if (sdl.getName().equals("select-background-color")) {
                return new SelectBackgroundColorAttribute(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'select-background-color'");
            }
        }
        
        public SelectBackgroundColorAttribute(String value) {
            this(Origin.empty(), value);
        }
        
        public SelectBackgroundColorAttribute(Origin origin, String value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName("select-background-color");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("select-background-color")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // The StringAttribute checks run first. This only adds the limit of one value.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("select-background-color")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("select-background-color")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("select-background-color")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public SelectBackgroundColorAttribute clone() {
            return SelectBackgroundColorAttribute.attach(new SDLTag(this.getSdl()));
        }
        
        protected SelectBackgroundColorAttribute(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class SelectColorAttribute extends StringAttribute {
        
        public static final String TAG_NAME = "select-color";
        
        public static SelectColorAttribute attach(SDLTag sdl) {
            if (sdl.getName().equals("select-color")) {
                return new SelectColorAttribute(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'select-color'");
            }
        }
        
        public SelectColorAttribute(String value) {
            this(Origin.empty(), value);
        }
        
        public SelectColorAttribute(Origin origin, String value) {
            super(origin, value);
            new SDLGen(this.getSdl()).setName("select-color");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("select-color")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {
            // Same rule as SelectBackgroundColorAttribute: the base checks, then at most one
            // value.
            boolean pass = super.tryValidate(sink);
            
            // Verify Values
            if (this.getSdl().getName().equals("select-color")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("select-color")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("select-color")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public SelectColorAttribute clone() {
            return SelectColorAttribute.attach(new SDLTag(this.getSdl()));
        }
        
        protected SelectColorAttribute(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class SkinCellDefaults extends TagBase {
        
        public static final String TAG_NAME = "cell-defaults";
        
        public static SkinCellDefaults attach(SDLTag sdl) {
            if (sdl.getName().equals("cell-defaults")) {
                return new SkinCellDefaults(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'cell-defaults'");
            }
        }
        
        public SkinCellDefaults() {
            this(Origin.empty());
        }
        
        public SkinCellDefaults(Origin origin) {
            super(origin);
            new SDLGen(this.getSdl()).setName("cell-defaults");
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("cell-defaults")) {
                return true;
            }
            
            return false;
        }
        
        @Override
        public boolean tryValidate(TagLogger sink) {            
            boolean pass = true;
            
            // Verify Values
            if (this.getSdl().getName().equals("cell-defaults")) {
                if (this.getSdl().getValues().size() > 0) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("cell-defaults")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Children
            boolean foundStyle = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StyleAttributes.matchTagName(tag.getName())) {
                    // A duplicate "style" child is still validated and can fail pass, but the
                    // duplicate itself is only a warning.
                    pass = StyleAttributes.attach(tag).tryValidate(sink) && pass;
                    if (foundStyle) {
                        sink.warning(tag.getOrigin(), "Duplicate 'style' tag");
                    } else {
                        foundStyle = true;
                    }
                }
            }
            
            // Same as the style loop: at most one "role" child is expected, and extras only warn.
            boolean foundRole = false;
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (Role.matchTagName(tag.getName())) {
                    pass = Role.attach(tag).tryValidate(sink) && pass;
                    if (foundRole) {
                        sink.warning(tag.getOrigin(), "Duplicate 'role' tag");
                    } else {
                        foundRole = true;
                    }
                }
            }
            
            if (this.getSdl().getName().equals("cell-defaults")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if (tagName.equals("style")) {
                        continue;
                    }
                    if (tagName.equals("role")) {
                        continue;
                    }
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public SkinCellDefaults clone() {
            return SkinCellDefaults.attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Returns the first matching child, or null if there is none. Later duplicates are
         * ignored.
         */
        public StyleAttributes getStyleAttributes() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (StyleAttributes.matchTagName(tag.getName())) {
                    return StyleAttributes.attach(tag);
                }
            }
            return null;
        }
        
        /**
         * Removes every style child, not just the first. The new one goes where the first removed
         * one sat, or at the end if there was none. A null source just clears them.
         */
        public void setStyleAttributes(StyleAttributes source) {
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; --i) {
                    if (StyleAttributes.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            
            if (source != null) {
                this.getSdl().getChildren().add(index, source.getSdl());
            }
        }
        
        /**
         * Returns the first matching child, or null if there is none.
         */
        public Role getRole() {
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (Role.matchTagName(tag.getName())) {
                    return Role.attach(tag);
                }
            }
            return null;
        }
        
        /**
         * Works like setStyleAttributes: all role children are removed, and a non-null source goes
         * in at the slot of the first one removed.
         */
        public void setRole(Role source) {
            int index = this.getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index-1; i >= 0; --i) {
                    if (Role.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                        this.getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            
            if (source != null) {
                this.getSdl().getChildren().add(index, source.getSdl());
            }
        }
        
        protected SkinCellDefaults(SDLTag sdl) {
            super(sdl);
        }
    }
    
    
    public static class SkinReference extends TagBase {
        
        public static final String TAG_NAME = "skin";
        
        public static SkinReference attach(SDLTag sdl) {
            if (sdl.getName().equals("skin")) {
                return new SkinReference(sdl);
            } else {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'skin'");
            }
        }
        
        public SkinReference(String path) {
            this(Origin.empty(), path);
        }
        
        /**
         * Sets the name and the single path value, so a new tag passes its own value check
         * whenever path is a string.
         */
        public SkinReference(Origin origin, String path) {
            super(origin);
            SDLGen g;
            g = new SDLGen(this.getSdl());
            g.setName("skin");
            g.addValue(SDLValue.of(path));
        }
        
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("skin")) {
                return true;
            }
            
            return false;
        }
        
        /**
         * A skin needs exactly one string value. Having none, having more than one, and having the
         * wrong type are each separate errors.
         */
        @Override
        public boolean tryValidate(TagLogger sink) {            
            boolean pass = true;
            
            // Verify Values
            if (this.getSdl().getValues().size() > 0) {
                SDLValue value = this.getSdl().getValues().get(0);
                
                if (value.getType() != SDLValueType.SDL_STRING) {
                    pass = false;
                    sink.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got "+value.getType());
                }
            } else {
                pass = false;
                sink.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
            }
            // This runs even after the "not enough values" branch, but it cannot fire then,
            // because the size is zero.
            if (this.getSdl().getName().equals("skin")) {
                if (this.getSdl().getValues().size() > 1) {
                    pass = false;
                    sink.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
                }
            }
            
            // Verify Attributes
            if (this.getSdl().getName().equals("skin")) {
                for (SDLAttribute attribute : this.getSdl().getAttributes()) {
                    sink.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            if (this.getSdl().getName().equals("skin")) {
                for (SDLTag tag : this.getSdl().getChildren()) {
                    sink.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+this.getSdl().getName()+"'");
                }
            }
            
            return pass;
        }
        
        @Override
        public SkinReference clone() {
            return SkinReference.attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Reads the first value with no check of its own, so it relies on a tag that has passed
         * tryValidate.
         */
        public String getPath() {
            return this.getSdl().getValues().get(0).getStringValue();
        }
        
        /**
         * Replaces the existing first value, so the tag must already hold one.
         */
        public void setPath(String source) {
            this.getSdl().getValues().set(0, SDLValue.of(source));
        }
        
        protected SkinReference(SDLTag sdl) {
            super(sdl);
        }
    }
}
