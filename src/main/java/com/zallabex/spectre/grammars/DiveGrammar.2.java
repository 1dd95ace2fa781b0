package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {

    // 'calc' name:string [expression] ^filter:expression ^label:string ^format:string ^duration:boolean ^totals:expression
    public static class Calc extends CalcSource {
        public static final String TAG_NAME = "calc";
        public Calc (String name) {
            this(Origin.empty(), name);
        }
        /**
         * Sets the tag name and puts the name as the first value, which the getters and setName
         * expect at index 0.
         */
        public Calc (Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName("calc");
            gen.addValue(SDLValue.of(name));
        }
        /**
         * The checked way to wrap an existing tag. It throws SDLError for any other tag name,
         * while the protected constructor wraps without checking.
         */
        public static Calc attach(SDLTag tag) {
            if (tag.getName().equals("calc")) {
                return new Calc (tag);
            }
            throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'calc'");
        }

        @Override
        public Calc clone() {
            return attach(new SDLTag(getSdl()));
        }

        protected Calc(SDLTag sdl) { super(sdl); }

        /**
         * Exact, case-sensitive match.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("calc")) { return true; }
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger err) {
            boolean result = super.tryValidate(err);
            SDLValue value_name = null;
            // The name must be the first positional value. The getters rely on this, so a missing
            // name is an error rather than a warning.
            if (getSdl().getValues().size() > 0) {
                value_name = getSdl().getValues().get(0);
                if (value_name.getType() != SDLValueType.SDL_STRING) {
                    result = false; // name is not a string
                    err.error(value_name.getOrigin(), "Invalid type for 'name' value, expected string but got " + value_name.getType());
                }
            } else {
                result = false; // not enough values
                err.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            SDLValue value_expression = null;
            // The expression is optional. It is only type-checked when a second value exists, and
            // values beyond the second are not checked here.
            if (getSdl().getValues().size() > 1) {
                value_expression = getSdl().getValues().get(1);
                if (value_expression.getType() != SDLValueType.SDL_EXPRESSION) {
                    result = false; // expression is not a expression
                    err.error(value_expression.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value_expression.getType());
                }
            }
            SDLValue attr_filter = getSdl().getAttributeValue("filter");
            if (attr_filter != null) {
                if (attr_filter.getType() != SDLValueType.SDL_EXPRESSION) {
                    result = false; // not a expression
                    err.error(attr_filter.getOrigin(), "Invalid type for 'filter' attribute, expected expression but got " + attr_filter.getType());
                }
            }
            SDLValue attr_label = getSdl().getAttributeValue("label");
            if (attr_label != null) {
                if (attr_label.getType() != SDLValueType.SDL_STRING) {
                    result = false; // not a string
                    err.error(attr_label.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + attr_label.getType());
                }
            }
            SDLValue attr_format = getSdl().getAttributeValue("format");
            if (attr_format != null) {
                if (attr_format.getType() != SDLValueType.SDL_STRING) {
                    result = false; // not a string
                    err.error(attr_format.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + attr_format.getType());
                }
            }
            SDLValue attr_duration = getSdl().getAttributeValue("duration");
            if (attr_duration != null) {
                if (attr_duration.getType() != SDLValueType.SDL_BOOLEAN) {
                    result = false; // not a boolean
                    err.error(attr_duration.getOrigin(), "Invalid type for 'duration' attribute, expected boolean but got " + attr_duration.getType());
                }
            }
            SDLValue attr_totals = getSdl().getAttributeValue("totals");
            if (attr_totals != null) {
                if (attr_totals.getType() != SDLValueType.SDL_EXPRESSION) {
                    result = false; // not a expression
                    err.error(attr_totals.getOrigin(), "Invalid type for 'totals' attribute, expected expression but got " + attr_totals.getType());
                }
            }
            // Unknown attributes are only warnings and never make validation fail. The check
            // applies only when the tag name is exactly "calc".
            if (getSdl().getName().equals("calc")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    if (attr.getName().equals("filter")) { continue; }
                    if (attr.getName().equals("label")) { continue; }
                    if (attr.getName().equals("format")) { continue; }
                    if (attr.getName().equals("duration")) { continue; }
                    if (attr.getName().equals("totals")) { continue; }
                    err.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            int count_copy_properties_from = 0;
            for (SDLTag child : getSdl().getChildren()) {
                if (CopyPropertiesFrom.matchTagName(child.getName())) {
                    CopyPropertiesFrom node = CopyPropertiesFrom.attach(child);
                    // Child validation is called before the && so it always runs, even after an
                    // earlier failure. This way every error is reported in one pass instead of
                    // stopping at the first.
                    result = node.tryValidate(err) && result;
                    // The post-increment makes the first copy-properties-from pass silently and
                    // each later one warn. This is only a warning, so result is unchanged; the
                    // getter uses the first one.
                    if (count_copy_properties_from++ != 0) {
                        err.warning(child.getOrigin(), "Duplicate 'copy-properties-from' tag");
                    }
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.Property.matchTagName(child.getName())) {
                    CommonGrammar.Property node = CommonGrammar.Property.attach(child);
                    result = node.tryValidate(err) && result;
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(child.getName())) {
                    CommonGrammar.CustomProperty node = CommonGrammar.CustomProperty.attach(child);
                    result = node.tryValidate(err) && result;
                }
            }
            for (SDLTag child : getSdl().getChildren()) {
                if (RelatedTo.matchTagName(child.getName())) {
                    RelatedTo node = RelatedTo.attach(child);
                    result = node.tryValidate(err) && result;
                }
            }
            // Children not listed here produce warnings, not failures. The four names must match
            // those accepted by the child validation loops above.
            if (getSdl().getName().equals("calc")) {
                for (SDLTag child : getSdl().getChildren()) {
                    String tag_name = child.getName();
                    if (tag_name.equals("copy-properties-from")) { continue; }
                    if (tag_name.equals("property")) { continue; }
                    if (tag_name.equals("custom-property")) { continue; }
                    if (tag_name.equals("related-to")) { continue; }
                    err.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result;
        }

        /**
         * Reads value 0 with no size check, so it relies on the name value being present, which
         * the constructor sets and tryValidate reports when missing. A non-null ctx rewrites the
         * string using the value's origin.
         */
        public String getName (final ParameterContext ctx) {
            if (ctx != null) {
                return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            }
            return getSdl().getValues().get(0).getStringValue();
        }
        public String getRawName () {
            return getName(null);
        }
        /**
         * Uses set, so it replaces an existing value 0 and cannot create one.
         */
        public void setName (String value) {
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Returns null when the tag carries only its name.
         */
        public Expression getExpression (final ParameterContext ctx) {
            if (getSdl().getValues().size() <= 1) { return null; }
            if (ctx != null) {
                return ctx.apply(getSdl().getValues().get(1).getExpressionValue());
            }
            return getSdl().getValues().get(1).getExpressionValue();
        }
        public Expression getRawExpression () {
            return getExpression(null);
        }
        /**
         * Drops every positional value after the name, not just the second one, then adds the new
         * expression as value 1. Null leaves the tag with only its name.
         */
        public void setExpression (Expression value) {
            while (getSdl().getValues().size() > 1) {
                getSdl().getValues().remove(1);
            }
            if (value != null) {
                getSdl().getValues().add(new SDLValue(value));
            }
        }

        // Filter
        public Expression getFilter (final ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("filter");
            if (value == null) { return null; }
            if (ctx != null) {
                return ctx.apply(value.getExpressionValue());
            }
            return value.getExpressionValue();
        }

        public Expression getRawFilter() {
            return getFilter(null);
        }
        /**
         * Null removes the attribute. Any other value replaces the current one.
         */
        public void setFilter(Expression value) {
            if (value == null) {
                getSdl().removeAttribute("filter");
            } else {
                getSdl().setAttribute(new SDLAttribute("filter", new SDLValue(value)));
            }
        }

        // Label
        public String getLabel (final ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("label");
            if (value == null) { return null; }
            if (ctx != null) {
                return ctx.apply(value.getOrigin(), value.getStringValue());
            }
            return value.getStringValue();
        }

        public String getRawLabel() {
            return getLabel(null);
        }
        public void setLabel(String value) {
            if (value == null) {
                getSdl().removeAttribute("label");
            } else {
                getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
            }
        }

        // Format String
        public String getFormat (final ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("format");
            if (value == null) { return null; }
            if (ctx != null) {
                return ctx.apply(value.getOrigin(), value.getStringValue());
            }
            return value.getStringValue();
        }

        public String getRawFormat() {
            return getFormat(null);
        }
        public void setFormat(String value) {
            if (value == null) {
                getSdl().removeAttribute("format");
            } else {
                getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(value)));
            }
        }

        // Duration
        public Boolean getDuration () {
            SDLValue value = getSdl().getAttributeValue("duration");
            if (value == null) { return null; }
            return value.getBooleanValue();
        }

        /**
         * Null removes the attribute instead of storing false.
         */
        public void setDuration(Boolean value) {
            if (value == null) {
                getSdl().removeAttribute("duration");
            } else {
                getSdl().setAttribute(new SDLAttribute("duration", SDLValue.of(value.booleanValue())));
            }
        }

        // Total Expression
        public Expression getTotals (final ParameterContext ctx) {
            SDLValue value = getSdl().getAttributeValue("totals");
            if (value == null) { return null; }
            if (ctx != null) {
                return ctx.apply(value.getExpressionValue());
            }
            return value.getExpressionValue();
        }

        public Expression getRawTotals() {
            return getTotals(null);
        }
        public void setTotals(Expression value) {
            if (value == null) {
                getSdl().removeAttribute("totals");
            } else {
                getSdl().setAttribute(new SDLAttribute("totals", new SDLValue(value)));
            }
        }

        // CopyPropertiesFrom
        public CopyPropertiesFrom getCopyPropertiesFrom( ) {
            for (SDLTag tag : getSdl().getChildren()) {
                if (CopyPropertiesFrom.matchTagName(tag.getName())) {
                    return CopyPropertiesFrom.attach(tag);
                }
            }
            return null;
        }

        /**
         * Removes every copy-properties-from child, scanning backwards so that removals don't
         * shift indices still to be visited. pos ends at the index of the earliest one removed, so
         * the new node takes its place. If there was none, pos stays at the child count and the
         * node is appended. A null node only removes.
         */
        public void setCopyPropertiesFrom(CopyPropertiesFrom node) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int idx = pos-1; idx >= 0; --idx) {
                    if (CopyPropertiesFrom.matchTagName(getSdl().getChildren().get(idx).getName())) {
                        getSdl().getChildren().remove(idx);
                        pos = idx;
                    }
                }
            }
            if (node != null) {
                getSdl().getChildren().add(pos++, node.getSdl());
            }
        }


        // Properties
        public List<CommonGrammar.Property> getProperties( ) {
            List<CommonGrammar.Property> result = new ArrayList<CommonGrammar.Property>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.Property.matchTagName(tag.getName())) {
                    result.add(CommonGrammar.Property.attach(tag));
                }
            }
            return result;
        }

        /**
         * Replaces all property children in one block at the position of the first old property,
         * or at the end if there were none. The scan runs backwards so removals don't shift later
         * indices. The list must not be null, because the loop over it runs after the old
         * properties are already removed. Pass an empty list to clear them.
         */
        public void setProperties(List<CommonGrammar.Property> value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int idx = pos-1; idx >= 0; --idx) {
                    if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(idx).getName())) {
                        getSdl().getChildren().remove(idx);
                        pos = idx;
                    }
                }
            }
            for (CommonGrammar.Property node : value) {
                getSdl().getChildren().add(pos++, node.getSdl());
            }
        }

        /**
         * index counts only property children, skipping other tags. Any index outside 0..count-1,
         * including a negative one, falls through to the throw.
         */
        public void propertiesRemove(final int index) {
            int remaining = index;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    --remaining;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th property child in place, so its position among the other children
         * is kept.
         */
        public void propertiesSet(final int index, CommonGrammar.Property node) {
            int remaining = index;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().set(idx, node.getSdl());
                        return;
                    }
                    --remaining;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only property children, not all children. An index equal to the property
         * count inserts right after the last property. For example, with children [property, X,
         * property], index 2 inserts at child position 3. With no properties, index 0 appends at
         * the end of all children. A larger or negative index leaves remaining non-zero and
         * throws.
         */
        public void propertiesInsert(final int index, CommonGrammar.Property node) {
            int remaining = index;
            int last_idx = getSdl().getChildren().size()-1;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().add(idx, node.getSdl());
                        return;
                    }
                    last_idx = idx;
                    --remaining;
                }
            }
            if (remaining != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(last_idx + 1, node.getSdl());
        }

        /**
         * Scans from the end so the node lands directly after the last existing property, keeping
         * properties grouped. If there is none, last_idx stays at size-1 and the node goes after
         * every child.
         */
        public void propertiesAppend(CommonGrammar.Property node) {
            int last_idx = getSdl().getChildren().size()-1;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                int i = getSdl().getChildren().size()-1-idx;
                if (CommonGrammar.Property.matchTagName(getSdl().getChildren().get(i).getName())) {
                    last_idx = i;
                    break;
                }
            }
            getSdl().getChildren().add(last_idx + 1, node.getSdl());
        }

        public void propertiesAppend( String name , SDLValue value ) {
            propertiesAppend(new CommonGrammar.Property( name , value ));
        }

        // Custom Properties
        public List<CommonGrammar.CustomProperty> getCustomProperties( ) {
            List<CommonGrammar.CustomProperty> result = new ArrayList<CommonGrammar.CustomProperty>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (CommonGrammar.CustomProperty.matchTagName(tag.getName())) {
                    result.add(CommonGrammar.CustomProperty.attach(tag));
                }
            }
            return result;
        }

        /**
         * Same block replacement as setProperties: custom properties go where the first old one
         * was, or at the end, and a null list throws after the removal.
         */
        public void setCustomProperties(List<CommonGrammar.CustomProperty> value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int idx = pos-1; idx >= 0; --idx) {
                    if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(idx).getName())) {
                        getSdl().getChildren().remove(idx);
                        pos = idx;
                    }
                }
            }
            for (CommonGrammar.CustomProperty node : value) {
                getSdl().getChildren().add(pos++, node.getSdl());
            }
        }

        /**
         * index counts only custom-property children. Out-of-range or negative values throw.
         */
        public void customPropertiesRemove(final int index) {
            int remaining = index;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    --remaining;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void customPropertiesSet(final int index, CommonGrammar.CustomProperty node) {
            int remaining = index;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().set(idx, node.getSdl());
                        return;
                    }
                    --remaining;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as propertiesInsert, counted over custom-property children. An index equal to
         * their count inserts after the last one.
         */
        public void customPropertiesInsert(final int index, CommonGrammar.CustomProperty node) {
            int remaining = index;
            int last_idx = getSdl().getChildren().size()-1;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().add(idx, node.getSdl());
                        return;
                    }
                    last_idx = idx;
                    --remaining;
                }
            }
            if (remaining != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(last_idx + 1, node.getSdl());
        }

        /**
         * Inserts after the last custom-property child, or at the end if there is none.
         */
        public void customPropertiesAppend(CommonGrammar.CustomProperty node) {
            int last_idx = getSdl().getChildren().size()-1;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                int i = getSdl().getChildren().size()-1-idx;
                if (CommonGrammar.CustomProperty.matchTagName(getSdl().getChildren().get(i).getName())) {
                    last_idx = i;
                    break;
                }
            }
            getSdl().getChildren().add(last_idx + 1, node.getSdl());
        }

        public void customPropertiesAppend( String name , SDLValue value ) {
            customPropertiesAppend(new CommonGrammar.CustomProperty( name , value ));
        }

        // Relationships
        public List<RelatedTo> getRelationships( ) {
            List<RelatedTo> result = new ArrayList<RelatedTo>();
            for (SDLTag tag : getSdl().getChildren()) {
                if (RelatedTo.matchTagName(tag.getName())) {
                    result.add(RelatedTo.attach(tag));
                }
            }
            return result;
        }

        /**
         * Relationships go in one block where the first old related-to child was, or at the end. A
         * null list throws after the old ones are removed.
         */
        public void setRelationships(List<RelatedTo> value) {
            int pos = getSdl().getChildren().size();
            if (pos > 0) {
                for (int idx = pos-1; idx >= 0; --idx) {
                    if (RelatedTo.matchTagName(getSdl().getChildren().get(idx).getName())) {
                        getSdl().getChildren().remove(idx);
                        pos = idx;
                    }
                }
            }
            for (RelatedTo node : value) {
                getSdl().getChildren().add(pos++, node.getSdl());
            }
        }

        /**
         * index counts only related-to children. Out-of-range or negative values throw.
         */
        public void relationshipsRemove(final int index) {
            int remaining = index;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (RelatedTo.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().remove(idx);
                        return;
                    }
                    --remaining;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        public void relationshipsSet(final int index, RelatedTo node) {
            int remaining = index;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (RelatedTo.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().set(idx, node.getSdl());
                        return;
                    }
                    --remaining;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules as propertiesInsert, counted over related-to children.
         */
        public void relationshipsInsert(final int index, RelatedTo node) {
            int remaining = index;
            int last_idx = getSdl().getChildren().size()-1;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                if (RelatedTo.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    if (remaining == 0) {
                        getSdl().getChildren().add(idx, node.getSdl());
                        return;
                    }
                    last_idx = idx;
                    --remaining;
                }
            }
            if (remaining != 0) {
                throw new SpectreInternalError("index out of bounds");
            }
            getSdl().getChildren().add(last_idx + 1, node.getSdl());
        }

        /**
         * Inserts after the last related-to child, or at the end if there is none.
         */
        public void relationshipsAppend(RelatedTo node) {
            int last_idx = getSdl().getChildren().size()-1;
            for (int idx = 0; idx < getSdl().getChildren().size(); ++idx) {
                int i = getSdl().getChildren().size()-1-idx;
                if (RelatedTo.matchTagName(getSdl().getChildren().get(i).getName())) {
                    last_idx = i;
                    break;
                }
            }
            getSdl().getChildren().add(last_idx + 1, node.getSdl());
        }

        public void relationshipsAppend( String name , String role ) {
            relationshipsAppend(new RelatedTo( name , role ));
        }

    }

}
