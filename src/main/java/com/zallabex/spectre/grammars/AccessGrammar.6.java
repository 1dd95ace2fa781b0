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

public class AccessGrammar {
    public static class DivetabAllowArea extends DivetabAreaRule {
        public static final String TAG_NAME = "allow-area";


        public DivetabAllowArea(String id) {
            this(Origin.empty(), id);
        }

        /**
         * Writes the tag name and the single id value onto this tag's own node.
         */
        public DivetabAllowArea(Origin origin, String id) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
            generated_.addValue(SDLValue.of(id));
        }

        /**
         * Rejects a tag of any other name before wrapping it, so a DivetabAllowArea always carries
         * the allow-area name.
         */
        public static DivetabAllowArea attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new DivetabAllowArea(sdl);
        }

        /**
         * Goes through attach, so the copy is checked by name again and keeps the concrete type.
         */
        public DivetabAllowArea clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * name must not be null, since equals is called on it.
         */
        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        /**
         * Requires exactly one value, and it must be a string. Attributes and unknown children
         * only log warnings, so they never make the result false. The checks in super run first
         * and their result is kept.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean result_ = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                SDLValue val_ = getSdl().getValues().get(0);
                if (val_.getType() != SDLValueType.SDL_STRING) {
                    result_ = false;
                    logger.error(
                            val_.getOrigin(),
                            "Invalid type for 'id' value, expected string but got " + val_.getType());
                }

            } else {
                result_ = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Condition children are accepted by name only. This method does not check their own
            // values.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    final String name_ = child_.getName();
                    if (name_.equals("if-group")) {
                        continue;
                    }

                    if (name_.equals("if-property")) {
                        continue;
                    }

                    if (name_.equals("if-user")) {
                        continue;
                    }

                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        /**
         * Reads the first value, so the tag must hold at least one value, as tryValidate requires.
         * Without a context the raw string is returned unchanged.
         */
        public String getId(ParameterContext ctx) {
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getId() {
            return getId(null);
        }

        /**
         * Replaces the first value in place. It needs an existing value, which the public
         * constructors always add.
         */
        public void setId(String id) {
            getSdl().getValues().set(0, SDLValue.of(id));
        }

        protected DivetabAllowArea(SDLTag sdl) {
            super(sdl);
        }

    }

    /**
     * Base for area rules. allow-area is the only tag name it dispatches to.
     */
    public static abstract class DivetabAreaRule extends Rule {

        protected DivetabAreaRule(Origin origin) {
            super(origin);
        }

        /**
         * Chooses the subclass by tag name. Any name other than allow-area throws SDLError.
         */
        public static DivetabAreaRule attach(SDLTag sdl) {
            if (DivetabAllowArea.matchTagName(sdl.getName())) {
                return DivetabAllowArea.attach(sdl);

            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'allow-area'");
        }

        /**
         * Dispatches through attach, so the copy comes back as the concrete rule class.
         */
        public DivetabAreaRule clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * This literal must match DivetabAllowArea.TAG_NAME, or attach and matchTagName would
         * disagree.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("allow-area")) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result_ = super.tryValidate(logger);
            return result_;
        }

        protected DivetabAreaRule(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class DivetabRestrictAreas extends TagBase {
        public static final String TAG_NAME = "restrict-areas";


        public DivetabRestrictAreas(List<String> areas) {
            this(Origin.empty(), areas);
        }

        /**
         * Each area becomes one value, in list order. An empty list gives a tag with no values,
         * which getAreas rejects.
         */
        public DivetabRestrictAreas(Origin origin, List<String> areas) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
            for (String v_ : areas) {
                generated_.addValue(SDLValue.of(v_));
            }
        }

        public static DivetabRestrictAreas attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new DivetabRestrictAreas(sdl);
        }

        public DivetabRestrictAreas clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        /**
         * Attributes and children only raise warnings and never change the result.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean result_ = true;
            if (getSdl().getValues().size() > 0) {
                int i_ = 0;
                while (getSdl().getValues().size() > i_) {
                    SDLValue val_ = getSdl().getValues().get(i_++);
                    if (val_.getType() != SDLValueType.SDL_STRING) {
                        result_ = false;
                        logger.error(
                                val_.getOrigin(),
                                "Invalid type for 'areas' value, expected string but got " + val_.getType());
                    }

                }
                if (i_ == 0) {
                    result_ = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }

            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        /**
         * With a context each value goes through ctx.apply with its own origin; otherwise the raw
         * strings are returned. A tag with no values throws SpectreInternalError instead of
         * returning an empty list.
         */
        public List<String> getAreas(ParameterContext ctx) {
            List<String> out_ = new ArrayList<>();
            for (int i = 0; i < getSdl().getValues().size(); i++) {
                out_.add((ctx != null) ? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
            }
            if (out_.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return out_;
        }

        public List<String> getAreas() {
            return getAreas(null);
        }

        /**
         * Clears every value and then appends the new ones in order. An empty list leaves a tag
         * that getAreas rejects.
         */
        public void setAreas(List<String> areas) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            for (String x_ : areas) {
                getSdl().getValues().add(SDLValue.of(x_));
            }
        }

        /**
         * Areas occupy the value list from position 0, so the index is used as given.
         */
        public void areasRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }

        public void areasSet(int index, String arg) {
            getSdl().getValues().set(0 + index, SDLValue.of(arg));
        }

        public void areasInsert(int index, String arg) {
            getSdl().getValues().add(0 + index, SDLValue.of(arg));
        }

        public void areasAppend(String arg) {
            getSdl().getValues().add(SDLValue.of(arg));
        }

        protected DivetabRestrictAreas(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class FileAccess extends TagBase {
        public static final String TAG_NAME = "file-access";


        public FileAccess() {
            this(Origin.empty());
        }

        public FileAccess(Origin origin) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
        }

        public static FileAccess attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new FileAccess(sdl);
        }

        public FileAccess clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        /**
         * file-access takes no values. Its children are checked in two passes: rules are
         * validated, and everything else is only warned about.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean result_ = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Only allow-read and allow-write children are validated here; the loop below only
            // warns about the others and leaves result_ unchanged.
            for (SDLTag child_ : getSdl().getChildren()) {
                final String name_ = child_.getName();
                if (!FileRule.matchTagName(name_)) {
                    continue;
                }

                // tryValidate is called before the && so every rule child is checked and logged
                // even after an earlier one failed. Swapping the operands would skip later
                // children once result_ is false.
                result_ = FileRule.attach(child_).tryValidate(logger) && result_;
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    final String name_ = child_.getName();
                    if (name_.equals(FileRead.TAG_NAME)) {
                        continue;
                    }

                    if (name_.equals(FileWrite.TAG_NAME)) {
                        continue;
                    }

                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        /**
         * Builds new wrappers on each call over the matching children, in document order. Other
         * children are skipped.
         */
        public List<FileRule> getRules() {
            List<FileRule> out_ = new ArrayList<>();
            for (SDLTag child_ : getSdl().getChildren()) {
                if (!FileRule.matchTagName(child_.getName())) {
                    continue;
                }

                out_.add(FileRule.attach(child_));
            }
            return out_;
        }

        /**
         * Walks the children backwards so removing one never shifts the index of a child still to
         * be visited. i_ ends at the lowest index a rule held, so the other children keep their
         * order around the new block. Example: [a, R1, b, R2] becomes [a, b], and the new rules go
         * in at index 1, before b. With no rules, i_ stays at size and they are appended.
         */
        public void setRules(List<FileRule> rules) {
            // New rules go where the first existing rule was, or at the end if there was none
            int i_ = getSdl().getChildren().size();
            if (i_ > 0) {
                for (int j_ = i_ - 1; j_ >= 0; j_--) {
                    if (!FileRule.matchTagName(getSdl().getChildren().get(j_).getName())) {
                        continue;
                    }

                    getSdl().getChildren().remove(j_);
                    i_ = j_;
                }
            }
            for (FileRule tag_ : rules) {
                getSdl().getChildren().add(i_++, tag_.getSdl());
            }
        }

        /**
         * Index counts only allow-read and allow-write children, not other children. An index past
         * the last rule, or negative, throws SpectreInternalError.
         */
        public void rulesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (!FileRule.matchTagName(getSdl().getChildren().get(i).getName())) {
                    continue;
                }

                if (index == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                index--;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Index counts rule children only, as in rulesRemove; the replacement keeps the replaced
         * child's position.
         */
        public void rulesSet(int index, FileRule child) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (!FileRule.matchTagName(getSdl().getChildren().get(i).getName())) {
                    continue;
                }

                if (index == 0) {
                    getSdl().getChildren().set(i, child.getSdl());
                    return;
                }
                index--;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void rulesInsert(int index, FileRule child) {
            // Starts at the last child, so with no rules and index 0 the new rule goes at the end.
            // Index counts rule children only: equal to the rule count appends after the last
            // rule. Example: [R0, x, R1] with index 2 leaves i_ = 2, and the rule lands at 3,
            // after R1. A larger or negative index never reaches 0 and throws.
            int i_ = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (!FileRule.matchTagName(getSdl().getChildren().get(i).getName())) {
                    continue;
                }

                if (index == 0) {
                    getSdl().getChildren().add(i, child.getSdl());
                    return;
                }

                i_ = i;
                index--;
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }

            // Reached when index equals the rule count; inserts right after the last rule, or at
            // the end if there are none.
            getSdl().getChildren().add(i_ + 1, child.getSdl());
        }

        /**
         * Scans from the end for the last rule child and inserts right after it, so rules stay
         * grouped. Example: [R0, x] becomes [R0, new, x]. With no rules, i_ = size - 1 and the
         * rule goes at the end.
         */
        public void rulesAppend(FileRule child) {
            int i_ = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                final int inverseIndex = getSdl().getChildren().size() - 1 - i;

                if (!FileRule.matchTagName(getSdl().getChildren().get(inverseIndex).getName())) {
                    continue;
                }

                i_ = inverseIndex;
                break;
            }
            getSdl().getChildren().add(i_ + 1, child.getSdl());
        }

        protected FileAccess(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class FileRead extends FileRule {
        public static final String TAG_NAME = "allow-read";


        public FileRead() {
            this(Origin.empty());
        }

        public FileRead(Origin origin) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
        }

        public static FileRead attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new FileRead(sdl);
        }

        public FileRead clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        /**
         * Takes no values. Only if-group, if-property and if-user children are accepted without a
         * warning. Warnings never affect the result.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean result_ = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    final String name_ = child_.getName();
                    if (name_.equals("if-group")) {
                        continue;
                    }

                    if (name_.equals("if-property")) {
                        continue;
                    }

                    if (name_.equals("if-user")) {
                        continue;
                    }

                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        protected FileRead(SDLTag sdl) {
            super(sdl);
        }

    }

    /**
     * Base for file rules. The concrete class is chosen by tag name: allow-read or allow-write.
     */
    public static abstract class FileRule extends Rule {

        protected FileRule(Origin origin) {
            super(origin);
        }

        /**
         * Dispatches by name. Any other name throws SDLError that lists both accepted names.
         */
        public static FileRule attach(SDLTag sdl) {
            if (FileRead.matchTagName(sdl.getName())) {
                return FileRead.attach(sdl);

            } else if (FileWrite.matchTagName(sdl.getName())) {
                return FileWrite.attach(sdl);

            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'allow-read', 'allow-write'");
        }

        public FileRule clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * These literals must match FileRead.TAG_NAME and FileWrite.TAG_NAME, because FileAccess
         * uses this check to pick out rule children.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("allow-read")) {
                return true;
            }

            if (name.equals("allow-write")) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result_ = super.tryValidate(logger);
            return result_;
        }

        protected FileRule(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class FileWrite extends FileRule {
        public static final String TAG_NAME = "allow-write";


        public FileWrite() {
            this(Origin.empty());
        }

        public FileWrite(Origin origin) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
        }

        public static FileWrite attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new FileWrite(sdl);
        }

        public FileWrite clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        /**
         * Same rules as allow-read: no values, and only the three condition tags as children.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean result_ = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    final String name_ = child_.getName();
                    if (name_.equals("if-group")) {
                        continue;
                    }

                    if (name_.equals("if-property")) {
                        continue;
                    }

                    if (name_.equals("if-user")) {
                        continue;
                    }

                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        protected FileWrite(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class GroupCondition extends Condition {
        public static final String TAG_NAME = "if-group";


        public GroupCondition(String group) {
            this(Origin.empty(), group);
        }

        public GroupCondition(Origin origin, String group) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
            generated_.addValue(SDLValue.of(group));
        }

        public static GroupCondition attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new GroupCondition(sdl);
        }

        public GroupCondition clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        /**
         * Requires exactly one string value. Attributes and any child tag only raise warnings.
         */
        public boolean tryValidate(TagLogger logger) {
            boolean result_ = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                SDLValue val_ = getSdl().getValues().get(0);
                if (val_.getType() != SDLValueType.SDL_STRING) {
                    result_ = false;
                    logger.error(
                            val_.getOrigin(),
                            "Invalid type for 'group' value, expected string but got " + val_.getType());
                }

            } else {
                result_ = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        /**
         * Reads the first value, which tryValidate requires to exist. A context, when given,
         * resolves it against that value's origin.
         */
        public String getGroup(ParameterContext ctx) {
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getGroup() {
            return getGroup(null);
        }

        /**
         * Replaces the first value, so a group value must already be present, as the public
         * constructors ensure.
         */
        public void setGroup(String group) {
            getSdl().getValues().set(0, SDLValue.of(group));
        }

        protected GroupCondition(SDLTag sdl) {
            super(sdl);
        }

    }
}
