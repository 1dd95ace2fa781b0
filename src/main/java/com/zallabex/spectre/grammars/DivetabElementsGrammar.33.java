package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags for divetab columns. Each class pairs a fixed tag name with
 * accessors for its values, attributes and child tags.
 */
public class DivetabElementsGrammar {

  /**
   * Column whose tag is "image". It may also hold a child tag named "image", which carries the
   * image string and is a different thing from the column tag itself.
   */
  public static class ImageColumn extends Column {
        public ImageColumn() {
            this(Origin.empty());
        }

        /**
         * Builds a fresh tag and names it "image", so attach() and matchTagName() accept the
         * result.
         */
        public ImageColumn(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        /**
         * Accepts only a tag whose name is exactly "image". Any other name throws SDLError
         * carrying the tag's origin.
         */
        public static ImageColumn attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new ImageColumn(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        protected ImageColumn(SDLTag sdl) {
            super(sdl);
        }

        /**
         * Copies through the SDLTag constructor and re-attaches, so the copy passes the same name
         * check as attach().
         */
        @Override
        public ImageColumn clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static final String TAG_NAME = "image";

        /**
         * Exact, case-sensitive match. A null argument throws NullPointerException.
         */
        public static boolean matchTagName(String string) {
            if (string.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger l) {
            boolean ret = super.tryValidate(l);

            // The column tag takes no values of its own. Data lives in child tags.
            if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
                ret = false;
                l.error(getOrigin(),"Too many values for '" + getSdl().getName() + "'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // Every attribute on this tag is unexpected here. Each one gets a warning, and the
                // result is left unchanged.
                for (SDLAttribute a : getSdl().getAttributes()) {
                    l.warning(a.getOrigin(),"Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean valueSeen;
            valueSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnValue.matchTagName(t.getName())) {
                    // The child is validated before "&& ret", so it still runs and logs after an
                    // earlier failure. Swapping the operands would skip it once ret is false.
                    ret = DivetabElementsGrammar.ColumnValue.attach(t).tryValidate(l) && ret;
                    
                    // A repeated child is still validated but only warned about. The getters
                    // return the first match, so later copies have no effect.
                    if (valueSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'value' tag");
                    } else {
                        valueSeen = true;
                    }
                }
            }

            boolean lowThresholdSeen;
            lowThresholdSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnLowThreshold.matchTagName(t.getName())) {
                    ret = DivetabElementsGrammar.ColumnLowThreshold.attach(t).tryValidate(l) && ret;
                    
                    if (lowThresholdSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'low-threshold' tag");
                    } else {
                        lowThresholdSeen = true;
                    }
                }
            }

            boolean highThresholdSeen;
            highThresholdSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DivetabElementsGrammar.ColumnHighThreshold.matchTagName(t.getName())) {
                    ret = DivetabElementsGrammar.ColumnHighThreshold.attach(t).tryValidate(l) && ret;
                    
                    if (highThresholdSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'high-threshold' tag");
                    } else {
                        highThresholdSeen = true;
                    }
                }
            }

            boolean lowImageSeen;
            lowImageSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                // Each image child must hold exactly one string value. Its getter reads get(0)
                // without a check, so a child with no values passes here only as an error.
                if (t.getName().equals("low-image")) {
                    if (t.getValues().size() == 0) {
                        ret = false;
                        l.error(t.getOrigin(),"Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        ret = false;
                        l.error(t.getOrigin(),"Too many values for '" + t.getName() + "' tag");
                    }

                    // The type is checked only when a first value exists, which avoids a second
                    // error on top of "Not enough values".
                    if (t.getValues().size() > 0) {
                        SDLValue v = t.getValues().get(0);
                        if (v.getType() != SDLValueType.SDL_STRING) {
                            ret = false;
                            l.error(v.getOrigin(),"Invalid type for '" + t.getName() + "' tag, expected string but got " + v.getType());
                        }
                    }
                    
                    if (lowImageSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'low-image' tag");
                    } else {
                        lowImageSeen = true;
                    }
                }
            }

            boolean middleImageSeen;
            middleImageSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("middle-image")) {
                    if (t.getValues().size() == 0) {
                        ret = false;
                        l.error(t.getOrigin(),"Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        ret = false;
                        l.error(t.getOrigin(),"Too many values for '" + t.getName() + "' tag");
                    }

                    if (t.getValues().size() > 0) {
                        SDLValue v = t.getValues().get(0);
                        if (v.getType() != SDLValueType.SDL_STRING) {
                            ret = false;
                            l.error(v.getOrigin(),"Invalid type for '" + t.getName() + "' tag, expected string but got " + v.getType());
                        }
                    }
                    
                    if (middleImageSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'middle-image' tag");
                    } else {
                        middleImageSeen = true;
                    }
                }
            }

            boolean highImageSeen;
            highImageSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("high-image")) {
                    if (t.getValues().size() == 0) {
                        ret = false;
                        l.error(t.getOrigin(),"Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        ret = false;
                        l.error(t.getOrigin(),"Too many values for '" + t.getName() + "' tag");
                    }

                    if (t.getValues().size() > 0) {
                        SDLValue v = t.getValues().get(0);
                        if (v.getType() != SDLValueType.SDL_STRING) {
                            ret = false;
                            l.error(v.getOrigin(),"Invalid type for '" + t.getName() + "' tag, expected string but got " + v.getType());
                        }
                    }
                    
                    if (highImageSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'high-image' tag");
                    } else {
                        highImageSeen = true;
                    }
                }
            }

            boolean imageSeen;
            imageSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                // This child shares the column's own tag name but sits one level down. Here it is
                // the image path, not a nested column.
                if (t.getName().equals("image")) {
                    if (t.getValues().size() == 0) {
                        ret = false;
                        l.error(t.getOrigin(),"Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        ret = false;
                        l.error(t.getOrigin(),"Too many values for '" + t.getName() + "' tag");
                    }

                    if (t.getValues().size() > 0) {
                        SDLValue v = t.getValues().get(0);
                        if (v.getType() != SDLValueType.SDL_STRING) {
                            ret = false;
                            l.error(v.getOrigin(),"Invalid type for '" + t.getName() + "' tag, expected string but got " + v.getType());
                        }
                    }
                    
                    if (imageSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'image' tag");
                    } else {
                        imageSeen = true;
                    }
                }
            }

            boolean imageSizeSeen;
            imageSizeSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                // Only the value count is checked. Any value type is accepted, and getImageSize
                // returns it as a raw SDLValue.
                if (t.getName().equals("image-size")) {
                    if (t.getValues().size() == 0) {
                        ret = false;
                        l.error(t.getOrigin(),"Not enough values for '" + t.getName() + "' tag");
                    }
                    if (t.getValues().size() > 1) {
                        ret = false;
                        l.error(t.getOrigin(),"Too many values for '" + t.getName() + "' tag");
                    }

                    
                    if (imageSizeSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'image-size' tag");
                    } else {
                        imageSizeSeen = true;
                    }
                }
            }

            boolean justificationSeen;
            justificationSeen = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DivetabElementsGrammar.Justification.matchTagName(t.getName())) {
                    ret = DivetabElementsGrammar.Justification.attach(t).tryValidate(l) && ret;
                    
                    if (justificationSeen) {
                        l.warning(t.getOrigin(), "Duplicate 'justification' tag");
                    } else {
                        justificationSeen = true;
                    }
                }
            }

            // Allow-list of child names. The column-level names (title through dive-link) get no
            // checks in this method. Any name not listed gets a warning.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String name = t.getName();
                    // The trailing "|| false" lets every name line end with "||", so entries can
                    // be added or removed without touching their neighbours.
                    if (    name.equals("title") ||
                            
                            name.equals("expand") ||
                            
                            name.equals("width") ||
                            
                            name.equals("background-color")   ||
                            
                            name.equals("border-color-right") ||
                            
                            name.equals("border-color-left")  ||
                            
                            name.equals("link") ||
                            
                            name.equals("dive-link") ||
                            
                            name.equals("value") ||
                            
                            name.equals("low-threshold") ||
                            
                            name.equals("high-threshold") ||
                            
                            name.equals("low-image") ||
                            
                            name.equals("middle-image") ||
                            
                            name.equals("high-image") ||
                            
                            name.equals("image") ||
                            
                            name.equals("image-size") ||
                            
                            name.equals("justification") ||
                            
                            false) {
                        continue;
                    }
                    l.warning(t.getOrigin(),"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            return ret;
        }

        /**
         * Returns the first "value" child, or null when there is none.
         */
        public ColumnValue getValue() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColumnValue.matchTagName(t.getName())) {
                    return ColumnValue.attach(t);
                }
            }
            return null;
        }

        /**
         * Replaces every "value" child with newValue, or with nothing when newValue is null.
         */
        public void setValue(ColumnValue newValue) {
            int i;
            int index;
            // If no match is found, index stays at size() and the new child is appended at the
            // end.
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (ColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) getSdl().getChildren().add(index,newValue.getSdl()); // replaces item at index
        }
        public ColumnLowThreshold getLowThreshold() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColumnLowThreshold.matchTagName(t.getName())) {
                    return ColumnLowThreshold.attach(t);
                }
            }
            return null;
        }

        /**
         * Same remove-then-insert scheme as setValue, applied to "low-threshold" children.
         */
        public void setLowThreshold(ColumnLowThreshold newValue) {
            int i;
            int index;
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (ColumnLowThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) getSdl().getChildren().add(index,newValue.getSdl()); // replaces item at index
        }
        public ColumnHighThreshold getHighThreshold() {
            for (SDLTag t : getSdl().getChildren()) {
                if (ColumnHighThreshold.matchTagName(t.getName())) {
                    return ColumnHighThreshold.attach(t);
                }
            }
            return null;
        }

        /**
         * Same remove-then-insert scheme as setValue, applied to "high-threshold" children.
         */
        public void setHighThreshold(ColumnHighThreshold newValue) {
            int i;
            int index;
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (ColumnHighThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) getSdl().getChildren().add(index,newValue.getSdl()); // replaces item at index
        }
        /**
         * Returns the first "low-image" child's first value, passed through params.apply with that
         * value's origin when params is non-null. Returns null if the child is absent. A child
         * with no values throws IndexOutOfBoundsException, so call this only on a tag that
         * validated cleanly.
         */
        public String getLowImage(ParameterContext params) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("low-image")) {
                    return (params != null) ? 
                    params.apply(t.getValues().get(0).getOrigin(),t.getValues().get(0).getStringValue()) : 
                    t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getLowImage() {
            return getLowImage(null);
        }

        /**
         * Removes all "low-image" children. A non-null value is then inserted as a new child at
         * the first removed position, or appended if there was none.
         */
        public void setLowImage(String newValue) {
            int i;
            int index;
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("low-image")) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) {
                SDLValue v;
                v = SDLValue.of(newValue);
                SDLGen t;
                t = new SDLGen(v.getOrigin(),"low-image");
                t.addValue(v);
                getSdl().getChildren().add(index,t.get()); // replaces item at index
            }
        }
        /**
         * Same lookup as getLowImage, applied to "middle-image".
         */
        public String getMiddleImage(ParameterContext params) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("middle-image")) {
                    return (params != null) ? 
                    params.apply(t.getValues().get(0).getOrigin(),t.getValues().get(0).getStringValue()) : 
                    t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getMiddleImage() {
            return getMiddleImage(null);
        }

        /**
         * Same replace scheme as setLowImage, applied to "middle-image".
         */
        public void setMiddleImage(String newValue) {
            int i;
            int index;
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("middle-image")) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) {
                SDLValue v;
                v = SDLValue.of(newValue);
                SDLGen t;
                t = new SDLGen(v.getOrigin(),"middle-image");
                t.addValue(v);
                getSdl().getChildren().add(index,t.get()); // replaces item at index
            }
        }
        /**
         * Same lookup as getLowImage, applied to "high-image".
         */
        public String getHighImage(ParameterContext params) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("high-image")) {
                    return (params != null) ? 
                    params.apply(t.getValues().get(0).getOrigin(),t.getValues().get(0).getStringValue()) : 
                    t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getHighImage() {
            return getHighImage(null);
        }

        /**
         * Same replace scheme as setLowImage, applied to "high-image".
         */
        public void setHighImage(String newValue) {
            int i;
            int index;
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("high-image")) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) {
                SDLValue v;
                v = SDLValue.of(newValue);
                SDLGen t;
                t = new SDLGen(v.getOrigin(),"high-image");
                t.addValue(v);
                getSdl().getChildren().add(index,t.get()); // replaces item at index
            }
        }
        /**
         * Looks for a child named "image", not at this column's own tag. It returns null when no
         * such child exists.
         */
        public String getImage(ParameterContext params) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("image")) {
                    return (params != null) ? 
                    params.apply(t.getValues().get(0).getOrigin(),t.getValues().get(0).getStringValue()) : 
                    t.getValues().get(0).getStringValue();
                }
            }
            return null;
        }

        public String getImage() {
            return getImage(null);
        }

        /**
         * Same replace scheme as setLowImage. Only children named "image" are removed, never the
         * column tag itself.
         */
        public void setImage(String newValue) {
            int i;
            int index;
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("image")) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) {
                SDLValue v;
                v = SDLValue.of(newValue);
                SDLGen t;
                t = new SDLGen(v.getOrigin(),"image");
                t.addValue(v);
                getSdl().getChildren().add(index,t.get()); // replaces item at index
            }
        }
        /**
         * Returns the first value of the first "image-size" child as an SDLValue. params.apply
         * receives the whole value rather than a string.
         */
        public SDLValue getImageSize(ParameterContext params) {
            for (SDLTag t : getSdl().getChildren()) {
                if (t.getName().equals("image-size")) {
                    return (params != null) ? 
                    params.apply(t.getValues().get(0)) : 
                    t.getValues().get(0);
                }
            }
            return null;
        }

        public SDLValue getImageSize() {
            return getImageSize(null);
        }

        /**
         * newValue is placed in the new child as given, with no wrapping through SDLValue.of. The
         * child takes its origin from that value.
         */
        public void setImageSize(SDLValue newValue) {
            int i;
            int index;
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (getSdl().getChildren().get(i).getName().equals("image-size")) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) {
                SDLValue v;
                v = newValue ;
                SDLGen t;
                t = new SDLGen(v.getOrigin(),"image-size");
                t.addValue(v);
                getSdl().getChildren().add(index,t.get()); // replaces item at index
            }
        }
        public Justification getJustification() {
            for (SDLTag t : getSdl().getChildren()) {
                if (Justification.matchTagName(t.getName())) {
                    return Justification.attach(t);
                }
            }
            return null;
        }

        /**
         * Same remove-then-insert scheme as setValue, applied to "justification" children.
         */
        public void setJustification(Justification newValue) {
            int i;
            int index;
            index = i = getSdl().getChildren().size(); // add is the default
            // iterate in reverse order to preserver index order
            if (i > 0) for (i--; i >= 0; i--) {
                if (Justification.matchTagName(getSdl().getChildren().get(i).getName())) {
                    getSdl().getChildren().remove(i); // remove previous entries to avoid duplication
                    index = i;
                }
            }
            if (newValue != null) getSdl().getChildren().add(index,newValue.getSdl()); // replaces item at index
        }

    }

  /**
   * Tag "justification". It carries an optional string value and an optional "column" attribute,
   * and has no children.
   */
  public static class Justification extends TagBase {
        public Justification() {
            this(Origin.empty());
        }

        public Justification(Origin origin) {
            super(origin);
            new SDLGen(getSdl()).setName(TAG_NAME);
        }

        public static Justification attach(SDLTag tag) {
            if (tag.getName().equals(TAG_NAME))
                return new Justification(tag);
            throw new SDLError(tag.getOrigin(),"Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
        }

        protected Justification(SDLTag sdl) {
            super(sdl);
        }

        @Override
        public Justification clone() {
            return attach(new SDLTag(getSdl()));
        }

        public static final String TAG_NAME = "justification";

        public static boolean matchTagName(String string) {
            if (string.equals(TAG_NAME)) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger l) {
            boolean ret = true;

            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    ret = false;
                    l.error(v.getOrigin(),"Invalid type for 'value' value, expected string but got " + v.getType());
                }
            }

            SDLValue a = getSdl().getAttributeValue("column");
            if (a != null) {
                if (a.getType() != SDLValueType.SDL_STRING) {
                    ret = false;
                    l.error(a.getOrigin(),"Invalid type for 'column' attribute, expected string but got " + a.getType());
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // "column" is the only attribute allowed. Any other attribute gets a warning and
                // leaves the result unchanged.
                for (SDLAttribute a0 : getSdl().getAttributes()) {
                    if (a0.getName().equals("column")) continue;
                    l.warning(a0.getOrigin(),"Unexpected attribute '" + a0.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // Every child tag of this tag is unexpected here. Each one gets a warning.
                for (SDLTag t : getSdl().getChildren()) {
                    l.warning(t.getOrigin(),"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return ret;
        }

        /**
         * Returns null when the tag has no values. Otherwise returns the first value, passed
         * through params.apply when params is non-null.
         */
        public String getValue(ParameterContext params) {
            return (getSdl().getValues().size() > 0) ? 
            (params != null) ? 
            params.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : 
            getSdl().getValues().get(0).getStringValue() :  null;
        }

        public String getValue() {
            return getValue(null);
        }

        public void setValue(String newValue) {
            while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0); // remove all values, if any
            // After the clear, the tag holds at most one value. A null argument leaves it with
            // none.
            if (newValue != null) getSdl().getValues().add(SDLValue.of(newValue));
        }

        /**
         * Reads the "column" attribute. Returns null when it is absent.
         */
        public String getStyleColumn(ParameterContext params) {
            SDLValue a = getSdl().getAttributeValue("column");
            return (a != null) ? (params != null ? params.apply(a.getOrigin(),a.getStringValue()) :a.getStringValue()) : null;
        }

        public String getStyleColumn() {
            return getStyleColumn(null);
        }

        public void setStyleColumn(String newValue) {
            // A null argument removes the attribute instead of storing a null value.
            if (newValue == null) { getSdl().removeAttribute("column"); return; }
            getSdl().setAttribute(new SDLAttribute("column",SDLValue.of(newValue)));
        }

    }
}
