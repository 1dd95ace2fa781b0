package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

@SuppressWarnings("all")
public class FlowGrammar {

    /**
     * Node for an 'odbc-input' tag. The connection children dsn, connect-string, connect-file,
     * user and password each hold one string value and have a getter, a raw getter and a setter.
     */
    public static class OdbcInput extends SqlInput {
        public static final String TAG_NAME = "odbc-input";

        public OdbcInput(String name) {
            this(Origin.empty(), name);
        }

        public OdbcInput(
            Origin origin,
            String name
        ) {
            super(origin,name);
            // The superclass constructor runs first. The tag is then renamed to TAG_NAME, so a
            // node built this way always passes attach() and matchTagName().
            new SDLGen(getSdl())
                .setName(TAG_NAME);
        }

        /**
         * This will create an OdbcInput node by wrapping an SDLTag.
         * The tag must have the correct name and its values must already be valid.
         * @throws SDLError Thrown if the tag doesn't have the correct name.
         */
        public static OdbcInput attach(SDLTag tag) {
            // The match is exact and case-sensitive. Only the tag's name is checked; its values
            // and children are left to tryValidate.
            if(tag.getName().equals(TAG_NAME))
                return new OdbcInput(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
        }

        @Override
        public OdbcInput clone() {
            // Builds a new SDLTag from this node's tag and wraps it through attach(), so the clone
            // goes through the same name check.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String tagName) {
            // Exact, case-sensitive comparison. A null tagName throws NullPointerException.
            if(tagName.equals(TAG_NAME))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger err) {
            // Starts from the superclass result. Errors below set this to false, while warnings
            // (duplicate tags, stray attributes, unexpected children) leave it as it is.
            boolean isValid = super.tryValidate(err);

            // These node-level checks run only when the tag is named TAG_NAME. The child checks
            // further down run whatever the name.
            if(getSdl().getName().equals(TAG_NAME)) {
                // Zero or one value on the node itself is accepted; two or more is an error.
                if(getSdl().getValues().size() > 1) {
                    isValid = false;
                    err.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
                }
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                // Every attribute gets a warning, since this node defines none. Attributes never
                // make the node invalid.
                for(var attr : getSdl().getAttributes()) {
                    err.warning(attr.getOrigin(),"Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            // Test cardinality of 'dsn' tag and type of values
            {
                // Set after the first 'dsn' child is seen, so each later one gets a duplicate
                // warning. Duplicates are only warned about because the getter reads just the
                // first one.
                boolean foundOne = false;
                for(var tag : getSdl().getChildren()) {
                    if(tag.getName().equals("dsn")) {
                        // Each 'dsn' child must carry exactly one value. Zero and more than one
                        // are both errors.
                        if(tag.getValues().size() == 0) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Not enough values for '"+tag.getName()+"' tag");
                        }
                        if(tag.getValues().size() > 1) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Too many values for '"+tag.getName()+"' tag");
                        }
                        // Guards get(0): a valueless tag was already reported above and gets no
                        // type check. With several values, only the first is type-checked.
                        if(!tag.getValues().isEmpty()) {
                            SDLValue val = tag.getValues().get(0);
                            if(val.getType() != SDLValueType.SDL_STRING) {
                                isValid = false;
                                err.error(val.getOrigin(),"Invalid type for '"+tag.getName()+"' tag, expected string but got "+val.getType());
                            }
                        }
                        if(foundOne) {
                            err.warning(tag.getOrigin(),"Duplicate 'dsn' tag");
                        }
                        foundOne = true;
                    }
                }
            }

            // Test cardinality of 'connect-string' tag and type of values
            {
                // Same rules as 'dsn': exactly one string value, and repeats give a warning rather
                // than an error.
                boolean foundOne = false;
                for(var tag : getSdl().getChildren()) {
                    if(tag.getName().equals("connect-string")) {
                        if(tag.getValues().size() == 0) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Not enough values for '"+tag.getName()+"' tag");
                        }
                        if(tag.getValues().size() > 1) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Too many values for '"+tag.getName()+"' tag");
                        }
                        if(!tag.getValues().isEmpty()) {
                            SDLValue val = tag.getValues().get(0);
                            if(val.getType() != SDLValueType.SDL_STRING) {
                                isValid = false;
                                err.error(val.getOrigin(),"Invalid type for '"+tag.getName()+"' tag, expected string but got "+val.getType());
                            }
                        }
                        if(foundOne) {
                            err.warning(tag.getOrigin(),"Duplicate 'connect-string' tag");
                        }
                        foundOne = true;
                    }
                }
            }

            // Test cardinality of 'connect-file' tag and type of values
            {
                // Same rules as 'dsn': exactly one string value, and repeats give a warning rather
                // than an error.
                boolean foundOne = false;
                for(var tag : getSdl().getChildren()) {
                    if(tag.getName().equals("connect-file")) {
                        if(tag.getValues().size() == 0) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Not enough values for '"+tag.getName()+"' tag");
                        }
                        if(tag.getValues().size() > 1) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Too many values for '"+tag.getName()+"' tag");
                        }
                        if(!tag.getValues().isEmpty()) {
                            SDLValue val = tag.getValues().get(0);
                            if(val.getType() != SDLValueType.SDL_STRING) {
                                isValid = false;
                                err.error(val.getOrigin(),"Invalid type for '"+tag.getName()+"' tag, expected string but got "+val.getType());
                            }
                        }
                        if(foundOne) {
                            err.warning(tag.getOrigin(),"Duplicate 'connect-file' tag");
                        }
                        foundOne = true;
                    }
                }
            }

            // Test cardinality of 'user' tag and type of values
            {
                // Same rules as 'dsn': exactly one string value, and repeats give a warning rather
                // than an error.
                boolean foundOne = false;
                for(var tag : getSdl().getChildren()) {
                    if(tag.getName().equals("user")) {
                        if(tag.getValues().size() == 0) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Not enough values for '"+tag.getName()+"' tag");
                        }
                        if(tag.getValues().size() > 1) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Too many values for '"+tag.getName()+"' tag");
                        }
                        if(!tag.getValues().isEmpty()) {
                            SDLValue val = tag.getValues().get(0);
                            if(val.getType() != SDLValueType.SDL_STRING) {
                                isValid = false;
                                err.error(val.getOrigin(),"Invalid type for '"+tag.getName()+"' tag, expected string but got "+val.getType());
                            }
                        }
                        if(foundOne) {
                            err.warning(tag.getOrigin(),"Duplicate 'user' tag");
                        }
                        foundOne = true;
                    }
                }
            }

            // Test cardinality of 'password' tag and type of values
            {
                // Same rules as 'dsn': exactly one string value, and repeats give a warning rather
                // than an error.
                boolean foundOne = false;
                for(var tag : getSdl().getChildren()) {
                    if(tag.getName().equals("password")) {
                        if(tag.getValues().size() == 0) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Not enough values for '"+tag.getName()+"' tag");
                        }
                        if(tag.getValues().size() > 1) {
                            isValid = false;
                            err.error(tag.getOrigin(),"Too many values for '"+tag.getName()+"' tag");
                        }
                        if(!tag.getValues().isEmpty()) {
                            SDLValue val = tag.getValues().get(0);
                            if(val.getType() != SDLValueType.SDL_STRING) {
                                isValid = false;
                                err.error(val.getOrigin(),"Invalid type for '"+tag.getName()+"' tag, expected string but got "+val.getType());
                            }
                        }
                        if(foundOne) {
                            err.warning(tag.getOrigin(),"Duplicate 'password' tag");
                        }
                        foundOne = true;
                    }
                }
            }

            // Test for unexpected children
            if(getSdl().getName().equals(TAG_NAME)) {
                // Any child not named in this list gets a warning, not an error, so an unknown
                // child never changes the result.
                for(var tag : getSdl().getChildren()) {
                    var name = tag.getName();
                    if(      name.equals("comment")
                            || name.equals("disabled")
                            || name.equals("color")
                            || name.equals("param-source")
                            || name.equals("current-date")
                            || name.equals("date-dimension")
                            || name.equals("extract-timestamp")
                            || name.equals("locale")
                            || name.equals("time-ranges")
                            || name.equals("custom-property")
                            || name.equals("query")
                            || name.equals("query-file")
                            || name.equals("encoding")
                            || name.equals("no-trim")
                            || name.equals("column")
                            || name.equals("include-other-columns")
                            || name.equals("drop-column")
                            || name.equals("prefix")
                            || name.equals("limit-rows")
                            || name.equals("stale-after")
                            || name.equals("similar-values-warning")
                            || name.equals("date-range-warning")
                            || name.equals("clean")
                            || name.equals("dsn")
                            || name.equals("connect-string")
                            || name.equals("connect-file")
                            || name.equals("user")
                            || name.equals("password")
                    ) {
                        continue; // Matched
                    }
                    // No match was found
                    err.warning(tag.getOrigin(),"Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
                }
            }

            return isValid;
        }

        /**
         * Gets the value of the 'dsn' tag.
         * The context string will be string-applied if not null.
         * Returns null if the tag is not present.
         */
        public String getDsn(ParameterContext context) {
            // Reads only the first 'dsn' child; later duplicates are ignored. The tag must have at
            // least one value, or get(0) throws, which tryValidate reports as an error.
            for(var tag : getSdl().getChildren()) {
                if(tag.getName().equals("dsn")) {
                    // With a context, the value and its origin go to context.apply. With null, the
                    // stored string comes back unchanged.
                    return (context != null) ?
                        context.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) :
                        tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * Gets the value of the 'dsn' tag.
         * The string is raw and has not been string-applied.
         * Returns null if the tag is not present.
         */
        public String getRawDsn() {
            // Passing null skips context.apply and returns the stored string as written.
            return getDsn(null);
        }

        /**
         * Changes the value of the 'dsn' tag.
         * Inserts or removes the tag if necessary.
         */
        public void setDsn(String dsn) {
            // Remove all 'dsn' tags as there should only be one
            var tagPosition = getSdl().getChildren().size();
            // Counts down so that removing an element never shifts an index not yet visited.
            // Counting up would skip the entry after each removal.
            if(tagPosition > 0) {
                for(int idx=tagPosition-1; idx>=0; idx--) {
                    if(getSdl().getChildren().get(idx).getName().equals("dsn")) {
                        getSdl().getChildren().remove(idx);
                        // After the loop this holds the index of the earliest removed 'dsn' tag,
                        // so the new tag takes the first one's place. Example: [a, dsn, b, dsn]
                        // removes index 3, then index 1, and inserts at 1, giving [a, dsn', b].
                        // With no match it stays at size() and the tag is appended.
                        tagPosition = idx;
                    }
                }
            }
            // Passing null removes every 'dsn' tag and inserts nothing.
            if(dsn != null) {
                var value = SDLValue.of(dsn);
                var gen = new SDLGen(value.getOrigin(),"dsn");
                gen.addValue(value);
                getSdl().getChildren().add(tagPosition,gen.get());
            }
        }

        /**
         * Gets the value of the 'connect-string' tag.
         * The context string will be string-applied if not null.
         * Returns null if the tag is not present.
         */
        public String getConnectString(ParameterContext context) {
            // Same as getDsn: first 'connect-string' child only, and it must have a value.
            for(var tag : getSdl().getChildren()) {
                if(tag.getName().equals("connect-string")) {
                    return (context != null) ?
                        context.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) :
                        tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * Gets the value of the 'connect-string' tag.
         * The string is raw and has not been string-applied.
         * Returns null if the tag is not present.
         */
        public String getRawConnectString() {
            return getConnectString(null);
        }

        /**
         * Changes the value of the 'connect-string' tag.
         * Inserts or removes the tag if necessary.
         */
        public void setConnectString(String connectString) {
            // Remove all 'connect-string' tags as there should only be one
            var tagPosition = getSdl().getChildren().size();
            // Same removal order and insert position as setDsn. Null removes every
            // 'connect-string' tag.
            if(tagPosition > 0) {
                for(int idx=tagPosition-1; idx>=0; idx--) {
                    if(getSdl().getChildren().get(idx).getName().equals("connect-string")) {
                        getSdl().getChildren().remove(idx);
                        tagPosition = idx;
                    }
                }
            }
            if(connectString != null) {
                var value = SDLValue.of(connectString);
                var gen = new SDLGen(value.getOrigin(),"connect-string");
                gen.addValue(value);
                getSdl().getChildren().add(tagPosition,gen.get());
            }
        }

        /**
         * Gets the value of the 'connect-file' tag.
         * The context string will be string-applied if not null.
         * Returns null if the tag is not present.
         */
        public String getConnectFile(ParameterContext context) {
            // Same as getDsn: first 'connect-file' child only, and it must have a value.
            for(var tag : getSdl().getChildren()) {
                if(tag.getName().equals("connect-file")) {
                    return (context != null) ?
                        context.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) :
                        tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * Gets the value of the 'connect-file' tag.
         * The string is raw and has not been string-applied.
         * Returns null if the tag is not present.
         */
        public String getRawConnectFile() {
            return getConnectFile(null);
        }

        /**
         * Changes the value of the 'connect-file' tag.
         * Inserts or removes the tag if necessary.
         */
        public void setConnectFile(String connectFile) {
            // Remove all 'connect-file' tags as there should only be one
            var tagPosition = getSdl().getChildren().size();
            // Same removal order and insert position as setDsn. Null removes every 'connect-file'
            // tag.
            if(tagPosition > 0) {
                for(int idx=tagPosition-1; idx>=0; idx--) {
                    if(getSdl().getChildren().get(idx).getName().equals("connect-file")) {
                        getSdl().getChildren().remove(idx);
                        tagPosition = idx;
                    }
                }
            }
            if(connectFile != null) {
                var value = SDLValue.of(connectFile);
                var gen = new SDLGen(value.getOrigin(),"connect-file");
                gen.addValue(value);
                getSdl().getChildren().add(tagPosition,gen.get());
            }
        }

        /**
         * Gets the value of the 'user' tag.
         * The context string will be string-applied if not null.
         * Returns null if the tag is not present.
         */
        public String getUser(ParameterContext context) {
            // Same as getDsn: first 'user' child only, and it must have a value.
            for(var tag : getSdl().getChildren()) {
                if(tag.getName().equals("user")) {
                    return (context != null) ?
                        context.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) :
                        tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * Gets the value of the 'user' tag.
         * The string is raw and has not been string-applied.
         * Returns null if the tag is not present.
         */
        public String getRawUser() {
            return getUser(null);
        }

        /**
         * Changes the value of the 'user' tag.
         * Inserts or removes the tag if necessary.
         */
        public void setUser(String user) {
            // Remove all 'user' tags as there should only be one
            var tagPosition = getSdl().getChildren().size();
            // Same removal order and insert position as setDsn. Null removes every 'user' tag.
            if(tagPosition > 0) {
                for(int idx=tagPosition-1; idx>=0; idx--) {
                    if(getSdl().getChildren().get(idx).getName().equals("user")) {
                        getSdl().getChildren().remove(idx);
                        tagPosition = idx;
                    }
                }
            }
            if(user != null) {
                var value = SDLValue.of(user);
                var gen = new SDLGen(value.getOrigin(),"user");
                gen.addValue(value);
                getSdl().getChildren().add(tagPosition,gen.get());
            }
        }

        /**
         * Gets the value of the 'password' tag.
         * The context string will be string-applied if not null.
         * Returns null if the tag is not present.
         */
        public String getPassword(ParameterContext context) {
            // Same as getDsn: first 'password' child only, and it must have a value.
            for(var tag : getSdl().getChildren()) {
                if(tag.getName().equals("password")) {
                    return (context != null) ?
                        context.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) :
                        tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        /**
         * Gets the value of the 'password' tag.
         * The string is raw and has not been string-applied.
         * Returns null if the tag is not present.
         */
        public String getRawPassword() {
            return getPassword(null);
        }

        /**
         * Changes the value of the 'password' tag.
         * Inserts or removes the tag if necessary.
         */
        public void setPassword(String password) {
            // Remove all 'password' tags as there should only be one
            var tagPosition = getSdl().getChildren().size();
            // Same removal order and insert position as setDsn. Null removes every 'password' tag.
            if(tagPosition > 0) {
                for(int idx=tagPosition-1; idx>=0; idx--) {
                    if(getSdl().getChildren().get(idx).getName().equals("password")) {
                        getSdl().getChildren().remove(idx);
                        tagPosition = idx;
                    }
                }
            }
            if(password != null) {
                var value = SDLValue.of(password);
                var gen = new SDLGen(value.getOrigin(),"password");
                gen.addValue(value);
                getSdl().getChildren().add(tagPosition,gen.get());
            }
        }

        /**
         * Does no name check, so callers outside this class go through attach(), which does.
         */
        protected OdbcInput(SDLTag sdl) {
            super(sdl);
        }
    }
}
