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
 * SMART GRAMMAR WRAPPER FOR SDL-BASED DIVE GRAMMAR
 */
public class DiveGrammar {

    public static class InlineCplan extends Cplan {

        public static final String TAG_NAME = "cplan";

        public InlineCplan() {
            this(Origin.empty());
        }

        public InlineCplan(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("cplan");
        }

        /**
         * Throws SDLError, carrying the tag's origin, for any name other than cplan.
         */
        public static InlineCplan attach(SDLTag sdl) {
            if (sdl.getName().equals("cplan"))
                return new InlineCplan(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'cplan'");
        }

        @Override
        public InlineCplan clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("cplan"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);
            // The path value is optional for a cplan, so only its type is checked, and only when
            // it is present.
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(val.getOrigin(), "Invalid type for 'path' value, expected string but got " + val.getType());
                }
            }
            // A cplan accepts no attributes. Each one gets a warning, but validation can still
            // succeed.
            if (getSdl().getName().equals("cplan"))
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            // Provision children are validated on their own here. The name list below only decides
            // which children draw a warning.
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(child.getName())) {
                    CommonGrammar.ParameterProvision tag = CommonGrammar.ParameterProvision.attach(child);
                    // The child is validated before the &&, so every provision reports its errors
                    // even after an earlier failure.
                    success = tag.tryValidate(logger) && success;
                }
            }
            if (getSdl().getName().equals("cplan"))
            for (SDLTag child : getSdl().getChildren()) {
                String name = child.getName();
                if (name.equals("cbase-input")) continue;
                if (name.equals("input")) continue;
                if (name.equals("consolidate")) continue;
                if (name.equals("cplan-input")) continue;
                if (name.equals("datagen-input")) continue;
                if (name.equals("dive-input")) continue;
                if (name.equals("domain-input")) continue;
                if (name.equals("excel-input")) continue;
                if (name.equals("flow-input")) continue;
                if (name.equals("json-input")) continue;
                if (name.equals("metadata")) continue;
                if (name.equals("multilevel")) continue;
                if (name.equals("odbc-input")) continue;
                if (name.equals("pgsql-input")) continue;
                if (name.equals("plugin-input")) continue;
                if (name.equals("text-input")) continue;
                if (name.equals("list-input")) continue;
                if (name.equals("tunnel-input")) continue;
                if (name.equals("breaks")) continue;
                if (name.equals("chop")) continue;
                if (name.equals("expand")) continue;
                if (name.equals("filter")) continue;
                if (name.equals("keep")) continue;
                if (name.equals("lookup")) continue;
                if (name.equals("remove")) continue;
                if (name.equals("rotate")) continue;
                if (name.equals("squash")) continue;
                if (name.equals("calendar")) continue;
                if (name.equals("default-calendar")) continue;
                if (name.equals("calc")) continue;
                if (name.equals("dimension")) continue;
                if (name.equals("for-calcs")) continue;
                if (name.equals("for-file")) continue;
                if (name.equals("for-parameters-from-file")) continue;
                if (name.equals("for-pair")) continue;
                if (name.equals("for")) continue;
                if (name.equals("import-calcs")) continue;
                if (name.equals("time-series")) continue;
                if (name.equals("calc-set")) continue;
                if (name.equals("property")) continue;
                if (name.equals("custom-property")) continue;
                if (name.equals("dimension-categories")) continue;
                if (name.equals("calc-categories")) continue;
                if (name.equals("default-summaries")) continue;
                if (name.equals("pass-parameter")) continue;
                logger.warning(child.getOrigin(),
                        "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return success;
        }

        /**
         * Returns null when no value is given. With a context, the string goes through
         * context.apply along with its origin; otherwise it is returned as written.
         */
        public String getPath(ParameterContext context) {
            if (getSdl().getValues().size() <= 0) {
                return null;
            }
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawPath() {
            return getPath(null);
        }

        /**
         * Clears every value, not just the first, so the tag ends with at most the one path value.
         * Passing null leaves it with none.
         */
        public void setPath(String param) {
            while (getSdl().getValues().size() > 0)
                getSdl().getValues().remove(0);
            if (param != null)
                getSdl().getValues().add(SDLValue.of(param));
        }

        public List<CommonGrammar.ParameterProvision> getParameterProvisions() {
            List<CommonGrammar.ParameterProvision> items = new ArrayList<CommonGrammar.ParameterProvision>();
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(child.getName())) {
                    items.add(CommonGrammar.ParameterProvision.attach(child));
                }
            }
            return items;
        }

        public void setParameterProvisions(List<CommonGrammar.ParameterProvision> items) {
            // new items go where the first removed one was, or at the end if there was none
            int insIndex = getSdl().getChildren().size();
            // Walks backward so that removing a child never shifts the indices still to be
            // visited; insIndex ends at the lowest removed position. For [a, p, b, p, c], removals
            // at 3 and then 1 leave [a, b, c], and new items start at 1.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    insIndex = i;
                    getSdl().getChildren().remove(i);
                }
            }
            // Each item goes right after the previous one, so the given order is kept.
            for (CommonGrammar.ParameterProvision item : items) {
                getSdl().getChildren().add(insIndex++, item.getSdl());
            }
        }

        /**
         * The index counts provision children only. A negative index, or one past the last
         * provision, throws SpectreInternalError and leaves the children unchanged.
         */
        public void parameterProvisionsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts the same way as parameterProvisionsRemove. The item replaces the old one in
         * place, so it keeps its position among the other children.
         */
        public void parameterProvisionsSet(int index, CommonGrammar.ParameterProvision item) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts the item so that it becomes the index-th provision, counting only provision
         * children and ignoring other tags. An index equal to the current provision count places
         * it right after the last provision, not at the end of all children. For children [a, p0,
         * b, p1, c], index 1 inserts before p1 at position 3, and index 2 inserts at position 4,
         * between p1 and c.
         */
        public void parameterProvisionsInsert(int index, CommonGrammar.ParameterProvision item) {
            // Starts at the last child so that, with no provisions present and index 0, the item
            // is added at the end of the children.
            int posIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }
                    // Remembers the last provision seen; the add after the loop goes one past it.
                    posIndex = i;
                    --index;
                }
            }
            // Reached only when index is larger than the number of provisions. A negative index
            // also ends here because it never counts down to zero.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(posIndex + 1, item.getSdl());
        }

        /**
         * Adds after the last existing provision, which keeps provisions grouped. With none
         * present it adds at the end. For [a, p0, b], the item goes to position 2, before b.
         */
        public void parameterProvisionsAppend(CommonGrammar.ParameterProvision item) {
            int posIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // Walks the children from the end, so the first match is the last provision.
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    posIndex = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(posIndex + 1, item.getSdl());
        }

        public void parameterProvisionsAppend(String param) {
            parameterProvisionsAppend(new CommonGrammar.ParameterProvision(param));
        }

        /**
         * Wraps an existing tag; attach calls it only after the name check.
         */
        protected InlineCplan(SDLTag sdl) {
            super(sdl);
        }

    }

    /**
     * Value 0 holds the loop parameter and values 1 onward are the loop values. The values
     * accessors shift every index by one to skip the parameter.
     */
    public static class ForValues extends ForLoop {

        public static final String TAG_NAME = "for";

        public ForValues(String param) {
            this(Origin.empty(), param);
        }

        /**
         * Always stores param as value 0, so getParam and setParam find it on a built instance.
         */
        public ForValues(Origin origin, String param) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("for");
            gen.addValue(SDLValue.of(param));
        }

        public static ForValues attach(SDLTag sdl) {
            if (sdl.getName().equals("for"))
                return new ForValues(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'for'");
        }

        @Override
        public ForValues clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("for"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(val.getOrigin(), "Invalid type for 'param' value, expected string but got " + val.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("for"))
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            // Only the tag names listed below are accepted as children. Any other child draws a
            // warning but does not fail validation.
            if (getSdl().getName().equals("for"))
            for (SDLTag child : getSdl().getChildren()) {
                String name = child.getName();
                if (name.equals("calc")) continue;
                if (name.equals("for-calcs")) continue;
                if (name.equals("for-file")) continue;
                if (name.equals("for-parameters-from-file")) continue;
                if (name.equals("for-pair")) continue;
                if (name.equals("for")) continue;
                if (name.equals("import-calcs")) continue;
                if (name.equals("time-series")) continue;
                if (name.equals("calc-set")) continue;
                logger.warning(child.getOrigin(),
                        "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return success;
        }

        /**
         * Assumes value 0 exists; tryValidate reports a tag without values as an error.
         */
        public String getParam(ParameterContext context) {
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawParam() {
            return getParam(null);
        }

        public void setParam(String param) {
            // Replaces value 0, so a value must already be there.
            getSdl().getValues().set(0, SDLValue.of(param));
        }

        /**
         * Returns only the values from index 1 on. With a context, each value goes through
         * context.apply.
         */
        public List<SDLValue> getValues(ParameterContext context) {
            List<SDLValue> ret = new ArrayList<SDLValue>();
            for (int i = 1; i < getSdl().getValues().size(); ++i) {
                ret.add(context != null ? context.apply(getSdl().getValues().get(i)) : getSdl().getValues().get(i));
            }
            return ret;
        }

        public List<SDLValue> getRawValues() {
            return getValues(null);
        }

        /**
         * Drops everything after the parameter and then appends, so the parameter stays at index
         * 0.
         */
        public void setValues(List<SDLValue> items) {
            while (getSdl().getValues().size() > 1)
                getSdl().getValues().remove(1);
            for (SDLValue item : items) {
                getSdl().getValues().add(item);
            }
        }

        /**
         * Index 0 addresses the first loop value, which is list position 1. For values [p, x, y],
         * valuesRemove(1) removes y.
         */
        public void valuesRemove(int index) {
            getSdl().getValues().remove(1 + index);
        }

        public void valuesSet(int index, SDLValue item) {
            getSdl().getValues().set(1 + index, item);
        }

        public void valuesInsert(int index, SDLValue item) {
            getSdl().getValues().add(1 + index, item);
        }

        /**
         * Appending at the end always lands after the parameter.
         */
        public void valuesAppend(SDLValue item) {
            getSdl().getValues().add(item);
        }

        protected ForValues(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class ImportCalcs extends CalcSource {

        public static final String TAG_NAME = "import-calcs";

        public ImportCalcs(String path) {
            this(Origin.empty(), path);
        }

        public ImportCalcs(Origin origin, String path) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("import-calcs");
            gen.addValue(SDLValue.of(path));
        }

        public static ImportCalcs attach(SDLTag sdl) {
            if (sdl.getName().equals("import-calcs"))
                return new ImportCalcs(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'import-calcs'");
        }

        @Override
        public ImportCalcs clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("import-calcs"))
                return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = super.tryValidate(logger);
            if (getSdl().getValues().size() > 0) {
                SDLValue val = getSdl().getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    success = false;
                    logger.error(val.getOrigin(), "Invalid type for 'path' value, expected string but got " + val.getType());
                }
            } else {
                success = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // import-calcs needs exactly one value. A missing value fails above, and more than one
            // fails here.
            if (getSdl().getName().equals("import-calcs") && getSdl().getValues().size() > 1) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("import-calcs"))
            for (SDLAttribute attr : getSdl().getAttributes()) {
                logger.warning(attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            // The child is validated before the &&, so every calc set reports its errors even
            // after an earlier failure.
            for (SDLTag child : getSdl().getChildren()) {
                if (AutoCalcSet.matchTagName(child.getName())) {
                    AutoCalcSet tag = AutoCalcSet.attach(child);
                    success = tag.tryValidate(logger) && success;
                }
            }
            if (getSdl().getName().equals("import-calcs"))
            for (SDLTag child : getSdl().getChildren()) {
                String name = child.getName();
                if (name.equals("calc-set")) continue;
                logger.warning(child.getOrigin(),
                        "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return success;
        }

        public String getPath(ParameterContext context) {
            // Assumes the path value at index 0 exists; tryValidate reports a missing one.
            return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawPath() {
            return getPath(null);
        }

        public void setPath(String path) {
            getSdl().getValues().set(0, SDLValue.of(path));
        }

        public List<AutoCalcSet> getCalcSets() {
            List<AutoCalcSet> items = new ArrayList<AutoCalcSet>();
            for (SDLTag child : getSdl().getChildren()) {
                if (AutoCalcSet.matchTagName(child.getName())) {
                    items.add(AutoCalcSet.attach(child));
                }
            }
            return items;
        }

        public void setCalcSets(List<AutoCalcSet> items) {
            // new items go where the first removed one was, or at the end if there was none
            int insIndex = getSdl().getChildren().size();
            // Walks backward so that removals don't shift unvisited indices; insIndex ends at the
            // lowest removed position.
            for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                    insIndex = i;
                    getSdl().getChildren().remove(i);
                }
            }
            for (AutoCalcSet item : items) {
                getSdl().getChildren().add(insIndex++, item.getSdl());
            }
        }

        /**
         * The index counts calc-set children only. A negative index, or one past the last calc
         * set, throws SpectreInternalError.
         */
        public void calcSetsRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void calcSetsSet(int index, AutoCalcSet item) {
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, item.getSdl());
                        return;
                    }
                    --index;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts calc sets only. An index equal to their count inserts right after the
         * last calc set; with none present and index 0, the item goes at the end of the children.
         */
        public void calcSetsInsert(int index, AutoCalcSet item) {
            int posIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, item.getSdl());
                        return;
                    }
                    posIndex = i;
                    --index;
                }
            }
            // A larger index, or a negative one, never reaches zero and ends here.
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(posIndex + 1, item.getSdl());
        }

        /**
         * Inserts after the last calc set, or at the end when there is none. For [a, c0, b], the
         * item goes to position 2.
         */
        public void calcSetsAppend(AutoCalcSet item) {
            int posIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (AutoCalcSet.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
                    posIndex = getSdl().getChildren().size() - 1 - i;
                    break;
                }
            }
            getSdl().getChildren().add(posIndex + 1, item.getSdl());
        }

        public void calcSetsAppend(String param) {
            calcSetsAppend(new AutoCalcSet(param));
        }

        protected ImportCalcs(SDLTag sdl) {
            super(sdl);
        }

    }

    public static class IncludeOtherColumns extends TagBase {

        public static final String TAG_NAME = "include-other-columns";

        public IncludeOtherColumns() {
            this(Origin.empty());
        }

        public IncludeOtherColumns(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("include-other-columns");
        }

        public static IncludeOtherColumns attach(SDLTag sdl) {
            if (sdl.getName().equals("include-other-columns"))
                return new IncludeOtherColumns(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'include-other-columns'");
        }

        @Override
        public IncludeOtherColumns clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("include-other-columns"))
                return true;
            return false;
        }

        /**
         * No values are allowed. suggested-dimension must be a boolean, and type and summary-type
         * must be strings. Any other attribute, or any child, draws a warning only.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean success = true;
            if (getSdl().getName().equals("include-other-columns") && getSdl().getValues().size() > 0) {
                success = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            SDLValue suggestedDimension = getSdl().getAttributeValue("suggested-dimension");
            if (suggestedDimension != null && suggestedDimension.getType() != SDLValueType.SDL_BOOLEAN) {
                success = false;
                logger.error(suggestedDimension.getOrigin(), "Invalid type for 'suggested-dimension' attribute, expected boolean but got " + suggestedDimension.getType());
            }
            SDLValue type = getSdl().getAttributeValue("type");
            if (type != null && type.getType() != SDLValueType.SDL_STRING) {
                success = false;
                logger.error(type.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + type.getType());
            }
            SDLValue summaryType = getSdl().getAttributeValue("summary-type");
            if (summaryType != null && summaryType.getType() != SDLValueType.SDL_STRING) {
                success = false;
                logger.error(summaryType.getOrigin(), "Invalid type for 'summary-type' attribute, expected string but got " + summaryType.getType());
            }
            if (getSdl().getName().equals("include-other-columns"))
            for (SDLAttribute attr : getSdl().getAttributes()) {
                if (attr.getName().equals("suggested-dimension")) continue;
                if (attr.getName().equals("type")) continue;
                if (attr.getName().equals("summary-type")) continue;
                logger.warning(attr.getOrigin(),
                        "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("include-other-columns"))
            for (SDLTag child : getSdl().getChildren()) {
                logger.warning(child.getOrigin(),
                        "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
            }
            return success;
        }

        /**
         * Returns null when the attribute is absent, so absent and false stay distinct.
         */
        public Boolean getSuggestedDimension() {
            SDLValue val = getSdl().getAttributeValue("suggested-dimension");
            if (val == null)
                return null;
            return val.getBooleanValue();
        }

        /**
         * Passing null removes the attribute rather than storing a value.
         */
        public void setSuggestedDimension(Boolean value) {
            if (value == null)
                getSdl().removeAttribute("suggested-dimension");
            else
                getSdl().setAttribute(new SDLAttribute("suggested-dimension", SDLValue.of(value.booleanValue())));
        }

        /**
         * Returns null when the attribute is absent. With a context, the string goes through
         * context.apply along with its origin.
         */
        public String getType(ParameterContext context) {
            SDLValue val = getSdl().getAttributeValue("type");
            if (val == null)
                return null;
            return context != null ? context.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
        }

        public String getRawType() {
            return getType(null);
        }

        /**
         * Passing null removes the attribute.
         */
        public void setType(String value) {
            if (value == null)
                getSdl().removeAttribute("type");
            else
                getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
        }

        /**
         * Returns null when absent; a context is applied the same way as in getType.
         */
        public String getSummaryType(ParameterContext context) {
            SDLValue val = getSdl().getAttributeValue("summary-type");
            if (val == null)
                return null;
            return context != null ? context.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
        }

        public String getRawSummaryType() {
            return getSummaryType(null);
        }

        public void setSummaryType(String value) {
            if (value == null)
                getSdl().removeAttribute("summary-type");
            else
                getSdl().setAttribute(new SDLAttribute("summary-type", SDLValue.of(value)));
        }

        protected IncludeOtherColumns(SDLTag sdl) {
            super(sdl);
        }

    }

}
