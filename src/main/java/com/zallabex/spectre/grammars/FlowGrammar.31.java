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

public class FlowGrammar {
    /**
     * Column entry written as a column tag. The target column is passed to the superclass.
     */
    public static class LookupColumn extends ColumnDefinitionWithFromColumn {
        public final static String TAG_NAME = "column";

        public LookupColumn(String target_column) {
            this(Origin.empty(), target_column);
        }

        public LookupColumn(Origin origin,String target_column) {
            super(origin,target_column);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("column");
        }

        /**
         * Wraps an existing tag only when its name matches exactly. Any other name raises SDLError
         * at the tag's origin.
         */
        public static LookupColumn attach(SDLTag tag) {
            if (tag.getName().equals("column")) {
                return new LookupColumn(tag);
            }
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected 'column'");
        }

        @Override
        public LookupColumn clone() {
            // Builds the copy through attach, so it passes the same name check as parsed tags.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * An exact, case-sensitive comparison, so a differently cased name does not match.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("column")) {
                return true;
            }
            return false;
        }

        /**
         * The superclass checks run first and their result seeds ok. At most one value is allowed
         * here. Attributes only log warnings, and so do children outside the listed names.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals("column")) {
                if (getSdl().getValues().size() > 1) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("column")) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("column")) {
                for (SDLTag t : this.getSdl().getChildren()) {
                    String nm = t.getName();
                    // Child names not in this list log a warning but never fail validation.
                    if (nm.equals("comment") || nm.equals("label") || nm.equals("format") || nm.equals("required-dimension") || nm.equals("suggested-dimension") || nm.equals("duration") || nm.equals("summary-type") || nm.equals("time-zone") || nm.equals("description") || nm.equals("custom-property") || nm.equals("sort-by") || nm.equals("natural-sort") || nm.equals("from-column")) {
                        continue;
                    }
                    logger.warning(t.getOrigin(),"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        
        protected LookupColumn(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Key pair held as two positional string values on a key tag.
     */
    public static class LookupKey extends TagBase {
        public final static String TAG_NAME = "key";

        public LookupKey(String main_name,String lookup_name) {
            this(Origin.empty(), main_name,lookup_name);
        }

        public LookupKey(Origin origin,String main_name,String lookup_name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("key");
            gen.addValue(SDLValue.of(main_name));
            gen.addValue(SDLValue.of(lookup_name));
        }

        public static LookupKey attach(SDLTag tag) {
            if (tag.getName().equals("key")) {
                return new LookupKey(tag);
            }
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected 'key'");
        }

        @Override
        public LookupKey clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("key")) {
                return true;
            }
            return false;
        }

        /**
         * Values are positional: 0 is the main name and 1 is the lookup name. Each missing
         * position is reported on its own, so a tag with no values logs "Not enough values" twice.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(val.getOrigin(),"Invalid type for 'main-name' value, expected string but got " + val.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 1) {
                SDLValue val = getSdl().getValues().get(1);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(val.getOrigin(),"Invalid type for 'lookup-name' value, expected string but got " + val.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("key")) {
                if (getSdl().getValues().size() > 2) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("key")) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("key")) {
                for (SDLTag t : this.getSdl().getChildren()) {
                    logger.warning(t.getOrigin(),"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        
        /**
         * Reads value 0 directly, so that value must exist, as tryValidate requires. With a
         * context, the string and its origin go through context.apply. With null, the stored
         * string is returned unchanged.
         */
        public String getMainName(ParameterContext context) {
            return (context != null ? context.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
        }

        public String getRawMainName() {
            return getMainName(null);
        }
        
        /**
         * List.set replaces an existing value and never appends, so value 0 must already exist.
         */
        public void setMainName(String main_name) {
            getSdl().getValues().set(0,SDLValue.of(main_name));
        }
        
        public String getLookupName(ParameterContext context) {
            return (context != null ? context.apply(getSdl().getValues().get(1).getOrigin(),getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue());
        }

        public String getRawLookupName() {
            return getLookupName(null);
        }
        
        public void setLookupName(String lookup_name) {
            // Value 1 must already exist, since set never grows the list.
            getSdl().getValues().set(1,SDLValue.of(lookup_name));
        }
        
        protected LookupKey(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Range key that pairs one main name with a begin name and an end name, held as three
     * positional string values.
     */
    public static class LookupRangeKey extends TagBase {
        public final static String TAG_NAME = "range-key";

        public LookupRangeKey(String main_name,String lookup_begin_name,String lookup_end_name) {
            this(Origin.empty(), main_name,lookup_begin_name,lookup_end_name);
        }

        public LookupRangeKey(Origin origin,String main_name,String lookup_begin_name,String lookup_end_name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("range-key");
            gen.addValue(SDLValue.of(main_name));
            gen.addValue(SDLValue.of(lookup_begin_name));
            gen.addValue(SDLValue.of(lookup_end_name));
        }

        public static LookupRangeKey attach(SDLTag tag) {
            if (tag.getName().equals("range-key")) {
                return new LookupRangeKey(tag);
            }
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected 'range-key'");
        }

        @Override
        public LookupRangeKey clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("range-key")) {
                return true;
            }
            return false;
        }

        /**
         * Values are positional: 0 is the main name, 1 the begin name and 2 the end name. A tag
         * with no values logs "Not enough values" three times.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(val.getOrigin(),"Invalid type for 'main-name' value, expected string but got " + val.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 1) {
                SDLValue val = getSdl().getValues().get(1);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(val.getOrigin(),"Invalid type for 'lookup-begin-name' value, expected string but got " + val.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 2) {
                SDLValue val = getSdl().getValues().get(2);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(val.getOrigin(),"Invalid type for 'lookup-end-name' value, expected string but got " + val.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("range-key")) {
                if (getSdl().getValues().size() > 3) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("range-key")) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("range-key")) {
                for (SDLTag t : this.getSdl().getChildren()) {
                    logger.warning(t.getOrigin(),"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        
        /**
         * Reads value 0 directly. The same null-context rule applies as for the key tag.
         */
        public String getMainName(ParameterContext context) {
            return (context != null ? context.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
        }

        public String getRawMainName() {
            return getMainName(null);
        }
        
        public void setMainName(String main_name) {
            getSdl().getValues().set(0,SDLValue.of(main_name));
        }
        
        public String getLookupBeginName(ParameterContext context) {
            return (context != null ? context.apply(getSdl().getValues().get(1).getOrigin(),getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue());
        }

        public String getRawLookupBeginName() {
            return getLookupBeginName(null);
        }
        
        public void setLookupBeginName(String lookup_begin_name) {
            // Positions 1 and 2 must already exist, so this setter and the end-name setter only
            // overwrite values.
            getSdl().getValues().set(1,SDLValue.of(lookup_begin_name));
        }
        
        public String getLookupEndName(ParameterContext context) {
            return (context != null ? context.apply(getSdl().getValues().get(2).getOrigin(),getSdl().getValues().get(2).getStringValue()) : getSdl().getValues().get(2).getStringValue());
        }

        public String getRawLookupEndName() {
            return getLookupEndName(null);
        }
        
        public void setLookupEndName(String lookup_end_name) {
            getSdl().getValues().set(2,SDLValue.of(lookup_end_name));
        }
        
        protected LookupRangeKey(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Holds the single summarize value of a resolve-duplicates tag.
     */
    public static class LookupResolveDuplicates extends TagBase {
        public final static String TAG_NAME = "resolve-duplicates";

        public LookupResolveDuplicates(String summarize) {
            this(Origin.empty(), summarize);
        }

        public LookupResolveDuplicates(Origin origin,String summarize) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("resolve-duplicates");
            gen.addValue(SDLValue.of(summarize));
        }

        public static LookupResolveDuplicates attach(SDLTag tag) {
            if (tag.getName().equals("resolve-duplicates")) {
                return new LookupResolveDuplicates(tag);
            }
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected 'resolve-duplicates'");
        }

        @Override
        public LookupResolveDuplicates clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("resolve-duplicates")) {
                return true;
            }
            return false;
        }

        /**
         * Exactly one string value is required. Attributes and child tags only log warnings.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    ok = false;
                    logger.error(val.getOrigin(),"Invalid type for 'summarize' value, expected string but got " + val.getType());
                }
            } else {
                ok = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("resolve-duplicates")) {
                if (getSdl().getValues().size() > 1) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("resolve-duplicates")) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("resolve-duplicates")) {
                for (SDLTag t : this.getSdl().getChildren()) {
                    logger.warning(t.getOrigin(),"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        
        /**
         * Reads value 0 directly, so the tag needs its single value present.
         */
        public String getSummarize(ParameterContext context) {
            return (context != null ? context.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
        }

        public String getRawSummarize() {
            return getSummarize(null);
        }
        
        public void setSummarize(String summarize) {
            getSdl().getValues().set(0,SDLValue.of(summarize));
        }
        
        protected LookupResolveDuplicates(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * Merge node over two sources, joined on one or more key child tags.
     */
    public static class Merge extends TwoSourceNode {
        public final static String TAG_NAME = "merge";

        public Merge(String name,TwoSources source,List<String> key) {
            this(Origin.empty(), name,source,key);
        }

        /**
         * Adds one key child per list entry, in list order.
         */
        public Merge(Origin origin,String name,TwoSources source,List<String> key) {
            super(origin,name,source);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("merge");
            for (String key_ : key) {
                gen.addChild("key").addValue(SDLValue.of(key_));
            }
        }

        public static Merge attach(SDLTag tag) {
            if (tag.getName().equals("merge")) {
                return new Merge(tag);
            }
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected 'merge'");
        }

        @Override
        public Merge clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("merge")) {
                return true;
            }
            return false;
        }

        /**
         * Errors clear ok, while unexpected attributes and tags only log warnings. Every problem
         * is logged rather than stopping at the first one.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean ok = super.tryValidate(logger);
            if (getSdl().getName().equals("merge")) {
                if (getSdl().getValues().size() > 1) {
                    ok = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals("merge")) {
                for (SDLAttribute a : this.getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean found_key = false;
            for (SDLTag t : this.getSdl().getChildren()) {
                if (t.getName().equals("key")) {
                    found_key = true;
                    // The two bounds are checked separately, so a key with two values logs "too
                    // many" and still has its first value type-checked.
                    if (t.getValues().size() == 0) {
                        ok = false;
                        logger.error(t.getOrigin(),"Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        ok = false;
                        logger.error(t.getOrigin(),"Too many values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 0) {
                        SDLValue val = t.getValues().get(0);
                        if (val.getType() != SDLValueType.SDL_STRING) {
                            ok = false;
                            logger.error(val.getOrigin(),"Invalid type for '" + t.getName() + "' tag, expected string but got " + val.getType());
                        }
                    }
                }
            }
            // At least one key child is required. A merge built from an empty key list fails here.
            if (!found_key) {
                ok= false;
                logger.error(getOrigin(),"Missing 'key' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("merge")) {
                for (SDLTag t : this.getSdl().getChildren()) {
                    String nm = t.getName();
                    if (nm.equals("comment") || nm.equals("disabled") || nm.equals("color") || nm.equals("param-source") || nm.equals("source") || nm.equals("key")) {
                        continue;
                    }
                    logger.warning(t.getOrigin(),"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ok;
        }
        
        /**
         * Expects a tag that passed validation: each key child must hold at least one value, and
         * at least one key child must exist or SpectreInternalError is thrown. Keys are returned
         * in child order.
         */
        public List<String> getKey(ParameterContext context) {
            List<String> res = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("key")) {
                    res.add((context != null ? context.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue()));
                }
            }
            if (res.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return res;
        }

        public List<String> getRawKey() {
            return getKey(null);
        }
        
        /**
         * Replaces every key child but puts the new keys where the first old key sat, so the other
         * children keep their order. If there are no key children yet, the new keys go to the end.
         */
        public void setKey(List<String> key) {
            int children_pos = getSdl().getChildren().size();
            if (children_pos > 0) {
                // Walks backwards so each removal leaves the lower indices unchanged, and
                // children_pos ends at the lowest removed index. Example: [source, key a, comment,
                // key b] removes index 3, then index 1, leaving children_pos at 1. Keys x and y
                // then give [source, x, y, comment].
                for (int i = children_pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("key")) {
                        getSdl().getChildren().remove(i);
                        children_pos = i;
                    }
                }
            }
            for (String key_ : key) {
                SDLValue val_ = SDLValue.of(key_);
                SDLGen gen_ = new SDLGen(val_.getOrigin(),"key");
                gen_.addValue(val_);
                // The post-increment keeps the new keys in list order.
                getSdl().getChildren().add(children_pos++,gen_.get());
            }
        }

        /**
         * index counts key children only. An index that is negative, or not below the key count,
         * throws SpectreInternalError and removes nothing.
         */
        public void keyRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (getSdl().getChildren().get(i).getName().equals("key")) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the whole child tag rather than only its value, so anything else on the old key
         * tag is dropped. The index rules are the same as in keyRemove.
         */
        public void keySet(int index,String value) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (getSdl().getChildren().get(i).getName().equals("key")) {
                    if (index == 0) {
                        SDLValue val_ = SDLValue.of(value);
                        SDLGen gen_ = new SDLGen(val_.getOrigin(),"key");
                        gen_.addValue(val_);
                        getSdl().getChildren().set(i,gen_.get());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts key children only, not all children. An index from 0 to count-1 inserts
         * before that key. An index equal to count inserts right after the last key. Anything
         * else, including a negative index, throws. Example: with keys at child positions 1 and 3,
         * index 2 inserts at position 4.
         */
        public void keyInsert(int index,String value) {
            // Starting from the last position means that, with no key children at all, index 0
            // appends at the end of the children.
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (getSdl().getChildren().get(i).getName().equals("key")) {
                    if (index == 0) {
                        SDLValue val_ = SDLValue.of(value);
                        SDLGen gen_ = new SDLGen(val_.getOrigin(),"key");
                        gen_.addValue(val_);
                        getSdl().getChildren().add(i,gen_.get());
                        return;
                    }
                    last = i;
                    index--;
                }
            }
            // A negative index never reaches 0 in the loop, so it also ends up here.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            SDLValue val_ = SDLValue.of(value);
            SDLGen gen_ = new SDLGen(val_.getOrigin(),"key");
            gen_.addValue(val_);
            getSdl().getChildren().add(last + 1,gen_.get());
        }
        
        /**
         * Adds the new key after the last existing key so key children stay grouped. With no key
         * children it appends at the end.
         */
        public void keyAppend(String value) {
            int last = getSdl().getChildren().size() - 1;
            for (int i_rev = 0; i_rev < getSdl().getChildren().size(); i_rev++) {
                int i = getSdl().getChildren().size() - 1 - i_rev;
                if (getSdl().getChildren().get(i).getName().equals("key")) {
                    last = i;
                    break;
                }
            }
            SDLValue val_ = SDLValue.of(value);
            SDLGen gen_ = new SDLGen(val_.getOrigin(),"key");
            gen_.addValue(val_);
            getSdl().getChildren().add(last + 1,gen_.get());
        }
        
        protected Merge(SDLTag tag) {
            super(tag);
        }
    }

}
