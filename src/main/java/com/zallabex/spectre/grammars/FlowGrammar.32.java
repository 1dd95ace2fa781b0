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

    public static class Metadata extends OneSourceNode {

        public static final String TAG_NAME = "metadata";

        public Metadata(String name, String source, String type) {
            this(com.zallabex.spectre.Origin.empty(), name, source, type);
        }

        /**
         * The base constructor builds the tag from name and source. This renames it to 'metadata'
         * and adds the mandatory 'type' child, so a freshly built node passes the 'type' check.
         */
        public Metadata(Origin origin, String name, String source, String type) {
            super(origin, name, source);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild("type").addValue(SDLValue.of(type));
        }


        /**
         * Wraps the given tag rather than building a new one, so setters on the result change that
         * tag. Any other name is rejected with an SDLError at the tag's origin.
         */
        public static Metadata attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new Metadata(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        /**
         * Attaches to a new SDLTag built from this one, not to this node's own tag.
         */
        public Metadata clone() {
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact, case-sensitive comparison.
         */
        public static boolean matchTagName(String sdlName) {
            if (sdlName.equals(TAG_NAME)) return true;
            return false;
        }

        /**
         * Errors clear ok; warnings for unexpected attributes, unexpected tags and duplicates are
         * logged but leave ok unchanged. All checks run so that every problem is reported in one
         * pass.
         */
        public boolean tryValidate(TagLogger errorLogger) {
            // base class
            boolean ok = super.tryValidate(errorLogger);

            // validate values
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                errorLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // no attributes expected

            if (getSdl().getName().equals(TAG_NAME)) {
                // Attributes are warned about but do not fail validation.
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    errorLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // verify children

            // verify: mandatory 'type' tag exists
            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("type")) {
                        if (child.getValues().size() == 0) {
                            ok = false;
                            errorLogger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            ok = false;
                            errorLogger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if (!child.getValues().isEmpty()) {
                            SDLValue v0 = child.getValues().get(0);
                            if (v0.getType() != SDLValueType.SDL_STRING) {
                                ok = false;
                                errorLogger.error(v0.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + v0.getType());
                            }
                        }
                        // A second 'type' is only warned about and does not clear ok. getType
                        // reads the first one.
                        if (found) errorLogger.warning(child.getOrigin(), "Duplicate 'type' tag");
                        found = true;
                    }
                }
                if (!found) {
                    ok = false;
                    errorLogger.error(getOrigin(), "Missing 'type' tag in '" + getSdl().getName() + "'");
                }
            }

            for(SDLTag child : getSdl().getChildren()) {
                if(MetadataColumn.matchTagName(child.getName())) {
                    // The child is validated before '&& ok' so it still runs, and logs its own
                    // errors, after an earlier failure. Writing 'ok && ...' would skip it.
                    ok = MetadataColumn.attach(child).tryValidate(errorLogger) && ok;
                }
            }

            // verify: optional 'include-other-columns' tag is empty
            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("include-other-columns")) {
                        // 'include-other-columns' is a bare flag: any value or child is an error.
                        if (!child.getValues().isEmpty()) {
                            ok = false;
                            errorLogger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if (!child.getChildren().isEmpty()) {
                            ok = false;
                            errorLogger.error(child.getOrigin(), "Too many children for '" + child.getName() + "' tag");
                        }
                        if (found) errorLogger.warning(child.getOrigin(), "Duplicate 'include-other-columns' tag");
                        found = true;
                    }
                }
            }

            for(SDLTag child : getSdl().getChildren()) {
                // Each 'drop-column' child is validated by DropColumn; the '&& ok' order keeps
                // later children validated after a failure.
                if(DropColumn.matchTagName(child.getName())) {
                    ok = DropColumn.attach(child).tryValidate(errorLogger) && ok;
                }
            }

            // verify: optional 'prefix' tag exists
            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    if (child.getName().equals("prefix")) {
                        // 'prefix' may be absent, but when present it must hold exactly one string
                        // value.
                        if (child.getValues().size() == 0) {
                            ok = false;
                            errorLogger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            ok = false;
                            errorLogger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if (!child.getValues().isEmpty()) {
                            SDLValue v0 = child.getValues().get(0);
                            if (v0.getType() != SDLValueType.SDL_STRING) {
                                ok = false;
                                errorLogger.error(v0.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + v0.getType());
                            }
                        }
                        if (found) errorLogger.warning(child.getOrigin(), "Duplicate 'prefix' tag");
                        found = true;
                    }
                }
            }

            // verify all tags
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("comment")) continue;
                    if (name.equals("disabled")) continue;
                    if (name.equals("color")) continue;
                    if (name.equals("param-source")) continue;
                    if (name.equals("source")) continue;
                    if (name.equals("type")) continue;
                    if (name.equals("column")) continue;
                    if (name.equals("include-other-columns")) continue;
                    if (name.equals("drop-column")) continue;
                    if (name.equals("prefix")) continue;
                    errorLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // return validation status
            return ok;
        }




        /**
         * Returns the first 'type' child even if duplicates exist. Duplicates are only a warning
         * in tryValidate. Throws if there is none. get(0) assumes the tag has a value, which only
         * a successful tryValidate guarantees. With a null ctx the raw string is returned;
         * otherwise it goes through ctx.apply with the value's origin.
         */
        public String getType(ParameterContext ctx) {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("type")) {
                    return ctx != null ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }
        public String getRawType() {
            return getType(null);
        }
        public void setType(String type) {
            // Walks backwards so removals don't shift the indexes still to be visited. targetIdx
            // ends at the lowest removed position, so the new tag takes the place of the first old
            // 'type'. With children [source, type, column, type], index 3 and then 1 are removed
            // and the new tag goes in at 1. If there was no 'type', it is appended at the end.
            int targetIdx = getSdl().getChildren().size();
            if(targetIdx > 0) {
                for (int idx = targetIdx - 1; idx >= 0; idx--) {
                    if (getSdl().getChildren().get(idx).getName().equals("type")) {
                        getSdl().getChildren().remove(idx);
                        targetIdx = idx;
                    }
                }
            }
            SDLValue arg = SDLValue.of(type);
            SDLGen gen = new SDLGen(arg.getOrigin(), "type");
            gen.addValue(arg);
            getSdl().getChildren().add(targetIdx, gen.get());
        }


        public List<MetadataColumn> getColumns() {
            List<MetadataColumn> ret = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (MetadataColumn.matchTagName(child.getName())) {
                    ret.add(MetadataColumn.attach(child));
                }
            }
            return ret;
        }
        /**
         * Removes every 'column' child and then inserts the given list, in order, as one
         * contiguous run where the first old column was. Columns that were scattered among other
         * tags end up together. An empty list only removes them. With no old columns, the list
         * goes at the end.
         */
        public void setColumns(List<MetadataColumn> children) {
            int targetIdx = getSdl().getChildren().size();
            if(targetIdx > 0) {
                for (int idx = targetIdx - 1; idx >= 0; idx--) {
                    if (MetadataColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
                        getSdl().getChildren().remove(idx);
                        targetIdx = idx;
                    }
                }
            }
            for (MetadataColumn item : children)  {
                getSdl().getChildren().add(targetIdx++, item.getSdl());
            }
        }
        /**
         * targetIdx is the position among 'column' children only. Index 0 means the first 'column'
         * tag wherever it sits. A negative or too-large index throws without changing anything.
         */
        public void columnsRemove(int targetIdx) {
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (MetadataColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if(targetIdx == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    targetIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Replaces the matching child in place, so its position among the other tags is kept.
         */
        public void columnsSet(int targetIdx, MetadataColumn newTag) {
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (MetadataColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if(targetIdx == 0) {
                        getSdl().getChildren().set(idx, newTag.getSdl());
                        return;
                    }
                    targetIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * targetIdx counts only 'column' children, not all children. A value from 0 up to the
         * column count is valid, and equal to the count means "after the last column". With
         * columns at child positions 2 and 5 and targetIdx 2, the loop leaves insertionIdx at 5
         * and the tag goes in at 6. With no columns and targetIdx 0, it goes at the end. A larger
         * or negative index never reaches zero and throws.
         */
        public void columnsInsert(int targetIdx, MetadataColumn newTag) {
            // Starts at size - 1 so that, with no columns, insertionIdx + 1 is the end of the
            // list.
            int insertionIdx = getSdl().getChildren().size() - 1;
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (MetadataColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if(targetIdx == 0) {
                        getSdl().getChildren().add(idx, newTag.getSdl());
                        return;
                    }
                    insertionIdx = idx;
                    targetIdx--;
                }
            }
            if(targetIdx == 0) {
                getSdl().getChildren().add(insertionIdx+1, newTag.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Scans from the back so the new column lands right after the last existing one. With no
         * columns, insertionIdx stays size - 1 and the tag is appended. On an empty child list
         * that is index 0.
         */
        public void columnsAppend(MetadataColumn newTag) {
            int insertionIdx = getSdl().getChildren().size() - 1;
            for(int idx = 0; idx < getSdl().getChildren().size(); idx ++) {
                int idx2 = getSdl().getChildren().size() - 1 - idx;
                if (MetadataColumn.matchTagName(getSdl().getChildren().get(idx2).getName())) {
                    insertionIdx = idx2;
                    break;
                }
            }
            getSdl().getChildren().add(insertionIdx+1, newTag.getSdl());
        }
        public void columnsAppend(String fromColumn) {
                columnsAppend(new MetadataColumn(fromColumn));
        }

        /**
         * Presence alone counts. Values or children on the tag are rejected by tryValidate but
         * ignored here.
         */
        public boolean getIncludeOtherColumns() {
            // check optional include-other-columns
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("include-other-columns")) {
                    return true;
                }
            }
            return false;
        }
        /**
         * The flag is encoded only by the presence of a bare tag. false removes every occurrence.
         * true leaves exactly one, placed where the first old one was, or at the end.
         */
        public void setIncludeOtherColumns(boolean val) {
            int targetIdx = getSdl().getChildren().size();
            if(targetIdx > 0) {
                for (int idx = targetIdx - 1; idx >= 0; idx--) {
                    if (getSdl().getChildren().get(idx).getName().equals("include-other-columns")) {
                        getSdl().getChildren().remove(idx);
                        targetIdx = idx;
                    }
                }
            }
            if(val) {
                getSdl().getChildren().add(targetIdx, new SDLTag("include-other-columns"));
            }
        }

        public List<DropColumn> getDropColumns() {
            List<DropColumn> ret = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (DropColumn.matchTagName(child.getName())) {
                    ret.add(DropColumn.attach(child));
                }
            }
            return ret;
        }
        /**
         * Same rules as setColumns: the given drop columns replace all existing ones as one run at
         * the first old position, or at the end if there were none.
         */
        public void setDropColumns(List<DropColumn> children) {
            int targetIdx = getSdl().getChildren().size();
            if(targetIdx > 0) {
                for (int idx = targetIdx - 1; idx >= 0; idx--) {
                    if (DropColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
                        getSdl().getChildren().remove(idx);
                        targetIdx = idx;
                    }
                }
            }
            for (DropColumn item : children)  {
                getSdl().getChildren().add(targetIdx++, item.getSdl());
            }
        }
        /**
         * targetIdx indexes 'drop-column' children only; out of range throws.
         */
        public void dropColumnsRemove(int targetIdx) {
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if(targetIdx == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    targetIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        public void dropColumnsSet(int targetIdx, DropColumn newTag) {
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if(targetIdx == 0) {
                        getSdl().getChildren().set(idx, newTag.getSdl());
                        return;
                    }
                    targetIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * targetIdx counts only 'drop-column' children. The count itself appends after the last
         * one, and anything outside 0..count throws.
         */
        public void dropColumnsInsert(int targetIdx, DropColumn newTag) {
            int insertionIdx = getSdl().getChildren().size() - 1;
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (DropColumn.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if(targetIdx == 0) {
                        getSdl().getChildren().add(idx, newTag.getSdl());
                        return;
                    }
                    insertionIdx = idx;
                    targetIdx--;
                }
            }
            if(targetIdx == 0) {
                getSdl().getChildren().add(insertionIdx+1, newTag.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Inserts right after the last 'drop-column', or at the end of the children if there is
         * none.
         */
        public void dropColumnsAppend(DropColumn newTag) {
            int insertionIdx = getSdl().getChildren().size() - 1;
            for(int idx = 0; idx < getSdl().getChildren().size(); idx ++) {
                int idx2 = getSdl().getChildren().size() - 1 - idx;
                if (DropColumn.matchTagName(getSdl().getChildren().get(idx2).getName())) {
                    insertionIdx = idx2;
                    break;
                }
            }
            getSdl().getChildren().add(insertionIdx+1, newTag.getSdl());
        }
        public void dropColumnsAppend(String fromColumn) {
                dropColumnsAppend(new DropColumn(fromColumn));
        }

        /**
         * Unlike 'type', 'prefix' is optional, so absence gives null rather than an exception. The
         * first 'prefix' wins if there are several.
         */
        public String getPrefix(ParameterContext ctx) {
            // check optional prefix
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("prefix")) {
                    return ctx != null ? ctx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
                }
            }
            return null;

        }
        public String getRawPrefix() {
            return getPrefix(null);
        }
        /**
         * null removes every 'prefix' tag. A non-null value replaces them with one tag at the
         * first old position, or at the end if there was none.
         */
        public void setPrefix(String val) {
            int targetIdx = getSdl().getChildren().size();
            if(targetIdx > 0) {
                for (int idx = targetIdx - 1; idx >= 0; idx--) {
                    if (getSdl().getChildren().get(idx).getName().equals("prefix")) {
                        getSdl().getChildren().remove(idx);
                        targetIdx = idx;
                    }
                }
            }
            if(val != null) {
                SDLValue arg = SDLValue.of(val);
                SDLGen gen = new SDLGen(arg.getOrigin(), "prefix");
                gen.addValue(arg);
                getSdl().getChildren().add(targetIdx, gen.get());
            }
        }


        protected Metadata(SDLTag sdl) {
            super(sdl);
        }


    }



    public static class MetadataColumn extends ColumnDefinitionWithFromColumn {

        public static final String TAG_NAME = "column";

        public MetadataColumn(String name) {
            this(com.zallabex.spectre.Origin.empty(), name);
        }

        public MetadataColumn(Origin origin, String name) {
            super(origin, name);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }


        public static MetadataColumn attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new MetadataColumn(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        public MetadataColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String sdlName) {
            if (sdlName.equals(TAG_NAME)) return true;
            return false;
        }

        public boolean tryValidate(TagLogger errorLogger) {
            // base class
            boolean ok = super.tryValidate(errorLogger);

            // validate values
            if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
                ok = false;
                errorLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // no attributes expected

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    errorLogger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // verify all tags
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child : getSdl().getChildren()) {
                    String name = child.getName();
                    if (name.equals("comment")) continue;
                    if (name.equals("label")) continue;
                    if (name.equals("format")) continue;
                    if (name.equals("required-dimension")) continue;
                    if (name.equals("suggested-dimension")) continue;
                    if (name.equals("duration")) continue;
                    if (name.equals("summary-type")) continue;
                    if (name.equals("time-zone")) continue;
                    if (name.equals("description")) continue;
                    if (name.equals("custom-property")) continue;
                    if (name.equals("sort-by")) continue;
                    if (name.equals("natural-sort")) continue;
                    if (name.equals("from-column")) continue;
                    errorLogger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // return validation status
            return ok;
        }


        protected MetadataColumn(SDLTag sdl) {
            super(sdl);
        }


    }



    public abstract static class MultiSourceNode extends Node {


        /**
         * Each entry becomes its own 'source' child, in list order. An empty list gives no
         * 'source' tag, which tryValidate reports as missing.
         */
        protected MultiSourceNode(Origin origin, String name, List<String> source) {
            super(origin, name);
            SDLGen gen = new SDLGen(getSdl());
            for (String arg : source) {
                gen.addChild("source").addValue(SDLValue.of(arg));
            }

        }
        /**
         * 'concat' is the only accepted name; the result is a Concat bound to the given tag.
         */
        public static MultiSourceNode attach(SDLTag sdl) {
            if (Concat.matchTagName(sdl.getName())) {
                return Concat.attach(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'concat'");
        }
        public MultiSourceNode clone() {
            return attach(new SDLTag(getSdl()));
        }
        public static boolean matchTagName(String sdlName) {
            if (sdlName.equals("concat")) return true;
            return false;
        }
        public boolean tryValidate(TagLogger errorLogger) {
            // base class
            boolean ok = super.tryValidate(errorLogger);

            // verify children

            // verify: mandatory 'source' tag exists
            {
                boolean found = false;
                for (SDLTag child : getSdl().getChildren()) {
                    // Several 'source' tags are expected here, so unlike 'type' no duplicate
                    // warning is given. Each must still hold exactly one string.
                    if (child.getName().equals("source")) {
                        if (child.getValues().size() == 0) {
                            ok = false;
                            errorLogger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                        }
                        if (child.getValues().size() > 1) {
                            ok = false;
                            errorLogger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                        }
                        if (!child.getValues().isEmpty()) {
                            SDLValue v0 = child.getValues().get(0);
                            if (v0.getType() != SDLValueType.SDL_STRING) {
                                ok = false;
                                errorLogger.error(v0.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + v0.getType());
                            }
                        }

                        found = true;
                    }
                }
                if (!found) {
                    ok = false;
                    errorLogger.error(getOrigin(), "Missing 'source' tag in '" + getSdl().getName() + "'");
                }
            }

            // return validation status
            return ok;
        }




        /**
         * Returns one entry per 'source' child in document order. Throws if there is none, and
         * assumes each has a value, as tryValidate checks.
         */
        public List<String> getSource() {
            List<String> ret = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("source")) {
                    ret.add(child.getValues().get(0).getStringValue());
                }
            }
            if (ret.size() == 0) throw new SpectreInternalError("Invalid tag state");
            return ret;
        }
        /**
         * Replaces all 'source' children with one per string, contiguous at the first old
         * position, or at the end if there was none.
         */
        public void setSource(List<String> children) {
            int targetIdx = getSdl().getChildren().size();
            if(targetIdx > 0) {
                for (int idx = targetIdx - 1; idx >= 0; idx--) {
                    if (getSdl().getChildren().get(idx).getName().equals("source")) {
                        getSdl().getChildren().remove(idx);
                        targetIdx = idx;
                    }
                }
            }
            for (String item : children)  {
                SDLValue arg = SDLValue.of(item);
                SDLGen gen = new SDLGen(arg.getOrigin(), "source");
                gen.addValue(arg);
                getSdl().getChildren().add(targetIdx++, gen.get());
            }
        }
        /**
         * Index is among 'source' children only. Removing the last one leaves a node that fails
         * validation and makes getSource throw.
         */
        public void sourceRemove(int targetIdx) {
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (getSdl().getChildren().get(idx).getName().equals("source")) {
                    if(targetIdx == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    targetIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Builds a fresh 'source' tag, so anything else on the old tag at that position is not
         * carried over.
         */
        public void sourceSet(int targetIdx, String newVal) {
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (getSdl().getChildren().get(idx).getName().equals("source")) {
                    if(targetIdx == 0) {
                        SDLValue arg = SDLValue.of(newVal);
                        SDLGen gen = new SDLGen(arg.getOrigin(), "source");
                        gen.addValue(arg);
                        getSdl().getChildren().set(idx, gen.get());
                        return;
                    }
                    targetIdx--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * targetIdx counts 'source' children only. Equal to the count appends after the last
         * source, with none that means at the end. Any other out-of-range value throws.
         */
        public void sourceInsert(int targetIdx, String newVal) {
            int insertionIdx = getSdl().getChildren().size() - 1;
            for(int idx = 0; idx<getSdl().getChildren().size(); idx ++) {
                if (getSdl().getChildren().get(idx).getName().equals("source")) {
                    if(targetIdx == 0) {
                        SDLValue arg = SDLValue.of(newVal);
                        SDLGen gen = new SDLGen(arg.getOrigin(), "source");
                        gen.addValue(arg);
                        getSdl().getChildren().add(idx, gen.get());
                        return;
                    }
                    insertionIdx = idx;
                    targetIdx--;
                }
            }
            if(targetIdx == 0) {
                SDLValue arg = SDLValue.of(newVal);
                SDLGen gen = new SDLGen(arg.getOrigin(), "source");
                gen.addValue(arg);
                getSdl().getChildren().add(insertionIdx+1, gen.get());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        /**
         * Scans backwards for the last 'source' and inserts after it. Without one, the new tag
         * goes at the end.
         */
        public void sourceAppend(String newVal) {
            int insertionIdx = getSdl().getChildren().size() - 1;
            for(int idx = 0; idx < getSdl().getChildren().size(); idx ++) {
                int idx2 = getSdl().getChildren().size() - 1 - idx;
                if (getSdl().getChildren().get(idx2).getName().equals("source")) {
                    insertionIdx = idx2;
                    break;
                }
            }
            SDLValue arg = SDLValue.of(newVal);
            SDLGen gen = new SDLGen(arg.getOrigin(), "source");
            gen.addValue(arg);
            getSdl().getChildren().add(insertionIdx+1, gen.get());
        }


        protected MultiSourceNode(SDLTag sdl) {
            super(sdl);
        }


    }

}
