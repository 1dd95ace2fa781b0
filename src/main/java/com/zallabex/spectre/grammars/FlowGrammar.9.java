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

    public static class CplanInput extends FileInputNode {

        /**
         * Only the first "limit-rows" child is read; later duplicates are ignored. The tag must
         * carry at least one value, or get(0) fails.
         */
        public Long getLimitRows() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("limit-rows")) {
                    return tag.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Replaces every "limit-rows" child with at most one new tag. Scanning backwards keeps
         * lower indices valid while removing, and leaves index at the earliest removed position.
         * The new tag therefore takes the old tag's place, e.g. children [a, limit-rows, b,
         * limit-rows] become [a, new, b]. With no old tag, index stays at size and the tag is
         * appended. A null value only removes.
         */
        public void setLimitRows(Long newValue) {
            int index = getSdl().getChildren().size();
            {
                if (index > 0) {
                    for (int i = index -1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("limit-rows")) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if (newValue != null) {
                    SDLValue value = SDLValue.of(newValue.longValue());
                    SDLGen gen = new SDLGen(value.getOrigin(), "limit-rows");
                    gen.addValue(value);
                    getSdl().getChildren().add(index, gen.get());
                }
            }
        }

        /**
         * With a null resolver the stored string is returned unchanged. Otherwise the resolver
         * gets the value's origin along with the string, so it can report problems at the source
         * position.
         */
        public String getPrefix(ParameterContext resolver) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("prefix")) {
                    return (resolver != null) ? resolver.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawPrefix() {
            return getPrefix(null);
        }

        public void setPrefix(String newValue) {
            int index = getSdl().getChildren().size();
            {
                if (index > 0) {
                    for (int i = index -1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("prefix")) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if (newValue != null) {
                    SDLValue value = SDLValue.of(newValue);
                    SDLGen gen = new SDLGen(value.getOrigin(), "prefix");
                    gen.addValue(value);
                    getSdl().getChildren().add(index, gen.get());
                }
            }
        }

        /**
         * The flag is the presence of the tag alone; any values on it are ignored.
         */
        public boolean getIncludeOtherDimensionColumns() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("include-other-dimension-columns")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same replace-in-place scheme as setLimitRows. False removes all copies, and true leaves
         * exactly one tag where the first one stood, or at the end.
         */
        public void setIncludeOtherDimensionColumns(boolean newValue) {
            int index = getSdl().getChildren().size();
            {
                if (index > 0) {
                    for (int i = index -1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("include-other-dimension-columns")) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if (newValue) {
                    getSdl().getChildren().add(index, new SDLTag("include-other-dimension-columns"));
                }
            }
        }

        public boolean getIncludeOtherSummaryColumns() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("include-other-summary-columns")) {
                    return true;
                }
            }
            return false;
        }

        public void setIncludeOtherSummaryColumns(boolean newValue) {
            int index = getSdl().getChildren().size();
            {
                if (index > 0) {
                    for (int i = index -1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("include-other-summary-columns")) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if (newValue) {
                    getSdl().getChildren().add(index, new SDLTag("include-other-summary-columns"));
                }
            }
        }

        /**
         * count is the ordinal among summary-column children, not an index into all children. For
         * example, with [a, S0, b, S1], count 1 removes S1 at position 3. A negative count or one
         * at or past the number of summary columns throws.
         */
        public void summaryColumnRemove(int count) {
            {
                int counter = 0;
                for (int i = 0; i < getSdl().getChildren().size(); i++) {
                    if (SummaryColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        if (counter == count) {
                            getSdl().getChildren().remove(i);
                            return;
                        }
                        counter++;
                    }
                }
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Replaces the count-th summary column in place, so its position among the other children
         * is kept. Out-of-range counts throw as in summaryColumnRemove.
         */
        public void summaryColumnSet(int count, SummaryColumn value) {
            {
                int counter = 0;
                for (int i = 0; i < getSdl().getChildren().size(); i++) {
                    if (SummaryColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        if (counter == count) {
                            getSdl().getChildren().set(i, value.getSdl());
                            return;
                        }
                        counter++;
                    }
                }
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Inserts before the count-th summary column. When count equals the number of existing
         * summary columns, the new one goes right after the last of them. For example, [a, S0, b,
         * S1, c] with count 2 gives index 3, and the new tag lands at 4, before c. With no summary
         * columns and count 0, index stays size-1, so the tag is appended at the end. Any other
         * count throws, including negatives.
         */
        public void summaryColumnInsert(int count, SummaryColumn value) {
            {
                int counter = 0;
                // append as last option
                int index = getSdl().getChildren().size() - 1;

                for (int i = 0; i < getSdl().getChildren().size(); i++) {
                    if (SummaryColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        if (counter == count) {
                            getSdl().getChildren().add(i, value.getSdl());
                            return;
                        }
                        index = i;
                        counter++;
                    }
                }

                if (counter == count) {
                    getSdl().getChildren().add(index + 1, value.getSdl());
                } else {
                    throw new SpectreInternalError("index out of bounds");
                }
            }
        }

        /**
         * Adds after the last existing summary column, keeping the columns grouped. The reverse
         * scan stops at the first match from the end. With none present, index+1 equals size, so
         * the tag goes at the end.
         */
        public void summaryColumnAppend(SummaryColumn value) {
            {
                // append as last option
                int index = getSdl().getChildren().size() - 1;

                for (int i = 0; i < getSdl().getChildren().size(); i++) {
                    // Walks the children from last to first, so i = 0 looks at the final child.
                    int currIndex = getSdl().getChildren().size() - 1 - i;
                    if (SummaryColumn.matchTagName(getSdl().getChildren().get(currIndex).getName())) {
                        index = currIndex;
                        break;
                    }
                }

                // in case of append, we simply add after the last item
                getSdl().getChildren().add(index+1, value.getSdl());
            }
        }

        public void summaryColumnAppend(String name) {
            summaryColumnAppend(new SummaryColumn(name));
        }

        /**
         * Wraps each matching child in document order. Changes made through the returned objects
         * act on the tags attached here, but adding to or removing from the list does not change
         * the children.
         */
        public List<DropColumn> getDropColumn() {
            List<DropColumn> result = new ArrayList<>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (DropColumn.matchTagName(tag.getName())) {
                    result.add(DropColumn.attach(tag));
                }
            }
            return result;
        }

        /**
         * Replaces all drop columns with newValue, placed together where the first old one stood,
         * or at the end if there was none. index++ keeps the new list in its given order. An empty
         * list only removes, and a null list fails in the for-each.
         */
        public void setDropColumn(List<DropColumn> newValue) {
            int index = getSdl().getChildren().size();
            {
                if (index > 0) {
                    for (int i = index -1; i >= 0; i--) {
                        if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                for (DropColumn value : newValue) {
                    getSdl().getChildren().add(index++, value.getSdl());
                }
            }
        }

        /**
         * count is the ordinal among drop-column children. Out-of-range or negative counts throw.
         */
        public void dropColumnRemove(int count) {
            {
                int counter = 0;
                for (int i = 0; i < getSdl().getChildren().size(); i++) {
                    if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        if (counter == count) {
                            getSdl().getChildren().remove(i);
                            return;
                        }
                        counter++;
                    }
                }
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Replaces in place at the count-th drop column. Out-of-range counts throw.
         */
        public void dropColumnSet(int count, DropColumn value) {
            {
                int counter = 0;
                for (int i = 0; i < getSdl().getChildren().size(); i++) {
                    if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        if (counter == count) {
                            getSdl().getChildren().set(i, value.getSdl());
                            return;
                        }
                        counter++;
                    }
                }
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Same placement rules as summaryColumnInsert. count may equal the current number of drop
         * columns, which places the tag after the last one, or at the end if there are none.
         */
        public void dropColumnInsert(int count, DropColumn value) {
            {
                int counter = 0;
                // append as last option
                int index = getSdl().getChildren().size() - 1;

                for (int i = 0; i < getSdl().getChildren().size(); i++) {
                    if (DropColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        if (counter == count) {
                            getSdl().getChildren().add(i, value.getSdl());
                            return;
                        }
                        index = i;
                        counter++;
                    }
                }

                if (counter == count) {
                    getSdl().getChildren().add(index + 1, value.getSdl());
                } else {
                    throw new SpectreInternalError("index out of bounds");
                }
            }
        }

        /**
         * Appends after the last drop column found by a reverse scan, or at the end of all
         * children if there is none.
         */
        public void dropColumnAppend(DropColumn value) {
            {
                // append as last option
                int index = getSdl().getChildren().size() - 1;

                for (int i = 0; i < getSdl().getChildren().size(); i++) {
                    int currIndex = getSdl().getChildren().size() - 1 - i;
                    if (DropColumn.matchTagName(getSdl().getChildren().get(currIndex).getName())) {
                        index = currIndex;
                        break;
                    }
                }

                // in case of append, we simply add after the last item
                getSdl().getChildren().add(index+1, value.getSdl());
            }
        }

        public void dropColumnAppend(String name) {
            dropColumnAppend(new DropColumn(name));
        }

        protected CplanInput(SDLTag tag) {
            super(tag);
        }
    }

    public static class CustomProperty extends TagBase {
        public static final String TAG_NAME = "custom-property";

        public CustomProperty(String name, String value) {
            this(Origin.empty(), name, value);
        }

        /**
         * Value order is fixed: index 0 is the name and index 1 is the value. tryValidate and the
         * accessors rely on these positions.
         */
        public CustomProperty(Origin origin, String name, String value) {
            super(origin);
            SDLGen related = new SDLGen(getSdl());
            related.setName(TAG_NAME);
            related.addValue(SDLValue.of(name));
            related.addValue(SDLValue.of(value));
        }

        /**
         * Only a tag already named TAG_NAME is wrapped. Anything else raises SDLError at the tag's
         * origin.
         */
        public static CustomProperty attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new CustomProperty(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public CustomProperty clone() {
            // Goes through attach, so the name check applies to the copy as well.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("custom-property")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            
            boolean valid = true;
            if (getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getValues().size() > 1) {
                SDLValue value = getSdl().getValues().get(1);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
                }
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            if (getSdl().getName().equals("custom-property")) {
                if (getSdl().getValues().size() > 2) {
                    valid = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("custom-property")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("custom-property")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return valid;
        }

        /**
         * Reads position 0 directly. A tag without values fails here, so callers should validate
         * first.
         */
        public String getName() {
            return getSdl().getValues().get(0).getStringValue();
        }

        /**
         * set(0, ...) replaces an existing value and cannot add one. The name must already be
         * present.
         */
        public void setName(String newValue) {
            getSdl().getValues().set(0, SDLValue.of(newValue));
        }

        /**
         * Reads position 1, so the tag needs both values. A null resolver returns the stored
         * string unchanged.
         */
        public String getValue(ParameterContext resolver) {
            return (resolver != null) ? resolver.apply(getSdl().getValues().get(1).getOrigin(),getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
        }

        public String getRawValue() {
            return getValue(null);
        }

        /**
         * Like setName, this needs position 1 to exist already.
         */
        public void setValue(String newValue) {
            getSdl().getValues().set(1, SDLValue.of(newValue));
        }

        protected CustomProperty(SDLTag tag) {
            super(tag);
        }
    }

    public static class DatagenCityGenerator extends DatagenGenerator {
        public static final String TAG_NAME = "city";

        public DatagenCityGenerator() {
            this(Origin.empty());
        }

        public DatagenCityGenerator(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("city");
        }

        public static DatagenCityGenerator attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DatagenCityGenerator(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DatagenCityGenerator clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("city")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean tryValidate = super.tryValidate(logger);
            if (getSdl().getName().equals("city")) {
                if (getSdl().getValues().size() > 0) {
                    tryValidate = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("city")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("city")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    if (name.equals("seed")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return tryValidate;
        }

        protected DatagenCityGenerator(SDLTag tag) {
            super(tag);
        }
    }

    public static class DatagenDateGenerator extends DatagenGenerator {
        public static final String TAG_NAME = "date";

        public DatagenDateGenerator() {
            this(Origin.empty());
        }

        public DatagenDateGenerator(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName("date");
        }

        public static DatagenDateGenerator attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME)) {
                return new DatagenDateGenerator(tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public DatagenDateGenerator clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("date")) {
                return true;
            }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean tryValidate = super.tryValidate(logger);
            if (getSdl().getName().equals("date")) {
                if (getSdl().getValues().size() > 0) {
                    tryValidate = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("date")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(),"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                int count = 0;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("min")) {
                        count++;
                        if (tag.getValues().size() == 0) {
                            tryValidate = false;
                            logger.error(tag.getOrigin(),"Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            tryValidate = false;
                            logger.error(tag.getOrigin(),"Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                tryValidate = false;
                                logger.error(value.getOrigin(),"Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType() );
                            }
                        }
                        // count exceeds 1 for every repeat after the first, so each extra "min"
                        // gets its own warning. The getters read only the first one.
                        if (count != 1) {
                            logger.warning(tag.getOrigin(), "Duplicate 'min' tag");
                        }
                    }
                }
            }

            {
                int count = 0;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("max")) {
                        count++;
                        if (tag.getValues().size() == 0) {
                            tryValidate = false;
                            logger.error(tag.getOrigin(),"Not enough values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 1) {
                            tryValidate = false;
                            logger.error(tag.getOrigin(),"Too many values for '" + tag.getName() + "' tag");
                        }
                        if (tag.getValues().size() > 0) {
                            SDLValue value = tag.getValues().get(0);
                            if (value.getType() != SDLValueType.SDL_STRING) {
                                tryValidate = false;
                                logger.error(value.getOrigin(),"Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType() );
                            }
                        }
                        if (count != 1) {
                            logger.warning(tag.getOrigin(), "Duplicate 'max' tag");
                        }
                    }
                }
            }

            if (getSdl().getName().equals("date")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();
                    // "min" and "max" were checked above. Only names outside this set are flagged
                    // here, and only as warnings.
                    if (name.equals("seed") || name.equals("min") || name.equals("max")) {
                        continue;
                    }
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return tryValidate;
        }

        /**
         * Returns the first "min" child's value, or null when there is none. The tag must carry a
         * value, or get(0) fails.
         */
        public String getMin(ParameterContext resolver) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("min")) {
                    return (resolver != null) ? resolver.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawMin() {
            return getMin(null);
        }

        /**
         * Replaces all "min" children with one tag at the position of the first, or appends it.
         * Null removes them.
         */
        public void setMin(String newValue) {
            int index = getSdl().getChildren().size();
            {
                if (index > 0) {
                    for (int i = index -1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("min")) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if (newValue != null) {
                    SDLValue value = SDLValue.of(newValue);
                    SDLGen gen = new SDLGen(value.getOrigin(), "min");
                    gen.addValue(value);
                    getSdl().getChildren().add(index, gen.get());
                }
            }
        }

        /**
         * Returns the first "max" child's value, or null when there is none. The tag must carry a
         * value.
         */
        public String getMax(ParameterContext resolver) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("max")) {
                    return (resolver != null) ? resolver.apply(tag.getValues().get(0).getOrigin(),tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getRawMax() {
            return getMax(null);
        }

        /**
         * Same replace-in-place behaviour as setMin. Null removes every "max" child.
         */
        public void setMax(String newValue) {
            int index = getSdl().getChildren().size();
            {
                if (index > 0) {
                    for (int i = index -1; i >= 0; i--) {
                        if (getSdl().getChildren().get(i).getName().equals("max")) {
                            getSdl().getChildren().remove(i);
                            index = i;
                        }
                    }
                }
                if (newValue != null) {
                    SDLValue value = SDLValue.of(newValue);
                    SDLGen gen = new SDLGen(value.getOrigin(), "max");
                    gen.addValue(value);
                    getSdl().getChildren().add(index, gen.get());
                }
            }
        }

        protected DatagenDateGenerator(SDLTag tag) {
            super(tag);
        }
    }
}
