package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {

    /**
     * Typed access to the child tags of one SDL tag. Each kind of child is found by its
     * matchTagName and kept in the shared child list, so every edit here shifts the positions of
     * all other children.
     */
    public static abstract class Cplan extends TagBase {
        public void calcSetsAppend(final CalcSet newTag) {
            // Scans backward from the last child for the last calc set and inserts right after it,
            // so calc sets stay together. When none matches, the loop ends without changing
            // foundIndex and the tag goes at the end; on an empty tag foundIndex is -1 and the tag
            // goes at 0. Example: children [a, calc-set, b] give foundIndex 1 and insertion at 2.
            int foundIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CalcSet.matchTagName(getSdl().getChildren().get(foundIndex - i).getName())) {
                    foundIndex -= i; break;
                }
            }
            getSdl().getChildren().add(foundIndex + 1, newTag.getSdl());
        }

        public void calcSetsAppend(String vValues) {
            this.calcSetsAppend(new CalcSet(vValues));
        }

        public List<CommonGrammar.Property> getProperties() {
            // Builds a new list on each call, so adding to or removing from it leaves the children
            // unchanged; edits go through setProperties or the index methods. Order follows the
            // children.
            final List<CommonGrammar.Property> ret = new ArrayList<CommonGrammar.Property>();
            for(final SDLTag anon : getSdl().getChildren()) {
                if(CommonGrammar.Property.matchTagName(anon.getName())) {
                    ret.add(CommonGrammar.Property.attach(anon));
                }
            }
            return ret;
        }

        public void setProperties(final List<CommonGrammar.Property> vProperty) {
            /* Replace (or Insert) */ {
                // Scans from the end so each removal leaves the indices still to be visited in
                // place. index ends at the position of the first property removed, so the new list
                // takes that place and scattered properties are gathered there. With no property
                // present, index stays at size and the list is appended; an empty list only
                // removes. Example: [p, x, p, y] loses both p, leaves [x, y] and inserts at 0.
                int index = getSdl().getChildren().size();
                if(index > 0) {
                    for(int i = index - 1; i >= 0; --i) {
                        if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                for(final CommonGrammar.Property anon : vProperty) {
                    getSdl().getChildren().add(index++, anon.getSdl());
                }
            }
        }

        public void propertiesRemove(int vIndex) {
            // vIndex counts only property children, not all children; a negative or too-large
            // vIndex never reaches zero and ends in the exception.
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --vIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void propertiesSet(int vIndex, final CommonGrammar.Property newTag) {
            // Counts the same way as propertiesRemove; the replacement keeps the old child's
            // position among all children.
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().set(i, newTag.getSdl());
                        return;
                    }
                    --vIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void propertiesInsert(int vIndex, final CommonGrammar.Property newTag) {
            // vIndex counts only property children. A vIndex equal to the number of properties
            // inserts after the last one, or at the end when there are none; a larger or negative
            // vIndex never reaches zero and throws. Example: [p, x, p] with vIndex 2 leaves
            // foundIndex at 2 and inserts at 3.
            int foundIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().add(i, newTag.getSdl());
                        return;
                    }
                    foundIndex = i;
                    --vIndex;
                }
            }
            if(vIndex != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(foundIndex + 1, newTag.getSdl());
        }

        public void propertiesAppend(final CommonGrammar.Property newTag) {
            // Same backward scan as calcSetsAppend: goes after the last property, or at the end
            // when there is none.
            int foundIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.Property.matchTagName(getSdl().getChildren().get(foundIndex - i).getName())) {
                    foundIndex -= i; break;
                }
            }
            getSdl().getChildren().add(foundIndex + 1, newTag.getSdl());
        }

        public void propertiesAppend(String vName, SDLValue vValue) {
            this.propertiesAppend(new CommonGrammar.Property(vName, vValue));
        }

        public List<CommonGrammar.CustomProperty> getCustomProperties() {
            final List<CommonGrammar.CustomProperty> ret = new ArrayList<CommonGrammar.CustomProperty>();
            for(final SDLTag anon : getSdl().getChildren()) {
                if(CommonGrammar.CustomProperty.matchTagName(anon.getName())) {
                    ret.add(CommonGrammar.CustomProperty.attach(anon));
                }
            }
            return ret;
        }

        public void setCustomProperties(final List<CommonGrammar.CustomProperty> vCustomProperty) {
            /* Replace (or Insert) */ {
                // Same replace scheme as setProperties, applied to custom properties.
                int index = getSdl().getChildren().size();
                if(index > 0) {
                    for(int i = index - 1; i >= 0; --i) {
                        if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                for(final CommonGrammar.CustomProperty anon : vCustomProperty) {
                    getSdl().getChildren().add(index++, anon.getSdl());
                }
            }
        }

        public void customPropertiesRemove(int vIndex) {
            // vIndex counts only custom-property children; out of range throws.
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --vIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void customPropertiesSet(int vIndex, final CommonGrammar.CustomProperty newTag) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().set(i, newTag.getSdl());
                        return;
                    }
                    --vIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void customPropertiesInsert(int vIndex, final CommonGrammar.CustomProperty newTag) {
            // Same counting as propertiesInsert; vIndex equal to the count inserts after the last
            // custom property.
            int foundIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().add(i, newTag.getSdl());
                        return;
                    }
                    foundIndex = i;
                    --vIndex;
                }
            }
            if(vIndex != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(foundIndex + 1, newTag.getSdl());
        }

        public void customPropertiesAppend(final CommonGrammar.CustomProperty newTag) {
            // Goes after the last custom property, or at the end when there is none.
            int foundIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(foundIndex - i).getName())) {
                    foundIndex -= i; break;
                }
            }
            getSdl().getChildren().add(foundIndex + 1, newTag.getSdl());
        }

        public void customPropertiesAppend(String vName, SDLValue vValue) {
            this.customPropertiesAppend(new CommonGrammar.CustomProperty(vName, vValue));
        }

        public DimensionCategories getDimensionCategories() {
            // Returns the first match only, even if more are present; null when there is none.
            for(final SDLTag anon : getSdl().getChildren()) {
                if(DimensionCategories.matchTagName(anon.getName())) {
                    return DimensionCategories.attach(anon);
                }
            }
            return null;
        }

        public void setDimensionCategories(final DimensionCategories vDimensionCategories) {
            /* Replace (or Insert) */ {
                // Removes every dimension-categories child, not just the first. The new one takes
                // the first removed position, or goes to the end when there was none; null only
                // removes.
                int index = getSdl().getChildren().size();
                if(index > 0) {
                    for(int i = index - 1; i >= 0; --i) {
                        if(DimensionCategories.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if(vDimensionCategories != null) {
                    getSdl().getChildren().add(index, vDimensionCategories.getSdl());
                }
            }
        }

        public CalcCategories getCalcCategories() {
            for(final SDLTag anon : getSdl().getChildren()) {
                if(CalcCategories.matchTagName(anon.getName())) {
                    return CalcCategories.attach(anon);
                }
            }
            return null;
        }

        public void setCalcCategories(final CalcCategories vCalcCategories) {
            /* Replace (or Insert) */ {
                // Same as setDimensionCategories: removes all matches and null only removes.
                int index = getSdl().getChildren().size();
                if(index > 0) {
                    for(int i = index - 1; i >= 0; --i) {
                        if(CalcCategories.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if(vCalcCategories != null) {
                    getSdl().getChildren().add(index, vCalcCategories.getSdl());
                }
            }
        }

        public DefaultSummaries getDefaultSummaries() {
            for(final SDLTag anon : getSdl().getChildren()) {
                if(DefaultSummaries.matchTagName(anon.getName())) {
                    return DefaultSummaries.attach(anon);
                }
            }
            return null;
        }

        public void setDefaultSummaries(final DefaultSummaries vDefaultSummaries) {
            /* Replace (or Insert) */ {
                // Same as setDimensionCategories: removes all matches and null only removes.
                int index = getSdl().getChildren().size();
                if(index > 0) {
                    for(int i = index - 1; i >= 0; --i) {
                        if(DefaultSummaries.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if(vDefaultSummaries != null) {
                    getSdl().getChildren().add(index, vDefaultSummaries.getSdl());
                }
            }
        }

        protected Cplan(SDLTag tag) {
            super(tag);
        }
    }

    public static class CplanFile extends Cplan {
        public static final String TAG_NAME = "cplan";

        /**
         * Throws SDLError unless the tag name is exactly "cplan"; the comparison is
         * case-sensitive.
         */
        public static CplanFile attach(SDLTag tag) {
            if(tag.getName().equals("cplan")) {
                return new CplanFile(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'cplan'");
        }

        public CplanFile clone() {
            // Goes through attach, so the new tag must keep the "cplan" name or this throws.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(final String s) {
            if(s.equals("cplan")) {
                return true;
            }
            return false;
        }

        public CplanFile() {
            this(Origin.empty());
        }

        public CplanFile(Origin origin) {
            super(origin);
            {
                final SDLGen gen = new SDLGen(getSdl());
                // The name must be "cplan" for attach, matchTagName and the name checks in
                // tryValidate to accept this tag.
                gen.setName("cplan");
            }
        }

        protected CplanFile(SDLTag tag) {
            super(tag);
        }

        public boolean tryValidate(TagLogger logger) {
            boolean flag = super.tryValidate(logger);
            // Values are an error and fail validation, while stray attributes below only warn and
            // leave the result unchanged.
            if(getSdl().getName().equals("cplan") && getSdl().getValues().size() > 0) {
                flag = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
            if(getSdl().getName().equals("cplan")) {
                for(final SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" +
                        attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            for(final SDLTag anon : getSdl().getChildren()) {
                if(CommonGrammar.ParameterDeclaration.matchTagName(anon.getName())) {
                    // The child's tryValidate stays left of &&, so every parameter declaration is
                    // validated and logs its messages even after an earlier one has failed.
                    flag = CommonGrammar.ParameterDeclaration.attach(anon).tryValidate(logger) && flag;
                }
            }
            if(getSdl().getName().equals("cplan")) {
                for(final SDLTag anon : getSdl().getChildren()) {
                    final java.lang.String ___tagName = anon.getName();
                    // A tag name outside this list draws only a warning and does not fail
                    // validation, so a new child kind must be added here to avoid the warning.
                    // This method validates only the parameter declarations above; it checks the
                    // other children by name alone.
                    if(___tagName.equals("cbase-input") ||
                        ___tagName.equals("input") ||
                        ___tagName.equals("consolidate") ||
                        ___tagName.equals("cplan-input") ||
                        ___tagName.equals("datagen-input") ||
                        ___tagName.equals("dive-input") ||
                        ___tagName.equals("domain-input") ||
                        ___tagName.equals("excel-input") ||
                        ___tagName.equals("flow-input") ||
                        ___tagName.equals("json-input") ||
                        ___tagName.equals("metadata") ||
                        ___tagName.equals("multilevel") ||
                        ___tagName.equals("odbc-input") ||
                        ___tagName.equals("pgsql-input") ||
                        ___tagName.equals("plugin-input") ||
                        ___tagName.equals("text-input") ||
                        ___tagName.equals("list-input") ||
                        ___tagName.equals("tunnel-input") ||
                        ___tagName.equals("breaks") ||
                        ___tagName.equals("chop") ||
                        ___tagName.equals("expand") ||
                        ___tagName.equals("filter") ||
                        ___tagName.equals("keep") ||
                        ___tagName.equals("lookup") ||
                        ___tagName.equals("remove") ||
                        ___tagName.equals("rotate") ||
                        ___tagName.equals("squash") ||
                        ___tagName.equals("calendar") ||
                        ___tagName.equals("default-calendar") ||
                        ___tagName.equals("calc") ||
                        ___tagName.equals("dimension") ||
                        ___tagName.equals("for-calcs") ||
                        ___tagName.equals("for-file") ||
                        ___tagName.equals("for-parameters-from-file") ||
                        ___tagName.equals("for-pair") ||
                        ___tagName.equals("for") ||
                        ___tagName.equals("import-calcs") ||
                        ___tagName.equals("time-series") ||
                        ___tagName.equals("calc-set") ||
                        ___tagName.equals("property") ||
                        ___tagName.equals("custom-property") ||
                        ___tagName.equals("dimension-categories") ||
                        ___tagName.equals("calc-categories") ||
                        ___tagName.equals("default-summaries") ||
                        ___tagName.equals("take-parameter")
                    ) {
                        // known child tag, nothing to report
                    } else {
                        logger.warning(anon.getOrigin(), "Unexpected tag '" +
                            anon.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }
            return flag;
        }

        public List<CommonGrammar.ParameterDeclaration> getParameterDeclarations() {
            final List<CommonGrammar.ParameterDeclaration> ret = new ArrayList<CommonGrammar.ParameterDeclaration>();
            for(final SDLTag anon : getSdl().getChildren()) {
                if(CommonGrammar.ParameterDeclaration.matchTagName(anon.getName())) {
                    ret.add(CommonGrammar.ParameterDeclaration.attach(anon));
                }
            }
            return ret;
        }

        public void setParameterDeclarations(final List<CommonGrammar.ParameterDeclaration> vParameterDeclaration) {
            /* Replace (or Insert) */ {
                // Same replace scheme as setProperties: the new declarations take the place of the
                // first old one, or go to the end.
                int index = getSdl().getChildren().size();
                if(index > 0) {
                    for(int i = index - 1; i >= 0; --i) {
                        if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                for(final CommonGrammar.ParameterDeclaration anon : vParameterDeclaration) {
                    getSdl().getChildren().add(index++, anon.getSdl());
                }
            }
        }

        public void parameterDeclarationsRemove(int vIndex) {
            // vIndex counts only parameter declarations; out of range throws.
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    --vIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void parameterDeclarationsSet(int vIndex, final CommonGrammar.ParameterDeclaration newTag) {
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().set(i, newTag.getSdl());
                        return;
                    }
                    --vIndex;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void parameterDeclarationsInsert(int vIndex, final CommonGrammar.ParameterDeclaration newTag) {
            // A vIndex equal to the number of declarations inserts after the last one; a larger or
            // negative vIndex throws.
            int foundIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if(vIndex == 0) {
                        getSdl().getChildren().add(i, newTag.getSdl());
                        return;
                    }
                    foundIndex = i;
                    --vIndex;
                }
            }
            if(vIndex != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(foundIndex + 1, newTag.getSdl());
        }

        public void parameterDeclarationsAppend(final CommonGrammar.ParameterDeclaration newTag) {
            // Goes after the last parameter declaration, or at the end when there is none.
            int foundIndex = getSdl().getChildren().size() - 1;
            for(int i = 0; i < getSdl().getChildren().size(); ++i) {
                if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(foundIndex - i).getName())) {
                    foundIndex -= i; break;
                }
            }
            getSdl().getChildren().add(foundIndex + 1, newTag.getSdl());
        }

        public void parameterDeclarationsAppend(String vName) {
            this.parameterDeclarationsAppend(new CommonGrammar.ParameterDeclaration(vName));
        }

    }
}
