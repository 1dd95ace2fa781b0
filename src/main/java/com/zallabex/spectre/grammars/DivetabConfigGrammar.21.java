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

/**
 * Typed wrappers over SDL tags. Setters and list methods change the wrapped SDLTag's attributes,
 * values and children in place.
 */
public class DivetabConfigGrammar {
    public static class ColumnSet extends TagBase
    {
        public static final String TAG_NAME = "column-set";
        
        /**
         * Uses an empty origin, for tags built in code and not read from a source.
         */
        public ColumnSet(String id) {
            this(Origin.empty(), id);
        }
        
        public ColumnSet(Origin origin, String id) {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addAttribute("id", SDLValue.of(id));
        }
        
        public static ColumnSet attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ColumnSet(sdl);
            }
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"
                    + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        /**
         * Goes through attach, so the copy is checked against TAG_NAME again.
         */
        public ColumnSet clone() {
            return ColumnSet.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            
            return false;
        }
        
        /**
         * Returns false on any error, but only after every check has logged its messages. Warnings
         * do not affect the result.
         */
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            
            // These checks are gated on the tag name. A tag carrying another name skips the value
            // count, unknown attribute and unknown child checks.
            if (getSdl().getName().equals(TAG_NAME)
            &&  getSdl().getValues().size() > 0)
            {
                valid = false;
                log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
                    
            SDLValue idAttr = getSdl().getAttributeValue("id");
            if (idAttr != null) {
                if (idAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    log.error(idAttr.getOrigin(),
                          "Invalid type for 'id' attribute, expected string but got "
                          + idAttr.getType());
                }
            } else {
                valid = false;
                log.error(getOrigin(), "Missing 'id' attribute for '" + getSdl().getName() + "'");
            }
        
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("id")) {
                        continue;
                    }
                    // Unknown attributes only warn and leave valid unchanged.
                    log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '"
                                        + getSdl().getName() + "'");
                }
            }
        
            for (SDLTag c : getSdl().getChildren()) {
                if (CommonGrammar.ParameterDeclaration.matchTagName(c.getName())) {
                    // The call comes before "&& valid" so every child is validated and logs its
                    // errors even after an earlier failure.
                    valid = CommonGrammar.ParameterDeclaration.attach(c).tryValidate(log) && valid;
                }
            }
            
            for (SDLTag c : getSdl().getChildren()) {
                if (Column.matchTagName(c.getName())) {
                    valid = Column.attach(c).tryValidate(log) && valid;
                }
            }
    
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : getSdl().getChildren()) {
                    String n = c.getName();
                    if (n.equals("take-parameter")
                         ||  n.equals("alert")
                         ||  n.equals("bullet")
                         ||  n.equals("column-set")
                         ||  n.equals("image")
                         ||  n.equals("location-distance")
                         ||  n.equals("text"))
                    {
                        continue;
                    }
                    // Unexpected children only warn and never make the tag invalid.
                    log.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '"
                                        + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        /**
         * The id attribute must be present. With a null ctx the raw string is returned; otherwise
         * it passes through ctx.apply with the attribute's origin.
         */
        public String getId(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("id");
            
            if (ctx != null) {
                return ctx.apply(value.getOrigin(), value.getStringValue());
            }
            
            return value.getStringValue();
        }
        
        public String getId() {
            return getId(null);
        }
        
        public void setId(String v) {
            getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(v)));
        }
        
        public List<CommonGrammar.ParameterDeclaration> getParameters() {
            List<CommonGrammar.ParameterDeclaration> result = new ArrayList<>();
            for (SDLTag c : getSdl().getChildren()) {
                if (CommonGrammar.ParameterDeclaration.matchTagName(c.getName())) {
                    result.add(CommonGrammar.ParameterDeclaration.attach(c));
                }
            }
            
            return result;
        }
        
        public void setParameters(List<CommonGrammar.ParameterDeclaration> parameters) {
            // Starts at the end so that, when no parameter exists, the new ones are appended after
            // all other children.
            int lastChangePos = getSdl().getChildren().size();
            
            // Remove existing parameters; new ones go where the first removed one was
            if (getSdl().getChildren().size() > 0) {
                // Walks backward so that removing child i does not shift the indexes still to be
                // visited. lastChangePos ends at the lowest removed index. With children [P, C, P,
                // X] it removes index 2, then index 0, and the new list goes in at 0, 1 and so on.
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (CommonGrammar.ParameterDeclaration.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        lastChangePos = i;
                    }
                }
            }
            
            for (CommonGrammar.ParameterDeclaration d : parameters) {
                getSdl().getChildren().add(lastChangePos++, d.getSdl());
            }
        }
        
        public void parametersRemove(int index) {
            // index counts parameter children only, not all children. A negative or too large
            // index throws.
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!CommonGrammar.ParameterDeclaration.matchTagName(child.getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                --index;
            }
            
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void parametersSet(int index, CommonGrammar.ParameterDeclaration d) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!CommonGrammar.ParameterDeclaration.matchTagName(child.getName())) continue;
                if (index == 0) {
                    // Replaces in place, so the new parameter keeps the old one's position among
                    // the other children.
                    getSdl().getChildren().set(i, d.getSdl());
                    return;
                }
                --index;
            }
            
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void parametersInsert(int index, CommonGrammar.ParameterDeclaration d) {
            // Defaults to the last child so that, with no parameters present, index 0 appends at
            // the end of the children.
            int lastMatchIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!CommonGrammar.ParameterDeclaration.matchTagName(child.getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().add(i, d.getSdl());
                    return;
                }
                lastMatchIndex = i;
                --index;
            }
            
            // Reaching this point means index was at least the parameter count. Only an index
            // equal to the count is allowed, and it appends after the last parameter. With
            // children [P, C, P] and index 2, the loop ends with lastMatchIndex at 2, so the new
            // parameter goes in at 3. A negative index never reaches zero, so it also throws.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            
            getSdl().getChildren().add(lastMatchIndex + 1, d.getSdl());
        }
        
        public void parametersAppend(CommonGrammar.ParameterDeclaration d) {
            // Insert after the last existing parameter, or at the end if there is none
            int lastMatchIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // j runs from the last child down to the first, so the break stops at the last
                // parameter.
                int j = getSdl().getChildren().size() - 1 - i;
                SDLTag child = getSdl().getChildren().get(j);
                if (!CommonGrammar.ParameterDeclaration.matchTagName(child.getName())) continue;
                lastMatchIndex = j;
                break;
            }
            
            getSdl().getChildren().add(lastMatchIndex + 1, d.getSdl());
        }
        
        public void parametersAppend(String name) {
            parametersAppend(new CommonGrammar.ParameterDeclaration(name));
        }
        
        public List<Column> getColumns() {
            List<Column> result = new ArrayList<>();
            for (SDLTag c : getSdl().getChildren()) {
                if (Column.matchTagName(c.getName())) {
                    result.add(Column.attach(c));
                }
            }
            
            return result;
        }
        
        public void setColumns(List<Column> columns) {
            // Works like setParameters: the new columns take the place of the first removed
            // column, or go at the end if there were none.
            int lastChangePos = getSdl().getChildren().size();
            
            if (getSdl().getChildren().size() > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (Column.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        lastChangePos = i;
                    }
                }
            }
            
            for (Column d : columns) {
                getSdl().getChildren().add(lastChangePos++, d.getSdl());
            }
        }
        
        /**
         * index counts Column children only. A negative or too large index throws.
         */
        public void columnsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!Column.matchTagName(child.getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                --index;
            }
            
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void columnsSet(int index, Column d) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!Column.matchTagName(child.getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().set(i, d.getSdl());
                    return;
                }
                --index;
            }
            
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Follows the same rules as parametersInsert, counted over Column children only.
         */
        public void columnsInsert(int index, Column d) {
            int lastMatchIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!Column.matchTagName(child.getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().add(i, d.getSdl());
                    return;
                }
                lastMatchIndex = i;
                --index;
            }
            
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            
            getSdl().getChildren().add(lastMatchIndex + 1, d.getSdl());
        }
        
        /**
         * Inserts after the last existing Column, or at the end if there is none.
         */
        public void columnsAppend(Column d) {
            int lastMatchIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                SDLTag child = getSdl().getChildren().get(j);
                if (!Column.matchTagName(child.getName())) continue;
                lastMatchIndex = j;
                break;
            }
            
            getSdl().getChildren().add(lastMatchIndex + 1, d.getSdl());
        }
        
        /**
         * Wraps an existing tag without checking its name; attach performs that check.
         */
        protected ColumnSet(SDLTag sdl) {
            super(sdl);
        }
    };
    
    /**
     * Extending Column lets a reference be stored and validated through ColumnSet's Column-based
     * list methods.
     */
    public static class ColumnSetReference extends Column
    {
        /**
         * This is the same tag name as ColumnSet, so attach on either class accepts a "column-set"
         * tag. The name alone does not tell the two apart.
         */
        public static final String TAG_NAME = "column-set";
        
        public ColumnSetReference(String id) {
            this(Origin.empty(), id);
        }
        
        public ColumnSetReference(Origin origin, String id) {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addAttribute("id", SDLValue.of(id));
        }
        
        public static ColumnSetReference attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ColumnSetReference(sdl);
            }
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"
                    + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        public ColumnSetReference clone() {
            return ColumnSetReference.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            
            return false;
        }
        
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            
            // Column's checks run first, so their messages are logged ahead of this tag's own.
            valid = super.tryValidate(log) && valid;
            
            if (getSdl().getName().equals(TAG_NAME)
            &&  getSdl().getValues().size() > 0)
            {
                valid = false;
                log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
                    
            SDLValue idAttr = getSdl().getAttributeValue("id");
            if (idAttr != null) {
                if (idAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    log.error(idAttr.getOrigin(),
                          "Invalid type for 'id' attribute, expected string but got "
                          + idAttr.getType());
                }
            } else {
                valid = false;
                log.error(getOrigin(), "Missing 'id' attribute for '" + getSdl().getName() + "'");
            }
        
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("id")) {
                        continue;
                    }
                    log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '"
                                        + getSdl().getName() + "'");
                }
            }
        
            for (SDLTag c : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(c.getName())) {
                    valid = CommonGrammar.ParameterProvision.attach(c).tryValidate(log) && valid;
                }
            }
            
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : getSdl().getChildren()) {
                    String n = c.getName();
                    if (n.equals("pass-parameter"))
                    {
                        continue;
                    }
                    log.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '"
                                        + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        public String getId(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("id");
            
            if (ctx != null) {
                return ctx.apply(value.getOrigin(), value.getStringValue());
            }
            
            return value.getStringValue();
        }
        
        public String getId() {
            return getId(null);
        }
        
        public void setId(String v) {
            getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(v)));
        }
        
        public List<CommonGrammar.ParameterProvision> getParameters() {
            List<CommonGrammar.ParameterProvision> result = new ArrayList<>();
            for (SDLTag c : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(c.getName())) {
                    result.add(CommonGrammar.ParameterProvision.attach(c));
                }
            }
            
            return result;
        }
        
        public void setParameters(List<CommonGrammar.ParameterProvision> parameters) {
            // Starts at the end so that, with no provisions present, the new ones go after all
            // other children.
            int lastChangePos = getSdl().getChildren().size();
            
            if (getSdl().getChildren().size() > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (CommonGrammar.ParameterProvision.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        lastChangePos = i;
                    }
                }
            }
            
            for (CommonGrammar.ParameterProvision d : parameters) {
                getSdl().getChildren().add(lastChangePos++, d.getSdl());
            }
        }
        
        /**
         * Follows the same counting as ColumnSet.parametersRemove, over ParameterProvision
         * children.
         */
        public void parametersRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!CommonGrammar.ParameterProvision.matchTagName(child.getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                --index;
            }
            
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void parametersSet(int index, CommonGrammar.ParameterProvision d) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!CommonGrammar.ParameterProvision.matchTagName(child.getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().set(i, d.getSdl());
                    return;
                }
                --index;
            }
            
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Follows the same rules as ColumnSet.parametersInsert: an index equal to the count
         * appends after the last provision.
         */
        public void parametersInsert(int index, CommonGrammar.ParameterProvision d) {
            int lastMatchIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);
                if (!CommonGrammar.ParameterProvision.matchTagName(child.getName())) continue;
                if (index == 0) {
                    getSdl().getChildren().add(i, d.getSdl());
                    return;
                }
                lastMatchIndex = i;
                --index;
            }
            
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            
            getSdl().getChildren().add(lastMatchIndex + 1, d.getSdl());
        }
        
        public void parametersAppend(CommonGrammar.ParameterProvision d) {
            int lastMatchIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                SDLTag child = getSdl().getChildren().get(j);
                if (!CommonGrammar.ParameterProvision.matchTagName(child.getName())) continue;
                lastMatchIndex = j;
                break;
            }
            
            getSdl().getChildren().add(lastMatchIndex + 1, d.getSdl());
        }
        
        public void parametersAppend(String name) {
            parametersAppend(new CommonGrammar.ParameterProvision(name));
        }
        
        protected ColumnSetReference(SDLTag sdl) {
            super(sdl);
        }
    }
    
    public static class ColumnStyle extends TagBase
    {
        public static final String TAG_NAME = "style";
        
        public ColumnStyle(String column) {
            this(Origin.empty(), column);
        }
        
        public ColumnStyle(Origin origin, String column) {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addAttribute("column", SDLValue.of(column));
        }
        
        public static ColumnStyle attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ColumnStyle(sdl);
            }
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"
                    + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        public ColumnStyle clone() {
            return ColumnStyle.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            
            return false;
        }
        
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            
            if (getSdl().getName().equals(TAG_NAME)
            &&  getSdl().getValues().size() > 0)
            {
                valid = false;
                log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
                    
            SDLValue columnAttr = getSdl().getAttributeValue("column");
            if (columnAttr != null) {
                if (columnAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    log.error(columnAttr.getOrigin(),
                          "Invalid type for 'column' attribute, expected string but got "
                          + columnAttr.getType());
                }
            } else {
                valid = false;
                log.error(getOrigin(), "Missing 'column' attribute for '" + getSdl().getName() + "'");
            }
        
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("column")) {
                        continue;
                    }
                    log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '"
                                        + getSdl().getName() + "'");
                }
            }
        
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : getSdl().getChildren()) {
                    // This tag takes no children, so each one is warned about.
                    log.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '"
                                        + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        /**
         * The column attribute must be present. A non-null ctx applies parameter substitution to
         * the raw string.
         */
        public String getStyleColumn(ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("column");
            
            if (ctx != null) {
                return ctx.apply(value.getOrigin(), value.getStringValue());
            }
            
            return value.getStringValue();
        }
        
        public String getStyleColumn() {
            return getStyleColumn(null);
        }
        
        public void setStyleColumn(String v) {
            getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(v)));
        }
        
        protected ColumnStyle(SDLTag sdl) {
            super(sdl);
        }
    };
    
    public static class ColumnThreshold extends TagBase
    {
        public static final String TAG_NAME = "threshold";
        
        public ColumnThreshold() {
            this(Origin.empty());
        }
        
        public ColumnThreshold(Origin origin) {
            super(origin);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        public static ColumnThreshold attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new ColumnThreshold(sdl);
            }
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '"
                    + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        public ColumnThreshold clone() {
            return ColumnThreshold.attach(new SDLTag(getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            
            return false;
        }
        
        public boolean tryValidate(TagLogger log) {
            boolean valid = true;
            
            // Unlike in ColumnStyle, column is optional here; its type is checked only when
            // present.
            SDLValue columnAttr = getSdl().getAttributeValue("column");
            if (columnAttr != null) {
                if (columnAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    log.error(columnAttr.getOrigin(),
                          "Invalid type for 'column' attribute, expected string but got "
                          + columnAttr.getType());
                }
            }
        
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("column")) {
                        continue;
                    }
                    log.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '"
                                        + getSdl().getName() + "'");
                }
            }
        
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag c : getSdl().getChildren()) {
                    log.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '"
                                        + getSdl().getName() + "'");
                }
            }
            return valid;
        }
        
        /**
         * Only the first value counts, and an empty value list gives null.
         */
        public SDLValue getValue(ParameterContext ctx) {
            if (getSdl().getValues().size() <= 0) {
                return null;
            }
            
            if (ctx != null) {
                return ctx.apply(getSdl().getValues().get(0));
            }
            
            return getSdl().getValues().get(0);
        }
        
        public SDLValue getValue() {
            return getValue(null);
        }
        
        public void setValue(SDLValue v) {
            // Clears every value first so the tag holds at most one afterwards. A null v leaves it
            // with none.
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            
            if (v != null) {
                getSdl().getValues().add(v);
            }
        }
        
        public String getValueColumn(ParameterContext ctx) {
            SDLValue attr = getSdl().getAttributeValue("column");
            
            // The attribute is optional here, so absence yields null instead of failing.
            if (attr == null) {
                return null;
            }
            
            if (ctx != null) {
                return ctx.apply(attr.getOrigin(), attr.getStringValue());
            }
            
            return attr.getStringValue();
        }
        
        public String getValueColumn() {
            return getValueColumn(null);
        }
        
        public void setValueColumn(String v) {
            // Null removes the attribute, which matches getValueColumn returning null when it is
            // absent.
            if (v == null) {
                getSdl().removeAttribute("column");
            } else {
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(v)));
            }
        }
        
        protected ColumnThreshold(SDLTag sdl) {
            super(sdl);
        }
    };
    
}
