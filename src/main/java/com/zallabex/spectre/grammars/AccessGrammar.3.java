package com.zallabex.spectre.grammars;

/**
 * Access Grammar
 */
public class AccessGrammar {
    /**
     * Row rule with exactly one 'column' and one 'property' child tag, and no values. Through its
     * subclass it also covers the deprecated name 'limit-rows-by-property-values'.
     */
    public static class CbaseLimitRowsByProperty extends CbaseRowRule{
        
        public static final java.lang.String TAG_NAME = "limit-rows-by-property";
        
        public CbaseLimitRowsByProperty(CbaseLimitRowsColumn par1, CbaseLimitRowsProperty par2) {
            // For tags built in code rather than parsed; Origin.empty() gives them no source
            // position.
            this(com.zallabex.spectre.Origin.empty(), par1, par2);
        }
        
        public CbaseLimitRowsByProperty(com.zallabex.spectre.Origin origin, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn par1, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty par2) {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName("limit-rows-by-property");
            // Children are added column first, then property.
            gen.addChild(par1.getSdl());
            gen.addChild(par2.getSdl());
        }
        
        
        public static CbaseLimitRowsByProperty attach(com.zallabex.spectre.sdl.SDLTag tag) {
            // Tags named 'limit-rows-by-property-values' come back as the deprecated subclass, so
            // validating them adds its deprecation warning and its own checks.
            if (tag.getName().equals("limit-rows-by-property")) {
                return new CbaseLimitRowsByProperty(tag);
            }else if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsByPropertyValuesDeprecated.matchTagName(tag.getName())) {
                return com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsByPropertyValuesDeprecated.attach(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'limit-rows-by-property'");
            }
        }
        
        public CbaseLimitRowsByProperty clone() {
            // Copies the tag and re-attaches it, so the class of the copy follows the tag name.
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        public static boolean matchTagName(java.lang.String tag_name) {
            // Accepts the deprecated name as well, so lookups by this type also find
            // 'limit-rows-by-property-values' tags.
            if (tag_name.equals("limit-rows-by-property")) {
                return true;
            }else if (tag_name.equals("limit-rows-by-property-values")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            boolean out_1 = super.tryValidate(logger);
            // Checked by name because the subclass inherits this method. Under the deprecated name
            // these checks are skipped here and repeated by the subclass under its own name.
            if (getSdl().getName().equals("limit-rows-by-property")) {
                if (getSdl().getValues().size() > 0) {
                    out_1 = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("limit-rows-by-property")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            {
                // Runs under both tag names. Every 'column' child is validated, but only a missing
                // one fails; extras only warn, and getColumn reads the first.
                java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                boolean found = false;
                for(iter=pset.iterator(); iter.hasNext();) {
                    com.zallabex.spectre.sdl.SDLTag val = iter.next();
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.matchTagName(val.getName())) {
                        // The child's tryValidate sits before the &&, so it always runs and logs,
                        // even when an earlier check has already failed.
                        out_1 = (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.attach(val).tryValidate(logger) && out_1);
                        if (found) {
                            logger.warning(val.getOrigin(), "Duplicate 'column' tag");
                        }else{
                            found = true;
                        }
                    }
                }
                if (!found) {
                    out_1 = false;
                    logger.error(getOrigin(), "Missing 'column' tag in '"+ getSdl().getName() + "'");
                }
            }
            {
                java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                boolean found = false;
                for(iter=pset.iterator(); iter.hasNext();) {
                    com.zallabex.spectre.sdl.SDLTag val = iter.next();
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.matchTagName(val.getName())) {
                        out_1 = (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.attach(val).tryValidate(logger) && out_1);
                        if (found) {
                            logger.warning(val.getOrigin(), "Duplicate 'property' tag");
                        }else{
                            found = true;
                        }
                    }
                }
                if (!found) {
                    out_1 = false;
                    logger.error(getOrigin(), "Missing 'property' tag in '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("limit-rows-by-property")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        // The three conditional child tags pass unchecked here. Any other name is
                        // logged as a warning only, like unexpected attributes, and leaves the
                        // result unchanged.
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else if (name.equals("column")) {
                        }else if (name.equals("property")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        public com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn getColumn() {
            // Returns the first match. A tag without one, which tryValidate reports as an error,
            // throws here instead.
            for (com.zallabex.spectre.sdl.SDLTag tag : getSdl().getChildren()) {
                if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                    return com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.attach(tag);
                }
            }
            throw new com.zallabex.spectre.SpectreInternalError("Invalid tag state");
        }
        
        public void setColumn(com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn par) {
            // Removes existing 'column' tags; the new one goes where the first of them was, or at the end
            int size = getSdl().getChildren().size();
            if (size > 0) {
                // Walks backwards so a removal never shifts an index still to be visited, and size
                // ends at the lowest matching index. Example: children [if-user, column, property,
                // column] are removed at 3, then at 1, leaving size 1 and the result [if-user,
                // new, property].
                for (int index = size - 1; index >= 0; index--) {
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        size = index;
                    }
                }
            }
            getSdl().getChildren().add(size, par.getSdl());
        }
        
        public com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty getProperty() {
            // Returns the first 'property' child and throws when there is none, as getColumn does.
            for (com.zallabex.spectre.sdl.SDLTag tag : getSdl().getChildren()) {
                if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.matchTagName(tag.getName())) {
                    return com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.attach(tag);
                }
            }
            throw new com.zallabex.spectre.SpectreInternalError("Invalid tag state");
        }
        
        public void setProperty(com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty par) {
            // Removes existing 'property' tags; the new one goes where the first of them was, or at the end
            int size = getSdl().getChildren().size();
            if (size > 0) {
                // Same backward walk as setColumn. With no 'property' child, size stays the child
                // count and the new tag is appended.
                for (int index = size - 1; index >= 0; index--) {
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        size = index;
                    }
                }
            }
            getSdl().getChildren().add(size, par.getSdl());
        }
        
        /**
         * Wraps the tag as is, without checking its name; attach does that check.
         */
        protected CbaseLimitRowsByProperty(com.zallabex.spectre.sdl.SDLTag tag) {
            super(tag);
        }
        
    }
    /**
     * Row rule with exactly one 'filter' child tag, and no values or attributes.
     */
    public static class CbaseLimitRowsByFilter extends CbaseRowRule{
        
        public static final java.lang.String TAG_NAME = "limit-rows-by-filter";
        
        public CbaseLimitRowsByFilter(CbaseLimitRowsFilter par1) {
            this(com.zallabex.spectre.Origin.empty(), par1);
        }
        
        public CbaseLimitRowsByFilter(com.zallabex.spectre.Origin origin, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter par1) {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName("limit-rows-by-filter");
            gen.addChild(par1.getSdl());
        }
        
        
        public static CbaseLimitRowsByFilter attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("limit-rows-by-filter")) {
                return new CbaseLimitRowsByFilter(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'limit-rows-by-filter'");
            }
        }
        
        public CbaseLimitRowsByFilter clone() {
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("limit-rows-by-filter")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            boolean out_1 = super.tryValidate(logger);
            if (getSdl().getName().equals("limit-rows-by-filter")) {
                if (getSdl().getValues().size() > 0) {
                    out_1 = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("limit-rows-by-filter")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            {
                // As in CbaseLimitRowsByProperty, a duplicate filter only warns, and getFilter
                // returns the first.
                java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                boolean found = false;
                for(iter=pset.iterator(); iter.hasNext();) {
                    com.zallabex.spectre.sdl.SDLTag val = iter.next();
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.matchTagName(val.getName())) {
                        out_1 = (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.attach(val).tryValidate(logger) && out_1);
                        if (found) {
                            logger.warning(val.getOrigin(), "Duplicate 'filter' tag");
                        }else{
                            found = true;
                        }
                    }
                }
                if (!found) {
                    out_1 = false;
                    logger.error(getOrigin(), "Missing 'filter' tag in '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("limit-rows-by-filter")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else if (name.equals("filter")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        public com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter getFilter() {
            for (com.zallabex.spectre.sdl.SDLTag tag : getSdl().getChildren()) {
                if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.matchTagName(tag.getName())) {
                    return com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.attach(tag);
                }
            }
            throw new com.zallabex.spectre.SpectreInternalError("Invalid tag state");
        }
        
        public void setFilter(com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter par) {
            // Removes existing 'filter' tags; the new one goes where the first of them was, or at the end
            int size = getSdl().getChildren().size();
            if (size > 0) {
                // Same backward walk. With children [filter, if-group], the new filter lands at
                // index 0.
                for (int index = size - 1; index >= 0; index--) {
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        size = index;
                    }
                }
            }
            getSdl().getChildren().add(size, par.getSdl());
        }
        
        protected CbaseLimitRowsByFilter(com.zallabex.spectre.sdl.SDLTag tag) {
            super(tag);
        }
        
    }
    /**
     * Deprecated row rule that keeps column and property as two positional string values, at index
     * 0 and 1, rather than as child tags. Only the three conditional child tags are expected.
     */
    public static class CbaseLimitRowsByPropertyValueDeprecated extends CbaseRowRule{
        
        public static final java.lang.String TAG_NAME = "limit-rows-by-property-value";
        
        public CbaseLimitRowsByPropertyValueDeprecated(java.lang.String par1, java.lang.String par2) {
            this(com.zallabex.spectre.Origin.empty(), par1, par2);
        }
        
        public CbaseLimitRowsByPropertyValueDeprecated(com.zallabex.spectre.Origin origin, java.lang.String par1, java.lang.String par2) {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName("limit-rows-by-property-value");
            gen.addValue(com.zallabex.spectre.sdl.SDLValue.of(par1));
            gen.addValue(com.zallabex.spectre.sdl.SDLValue.of(par2));
        }
        
        
        public static CbaseLimitRowsByPropertyValueDeprecated attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("limit-rows-by-property-value")) {
                return new CbaseLimitRowsByPropertyValueDeprecated(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'limit-rows-by-property-value'");
            }
        }
        
        public CbaseLimitRowsByPropertyValueDeprecated clone() {
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("limit-rows-by-property-value")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            boolean out_1 = super.tryValidate(logger);
            // Logged on every validation; it is a warning only and never changes the result.
            logger.warning(getOrigin(), ("Tag '"+ getSdl().getName()) + "' is deprecated");
            {
                // Value 0 must exist and be a string; it is read as the column.
                if (getSdl().getValues().size() > 0) {
                    com.zallabex.spectre.sdl.SDLValue val = getSdl().getValues().get(0);
                    if (val.getType() != com.zallabex.spectre.sdl.SDLValueType.SDL_STRING) {
                        out_1 = false;
                        logger.error(val.getOrigin(), ((("Invalid type for '"+ "column") + "' value, expected ")+ "string".toString()+ " but got ")+ val.getType());
                    }
                }else{
                    out_1 = false;
                    logger.error(getOrigin(), ("Not enough values for '"+ getSdl().getName()) + "'");
                }
            }
            {
                // Value 1 must exist and be a string; it is read as the property. A tag with no
                // values logs 'Not enough values' from both checks.
                if (getSdl().getValues().size() > 1) {
                    com.zallabex.spectre.sdl.SDLValue val = getSdl().getValues().get(1);
                    if (val.getType() != com.zallabex.spectre.sdl.SDLValueType.SDL_STRING) {
                        out_1 = false;
                        logger.error(val.getOrigin(), ((("Invalid type for '"+ "property") + "' value, expected ")+ "string".toString()+ " but got ")+ val.getType());
                    }
                }else{
                    out_1 = false;
                    logger.error(getOrigin(), ("Not enough values for '"+ getSdl().getName()) + "'");
                }
            }
            if (getSdl().getName().equals("limit-rows-by-property-value")) {
                // More than two values is an error, so a valid tag holds exactly two.
                if (getSdl().getValues().size() > 2) {
                    out_1 = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("limit-rows-by-property-value")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("limit-rows-by-property-value")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        public java.lang.String getColumn(ParameterContext tctx) {
            // Without a context the raw string is returned. With one, the string goes through
            // tctx.apply together with the value's origin. A tag with no values throws
            // IndexOutOfBoundsException here.
            return (tctx != null) ? tctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        
        public java.lang.String getColumn() {
            return getColumn(null);
        }
        
        public void setColumn(java.lang.String par) {
            // Replaces value 0 in place, so the tag must already hold it; List.set throws on a
            // missing index.
            getSdl().getValues().set(0, com.zallabex.spectre.sdl.SDLValue.of(par));
        }
        
        public java.lang.String getProperty(ParameterContext tctx) {
            return (tctx != null) ? tctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
        }
        
        public java.lang.String getProperty() {
            return getProperty(null);
        }
        
        public void setProperty(java.lang.String par) {
            // Replaces value 1 in place, so the tag needs at least two values.
            getSdl().getValues().set(1, com.zallabex.spectre.sdl.SDLValue.of(par));
        }
        
        protected CbaseLimitRowsByPropertyValueDeprecated(com.zallabex.spectre.sdl.SDLTag tag) {
            super(tag);
        }
        
    }
    /**
     * Deprecated spelling of CbaseLimitRowsByProperty with the same children; only the tag name
     * differs.
     */
    public static class CbaseLimitRowsByPropertyValuesDeprecated extends CbaseLimitRowsByProperty{
        
        public static final java.lang.String TAG_NAME = "limit-rows-by-property-values";
        
        public CbaseLimitRowsByPropertyValuesDeprecated(CbaseLimitRowsColumn par1, CbaseLimitRowsProperty par2) {
            this(com.zallabex.spectre.Origin.empty(), par1, par2);
        }
        
        public CbaseLimitRowsByPropertyValuesDeprecated(com.zallabex.spectre.Origin origin, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn par1, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty par2) {
            super(origin, par1, par2);
            // This runs after super, which has just named the tag 'limit-rows-by-property'. In the
            // other order the base name would remain, and clone, which goes through this class's
            // attach, would throw SDLError.
            new com.zallabex.spectre.sdl.gen.SDLGen(getSdl()).setName("limit-rows-by-property-values");
        }
        
        
        public static CbaseLimitRowsByPropertyValuesDeprecated attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("limit-rows-by-property-values")) {
                return new CbaseLimitRowsByPropertyValuesDeprecated(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'limit-rows-by-property-values'");
            }
        }
        
        public CbaseLimitRowsByPropertyValuesDeprecated clone() {
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("limit-rows-by-property-values")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            // The parent's unconditional checks for one 'column' and one 'property' child run here
            // too. Its name-guarded checks are skipped and redone below under this name.
            boolean out_1 = super.tryValidate(logger);
            // Warning only; it does not change the result.
            logger.warning(getOrigin(), ("Tag '"+ getSdl().getName()) + "' is deprecated");
            if (getSdl().getName().equals("limit-rows-by-property-values")) {
                if (getSdl().getValues().size() > 0) {
                    out_1 = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("limit-rows-by-property-values")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("limit-rows-by-property-values")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else if (name.equals("column")) {
                        }else if (name.equals("property")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        protected CbaseLimitRowsByPropertyValuesDeprecated(com.zallabex.spectre.sdl.SDLTag tag) {
            super(tag);
        }
        
    }
    /**
     * Column rule listing one or more column names as string values, with no attributes.
     */
    public static class CbaseAllowColumns extends CbaseColumnRule{
        
        public static final java.lang.String TAG_NAME = "allow-columns";
        
        public CbaseAllowColumns(java.util.List<java.lang.String> par1) {
            this(com.zallabex.spectre.Origin.empty(), par1);
        }
        
        /**
         * An empty list builds a tag that fails validation and makes getColumns throw.
         */
        public CbaseAllowColumns(com.zallabex.spectre.Origin origin, java.util.List<java.lang.String> par1) {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName("allow-columns");
            {
                java.util.List<java.lang.String> pset = (java.util.List<java.lang.String>)par1;
                java.util.Iterator<java.lang.String> iter;
                for(iter=pset.iterator(); iter.hasNext();) {
                    java.lang.String val = iter.next();
                    gen.addValue(com.zallabex.spectre.sdl.SDLValue.of(val));
                }
            }
        }
        
        
        public static CbaseAllowColumns attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("allow-columns")) {
                return new CbaseAllowColumns(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'allow-columns'");
            }
        }
        
        public CbaseAllowColumns clone() {
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("allow-columns")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            boolean out_1 = super.tryValidate(logger);
            {
                // Afterwards index equals the number of values, so 0 means the tag has none.
                int index = 0;
                java.util.List<com.zallabex.spectre.sdl.SDLValue> list = getSdl().getValues();
                { // Validate values that are present
                while (list.size() > index) {
                    com.zallabex.spectre.sdl.SDLValue val = list.get(index++);
                    if (val.getType() != com.zallabex.spectre.sdl.SDLValueType.SDL_STRING) {
                        out_1 = false;
                        logger.error(val.getOrigin(), ((("Invalid type for '"+ "columns") + "' value, expected ")+ "string".toString()+ " but got ")+ val.getType());
                    }
                }
                }
                
                if (index == 0) {
                    out_1 = false;
                    logger.error(getOrigin(), ("Not enough values for '"+ getSdl().getName()) + "'");
                }
            }
            
            if (getSdl().getName().equals("allow-columns")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            if (getSdl().getName().equals("allow-columns")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        public java.util.List<java.lang.String> getColumns(ParameterContext tctx) {
            java.util.List<java.lang.String> temp = new java.util.ArrayList<java.lang.String>();
            java.util.List<com.zallabex.spectre.sdl.SDLValue> list = getSdl().getValues();
            {
                
                for (int index=0;index < list.size(); index++) {
                    // Each value goes through the context on its own, with its own origin.
                    temp.add((tctx != null) ? tctx.apply(getSdl().getValues().get(index).getOrigin(), getSdl().getValues().get(index).getStringValue()) : getSdl().getValues().get(index).getStringValue());
                }
                
            }
            // An empty list means the tag holds no values, which tryValidate reports as an error.
            if (temp.size() == 0) {
                throw new com.zallabex.spectre.SpectreInternalError("Invalid tag state");
            }
            return temp;
        }
        
        public java.util.List<java.lang.String> getColumns() {
            return getColumns(null);
        }
        
        public void setColumns(java.util.List<java.lang.String> par) {
            // Clears by removing from the front until empty. An empty par leaves the tag in the
            // state tryValidate rejects.
            while(getSdl().getValues().size() > 0){
                getSdl().getValues().remove(0);
            }
            {
                java.util.List<java.lang.String> pset = (java.util.List<java.lang.String>)par;
                java.util.Iterator<java.lang.String> iter;
                for(iter=pset.iterator(); iter.hasNext();) {
                    java.lang.String val = iter.next();
                    getSdl().getValues().add(com.zallabex.spectre.sdl.SDLValue.of(val));
                }
            }
        }
        
        public void columnsRemove(int index) {
            // Column values start at index 0, so the offset is 0. Removing the last one leaves the
            // tag invalid.
            getSdl().getValues().remove(0 + index);
        }
        
        public void columnsSet(int index,java.lang.String t) {
            getSdl().getValues().set(0 + index, com.zallabex.spectre.sdl.SDLValue.of(t));
        }
        
        public void columnsInsert(int index,java.lang.String t) {
            getSdl().getValues().add(0 + index, com.zallabex.spectre.sdl.SDLValue.of(t));
        }
        
        public void columnsAppend(java.lang.String t) {
            getSdl().getValues().add(com.zallabex.spectre.sdl.SDLValue.of(t));
        }
        
        
        /**
         * Wraps an existing tag.
         */
        protected CbaseAllowColumns(com.zallabex.spectre.sdl.SDLTag tag) {
            super(tag);
        }
    }
    /**
     * Base for column rules. attach dispatches by tag name, and 'allow-columns' is the only name
     * it accepts.
     */
    public static abstract class CbaseColumnRule extends Rule{
            
            protected CbaseColumnRule(com.zallabex.spectre.Origin origin){
                super(origin);
            }
            
            
            /**
             * Creates a new instance from an SDLTag.
             */
            public static CbaseColumnRule attach(com.zallabex.spectre.sdl.SDLTag tag){
                if (com.zallabex.spectre.grammars.AccessGrammar.CbaseAllowColumns.matchTagName(tag.getName())) {
                    return com.zallabex.spectre.grammars.AccessGrammar.CbaseAllowColumns.attach(tag);
                } else {
                    throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'allow-columns'");
                }
            }
            
            /**
             * Makes a copy of the underlying tag.
             */
            public CbaseColumnRule clone() {
                // Goes through attach so the copy is the concrete subclass.
                return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
            }
            
            /**
             * Returns true if the tag name matches this type.
             */
            public static boolean matchTagName(java.lang.String tag_name){
                boolean val = false;
                if(com.zallabex.spectre.grammars.AccessGrammar.CbaseAllowColumns.matchTagName(tag_name)){
                    val = true;
                }
                return val;
            }
            
            /**
             * Returns true if the tag doesn't have any defined validation errors.
             */
            public boolean tryValidate(TagLogger logger){
                return super.tryValidate(logger);
            }
            
            protected CbaseColumnRule(com.zallabex.spectre.sdl.SDLTag tag) {
                super(tag);
            }
        }
}
