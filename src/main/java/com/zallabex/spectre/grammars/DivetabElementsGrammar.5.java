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

public class DivetabElementsGrammar {
    /**
     * **`analysis-page`**
     *
     * Attach:        `AnalysisPage`
     *
     * Values:        none
     *
     * Attributes:    id, link-id
     *
     * Tags:          'title'
     *                'customization'
     *                'data-area'     @optional
     *                'path'
     */
    public static class AnalysisPage extends Page {
        public static final String TAG_NAME = "analysis-page";

        public AnalysisPage(String title, String path) {
            this(Origin.empty(), title, path);
        }

        public AnalysisPage(Origin origin, String title,
                String path) {
            super(origin, title);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("analysis-page");
            gen.addChild("path").addValue(SDLValue.of(path));
        }

        /** Wrap the given tag as `AnalysisPage`.
         * @exception SDLError if the tag does not represent `AnalysisPage`
         */
        public static AnalysisPage attach(SDLTag tag) {
            // Only the exact name is accepted, so a tag with another name cannot be wrapped as
            // this class.
            if (tag.getName().equals(TAG_NAME))
                return new AnalysisPage(tag);
            throw new SDLError(tag.getOrigin(),
                "Invalid tag '" + tag.getName()
                + "', expected '" + TAG_NAME + "'"
            );
        }

        public AnalysisPage clone() {
            return (AnalysisPage)attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true; return false;
        }

        public boolean tryValidate(TagLogger context) {
            // Starts from the result of the shared Page checks, so anything Page rejects keeps
            // this tag invalid whatever the checks below find.
            boolean valid = super.tryValidate(context);
            // These checks on values, attributes and unlisted children run only when this tag's
            // own name is exactly 'analysis-page'. A tag with any other name gets only the
            // inherited checks and the child rules.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    context.error(getOrigin(),
                        "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("id"))
                        continue;
                    else if (a.getName().equals("link-id"))
                        continue;
                    context.warning(a.getOrigin(),
                        "Unexpected attribute '" + a.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            // The flag is set by the first 'data-area' child, and each later one only warns.
            // Duplicates never make the tag invalid. 'data-area' is optional, so no error follows
            // when the flag stays false.
            boolean dupeChildDataArea = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("data-area")) {
                    if (t.getValues().size() == 0) {
                        valid = false;
                        context.error(t.getOrigin(),
                            "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        valid = false;
                        context.error(t.getOrigin(),
                            "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue v = t.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        context.error(v.getOrigin(),
                            "Invalid type for '" + t.getName() + "' tag"
                            + ", expected string"
                            + " but got " + v.getType());
                    }
                    if (dupeChildDataArea) {
                        context.warning(t.getOrigin(),
                            "Duplicate 'data-area' tag");
                    }
                    else {
                        dupeChildDataArea = true;
                    }
                }
            }
            // Here the same flag also records presence: it stays false only when no 'path' child
            // exists, and the check after the loop turns that into an error. A second 'path' only
            // warns.
            boolean dupeChildPath = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("path")) {
                    if (t.getValues().size() == 0) {
                        valid = false;
                        context.error(t.getOrigin(),
                            "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        valid = false;
                        context.error(t.getOrigin(),
                            "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue v = t.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        context.error(v.getOrigin(),
                            "Invalid type for '" + t.getName() + "' tag"
                            + ", expected string"
                            + " but got " + v.getType());
                    }
                    if (dupeChildPath) {
                        context.warning(t.getOrigin(),
                            "Duplicate 'path' tag");
                    }
                    else {
                        dupeChildPath = true;
                    }
                }
            }
            if (!dupeChildPath) {
                valid = false;
                context.error(getOrigin(),
                    "Missing 'path' tag in '" + getSdl().getName() + "'");
            }
            // Unlisted children draw a warning, not an error, so they never change the result.
            // Each new child name handled above has to be added here or it will also be warned
            // about.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String c = t.getName();
                    if (c.equals("title"))
                        continue;
                    else if (c.equals("customization"))
                        continue;
                    else if (c.equals("data-area"))
                        continue;
                    else if (c.equals("path"))
                        continue;
                    context.warning(t.getOrigin(),
                        "Unexpected tag '" + t.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Only the first 'data-area' child is read. When a context is given, the value is passed
         * through it together with its origin; otherwise the raw string is returned. Returns null
         * when there is no such child.
         */
        public String getDataArea(ParameterContext ctx){
            for (SDLTag t : getSdl().getChildren())
                if (t.getName().equals("data-area")) {
                return ctx != null
                    ? ctx.apply(
                        t.getValues().get(0).getOrigin(),
                        t.getValues().get(0).getStringValue())
                    : t.getValues().get(0).getStringValue();
            }
            return null;
        }

        public String getDataArea(){
            return getDataArea((ParameterContext)null);
        }

        public void setDataArea(String v){
            int pos = getSdl().getChildren().size();
            // The children are scanned backwards so that removing one does not shift the indices
            // still to be visited. pos ends at the lowest removed index, so the new tag takes the
            // place of the first old one. For [title, data-area, path, data-area], indices 3 and
            // then 1 are removed, pos is 1, and the result is [title, data-area, path]. With no
            // match, pos stays at the size and the tag is appended.
            if (pos > 0) for (int i = pos - 1; i >= 0; --i) {
                if (getSdl().getChildren().get(i).getName()
                        .equals("data-area")) {
                    getSdl().getChildren().remove(i);
                    pos = i;
                }
            }
            // A null argument only removes, leaving the page with no 'data-area'.
            if (v != null) {
                SDLValue value = SDLValue.of(v);
                SDLGen gen = new SDLGen(value.getOrigin(), "data-area");
                gen.addValue(value);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        public String getPath(ParameterContext ctx){
            for (SDLTag t : getSdl().getChildren())
                if (t.getName().equals("path")) {
                return ctx != null
                    ? ctx.apply(
                        t.getValues().get(0).getOrigin(),
                        t.getValues().get(0).getStringValue())
                    : t.getValues().get(0).getStringValue();
            }
            // Reached only when no 'path' child exists. The constructor always adds one and
            // validation reports its absence, so a tag that passed validation does not get here.
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getPath(){
            return getPath((ParameterContext)null);
        }

        public void setPath(String v){
            int pos = getSdl().getChildren().size();
            if (pos > 0) for (int i = pos - 1; i >= 0; --i) {
                if (getSdl().getChildren().get(i).getName()
                        .equals("path")) {
                    getSdl().getChildren().remove(i);
                    pos = i;
                }
            }
            // Unlike setDataArea, this always inserts exactly one 'path', because the tag requires
            // one.
            SDLValue value = SDLValue.of(v);
            SDLGen gen = new SDLGen(value.getOrigin(), "path");
            gen.addValue(value);
            getSdl().getChildren().add(pos, gen.get());
        }

        protected AnalysisPage(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * **`area`** - Abstract area.
     *
     * Attach:        `Area`
     *
     * Entities:      `@DataArea`,
     *                `@DivebookArea`,
     *                `@DiveportArea`,
     *                `@DocumentArea`,
     *                `@ExportArea`,
     *                `@LaunchArea`,
     *                `@MenuArea`,
     *                `@PresentationArea`,
     *                `@RepositoryArea`,
     *                `@StampArea`,
     *                `@SubsetsArea`,
     *                `@SurveysArea`,
     *                `@UserContentArea`,
     *                `@WebPageArea`
     *
     * Attributes:    `"id"          String`
     *
     * Tags:          `title         (string)`
     *                `customization @optional`
     */
    public static abstract class Area extends TagBase {
        protected Area(Origin origin,
                String title) {
            super(origin);
            // Only the required 'title' child is added here. This constructor sets no tag name.
            new SDLGen(getSdl())
                .addChild("title")
                .addValue(SDLValue.of(title));
        }

        /** Wrap the given tag as `Area`.
         * @exception SDLError if the tag does not represent `Area`
         */
        public static Area attach(SDLTag tag) {
            if (DataArea.matchTagName(tag.getName()))
                return DataArea.attach(tag);
            else if (DivebookArea.matchTagName(tag.getName()))
                return DivebookArea.attach(tag);
            else if (DiveportArea.matchTagName(tag.getName()))
                return DiveportArea.attach(tag);
            else if (DocumentArea.matchTagName(tag.getName()))
                return DocumentArea.attach(tag);
            else if (ExportArea.matchTagName(tag.getName()))
                return ExportArea.attach(tag);
            else if (LaunchArea.matchTagName(tag.getName()))
                return LaunchArea.attach(tag);
            else if (MenuArea.matchTagName(tag.getName()))
                return MenuArea.attach(tag);
            else if (PresentationArea.matchTagName(tag.getName()))
                return PresentationArea.attach(tag);
            else if (RepositoryArea.matchTagName(tag.getName()))
                return RepositoryArea.attach(tag);
            else if (StampArea.matchTagName(tag.getName()))
                return StampArea.attach(tag);
            else if (SubsetsArea.matchTagName(tag.getName()))
                return SubsetsArea.attach(tag);
            else if (SurveysArea.matchTagName(tag.getName()))
                return SurveysArea.attach(tag);
            else if (UserContentArea.matchTagName(tag.getName()))
                return UserContentArea.attach(tag);
            else if (WebPageArea.matchTagName(tag.getName()))
                return WebPageArea.attach(tag);
            throw new SDLError(tag.getOrigin(),
                "Invalid tag '" + tag.getName()
                + "', expected one of: 'data-area', 'divebook-area', 'diveport-area', 'document-area', 'export-area', 'launch-area', 'menu-area', 'presentation-area', 'repository-area', 'stamp-area', 'subsets-area', 'surveys-area', 'user-content-area', 'web-page-area'"
            );
        }

        /**
         * attach dispatches again on the name, so the result is the same concrete class as this
         * object and the cast holds.
         */
        public Area clone() {
            return (Area)attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("data-area")) return true;
            if (name.equals("divebook-area")) return true;
            if (name.equals("diveport-area")) return true;
            if (name.equals("document-area")) return true;
            if (name.equals("export-area")) return true;
            if (name.equals("launch-area")) return true;
            if (name.equals("menu-area")) return true;
            if (name.equals("presentation-area")) return true;
            if (name.equals("repository-area")) return true;
            if (name.equals("stamp-area")) return true;
            if (name.equals("subsets-area")) return true;
            if (name.equals("surveys-area")) return true;
            if (name.equals("user-content-area")) return true;
            if (name.equals("web-page-area")) return true; return false;
        }

        public boolean tryValidate(TagLogger context) {
            boolean valid = true;
            {
                // 'id' is optional; when it is present it must be a string.
                SDLValue id = getSdl().getAttributeValue("id");
                if (id != null) {
                    if (id.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    context.error(id.getOrigin(),
                        "Invalid type for 'id' attribute"
                        + ", expected string"
                        + " but got " + id.getType());
                    }
                }
            }
            // The flag marks the first 'title' seen. Later ones only warn, and if it is still
            // false after the loop the required title is missing, which is an error.
            boolean dupeChildTitle = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("title")) {
                    if (t.getValues().size() == 0) {
                        valid = false;
                        context.error(t.getOrigin(),
                            "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        valid = false;
                        context.error(t.getOrigin(),
                            "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue v = t.getValues().get(0);
                    if (v.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        context.error(v.getOrigin(),
                            "Invalid type for '" + t.getName() + "' tag"
                            + ", expected string"
                            + " but got " + v.getType());
                    }
                    if (dupeChildTitle) {
                        context.warning(t.getOrigin(),
                            "Duplicate 'title' tag");
                    }
                    else {
                        dupeChildTitle = true;
                    }
                }
            }
            if (!dupeChildTitle) {
                valid = false;
                context.error(getOrigin(),
                    "Missing 'title' tag in '" + getSdl().getName() + "'");
            }
            boolean dupeChildCustomization = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (Customization.matchTagName(t.getName())) {
                    // The child is validated before the "&& valid" so that a customization is
                    // always checked and its problems always logged, even when an earlier check
                    // has already failed; with "valid && ..." the short circuit would skip it.
                    valid = Customization.attach(t).tryValidate(context) && valid;
                    if (dupeChildCustomization) {
                        context.warning(t.getOrigin(),
                            "Duplicate 'customization' tag");
                    }
                    else {
                        dupeChildCustomization = true;
                    }
                }
            }
            return valid;
        }

        public String getId(ParameterContext ctx){
            SDLValue value = getSdl().getAttributeValue("id");
            if (value == null)
                return null;
            return ctx != null
                ? ctx.apply(value.getOrigin(), value.getStringValue())
                : value.getStringValue();
        }

        public String getId(){
            return getId((ParameterContext)null);
        }

        /**
         * A null argument removes the 'id' attribute; any other value replaces it.
         */
        public void setId(String v){
            if (v == null)
                getSdl().removeAttribute("id");
            else
                getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(v)));
        }

        public String getTitle(ParameterContext ctx){
            for (SDLTag t : getSdl().getChildren())
                if (t.getName().equals("title")) {
                return ctx != null
                    ? ctx.apply(
                        t.getValues().get(0).getOrigin(),
                        t.getValues().get(0).getStringValue())
                    : t.getValues().get(0).getStringValue();
            }
            // Reached only when there is no 'title' child, which the constructor and validation
            // both rule out.
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getTitle(){
            return getTitle((ParameterContext)null);
        }

        public void setTitle(String v){
            int pos = getSdl().getChildren().size();
            if (pos > 0) for (int i = pos - 1; i >= 0; --i) {
                if (getSdl().getChildren().get(i).getName()
                        .equals("title")) {
                    getSdl().getChildren().remove(i);
                    pos = i;
                }
            }
            SDLValue value = SDLValue.of(v);
            SDLGen gen = new SDLGen(value.getOrigin(), "title");
            gen.addValue(value);
            getSdl().getChildren().add(pos, gen.get());
        }

        /**
         * Returns a wrapper over the first customization child only, or null when there is none.
         */
        public Customization getCustomization(){
            for (SDLTag t : getSdl().getChildren())
                if (Customization.matchTagName(t.getName()))
                    return Customization.attach(t);
            return null;
        }

        /**
         * Every existing customization child is removed. The new one goes where the first old one
         * was, or at the end if there was none. A null argument only removes.
         */
        public void setCustomization(Customization v){
            int pos = getSdl().getChildren().size();
            if (pos > 0) for (int i = pos - 1; i >= 0; --i) {
                if (Customization.matchTagName(
                        getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    pos = i;
                }
            }
            if (v != null) {
                getSdl().getChildren().add(pos, v.getSdl());
            }
        }

        protected Area(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * **`available-columns`**
     *
     * Attach:        `AvailableColumns`
     *
     * Values:        none
     *
     * Attributes:    none
     *
     * Tags:          `alert`
     *                `bullet`
     *                `image`
     *                `location-distance`
     *                `text`
     */
    public static class AvailableColumns extends TagBase {
        public static final String TAG_NAME = "available-columns";

        public AvailableColumns() {
            this(Origin.empty());
        }

        public AvailableColumns(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /** Wrap the given tag as `AvailableColumns`.
         * @exception SDLError if the tag does not represent `AvailableColumns`
         */
        public static AvailableColumns attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new AvailableColumns(tag);
            throw new SDLError(tag.getOrigin(),
                "Invalid tag '" + tag.getName()
                + "', expected '" + TAG_NAME + "'"
            );
        }

        public AvailableColumns clone() {
            return (AvailableColumns)attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true; return false;
        }

        public boolean tryValidate(TagLogger context) {
            boolean valid = true;
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    valid = false;
                    context.error(getOrigin(),
                        "Too many values for '" + getSdl().getName() + "'");
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    // This tag takes no attributes, so every attribute draws a warning. Warnings
                    // never change the result.
                    context.warning(a.getOrigin(),
                        "Unexpected attribute '" + a.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            for (SDLTag t : getSdl().getChildren()) {
                if (Column.matchTagName(t.getName())) {
                    // Each column is validated before the "&& valid" so that its messages are
                    // logged even after an earlier failure; swapping the operands would skip the
                    // child's checks once valid is false.
                    valid = Column.attach(t).tryValidate(context) && valid;
                }
            }
            // Children outside the listed names are warned about but do not fail validation.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String c = t.getName();
                    if (c.equals("alert"))
                        continue;
                    else if (c.equals("bullet"))
                        continue;
                    else if (c.equals("image"))
                        continue;
                    else if (c.equals("location-distance"))
                        continue;
                    else if (c.equals("text"))
                        continue;
                    context.warning(t.getOrigin(),
                        "Unexpected tag '" + t.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        public List<Column> getColumns(){
            List<Column> values = new ArrayList<Column>();
            for (SDLTag t : getSdl().getChildren())
                if (Column.matchTagName(t.getName()))
                    values.add(Column.attach(t));
            return values;
        }

        public void setColumns(List<Column> v){
            int pos = getSdl().getChildren().size();
            // The old columns are removed backwards, and the new list is inserted from the lowest
            // removed index, with pos++ keeping the given order. For [X, colA, Y, colB] and a new
            // list [c1, c2], the result is [X, c1, c2, Y]. With no old columns, the list is
            // appended at the end.
            if (pos > 0) for (int i = pos - 1; i >= 0; --i) {
                if (Column.matchTagName(
                        getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i);
                    pos = i;
                }
            }

            for (Column t : v) {
                getSdl().getChildren().add(pos++, t.getSdl());
            }
        }

        /**
         * idx counts only column children, not all children. In [X, colA, Y, colB], idx 1 removes
         * colB at child index 3. An idx at or past the column count, or a negative one, never
         * reaches 0 and ends in the exception.
         */
        public void columnsRemove(int idx){
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(
                        getSdl().getChildren().get(i).getName())) {
                    if (idx != 0) {
                        --idx;
                        continue;
                    }
                    getSdl().getChildren().remove(i);
                    return;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * idx counts only column children, as in columnsRemove. The replacement goes into the same
         * child slot, so the surrounding non-column children keep their places.
         */
        public void columnsSet(int idx, Column value){
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(
                        getSdl().getChildren().get(i).getName())) {
                    if (idx != 0) {
                        --idx;
                        continue;
                    }
                    getSdl().getChildren().set(i, value.getSdl());
                    return;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void columnsInsert(int idx, Column value){
            // pos follows the last column passed over, so an idx equal to the column count inserts
            // just after the last column. For [X, colA, colB], idx 2 gives pos 2 and an insert at
            // 3. With no columns and idx 0, pos + 1 equals the size and the column is appended. A
            // larger or negative idx leaves idx non-zero and throws.
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (Column.matchTagName(
                        getSdl().getChildren().get(i).getName())) {
                    if (idx != 0) {
                        --idx;
                        pos = i;
                        continue;
                    }
                    getSdl().getChildren().add(i, value.getSdl());
                    return;
                }
            }
            if (idx != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        public void columnsAppend(Column value){
            // The children are scanned from the end to find the last column, and the new one goes
            // right after it, so the columns stay together. With no columns, pos + 1 equals the
            // size and it is appended at the end.
            int pos = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                int j = getSdl().getChildren().size() - 1 - i;
                if (Column.matchTagName(
                        getSdl().getChildren().get(j).getName())) {
                    pos = j;
                    break;
                }
            }
            getSdl().getChildren().add(pos + 1, value.getSdl());
        }

        protected AvailableColumns(SDLTag tag) {
            super(tag);
        }
    }
    /**
     * **`background-color`**
     *
     * Attach:        `BackgroundColor`
     *
     * Values:        String @optional
     *
     * Attributes:    column
     *
     * Tags:          none
     */
    public static class BackgroundColor extends TagBase {
        public static final String TAG_NAME = "background-color";

        public BackgroundColor() {
            this(Origin.empty());
        }

        public BackgroundColor(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /** Wrap the given tag as `BackgroundColor`.
         * @exception SDLError if the tag does not represent `BackgroundColor`
         */
        public static BackgroundColor attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new BackgroundColor(tag);
            throw new SDLError(tag.getOrigin(),
                "Invalid tag '" + tag.getName()
                + "', expected '" + TAG_NAME + "'"
            );
        }

        public BackgroundColor clone() {
            return (BackgroundColor)attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) return true; return false;
        }

        public boolean tryValidate(TagLogger context) {
            boolean valid = true;
            // The value is optional. Only the first value is type checked.
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    context.error(v.getOrigin(),
                        "Invalid type for 'value' value"
                        + ", expected string"
                        + " but got " + v.getType());
                }
            }
            {
                SDLValue column = getSdl().getAttributeValue("column");
                if (column != null) {
                    if (column.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        context.error(column.getOrigin(),
                            "Invalid type for 'column' attribute"
                            + ", expected string"
                            + " but got " + column.getType());
                    }
                }
            }
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    if (a.getName().equals("column"))
                        continue;
                    context.warning(a.getOrigin(),
                        "Unexpected attribute '" + a.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            // This tag takes no children; each child only draws a warning.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    context.warning(t.getOrigin(),
                        "Unexpected tag '" + t.getName()
                            + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        public String getValue(ParameterContext ctx){
            if (0 == getSdl().getValues().size())
                return null;
            return ctx != null
                ? ctx.apply(
                    getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue())
                : getSdl().getValues().get(0).getStringValue();
        }

        public String getValue(){
            return getValue((ParameterContext)null);
        }

        /**
         * All values are cleared first, so at most one is left. A null argument leaves the tag
         * with no value.
         */
        public void setValue(String v){
            while (0 < getSdl().getValues().size())
                getSdl().getValues().remove(0);
            if (v != null)
                getSdl().getValues().add(SDLValue.of(v));
        }

        /**
         * Reads the 'column' attribute. Returns null when it is absent.
         */
        public String getStyleColumn(ParameterContext ctx){
            SDLValue value = getSdl().getAttributeValue("column");
            if (value == null)
                return null;
            return ctx != null
                ? ctx.apply(value.getOrigin(), value.getStringValue())
                : value.getStringValue();
        }

        public String getStyleColumn(){
            return getStyleColumn((ParameterContext)null);
        }

        /**
         * A null argument removes the 'column' attribute instead of storing a value.
         */
        public void setStyleColumn(String v){
            if (v == null)
                getSdl().removeAttribute("column");
            else
                getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(v)));
        }

        protected BackgroundColor(SDLTag tag) {
            super(tag);
        }
    }
}
