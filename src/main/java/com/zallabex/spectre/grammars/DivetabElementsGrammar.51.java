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
 * Wrappers for the stamp, dimension and dimensions tags. Each one works on a single SDLTag:
 * getters and setters read and write that tag's values, attributes and children in place.
 */
public class DivetabElementsGrammar {

    public static class StampDefinition extends TagBase {

        // Tag used to define basic stamp attributes, analysis columns, and
        // optionally describe how to display the stamp value
        public static final String TAG_NAME = "stamp";

        public StampDefinition(String name) {
            this(Origin.empty(), name);
        }

        public StampDefinition(Origin originIn, String name) {
            super(originIn);
            SDLTag sdl = getSdl();
            SDLGen gen = new SDLGen(sdl);
            gen.setName("stamp");
            gen.addValue(SDLValue.of(name));
        }

        public static StampDefinition attach(SDLTag sdlIn) {
            // The match is exact and case-sensitive. A mismatch throws SDLError at the tag's own
            // origin.
            if (sdlIn.getName().equals("stamp")) {
                return new StampDefinition(sdlIn);
            } else {
                throw new SDLError(
                    sdlIn.getOrigin(),
                    "Invalid tag '"+sdlIn.getName()+"', expected 'stamp'");
            }
        }

        @Override
        public StampDefinition clone() {
            // Goes through attach, so the copy is checked for the "stamp" name like any wrapped
            // tag.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String nameIn) {
            if (nameIn.equals("stamp")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean rc = true;
            SDLTag sdl = getSdl();
            // The tag must carry exactly one value, and it must be a string. Missing and extra
            // values are separate errors, so one tag can fail on both type and count.
            if (sdl.getValues().size() > 0) {
                SDLValue value = sdl.getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    rc = false;
                    logger.error(
                        value.getOrigin(),
                        "Invalid type for 'name' value, expected " +
                        "string but got " + value.getType());
                }
            }
            else {
                // Missing value
                rc = false;
                logger.error(
                    getOrigin(),
                    "Not enough values for '" + sdl.getName() + "'");
            }
            if (
                (sdl.getName().equals("stamp")) &&
                (sdl.getValues().size() > 1))
            {
                // Too many values
                rc = false;
                logger.error(
                    getOrigin(),
                    "Too many values for '" + sdl.getName() + "'");
            }
            
            {
                // Each known attribute is optional; only a present value of a non-string type is
                // an error.
                SDLValue value = sdl.getAttributeValue("calendar");
                if (
                    (value != null) &&
                    (value.getType() != SDLValueType.SDL_STRING))
                {
                    rc = false;
                    logger.error(
                        value.getOrigin(),
                        "Invalid type for 'calendar' attribute, expected " +
                        "string but got " + value.getType());
                }
            }
            {
                SDLValue value = sdl.getAttributeValue("range");
                if (
                    (value != null) &&
                    (value.getType() != SDLValueType.SDL_STRING))
                {
                    rc = false;
                    logger.error(
                        value.getOrigin(),
                        "Invalid type for 'range' attribute, expected " +
                        "string but got " + value.getType());
                }
            }
            {
                SDLValue value = sdl.getAttributeValue("previous");
                if (
                    (value != null) &&
                    (value.getType() != SDLValueType.SDL_STRING))
                {
                    rc = false;
                    logger.error(
                        value.getOrigin(),
                        "Invalid type for 'previous' attribute, " +
                        "expected string but got " + value.getType());
                }
            }
            {
                SDLValue value = sdl.getAttributeValue("label");
                if (
                    (value != null) &&
                    (value.getType() != SDLValueType.SDL_STRING))
                {
                    rc = false;
                    logger.error(
                        value.getOrigin(),
                        "Invalid type for 'label' attribute, " +
                        "expected string but got " + value.getType());
                }
            }
            
            // Validate all other unexpected attributes
            if (sdl.getName().equals("stamp")) {
                // Any attribute other than the four checked above gets a warning and does not
                // change rc.
                for (SDLAttribute attribute : sdl.getAttributes()) {
                    if (attribute.getName().equals("calendar")) continue;
                    if (attribute.getName().equals("range")) continue;
                    if (attribute.getName().equals("previous")) continue;
                    if (attribute.getName().equals("label")) continue;
                    logger.warning(
                        attribute.getOrigin(),
                        "Unexpected attribute '" + attribute.getName() + "' " +
                        "for '" + sdl.getName() + "'");
                }
            }
            
            boolean foundStampDisplay = false;
            for (SDLTag tag : sdl.getChildren()) {
                if (StampDisplay.matchTagName(tag.getName())) {
                    // The call comes before "&& rc" so every display tag is still validated after
                    // an earlier failure. Swapping the operands would short-circuit and skip the
                    // later checks and their messages.
                    rc = StampDisplay.attach(tag).tryValidate(logger) && rc;
                    // A second display tag is only a warning and leaves rc unchanged. Each
                    // duplicate is still validated, but getStampDisplay reads only the first.
                    if (foundStampDisplay) {
                        logger.warning(
                            tag.getOrigin(), 
                            "Duplicate 'stamp-display' tag");
                    } else {
                        foundStampDisplay = true;
                    }
                }
            }
            for (SDLTag tag : sdl.getChildren()) {
                if (AnalysisColumn.matchTagName(tag.getName())) {
                    // Same operand order as above, so every analysis column is validated even once
                    // rc is false.
                    rc = AnalysisColumn.attach(tag).tryValidate(logger) && rc;
                }
            }
            
            // Validate all other unexpected tags
            if (sdl.getName().equals("stamp")) {
                // Names not in this list get a warning only, and rc is unaffected. The list must
                // stay in step with the names StampDisplay.matchTagName and
                // AnalysisColumn.matchTagName accept, or valid children draw warnings.
                for (SDLTag tag : sdl.getChildren()) {
                    String name = tag.getName();
                    if (name.equals("bar-chart")) continue;
                    if (name.equals("line-chart")) continue;
                    if (name.equals("text")) continue;
                    if (name.equals("analysis-column")) continue;
                    logger.warning(
                        tag.getOrigin(),
                        "Unexpected tag '" + tag.getName() + "' for " + 
                        "'" + sdl.getName() + "'");
                }
            }
            return rc;
        }

        // Get the name, the first value hosted by this tag, applying the
        // optional parameter context
        public String getName(
            ParameterContext context)
        {
            // Assumes at least one value. The constructors always add one, and tryValidate reports
            // a tag without one. With a context, the string goes through context.apply together
            // with the value's own origin, not the tag's.
            if (context != null) {
                return context.apply(
                    getSdl().getValues().get(0).getOrigin(),
                    getSdl().getValues().get(0).getStringValue()   
                );
            }
            return getSdl().getValues().get(0).getStringValue();
        }

        // Get the name, the first value hosted by this tag
        public String getName() {
            return getName(null);
        }

        // Set the name, the first value hosted by this tag
        public void setName(String valueIn) {
            // Replaces the first value rather than adding one, so a value must already be present.
            getSdl().getValues().set(0, SDLValue.of(valueIn));
        }

        // Get the value for the optional attribute calendar
        public String getCalendarDeprecated(ParameterContext context) 
        {
            // Returns null when the attribute is absent, whether or not a context is given. The
            // range, previous and label getters follow the same rule.
            SDLValue value =
                getSdl().getAttributeValue("calendar");
            if (value == null) return null;
            if (context != null) {
                return context.apply(
                    value.getOrigin(),
                    value.getStringValue()   
                );
            }
            return value.getStringValue();
        }

        // Get the value for the optional attribute calendar
        public String getCalendarDeprecated() {
            return getCalendarDeprecated(null);
        }

        // Set the value for the optional attribute calendar
        public void setCalendarDeprecated(String valueIn) {
            // Null removes the attribute instead of storing a value, so the getter returns null
            // again afterwards. The same holds for range, previous and label.
            if (valueIn == null) {
                getSdl().removeAttribute("calendar");
            } else {
                getSdl().setAttribute(
                    new SDLAttribute("calendar", SDLValue.of(valueIn)));
            }
        }

        // Get the value for the optional attribute range
        public String getRangeDeprecated(ParameterContext context) 
        {
            SDLValue value =
                getSdl().getAttributeValue("range");
            if (value == null) return null;
            if (context != null) {
                return context.apply(
                    value.getOrigin(),
                    value.getStringValue()   
                );
            }
            return value.getStringValue();
        }

        // Get the value for the optional attribute range
        public String getRangeDeprecated() {
            return getRangeDeprecated(null);
        }

        // Set the value for the optional attribute range
        public void setRangeDeprecated(String valueIn) {
            if (valueIn == null) {
                getSdl().removeAttribute("range");
            } else {
                getSdl().setAttribute(
                    new SDLAttribute("range", SDLValue.of(valueIn)));
            }
        }

        // Get the value for the optional attribute previous
        public String getPreviousDeprecated(ParameterContext context) 
        {
            SDLValue value =
                getSdl().getAttributeValue("previous");
            if (value == null) return null;
            if (context != null) {
                return context.apply(
                    value.getOrigin(),
                    value.getStringValue()   
                );
            }
            return value.getStringValue();
        }

        // Get the value for the optional attribute previous
        public String getPreviousDeprecated() {
            return getPreviousDeprecated(null);
        }

        // Set the value for the optional attribute previous
        public void setPreviousDeprecated(String valueIn) {
            if (valueIn == null) {
                getSdl().removeAttribute("previous");
            } else {
                getSdl().setAttribute(
                    new SDLAttribute("previous", SDLValue.of(valueIn)));
            }
        }

        // Get the value for the optional attribute label
        public String getLabel(ParameterContext context) 
        {
            SDLValue value =
                getSdl().getAttributeValue("label");
            if (value == null) return null;
            if (context != null) {
                return context.apply(
                    value.getOrigin(),
                    value.getStringValue()   
                );
            }
            return value.getStringValue();
        }

        // Get the value for the optional attribute label
        public String getLabel() {
            return getLabel(null);
        }

        // Set the value for the optional attribute label
        public void setLabel(String valueIn) {
            if (valueIn == null) {
                getSdl().removeAttribute("label");
            } else {
                getSdl().setAttribute(
                    new SDLAttribute("label", SDLValue.of(valueIn)));
            }
        }

        // Get the optional stamp display tag
        public StampDisplay getStampDisplay() {
            SDLTag sdl = getSdl();
            // Only the first matching child is returned; later duplicates are ignored here.
            // Returns null when there is none.
            for (SDLTag child : sdl.getChildren()) {
                if (StampDisplay.matchTagName(child.getName())) {
                    return StampDisplay.attach(child);
                }
            }
            return null;
        }

        // Set the optional stamp display tag
        public void setStampDisplay(StampDisplay valueIn) {
            // Removes every child that StampDisplay.matchTagName accepts and puts the new tag
            // where the first of them stood. Walking backwards keeps the indexes still to visit
            // valid after each removal, and the last assignment to lastIndex is the smallest
            // match. With no match, lastIndex stays at the child count, so the tag is appended.
            // Example: children [A, D, B, D] give removals at 3 then 1, lastIndex 1, and the
            // result [A, new, B]. A null argument only removes.
            int lastIndex = getSdl().getChildren().size();
            // Only search for the set insertion location if at least one child
            // tag exists
            if (lastIndex > 0) {
                // Process the tags in reverse so that a single pass can 
                // both find the insertion location and remove all the 
                // duplicate tag entries
                for (int i = lastIndex-1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (StampDisplay.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        lastIndex = i;
                    }
                }
            }
            if (valueIn != null) {
                getSdl().getChildren().add(lastIndex, valueIn.getSdl());
            }
        }

        // Get the stamp's defined analysis columns
        public List<AnalysisColumn> getAnalysisColumns() {
            // A fresh list on each call; adding or removing items in it does not change the tag.
            List<AnalysisColumn> result = new ArrayList<AnalysisColumn>();
            SDLTag sdl = getSdl();
            for (SDLTag child : sdl.getChildren()) {
                if (AnalysisColumn.matchTagName(child.getName())) {
                    result.add(AnalysisColumn.attach(child));
                }
            }
            return result;
        }

        // Set the list of all analysis columns for this stamp, removing any
        // that previously existed
        public void setAnalysisColumns(List<AnalysisColumn> analysisColumns) {
            // First ensure all existing analysis-column tags are removed
            int lastIndex = getSdl().getChildren().size();
            // Only search for the set insertion location if at least one child
            // tag exists
            if (lastIndex > 0) {
                // Process the tags in reverse so that a single pass can 
                // both find the insertion location and remove all the 
                // duplicate tag entries
                for (int i = lastIndex-1; i >= 0; i--) {
                    // Walking backwards lets one pass remove each column and end with lastIndex at
                    // the earliest one, as in setStampDisplay.
                    SDLTag child = getSdl().getChildren().get(i);
                    if (AnalysisColumn.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        lastIndex = i;
                    }
                }
            }
            // Now insert all the new entries
            for (AnalysisColumn value: analysisColumns) {
                // Inserts in list order from the position of the first removed column, so the new
                // set takes the old set's place. With no earlier columns, it goes at the end. An
                // empty list only removes. A null list throws NullPointerException here, after the
                // removals are done.
                getSdl().getChildren().add(lastIndex++, value.getSdl());
            }
        }

        // Remove an analysis column from this stamp in the location specified
        public void analysisColumnsRemove(int indexIn) {
            // indexIn counts analysis-column children only, not all children. Example: with
            // children [X, C0, Y, C1], index 1 removes the child at position 3. A negative index
            // never reaches zero. Neither does one equal to or past the column count. Both end in
            // SpectreInternalError.
            int index = indexIn;
            for (
                int i = 0;
                i < getSdl().getChildren().size();
                i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                if (AnalysisColumn.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    // Reduce the display index
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        // Set an analysis column from this stamp in the location specified
        public void analysisColumnsSet(
            int indexIn,
            AnalysisColumn columnIn)
        {
            // Uses the same column-only counting as analysisColumnsRemove. The new tag takes the
            // old one's child position, so the other children keep their order.
            int index = indexIn;
            for (
                int i = 0;
                i < getSdl().getChildren().size();
                i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                if (AnalysisColumn.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, columnIn.getSdl());
                        return;
                    }
                    // Reduce the display index
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        // Insert an analysis column from this stamp in the location specified
        public void analysisColumnsInsert(
            int indexIn,
            AnalysisColumn columnIn) 
        {
            // Insert after the last entry by default, to keep all the record
            // entries together
            int insertLocation = getSdl().getChildren().size()-1;
            // insertLocation starts at size-1, so with no columns the new one lands at the end, at
            // position 0 when there are no children. During the walk it follows the last column
            // seen, so an index equal to the column count puts the new column right after the last
            // one. Example: [C0, X, C1, Y] with index 2 gives [C0, X, C1, new, Y]. Index 1 inserts
            // before C1 at position 2. An index below zero or above the count throws.
            int index = indexIn;
            for (
                int i = 0;
                i < getSdl().getChildren().size();
                i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                if (AnalysisColumn.matchTagName(child.getName())) {
                    insertLocation = i;
                    if (index == 0) {
                        getSdl().getChildren().add(i, columnIn.getSdl());
                        return;
                    }
                    // Reduce the display index
                    index--;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(insertLocation+1, columnIn.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        // Append an analysis column to this stamp
        public void analysisColumnsAppend(AnalysisColumn columnIn) {
            // Insert after the last entry by default, to keep all the record
            // entries together
            int insertLocation = getSdl().getChildren().size()-1;
            // Walks from the last child backwards and stops at the first column found, so the new
            // column goes right after the last existing one. Example: [C0, X, C1, Y] inserts at 3.
            // With no columns, insertLocation stays at size-1 and the tag is appended at the end.
            for (
                int i = 0;
                i < getSdl().getChildren().size();
                i++)
            {
                // Reverse the child list search so the last analysis column
                // is found most quickly
                int index = getSdl().getChildren().size()-1 - i;
                SDLTag child = getSdl().getChildren().get(index);
                if (AnalysisColumn.matchTagName(child.getName())) {
                    insertLocation = index;
                    break;
                }
            }
            getSdl().getChildren().add(insertLocation+1, columnIn.getSdl());
        }

        // Append a new analysis column to this stamp
        public void analysisColumnsAppend(String valueIn) {
            analysisColumnsAppend(new AnalysisColumn(valueIn));
        }

        protected StampDefinition(SDLTag sdlIn) { super(sdlIn); }
    }

    public static class StampDimension extends TagBase {

        // Tag used to define a particular dimension of a stamp
        public static final String TAG_NAME = "dimension";

        public StampDimension(String name) {
            this(Origin.empty(), name);
        }

        public StampDimension(Origin originIn, String name) {
            super(originIn);
            SDLTag sdl = getSdl();
            SDLGen gen = new SDLGen(sdl);
            gen.setName("dimension");
            gen.addValue(SDLValue.of(name));
        }

        public static StampDimension attach(SDLTag sdlIn) {
            if (sdlIn.getName().equals("dimension")) {
                return new StampDimension(sdlIn);
            } else {
                throw new SDLError(
                    sdlIn.getOrigin(),
                    "Invalid tag '"+sdlIn.getName()+"', expected 'dimension'");
            }
        }

        @Override
        public StampDimension clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String nameIn) {
            if (nameIn.equals("dimension")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean rc = true;
            SDLTag sdl = getSdl();
            // As for stamp, exactly one value, of string type, is required.
            if (sdl.getValues().size() > 0) {
                SDLValue value = sdl.getValues().get(0);
                if (value.getType() != SDLValueType.SDL_STRING) {
                    rc = false;
                    logger.error(
                        value.getOrigin(),
                        "Invalid type for 'dimension' value, expected " +
                        "string but got " + value.getType());
                }
            }
            else {
                // Missing value
                rc = false;
                logger.error(
                    getOrigin(),
                    "Not enough values for '" + sdl.getName() + "'");
            }
            if (
                (sdl.getName().equals("dimension")) &&
                (sdl.getValues().size() > 1))
            {
                // Too many values
                rc = false;
                logger.error(
                    getOrigin(),
                    "Too many values for '" + sdl.getName() + "'");
            }
            
            // Validate the absence of attributes
            if (sdl.getName().equals("dimension")) {
                // This tag takes no attributes. Each one present is a warning and leaves rc
                // unchanged.
                for (SDLAttribute attribute : sdl.getAttributes()) {
                    logger.warning(
                        attribute.getOrigin(),
                        "Unexpected attribute '" + attribute.getName() + "' " +
                        "for '" + sdl.getName() + "'");
                }
            }
            
            // Validate the absence of all tagged children
            if (sdl.getName().equals("dimension")) {
                // This tag takes no children either. Each child is a warning only.
                for (SDLTag tag : sdl.getChildren()) {
                    logger.warning(
                        tag.getOrigin(),
                        "Unexpected tag '" + tag.getName() + "' for " +
                        "'" + sdl.getName() + "'");
                }
            }
            return rc;
        }

        // Get the dimension value with optional parameters
        public String getDimension(
            ParameterContext context)
        {
            // Assumes the value exists. A tag built by the constructors always has one.
            SDLValue value = getSdl().getValues().get(0);
            if (context != null) {
                return context.apply(
                    value.getOrigin(), value.getStringValue()
                );
            }
            return value.getStringValue();
        }

        // Get the dimension value with no parameters
        public String getDimension() {
            return getDimension(null);
        }

        // Set the dimension value
        public void setDimension(String valueIn) {
            // Replaces the first value, so one must already exist.
            getSdl().getValues().set(0, SDLValue.of(valueIn));
        }

        protected StampDimension(SDLTag sdlIn) { super(sdlIn); }
    }

    public static class StampDimensions extends TagBase {

        // Tag used to define a group of dimensions for a stamp
        public static final String TAG_NAME = "dimensions";

        public StampDimensions() {
            this(Origin.empty());
        }

        public StampDimensions(Origin originIn) {
            super(originIn);
            SDLTag sdl = getSdl();
            new SDLGen(sdl)
                .setName("dimensions");
        }

        public static StampDimensions attach(SDLTag sdlIn) {
            if (sdlIn.getName().equals("dimensions")) {
                return new StampDimensions(sdlIn);
            } else {
                throw new SDLError(
                    sdlIn.getOrigin(),
                    "Invalid tag '"+sdlIn.getName()+"', expected 'dimensions'");
            }
        }

        @Override
        public StampDimensions clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String nameIn) {
            if (nameIn.equals("dimensions")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean rc = true;
            SDLTag sdl = getSdl();
            // This tag carries no values at all, so even one value is an error.
            if (
                (sdl.getName().equals("dimensions")) &&
                (sdl.getValues().size() > 0))
            {
                // Too many values
                rc = false;
                logger.error(
                    getOrigin(),
                    "Too many values for '" + sdl.getName() + "'");
            }
            
            // Validate the absence of attributes
            if (sdl.getName().equals("dimensions")) {
                for (SDLAttribute attribute : sdl.getAttributes()) {
                    logger.warning(
                        attribute.getOrigin(),
                        "Unexpected attribute '" + attribute.getName() + "' " +
                        "for '" + sdl.getName() + "'");
                }
            }
            
            for (SDLTag tag : sdl.getChildren()) {
                if (StampDimension.matchTagName(tag.getName())) {
                    // Same operand order as in StampDefinition, so every dimension is validated
                    // even once rc is false.
                    rc = StampDimension.attach(tag).tryValidate(logger) && rc;
                }
            }
            
            // Validate all other unexpected tags
            if (sdl.getName().equals("dimensions")) {
                // Children not named "dimension" get a warning only; rc is unaffected.
                for (SDLTag tag : sdl.getChildren()) {
                    String name = tag.getName();
                    if (name.equals("dimension")) continue;
                    logger.warning(
                        tag.getOrigin(),
                        "Unexpected tag '" + tag.getName() + "' for " +
                        "'" + sdl.getName() + "'");
                }
            }
            return rc;
        }

        // Get the list of child dimension tags parented by this tag
        public List<StampDimension> getDimensions()
        {
            // A fresh list on each call; changing the list itself does not add or remove child
            // tags.
            List<StampDimension> results = new ArrayList<StampDimension>();
            SDLTag sdl = getSdl();
            for (SDLTag child : sdl.getChildren()) {
                if (StampDimension.matchTagName(child.getName())) {
                    results.add(StampDimension.attach(child));
                }
            }
            return results;
        }

        // set the list of child dimension tags parented by this tag
        public void setDimensions(
            List<StampDimension> dimensions)
        {
            // Remove all existing dimension tags, inserting the new ones
            // where the first of them was
            int lastIndex = getSdl().getChildren().size();
            // Only search for the set insertion location if at least one child
            // tag exists
            if (lastIndex > 0) {
                // Process the tags in reverse so that a single pass can 
                // both find the insertion location and remove all the 
                // duplicate tag entries
                for (int i = lastIndex-1; i >= 0; i--) {
                    // Same backward removal as setStampDisplay. lastIndex ends at the first
                    // dimension's old position, or at the child count when there was none.
                    SDLTag child = getSdl().getChildren().get(i);
                    if (StampDimension.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        lastIndex = i;
                    }
                }
            }
            for (StampDimension dimension: dimensions) {
                // Adds in the given order from that position. An empty list only removes the
                // existing dimensions.
                getSdl().getChildren().add(lastIndex++, dimension.getSdl());
            }
        }

        // Remove a dimension from this dimensions tag in the location specified
        public void dimensionsRemove(int indexIn) {
            // Counts dimension children only, as analysisColumnsRemove counts columns. An
            // out-of-range or negative index throws SpectreInternalError.
            int index = indexIn;
            for (
                int i = 0;
                i < getSdl().getChildren().size();
                i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                if (StampDimension.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    // Reduce the display index
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        // Set a dimension for this dimensions tag in the location specified
        public void dimensionsSet(
            int indexIn,
            StampDimension columnIn) {
            // Same dimension-only counting; the replacement keeps the child position of the tag it
            // replaces.
            int index = indexIn;
            for (
                int i = 0;
                i < getSdl().getChildren().size();
                i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                if (StampDimension.matchTagName(child.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, columnIn.getSdl());
                        return;
                    }
                    // Reduce the display index
                    index--;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        // Insert a dimension for this dimensions tag in the location specified
        public void dimensionsInsert(
            int indexIn,
            StampDimension columnIn) 
        {
            // Insert after the last entry by default, to keep all the record
            // entries together
            int insertLocation = getSdl().getChildren().size()-1;
            // Same placement rules as analysisColumnsInsert, counting dimension children only. An
            // index equal to the dimension count lands right after the last dimension. With no
            // dimensions, the new one goes at the end.
            int index = indexIn;
            for (
                int i = 0;
                i < getSdl().getChildren().size();
                i++)
            {
                SDLTag child = getSdl().getChildren().get(i);
                if (StampDimension.matchTagName(child.getName())) {
                    insertLocation = i;
                    if (index == 0) {
                        getSdl().getChildren().add(i, columnIn.getSdl());
                        return;
                    }
                    // Reduce the display index
                    index--;
                }
            }
            if (index == 0) {
                getSdl().getChildren().add(insertLocation+1, columnIn.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        // Append a dimension for this dimensions tag
        public void dimensionsAppend(StampDimension valueIn) {
            // Insert after the last entry by default, to keep all the record
            // entries together
            int insertLocation = getSdl().getChildren().size()-1;
            // Same backward search as analysisColumnsAppend. With no dimension children, the new
            // tag goes at the end of the child list.
            for (
                int i = 0;
                i < getSdl().getChildren().size();
                i++)
            {
                // Reverse the child list search so the last dimension
                // is found most quickly
                int index = getSdl().getChildren().size()-1 - i;
                SDLTag child = getSdl().getChildren().get(index);
                if (StampDimension.matchTagName(child.getName())) {
                    insertLocation = index;
                    break;
                }
            }
            getSdl().getChildren().add(insertLocation+1, valueIn.getSdl());
        }

        // Append a dimension for this dimensions tag
        public void dimensionsAppend(String valueIn) {
            dimensionsAppend(new StampDimension(valueIn));
        }

        protected StampDimensions(SDLTag sdlIn) { super(sdlIn); }
    }
}
