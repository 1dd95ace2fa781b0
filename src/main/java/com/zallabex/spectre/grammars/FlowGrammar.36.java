package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class FlowGrammar {

    public abstract static class OutputNode extends OneSourceNode {
        protected OutputNode(Origin origin, String getNodeName, String getNodeType) {
            super(origin, getNodeName, getNodeType);
        }

        protected OutputNode(SDLTag node) {
            super(node);
        }

        /**
         * Dispatches on the tag name to the concrete output type. 'cbase-output' and 'flow-output'
         * go through OutputNodeWithProperties. Any other name throws SDLError, so the names listed
         * in the message must stay in step with matchTagName below.
         */
        public static OutputNode attach(SDLTag tag) {
            if ((JsonOutput.matchTagName(tag.getName()))) {
                return JsonOutput.attach(tag);
            }
            if ((OdbcOutput.matchTagName(tag.getName()))) {
                return OdbcOutput.attach(tag);
            }
            if ((OutputNodeWithProperties.matchTagName(tag.getName()))) {
                return OutputNodeWithProperties.attach(tag);
            }
            if ((TextOutput.matchTagName(tag.getName()))) {
                return TextOutput.attach(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'cbase-output', 'flow-output', 'json-output', 'odbc-output', 'text-output'");
        }

        @Override
        public OutputNode clone() {
            // Rebuilds the node from a new SDLTag made from this node's tag and sends it back
            // through attach. The result's concrete type therefore follows the tag name, not the
            // Java class of this instance.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Must accept exactly the names that attach can dispatch. A name accepted here but not
         * handled in attach would pass matching and then throw.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("cbase-output")) return true;
            if (name.equals("flow-output")) return true;
            if (name.equals("json-output")) return true;
            if (name.equals("odbc-output")) return true;
            if (name.equals("text-output")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            return super.tryValidate(logger);
        }
    }

    public abstract static class OutputNodeWithProperties extends OutputNode {
        protected OutputNodeWithProperties(Origin origin, String getNodeName, String getNodeType) {
            super(origin, getNodeName, getNodeType);
        }

        /**
         * Handles only the two output kinds that carry the shared property children below. Any
         * other name throws SDLError.
         */
        public static OutputNodeWithProperties attach(SDLTag tag) {
            if ((CbaseOutput.matchTagName(tag.getName()))) {
                return CbaseOutput.attach(tag);
            }
            if ((FlowOutput.matchTagName(tag.getName()))) {
                return FlowOutput.attach(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'cbase-output', 'flow-output'");
        }

        @Override
        public OutputNodeWithProperties clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("cbase-output")) return true;
            if (name.equals("flow-output")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Each single-valued property below is checked in its own pass over the children. A
            // bad value count or a non-string value marks the node invalid. A repeated tag only
            // logs a warning and leaves the result unchanged.
            boolean v = super.tryValidate(logger);
            boolean didCurrentDate = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("current-date")) {
                    if (t.getValues().size() == 0) {
                        v = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        v = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue val0 = t.getValues().get(0);
                    if (val0.getType() != SDLValueType.SDL_STRING) {
                        v = false;
                        logger.error(val0.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val0.getType());
                    }
                    // A duplicate is still checked for count and type above before the warning.
                    // The continue skips only the flag update, because the flag is already set.
                    if (didCurrentDate) {
                        logger.warning(t.getOrigin(), "Duplicate 'current-date' tag");
                        continue;
                    }
                    didCurrentDate = true;
                }
            }
            boolean didDateDimension = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("date-dimension")) {
                    if (t.getValues().size() == 0) {
                        v = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        v = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue val0 = t.getValues().get(0);
                    if (val0.getType() != SDLValueType.SDL_STRING) {
                        v = false;
                        logger.error(val0.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val0.getType());
                    }
                    if (didDateDimension) {
                        logger.warning(t.getOrigin(), "Duplicate 'date-dimension' tag");
                        continue;
                    }
                    didDateDimension = true;
                }
            }
            boolean didExtractTimestamp = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("extract-timestamp")) {
                    if (t.getValues().size() == 0) {
                        v = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        v = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue val0 = t.getValues().get(0);
                    if (val0.getType() != SDLValueType.SDL_STRING) {
                        v = false;
                        logger.error(val0.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val0.getType());
                    }
                    if (didExtractTimestamp) {
                        logger.warning(t.getOrigin(), "Duplicate 'extract-timestamp' tag");
                        continue;
                    }
                    didExtractTimestamp = true;
                }
            }
            boolean didLocale = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("locale")) {
                    if (t.getValues().size() == 0) {
                        v = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        v = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue val0 = t.getValues().get(0);
                    if (val0.getType() != SDLValueType.SDL_STRING) {
                        v = false;
                        logger.error(val0.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val0.getType());
                    }
                    if (didLocale) {
                        logger.warning(t.getOrigin(), "Duplicate 'locale' tag");
                        continue;
                    }
                    didLocale = true;
                }
            }
            boolean didTimeRanges = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("time-ranges")) {
                    if (t.getValues().size() == 0) {
                        v = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        v = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue val0 = t.getValues().get(0);
                    if (val0.getType() != SDLValueType.SDL_STRING) {
                        v = false;
                        logger.error(val0.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val0.getType());
                    }
                    if (didTimeRanges) {
                        logger.warning(t.getOrigin(), "Duplicate 'time-ranges' tag");
                        continue;
                    }
                    didTimeRanges = true;
                }
            }
            boolean didAiDataAccess = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("ai-data-access")) {
                    if (t.getValues().size() == 0) {
                        v = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        v = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue val0 = t.getValues().get(0);
                    if (val0.getType() != SDLValueType.SDL_STRING) {
                        v = false;
                        logger.error(val0.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val0.getType());
                    }
                    if (didAiDataAccess) {
                        logger.warning(t.getOrigin(), "Duplicate 'ai-data-access' tag");
                        continue;
                    }
                    didAiDataAccess = true;
                }
            }
            boolean didDescription = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("description")) {
                    if (t.getValues().size() == 0) {
                        v = false;
                        logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        v = false;
                        logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
                    }
                    SDLValue val0 = t.getValues().get(0);
                    if (val0.getType() != SDLValueType.SDL_STRING) {
                        v = false;
                        logger.error(val0.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + val0.getType());
                    }
                    if (didDescription) {
                        logger.warning(t.getOrigin(), "Duplicate 'description' tag");
                        continue;
                    }
                    didDescription = true;
                }
            }
            // Every custom property is validated, and its own errors are logged. The call comes
            // before "&& v", so an earlier failure does not short-circuit validation of later
            // properties.
            for (SDLTag t : getSdl().getChildren()) {
                if (CustomProperty.matchTagName(t.getName())) {
                    v = CustomProperty.attach(t).tryValidate(logger) && v;
                }
            }
            return v;
        }

        /**
         * Returns the first value of the first 'current-date' child, or null when there is none.
         * Because a duplicate only warns during validation, any later copies are ignored here.
         * With a non-null ParameterContext, the string goes through sys.apply using the value's
         * origin. With null, the stored text comes back unchanged.
         */
        public String getCurrentDate(ParameterContext sys) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("current-date")) {
                    String res = sys != null ? sys.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                    return res;
                }
            }
            return null;
        }

        /**
         * Same lookup with no parameter substitution applied.
         */
        public String getRawCurrentDate() {
            return getCurrentDate(null);
        }

        /**
         * Replaces every 'current-date' child with a single new one, or only removes them when val
         * is null. The scan runs backwards, so a removal never shifts the indices still to be
         * visited. After the scan, pos holds the lowest removed index, and the new tag takes the
         * place of the first old one. For example, [a, current-date, b, current-date] becomes [a,
         * new, b]. When no match exists, pos stays at the child count and the tag is appended.
         */
        public void setCurrentDate(String val) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("current-date")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (val != null) {
                SDLValue valObj = SDLValue.of(val);
                SDLGen gen = new SDLGen(valObj.getOrigin(), "current-date");
                gen.addValue(valObj);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * Same first-match lookup and optional substitution as getCurrentDate, for
         * 'date-dimension'.
         */
        public String getDateDimension(ParameterContext sys) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("date-dimension")) {
                    String res = sys != null ? sys.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                    return res;
                }
            }
            return null;
        }

        public String getRawDateDimension() {
            return getDateDimension(null);
        }

        /**
         * Same replace-in-place rule as setCurrentDate. A null val removes the tag.
         */
        public void setDateDimension(String val) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("date-dimension")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (val != null) {
                SDLValue valObj = SDLValue.of(val);
                SDLGen gen = new SDLGen(valObj.getOrigin(), "date-dimension");
                gen.addValue(valObj);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * First-match lookup for 'extract-timestamp'. Returns null when absent.
         */
        public String getExtractTimestamp(ParameterContext sys) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("extract-timestamp")) {
                    String res = sys != null ? sys.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                    return res;
                }
            }
            return null;
        }

        public String getRawExtractTimestamp() {
            return getExtractTimestamp(null);
        }

        /**
         * Same replace-in-place rule as setCurrentDate. A null val removes the tag.
         */
        public void setExtractTimestamp(String val) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("extract-timestamp")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (val != null) {
                SDLValue valObj = SDLValue.of(val);
                SDLGen gen = new SDLGen(valObj.getOrigin(), "extract-timestamp");
                gen.addValue(valObj);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * First-match lookup for 'locale'. Returns null when absent.
         */
        public String getLocale(ParameterContext sys) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("locale")) {
                    String res = sys != null ? sys.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                    return res;
                }
            }
            return null;
        }

        public String getRawLocale() {
            return getLocale(null);
        }

        /**
         * Same replace-in-place rule as setCurrentDate. A null val removes the tag.
         */
        public void setLocale(String val) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("locale")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (val != null) {
                SDLValue valObj = SDLValue.of(val);
                SDLGen gen = new SDLGen(valObj.getOrigin(), "locale");
                gen.addValue(valObj);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * First-match lookup for 'time-ranges'. Returns null when absent.
         */
        public String getTimeRanges(ParameterContext sys) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("time-ranges")) {
                    String res = sys != null ? sys.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                    return res;
                }
            }
            return null;
        }

        public String getRawTimeRanges() {
            return getTimeRanges(null);
        }

        /**
         * Same replace-in-place rule as setCurrentDate. A null val removes the tag.
         */
        public void setTimeRanges(String val) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("time-ranges")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (val != null) {
                SDLValue valObj = SDLValue.of(val);
                SDLGen gen = new SDLGen(valObj.getOrigin(), "time-ranges");
                gen.addValue(valObj);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * First-match lookup for 'ai-data-access'. Returns null when absent.
         */
        public String getAiDataAccess(ParameterContext sys) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("ai-data-access")) {
                    String res = sys != null ? sys.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                    return res;
                }
            }
            return null;
        }

        public String getRawAiDataAccess() {
            return getAiDataAccess(null);
        }

        /**
         * Same replace-in-place rule as setCurrentDate. A null val removes the tag.
         */
        public void setAiDataAccess(String val) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("ai-data-access")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (val != null) {
                SDLValue valObj = SDLValue.of(val);
                SDLGen gen = new SDLGen(valObj.getOrigin(), "ai-data-access");
                gen.addValue(valObj);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * First-match lookup for 'description'. Returns null when absent.
         */
        public String getDescription(ParameterContext sys) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("description")) {
                    String res = sys != null ? sys.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
                    return res;
                }
            }
            return null;
        }

        public String getRawDescription() {
            return getDescription(null);
        }

        /**
         * Same replace-in-place rule as setCurrentDate. A null val removes the tag.
         */
        public void setDescription(String val) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("description")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            if (val != null) {
                SDLValue valObj = SDLValue.of(val);
                SDLGen gen = new SDLGen(valObj.getOrigin(), "description");
                gen.addValue(valObj);
                getSdl().getChildren().add(pos, gen.get());
            }
        }

        /**
         * Builds a new list on each call, in child order. Adding to or removing from the returned
         * list does not change the children; use setCustomProperties or the indexed methods below
         * for that.
         */
        public List<CustomProperty> getCustomProperties() {
            List<CustomProperty> lst = new ArrayList<>();
            for (SDLTag t : getSdl().getChildren()) {
                if (CustomProperty.matchTagName(t.getName())) {
                    lst.add(CustomProperty.attach(t));
                }
            }
            return lst;
        }

        /**
         * Removes all custom-property children, then inserts the given ones in list order,
         * starting where the first old one stood. If there were none, they are appended at the
         * end. An empty list only removes.
         */
        public void setCustomProperties(List<CustomProperty> lst) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }
            for (CustomProperty it : lst) {
                // The post-increment keeps the inserted properties in list order. For example, pos
                // 2 with three items fills indices 2, 3 and 4.
                getSdl().getChildren().add(pos++, it.getSdl());
            }
        }

        /**
         * pos counts custom-property children only, not all children. For [x, cp0, y, cp1], pos 1
         * removes cp1 at child index 3. A negative pos or one not below the property count throws
         * SpectreInternalError.
         */
        public void customPropertiesRemove(int pos) {
            int ii = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == ii) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    ii++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the pos-th custom property at its current child index, so its position among
         * other children is kept. pos uses the same counting and bounds as customPropertiesRemove.
         */
        public void customPropertiesSet(int pos, CustomProperty val) {
            int ii = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == ii) {
                        getSdl().getChildren().set(i, val.getSdl());
                        return;
                    }
                    ii++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * pos may range from 0 to the property count. Below the count, the new property goes just
         * before the existing pos-th one. Equal to the count, it goes right after the last custom
         * property. For [x, cp0, y, cp1, z], pos 2 inserts at index 4, before z. When no custom
         * properties exist, last stays at size - 1 and the property is appended.
         */
        public void customPropertiesInsert(int pos, CustomProperty val) {
            int ii = 0;
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (pos == ii) {
                        getSdl().getChildren().add(i, val.getSdl());
                        return;
                    }
                    last = i;
                    ii++;
                }
            }
            // Reached only when pos is not below the count, so any value other than exactly the
            // count is out of range.
            if (pos != ii) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(last + 1, val.getSdl());
        }

        /**
         * Scans from the end for the last custom property and inserts right after it. This keeps
         * the properties grouped, and it matches customPropertiesInsert with pos equal to the
         * count. With none present, the property goes at the end.
         */
        public void customPropertiesAppend(CustomProperty val) {
            int last = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                final int idx = getSdl().getChildren().size() - 1 - i;
                if (CustomProperty.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    last = idx;
                    break;
                }
            }
            getSdl().getChildren().add(last + 1, val.getSdl());
        }

        /**
         * Wraps the name and value in a new CustomProperty and appends it with the rule above.
         */
        public void customPropertiesAppend(String name, String value) {
            customPropertiesAppend(new CustomProperty(name, value));
        }

        protected OutputNodeWithProperties(SDLTag node) {
            super(node);
        }
    }

}
