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

public class DiveGrammar {
    public static class CbaseInput extends NonPluginDataInput {
        public static final String TAG_NAME = "cbase-input";
        
        /**
         * Accepts the deprecated "input" name too, so callers that find children by this test also
         * pick up CbaseInputDeprecated tags.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            
            if (name.equals("input"))
                return true;
            
            return false;
        }
        
        protected CbaseInput(SDLTag sdl)
        {
            super(sdl);
        }
        
        public CbaseInput(Origin origin)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        public CbaseInput()
        {
            this(Origin.empty());
        }
        
        /**
         * "input" tags are dispatched to CbaseInputDeprecated, so the result can be that subclass.
         * Any other name throws SDLError.
         */
        public static CbaseInput attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new CbaseInput(sdl);
            
            if (CbaseInputDeprecated.matchTagName(sdl.getName()))
                return CbaseInputDeprecated.attach(sdl);

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        /**
         * Goes through attach, so cloning an "input" tag still yields a CbaseInputDeprecated.
         */
        public CbaseInput clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }
        
        @Override public boolean tryValidate(TagLogger logger) 
        {
            boolean good = super.tryValidate(logger);

            // Every value is a path and must be a string. Zero values are accepted here, so a tag
            // may rely on file-list alone or have no source at all.
            if (getSdl().getValues().size() > 0) {
                int index = 0;
                while (getSdl().getValues().size() > index) {
                    SDLValue subvalue = getSdl().getValues().get(index++);
                    
                    if (subvalue.getType() != SDLValueType.SDL_STRING) {
                        good = false;
                        logger.error(subvalue.getOrigin(), "Invalid type for 'paths' value, expected string but got " + subvalue.getType());
                    }                
                }
            }
            
            {
                SDLValue attr = getSdl().getAttributeValue("file-list");
                
                if (attr != null && attr.getType() != SDLValueType.SDL_STRING) {
                    good = false;
                    logger.error(attr.getOrigin(), "Invalid type for 'file-list' attribute, expected string but got " + attr.getType());
                }
            }

            // Only for "cbase-input"; the deprecated "input" tag gets the same check in
            // CbaseInputDeprecated.tryValidate. Unknown attributes only warn and do not clear
            // good.
            if (getSdl().getName().equals("cbase-input")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("name"))
                        continue;

                    if (attr.getName().equals("limit-rows"))
                        continue;

                    if (attr.getName().equals("file-list"))
                        continue;

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            {
                boolean only = false;
                
                for (SDLTag child : getSdl().getChildren()) {
                    if (!FilenameColumn.matchTagName(child.getName()))
                        continue;
                    
                    // &= does not short-circuit, so every filename-column is validated and logged
                    // even after an earlier failure.
                    good &= FilenameColumn.attach(child).tryValidate(logger);
                    
                    // A second filename-column only warns. getFilenameColumn reads the first and
                    // setFilenameColumn removes them all.
                    if (only) {
                        logger.warning(child.getOrigin(), "Duplicate 'filename-column' tag");
                    } else {
                        only = true;
                    }
                }
            }
            
            {
                boolean only = false;
                
                for (SDLTag child : getSdl().getChildren()) {
                    if (!ModifiedColumn.matchTagName(child.getName()))
                        continue;
                    
                    good &= ModifiedColumn.attach(child).tryValidate(logger);
                    
                    if (only) {
                        logger.warning(child.getOrigin(), "Duplicate 'modified-column' tag");
                    } else {
                        only = true;
                    }
                }
            }

            // Unknown children only warn. Keep this list in step with the one in
            // CbaseInputDeprecated.tryValidate.
            if (getSdl().getName().equals("cbase-input")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    
                    if (name.equals("property"))
                        continue;

                    if (name.equals("custom-property"))
                        continue;

                    if (name.equals("add"))
                        continue;

                    if (name.equals("breaks"))
                        continue;

                    if (name.equals("chop"))
                        continue;

                    if (name.equals("copy"))
                        continue;

                    if (name.equals("expand"))
                        continue;

                    if (name.equals("filter"))
                        continue;

                    if (name.equals("join"))
                        continue;

                    if (name.equals("keep"))
                        continue;

                    if (name.equals("lookup"))
                        continue;

                    if (name.equals("remove"))
                        continue;

                    if (name.equals("rename"))
                        continue;

                    if (name.equals("replace"))
                        continue;

                    if (name.equals("rotate"))
                        continue;

                    if (name.equals("sort"))
                        continue;

                    if (name.equals("squash"))
                        continue;

                    if (name.equals("prefix"))
                        continue;

                    if (name.equals("filename-column"))
                        continue;

                    if (name.equals("modified-column"))
                        continue;

                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return good;
        }
        
        /**
         * Paths are all values from position 0 on, read as strings, so tryValidate should pass
         * first. With a null ctx the raw strings are returned; otherwise each goes through
         * ctx.apply with its own origin.
         */
        public List<String> getPaths(ParameterContext ctx) {
            List<String> result = new ArrayList<>();
            
            for (int i = 0; i < getSdl().getValues().size(); ++i) {
                result.add(ctx != null ? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
            }
            return result;
        }
        
        public List<String> getRawPaths() {
            return getPaths(null);
        }

        /**
         * Clears every value before adding, so the paths become exactly vals, in order.
         */
        public void setPaths(List<String> vals) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            
            for (String val : vals) {
                getSdl().getValues().add(SDLValue.of(val));
            }
        }
        
        /**
         * The 0 + offset is the position of the first path among the tag's values; index is a path
         * index, passed straight to the value list with no bounds check of its own.
         */
        public void pathsRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }
        
        public void pathsSet(int index, String val) {
            getSdl().getValues().set(0 + index, SDLValue.of(val));
        }
        
        public void pathsInsert(int index, String val) {
            getSdl().getValues().add(0 + index, SDLValue.of(val));
        }
        
        public void pathsAppend(String val) {
            getSdl().getValues().add(SDLValue.of(val));
        }

        /**
         * Returns null when the attribute is absent, with or without a ctx.
         */
        public String getFileListPath(ParameterContext ctx) 
        {
            SDLValue val = getSdl().getAttributeValue("file-list");

            if (val == null)
                return null;

            return ctx != null ? ctx.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
        }

        public String getRawFileListPath() {
            return getFileListPath(null);
        }

        /**
         * A null argument removes the attribute rather than storing a null value.
         */
        public void setFileListPath(String val) 
        {
            if (val == null)
                getSdl().removeAttribute("file-list");
            else
                getSdl().setAttribute(new SDLAttribute("file-list", SDLValue.of(val)));
        }

        /**
         * Returns the first match only; later duplicates are ignored. Null when there is none.
         */
        public FilenameColumn getFilenameColumn()
        {
            for (SDLTag child : getSdl().getChildren()) {
                if (FilenameColumn.matchTagName(child.getName()))
                    return FilenameColumn.attach(child);
            }
            return null;
        }
        
        /**
         * Removes every filename-column child, scanning from the end so earlier indices stay valid
         * while removing. Because the scan runs backwards, index ends at the earliest match, so
         * the new column takes the first old one's place. Example: [a, fc, b, fc] removes
         * positions 3 then 1, leaving index 1, giving [a, new, b]. With no match the item is
         * appended; a null item only removes.
         */
        public void setFilenameColumn(FilenameColumn item)
        {
            int index = getSdl().getChildren().size();
            
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (FilenameColumn.matchTagName(child.getName())) {
                        index = i;
                        getSdl().getChildren().remove(index);
                    }
                }
            }

            if (item != null)
                getSdl().getChildren().add(index, item.getSdl());
        }

        /**
         * Returns the first match only, or null when there is none.
         */
        public ModifiedColumn getModifiedColumn()
        {
            for (SDLTag child : getSdl().getChildren()) {
                if (ModifiedColumn.matchTagName(child.getName()))
                    return ModifiedColumn.attach(child);
            }
            return null;
        }
        
        /**
         * Same replace-in-place rule as setFilenameColumn: all modified-column children are
         * removed, and the new one goes where the first old one was, or at the end if there was
         * none. A null item only removes.
         */
        public void setModifiedColumn(ModifiedColumn item)
        {
            int index = getSdl().getChildren().size();
            
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (ModifiedColumn.matchTagName(child.getName())) {
                        index = i;
                        getSdl().getChildren().remove(index);
                    }
                }
            }

            if (item != null)
                getSdl().getChildren().add(index, item.getSdl());
        }

    }
    
    public static class CbaseInputDeprecated extends CbaseInput {
        public static final String TAG_NAME = "input";
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            
            return false;
        }
        
        protected CbaseInputDeprecated(SDLTag sdl)
        {
            super(sdl);
        }
        
        /**
         * super(origin) first names the tag "cbase-input"; this rename must come after it so the
         * tag ends up as "input".
         */
        public CbaseInputDeprecated(Origin origin)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        public CbaseInputDeprecated()
        {
            this(Origin.empty());
        }
        
        public static CbaseInputDeprecated attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new CbaseInputDeprecated(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        public CbaseInputDeprecated clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * super.tryValidate checks the paths, file-list and column children for both names. It
         * skips its attribute and child lists when the name is "input", so this method repeats
         * those lists for the deprecated name.
         */
        @Override public boolean tryValidate(TagLogger logger) 
        {
            boolean good = super.tryValidate(logger);

            // A deprecation warning is always logged but never makes the result false.
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            
            if (getSdl().getName().equals("input")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("name"))
                        continue;

                    if (attr.getName().equals("limit-rows"))
                        continue;

                    if (attr.getName().equals("file-list"))
                        continue;

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("input")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    
                    if (name.equals("property"))
                        continue;

                    if (name.equals("custom-property"))
                        continue;

                    if (name.equals("add"))
                        continue;

                    if (name.equals("breaks"))
                        continue;

                    if (name.equals("chop"))
                        continue;

                    if (name.equals("copy"))
                        continue;

                    if (name.equals("expand"))
                        continue;

                    if (name.equals("filter"))
                        continue;

                    if (name.equals("join"))
                        continue;

                    if (name.equals("keep"))
                        continue;

                    if (name.equals("lookup"))
                        continue;

                    if (name.equals("remove"))
                        continue;

                    if (name.equals("rename"))
                        continue;

                    if (name.equals("replace"))
                        continue;

                    if (name.equals("rotate"))
                        continue;

                    if (name.equals("sort"))
                        continue;

                    if (name.equals("squash"))
                        continue;

                    if (name.equals("prefix"))
                        continue;

                    if (name.equals("filename-column"))
                        continue;

                    if (name.equals("modified-column"))
                        continue;

                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return good;
        }
        
    }
    
    public static class Column extends TagBase {
        public static final String TAG_NAME = "column";
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            
            return false;
        }
        
        protected Column(SDLTag sdl)
        {
            super(sdl);
        }
        
        /**
         * The spec is stored as value 0, so a Column built here always passes the value-count
         * checks.
         */
        public Column(Origin origin, final String spec)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(spec));
        }
        
        public Column(final String spec)
        {
            this(Origin.empty(), spec);
        }
        
        public static Column attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new Column(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        public Column clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Exactly one string value is required: none or more than one is an error, and reverse
         * must be boolean. Unknown attributes and any child only warn.
         */
        @Override public boolean tryValidate(TagLogger logger) 
        {
            boolean good = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                
                if (val.getType() != SDLValueType.SDL_STRING) {
                    good = false;
                    logger.error(val.getOrigin(), "Invalid type for 'spec' value, expected string but got " + val.getType());
                }
            } else {
                good = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            
            if (getSdl().getName().equals("column")) {
                if (getSdl().getValues().size() > 1) {
                    good = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            
            {
                SDLValue attr = getSdl().getAttributeValue("reverse");
                
                if (attr != null && attr.getType() != SDLValueType.SDL_BOOLEAN) {
                    good = false;
                    logger.error(attr.getOrigin(), "Invalid type for 'reverse' attribute, expected boolean but got " + attr.getType());
                }
            }

            if (getSdl().getName().equals("column")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("reverse"))
                        continue;

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("column")) {
                for (SDLTag child : getSdl().getChildren()) {
                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return good;
        }
        
        /**
         * Reads value 0 directly, so the tag must have at least one value; tryValidate reports
         * when it does not.
         */
        public String getSpec(ParameterContext ctx) {
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        
        public String getRawSpec() {
            return getSpec(null);
        }

        /**
         * Uses set, not add, so it replaces an existing spec value and needs value 0 to be
         * present.
         */
        public void setSpec(String val) {
            getSdl().getValues().set(0, SDLValue.of(val));
        }

        /**
         * Three states: null when the attribute is absent, otherwise its boolean value.
         */
        public Boolean getReverse()
        {
            SDLValue val = getSdl().getAttributeValue("reverse");

            if (val == null)
                return null;

            return val.getBooleanValue();
        }

        /**
         * A null argument removes the attribute, bringing back the absent state that getReverse
         * reports as null.
         */
        public void setReverse(final Boolean val)
        {
            if (val == null)
                getSdl().removeAttribute("reverse");
            else
                getSdl().setAttribute(new SDLAttribute("reverse", SDLValue.of(val.booleanValue())));
        }

    }
    
    public static abstract class ColumnOperation extends TagBase {
        protected ColumnOperation(Origin origin)
        {
            super(origin);
        }
        
        protected ColumnOperation(SDLTag sdl)
        {
            super(sdl);
        }

        /**
         * Dispatches only calc and dimension tags to their own classes. Any other name throws
         * SDLError.
         */
        public static ColumnOperation attach(SDLTag sdl)
        {
            if (CalcSource.matchTagName(sdl.getName()))
                return CalcSource.attach(sdl);

            if (Dimension.matchTagName(sdl.getName()))
                return Dimension.attach(sdl);

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'calc', 'dimension', 'for-calcs', 'for-file', 'for-pair', 'for', 'import-calcs', 'time-series'");
        }

        
        public ColumnOperation clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("calc"))
                return true;

            if (name.equals("dimension"))
                return true;

            if (name.equals("for-calcs"))
                return true;

            if (name.equals("for-file"))
                return true;

            if (name.equals("for-parameters-from-file"))
                return true;

            if (name.equals("for-pair"))
                return true;

            if (name.equals("for"))
                return true;

            if (name.equals("import-calcs"))
                return true;

            if (name.equals("time-series"))
                return true;

            return false;
        }
        
        /**
         * Always true; concrete subclasses do their own checks.
         */
        @Override public boolean tryValidate(TagLogger logger) 
        {
            boolean good = true;

            return good;
        }
        
    }
    
    public static class ConsolidateInput extends NonPluginDataInput {
        public static final String TAG_NAME = "consolidate";
        
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME))
                return true;
            
            return false;
        }
        
        protected ConsolidateInput(SDLTag sdl)
        {
            super(sdl);
        }
        
        public ConsolidateInput(Origin origin)
        {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }
        
        public ConsolidateInput()
        {
            this(Origin.empty());
        }
        
        public static ConsolidateInput attach(SDLTag sdl)
        {
            if (sdl.getName().equals(TAG_NAME))
                return new ConsolidateInput(sdl);
            
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        public ConsolidateInput clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * A consolidate tag takes no values; any value is an error. Nested inputs are validated in
         * turn.
         */
        @Override public boolean tryValidate(TagLogger logger) 
        {
            boolean good = super.tryValidate(logger);

            if (getSdl().getName().equals("consolidate")) {
                if (getSdl().getValues().size() > 0) {
                    good = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("consolidate")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("name"))
                        continue;

                    if (attr.getName().equals("limit-rows"))
                        continue;

                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            for (SDLTag child : getSdl().getChildren()) {
                // tryValidate is called before && so a nested input is always validated and logged
                // even when good is already false.
                if (DataInput.matchTagName(child.getName()))
                    good = DataInput.attach(child).tryValidate(logger) && good;
            }

            // Unknown children only warn. The list covers both input tag names plus nested
            // consolidate, so consolidates can nest.
            if (getSdl().getName().equals("consolidate")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    
                    if (name.equals("property"))
                        continue;

                    if (name.equals("custom-property"))
                        continue;

                    if (name.equals("add"))
                        continue;

                    if (name.equals("breaks"))
                        continue;

                    if (name.equals("chop"))
                        continue;

                    if (name.equals("copy"))
                        continue;

                    if (name.equals("expand"))
                        continue;

                    if (name.equals("filter"))
                        continue;

                    if (name.equals("join"))
                        continue;

                    if (name.equals("keep"))
                        continue;

                    if (name.equals("lookup"))
                        continue;

                    if (name.equals("remove"))
                        continue;

                    if (name.equals("rename"))
                        continue;

                    if (name.equals("replace"))
                        continue;

                    if (name.equals("rotate"))
                        continue;

                    if (name.equals("sort"))
                        continue;

                    if (name.equals("squash"))
                        continue;

                    if (name.equals("prefix"))
                        continue;

                    if (name.equals("cbase-input"))
                        continue;

                    if (name.equals("input"))
                        continue;

                    if (name.equals("consolidate"))
                        continue;

                    if (name.equals("datagen-input"))
                        continue;

                    if (name.equals("dive-input"))
                        continue;

                    if (name.equals("excel-input"))
                        continue;

                    if (name.equals("flow-input"))
                        continue;

                    if (name.equals("json-input"))
                        continue;

                    if (name.equals("metadata"))
                        continue;

                    if (name.equals("odbc-input"))
                        continue;

                    if (name.equals("pgsql-input"))
                        continue;

                    if (name.equals("plugin-input"))
                        continue;

                    if (name.equals("text-input"))
                        continue;

                    if (name.equals("list-input"))
                        continue;

                    if (name.equals("tunnel-input"))
                        continue;

                    logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return good;
        }
        
        /**
         * Only children that DataInput.matchTagName accepts are returned, in document order;
         * operation children such as filter or sort are left out.
         */
        public List<DataInput> getInputs() {
            List<DataInput> result = new ArrayList<>();
            
            for (SDLTag child : getSdl().getChildren()) {
                if (DataInput.matchTagName(child.getName()))
                    result.add(DataInput.attach(child));
            }
            return result;
        }

        /**
         * Replaces all DataInput children as a block. The backward scan leaves index at the
         * earliest old input, and index++ keeps vals in their given order there. Example: [filter,
         * in0, sort, in1] with vals [x, y] gives [filter, x, y, sort]. With no old inputs the
         * block is appended, and an empty vals only removes.
         */
        public void setInputs(List<DataInput> vals) {
            int index = getSdl().getChildren().size();
            
            if (index > 0) {
                for (int i = index - 1; i >= 0; --i) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (DataInput.matchTagName(child.getName())) {
                        index = i;
                        getSdl().getChildren().remove(index);
                    }
                }
            }
            
            for (DataInput item : vals) {
                getSdl().getChildren().add(index++, item.getSdl());
            }
        }

        /**
         * The index counts only DataInput children; other children are skipped. Example: in
         * [filter, in0, sort, in1], index 1 removes position 3. An index that is negative or not
         * below the input count never reaches 0 and throws SpectreInternalError.
         */
        public void inputsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);

                if (DataInput.matchTagName(child.getName())) {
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
         * Same input-only indexing as inputsRemove: index 1 in [filter, in0, sort, in1] replaces
         * position 3. Out-of-range or negative indexes throw SpectreInternalError.
         */
        public void inputsSet(int index, DataInput val) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);

                if (DataInput.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, val.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * An index equal to the input count appends right after the last input, not at the end of
         * all children. Example: [in0, sort] with index 1 gives [in0, x, sort]. lastIdx starts at
         * size - 1, so with no inputs, index 0 appends at the end. Any larger index throws.
         */
        public void inputsInsert(int index, DataInput val) {
            int lastIdx = getSdl().getChildren().size() - 1;
            
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                SDLTag child = getSdl().getChildren().get(i);

                if (DataInput.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, val.getSdl());
                        return;
                    } else {
                        lastIdx = i;
                        --index;
                    }
                }
            }
            
            if (index == 0)
                getSdl().getChildren().add(lastIdx + 1, val.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }

        /**
         * With no input child, idx stays at size - 1 and the new input goes at the very end; for
         * an empty child list that is position 0.
         */
        public void inputsAppend(DataInput val) {
            int idx = getSdl().getChildren().size() - 1;
            
            // search backwards for the last input child; insert right after it
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int curIdx = getSdl().getChildren().size() - 1 - i;
                
                SDLTag child = getSdl().getChildren().get(curIdx);
                
                if (DataInput.matchTagName(child.getName())) {
                    idx = curIdx;
                    break;
                }
            }
            
            getSdl().getChildren().add(idx + 1, val.getSdl());            
        }

    }

    public static abstract class ConfigOperation extends TagBase {
        protected ConfigOperation(Origin origin)
        {
            super(origin);
        }
        
        protected ConfigOperation(SDLTag sdl)
        {
            super(sdl);
        }

        /**
         * Only calendar tags are dispatched; any other name throws SDLError.
         */
        public static ConfigOperation attach(SDLTag sdl)
        {
            if (CalendarConfig.matchTagName(sdl.getName()))
                return CalendarConfig.attach(sdl);

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'calendar'");
        }

        
        public ConfigOperation clone()
        {
            return attach(new SDLTag(this.getSdl()));
        }
        
        public static boolean matchTagName(String name) {
            if (name.equals("calendar"))
                return true;

            return false;
        }
        
        /**
         * Always true; CalendarConfig does its own checks.
         */
        @Override public boolean tryValidate(TagLogger logger) 
        {
            boolean good = true;

            return good;
        }
        
    }
}
