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
 * Typed wrappers over SDL tags. Each one keeps all its state in its SDLTag, checks the tag name in
 * attach, and reports problems through tryValidate with a logger. Errors make the result false,
 * while warnings leave it unchanged.
 */
public class DivetabElementsGrammar {

    public static class CentralPageLink extends TagBase {
        static public final String TAG_NAME = "central-page-link";
        protected CentralPageLink(SDLTag sdl) {
            super(sdl);
        }

        public CentralPageLink(String arg0, ColumnLink arg1) {
            this(Origin.empty(), arg0, arg1);
        }

        /**
         * Children are built in the order dimension, then link. The setters keep each one at its
         * existing position afterwards.
         */
        public CentralPageLink(Origin origin, String arg0, ColumnLink arg1) {
            super(origin);
            final SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild("dimension").addValue(SDLValue.of(arg0));
            gen.addChild(arg1.getSdl());
        }

        /**
         * Wraps the given tag only when its name matches TAG_NAME. Otherwise it throws SDLError
         * carrying the tag's origin.
         */
        static public CentralPageLink attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CentralPageLink(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        /**
         * Goes through attach, so the copy is checked against TAG_NAME like any attached tag.
         */
        public CentralPageLink clone() {
            return attach(new SDLTag(getSdl()));
        }

        static public boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            // Values on the tag itself fail validation, while stray attributes below only produce
            // warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            boolean foundDimension = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("dimension")) {
                    // Exactly one string value is required, and both zero and more than one are
                    // errors. The type is checked whenever a first value exists.
                    if (child.getValues().size() == 0) {
                        result = false;
                        logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 1) {
                        result = false;
                        logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                    }
                    if (child.getValues().size() > 0) {
                        SDLValue value = child.getValues().get(0);
                        if (value.getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(value.getOrigin(), "Invalid type for '"+child.getName()+"' tag, expected string but got " + value.getType());
                        }
                    }
                    // A second "dimension" is only a warning and does not fail validation.
                    // getDimension reads the first one.
                    if (foundDimension) {
                        logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
                    } else {
                        foundDimension = true;
                    }
                }
            }
            // A missing dimension fails validation, because getDimension would throw on such a
            // tag.
            if (!foundDimension) {
                result = false;
                logger.error(getOrigin(), "Missing 'dimension' tag in '"+getSdl().getName()+"'");
            }
            boolean foundLink = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (ColumnLink.matchTagName(child.getName())) {
                    // The child is validated on the left of && so it always runs and logs, even
                    // when result is already false. Swapping the operands would short-circuit and
                    // hide the child's errors.
                    result = ColumnLink.attach(child).tryValidate(logger) && result;
                    // A second link is only a warning, and getLink returns the first.
                    if (foundLink) {
                        logger.warning(child.getOrigin(), "Duplicate 'link' tag");
                    } else {
                        foundLink = true;
                    }
                }
            }
            // A missing link fails validation, because getLink would throw on such a tag.
            if (!foundLink) {
                result = false;
                logger.error(getOrigin(), "Missing 'link' tag in '"+getSdl().getName()+"'");
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    // Only children outside these two names warn. Unknown tags never fail
                    // validation.
                    if (((child.getName().equals("dimension")) || (child.getName().equals("link")))) {
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        /**
         * Expects a tag that passed tryValidate. With no "dimension" child it throws
         * SpectreInternalError, and a dimension without a value fails at get(0). With a null
         * context the raw string is returned; otherwise the string is passed through context.apply
         * along with the value's origin.
         */
        public String getDimension(ParameterContext context) {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("dimension")) {
                    return (context != null)
                        ? context.apply(
                            child.getValues().get(0).getOrigin(),
                            child.getValues().get(0).getStringValue()
                        )
                        : child.getValues().get(0).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getDimension() {
            return getDimension(null);
        }

        public void setDimension(String arg0) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                // Scans from the end, so removing a child never shifts an index that is still to
                // be visited. Every "dimension" child is removed, and insertionIndex ends at the
                // lowest removed position. The new child therefore takes the place of the first
                // old one, or is appended when there was none. Example: [link, dimension, x,
                // dimension] becomes [link, dimension(new), x].
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    final SDLTag child = getSdl().getChildren().get(i);
                    if (child.getName().equals("dimension")) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            final SDLValue value = SDLValue.of(arg0);
            final SDLGen gen = new SDLGen(value.getOrigin(), "dimension");
            gen.addValue(value);
            getSdl().getChildren().add(insertionIndex, gen.get());
        }

        /**
         * Throws when no link child exists, and returns the first one when there are several.
         */
        public ColumnLink getLink() {
            for (SDLTag child : getSdl().getChildren()) {
                if (ColumnLink.matchTagName(child.getName())) {
                    return ColumnLink.attach(child);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setLink(ColumnLink arg0) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                // Uses the same replace-in-place rule as setDimension. Every link child is
                // removed, and the new one lands where the first one stood, or at the end if there
                // was none.
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    final SDLTag child = getSdl().getChildren().get(i);
                    if (ColumnLink.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            getSdl().getChildren().add(insertionIndex, arg0.getSdl());
        }

    }

    public static class CentralPageLinks extends TagBase {
        static public final String TAG_NAME = "central-page-links";
        protected CentralPageLinks(SDLTag sdl) {
            super(sdl);
        }

        public CentralPageLinks() {
            this(Origin.empty());
        }

        public CentralPageLinks(Origin origin) {
            super(origin);
            final SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        static public CentralPageLinks attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CentralPageLinks(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public CentralPageLinks clone() {
            return attach(new SDLTag(getSdl()));
        }

        static public boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                if (CentralPageLink.matchTagName(child.getName())) {
                    // Child validation comes first so every link is checked and logged even after
                    // an earlier failure.
                    result = CentralPageLink.attach(child).tryValidate(logger) && result;
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    if (((child.getName().equals(CentralPageLink.TAG_NAME)))) {
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        public List<CentralPageLink> getCentralPageLink() {
            final List<CentralPageLink> result = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (CentralPageLink.matchTagName(child.getName())) {
                    result.add(CentralPageLink.attach(child));
                }
            }
            return result;
        }

        public void setCentralPageLink(List<CentralPageLink> arg0) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                // All matching children are removed first, then the list is inserted in order
                // starting at the first removed position, so the links stay grouped there.
                // Example: [L, x, L] with two new items gives [N1, N2, x]. An empty list only
                // removes.
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    final SDLTag child = getSdl().getChildren().get(i);
                    if (CentralPageLink.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            for (CentralPageLink item : arg0) {
                getSdl().getChildren().add(insertionIndex++, item.getSdl());
            }
        }

        /**
         * The index counts central-page-link children only, and other children are skipped.
         * Example: [x, L0, y, L1] with index 1 removes position 3. An index past the count, or a
         * negative one, throws.
         */
        public void centralPageLinkRemove(int index) {
            int realIndex = 0;
            for (; realIndex < getSdl().getChildren().size(); ++realIndex) {
                if (CentralPageLink.matchTagName(getSdl().getChildren().get(realIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(realIndex);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts the same way as centralPageLinkRemove. It replaces the child in place, so its
         * position among other tags is kept.
         */
        public void centralPageLinkSet(int index, CentralPageLink centralPageLink) {
            int realIndex = 0;
            for (; realIndex < getSdl().getChildren().size(); ++realIndex) {
                if (CentralPageLink.matchTagName(getSdl().getChildren().get(realIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(realIndex, centralPageLink.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only central-page-link children, not the full child list. An index
         * equal to that count inserts right after the last match, and a larger or negative index
         * throws. Example: [a, L0, b, L1, c] with index 2 inserts at position 4, between L1 and c.
         */
        public void centralPageLinkInsert(int index, CentralPageLink centralPageLink) {
            int realIndex = 0;
            // If no matching child exists, this starting value of size - 1 makes the insert land
            // at the very end, which is position 0 for an empty list.
            int lastFoundIndex = getSdl().getChildren().size() - 1;
            for (; realIndex < getSdl().getChildren().size(); ++realIndex) {
                if (CentralPageLink.matchTagName(getSdl().getChildren().get(realIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(realIndex, centralPageLink.getSdl());
                        return;
                    } else {
                        lastFoundIndex = realIndex;
                        --index;
                    }
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(lastFoundIndex + 1, centralPageLink.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Puts the new link right after the last existing one, so links stay grouped even when
         * other tags follow them.
         */
        public void centralPageLinkAppend(CentralPageLink centralPageLink) {
            // With no match, realIndex stays size - 1 and the new child goes to the end. For an
            // empty list that is position 0.
            int realIndex = getSdl().getChildren().size() - 1;
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                int candidate = getSdl().getChildren().size() - 1 - index;
                if (CentralPageLink.matchTagName(getSdl().getChildren().get(candidate).getName())) {
                    realIndex = candidate;
                    break;
                }
            }
            getSdl().getChildren().add(realIndex + 1, centralPageLink.getSdl());
        }

        public void centralPageLinkAppend(
            String arg0,
            ColumnLink arg1
        ) {
            centralPageLinkAppend(new CentralPageLink(arg0, arg1));
        }
    }

    /**
     * Unlike the "dimension" child inside central-page-link, which holds its text as a value, this
     * tag holds it in the "name" attribute, and any tag value is an error.
     */
    public static class CentralPageTableDimension extends CentralPageTableItem {
        static public final String TAG_NAME = "dimension";
        protected CentralPageTableDimension(SDLTag sdl) {
            super(sdl);
        }

        public CentralPageTableDimension(String arg0) {
            this(Origin.empty(), arg0);
        }

        public CentralPageTableDimension(Origin origin, String arg0) {
            super(origin);
            final SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addAttribute("name", SDLValue.of(arg0));
        }

        static public CentralPageTableDimension attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CentralPageTableDimension(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public CentralPageTableDimension clone() {
            return attach(new SDLTag(getSdl()));
        }

        static public boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts from the CentralPageTableItem checks, so a base-class failure is kept in the
            // result.
            boolean result = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // "name" is required and must be a string. "id" below is optional and is only
            // type-checked when present.
            SDLValue nameValue = getSdl().getAttributeValue("name");
            if (nameValue != null) {
                if (nameValue.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(nameValue.getOrigin(), "Invalid type for 'name' attribute, expected string but got " + nameValue.getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Missing 'name' attribute for '" + getSdl().getName() + "'");
            }
            SDLValue idValue = getSdl().getAttributeValue("id");
            if (idValue != null) {
                if (idValue.getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(idValue.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + idValue.getType());
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    if (((attrib.getName().equals("name")) || (attrib.getName().equals("id")))) {
                    } else {
                        logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            boolean foundPage = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (PageReference.matchTagName(child.getName())) {
                    // Same ordering as elsewhere, so page errors are logged even when result is
                    // already false.
                    result = PageReference.attach(child).tryValidate(logger) && result;
                    if (foundPage) {
                        logger.warning(child.getOrigin(), "Duplicate 'page' tag");
                    } else {
                        foundPage = true;
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    if (((child.getName().equals("page")))) {
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        /**
         * Assumes the "name" attribute exists, as tryValidate requires. Unlike getId, it does not
         * check for a missing value.
         */
        public String getName(ParameterContext context) {
            final SDLValue value = getSdl().getAttributeValue("name");
            return (context != null)
                ? context.apply(
                    value.getOrigin(),
                    value.getStringValue()
                )
                : value.getStringValue();
        }

        public String getName() {
            return getName(null);
        }

        public void setName(String arg0) {
            getSdl().setAttribute(new SDLAttribute("name", SDLValue.of(arg0)));
        }

        /**
         * Returns null when "id" is absent. The context is applied only to a value that is
         * present.
         */
        public String getId(ParameterContext context) {
            final SDLValue value = getSdl().getAttributeValue("id");
            if (value == null) { return null; }
            return (context != null)
                ? context.apply(
                    value.getOrigin(),
                    value.getStringValue()
                )
                : value.getStringValue();
        }

        public String getId() {
            return getId(null);
        }

        /**
         * A null argument removes the attribute rather than storing anything.
         */
        public void setId(String arg0) {
            if (arg0 == null) {
                getSdl().removeAttribute("id");
            } else {
                getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(arg0)));
            }
        }

        /**
         * The page is optional: the result is null when it is absent, and the first one when there
         * are several.
         */
        public PageReference getPage() {
            for (SDLTag child : getSdl().getChildren()) {
                if (PageReference.matchTagName(child.getName())) {
                    return PageReference.attach(child);
                }
            }
            return null;
        }

        /**
         * Removes every page child, and a null argument leaves none. That matches getPage
         * returning null.
         */
        public void setPage(PageReference arg0) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    final SDLTag child = getSdl().getChildren().get(i);
                    if (PageReference.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            if (arg0 != null) {
                getSdl().getChildren().add(insertionIndex, arg0.getSdl());
            }
        }
    }

    public static class CentralPageTable extends TagBase {
        static public final String TAG_NAME = "central-page-table";
        protected CentralPageTable(SDLTag sdl) {
            super(sdl);
        }

        public CentralPageTable() {
            this(Origin.empty());
        }

        public CentralPageTable(Origin origin) {
            super(origin);
            final SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        static public CentralPageTable attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CentralPageTable(tag);
            } else {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
        }

        public CentralPageTable clone() {
            return attach(new SDLTag(getSdl()));
        }

        static public boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attrib : getSdl().getAttributes()) {
                    logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                if (CentralPageTableItem.matchTagName(child.getName())) {
                    // Every item is validated and logged, whatever the earlier result.
                    result = CentralPageTableItem.attach(child).tryValidate(logger) && result;
                }
            }
            // The accepted child names are listed literally here, apart from
            // CentralPageTableItem.matchTagName, which picks the children that get validated. The
            // two lists are consulted independently.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    if (((child.getName().equals("dimension")) || (child.getName().equals("external-central-page")))) {
                    } else {
                        logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return result;
        }

        public List<CentralPageTableItem> getDimensions() {
            final List<CentralPageTableItem> result = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (CentralPageTableItem.matchTagName(child.getName())) {
                    result.add(CentralPageTableItem.attach(child));
                }
            }
            return result;
        }

        public void setDimensions(List<CentralPageTableItem> arg0) {
            int insertionIndex = getSdl().getChildren().size();
            if (insertionIndex > 0) {
                // Same rule as setCentralPageLink: every matching child is removed and the list is
                // inserted in order at the first removed position. An empty list only removes.
                for (int i = insertionIndex - 1; i >= 0; --i) {
                    final SDLTag child = getSdl().getChildren().get(i);
                    if (CentralPageTableItem.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        insertionIndex = i;
                    }
                }
            }
            for (CentralPageTableItem item : arg0) {
                getSdl().getChildren().add(insertionIndex++, item.getSdl());
            }
        }

        /**
         * The index counts only children accepted by CentralPageTableItem.matchTagName. An index
         * past that count, or a negative one, throws.
         */
        public void dimensionsRemove(int index) {
            int realIndex = 0;
            for (; realIndex < getSdl().getChildren().size(); ++realIndex) {
                if (CentralPageTableItem.matchTagName(getSdl().getChildren().get(realIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(realIndex);
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void dimensionsSet(int index, CentralPageTableItem centralPageTableItem) {
            int realIndex = 0;
            for (; realIndex < getSdl().getChildren().size(); ++realIndex) {
                if (CentralPageTableItem.matchTagName(getSdl().getChildren().get(realIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(realIndex, centralPageTableItem.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same counting as centralPageLinkInsert: the index counts only matching children, and an
         * index equal to their count inserts after the last one.
         */
        public void dimensionsInsert(int index, CentralPageTableItem centralPageTableItem) {
            int realIndex = 0;
            int lastFoundIndex = getSdl().getChildren().size() - 1;
            for (; realIndex < getSdl().getChildren().size(); ++realIndex) {
                if (CentralPageTableItem.matchTagName(getSdl().getChildren().get(realIndex).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(realIndex, centralPageTableItem.getSdl());
                        return;
                    } else {
                        lastFoundIndex = realIndex;
                        --index;
                    }
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(lastFoundIndex + 1, centralPageTableItem.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        public void dimensionsAppend(CentralPageTableItem centralPageTableItem) {
            int realIndex = getSdl().getChildren().size() - 1;
            for (int index = 0; index < getSdl().getChildren().size(); ++index) {
                int candidate = getSdl().getChildren().size() - 1 - index;
                if (CentralPageTableItem.matchTagName(getSdl().getChildren().get(candidate).getName())) {
                    realIndex = candidate;
                    break;
                }
            }
            getSdl().getChildren().add(realIndex + 1, centralPageTableItem.getSdl());
        }
    }

}
