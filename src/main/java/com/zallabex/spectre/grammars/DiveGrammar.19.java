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

public class DiveGrammar {

    public static class DomainInput extends Input {
        public static final String TAG_NAME = "domain-input";

        public DomainInput(String domainId) {
            this(Origin.empty(), domainId);
        }

        public DomainInput(Origin origin, String domainId) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("domain-input");
            gen.addValue(SDLValue.of(domainId));
        }

        /**
         * Throws SDLError when the tag name differs. Nothing else is checked here, and tryValidate
         * reports content problems.
         */
        public static DomainInput attach(SDLTag tag) {
            if (tag.getName().equals("domain-input")) {
                return new DomainInput(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'domain-input'");
        }

        @Override
        public DomainInput clone() {
            // The copy keeps the same name, so attach cannot throw here.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * An exact, case-sensitive match against the tag name.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("domain-input")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Unlike the other tags, validation starts from the Input base checks, so a failure
            // there makes this false too.
            boolean result = super.tryValidate(logger);

            if (getSdl().getValues().size() > 0) {
                if (getSdl().getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(getSdl().getValues().get(0).getOrigin(), "Invalid type for 'domain-id' value, expected string but got " + getSdl().getValues().get(0).getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("domain-input") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            {
                SDLValue factoryOutputFolderAttributeValue = getSdl().getAttributeValue("factory-output-folder");

                if (factoryOutputFolderAttributeValue != null) {
                    if (factoryOutputFolderAttributeValue.getType() != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(factoryOutputFolderAttributeValue.getOrigin(), "Invalid type for 'factory-output-folder' attribute, expected string but got " + factoryOutputFolderAttributeValue.getType());
                    }
                }
            }

            {
                SDLValue domainsFolderAttributeValue = getSdl().getAttributeValue("domains-folder");

                if (domainsFolderAttributeValue != null) {
                    if (domainsFolderAttributeValue.getType() != SDLValueType.SDL_STRING) {
                        result = false;
                        logger.error(domainsFolderAttributeValue.getOrigin(), "Invalid type for 'domains-folder' attribute, expected string but got " + domainsFolderAttributeValue.getType());
                    }
                }
            }

            if (getSdl().getName().equals("domain-input")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // These two are the only accepted attributes. The empty branch lets them pass,
                    // and any other attribute is a warning, not an error.
                    if (attribute.getName().equals("factory-output-folder") || attribute.getName().equals("domains-folder")) {

                    } else {
                        logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            if (getSdl().getName().equals("domain-input")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    // Child tags are not allowed here. They only warn and do not fail validation.
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        public String getDomainId(ParameterContext ctx) {
            // Precondition: at least one value, or get(0) throws. With a null ctx the stored
            // string is returned as is. Otherwise ctx.apply gets the value and its origin.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawDomainId() {
            return getDomainId(null);
        }

        public void setDomainId(String domainId) {
            // List.set needs an existing first value, so a tag without values throws here instead
            // of gaining one.
            getSdl().getValues().set(0, SDLValue.of(domainId));
        }

        public String getFactoryOutputFolder(ParameterContext ctx) {
            {
                SDLValue attributeValue = getSdl().getAttributeValue("factory-output-folder");
                // A missing attribute gives null whether or not a ctx is given.
                if (attributeValue == null) {
                    return null;
                } else {
                    return ctx != null ? ctx.apply(attributeValue.getOrigin(), attributeValue.getStringValue()) : attributeValue.getStringValue();
                }
            }
        }

        public String getRawFactoryOutputFolder() {
            return getFactoryOutputFolder(null);
        }

        public void setFactoryOutputFolder(String factoryOutputFolder) {
            // A null value removes the attribute instead of storing an empty one.
            if (factoryOutputFolder == null) {
                getSdl().removeAttribute("factory-output-folder");
            } else {
                getSdl().setAttribute(new SDLAttribute("factory-output-folder", SDLValue.of(factoryOutputFolder)));
            }
        }

        public String getDomainsFolder(ParameterContext ctx) {
            {
                SDLValue attributeValue = getSdl().getAttributeValue("domains-folder");
                // A missing attribute gives null whether or not a ctx is given.
                if (attributeValue == null) {
                    return null;
                } else {
                    return ctx != null ? ctx.apply(attributeValue.getOrigin(), attributeValue.getStringValue()) : attributeValue.getStringValue();
                }
            }
        }

        public String getRawDomainsFolder() {
            return getDomainsFolder(null);
        }

        public void setDomainsFolder(String domainsFolder) {
            // A null value removes the attribute instead of storing an empty one.
            if (domainsFolder == null) {
                getSdl().removeAttribute("domains-folder");
            } else {
                getSdl().setAttribute(new SDLAttribute("domains-folder", SDLValue.of(domainsFolder)));
            }
        }
        protected DomainInput(SDLTag tag) {
            super(tag);
        }
    }

    public static class DropColumn extends TagBase {
        public static final String TAG_NAME = "drop-column";

        public DropColumn(String name) {
            this(Origin.empty(), name);
        }

        public DropColumn(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("drop-column");
            gen.addValue(SDLValue.of(name));
        }

        public static DropColumn attach(SDLTag tag) {
            if (tag.getName().equals("drop-column")) {
                return new DropColumn(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'drop-column'");
        }

        @Override
        public DropColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("drop-column")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            if (getSdl().getValues().size() > 0) {
                if (getSdl().getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(getSdl().getValues().get(0).getOrigin(), "Invalid type for 'name' value, expected string but got " + getSdl().getValues().get(0).getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("drop-column") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("drop-column")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // Every attribute is unexpected on drop-column. It only warns and does not
                    // fail validation.
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("drop-column")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        public String getName(ParameterContext ctx) {
            // Precondition: at least one value, or get(0) throws. A null ctx returns the stored
            // string unchanged.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawName() {
            return getName(null);
        }

        public void setName(String name) {
            // List.set needs an existing first value, so a tag without values throws here.
            getSdl().getValues().set(0, SDLValue.of(name));
        }
        protected DropColumn(SDLTag tag) {
            super(tag);
        }
    }

    public static class DropId extends TagBase {
        public static final String TAG_NAME = "drop-id";

        public DropId() {
            this(Origin.empty());
        }

        public DropId(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("drop-id");
        }

        public static DropId attach(SDLTag tag) {
            if (tag.getName().equals("drop-id")) {
                return new DropId(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'drop-id'");
        }

        @Override
        public DropId clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("drop-id")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // drop-id takes no values, so even one value is an error.
            if (getSdl().getName().equals("drop-id") && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("drop-id")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // Every attribute is unexpected on drop-id. It only warns and does not fail
                    // validation.
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("drop-id")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }
        protected DropId(SDLTag tag) {
            super(tag);
        }
    }

    public static class DropKey extends TagBase {
        public static final String TAG_NAME = "drop-key";

        public DropKey(String name) {
            this(Origin.empty(), name);
        }

        public DropKey(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("drop-key");
            gen.addValue(SDLValue.of(name));
        }

        public static DropKey attach(SDLTag tag) {
            if (tag.getName().equals("drop-key")) {
                return new DropKey(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'drop-key'");
        }

        @Override
        public DropKey clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("drop-key")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            if (getSdl().getValues().size() > 0) {
                if (getSdl().getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                    result = false;
                    logger.error(getSdl().getValues().get(0).getOrigin(), "Invalid type for 'name' value, expected string but got " + getSdl().getValues().get(0).getType());
                }
            } else {
                result = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("drop-key") && getSdl().getValues().size() > 1) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("drop-key")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    // Every attribute is unexpected on drop-key. It only warns and does not fail
                    // validation.
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals("drop-key")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return result;
        }

        public String getName(ParameterContext ctx) {
            // Precondition: at least one value, or get(0) throws. A null ctx returns the stored
            // string unchanged.
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getRawName() {
            return getName(null);
        }

        public void setName(String name) {
            // List.set needs an existing first value, so a tag without values throws here.
            getSdl().getValues().set(0, SDLValue.of(name));
        }
        protected DropKey(SDLTag tag) {
            super(tag);
        }
    }

    public static class DiveRequest extends TagBase {
        public static final String TAG_NAME = "dive-request";

        public DiveRequest(String referencePath) {
            this(Origin.empty(), referencePath);
        }

        public DiveRequest(Origin origin, String referencePath) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("dive-request");
            // A new request always holds a reference-path child and an empty dive, so
            // getReferencePath and getDive work before any setter is called.
            gen.addChild("reference-path").addValue(SDLValue.of(referencePath));
            gen.addChild((new Dive(Origin.empty())).getSdl());
        }

        public static DiveRequest attach(SDLTag tag) {
            if (tag.getName().equals("dive-request")) {
                return new DiveRequest(tag);
            }

            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dive-request'");
        }

        @Override
        public DiveRequest clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("dive-request")) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean result = true;

            // Values on the request tag itself are errors. Its data lives in child tags.
            if (getSdl().getName().equals("dive-request") && getSdl().getValues().size() > 0) {
                result = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals("dive-request")) {
                for (SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            {
                boolean reference_path_seen = false;

                for (SDLTag tag : getSdl().getChildren()) {
                    if (tag.getName().equals("reference-path")) {
                        if (tag.getValues().size() == 0) {
                            result = false;
                            logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
                        }

                        if (tag.getValues().size() > 1) {
                            result = false;
                            logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
                        }

                        // The type is checked only when a value exists, since an empty tag was
                        // already reported above.
                        if (tag.getValues().size() > 0 && tag.getValues().get(0).getType() != SDLValueType.SDL_STRING) {
                            result = false;
                            logger.error(tag.getValues().get(0).getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tag.getValues().get(0).getType());
                        }

                        // A repeated reference-path is only a warning and does not fail
                        // validation. getReferencePath reads the first one.
                        if (reference_path_seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'reference-path' tag");
                        } else {
                            reference_path_seen = true;
                        }
                    }
                }

                if (!reference_path_seen) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'reference-path' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                boolean dive_seen = false;

                for (SDLTag tag : getSdl().getChildren()) {
                    if (Dive.matchTagName(tag.getName())) {
                        // tryValidate runs before the && so the nested dive always logs its own
                        // errors. Written as result && ..., it would be skipped once result is
                        // already false.
                        result = Dive.attach(tag).tryValidate(logger) && result;

                        // A repeated dive is only a warning, but each copy is still validated.
                        // getDive returns the first.
                        if (dive_seen) {
                            logger.warning(tag.getOrigin(), "Duplicate 'dive' tag");
                        } else {
                            dive_seen = true;
                        }
                    }
                }

                if (!dive_seen) {
                    result = false;
                    logger.error(getOrigin(), "Missing 'dive' tag in '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag tag : getSdl().getChildren()) {
                // Each parameter provision is validated, and its result is combined without
                // cutting off its logging.
                if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
                    result = CommonGrammar.ParameterProvision.attach(tag).tryValidate(logger) && result;
                }
            }

            if (getSdl().getName().equals("dive-request")) {
                for (SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();

                    // The empty branches accept the known child names. Anything else only warns
                    // and leaves result unchanged.
                    if (tagName.equals("reference-path")) {

                    } else if (tagName.equals("dive")) {

                    } else if (tagName.equals("pass-parameter")) {

                    } else {
                        logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                    }
                }
            }

            return result;
        }

        public String getReferencePath(ParameterContext ctx) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("reference-path")) {
                    // Reads the first reference-path child and its first value. A child with no
                    // values makes get(0) throw.
                    return ctx != null ? ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
                }
            }

            // Reached only when no reference-path child exists, the same state tryValidate reports
            // as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public String getRawReferencePath() {
            return getReferencePath(null);
        }

        public void setReferencePath(String referencePath) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                // Walking backwards keeps the lower indices valid while matches are removed, and
                // leaves index at the first old reference-path. The new tag takes that place, or
                // goes last if none existed. For example, children [reference-path, dive,
                // reference-path] remove 2, then 0, and the new tag is inserted at 0.
                for (int i = index - 1; i >= 0; --i) {
                    if (getSdl().getChildren().get(i).getName().equals("reference-path")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            SDLValue referencePathValue = SDLValue.of(referencePath);
            SDLGen gen = new SDLGen(referencePathValue.getOrigin(), "reference-path");
            gen.addValue(referencePathValue);
            getSdl().getChildren().add(index, gen.get());
        }

        public Dive getDive() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (Dive.matchTagName(tag.getName())) {
                    return Dive.attach(tag);
                }
            }

            // Reached only when no dive child exists, the same state tryValidate reports as an
            // error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setDive(Dive dive) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                // Removes every dive child from the end backwards and puts the given one where the
                // first stood, or last if none existed.
                for (int i = index - 1; i >= 0; --i) {
                    if (Dive.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            getSdl().getChildren().add(index, dive.getSdl());
        }

        /**
         * The returned list is new, so adding to it or removing from it does not change the
         * children. Use setParameters or the parameters* methods.
         */
        public List<CommonGrammar.ParameterProvision> getParameters() {
            List<CommonGrammar.ParameterProvision> parameters = new ArrayList<CommonGrammar.ParameterProvision>();

            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.ParameterProvision.matchTagName(child.getName())) {
                    parameters.add(CommonGrammar.ParameterProvision.attach(child));
                }
            }

            return parameters;
        }

        public void setParameters(List<CommonGrammar.ParameterProvision> parameters) {
            int index = getSdl().getChildren().size();

            if (index > 0) {
                // Same backward removal as setReferencePath. The new list is inserted as one block
                // where the first old provision stood, in list order. An empty list only removes
                // the old provisions.
                for (int i = index - 1; i >= 0; --i) {
                    if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            for (CommonGrammar.ParameterProvision p : parameters) {
                getSdl().getChildren().add(index++, p.getSdl());
            }
        }

        public void parametersRemove(int index) {
            // index counts only parameter provisions, not all children. An index past the last
            // provision, or a negative one, never reaches 0 and ends in the throw below.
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

        public void parametersSet(int index, CommonGrammar.ParameterProvision p) {
            // Replaces the index-th parameter provision in place, counting as parametersRemove
            // does. The other children keep their order.
            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, p.getSdl());
                        return;
                    }

                    --index;
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void parametersInsert(int index, CommonGrammar.ParameterProvision p) {
            int lastIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, p.getSdl());
                        return;
                    }

                    lastIndex = i;
                    --index;
                }
            }

            if (index == 0) {
                // The index equal to the provision count appends right after the last provision.
                // With no provisions, lastIndex is still size - 1, so the tag goes after all
                // children. For example, with [reference-path, dive], insert(0) adds at 2, and
                // insert(1) throws.
                getSdl().getChildren().add(lastIndex + 1, p.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void parametersAppend(CommonGrammar.ParameterProvision p) {
            int lastIndex = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); ++i) {
                // j walks the children from last to first, so the first match is the last
                // provision. With none found, lastIndex stays at size - 1 and the tag is added at
                // the end.
                int j = getSdl().getChildren().size() - 1 - i;

                if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(j).getName())) {
                    lastIndex = j;
                    break;
                }
            }

            getSdl().getChildren().add(lastIndex + 1, p.getSdl());
        }

        public void parametersAppend(String name) {
            parametersAppend(new CommonGrammar.ParameterProvision(name));
        }
        protected DiveRequest(SDLTag tag) {
            super(tag);
        }
    }
}
