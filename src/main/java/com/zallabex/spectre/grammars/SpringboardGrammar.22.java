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
 * Typed views over SDL tags. Setters and list helpers edit the children or values of getSdl()
 * directly. Validation reports through TagLogger and returns false on any error, while warnings
 * leave the result unchanged.
 */
public class SpringboardGrammar {

    public static class SpringboardSkinFile extends TagBase {
        public static final String TAG_NAME = "springboard-skin";

        // This gets everything: missing values/attributes, tags, invalid tag pluralities
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // This tag takes no values; any value is an error.
            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                // No attributes are defined for this tag, so each one draws a warning but does not
                // affect validity.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // TODO: Warn or err on unexpected attribute?
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Iterate for tags of each type; catches duplicates
            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SkinCellDefaults.matchTagName(tag.getName())) {
                        // Child validation sits on the left of && so it runs even after valid has
                        // turned false. Swapping the operands would short-circuit and hide later
                        // errors.
                        valid = SkinCellDefaults.attach(tag).tryValidate(logger) && valid;
                        // Duplicates only warn and leave valid unchanged; the getter reads just
                        // the first one.
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'cell-defaults' tag");
                        else
                            firstFound = true;
                    }
                }
            }

            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (RoleDefinitions.matchTagName(tag.getName())) {
                        valid = RoleDefinitions.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'roles' tag");
                        else
                            firstFound = true;
                    }
                }
            }


            // Attempt to scan for unhandled tags by matching names: catches unknown and out of place
            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("cell-defaults")) continue;
                    if (tag.getName().equals("roles")) continue;
                    // TODO: Warn or error on unexpected tag?
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public SpringboardSkinFile() {
            this(Origin.empty());
        }

        /**
         * No children are added because cell-defaults and roles are optional.
         */
        public SpringboardSkinFile(Origin origin) {
            super(origin);

            // TODO: Fill in default values
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        /**
         * Only a tag named springboard-skin is accepted; any other name throws SDLError rather
         * than returning null.
         */
        public static SpringboardSkinFile attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new SpringboardSkinFile(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SpringboardSkinFile clone() {
            // Wraps a new SDLTag built from this one, passing the name check in attach again.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME)) 
                return true;
            return false;
        }

        /**
         * Returns the first 'cell-defaults' child, or null when there is none. Later duplicates
         * are ignored.
         */
        public  SkinCellDefaults getCellDefaults() {
            {
                SkinCellDefaults result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(SkinCellDefaults.matchTagName(tag.getName())) {
                        result = SkinCellDefaults.attach(tag);
                        break;
                    }
                }
                return result;
            }
        }

        /**
         * Replaces every 'cell-defaults' child with at most one. The backward scan removes all
         * matches, and insertIndex ends at the lowest removed position, so the new tag takes the
         * place of the first old one. With no match it goes at the end, and passing null only
         * removes.
         */
        public  void setCellDefaults(SkinCellDefaults value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (SkinCellDefaults.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        public  RoleDefinitions getRoleDefinitions() {
            {
                RoleDefinitions result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(RoleDefinitions.matchTagName(tag.getName())) {
                        result = RoleDefinitions.attach(tag);
                        break;
                    }
                }
                return result;
            }
        }

        /**
         * Same replacement as setCellDefaults: all 'roles' children are removed and at most one
         * takes the first one's place. A null value only removes.
         */
        public  void setRoleDefinitions(RoleDefinitions value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (RoleDefinitions.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected SpringboardSkinFile(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SpringboardChartFile extends SpringboardFileBase {
        public static final String TAG_NAME = "springboard-chart";

        // This gets everything: missing values/attributes, tags, invalid tag pluralities
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Base validation covers parameter declarations, skin and definitions. Its result
            // seeds valid, so both sets of errors count.
            boolean valid = super.tryValidate(logger);

            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // TODO: Warn or err on unexpected attribute?
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Iterate for tags of each type; catches duplicates
            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ChartSpecification.matchTagName(tag.getName())) {
                        valid = ChartSpecification.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'specification' tag");
                        else
                            firstFound = true;
                    }
                }
                // The specification is required. Unlike the skin file's children, its absence
                // makes the file invalid, and getSpecification throws on it.
                if (!firstFound) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'specification' tag in '" + getSdl().getName() + "'");
                }
            }


            // Attempt to scan for unhandled tags by matching names: catches unknown and out of place
            if(getSdl().getName().equals(TAG_NAME)) {
                // Every child not named here is warned about, even ones validated above, so a new
                // child type needs its name added to this list as well.
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("take-parameter")) continue;
                    if (tag.getName().equals("skin")) continue;
                    if (tag.getName().equals("definitions")) continue;
                    if (tag.getName().equals("specification")) continue;
                    // TODO: Warn or error on unexpected tag?
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public SpringboardChartFile(ChartSpecification specification) {
            this(Origin.empty(), specification);
        }

        /**
         * Adds the given specification as a child, so a newly built file already passes the
         * required-specification check. specification must be non-null.
         */
        public SpringboardChartFile(Origin origin, ChartSpecification specification) {
            super(origin);

            // TODO: Fill in default values
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(specification.getSdl());
        }

        public static SpringboardChartFile attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new SpringboardChartFile(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SpringboardChartFile clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME)) 
                return true;
            return false;
        }

        /**
         * Returns the first specification child. It throws rather than returning null, so call it
         * only on a file that passed validation or was built by a constructor.
         */
        public  ChartSpecification getSpecification() {
            {
                ChartSpecification result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(ChartSpecification.matchTagName(tag.getName())) {
                        result = ChartSpecification.attach(tag);
                        break;
                    }
                }
                if (result != null) return result;
                throw new SpectreInternalError("Invalid tag state");
            }
        }

        /**
         * Uses the same replacement scheme as the other setters. For example, with children [skin,
         * spec, defs, spec], removals at 3 then 1 leave insertIndex at 1, giving [skin, new,
         * defs]. There is no null path here, so value must be non-null and the file keeps its
         * required specification.
         */
        public  void setSpecification(ChartSpecification value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (ChartSpecification.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected SpringboardChartFile(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SourceScopesAttribute extends Attribute {
        public static final String TAG_NAME = "source-scopes";

        // This gets everything: missing values/attributes, tags, invalid tag pluralities
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if(getSdl().getValues().size() > 0) {
                int valueIndex = 0;
                while (getSdl().getValues().size() > valueIndex)
                {
                    final SDLValue value = getSdl().getValues().get(valueIndex++);
                    // Each scope name must be a string value; any other type makes the tag
                    // invalid.
                    if (value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for '" + "scope-names" + "' value, expected string but got " + value.getType());
                    }
                }
                if(valueIndex == 0) {
                    valid = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // TODO: Warn or err on unexpected attribute?
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Attempt to scan for unhandled tags by matching names: catches unknown and out of place
            if(getSdl().getName().equals(TAG_NAME)) {
                // This tag takes no children; each one draws a warning.
                for (SDLTag tag : getSdl().getChildren()) {
                    // TODO: Warn or error on unexpected tag?
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public SourceScopesAttribute(List<String> scopeNames) {
            this(Origin.empty(), scopeNames);
        }

        public SourceScopesAttribute(Origin origin, List<String> scopeNames) {
            super(origin);

            // TODO: Fill in default values
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            {
                for (String value : scopeNames) {
                    gen.addValue(SDLValue.of(value));
                }
            }
        }

        public static SourceScopesAttribute attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new SourceScopesAttribute(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SourceScopesAttribute clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME)) 
                return true;
            return false;
        }

        /**
         * With a null context, the stored strings are returned as they are. Otherwise each one
         * goes through context.apply with that value's origin. An empty value list throws, so
         * callers rely on at least one scope name.
         */
        public  List<String> getScopeNames(ParameterContext context) {
            {
                List<String> values = new ArrayList<>();
                for (int index = 0; index < getSdl().getValues().size(); index++) {
                    values.add(context != null ? context.apply(getSdl().getValues().get(index).getOrigin(), getSdl().getValues().get(index).getStringValue()) : getSdl().getValues().get(index).getStringValue());
                }

                if(values.size() == 0) throw new SpectreInternalError("Invalid tag state");
                return values;
            }
        }

        /**
         * Passes a null context, so the stored strings come back without context.apply.
         */
        public  List<String> getRawScopeNames() {
            return getScopeNames(null);
        }

        /**
         * Clears then rewrites all values. An empty list leaves the tag with no values, which
         * getScopeNames then rejects.
         */
        public  void setScopeNames(List<String> value) {
            {
                while(getSdl().getValues().size() > 0)
                    getSdl().getValues().remove(0);

                for (String entry : value)
                    getSdl().getValues().add(SDLValue.of(entry));
            }
        }

        /**
         * index addresses the tag's value list directly, with no bounds check here.
         */
        public  void scopeNamesRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }

        public  void scopeNamesSet(int index, String value) {
            getSdl().getValues().set(0 + index, SDLValue.of(value));
        }

        public  void scopeNamesInsert(int index, String value) {
            getSdl().getValues().add(0 + index, SDLValue.of(value));
        }

        public  void scopeNamesAppend(String value) {
            getSdl().getValues().add(SDLValue.of(value));
        }

        protected SourceScopesAttribute(SDLTag sdl) {
            super(sdl);
        }
    }

    public static class SpringboardTableFile extends SpringboardFileBase {
        public static final String TAG_NAME = "springboard-table";

        // This gets everything: missing values/attributes, tags, invalid tag pluralities
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = super.tryValidate(logger);

            if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    // TODO: Warn or err on unexpected attribute?
                    logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // Iterate for tags of each type; catches duplicates
            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (TableSpecification.matchTagName(tag.getName())) {
                        valid = TableSpecification.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'specification' tag");
                        else
                            firstFound = true;
                    }
                }
                if (!firstFound) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'specification' tag in '" + getSdl().getName() + "'");
                }
            }


            // Attempt to scan for unhandled tags by matching names: catches unknown and out of place
            if(getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("take-parameter")) continue;
                    if (tag.getName().equals("skin")) continue;
                    if (tag.getName().equals("definitions")) continue;
                    if (tag.getName().equals("specification")) continue;
                    // TODO: Warn or error on unexpected tag?
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        public SpringboardTableFile() {
            this(Origin.empty());
        }

        /**
         * Adds an empty TableSpecification so the required child exists from the start and
         * getSpecification does not throw.
         */
        public SpringboardTableFile(Origin origin) {
            super(origin);

            // TODO: Fill in default values
            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addChild(new TableSpecification(Origin.empty()).getSdl());
        }

        public static SpringboardTableFile attach(SDLTag sdl) {
            if(sdl.getName().equals(TAG_NAME))
                return new SpringboardTableFile(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }

        @Override
        public SpringboardTableFile clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME)) 
                return true;
            return false;
        }

        public  TableSpecification getSpecification() {
            {
                TableSpecification result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(TableSpecification.matchTagName(tag.getName())) {
                        result = TableSpecification.attach(tag);
                        break;
                    }
                }
                if (result != null) return result;
                throw new SpectreInternalError("Invalid tag state");
            }
        }

        public  void setSpecification(TableSpecification value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (TableSpecification.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected SpringboardTableFile(SDLTag sdl) {
            super(sdl);
        }
    }

    public abstract static class SpringboardFileBase extends TagBase {

        // Validates the child tags shared by all springboard files
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;

            // Iterate for tags of each type; catches duplicates
            {
                // Parameter declarations may repeat, so there is no duplicate warning here, unlike
                // skin and definitions.
                for (SDLTag tag : getSdl().getChildren()) {
                    if (ParameterDeclaration.matchTagName(tag.getName())) {
                        valid = ParameterDeclaration.attach(tag).tryValidate(logger) && valid;
                    }
                }
            }
            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (SkinReference.matchTagName(tag.getName())) {
                        valid = SkinReference.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'skin' tag");
                        else
                            firstFound = true;
                    }
                }
            }

            {
                boolean firstFound = false;
                for (SDLTag tag : getSdl().getChildren()) {
                    if (Definitions.matchTagName(tag.getName())) {
                        valid = Definitions.attach(tag).tryValidate(logger) && valid;
                        if (firstFound)
                            logger.warning(tag.getOrigin(), "Duplicate 'definitions' tag");
                        else
                            firstFound = true;
                    }
                }
            }

            return valid;
        }

        /**
         * Picks the concrete file type from the tag name, so callers get a chart or table view
         * without checking the name first. Any other name throws SDLError.
         */
        public static SpringboardFileBase attach(SDLTag sdl) {
            if(SpringboardChartFile.matchTagName(sdl.getName()))
                return SpringboardChartFile.attach(sdl);
            if(SpringboardTableFile.matchTagName(sdl.getName()))
                return SpringboardTableFile.attach(sdl);
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: '" + SpringboardChartFile.TAG_NAME + "', '" + SpringboardTableFile.TAG_NAME + "'");
        }

        public static boolean matchTagName(String name){
            if(name.equals(SpringboardChartFile.TAG_NAME)) 
                return true;
            if(name.equals(SpringboardTableFile.TAG_NAME)) 
                return true;
            return false;
        }

        public  List<ParameterDeclaration> getParameterDeclarations() {
            {
                List<ParameterDeclaration> result = new ArrayList<>();
                for (SDLTag tag : getSdl().getChildren()) {
                    if(ParameterDeclaration.matchTagName(tag.getName())) {
                        result.add(ParameterDeclaration.attach(tag));
                    }
                }
                return result;
            }
        }

        /**
         * Removes all parameter declarations, then inserts the new list in order as one run
         * starting where the first old one was. The post-increment keeps entries in order, and an
         * empty list just removes them all.
         */
        public  void setParameterDeclarations(List<ParameterDeclaration> value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (ParameterDeclaration.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            for(ParameterDeclaration entry : value)
                getSdl().getChildren().add(insertIndex++, entry.getSdl());
        }

        /**
         * index counts only parameter declarations, not raw child positions: with children [skin,
         * p0, spec, p1], index 1 removes position 3. An index at or past the count, or a negative
         * one, never reaches zero and ends in the exception.
         */
        public  void parameterDeclarationsRemove(int index) {
            for(int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++)
            {
                if(ParameterDeclaration.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().remove(tagIndex);
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Counts the same way as parameterDeclarationsRemove. The tag is replaced in place, so it
         * keeps its position among the other children.
         */
        public  void parameterDeclarationsSet(int index, ParameterDeclaration value) {
            for(int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++)
            {
                if(ParameterDeclaration.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    if(index == 0) {
                        getSdl().getChildren().set(tagIndex, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * An index equal to the declaration count inserts just after the last declaration. With no
         * declarations, lastTagIndex stays at size - 1, so the tag goes at the end of the
         * children. Any larger or negative index throws.
         */
        public  void parameterDeclarationsInsert(int index, ParameterDeclaration value) {
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for(int tagIndex = 0; tagIndex < getSdl().getChildren().size(); tagIndex++)
            {
                if(ParameterDeclaration.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    lastTagIndex = tagIndex;
                    if(index == 0) {
                        getSdl().getChildren().add(tagIndex, value.getSdl());
                        return;
                    }
                    index--;
                }
            }
            // Reached only when index was at or past the count; a remaining zero means it was
            // exactly the count.
            if(index != 0) throw new SpectreInternalError("index out of bounds");
            getSdl().getChildren().add(1 +lastTagIndex, value.getSdl());
        }

        /**
         * Keeps declarations contiguous by inserting right after the last existing one, found by
         * scanning from the end. With none, 1 + (size - 1) puts it at the end. For example, [p0,
         * p1, skin] becomes [p0, p1, new, skin].
         */
        public  void parameterDeclarationsAppend(ParameterDeclaration value) {
            int lastTagIndex = getSdl().getChildren().size() - 1;
            for(int index = 0; index < getSdl().getChildren().size(); index++)
            {
                final int tagIndex = getSdl().getChildren().size() - 1 - index;
                if(ParameterDeclaration.matchTagName(getSdl().getChildren().get(tagIndex).getName())) {
                    lastTagIndex = tagIndex;
                    break;
                }
            }
            getSdl().getChildren().add(1 + lastTagIndex, value.getSdl());
        }

        public  void parameterDeclarationsAppend(String value) {
            parameterDeclarationsAppend(new ParameterDeclaration(value));
        }

        /**
         * Returns null when no skin child exists, since the skin is optional.
         */
        public  SkinReference getSkin() {
            {
                SkinReference result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(SkinReference.matchTagName(tag.getName())) {
                        result = SkinReference.attach(tag);
                        break;
                    }
                }
                if (result != null) return result;
                return null;
            }
        }

        public  void setSkin(SkinReference value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (SkinReference.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        public  Definitions getDefinitions() {
            {
                Definitions result = null;
                for (SDLTag tag : getSdl().getChildren()) {
                    if(Definitions.matchTagName(tag.getName())) {
                        result = Definitions.attach(tag);
                        break;
                    }
                }
                if (result != null) return result;
                return null;
            }
        }

        public  void setDefinitions(Definitions value) {
            int insertIndex = getSdl().getChildren().size();
            {
                if (insertIndex > 0) {
                    for (int index = insertIndex - 1; index >= 0; index--)
                        if (Definitions.matchTagName(getSdl().getChildren().get(index).getName())) {
                            getSdl().getChildren().remove(index);
                            insertIndex = index;
                        }
                }
            }
            if (value != null)
                getSdl().getChildren().add(insertIndex, value.getSdl());
        }

        protected SpringboardFileBase(Origin origin) {
            super(origin);
        }

        /**
         * Goes through attach, so the clone has the concrete subclass matching the tag name.
         */
        @Override
        public SpringboardFileBase clone() {
            return attach(new SDLTag(getSdl()));
        }

        protected SpringboardFileBase(SDLTag sdl) {
            super(sdl);
        }
    }
}
