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
 * Typed wrappers over SDLTag nodes; each class reads and edits the tag it is attached to instead
 * of holding its own copy of the data.
 */
public class DivetabConfigGrammar {

    /**
     * Wrapper for a "pages" tag whose page children are kept in document order among any other
     * children.
     */
    public static class DataAreaPages extends TagBase {
        public DataAreaPages() { this(Origin.empty());}
        public DataAreaPages(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("pages");
        }

        /**
         * Rejects any tag with another name, so a wrapper from attach always carries its own tag
         * name.
         */
        public static DataAreaPages attach(SDLTag sdl) {
            if (sdl.getName().equals("pages"))
                return new DataAreaPages(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'pages'");
        }
        /**
         * attach re-checks the name on the new SDLTag, which always passes here because it is
         * built from this wrapper's tag.
         */
        @Override public DataAreaPages clone() {return attach(new SDLTag(getSdl()));}

        public static final String TAG_NAME = "pages";



        public static boolean matchTagName(String name) {
            if (name.equals("pages")) return true;
            return false;
        }

        /**
         * Only errors make the result false; unexpected attributes and children are logged as
         * warnings and still count as valid.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("pages")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if ((getSdl().getName().equals("pages")))
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }

            // Put the child call before "&& valid" so every page is validated and logged even
            // after an earlier one fails.
            for(SDLTag tag : getSdl().getChildren()) {
                if (Page.matchTagName(tag.getName())) {
                    valid = Page.attach(tag).tryValidate(logger) && valid;
                }
            }
            // Names in this list pass without a warning; other children are kept, and only warned
            // about.
            if ((getSdl().getName().equals("pages")))
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("access-page") ||
                        name.equals("ad-hoc-page") ||
                        name.equals("analysis-page") ||
                        name.equals("central-page") ||
                        name.equals("cross-page") ||
                        name.equals("dive-page") ||
                        name.equals("list-page") ||
                        name.equals("overview-page") ||
                        name.equals("report-page"))
                        continue;
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" +tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            return valid;
        }

        public List<Page> getPages() {
            List<Page> ret = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (Page.matchTagName(tag.getName())) {
                    ret.add((Page.attach(tag)));
                }
            }
            return ret;
        }
        /**
         * Replaces all page children and keeps the new ones where the first old page stood.
         * Example: children [a, p1, b, p2] become [a, b] after removal, and two new pages go in at
         * index 1, giving [a, P1, P2, b]. With no old pages they are appended at the end.
         */
        public void setPages(List<Page> pages) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                // Walking backwards keeps the lower indices valid while removing; idx ends at the
                // lowest removed position.
                for (int n = idx - 1; n >= 0; n--) {
                    if (Page.matchTagName(getSdl().getChildren().get(n).getName())) {
                        getSdl().getChildren().remove(n);
                        idx = n;
                    }
                }
            }
            // idx++ keeps the new pages in the given list order.
            for(Page obj : pages) {
                getSdl().getChildren().add(idx++, obj.getSdl());
            }
        }
        /**
         * aIdx counts page children only, not all children: in [a, p1, b, p2], index 1 removes p2
         * at position 3.
         */
        public void pagesRemove(int aIdx) {
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (Page.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    aIdx--;
                }
            }
            // Reached when aIdx is negative or at least the number of page children; nothing is
            // removed.
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Same index counting as pagesRemove; the tag at that position is replaced and other
         * children keep their places.
         */
        public void pagesSet(int aIdx, Page val) {
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (Page.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().set(idx, val.getSdl());
                        return;
                    }
                    aIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * aIdx may equal the number of pages, which adds after the last page. Example: in [a, p1,
         * b, p2], index 1 inserts before p2, giving [a, p1, b, new, p2], and index 2 inserts after
         * p2.
         */
        public void pagesInsert(int aIdx, Page val) {
            // Default for no pages at all: tzIdx + 1 is the end of the child list.
            int tzIdx = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (Page.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().add(idx, val.getSdl());
                        return;
                    }
                    aIdx--;
                    tzIdx = idx;
                }
            }
            // After the loop aIdx is 0 only when it equalled the page count; larger or negative
            // values throw and leave the children unchanged.
            if (aIdx == 0)
                getSdl().getChildren().add(tzIdx + 1, val.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Adds right after the last page child, so other children that follow it stay after the
         * new page. With no pages it goes to the end.
         */
        public void pagesAppend(Page val) {
            int tzIdx = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                // Scans from the end so the first match is the last page.
                if (Page.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - idx).getName())) {
                    tzIdx = getSdl().getChildren().size() - 1 - idx;
                    break;
                }
            }
            getSdl().getChildren().add(tzIdx + 1, val.getSdl());
        }

        protected DataAreaPages(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * Same layout and operations as DataAreaPages, under the name "sections"; its children are
     * validated and accepted with the same page rules and tag names as "pages".
     */
    public static class DataAreaSections extends TagBase {
        public DataAreaSections() { this(Origin.empty());}
        public DataAreaSections(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("sections");
        }

        public static DataAreaSections attach(SDLTag sdl) {
            if (sdl.getName().equals("sections"))
                return new DataAreaSections(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'sections'");
        }
        @Override public DataAreaSections clone() {return attach(new SDLTag(getSdl()));}

        public static final String TAG_NAME = "sections";



        public static boolean matchTagName(String name) {
            if (name.equals("sections")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("sections")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if ((getSdl().getName().equals("sections")))
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }

            // Child validation runs before the "&& valid" so every page is checked and logged.
            for(SDLTag tag : getSdl().getChildren()) {
                if (Page.matchTagName(tag.getName())) {
                    valid = Page.attach(tag).tryValidate(logger) && valid;
                }
            }
            if ((getSdl().getName().equals("sections")))
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("access-page") ||
                        name.equals("ad-hoc-page") ||
                        name.equals("analysis-page") ||
                        name.equals("central-page") ||
                        name.equals("cross-page") ||
                        name.equals("dive-page") ||
                        name.equals("list-page") ||
                        name.equals("overview-page") ||
                        name.equals("report-page"))
                        continue;
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" +tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            return valid;
        }

        public List<Page> getSections() {
            List<Page> ret = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (Page.matchTagName(tag.getName())) {
                    ret.add((Page.attach(tag)));
                }
            }
            return ret;
        }
        public void setSections(List<Page> sections) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int n = idx - 1; n >= 0; n--) {
                    if (Page.matchTagName(getSdl().getChildren().get(n).getName())) {
                        getSdl().getChildren().remove(n);
                        idx = n;
                    }
                }
            }
            for(Page obj : sections) {
                getSdl().getChildren().add(idx++, obj.getSdl());
            }
        }
        public void sectionsRemove(int aIdx) {
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (Page.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    aIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void sectionsSet(int aIdx, Page val) {
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (Page.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().set(idx, val.getSdl());
                        return;
                    }
                    aIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void sectionsInsert(int aIdx, Page val) {
            int tzIdx = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (Page.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().add(idx, val.getSdl());
                        return;
                    }
                    aIdx--;
                    tzIdx = idx;
                }
            }
            if (aIdx == 0)
                getSdl().getChildren().add(tzIdx + 1, val.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }
        public void sectionsAppend(Page val) {
            int tzIdx = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (Page.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - idx).getName())) {
                    tzIdx = getSdl().getChildren().size() - 1 - idx;
                    break;
                }
            }
            getSdl().getChildren().add(tzIdx + 1, val.getSdl());
        }

        protected DataAreaSections(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * A "data-labels" tag takes no values; any attribute or child only draws a warning.
     */
    public static class DataLabels extends TagBase {

        public DataLabels() { this(Origin.empty());}
        public DataLabels(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("data-labels");
        }

        public static DataLabels attach(SDLTag sdl) {
            if (sdl.getName().equals("data-labels"))
                return new DataLabels(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'data-labels'");
        }
        @Override public DataLabels clone() {return attach(new SDLTag(getSdl()));}

        public static final String TAG_NAME = "data-labels";



        public static boolean matchTagName(String name) {
            if (name.equals("data-labels")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("data-labels")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if ((getSdl().getName().equals("data-labels")))
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            // Every child is unexpected here; children are warned about, not removed, and do not
            // change the result.
            if ((getSdl().getName().equals("data-labels")))
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" +tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            return valid;
        }


        protected DataLabels(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * A "default-stamp" tag carries two string attributes, measure and stamp, and no values or
     * children.
     */
    public static class DefaultStamp extends TagBase {

        public DefaultStamp(String measure, String stamp) {
            this(Origin.empty(), measure, stamp);
        }


        /**
         * Both attributes are set at construction, so a tag built here has the two attributes
         * tryValidate requires.
         */
        public DefaultStamp(Origin origin, String measure, String stamp) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("default-stamp");
            gen.addAttribute("measure", SDLValue.of(measure));
            gen.addAttribute("stamp", SDLValue.of(stamp));
        }

        public static DefaultStamp attach(SDLTag sdl) {
            if (sdl.getName().equals("default-stamp"))
                return new DefaultStamp(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'default-stamp'");
        }
        @Override public DefaultStamp clone() {return attach(new SDLTag(getSdl()));}

        public static final String TAG_NAME = "default-stamp";



        public static boolean matchTagName(String name) {
            if (name.equals("default-stamp")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("default-stamp")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            // A missing or non-string attribute is an error, unlike unknown attributes, which are
            // only warnings.
            SDLValue sdlmeasureAttr = getSdl().getAttributeValue("measure");
            if (sdlmeasureAttr != null) {
                if (sdlmeasureAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(sdlmeasureAttr.getOrigin(), "Invalid type for 'measure' attribute, expected string but got " + sdlmeasureAttr.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Missing 'measure' attribute for '" + getSdl().getName() + "'");
            }
            SDLValue sdlstampAttr = getSdl().getAttributeValue("stamp");
            if (sdlstampAttr != null) {
                if (sdlstampAttr.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(sdlstampAttr.getOrigin(), "Invalid type for 'stamp' attribute, expected string but got " + sdlstampAttr.getType());
                }
            }
            else {
                valid = false;
                logger.error(this.getOrigin(), "Missing 'stamp' attribute for '" + getSdl().getName() + "'");
            }
            // measure and stamp are skipped here because they were type-checked above.
            if ((getSdl().getName().equals("default-stamp")))
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    if (attribute.getName().equals("measure") ||
                        attribute.getName().equals("stamp")) continue;
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            if ((getSdl().getName().equals("default-stamp")))
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" +tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            return valid;
        }

        /**
         * Reads the attribute from the tag each call; the attribute is expected to exist, as
         * tryValidate requires. With a null ctx the raw string is returned unchanged; otherwise
         * ctx.apply gets the attribute's origin together with its string.
         */
        public String getMeasure(ParameterContext ctx) {
            SDLValue result = getSdl().getAttributeValue("measure");
            return ctx != null ? ctx.apply(result.getOrigin(), result.getStringValue())
                    : result.getStringValue();
        }
        public String getMeasure() {return getMeasure(null);}
        /**
         * setAttribute is given a fresh SDLAttribute each call.
         */
        public void setMeasure(String val) {
            getSdl().setAttribute(new SDLAttribute("measure", SDLValue.of(val)));
        }

        public String getStamp(ParameterContext ctx) {
            SDLValue result = getSdl().getAttributeValue("stamp");
            return ctx != null ? ctx.apply(result.getOrigin(), result.getStringValue())
                    : result.getStringValue();
        }
        public String getStamp() {return getStamp(null);}
        public void setStamp(String val) {
            getSdl().setAttribute(new SDLAttribute("stamp", SDLValue.of(val)));
        }


        protected DefaultStamp(SDLTag sdl) {
            super(sdl);
        }
    }

    /**
     * A "default-stamps" tag holds default-stamp children and has the same list operations as
     * DataAreaPages, counted over default-stamp children only.
     */
    public static class DefaultStamps extends TagBase {
        public DefaultStamps() { this(Origin.empty());}
        public DefaultStamps(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("default-stamps");
        }

        public static DefaultStamps attach(SDLTag sdl) {
            if (sdl.getName().equals("default-stamps"))
                return new DefaultStamps(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'default-stamps'");
        }
        @Override public DefaultStamps clone() {return attach(new SDLTag(getSdl()));}

        public static final String TAG_NAME = "default-stamps";



        public static boolean matchTagName(String name) {
            if (name.equals("default-stamps")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            if (getSdl().getName().equals("default-stamps")) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if ((getSdl().getName().equals("default-stamps")))
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),
                            "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }

            // Putting the child call before "&& valid" keeps later stamps validated after one
            // fails.
            for(SDLTag tag : getSdl().getChildren()) {
                if (DefaultStamp.matchTagName(tag.getName())) {
                    valid = DefaultStamp.attach(tag).tryValidate(logger) && valid;
                }
            }
            if ((getSdl().getName().equals("default-stamps")))
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("default-stamp"))
                        continue;
                    logger.warning(tag.getOrigin(),
                            "Unexpected tag '" +tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            return valid;
        }

        public List<DefaultStamp> getDefaultStamp() {
            List<DefaultStamp> ret = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (DefaultStamp.matchTagName(tag.getName())) {
                    ret.add((DefaultStamp.attach(tag)));
                }
            }
            return ret;
        }
        /**
         * Old stamps are removed from the end; the new ones go, in list order, where the first old
         * stamp stood, or at the end if there was none.
         */
        public void setDefaultStamp(List<DefaultStamp> stamp) {
            int idx = getSdl().getChildren().size();
            if (idx > 0) {
                for (int n = idx - 1; n >= 0; n--) {
                    if (DefaultStamp.matchTagName(getSdl().getChildren().get(n).getName())) {
                        getSdl().getChildren().remove(n);
                        idx = n;
                    }
                }
            }
            for(DefaultStamp obj : stamp) {
                getSdl().getChildren().add(idx++, obj.getSdl());
            }
        }
        public void defaultStampRemove(int aIdx) {
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (DefaultStamp.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    aIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void defaultStampSet(int aIdx, DefaultStamp val) {
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (DefaultStamp.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().set(idx, val.getSdl());
                        return;
                    }
                    aIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * aIdx counts stamps only; a value equal to the stamp count adds after the last stamp, and
         * larger or negative values throw without inserting.
         */
        public void defaultStampInsert(int aIdx, DefaultStamp val) {
            int tzIdx = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (DefaultStamp.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (aIdx == 0) {
                        getSdl().getChildren().add(idx, val.getSdl());
                        return;
                    }
                    aIdx--;
                    tzIdx = idx;
                }
            }
            if (aIdx == 0)
                getSdl().getChildren().add(tzIdx + 1, val.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Places the new stamp right after the last existing stamp, or at the end of the children
         * when there are no stamps.
         */
        public void defaultStampAppend(DefaultStamp val) {
            int tzIdx = getSdl().getChildren().size() - 1;
            for (int idx = 0; idx < getSdl().getChildren().size(); idx++) {
                if (DefaultStamp.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - idx).getName())) {
                    tzIdx = getSdl().getChildren().size() - 1 - idx;
                    break;
                }
            }
            getSdl().getChildren().add(tzIdx + 1, val.getSdl());
        }
        /**
         * Builds the stamp with an empty origin through the two-string constructor.
         */
        public void defaultStampAppend(String measure, String stamp) {
            defaultStampAppend(new DefaultStamp(measure, stamp));
        }

        protected DefaultStamps(SDLTag sdl) {
            super(sdl);
        }
    }

}
