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
    // Attr: vertical-alignment
    public static class VerticalAlignmentAttribute extends StringAttribute {
        public static final String TAG_NAME = "vertical-alignment";

        // constructors
        public VerticalAlignmentAttribute(String value) {
            // Tags built in code get an empty origin, so messages about them point to no source
            // position.
            this(Origin.empty(), value);
        }
        public VerticalAlignmentAttribute(Origin origin, String value) {
            super(origin, value);
            // The name is set after super() so the tag always carries TAG_NAME, whatever the
            // parent constructor set.
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static VerticalAlignmentAttribute attach(SDLTag tag) {
            // attach accepts only a tag with this exact, case-sensitive name. Any other name
            // raises SDLError at the tag's origin.
            if (tag.getName().equals(TAG_NAME))
                return new VerticalAlignmentAttribute(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public VerticalAlignmentAttribute clone() {
            // Builds a new SDLTag from this one and attaches it again, so the name check in attach
            // runs once more.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            // Uses a plain equals, so the match is exact and case-sensitive. A null name throws
            // NullPointerException.
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger valid) {
            // The base string checks run first, and their result is kept when this method adds its
            // own errors.
            boolean isValid = super.tryValidate(valid);
            // These rules apply only when the tag carries this exact name. At most one value is
            // allowed, and extra attributes or children only warn.
            if (getSdl().getName().equals(VerticalAlignmentAttribute.TAG_NAME) && getSdl().getValues().size() > 1) {
                isValid = false;
                valid.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(VerticalAlignmentAttribute.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    valid.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            if (getSdl().getName().equals(VerticalAlignmentAttribute.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    valid.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            return isValid;
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected VerticalAlignmentAttribute(SDLTag tag) {
            super(tag);
        }
    }

    // Attr: width
    public static class WidthAttribute extends StringAttribute {
        public static final String TAG_NAME = "width";

        // constructors
        public WidthAttribute(String value) {
            this(Origin.empty(), value);
        }
        public WidthAttribute(Origin origin, String value) {
            super(origin, value);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static WidthAttribute attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new WidthAttribute(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public WidthAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger valid) {
            boolean isValid = super.tryValidate(valid);
            // At most one value is allowed. Extra attributes or children only warn and keep the
            // result valid.
            if (getSdl().getName().equals(WidthAttribute.TAG_NAME) && getSdl().getValues().size() > 1) {
                isValid = false;
                valid.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(WidthAttribute.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    valid.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            if (getSdl().getName().equals(WidthAttribute.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    valid.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            return isValid;
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected WidthAttribute(SDLTag tag) {
            super(tag);
        }
    }

    // Tag: from-data
    public static class ValueFromData extends TagBase {
        public static final String TAG_NAME = "from-data";

        // constructors
        public ValueFromData() {
            this(Origin.empty());
        }
        public ValueFromData(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static ValueFromData attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new ValueFromData(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public ValueFromData clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger valid) {
            boolean isValid = true;
            // This tag takes no values, so any value makes it invalid. It does not call a parent
            // validator and starts from true.
            if (getSdl().getName().equals(ValueFromData.TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                valid.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(ValueFromData.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    valid.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            boolean csetData = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName())) {
                    // The child validation is placed before && so it always runs and logs its
                    // messages, even after isValid has turned false. Swapping the operands would
                    // skip it.
                    isValid = DataAttributes.attach(tag).tryValidate(valid) && isValid;
                    if (csetData) {
                        // A repeated 'data' tag only warns and does not make the tag invalid.
                        // getData returns the first one.
                        valid.warning(tag.getOrigin(), "Duplicate 'data' tag");
                    } else csetData = true;
                }
            }
            // Only 'data' children are expected. Any other child name produces a warning, not an
            // error.
            if (getSdl().getName().equals(ValueFromData.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    if (!tag.getName().equals("data")) {
                        valid.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
            return isValid;
        }

        // accessors
        public DataAttributes getData() {
            // Returns the first matching child, so later duplicates are ignored. Returns null when
            // there is none.
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName()))
                    return DataAttributes.attach(tag);
            }
            return null;
        }
        public void setData(DataAttributes val) {
            int position = getSdl().getChildren().size();
            // Walking backwards lets remove(i) run without shifting the indices still to be
            // visited. position ends at the lowest removed index, so the new tag takes the slot of
            // the first old one. For example, [a, data, b, data] becomes [a, new, b]. With no
            // match it stays at size() and the tag is appended.
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            if (val != null) getSdl().getChildren().add(position, val.getSdl());
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected ValueFromData(SDLTag tag) {
            super(tag);
        }
    }

    // Tag: from-thresholds
    public static class ValueFromThresholds extends TagBase {
        public static final String TAG_NAME = "from-thresholds";

        // constructors
        public ValueFromThresholds(List<FromThresholdItem> items) {
            this(Origin.empty(), items);
        }
        public ValueFromThresholds(Origin origin, List<FromThresholdItem> items) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // Items become children in list order. An empty list yields a tag that fails
            // tryValidate.
            for (FromThresholdItem item : items)
                gen.addChild(item.getSdl());
        }
        public static ValueFromThresholds attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new ValueFromThresholds(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public ValueFromThresholds clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger valid) {
            boolean isValid = true;
            if (getSdl().getName().equals(ValueFromThresholds.TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                valid.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(ValueFromThresholds.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    valid.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            boolean csetData = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName())) {
                    isValid = DataAttributes.attach(tag).tryValidate(valid) && isValid;
                    if (csetData) {
                        valid.warning(tag.getOrigin(), "Duplicate 'data' tag");
                    } else csetData = true;
                }
            }
            boolean csetItems = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (FromThresholdItem.matchTagName(tag.getName())) {
                    // Every item is validated and no duplicate warning is given. Several items are
                    // expected here, unlike 'data'.
                    isValid = FromThresholdItem.attach(tag).tryValidate(valid) && isValid;
                    csetItems = true;
                }
            }
            // Having no items is an error, not a warning. getItems relies on this and throws on an
            // empty result.
            if (!csetItems) {
                isValid = false;
                valid.error(getOrigin(), "Missing 'items' tag in '" + getSdl().getName() + "'");
            }
            // Child names outside this list only warn and never affect isValid.
            if (getSdl().getName().equals(ValueFromThresholds.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    if (!tag.getName().equals("data") &&
                            !tag.getName().equals("threshold") &&
                            !tag.getName().equals("value")) {
                        valid.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
            return isValid;
        }

        // accessors
        public DataAttributes getData() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(tag.getName()))
                    return DataAttributes.attach(tag);
            }
            return null;
        }
        public void setData(DataAttributes val) {
            int position = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            if (val != null) getSdl().getChildren().add(position, val.getSdl());
        }
        public List<FromThresholdItem> getItems() {
            List<FromThresholdItem> list = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (FromThresholdItem.matchTagName(tag.getName()))
                    list.add(FromThresholdItem.attach(tag));
            }
            // Assumes the tag passed validation. A parsed tag without items, or one built from an
            // empty list, reaches this throw.
            if (list.size() == 0)
                throw new SpectreInternalError("Invalid tag state");
            return list;
        }
        public void setItems(List<FromThresholdItem> val) {
            int position = getSdl().getChildren().size();
            // Every item child is removed, and the new list is inserted as one contiguous run
            // starting where the first old item stood. Items that were separated by other children
            // end up together. An empty list removes all items, and getItems then throws until
            // items are added again.
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            for (FromThresholdItem item : val)
                getSdl().getChildren().add(position++, item.getSdl());
        }
        /**
         * index counts only item children, not all children. With children [data, item, item],
         * index 1 removes the child at list position 2. An index that is negative or not below the
         * item count never reaches 0, so the loop ends and the method throws.
         */
        public void itemsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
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
         * Uses the same item-only indexing as itemsRemove. The replaced child keeps its position
         * among the non-item children.
         */
        public void itemsSet(int index, FromThresholdItem val) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, val.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void itemsInsert(int index, FromThresholdItem val) {
            // inserting at the item count places the new item after the last existing one
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, val.getSdl());
                        return;
                    }
                    // last tracks the final item seen, so index == item count lands directly after
                    // it. With children [item, data], index 1 inserts at position 1, not after
                    // data.
                    last = i;
                    index--;
                }
            }
            // This is reached only when index >= item count. Only an index exactly equal to the
            // count is accepted.
            if (index != 0)
                throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(last + 1, val.getSdl());
        }
        /**
         * Places the item right after the last existing item, or at the end of the children when
         * there is none. This matches itemsInsert(count, val).
         */
        public void itemsAppend(FromThresholdItem val) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                // Scans from the end, so the first match is the last item child.
                int reverse = getSdl().getChildren().size() - 1 - i;
                if (FromThresholdItem.matchTagName(getSdl().getChildren().get(reverse).getName())) {
                    last = reverse;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, val.getSdl());
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected ValueFromThresholds(SDLTag tag) {
            super(tag);
        }
    }

    // Tag: value-axis
    public static class ValueAxis extends TagBase {
        public static final String TAG_NAME = "value-axis";

        // constructors
        public ValueAxis() {
            this(Origin.empty());
        }
        public ValueAxis(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }
        public static ValueAxis attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new ValueAxis(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public ValueAxis clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger valid) {
            boolean isValid = true;
            if (getSdl().getName().equals(ValueAxis.TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                valid.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(ValueAxis.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    valid.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            boolean csetLabel = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    if (tag.getValues().size() == 0) {
                        isValid = false;
                        valid.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        isValid = false;
                        valid.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value1;
                        value1 = tag.getValues().get(0);
                        if (value1.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            valid.error(value1.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value1.getType());
                        }
                    }
                    // A duplicate label only warns. getLabel reads the first one.
                    if (csetLabel) {
                        valid.warning(tag.getOrigin(), "Duplicate 'label' tag");
                    } else csetLabel = true;
                }
            }
            boolean csetScale = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartScale.matchTagName(tag.getName())) {
                    isValid = ChartScale.attach(tag).tryValidate(valid) && isValid;
                    if (csetScale) {
                        valid.warning(tag.getOrigin(), "Duplicate 'scale' tag");
                    } else csetScale = true;
                }
            }
            if (getSdl().getName().equals(ValueAxis.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    if (!tag.getName().equals("label") &&
                            !tag.getName().equals("scale")) {
                        valid.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
            return isValid;
        }

        // accessors
        public String getLabel() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("label")) {
                    // Assumes the first label has at least one value, which tryValidate reports as
                    // an error otherwise.
                    return tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }
        public void setLabel(String val) {
            int position = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("label")) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            // Passing null only removes the label. Unlike setUrl, no tag is re-added, since label
            // is optional.
            if (val != null) {
                SDLValue value = SDLValue.of(val);
                SDLGen gen = new SDLGen(value.getOrigin(), "label");
                gen.addValue(value);
                getSdl().getChildren().add(position, gen.get());
            }
        }
        public ChartScale getScale() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ChartScale.matchTagName(tag.getName()))
                    return ChartScale.attach(tag);
            }
            return null;
        }
        public void setScale(ChartScale val) {
            int position = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (ChartScale.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            if (val != null) getSdl().getChildren().add(position, val.getSdl());
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected ValueAxis(SDLTag tag) {
            super(tag);
        }
    }

    // Tag: web-page
    public static class WebPageLink extends LinkType {
        public static final String TAG_NAME = "web-page";

        // constructors
        public WebPageLink(String url) {
            this(Origin.empty(), url);
        }
        public WebPageLink(Origin origin, String url) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            // The required 'url' child is created here, so a tag built this way passes the
            // missing-url check.
            gen.addChild("url").addValue(SDLValue.of(url));
        }
        public static WebPageLink attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new WebPageLink(tag);
            throw new SDLError(tag.getOrigin(),
                    "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }
        public WebPageLink clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String name) {
            if (name.equals(TAG_NAME)) return true;
            return false;
        }

        // validator
        public boolean tryValidate(TagLogger valid) {
            boolean isValid = super.tryValidate(valid);
            if (getSdl().getName().equals(WebPageLink.TAG_NAME) && getSdl().getValues().size() > 0) {
                isValid = false;
                valid.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(WebPageLink.TAG_NAME))
                for (SDLAttribute attr : getSdl().getAttributes())
                    valid.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            boolean csetUrl = false;
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("url")) {
                    if (tag.getValues().size() == 0) {
                        isValid = false;
                        valid.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 1) {
                        isValid = false;
                        valid.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                    }
                    if (tag.getValues().size() > 0) {
                        SDLValue value1;
                        value1 = tag.getValues().get(0);
                        if (value1.getType() != SDLValueType.SDL_STRING) {
                            isValid = false;
                            valid.error(value1.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value1.getType());
                        }
                    }
                    if (csetUrl) {
                        valid.warning(tag.getOrigin(), "Duplicate 'url' tag");
                    } else csetUrl = true;
                }
            }
            // url is required, so a missing one makes the tag invalid. getUrl throws in that
            // state.
            if (!csetUrl) {
                isValid = false;
                valid.error(getOrigin(), "Missing 'url' tag in '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals(WebPageLink.TAG_NAME))
                for (SDLTag tag : getSdl().getChildren())
                    if (!tag.getName().equals("url")) {
                        valid.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
            return isValid;
        }

        // accessors
        public String getUrl(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("url"))
                    return ctx != null ?
                            ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) :
                            tag.getValues().get(0).getStringValue();
            }
            // Reached only when no url child exists. The public constructors always add one, so
            // this comes from a parsed tag that skipped validation.
            throw new SpectreInternalError("Invalid tag state");
        }
        public String getRawUrl() {
            return getUrl(null);
        }
        public void setUrl(String val) {
            int position = getSdl().getChildren().size();
            for (int i = getSdl().getChildren().size()-1; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("url")) {
                    getSdl().getChildren().remove(i);
                    position = i;
                }
            }
            // The url tag is always re-added, so the required child is present after every call.
            SDLValue value = SDLValue.of(val);
            SDLGen gen = new SDLGen(value.getOrigin(), "url");
            gen.addValue(value);
            getSdl().getChildren().add(position, gen.get());
        }

        /**
         * Wraps an existing tag without checking its name. attach performs that check before
         * calling this.
         */
        protected WebPageLink(SDLTag tag) {
            super(tag);
        }
    }
}
