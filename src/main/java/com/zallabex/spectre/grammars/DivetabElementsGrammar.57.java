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

public class DivetabElementsGrammar
{
    /**
     * Holds only dimension children. The tag takes no values, and any attributes produce warnings.
     */
    public static class SurveyQuickviewDimensions extends TagBase {
        public static final String TAG_NAME = "quickview-dimensions";

        public SurveyQuickviewDimensions() {
            this(Origin.empty());
        }

        public SurveyQuickviewDimensions(Origin origin) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
        }

        /**
         * Throws SDLError when the tag name differs, so callers test matchTagName first when a
         * mismatch is not fatal.
         */
        public static SurveyQuickviewDimensions attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
		    return new SurveyQuickviewDimensions(tag);
        }

        @Override
        public SurveyQuickviewDimensions clone() {
            // Builds the copy through attach, so the name check applies to the copy as well.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Unexpected attributes and children only produce warnings and never clear valid. Only
         * values on this tag or a failing dimension make it invalid.
         */
        @Override
        public boolean tryValidate(TagLogger messages) {
	boolean valid = true;
    if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
        valid = false;
        messages.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
    }
	if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
            messages.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
    }
    for (SDLTag child : getSdl().getChildren()) {
        if (SurveyGrammar.SurveyDimension.matchTagName(child.getName())) {
            // The child call comes before && valid, so every dimension is validated and logs its
            // messages even after an earlier failure.
            valid = SurveyGrammar.SurveyDimension.attach(child).tryValidate(messages) && valid;
        }
    }	if (getSdl().getName().equals(TAG_NAME)) {
        // Every child other than "dimension" is reported. This pass runs after the dimension pass,
        // so its warnings follow the dimension messages.
        for (SDLTag child : getSdl().getChildren()) {
            if (child.getName().equals("dimension")) {
                continue;
            }
            messages.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
    }
	return valid;
        }

        /**
         * Each call builds a new list, so adding to or removing from it leaves the tag unchanged.
         * Use the setters and the dimensions* methods to change children.
         */
        public List<SurveyGrammar.SurveyDimension> getDimensions()
        {
            List<SurveyGrammar.SurveyDimension> result = new ArrayList<>();
            for (SDLTag child : getSdl().getChildren()) {
                if (SurveyGrammar.SurveyDimension.matchTagName(child.getName())) {
                    result.add(SurveyGrammar.SurveyDimension.attach(child));
                }
            }
            return result;
        }

        public void setDimensions(List<SurveyGrammar.SurveyDimension> val)
        {
            // Remove existing dimensions; new ones go where the first removed one was
            int insertIndex = getSdl().getChildren().size();
            // Scanning from the end keeps the lower indices valid after each removal, so
            // insertIndex ends at the lowest removed position. For example, children [a, dim, b,
            // dim] lose index 3 and then index 1, and the new list goes in at index 1. With no
            // dimensions present, insertIndex stays at the child count and the new list is
            // appended.
            if (insertIndex > 0) {
                for (int idx = insertIndex-1; idx >= 0; idx--) {
                    if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(idx).getName())) {
                        getSdl().getChildren().remove(idx);
                        insertIndex = idx;
                    }
                }
            }            for (SurveyGrammar.SurveyDimension item : val) {
                // The post-increment keeps the items of val in their given order, one after
                // another. An empty val just removes every dimension.
                getSdl().getChildren().add(insertIndex++, item.getSdl());
            }
        }

        /**
         * idx is the position among dimension children, not among all children. A negative idx, or
         * one at or past the dimension count, reaches the throw.
         */
        public void dimensionsRemove(int idx)
        {
            int currentIndex = 0;
            for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
                if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if (currentIndex == idx) {
                        getSdl().getChildren().remove(pos);
                        return;
                    }
                    currentIndex++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * Replaces the idx-th dimension in place, so the other children keep their order.
         * Out-of-range idx throws as in dimensionsRemove.
         */
        public void dimensionsSet(int idx, SurveyGrammar.SurveyDimension val)
        {
            int currentIndex = 0;
            for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
                if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if (currentIndex == idx) {
                        getSdl().getChildren().set(pos, val.getSdl());
                        return;
                    }
                    currentIndex++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * idx counts dimension children only. Any value from 0 up to the dimension count is
         * accepted, and idx equal to the count places the new one right after the last dimension.
         */
        public void dimensionsInsert(int idx, SurveyGrammar.SurveyDimension val)
        {
            int currentIndex = 0;
            // With no dimensions, position + 1 equals the child count, so inserting at index 0
            // appends at the end.
            int position = getSdl().getChildren().size()-1;
            for (int pos = 0; pos < getSdl().getChildren().size(); pos++) {
                if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    if (currentIndex == idx) {
                        getSdl().getChildren().add(pos, val.getSdl());
                        return;
                    }
                    position = pos;
                    currentIndex++;
                }
            }
            // Only reached when idx is past every existing dimension. For example, dimensions at
            // child positions 2 and 5 with idx 2 give an insert at position 6.
            if (currentIndex == idx) {
                getSdl().getChildren().add(position+1, val.getSdl());
                return;
            }
            throw new SpectreInternalError("index out of bounds");
        }
        
        public void dimensionsAppend(SurveyGrammar.SurveyDimension val)
        {
            // Insert after the last existing dimension, or at the end if there is none
            int position = getSdl().getChildren().size()-1;
            // Walks the children from last to first, so the break stops at the last dimension. If
            // none matches, position + 1 is the child count and the new tag is appended.
            for (int rpos = 0; rpos < getSdl().getChildren().size(); rpos++) {
                int pos = getSdl().getChildren().size()-1 - rpos;
                if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(pos).getName())) {
                    position = pos;
                    break;
                }
            }            getSdl().getChildren().add(position+1, val.getSdl());
            return;
        }

        public void dimensionsAppend(String val)
        {
            dimensionsAppend(new SurveyGrammar.SurveyDimension(val));
        }

        protected SurveyQuickviewDimensions(SDLTag tag) {
            super(tag);
        }
    }

    public static class SurveyReference extends LinkReference {
        public static final String TAG_NAME = "survey";

        public SurveyReference(String areaId) {
            this(Origin.empty(), areaId);
        }

        /**
         * 'area-id' is set at construction because tryValidate treats its absence as an error.
         */
        public SurveyReference(Origin origin, String areaId) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            gen.addAttribute("area-id", SDLValue.of(areaId));
        }

        public static SurveyReference attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
		    return new SurveyReference(tag);
        }

        @Override
        public SurveyReference clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger messages) {
	// The result of super.tryValidate is kept, so a failure there still makes this tag invalid.
	boolean valid = super.tryValidate(messages);
    if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
        valid = false;
        messages.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
    }
	// A missing 'area-id' is an error, while a wrong type is reported against the value's own
	// origin.
	SDLValue assignAreaId = getSdl().getAttributeValue("area-id");
	if (assignAreaId != null) {
        if (assignAreaId.getType() != SDLValueType.SDL_STRING) {
            valid = false;
            messages.error(assignAreaId.getOrigin(), "Invalid type for 'area-id' attribute, expected string but got " + assignAreaId.getType());
        }
    } else {
        valid = false;
        messages.error(this.getOrigin(), "Missing 'area-id' attribute for '" + getSdl().getName() + "'");
    }
	if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
            if (attr.getName().equals("area-id")) continue;
            messages.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
    }
	boolean instanceColumn_found = false;
    for (SDLTag child : getSdl().getChildren()) {
        if (child.getName().equals("instance-column")) {
            if (child.getValues().size() == 0) {
                valid = false;
                messages.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
                valid = false;
                messages.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 0) {
                SDLValue val = (SDLValue) child.getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    messages.error(val.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + val.getType());
                }
            }
            // A repeated 'instance-column' is only a warning and does not clear valid. The getter
            // reads the first one.
            if (instanceColumn_found) {
                messages.warning(child.getOrigin(), "Duplicate 'instance-column' tag");
            } else {
                instanceColumn_found = true;
            }
        }
    }	boolean surveyIdColumn_found = false;
    for (SDLTag child : getSdl().getChildren()) {
        if (child.getName().equals("survey-id-column")) {
            if (child.getValues().size() == 0) {
                valid = false;
                messages.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
                valid = false;
                messages.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 0) {
                SDLValue val = (SDLValue) child.getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    messages.error(val.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + val.getType());
                }
            }
            if (surveyIdColumn_found) {
                messages.warning(child.getOrigin(), "Duplicate 'survey-id-column' tag");
            } else {
                surveyIdColumn_found = true;
            }
        }
    }	if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren()) {
            switch (child.getName()) {
                case "instance-column":
                case "survey-id-column":
                    continue;
            }
            messages.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
    }
	return valid;
        }

        /**
         * Expects 'area-id' to be present, since val is used without a null check. A null context
         * returns the raw string, while a non-null one passes the value and its origin through
         * apply.
         */
        public String getAreaId(ParameterContext __parameterContext)
        {
            SDLValue val = getSdl().getAttributeValue("area-id");
            return __parameterContext != null ? __parameterContext.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue();
        }
        public String getAreaId()
        {
            return getAreaId(null);
        }

        public void setAreaId(String val)
        {
            getSdl().setAttribute(new SDLAttribute("area-id", SDLValue.of(val)));
        }

        public String getInstanceColumn(ParameterContext __parameterContext)
        {
            // Returns the first matching child, or null if there is none. Expects that child to
            // carry at least one value.
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("instance-column")) {
                    return __parameterContext != null ? __parameterContext.apply(((SDLValue) child.getValues().get(0)).getOrigin(), ((SDLValue) child.getValues().get(0)).getStringValue()) : ((SDLValue) child.getValues().get(0)).getStringValue();
                }
            }
            return null;
        }
        public String getInstanceColumn()
        {
            return getInstanceColumn(null);
        }

        /**
         * Removes every 'instance-column' child, scanning from the end as in setDimensions. A new
         * one is placed where the first removed one stood, or at the end if none existed.
         */
        public void setInstanceColumn(String val)
        {
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0) {
                for (int idx = insertIndex-1; idx >= 0; idx--) {
                    if (getSdl().getChildren().get(idx).getName().equals("instance-column")) {
                        getSdl().getChildren().remove(idx);
                        insertIndex = idx;
                    }
                }
            }
            // A null val only removes the tag.
            if (val != null) {
                SDLValue child = SDLValue.of(val);
                SDLGen childGen = new SDLGen(child.getOrigin(), "instance-column");                childGen.addValue(child);
                getSdl().getChildren().add(insertIndex, childGen.get());
            }
        }
        /**
         * Same rules as getInstanceColumn: first match wins, null if absent.
         */
        public String getSurveyIdColumn(ParameterContext __parameterContext)
        {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("survey-id-column")) {
                    return __parameterContext != null ? __parameterContext.apply(((SDLValue) child.getValues().get(0)).getOrigin(), ((SDLValue) child.getValues().get(0)).getStringValue()) : ((SDLValue) child.getValues().get(0)).getStringValue();
                }
            }
            return null;
        }
        public String getSurveyIdColumn()
        {
            return getSurveyIdColumn(null);
        }

        /**
         * Same replace-in-place rule as setInstanceColumn. A null val removes the tag.
         */
        public void setSurveyIdColumn(String val)
        {
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0) {
                for (int idx = insertIndex-1; idx >= 0; idx--) {
                    if (getSdl().getChildren().get(idx).getName().equals("survey-id-column")) {
                        getSdl().getChildren().remove(idx);
                        insertIndex = idx;
                    }
                }
            }
            if (val != null) {
                SDLValue child = SDLValue.of(val);
                SDLGen childGen = new SDLGen(child.getOrigin(), "survey-id-column");                childGen.addValue(child);
                getSdl().getChildren().add(insertIndex, childGen.get());
            }
        }

        protected SurveyReference(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * The user name is the tag's single value, and 'assignee-type' is its only expected child.
     */
    public static class SurveyUser extends TagBase {
        public static final String TAG_NAME = "user";

        public SurveyUser(String name) {
            this(Origin.empty(), name);
        }

        public SurveyUser(Origin origin, String name) {
            super(origin);
            SDLGen gen = new SDLGen(this.getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }

        public static SurveyUser attach(SDLTag tag) {
            if (!tag.getName().equals(TAG_NAME)) {
                throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
            }
		    return new SurveyUser(tag);
        }

        @Override
        public SurveyUser clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            switch (name) {
                case TAG_NAME:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger messages) {
	boolean valid = true;
    // Only the first value is type-checked. A missing value is an error here, and extra values are
    // reported below.
    if (getSdl().getValues().size() > 0) {
        SDLValue val = (SDLValue) getSdl().getValues().get(0);
        if (val.getType() != SDLValueType.SDL_STRING) {
            valid = false;
            messages.error(val.getOrigin(), "Invalid type for 'name' value, expected string but got " + val.getType());
        }
    } else {
        valid = false;
        messages.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
    }
    // The tag name check means the count error is raised only when this tag is named 'user'.
    if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
        valid = false;
        messages.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
    }
	if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLAttribute attr : getSdl().getAttributes()) {
            messages.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
    }
	boolean assigneeType_found = false;
    for (SDLTag child : getSdl().getChildren()) {
        if (child.getName().equals("assignee-type")) {
            if (child.getValues().size() == 0) {
                valid = false;
                messages.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 1) {
                valid = false;
                messages.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
            }
            if (child.getValues().size() > 0) {
                SDLValue val = (SDLValue) child.getValues().get(0);
                if (val.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    messages.error(val.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + val.getType());
                }
            }
            if (assigneeType_found) {
                messages.warning(child.getOrigin(), "Duplicate 'assignee-type' tag");
            } else {
                assigneeType_found = true;
            }
        }
    }	if (getSdl().getName().equals(TAG_NAME)) {
        for (SDLTag child : getSdl().getChildren()) {
            if (child.getName().equals("assignee-type")) {
                continue;
            }
            messages.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
        }
    }
	return valid;
        }

        /**
         * Reads value 0 without checking, so the tag must already hold a name value.
         */
        public String getName(ParameterContext __parameterContext)
        {
            return __parameterContext != null ? __parameterContext.apply(((SDLValue) getSdl().getValues().get(0)).getOrigin(), ((SDLValue) getSdl().getValues().get(0)).getStringValue()) : ((SDLValue) getSdl().getValues().get(0)).getStringValue();
        }
        public String getName()
        {
            return getName(null);
        }

        /**
         * Replaces value 0 and never adds one, so a tag with no values cannot take a name here.
         */
        public void setName(String val)
        {
            getSdl().getValues().set(0, SDLValue.of(val));
        }

        public String getAssigneeType(ParameterContext __parameterContext)
        {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("assignee-type")) {
                    return __parameterContext != null ? __parameterContext.apply(((SDLValue) child.getValues().get(0)).getOrigin(), ((SDLValue) child.getValues().get(0)).getStringValue()) : ((SDLValue) child.getValues().get(0)).getStringValue();
                }
            }
            return null;
        }
        public String getAssigneeType()
        {
            return getAssigneeType(null);
        }

        /**
         * Same replace-in-place rule as setInstanceColumn. A null val removes 'assignee-type'.
         */
        public void setAssigneeType(String val)
        {
            int insertIndex = getSdl().getChildren().size();
            if (insertIndex > 0) {
                for (int idx = insertIndex-1; idx >= 0; idx--) {
                    if (getSdl().getChildren().get(idx).getName().equals("assignee-type")) {
                        getSdl().getChildren().remove(idx);
                        insertIndex = idx;
                    }
                }
            }
            if (val != null) {
                SDLValue child = SDLValue.of(val);
                SDLGen childGen = new SDLGen(child.getOrigin(), "assignee-type");                childGen.addValue(child);
                getSdl().getChildren().add(insertIndex, childGen.get());
            }
        }

        protected SurveyUser(SDLTag tag) {
            super(tag);
        }
    }
}
