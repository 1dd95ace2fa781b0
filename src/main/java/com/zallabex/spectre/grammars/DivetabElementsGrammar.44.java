package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabElementsGrammar {
    public static class PageReferenceParameters extends TagBase {
        public final static String TAG_NAME = "parameters";
        public static boolean matchTagName(String t) { return t.equals("parameters"); }
        public static PageReferenceParameters attach(SDLTag sdl) {
            // attach checks only the tag name. Content is checked by tryValidate.
            if (!sdl.getName().equals("parameters")) throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'parameters'");
            return new PageReferenceParameters(sdl);
        }
        /**
         * Wraps a new SDLTag built from this one through attach, so the name check applies again.
         */
        @Override public PageReferenceParameters clone() { return attach(new SDLTag(getSdl())); }
        public PageReferenceParameters(Origin origin) { super(origin); new SDLGen(getSdl()).setName("parameters"); }
        public PageReferenceParameters() { this(Origin.empty()); }
        protected PageReferenceParameters(SDLTag sdl) { super(sdl); }

        @Override public boolean tryValidate(TagLogger logger) { boolean ok = true;
            // Any number of values is allowed, including none. Each must be a string.
            if ((getSdl().getValues().size() > 0)) { int j = 0; while ((getSdl().getValues().size() > j)) { SDLValue value = getSdl().getValues().get(j++);
            if (value.getType() != SDLValueType.SDL_STRING) { ok = false; logger.error(value.getOrigin(), "Invalid type for 'parameters' value, expected string but got " + value.getType()); }; }; }
            // Attributes and child tags are warned about but never clear ok. Only a non-string
            // value fails validation.
            if (getSdl().getName().equals("parameters")) for (var attribute: getSdl().getAttributes()) { logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'"); }
            if (getSdl().getName().equals("parameters")) for (var tag: getSdl().getChildren()) { logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"); }
            return ok;
        }
        public List<String> getParameters(ParameterContext context) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < getSdl().getValues().size(); i++) {
                // Each value is passed to context.apply with its own origin. A null context
                // returns the raw strings.
                list.add(context != null ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
            }
            return list;
        }
        public List<String> getParameters() { return getParameters(null); }
        /**
         * Replaces all values in the given order. An empty list leaves the tag with no values.
         */
        public void setParameters(List<String> list) {
            // All values are cleared before the list is read, so a null list throws only after the
            // old parameters are gone.
            while (getSdl().getValues().size() > 0) { getSdl().getValues().remove(0); }
            for (var item : list) { getSdl().getValues().add(SDLValue.of(item)); }
        }
        /**
         * Index is zero-based over the tag's values, with the usual List bounds rules.
         */
        public void parametersRemove(int index) { getSdl().getValues().remove(0 + index); }
        public void parametersSet(int index, String item) { getSdl().getValues().set(0 + index, SDLValue.of(item)); }
        public void parametersInsert(int index, String item) { getSdl().getValues().add(0 + index, SDLValue.of(item)); }
        public void parametersAppend(String item) { getSdl().getValues().add(SDLValue.of(item)); }
    }
    public static class PageReferencePreloadParameters extends TagBase {
        public final static String TAG_NAME = "preload-parameters";
        public static boolean matchTagName(String t) { return t.equals("preload-parameters"); }
        public static PageReferencePreloadParameters attach(SDLTag sdl) {
            if (!sdl.getName().equals("preload-parameters")) throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'preload-parameters'");
            return new PageReferencePreloadParameters(sdl);
        }
        @Override public PageReferencePreloadParameters clone() { return attach(new SDLTag(getSdl())); }
        public PageReferencePreloadParameters(Origin origin) { super(origin); new SDLGen(getSdl()).setName("preload-parameters"); }
        public PageReferencePreloadParameters() { this(Origin.empty()); }
        protected PageReferencePreloadParameters(SDLTag sdl) { super(sdl); }

        @Override public boolean tryValidate(TagLogger logger) { boolean ok = true;
            if ((getSdl().getValues().size() > 0)) { int j = 0; while ((getSdl().getValues().size() > j)) { SDLValue value = getSdl().getValues().get(j++);
            if (value.getType() != SDLValueType.SDL_STRING) { ok = false; logger.error(value.getOrigin(), "Invalid type for 'preload-parameters' value, expected string but got " + value.getType()); }; }; }
            if (getSdl().getName().equals("preload-parameters")) for (var attribute: getSdl().getAttributes()) { logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'"); }
            if (getSdl().getName().equals("preload-parameters")) for (var tag: getSdl().getChildren()) { logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"); }
            return ok;
        }
        public List<String> getPreloadParameters(ParameterContext context) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < getSdl().getValues().size(); i++) {
                list.add(context != null ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
            }
            return list;
        }
        public List<String> getPreloadParameters() { return getPreloadParameters(null); }
        public void setPreloadParameters(List<String> list) {
            while (getSdl().getValues().size() > 0) { getSdl().getValues().remove(0); }
            for (var item : list) { getSdl().getValues().add(SDLValue.of(item)); }
        }
        public void preloadParametersRemove(int index) { getSdl().getValues().remove(0 + index); }
        public void preloadParametersSet(int index, String item) { getSdl().getValues().set(0 + index, SDLValue.of(item)); }
        public void preloadParametersInsert(int index, String item) { getSdl().getValues().add(0 + index, SDLValue.of(item)); }
        public void preloadParametersAppend(String item) { getSdl().getValues().add(SDLValue.of(item)); }
    }
    public static class PhotoUploadReference extends LinkReference {
        public final static String TAG_NAME = "photo-upload";
        public static boolean matchTagName(String t) { return t.equals("photo-upload"); }
        public static PhotoUploadReference attach(SDLTag sdl) {
            if (!sdl.getName().equals("photo-upload")) throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'photo-upload'");
            return new PhotoUploadReference(sdl);
        }
        @Override public PhotoUploadReference clone() { return attach(new SDLTag(getSdl())); }
        /**
         * The required 'repository' child is added at construction so getRepository works on a new
         * tag without a setter call.
         */
        public PhotoUploadReference(Origin origin, String repository) { super(origin); SDLGen gen = new SDLGen(getSdl()); gen.setName("photo-upload"); gen.addChild("repository").addValue(SDLValue.of(repository)); }
        public PhotoUploadReference(String repository) { this(Origin.empty(), repository); }
        protected PhotoUploadReference(SDLTag sdl) { super(sdl); }

        @Override public boolean tryValidate(TagLogger logger) { boolean ok = super.tryValidate(logger);
            // Values on the 'photo-upload' tag itself are an error, not a warning, because its
            // data lives in child tags.
            if ((getSdl().getName().equals("photo-upload") && (getSdl().getValues().size() > 0))) { ok = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }
            if (getSdl().getName().equals("photo-upload")) for (var attribute: getSdl().getAttributes()) { logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'"); }
            boolean repositoryTagMatched = false; for (var tag: getSdl().getChildren()) {
            if (tag.getName().equals("repository")) { if ((tag.getValues().size() == 0)) { ok = false; logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag"); }; if ((tag.getValues().size() > 1)) { ok = false; logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag"); }; if (tag.getValues().size() > 0) { var tagValue = tag.getValues().get(0); if (tagValue.getType() != SDLValueType.SDL_STRING) { ok = false; logger.error(tagValue.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tagValue.getType()); }; };
            // A repeated child is only a warning. Each copy is still type-checked, but the getters
            // read only the first.
            if (repositoryTagMatched) logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
            repositoryTagMatched = true; }; }
            if (!repositoryTagMatched) { ok = false; logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'"); }
            boolean pathTagMatched = false; for (var tag: getSdl().getChildren()) {
            if (tag.getName().equals("path")) { if ((tag.getValues().size() == 0)) { ok = false; logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag"); }; if ((tag.getValues().size() > 1)) { ok = false; logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag"); }; if (tag.getValues().size() > 0) { var tagValue = tag.getValues().get(0); if (tagValue.getType() != SDLValueType.SDL_STRING) { ok = false; logger.error(tagValue.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tagValue.getType()); }; };
            if (pathTagMatched) logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
            pathTagMatched = true; }; }
            // Only 'repository' and 'path' are expected children. Others raise a warning, never an
            // error.
            if (getSdl().getName().equals("photo-upload")) for (var tag: getSdl().getChildren()) { switch (tag.getName()) { case "repository": case "path": break; default: logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"); }; }
            return ok;
        }
        public String getRepository(ParameterContext context) {
            for (var tagValue: getSdl().getChildren()) {
                if (tagValue.getName().equals("repository")) {
                    // A 'repository' child with no values makes get(0) throw here, which
                    // tryValidate reports as "Not enough values".
                    return context != null ? context.apply(tagValue.getValues().get(0).getOrigin(), tagValue.getValues().get(0).getStringValue()) : tagValue.getValues().get(0).getStringValue();
                }
            }
            // Reaching here means no 'repository' child exists. tryValidate reports that as an
            // error, so call this only on a tag that validated or was built with the public
            // constructor. Only the first 'repository' child is read; duplicates only raise a
            // warning.
            throw new SpectreInternalError("Invalid tag state");
        }
        public String getRepository() { return getRepository(null); }
        public void setRepository(String value) {
            var index = getSdl().getChildren().size();
            if (index > 0) {
                // Walking backwards keeps the indexes of unvisited children valid while matches
                // are removed, and leaves index at the lowest removed position. For example,
                // children [a, repository, b, repository] lose positions 3 and 1, so index ends at
                // 1 and the result is [a, repository(new), b]. The replacement takes the first old
                // slot; with no match it is appended at the end.
                for (int i = index - 1; i >= 0; i--) {
                    var tag = getSdl().getChildren().get(i);
                    if (tag.getName().equals("repository")) { getSdl().getChildren().remove(i); index = i; }
                }
            }
            var sdlValue = SDLValue.of(value);
            var sdlTag = new SDLGen(sdlValue.getOrigin(), "repository");
            sdlTag.addValue(sdlValue);
            // index is either the slot of the first removed 'repository' child or the end of the
            // list, so it is always a valid insert position.
            getSdl().getChildren().add(index, sdlTag.get());
        }
        public String getPath(ParameterContext context) {
            for (var tagValue: getSdl().getChildren()) {
                if (tagValue.getName().equals("path")) {
                    return context != null ? context.apply(tagValue.getValues().get(0).getOrigin(), tagValue.getValues().get(0).getStringValue()) : tagValue.getValues().get(0).getStringValue();
                }
            }
            // An absent 'path' is valid, so this returns null instead of throwing.
            return null;
        }
        public String getPath() { return getPath(null); }
        public void setPath(String value) {
            var index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    var tag = getSdl().getChildren().get(i);
                    if (tag.getName().equals("path")) { getSdl().getChildren().remove(i); index = i; }
                }
            }
            // A null value only removes every 'path' child, and getPath then returns null. Unlike
            // setRepository, this tag is optional.
            if (value != null) {
                var sdlValue = SDLValue.of(value);
                var sdlTag = new SDLGen(sdlValue.getOrigin(), "path");
                sdlTag.addValue(sdlValue);
                getSdl().getChildren().add(index, sdlTag.get());
            }
        }
    }
    public static class PieChartColumn extends TagBase {
        public final static String TAG_NAME = "column";
        public static boolean matchTagName(String t) { return t.equals("column"); }
        public static PieChartColumn attach(SDLTag sdl) {
            if (!sdl.getName().equals("column")) throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'column'");
            return new PieChartColumn(sdl);
        }
        @Override public PieChartColumn clone() { return attach(new SDLTag(getSdl())); }
        public PieChartColumn(Origin origin) { super(origin); new SDLGen(getSdl()).setName("column"); }
        public PieChartColumn() { this(Origin.empty()); }
        protected PieChartColumn(SDLTag sdl) { super(sdl); }

        @Override public boolean tryValidate(TagLogger logger) { boolean ok = true;
            if ((getSdl().getName().equals("column") && (getSdl().getValues().size() > 0))) { ok = false; logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }
            if (getSdl().getName().equals("column")) for (var attribute: getSdl().getAttributes()) { logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'"); }
            boolean valueTagMatched = false; for (var tag: getSdl().getChildren()) {
            // The child's tryValidate is called before the && so that it always runs and logs its
            // own errors, even after ok is already false. Swapping the operands would skip it.
            if (ColumnValue.matchTagName(tag.getName())) { var value = ColumnValue.attach(tag); ok = value.tryValidate(logger) && ok;
            if (valueTagMatched) logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
            valueTagMatched = true; }; }
            boolean linkTagMatched = false; for (var tag: getSdl().getChildren()) {
            if (ColumnLink.matchTagName(tag.getName())) { var value = ColumnLink.attach(tag); ok = value.tryValidate(logger) && ok;
            if (linkTagMatched) logger.warning(tag.getOrigin(), "Duplicate 'link' tag");
            linkTagMatched = true; }; }
            // Children other than 'value' and 'link' are warned about without failing validation.
            // Both of those are optional.
            if (getSdl().getName().equals("column")) for (var tag: getSdl().getChildren()) { switch (tag.getName()) { case "value": case "link": break; default: logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'"); }; }
            return ok;
        }
        /**
         * Returns a wrapper for the first 'value' child, or null when there is none.
         */
        public ColumnValue getValue() {
            for (var tagValue: getSdl().getChildren()) {
                if (ColumnValue.matchTagName(tagValue.getName())) {
                    return ColumnValue.attach(tagValue);
                }
            }
            return null;
        }
        public void setValue(ColumnValue value) {
            var index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    var tag = getSdl().getChildren().get(i);
                    if (ColumnValue.matchTagName(tag.getName())) { getSdl().getChildren().remove(i); index = i; }
                }
            }
            // Passing null only removes every existing 'value' child.
            if (value != null) {
                // The SDL tag from value.getSdl() is inserted as is. No clone() is taken here.
                getSdl().getChildren().add(index, value.getSdl());
            }
        }
        public ColumnLink getLink() {
            for (var tagValue: getSdl().getChildren()) {
                if (ColumnLink.matchTagName(tagValue.getName())) {
                    return ColumnLink.attach(tagValue);
                }
            }
            return null;
        }
        public void setLink(ColumnLink value) {
            var index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    var tag = getSdl().getChildren().get(i);
                    if (ColumnLink.matchTagName(tag.getName())) { getSdl().getChildren().remove(i); index = i; }
                }
            }
            if (value != null) {
                getSdl().getChildren().add(index, value.getSdl());
            }
        }
    }
}
