package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class FlowGrammar {

    /**
     * Base class for all nodes in the flow grammar
     */
    public static abstract class Node extends TagBase
    {
        /**
         * Attempts to attach to a Node derived type based on the tag name
         */
        public static Node attach(SDLTag tag) {
            // The first matching family wins, so this order decides the type whenever a name is
            // accepted by more than one of these checks. A name none of them accepts ends in an
            // SDLError rather than a null return.
            if (MultiSourceNode.matchTagName(tag.getName())) {
                return MultiSourceNode.attach(tag);
            }
            if (OneSourceNode.matchTagName(tag.getName())) {
                return OneSourceNode.attach(tag);
            }
            if (TwoSourceNode.matchTagName(tag.getName())) {
                return TwoSourceNode.attach(tag);
            }
            if (ZeroSourceNode.matchTagName(tag.getName())) {
                return ZeroSourceNode.attach(tag);
            }
            // The quoted names mirror Node.matchTagName; keep the two lists in step when a node
            // type is added or removed.
            throw new SDLError(
                    tag.getOrigin(),
                    "Invalid tag '" +
                            tag.getName() +
                            "', expected " + "one of: 'alias', 'break', " +
                            "'calc', 'cbase-input', 'cbase-output', 'chop', " + "'concat', 'cplan-input', 'datagen-input', " +
                            "'directory-input', 'dive-input', 'excel-input', " + "'expand', 'filter', 'filter-expr', 'flow-input', " +
                            "'flow-output', 'join', 'json-input', " + "'json-output', 'list-input', 'lookup', 'merge', " +
                            "'metadata', 'odbc-input', 'odbc-output', " + "'rotate', 'sort', 'sqlite-input', 'squash', " +
                            "'text-input', 'text-output', 'tunnel-input', " + "'unrotate'");
        }

        /**
         * Clone from existing tag
         */
        public Node clone() {
            // Re-attaching through Node.attach, rather than constructing a Node directly, gives
            // back the concrete subtype chosen by the tag name.
            return Node.attach(new SDLTag(super.getSdl()));
        }

        /**
         * Matches tag names that represent this type
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("alias"))
                return true;
            if (tagName.equals("break"))
                return true;
            if (tagName.equals("calc"))
                return true;
            if (tagName.equals("cbase-input"))
                return true;
            if (tagName.equals("cbase-output"))
                return true;
            if (tagName.equals("chop"))
                return true;
            if (tagName.equals("concat"))
                return true;
            if (tagName.equals("cplan-input"))
                return true;
            if (tagName.equals("datagen-input"))
                return true;
            if (tagName.equals("directory-input"))
                return true;
            if (tagName.equals("dive-input"))
                return true;
            if (tagName.equals("excel-input"))
                return true;
            if (tagName.equals("expand"))
                return true;
            if (tagName.equals("filter"))
                return true;
            if (tagName.equals("filter-expr"))
                return true;
            if (tagName.equals("flow-input"))
                return true;
            if (tagName.equals("flow-output"))
                return true;
            if (tagName.equals("join"))
                return true;
            if (tagName.equals("json-input"))
                return true;
            if (tagName.equals("json-output"))
                return true;
            if (tagName.equals("list-input"))
                return true;
            if (tagName.equals("lookup"))
                return true;
            if (tagName.equals("merge"))
                return true;
            if (tagName.equals("metadata"))
                return true;
            if (tagName.equals("odbc-input"))
                return true;
            if (tagName.equals("odbc-output"))
                return true;
            if (tagName.equals("rotate"))
                return true;
            if (tagName.equals("sort"))
                return true;
            if (tagName.equals("sqlite-input"))
                return true;
            if (tagName.equals("squash"))
                return true;
            if (tagName.equals("text-input"))
                return true;
            if (tagName.equals("text-output"))
                return true;
            if (tagName.equals("tunnel-input"))
                return true;
            if (tagName.equals("unrotate"))
                return true;
            return false;
        }

        /**
         * Does validation
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            // The first value is the node-name and must be a string. A tag with no values is an
            // error, because getNodeName and setNodeName both read or write index 0.
            if (super.getSdl().getValues().size() > 0) {
                SDLValue value = super.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(
                            value.getOrigin(),
                            "Invalid type for 'node-name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(super.getOrigin(), "Not enough values for '" + super.getSdl().getName() + "'");
            }
            // Each optional child kind is scanned on its own pass over all children, so the order
            // of children does not affect which errors and warnings are logged.
            boolean commentFound = false;
            for (SDLTag subTag : super.getSdl().getChildren()) {
                if (Comment.matchTagName(subTag.getName())) {
                    // The child's tryValidate is called before "&& valid" so it always runs and
                    // logs its own errors. With the operands swapped, short-circuiting would skip
                    // it once valid is already false.
                    valid = Comment.attach(subTag).tryValidate(logger) && valid;
                    // A repeated comment only warns and does not make the node invalid. getComment
                    // returns the first one, so later duplicates are ignored on read.
                    if (commentFound) {
                        logger.warning(
                                subTag.getOrigin(),
                                "Duplicate 'comment' tag");
                    } else {
                        commentFound = true;
                    }
                }
            }
            boolean disabledFound = false;
            for (SDLTag subTag : super.getSdl().getChildren()) {
                if (NodeDisabled.matchTagName(subTag.getName())) {
                    valid = NodeDisabled.attach(subTag).tryValidate(logger) && valid;
                    if (disabledFound) {
                        logger.warning(
                                subTag.getOrigin(),
                                "Duplicate 'disabled' tag");
                    } else {
                        disabledFound = true;
                    }
                }
            }
            boolean colorFound = false;
            for (SDLTag subTag : super.getSdl().getChildren()) {
                if (NodeColor.matchTagName(subTag.getName())) {
                    valid = NodeColor.attach(subTag).tryValidate(logger) && valid;
                    if (colorFound) {
                        logger.warning(
                                subTag.getOrigin(),
                                "Duplicate 'color' tag");
                    } else {
                        colorFound = true;
                    }
                }
            }
            boolean paramSourceFound = false;
            for (SDLTag subTag : super.getSdl().getChildren()) {
                if (ParamSource.matchTagName(subTag.getName())) {
                    valid = ParamSource.attach(subTag).tryValidate(logger) && valid;
                    if (paramSourceFound) {
                        logger.warning(
                                subTag.getOrigin(),
                                "Duplicate 'param-source' tag");
                    } else {
                        paramSourceFound = true;
                    }
                }
            }
            return valid;
        }

        /**
         * Gets node-name
         */
        public String getNodeName() {
            // Expects at least one value, which tryValidate checks. Passing tryValidate is what
            // makes this read safe to rely on.
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Sets node-name
         */
        public void setNodeName(String value) {
            // Replaces the existing first value and never adds one, so the tag must already hold a
            // node-name.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Gets the first found Comment
         */
        public Comment getComment() {
            // Returns the first comment child only, or null when there is none.
            for (SDLTag subTag : super.getSdl().getChildren()) {
                if (Comment.matchTagName(subTag.getName())) {
                    return Comment.attach(subTag);
                }
            }
            return null;
        }

        /**
         * Sets a Comment, overwriting any existing tags
         */
        public void setComment(Comment newTag) {
            // Existing comment tags are removed from the back so each removal leaves the unvisited
            // lower indices unchanged. addIndex ends at the lowest removed position, so the new
            // tag takes the place of the first old one. For example, with children [a, comment, b,
            // comment], both comments go, addIndex becomes 1, and the result is [a, new, b]. With
            // no existing comment the new tag is appended at the end, and a null argument only
            // removes.
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (Comment.matchTagName(
                            getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (newTag != null) {
                getSdl().getChildren().add(addIndex, newTag.getSdl());
            }
        }

        /**
         * Gets the first found NodeDisabled
         */
        public NodeDisabled getDisabled() {
            for (SDLTag subTag : super.getSdl().getChildren()) {
                if (NodeDisabled.matchTagName(subTag.getName())) {
                    return NodeDisabled.attach(subTag);
                }
            }
            return null;
        }

        /**
         * Sets a NodeDisabled, overwriting any existing tags
         */
        public void setDisabled(NodeDisabled newTag) {
            // Same replace-in-place rule as setComment: all 'disabled' children are removed, and
            // the new one goes where the first of them stood, or at the end if there were none.
            // Passing null just clears them.
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (NodeDisabled.matchTagName(
                            getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (newTag != null) {
                getSdl().getChildren().add(addIndex, newTag.getSdl());
            }
        }

        /**
         * Gets the first found NodeColor
         */
        public NodeColor getColor() {
            for (SDLTag subTag : super.getSdl().getChildren()) {
                if (NodeColor.matchTagName(subTag.getName())) {
                    return NodeColor.attach(subTag);
                }
            }
            return null;
        }

        /**
         * Sets a NodeColor, overwriting any existing tags
         */
        public void setColor(NodeColor newTag) {
            // Same replace-in-place rule as setComment: all 'color' children are removed, and the
            // new one goes where the first of them stood, or at the end if there were none.
            // Passing null just clears them.
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (NodeColor.matchTagName(
                            getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (newTag != null) {
                getSdl().getChildren().add(addIndex, newTag.getSdl());
            }
        }

        /**
         * Gets the first found ParamSource
         */
        public ParamSource getParamSource() {
            for (SDLTag subTag : super.getSdl().getChildren()) {
                if (ParamSource.matchTagName(subTag.getName())) {
                    return ParamSource.attach(subTag);
                }
            }
            return null;
        }

        /**
         * Sets a ParamSource, overwriting any existing tags
         */
        public void setParamSource(ParamSource newTag) {
            // Same replace-in-place rule as setComment: all 'param-source' children are removed,
            // and the new one goes where the first of them stood, or at the end if there were
            // none. Passing null just clears them.
            int addIndex = getSdl().getChildren().size();
            if (addIndex > 0) {
                for (int i = addIndex - 1; i >= 0; i--) {
                    if (ParamSource.matchTagName(
                            getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        addIndex = i;
                    }
                }
            }
            if (newTag != null) {
                getSdl().getChildren().add(addIndex, newTag.getSdl());
            }
        }

        /**
         * Attaches to an existing tag
         */
        protected Node(SDLTag tag)
        {
            super(tag);
        }

        /**
         * Constructor
         */
        protected Node(Origin origin, String nodeName)
        {
            // Only the node-name value is added here; the tag name is not set in this constructor.
            super(origin);
            SDLGen gen = new SDLGen(super.getSdl());
            gen.addValue(SDLValue.of(nodeName));
        }
    }

    /**
     * A color associated with this node
     */
    public static class NodeColor extends TagBase
    {
        /**
         * The name of this tag
         */
        public static final String TAG_NAME = "color";

        /**
         * Attempts to attach to an instance based on the tag name
         */
        public static NodeColor attach(SDLTag tag) {
            if (tag.getName().equals(NodeColor.TAG_NAME)) {
                return new NodeColor(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'color'");
        }

        /**
         * Clone from existing tag
         */
        public NodeColor clone() {
            return NodeColor.attach(new SDLTag(super.getSdl()));
        }

        /**
         * Matches tag names that represent this type
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("color"))
                return true;
            return false;
        }

        /**
         * Does validation
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            // A color tag needs exactly one value, and it must be a string. Missing or extra
            // values are errors that make the tag invalid.
            boolean valid = true;
            if (super.getSdl().getValues().size() > 0) {
                SDLValue value = super.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(
                            value.getOrigin(),
                            "Invalid type for 'color' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(super.getOrigin(), "Not enough values for '" + super.getSdl().getName() + "'");
            }
            // The extra checks are guarded by the tag name, so they only apply when this wrapper
            // really sits on a 'color' tag.
            if (super.getSdl().getName().equals("color") && super.getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }
            // Attributes and child tags are not part of the color syntax, but they only raise
            // warnings and leave valid unchanged.
            if (super.getSdl().getName().equals("color")) {
                for (SDLAttribute attr : super.getSdl().getAttributes()) {
                    logger.warning(
                            attr.getOrigin(),
                            "Unexpected attribute '" +
                                    attr.getName() +
                                    "' for '" +
                                    super.getSdl().getName() +
                                    "'");
                }
            }
            if (super.getSdl().getName().equals("color")) {
                for (SDLTag subTag : super.getSdl().getChildren()) {
                    logger.warning(
                            subTag.getOrigin(),
                            "Unexpected tag '" +
                                    subTag.getName() +
                                    "' for '" +
                                    super.getSdl().getName() +
                                    "'");
                }
            }
            return valid;
        }

        /**
         * Gets color
         */
        public String getColor(ParameterContext context) {
            // With a context, the stored string is passed to context.apply together with the
            // value's origin. A null context returns the stored string unchanged, which is what
            // getRawColor relies on.
            return context != null
                    ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Gets color
         */
        public String getRawColor() {
            return getColor(null);
        }

        /**
         * Sets color
         */
        public void setColor(String value) {
            // Overwrites the first value in place, so a value must already exist.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Attaches to an existing tag
         */
        protected NodeColor(SDLTag tag)
        {
            super(tag);
        }

        /**
         * Constructor
         */
        public NodeColor(Origin origin, String color)
        {
            super(origin);
            SDLGen gen = new SDLGen(super.getSdl());
            gen.setName("color");
            gen.addValue(SDLValue.of(color));
        }

        public NodeColor(String color) {
            // Origin.empty() is used when the tag is built in code rather than parsed from a
            // source.
            this(Origin.empty(), color);
        }
    }

    /**
     * Used to disable a node
     */
    public static class NodeDisabled extends TagBase
    {
        /**
         * The name of this tag
         */
        public static final String TAG_NAME = "disabled";

        /**
         * Attempts to attach to an instance based on the tag name
         */
        public static NodeDisabled attach(SDLTag tag) {
            if (tag.getName().equals(NodeDisabled.TAG_NAME)) {
                return new NodeDisabled(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'disabled'");
        }

        /**
         * Clone from existing tag
         */
        public NodeDisabled clone() {
            return NodeDisabled.attach(new SDLTag(super.getSdl()));
        }

        /**
         * Matches tag names that represent this type
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("disabled"))
                return true;
            return false;
        }

        /**
         * Does validation
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            // 'disabled' is a bare flag and takes no values, so any value at all is an error.
            if (super.getSdl().getName().equals("disabled") && super.getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }
            // Attributes and child tags only raise warnings; they do not change the result.
            if (super.getSdl().getName().equals("disabled")) {
                for (SDLAttribute attr : super.getSdl().getAttributes()) {
                    logger.warning(
                            attr.getOrigin(),
                            "Unexpected attribute '" +
                                    attr.getName() +
                                    "' for '" +
                                    super.getSdl().getName() +
                                    "'");
                }
            }
            if (super.getSdl().getName().equals("disabled")) {
                for (SDLTag subTag : super.getSdl().getChildren()) {
                    logger.warning(
                            subTag.getOrigin(),
                            "Unexpected tag '" +
                                    subTag.getName() +
                                    "' for '" +
                                    super.getSdl().getName() +
                                    "'");
                }
            }
            return valid;
        }

        /**
         * Attaches to an existing tag
         */
        protected NodeDisabled(SDLTag tag)
        {
            super(tag);
        }

        /**
         * Constructor
         */
        public NodeDisabled(Origin origin)
        {
            // Only the tag name is set, because a valid 'disabled' tag holds no values.
            super(origin);
            SDLGen gen = new SDLGen(super.getSdl());
            gen.setName("disabled");
        }

        public NodeDisabled() {
            this(Origin.empty());
        }
    }

    /**
     * Holds a null-string value
     */
    public static class NullString extends TagBase
    {
        /**
         * The name of this tag
         */
        public static final String TAG_NAME = "null-string";

        /**
         * Attempts to attach to an instance based on the tag name
         */
        public static NullString attach(SDLTag tag) {
            if (tag.getName().equals(NullString.TAG_NAME)) {
                return new NullString(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'null-string'");
        }

        /**
         * Clone from existing tag
         */
        public NullString clone() {
            return NullString.attach(new SDLTag(super.getSdl()));
        }

        /**
         * Matches tag names that represent this type
         */
        public static boolean matchTagName(String tagName) {
            if (tagName.equals("null-string"))
                return true;
            return false;
        }

        /**
         * Does validation
         */
        @Override
        public boolean tryValidate(TagLogger logger)
        {
            boolean valid = true;
            // Same rules as NodeColor: exactly one string value, and stray attributes or children
            // only warn.
            if (super.getSdl().getValues().size() > 0) {
                SDLValue value = super.getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(
                            value.getOrigin(),
                            "Invalid type for 'null-string' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(super.getOrigin(), "Not enough values for '" + super.getSdl().getName() + "'");
            }
            if (super.getSdl().getName().equals("null-string") && super.getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(super.getOrigin(), "Too many values for '" + super.getSdl().getName() + "'");
            }
            if (super.getSdl().getName().equals("null-string")) {
                for (SDLAttribute attr : super.getSdl().getAttributes()) {
                    logger.warning(
                            attr.getOrigin(),
                            "Unexpected attribute '" +
                                    attr.getName() +
                                    "' for '" +
                                    super.getSdl().getName() +
                                    "'");
                }
            }
            if (super.getSdl().getName().equals("null-string")) {
                for (SDLTag subTag : super.getSdl().getChildren()) {
                    logger.warning(
                            subTag.getOrigin(),
                            "Unexpected tag '" +
                                    subTag.getName() +
                                    "' for '" +
                                    super.getSdl().getName() +
                                    "'");
                }
            }
            return valid;
        }

        /**
         * Gets null-string
         */
        public String getNullString(ParameterContext context) {
            // With a context, the stored string goes through context.apply with the value's
            // origin. A null context returns the stored string unchanged, which is what
            // getRawNullString relies on.
            return context != null
                    ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                    : getSdl().getValues().get(0).getStringValue();
        }

        /**
         * Gets null-string
         */
        public String getRawNullString() {
            return getNullString(null);
        }

        /**
         * Sets null-string
         */
        public void setNullString(String value) {
            // Overwrites the first value in place, so a value must already exist.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Attaches to an existing tag
         */
        protected NullString(SDLTag tag)
        {
            super(tag);
        }

        /**
         * Constructor
         */
        public NullString(Origin origin, String nullString)
        {
            // Sets the tag name and the single string value that tryValidate expects.
            super(origin);
            SDLGen gen = new SDLGen(super.getSdl());
            gen.setName("null-string");
            gen.addValue(SDLValue.of(nullString));
        }

        public NullString(String nullString) {
            this(Origin.empty(), nullString);
        }
    }


}
