package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Grammar wrappers for flow nodes. Each node class keeps its state in an SDL tag and reads and
 * writes child tags directly on it.
 */
public class FlowGrammar {
    
    
    /**
     * A flow node fed by exactly one upstream node, named in a single 'source' child tag.
     * Subclasses are chosen by tag name in attach.
     */
    public abstract static class OneSourceNode extends Node {
        
        
        
        
        /**
         * Wraps an existing tag without checking it. Call tryValidate before using getters that
         * expect required children.
         */
        protected OneSourceNode(SDLTag tag) {
            super(tag);
        }
        
        /**
         * Builds a new node whose only child so far is 'source'. Subclass constructors append
         * their own children after it, so 'source' comes first.
         */
        protected OneSourceNode(Origin origin, String name, String source) {
            super(origin, name);
            
            SDLGen gen = new SDLGen(getSdl());
            gen.addChild("source").addValue(SDLValue.of(source));
        }
        
        
        /**
         * Dispatches on the tag name to the matching subtype. The first branch whose matchTagName
         * accepts the name wins, so two subtypes must never accept the same name.
         */
        public static OneSourceNode attach(SDLTag tag) {
            if (Alias.matchTagName(tag.getName())) {
                return Alias.attach(tag);
            } else if (Break.matchTagName(tag.getName())) {
                return Break.attach(tag);
            } else if (Calc.matchTagName(tag.getName())) {
                return Calc.attach(tag);
            } else if (Chop.matchTagName(tag.getName())) {
                return Chop.attach(tag);
            } else if (Expand.matchTagName(tag.getName())) {
                return Expand.attach(tag);
            } else if (Filter.matchTagName(tag.getName())) {
                return Filter.attach(tag);
            } else if (FilterExpr.matchTagName(tag.getName())) {
                return FilterExpr.attach(tag);
            } else if (Metadata.matchTagName(tag.getName())) {
                return Metadata.attach(tag);
            } else if (OutputNode.matchTagName(tag.getName())) {
                return OutputNode.attach(tag);
            } else if (Rotate.matchTagName(tag.getName())) {
                return Rotate.attach(tag);
            } else if (Sort.matchTagName(tag.getName())) {
                return Sort.attach(tag);
            } else if (Squash.matchTagName(tag.getName())) {
                return Squash.attach(tag);
            } else if (Unrotate.matchTagName(tag.getName())) {
                return Unrotate.attach(tag);
            }
            
            // The list in this message and the names in matchTagName must stay in step with the
            // branches above. Otherwise a name can pass matchTagName yet still fail here.
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '"+tag.getName()+"', expected one of: 'alias', 'break', 'calc', 'cbase-output', 'chop', 'expand', 'filter', 'filter-expr', 'flow-output', 'json-output', 'metadata', 'odbc-output', 'rotate', 'sort', 'squash', 'text-output', 'unrotate'");
        }
        
        /**
         * Goes back through attach so the copy has the concrete subtype for its tag name, not just
         * OneSourceNode.
         */
        @Override public OneSourceNode clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        
        /**
         * Accepts the union of every name the attach branches handle. Names must match exactly,
         * with no trimming or case folding.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("alias")) {
                return true;
            }
            if (name.equals("break")) {
                return true;
            }
            if (name.equals("calc")) {
                return true;
            }
            if (name.equals("cbase-output")) {
                return true;
            }
            if (name.equals("chop")) {
                return true;
            }
            if (name.equals("expand")) {
                return true;
            }
            if (name.equals("filter")) {
                return true;
            }
            if (name.equals("filter-expr")) {
                return true;
            }
            if (name.equals("flow-output")) {
                return true;
            }
            if (name.equals("json-output")) {
                return true;
            }
            if (name.equals("metadata")) {
                return true;
            }
            if (name.equals("odbc-output")) {
                return true;
            }
            if (name.equals("rotate")) {
                return true;
            }
            if (name.equals("sort")) {
                return true;
            }
            if (name.equals("squash")) {
                return true;
            }
            if (name.equals("text-output")) {
                return true;
            }
            if (name.equals("unrotate")) {
                return true;
            }
            
            return false;
        }
        
        
        /**
         * Collects every problem instead of stopping at the first. Each check logs and clears
         * valid, and the method returns false if any error was logged.
         */
        @Override public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            // The superclass checks always run first, and their result is combined with this
            // class's own checks.
            valid = super.tryValidate(logger) && valid;
            
            
            
            // A 'source' child must appear at least once. A repeat is only a warning, and
            // getSource reads the first one.
            boolean sourceSeen = false;
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("source")) {
                    
                    
                    // An empty 'source' tag is an error. Without this check, getSource would fail
                    // on get(0).
                    if (subTag.getValues().size() == 0) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Not enough values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 1) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Too many values for '" + subTag.getName() + "' tag");
                    }
                    
                    // Only the first value's type is checked. This still runs when there are too
                    // many values, so both errors can be reported.
                    if (subTag.getValues().size() > 0) {
                        SDLValue value = subTag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + subTag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }
                    
                    // Duplicates do not clear valid, so a node with two 'source' tags still
                    // validates.
                    if (sourceSeen) {
                        logger.warning(subTag.getOrigin(), "Duplicate 'source' tag");
                    } else {
                        sourceSeen = true;
                    }
                }
            }
            
            // A missing 'source' is an error on the node itself, reported at the node's origin.
            if (!sourceSeen) {
                valid = false;
                logger.error(getOrigin(), "Missing 'source' tag in '" + getSdl().getName() + "'");
            }
            
            return valid;
        }
        
        
        /**
         * Returns the first 'source' tag's first value. This assumes tryValidate passed: a
         * 'source' with no values fails on get(0), and a non-string value is read as a string
         * regardless.
         */
        public String getSource() {
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("source")) {
                    return subTag.getValues().get(0).getStringValue();
                }
            }
            
            // Reached only when no 'source' child exists, which validation reports as an error.
            // The tag was changed or never validated.
            throw new SpectreInternalError("Invalid tag state");
        }
        
        /**
         * Replaces every 'source' child with a single new one at the position of the first one
         * removed. If there was none, it is appended at the end.
         */
        public void setSource(String source) {
            int insertLocation = getSdl().getChildren().size();
            if (insertLocation > 0) {
                // Walks backwards so removals do not shift the indexes still to be visited. For
                // example, [a, source, b, source] removes index 3, then index 1, leaving
                // insertLocation 1 and the result [a, source', b].
                for (int i = insertLocation-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("source")) {
                        getSdl().getChildren().remove(i);
                        insertLocation = i;
                    }
                }
            }
            
            SDLValue value = SDLValue.of(source);
            SDLGen gen = new SDLGen(value.getOrigin(), "source");
            gen.addValue(value);
            // Unlike the optional setters in OdbcOutput, this always inserts a tag, because
            // 'source' is required.
            getSdl().getChildren().add(insertLocation, gen.get());
        }
    }
    
    
    /**
     * Output node that writes its source to a table over ODBC. 'table' is required. The connection
     * children and 'exec-before' are optional, at most one of each.
     */
    public static class OdbcOutput extends OutputNode {
        public static final String TAG_NAME = "odbc-output";
        
        
        /**
         * Same as the constructor below with an empty origin.
         */
        public OdbcOutput(String name, String source, String table) {
            this(Origin.empty(), name, source, table);
        }
        
        public OdbcOutput(Origin origin, String name, String source, String table) {
            super(origin, name, source);
            SDLGen gen = new SDLGen(getSdl());
            // Renames the tag built by the superclass so that attach and clone map it back to
            // OdbcOutput.
            gen.setName(TAG_NAME);
            // Appended after 'source', so a new node's children are [source, table].
            gen.addChild("table").addValue(SDLValue.of(table));
        }
        
        protected OdbcOutput(SDLTag tag) {
            super(tag);
        }
        
        
        /**
         * Accepts only the exact name "odbc-output". Any other name throws SDLError instead of
         * returning null.
         */
        public static OdbcOutput attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new OdbcOutput(tag);
            }
            
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'odbc-output'");
        }
        
        /**
         * Narrows the return type. The copy is re-wrapped through this class's own attach, which
         * accepts only "odbc-output".
         */
        @Override public OdbcOutput clone() {
            return attach(new SDLTag(getSdl()));
        }
        
        
        /**
         * Matches exactly one name, unlike the wider OneSourceNode.matchTagName.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            
            return false;
        }
        
        
        /**
         * Each optional child may hold one string value. Repeats only warn, and the getters read
         * the first. Only a missing 'table' makes an absent child an error.
         */
        @Override public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            
            valid = super.tryValidate(logger) && valid;
            
            // The checks on the node's own values and attributes apply only while the tag is named
            // "odbc-output".
            if ((getSdl().getName().equals("odbc-output")) && (getSdl().getValues().size() > 1)) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            
            if (getSdl().getName().equals("odbc-output")) {
                // Every attribute is unexpected on this tag. They produce warnings, not errors, so
                // they do not clear valid.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(),
                            "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            
            
            // The same pattern repeats for each optional child below. No values or more than one
            // is an error, a non-string first value is an error, and a repeat is a warning.
            boolean connectStringSeen = false;
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("connect-string")) {
                    
                    
                    if (subTag.getValues().size() == 0) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Not enough values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 1) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Too many values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 0) {
                        SDLValue value = subTag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + subTag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }
                    
                    if (connectStringSeen) {
                        logger.warning(subTag.getOrigin(), "Duplicate 'connect-string' tag");
                    } else {
                        connectStringSeen = true;
                    }
                }
            }
            
            
            
            boolean connectFileSeen = false;
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("connect-file")) {
                    
                    
                    if (subTag.getValues().size() == 0) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Not enough values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 1) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Too many values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 0) {
                        SDLValue value = subTag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + subTag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }
                    
                    if (connectFileSeen) {
                        logger.warning(subTag.getOrigin(), "Duplicate 'connect-file' tag");
                    } else {
                        connectFileSeen = true;
                    }
                }
            }
            
            
            
            boolean dsnSeen = false;
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("dsn")) {
                    
                    
                    if (subTag.getValues().size() == 0) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Not enough values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 1) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Too many values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 0) {
                        SDLValue value = subTag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + subTag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }
                    
                    if (dsnSeen) {
                        logger.warning(subTag.getOrigin(), "Duplicate 'dsn' tag");
                    } else {
                        dsnSeen = true;
                    }
                }
            }
            
            
            
            boolean userSeen = false;
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("user")) {
                    
                    
                    if (subTag.getValues().size() == 0) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Not enough values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 1) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Too many values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 0) {
                        SDLValue value = subTag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + subTag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }
                    
                    if (userSeen) {
                        logger.warning(subTag.getOrigin(), "Duplicate 'user' tag");
                    } else {
                        userSeen = true;
                    }
                }
            }
            
            
            
            boolean passwordSeen = false;
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("password")) {
                    
                    
                    if (subTag.getValues().size() == 0) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Not enough values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 1) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Too many values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 0) {
                        SDLValue value = subTag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + subTag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }
                    
                    if (passwordSeen) {
                        logger.warning(subTag.getOrigin(), "Duplicate 'password' tag");
                    } else {
                        passwordSeen = true;
                    }
                }
            }
            
            
            
            boolean tableSeen = false;
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("table")) {
                    
                    
                    if (subTag.getValues().size() == 0) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Not enough values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 1) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Too many values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 0) {
                        SDLValue value = subTag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + subTag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }
                    
                    if (tableSeen) {
                        logger.warning(subTag.getOrigin(), "Duplicate 'table' tag");
                    } else {
                        tableSeen = true;
                    }
                }
            }
            
            // 'table' is the only child besides 'source' whose absence is an error. getTable
            // depends on this.
            if (!tableSeen) {
                valid = false;
                logger.error(getOrigin(), "Missing 'table' tag in '" + getSdl().getName() + "'");
            }
            
            
            
            boolean execBeforeSeen = false;
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("exec-before")) {
                    
                    
                    if (subTag.getValues().size() == 0) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Not enough values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 1) {
                        valid = false;
                        logger.error(subTag.getOrigin(), "Too many values for '" + subTag.getName() + "' tag");
                    }
                    
                    if (subTag.getValues().size() > 0) {
                        SDLValue value = subTag.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            valid = false;
                            logger.error(value.getOrigin(),
                                    "Invalid type for '" + subTag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }
                    
                    if (execBeforeSeen) {
                        logger.warning(subTag.getOrigin(), "Duplicate 'exec-before' tag");
                    } else {
                        execBeforeSeen = true;
                    }
                }
            }
            
            // Any child not in this list is warned about, not rejected. A new child tag must be
            // added both here and as its own check above.
            if (getSdl().getName().equals("odbc-output")) {
                for (SDLTag subTag : getSdl().getChildren()) {
                    String name = subTag.getName();
                    // The first group is shared by all nodes, 'source' comes from OneSourceNode,
                    // and the rest are this class's own children.
                    if (name.equals("comment") || name.equals("disabled") || name.equals("color")
                        || name.equals("param-source")
                        
                        || name.equals("source")
                        
                        || name.equals("connect-string") || name.equals("connect-file")
                        || name.equals("dsn") || name.equals("user") || name.equals("password")
                        || name.equals("table") || name.equals("exec-before")) {
                        continue;
                    }
                    logger.warning(subTag.getOrigin(),
                            "Unexpected tag '" + subTag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return valid;
        }
        
        
        /**
         * Returns the first 'connect-string' value, passed through ctx.apply when a context is
         * given. With a null ctx it returns the stored text as written. Returns null when the tag
         * is absent. Like the other getters, it assumes validation passed, because a tag with no
         * values fails on get(0).
         */
        public String getConnectString(ParameterContext ctx) {
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("connect-string")) {
                    // The value's origin is passed along so that ctx.apply can attribute problems
                    // to the right place in the source.
                    return (ctx != null) ? ctx.apply(subTag.getValues().get(0).getOrigin(), subTag.getValues().get(0).getStringValue()) : subTag.getValues().get(0).getStringValue();
                }
            }
            
            return null;
        }
        
        /**
         * Reads the stored text without applying any parameter context.
         */
        public String getRawConnectString() {
            return getConnectString(null);
        }
        
        /**
         * Passing null removes all 'connect-string' children and adds nothing. Otherwise it
         * replaces them at the first one's position, as setSource does. The other optional setters
         * behave the same way.
         */
        public void setConnectString(String connectString) {
            int insertLocation = getSdl().getChildren().size();
            if (insertLocation > 0) {
                for (int i = insertLocation-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("connect-string")) {
                        getSdl().getChildren().remove(i);
                        insertLocation = i;
                    }
                }
            }
            
            if (connectString != null) {
                SDLValue value = SDLValue.of(connectString);
                SDLGen gen = new SDLGen(value.getOrigin(), "connect-string");
                gen.addValue(value);
                getSdl().getChildren().add(insertLocation, gen.get());
            }
        }
        
        
        public String getConnectFile(ParameterContext ctx) {
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("connect-file")) {
                    return (ctx != null) ? ctx.apply(subTag.getValues().get(0).getOrigin(), subTag.getValues().get(0).getStringValue()) : subTag.getValues().get(0).getStringValue();
                }
            }
            
            return null;
        }
        
        public String getRawConnectFile() {
            return getConnectFile(null);
        }
        
        public void setConnectFile(String connectFile) {
            int insertLocation = getSdl().getChildren().size();
            if (insertLocation > 0) {
                for (int i = insertLocation-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("connect-file")) {
                        getSdl().getChildren().remove(i);
                        insertLocation = i;
                    }
                }
            }
            
            if (connectFile != null) {
                SDLValue value = SDLValue.of(connectFile);
                SDLGen gen = new SDLGen(value.getOrigin(), "connect-file");
                gen.addValue(value);
                getSdl().getChildren().add(insertLocation, gen.get());
            }
        }
        
        
        public String getDsn(ParameterContext ctx) {
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("dsn")) {
                    return (ctx != null) ? ctx.apply(subTag.getValues().get(0).getOrigin(), subTag.getValues().get(0).getStringValue()) : subTag.getValues().get(0).getStringValue();
                }
            }
            
            return null;
        }
        
        public String getRawDsn() {
            return getDsn(null);
        }
        
        public void setDsn(String dsn) {
            int insertLocation = getSdl().getChildren().size();
            if (insertLocation > 0) {
                for (int i = insertLocation-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("dsn")) {
                        getSdl().getChildren().remove(i);
                        insertLocation = i;
                    }
                }
            }
            
            if (dsn != null) {
                SDLValue value = SDLValue.of(dsn);
                SDLGen gen = new SDLGen(value.getOrigin(), "dsn");
                gen.addValue(value);
                getSdl().getChildren().add(insertLocation, gen.get());
            }
        }
        
        
        public String getUser(ParameterContext ctx) {
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("user")) {
                    return (ctx != null) ? ctx.apply(subTag.getValues().get(0).getOrigin(), subTag.getValues().get(0).getStringValue()) : subTag.getValues().get(0).getStringValue();
                }
            }
            
            return null;
        }
        
        public String getRawUser() {
            return getUser(null);
        }
        
        public void setUser(String user) {
            int insertLocation = getSdl().getChildren().size();
            if (insertLocation > 0) {
                for (int i = insertLocation-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("user")) {
                        getSdl().getChildren().remove(i);
                        insertLocation = i;
                    }
                }
            }
            
            if (user != null) {
                SDLValue value = SDLValue.of(user);
                SDLGen gen = new SDLGen(value.getOrigin(), "user");
                gen.addValue(value);
                getSdl().getChildren().add(insertLocation, gen.get());
            }
        }
        
        
        public String getPassword(ParameterContext ctx) {
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("password")) {
                    return (ctx != null) ? ctx.apply(subTag.getValues().get(0).getOrigin(), subTag.getValues().get(0).getStringValue()) : subTag.getValues().get(0).getStringValue();
                }
            }
            
            return null;
        }
        
        public String getRawPassword() {
            return getPassword(null);
        }
        
        public void setPassword(String password) {
            int insertLocation = getSdl().getChildren().size();
            if (insertLocation > 0) {
                for (int i = insertLocation-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("password")) {
                        getSdl().getChildren().remove(i);
                        insertLocation = i;
                    }
                }
            }
            
            if (password != null) {
                SDLValue value = SDLValue.of(password);
                SDLGen gen = new SDLGen(value.getOrigin(), "password");
                gen.addValue(value);
                getSdl().getChildren().add(insertLocation, gen.get());
            }
        }
        
        
        /**
         * Unlike the optional getters, this throws rather than returning null when 'table' is
         * missing, because validation requires it.
         */
        public String getTable(ParameterContext ctx) {
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("table")) {
                    return (ctx != null) ? ctx.apply(subTag.getValues().get(0).getOrigin(), subTag.getValues().get(0).getStringValue()) : subTag.getValues().get(0).getStringValue();
                }
            }
            
            // Reached only when no 'table' child exists, which tryValidate reports as an error.
            throw new SpectreInternalError("Invalid tag state");
        }
        
        public String getRawTable() {
            return getTable(null);
        }
        
        /**
         * Always inserts a new tag, because 'table' is required. There is no null check here,
         * unlike the optional setters.
         */
        public void setTable(String table) {
            int insertLocation = getSdl().getChildren().size();
            if (insertLocation > 0) {
                for (int i = insertLocation-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("table")) {
                        getSdl().getChildren().remove(i);
                        insertLocation = i;
                    }
                }
            }
            
            SDLValue value = SDLValue.of(table);
            SDLGen gen = new SDLGen(value.getOrigin(), "table");
            gen.addValue(value);
            getSdl().getChildren().add(insertLocation, gen.get());
        }
        
        
        /**
         * 'exec-before' is optional. The method returns null when it is absent and applies ctx
         * when one is given, like the other optional getters.
         */
        public String getExecBefore(ParameterContext ctx) {
            for (SDLTag subTag : getSdl().getChildren()) {
                if (subTag.getName().equals("exec-before")) {
                    return (ctx != null) ? ctx.apply(subTag.getValues().get(0).getOrigin(), subTag.getValues().get(0).getStringValue()) : subTag.getValues().get(0).getStringValue();
                }
            }
            
            return null;
        }
        
        public String getRawExecBefore() {
            return getExecBefore(null);
        }
        
        public void setExecBefore(String execBefore) {
            int insertLocation = getSdl().getChildren().size();
            if (insertLocation > 0) {
                for (int i = insertLocation-1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("exec-before")) {
                        getSdl().getChildren().remove(i);
                        insertLocation = i;
                    }
                }
            }
            
            if (execBefore != null) {
                SDLValue value = SDLValue.of(execBefore);
                SDLGen gen = new SDLGen(value.getOrigin(), "exec-before");
                gen.addValue(value);
                getSdl().getChildren().add(insertLocation, gen.get());
            }
        }
    }
}
