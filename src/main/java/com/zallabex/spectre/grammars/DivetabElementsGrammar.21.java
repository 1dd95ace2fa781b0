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

public class DivetabElementsGrammar {

    public abstract static class Column extends TagBase {
        protected Column(Origin origin) {
            super(origin);
        }

        /**
         * Dispatches on the tag name to the matching subclass. The names tested here must stay the
         * same set as matchTagName and the child names ColumnExpand.tryValidate accepts.
         */
        public static Column attach(SDLTag tag){
            if(AlertColumn.matchTagName(tag.getName()))
                return AlertColumn.attach(tag);
            if(BulletColumn.matchTagName(tag.getName()))
                return BulletColumn.attach(tag);
            if(ImageColumn.matchTagName(tag.getName()))
                return ImageColumn.attach(tag);
            if(LocationDistanceColumn.matchTagName(tag.getName()))
                return LocationDistanceColumn.attach(tag);
            if(TextColumn.matchTagName(tag.getName()))
                return TextColumn.attach(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '"+ tag.getName()
                +"', expected one of: 'alert', 'bullet', 'image', 'location-distance', 'text'");
        }

        @Override
        public Column clone(){
            // Goes back through attach, so the result is again the subclass chosen by the tag
            // name.
            return (Column) attach(new SDLTag(getSdl()));
        }

        /**
         * Accepts exactly the five names attach can build.
         */
        public static boolean matchTagName(String name){
            if(name.equals("alert")){
                return true;
            }

            if(name.equals("bullet")){
                return true;
            }

            if(name.equals("image")){
                return true;
            }

            if(name.equals("location-distance")){
                return true;
            }

            if(name.equals("text")){
                return true;
            }

            return false;
        }

        /**
         * Each child kind is checked in its own pass, so messages are grouped by kind rather than
         * by document order. Duplicate tags only warn and do not make the result false. Children
         * with other names are not reported here.
         */
        @Override
        public boolean tryValidate(TagLogger logger){
            boolean matches = true;

            boolean foundTitle = false;
            for(SDLTag tag: getSdl().getChildren()){
                if(ColumnTitle.matchTagName(tag.getName())){
                    // The recursive call sits before "&& matches" so every title is still
                    // validated and logged after an earlier failure. Swapping the operands would
                    // short-circuit and hide later errors.
                    matches = ColumnTitle.attach(tag).tryValidate(logger) && matches;
                    if(foundTitle)
                        logger.warning(tag.getOrigin(),"Duplicate 'title' tag");
                    else
                        foundTitle = true;
                }
            }


            for(SDLTag tag: getSdl().getChildren()){
                if(ColumnExpand.matchTagName(tag.getName())){
                    matches = ColumnExpand.attach(tag).tryValidate(logger) && matches;
                }
            }


            boolean foundWidth = false;
            for(SDLTag tag: getSdl().getChildren()){
                if(tag.getName().equals("width")){
                    // width must carry exactly one value. An empty tag and one with extra values
                    // both fail, and only the first value is type-checked.
                    if(tag.getValues().size() == 0){
                        matches = false;
                        logger.error(tag.getOrigin(),"Not enough values for '"+ tag.getName()+"' tag");
                    }
                    if(tag.getValues().size() > 1){
                        matches = false;
                        logger.error(tag.getOrigin(),"Too many values for '"+ tag.getName()+"' tag");
                    }

                    if(tag.getValues().size() > 0){
                        SDLValue value = tag.getValues().get(0);
                        if(value.getType() != SDLValueType.SDL_INTEGER){
                            matches = false;
                            logger.error(value.getOrigin(),"Invalid type for '" + tag.getName() + "' tag, expected integer but got "
                                    + value.getType());
                        }
                    }


                    // The duplicate warning is still given when the tag itself failed the checks
                    // above.
                    if(foundWidth)
                        logger.warning(tag.getOrigin(),"Duplicate 'width' tag");
                    else
                        foundWidth = true;
                }
            }


            boolean foundBackgroundColor = false;
            for(SDLTag tag: getSdl().getChildren()){
                if(BackgroundColor.matchTagName(tag.getName())){
                    matches = BackgroundColor.attach(tag).tryValidate(logger) && matches;
                    if(foundBackgroundColor)
                        logger.warning(tag.getOrigin(),"Duplicate 'background-color' tag");
                    else
                        foundBackgroundColor = true;
                }
            }


            boolean foundBorderColorRight = false;
            for(SDLTag tag: getSdl().getChildren()){
                // Same one-value rule as width, but the value must be a string. border-color-left
                // below follows the same rule.
                if(tag.getName().equals("border-color-right")){
                    if(tag.getValues().size() == 0){
                        matches = false;
                        logger.error(tag.getOrigin(),"Not enough values for '"+ tag.getName()+"' tag");
                    }
                    if(tag.getValues().size() > 1){
                        matches = false;
                        logger.error(tag.getOrigin(),"Too many values for '"+ tag.getName()+"' tag");
                    }

                    if(tag.getValues().size() > 0){
                        SDLValue value = tag.getValues().get(0);
                        if(value.getType() != SDLValueType.SDL_STRING){
                            matches = false;
                            logger.error(value.getOrigin(),"Invalid type for '" + tag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }


                    if(foundBorderColorRight)
                        logger.warning(tag.getOrigin(),"Duplicate 'border-color-right' tag");
                    else
                        foundBorderColorRight = true;
                }
            }


            boolean foundBorderColorLeft = false;
            for(SDLTag tag: getSdl().getChildren()){
                if(tag.getName().equals("border-color-left")){
                    if(tag.getValues().size() == 0){
                        matches = false;
                        logger.error(tag.getOrigin(),"Not enough values for '"+ tag.getName()+"' tag");
                    }
                    if(tag.getValues().size() > 1){
                        matches = false;
                        logger.error(tag.getOrigin(),"Too many values for '"+ tag.getName()+"' tag");
                    }

                    if(tag.getValues().size() > 0){
                        SDLValue value = tag.getValues().get(0);
                        if(value.getType() != SDLValueType.SDL_STRING){
                            matches = false;
                            logger.error(value.getOrigin(),"Invalid type for '" + tag.getName() + "' tag, expected string but got "
                                    + value.getType());
                        }
                    }


                    if(foundBorderColorLeft)
                        logger.warning(tag.getOrigin(),"Duplicate 'border-color-left' tag");
                    else
                        foundBorderColorLeft = true;
                }
            }


            boolean foundLink = false;
            for(SDLTag tag: getSdl().getChildren()){
                if(ColumnLink.matchTagName(tag.getName())){
                    matches = ColumnLink.attach(tag).tryValidate(logger) && matches;
                    if(foundLink)
                        logger.warning(tag.getOrigin(),"Duplicate 'link' tag");
                    else
                        foundLink = true;
                }
            }


            boolean foundDiveLink = false;
            for(SDLTag tag: getSdl().getChildren()){
                if(DiveLink.matchTagName(tag.getName())){
                    matches = DiveLink.attach(tag).tryValidate(logger) && matches;
                    if(foundDiveLink)
                        logger.warning(tag.getOrigin(),"Duplicate 'dive-link' tag");
                    else
                        foundDiveLink = true;
                }
            }




            return matches;
        }

        /**
         * Returns only the first title even when duplicates exist, which tryValidate warns about.
         * Returns null when there is none.
         */
        public ColumnTitle getTitle() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnTitle.matchTagName(tag.getName())) {
                    return ColumnTitle.attach(tag);
                }
            }
            return null;
        }

        /**
         * Leaves at most one title child. Passing null just removes all of them.
         */
        public void setTitle(ColumnTitle value) {
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                // Scans backwards so each removal does not shift the indices still to be visited.
                // pos ends at the lowest removed index, so the new title takes the place of the
                // first old one: [a, title, b, title] becomes [a, new, b]. With no title present,
                // pos stays at the end and the value is appended.
                for (int i = pos - 1; i >= 0; i--) {
                    if (ColumnTitle.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }

        /**
         * The list is newly built on each call, so adding to or removing from it does not change
         * the tag.
         */
        public List<ColumnExpand> getExpand() {
            List<ColumnExpand> result = new ArrayList<ColumnExpand>();

            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnExpand.matchTagName(tag.getName())) {
                    result.add(ColumnExpand.attach(tag));
                }
            }

            return result;
        }

        /**
         * Removes every expand child, then inserts the list in order where the first removed one
         * stood, or at the end if there was none. value must not be null; an empty list only
         * removes.
         */
        public void setExpand(List<ColumnExpand> value) {
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            for(ColumnExpand item: value){
                getSdl().getChildren().add(pos, item.getSdl());
                pos++;
            }
        }

        /**
         * Index counts only expand children, not all children. A negative index, or one at or past
         * the expand count, is never matched and ends in SpectreInternalError.
         */
        public void expandRemove(int index) {
            boolean found = false;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        found = true;
                        break;
                    }
                    index--;
                }
            }

            if (!found) throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th expand child in place, keeping its position among the other
         * children. Uses the same bounds rule as expandRemove.
         */
        public void expandSet(int index, ColumnExpand value) {
            boolean found = false;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        found = true;
                        break;
                    }
                    index--;
                }
            }

            if (!found) throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts the tag so it becomes the index-th expand child, counting only expand children.
         * An index equal to the current expand count puts it right after the last expand child.
         * With no expand children at all, it goes at the end.
         */
        public void expandInsert(int index, ColumnExpand value) {
            boolean found = false;

            // Tracks the position of the last expand child seen. Starting at size - 1 makes the
            // pos++ below land on size when none exist, which is 0 for an empty list.
            int pos = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        found = true;
                        break;
                    }
                    pos = i;
                    index--;
                }
            }

            // Example: children [a, expand, b] with index 1 leave the loop with pos 1 and index 0,
            // so the tag is inserted at 2, giving [a, expand, new, b]. A negative index, or one
            // larger than the expand count, reaches here nonzero and throws.
            if (!found) {
                if (index == 0) {
                    pos++;
                    getSdl().getChildren().add(pos, value.getSdl());
                } else {
                    throw new SpectreInternalError("index out of bounds");
                }
            }
        }

        /**
         * Scans from the back for the last expand child and inserts right after it, so the new one
         * follows all existing expand children. With none present, pos becomes size - 1 + 1 and
         * the tag is added at the end.
         */
        public void expandAppend(ColumnExpand value) {
            int pos = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int idx = getSdl().getChildren().size() - 1 - i;
                if (ColumnExpand.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    pos = idx;
                    break;
                }
            }

            pos++;

            getSdl().getChildren().add(pos, value.getSdl());
        }

        public void expandAppend(){
            expandAppend(new ColumnExpand());
        }

        /**
         * Returns the first width tag's value, or null when there is no width tag. It reads value
         * 0 directly, so it expects a tag that has passed tryValidate.
         */
        public Long getWidth(){
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("width")) {
                    return tag.getValues().get(0).getIntegerValue();
                }
            }

            return null;
        }

        /**
         * Same replace-in-place rule as setTitle; null removes the width. The new tag takes the
         * origin of the generated value.
         */
        public void setWidth(Long value){
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("width")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if (value != null) {

                SDLValue currentValue = SDLValue.of(value.longValue());
                SDLGen generator = new SDLGen(currentValue.getOrigin(), "width");
                generator.addValue(currentValue);
                getSdl().getChildren().add(pos, generator.get());
            }
        }

        public BackgroundColor getBackgroundColor() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BackgroundColor.matchTagName(tag.getName())) {
                    return BackgroundColor.attach(tag);
                }
            }
            return null;
        }

        public void setBackgroundColor(BackgroundColor value) {
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (BackgroundColor.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }

        /**
         * With parms, the stored string goes through parms.apply together with the value's origin;
         * with null it is returned as written. Returns null when no border-color-right tag exists.
         * Like getWidth, it expects the tag to hold a value.
         */
        public String getBorderColorRight(ParameterContext parms){
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("border-color-right")) {
                    return (parms != null) ?
                            parms.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }

            return null;
        }

        public String getBorderColorRight(){
            return getBorderColorRight(null);
        }

        public void setBorderColorRight(String value){
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("border-color-right")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if (value != null) {

                SDLValue currentValue = SDLValue.of(value);
                SDLGen generator = new SDLGen(currentValue.getOrigin(), "border-color-right");
                generator.addValue(currentValue);
                getSdl().getChildren().add(pos, generator.get());
            }
        }

        public String getBorderColorLeft(ParameterContext parms){
            for (SDLTag tag : getSdl().getChildren()) {
                if (tag.getName().equals("border-color-left")) {
                    return (parms != null) ?
                            parms.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue())
                        : tag.getValues().get(0).getStringValue();
                }
            }

            return null;
        }

        public String getBorderColorLeft(){
            return getBorderColorLeft(null);
        }

        public void setBorderColorLeft(String value){
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (getSdl().getChildren().get(i).getName().equals("border-color-left")) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if (value != null) {

                SDLValue currentValue = SDLValue.of(value);
                SDLGen generator = new SDLGen(currentValue.getOrigin(), "border-color-left");
                generator.addValue(currentValue);
                getSdl().getChildren().add(pos, generator.get());
            }
        }

        public ColumnLink getLink() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColumnLink.matchTagName(tag.getName())) {
                    return ColumnLink.attach(tag);
                }
            }
            return null;
        }

        public void setLink(ColumnLink value) {
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (ColumnLink.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }

        public DiveLink getDiveLink() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (DiveLink.matchTagName(tag.getName())) {
                    return DiveLink.attach(tag);
                }
            }
            return null;
        }

        public void setDiveLink(DiveLink value) {
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (DiveLink.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            if (value != null) {
                getSdl().getChildren().add(pos, value.getSdl());
            }
        }

        protected Column(SDLTag tag) {
            super(tag);
        }
    }

    /**
     * An 'expand' tag: an optional string label as its first value and any number of column tags
     * as children.
     */
    public static class ColumnExpand extends TagBase {
        public static final String TAG_NAME = "expand";

        public ColumnExpand(){
            this(Origin.empty());
        }

        /**
         * Creates a fresh tag and names it 'expand', so the result already passes attach and
         * matchTagName.
         */
        public ColumnExpand(Origin origin){
            super(origin);
            SDLGen generator = new SDLGen(getSdl());
            generator.setName(TAG_NAME);
        }

        /**
         * Only the exact name 'expand' is accepted; anything else throws SDLError.
         */
        public static ColumnExpand attach(SDLTag tag){
            if(tag.getName().equals(TAG_NAME))
                return new ColumnExpand(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '"+ tag.getName()
                +"', expected '"+ TAG_NAME +"'");
        }

        @Override
        public ColumnExpand clone(){
            return (ColumnExpand) attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name){
            if(name.equals(TAG_NAME))
                return true;

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger){
            boolean matches = true;

            // The optional first value is the label and must be a string.
            if(getSdl().getValues().size() > 0){
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING){
                    matches = false;
                    logger.error(value.getOrigin(),"Invalid type for 'label' value, expected string but got "
                            + value.getType());
                }
            }

            // there are no attributes for any tag of 'expand' type
            if(getSdl().getName().equals(TAG_NAME)){
                for(SDLAttribute attribute: getSdl().getAttributes()){
                    logger.warning(attribute.getOrigin(),"Unexpected attribute '"+ attribute.getName() +"' for '" +
                            getSdl().getName()+"'");
                }
            }

            // A column's own validation reaches ColumnExpand again through its expand children, so
            // nested expands are validated recursively to any depth.
            for(SDLTag tag: getSdl().getChildren()){
                if(Column.matchTagName(tag.getName())){
                    matches = Column.attach(tag).tryValidate(logger) && matches;
                }
            }

            if(getSdl().getName().equals(TAG_NAME)) {


                // Unknown children only warn. This allowed list must match Column.matchTagName.
                for (SDLTag tag : getSdl().getChildren()) {
                    String name = tag.getName();

                    if (name.equals("alert")) {
                        continue;
                    }

                    if (name.equals("bullet")) {
                        continue;
                    }

                    if (name.equals("image")) {
                        continue;
                    }

                    if (name.equals("location-distance")) {
                        continue;
                    }

                    if (name.equals("text")) {
                        continue;
                    }

                    logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() +  "' for '" +
                            getSdl().getName() + "'");
                }
            }


            return matches;
        }

        /**
         * The label is the tag's first value; returns null when the tag has none. Follows the same
         * parms rule as getBorderColorRight.
         */
        public String getLabel(ParameterContext parms) {
            if(getSdl().getValues().size() > 0)
                return (parms != null) ?
                        parms.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
                        : getSdl().getValues().get(0).getStringValue();
            return null;
        }

        public String getLabel() {
            return getLabel(null);
        }

        /**
         * Clears every value, not just the first, so afterwards the tag holds at most the one
         * label. null leaves no values.
         */
        public void setLabel(String value) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }

            if (value != null) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }

        public List<Column> getColumns() {
            List<Column> result = new ArrayList<Column>();

            for (SDLTag tag : getSdl().getChildren()) {
                if (Column.matchTagName(tag.getName())) {
                    result.add(Column.attach(tag));
                }
            }

            return result;
        }

        /**
         * Same rules as Column.setExpand, applied to column children of any of the five kinds.
         */
        public void setColumns(List<Column> value){
            int pos = getSdl().getChildren().size();

            if (pos > 0) {
                for (int i = pos - 1; i >= 0; i--) {
                    if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        pos = i;
                    }
                }
            }

            for(Column item: value){
                getSdl().getChildren().add(pos, item.getSdl());
                pos++;
            }
        }

        public void columnsRemove(int index) {
            boolean found = false;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        found = true;
                        break;
                    }
                    index--;
                }
            }

            if (!found) throw new SpectreInternalError("index out of bounds");
        }

        public void columnsSet(int index, Column value) {
            boolean found = false;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        found = true;
                        break;
                    }
                    index--;
                }
            }

            if (!found) throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same rules and example as Column.expandInsert, counting only column children.
         */
        public void columnsInsert(int index, Column value) {
            boolean found = false;

            int pos = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (Column.matchTagName(getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        found = true;
                        break;
                    }
                    pos = i;
                    index--;
                }
            }

            if (!found) {
                if (index == 0) {
                    pos++;
                    getSdl().getChildren().add(pos, value.getSdl());
                } else {
                    throw new SpectreInternalError("index out of bounds");
                }
            }
        }

        /**
         * Same rules as Column.expandAppend, for column children.
         */
        public void columnsAppend(Column value) {
            int pos = getSdl().getChildren().size() - 1;

            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int idx = getSdl().getChildren().size() - 1 - i;
                if (Column.matchTagName(getSdl().getChildren().get(idx).getName())) {
                    pos = idx;
                    break;
                }
            }

            pos++;

            getSdl().getChildren().add(pos, value.getSdl());
        }

        /**
         * Wraps an existing tag without renaming it. attach checks the name before calling this.
         */
        protected ColumnExpand(SDLTag tag) {
            super(tag);
        }
    }

}
