package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * 
 * Typed access to <b>SDLTag</b> content.
 * Getters/setters read and write typed values inside <b>SDLTag</b>.
 * 
 * Most important methods:
 * 	static attach(SDLTag) - attach interface to node.
 * 	static matchTagName(String) - check if tag name is relevant for current tag.
 * 	tryValidate(TagLogger) - validate the SDLTag
 * 
 */
public class DivetabConfigGrammar {
	
	/**
	 * Typed wrapper for an "image" column tag. It adds value and threshold children, low, middle
	 * and high image paths, an image path and an integer image size on top of the InlineColumn
	 * content.
	 */
	public static class ImageColumn extends InlineColumn {
		public static final String TAG_NAME = "image";
		
		public ImageColumn() {
			this(Origin.empty());
		}
		
		/**
		 * Renames the wrapped node to "image" so that attach and the name-gated checks in
		 * tryValidate accept it later.
		 */
		public ImageColumn(Origin origin) {
			super(origin); 
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/**
		 * The name check is exact and case-sensitive. Any other name throws SDLError at the tag's
		 * origin rather than returning null.
		 */
		public static ImageColumn attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME)) 
				return new ImageColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/**
		 * Goes through attach, so the new node must still carry TAG_NAME.
		 */
		@Override
		public ImageColumn clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) 
				return true;
			return false;
		}
		
		/**
		 * Type, count and nested validation failures return false. Unexpected names and duplicate
		 * children only log warnings, so they never change the result.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			// The InlineColumn rules are checked first, and their outcome is the starting result
			// here.
			boolean result = super.tryValidate(logger);
			// The attribute and child-tag allow-lists apply only when this node is named "image".
			// A node with another name skips them but still gets the per-child checks below.
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute __attr_ : getSdl().getAttributes()) {
					if(__attr_.getName().equals("title") || __attr_.getName().equals("column")) 
						continue;
					logger.warning(__attr_.getOrigin(),
						"Unexpected attribute '" + __attr_.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Each named child is scanned in its own pass. Every occurrence is validated, and the
			// duplicate warning comes only after that, so a second "value" tag is still fully
			// checked.
			boolean valueSeen = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(ColumnValue.matchTagName(tag.getName())) {
					// The nested call is placed before && so it always runs and logs, even when
					// result is already false.
					result = ColumnValue.attach(tag).tryValidate(logger) && result;
					if(valueSeen) {
						logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
						continue;
					}
					valueSeen = true;
				}
			}
			boolean lowThresholdSeen = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(ColumnLowThreshold.matchTagName(tag.getName())) {
					result = ColumnLowThreshold.attach(tag).tryValidate(logger) && result;
					if(lowThresholdSeen) {
						logger.warning(tag.getOrigin(), "Duplicate 'low-threshold' tag");
						continue;
					}
					lowThresholdSeen = true;
				}
			}
			boolean highThresholdSeen = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(ColumnHighThreshold.matchTagName(tag.getName())) {
					result = ColumnHighThreshold.attach(tag).tryValidate(logger) && result;
					if(highThresholdSeen) {
						logger.warning(tag.getOrigin(), "Duplicate 'high-threshold' tag");
						continue;
					}
					highThresholdSeen = true;
				}
			}
			// Each image child must hold exactly one string value. Zero and more than one are both
			// errors. When at least one value exists, only the first value's type is checked.
			boolean lowImageSeen = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("low-image")) {
					if(tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = (SDLValue) tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(),
								"Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(lowImageSeen) {
						logger.warning(tag.getOrigin(), "Duplicate 'low-image' tag");
						continue;
					}
					lowImageSeen = true;
				}
			}
			boolean middleImageSeen = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("middle-image")) {
					if(tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = (SDLValue) tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(),
								"Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(middleImageSeen) {
						logger.warning(tag.getOrigin(), "Duplicate 'middle-image' tag");
						continue;
					}
					middleImageSeen = true;
				}
			}
			boolean highImageSeen = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("high-image")) {
					if(tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = (SDLValue) tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(),
								"Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(highImageSeen) {
						logger.warning(tag.getOrigin(), "Duplicate 'high-image' tag");
						continue;
					}
					highImageSeen = true;
				}
			}
			boolean imageSeen = false;
			for(SDLTag tag : getSdl().getChildren()) {
				// This is a child tag named "image", separate from this node's own TAG_NAME.
				if(tag.getName().equals("image")) {
					if(tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = (SDLValue) tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(),
								"Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(imageSeen) {
						logger.warning(tag.getOrigin(), "Duplicate 'image' tag");
						continue;
					}
					imageSeen = true;
				}
			}
			boolean imageSizeSeen = false;
			for(SDLTag tag : getSdl().getChildren()) {
				// Same one-value rule as the image tags, but the value must be an SDL integer.
				if(tag.getName().equals("image-size")) {
					if(tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = (SDLValue) tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_INTEGER) {
							result = false;
							logger.error(value.getOrigin(),
								"Invalid type for '" + tag.getName() + "' tag, expected integer but got " + value.getType());
						}
					}
					if(imageSizeSeen) {
						logger.warning(tag.getOrigin(), "Duplicate 'image-size' tag");
						continue;
					}
					imageSizeSeen = true;
				}
			}
			// Any child tag not on this list is reported with a warning and does not fail
			// validation.
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if(name.equals("title") || name.equals("expand") || name.equals("expand-set")
						|| name.equals("width") || name.equals("justification") || name.equals("background-color")
						|| name.equals("border-color-right") || name.equals("border-color-left")
						|| name.equals("link") || name.equals("dive-link") || name.equals("value")
						|| name.equals("low-threshold") || name.equals("high-threshold") || name.equals("low-image")
						|| name.equals("middle-image") || name.equals("high-image") || name.equals("image")
						|| name.equals("image-size")) 
						continue;
					logger.warning(tag.getOrigin(),
						"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}
		
		/**
		 * Returns the first matching child, or null if none exists. Later duplicates are ignored.
		 */
		public ColumnValue getValue() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(ColumnValue.matchTagName(tag.getName())) 
					return ColumnValue.attach(tag);
			}
			return null;
		}
		
		/**
		 * Passing null removes every "value" child and adds nothing.
		 */
		public void setValue(ColumnValue value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				// Walks backwards so that removing index i does not shift the indices still to be
				// visited. Because the loop runs downward, size ends as the index of the earliest
				// removed match. For example, with [title, value, width, value], indices 3 and
				// then 1 are removed, size becomes 1, and the new tag lands at 1, giving [title,
				// value, width]. With no match, size stays the list length and the tag is
				// appended.
				for(int i = size - 1; i >= 0; i--) {
					if(ColumnValue.matchTagName(((SDLTag) getSdl().getChildren().get(i)).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) 
				getSdl().getChildren().add(size, value.getSdl());
		}
		
		public ColumnLowThreshold getLowThreshold() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(ColumnLowThreshold.matchTagName(tag.getName())) 
					return ColumnLowThreshold.attach(tag);
			}
			return null;
		}
		
		public void setLowThreshold(ColumnLowThreshold threshold) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(ColumnLowThreshold.matchTagName(((SDLTag) getSdl().getChildren().get(i)).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(threshold != null) 
				getSdl().getChildren().add(size, threshold.getSdl());
		}
		
		public ColumnHighThreshold getHighThreshold() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(ColumnHighThreshold.matchTagName(tag.getName())) 
					return ColumnHighThreshold.attach(tag);
			}
			return null;
		}
		
		public void setHighThreshold(ColumnHighThreshold threshold) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(ColumnHighThreshold.matchTagName(((SDLTag) getSdl().getChildren().get(i)).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(threshold != null) 
				getSdl().getChildren().add(size, threshold.getSdl());
		}
		
		/**
		 * Reads only the first "low-image" child. It relies on the one-value rule that tryValidate
		 * checks: a tag with no values makes get(0) throw. With a null context the raw string is
		 * returned unchanged.
		 */
		public String getLowImage(ParameterContext contextApply) {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("low-image")) {
					SDLValue value = (SDLValue) tag.getValues().get(0);
					return contextApply != null ? contextApply.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
				}
			}
			return null;
		}
		
		/**
		 * Same as calling the ParameterContext overload with null, so no context is applied to the
		 * string.
		 */
		public String getLowImage() {
			return getLowImage(null);
		}
		
		/**
		 * All setters below follow setValue: every old occurrence is removed, and the new tag
		 * takes the position of the first one. A null argument just clears the tag.
		 */
		public void setLowImage(String newValue) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(((SDLTag) getSdl().getChildren().get(i)).getName().equals("low-image")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(newValue != null) {
				SDLValue value = SDLValue.of(newValue);
				// The generated tag takes its origin from the new value.
				SDLGen gen = new SDLGen(value.getOrigin(), "low-image");
				gen.addValue(value);
				getSdl().getChildren().add(size, gen.get());
			}
		}
		
		public String getMiddleImage(ParameterContext contextApply) {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("middle-image")) {
					SDLValue value = (SDLValue) tag.getValues().get(0);
					return contextApply != null ? contextApply.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
				}
			}
			return null;
		}
		
		public String getMiddleImage() {
			return getMiddleImage(null);
		}
		
		public void setMiddleImage(String newValue) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(((SDLTag) getSdl().getChildren().get(i)).getName().equals("middle-image")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(newValue != null) {
				SDLValue value = SDLValue.of(newValue);
				SDLGen gen = new SDLGen(value.getOrigin(), "middle-image");
				gen.addValue(value);
				getSdl().getChildren().add(size, gen.get());
			}
		}
		
		public String getHighImage(ParameterContext contextApply) {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("high-image")) {
					SDLValue value = (SDLValue) tag.getValues().get(0);
					return contextApply != null ? contextApply.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
				}
			}
			return null;
		}
		
		public String getHighImage() {
			return getHighImage(null);
		}
		
		public void setHighImage(String newValue) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(((SDLTag) getSdl().getChildren().get(i)).getName().equals("high-image")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(newValue != null) {
				SDLValue value = SDLValue.of(newValue);
				SDLGen gen = new SDLGen(value.getOrigin(), "high-image");
				gen.addValue(value);
				getSdl().getChildren().add(size, gen.get());
			}
		}
		
		public String getImage(ParameterContext contextApply) {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("image")) {
					SDLValue value = (SDLValue) tag.getValues().get(0);
					return contextApply != null ? contextApply.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
				}
			}
			return null;
		}
		
		public String getImage() {
			return getImage(null);
		}
		
		public void setImage(String newValue) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(((SDLTag) getSdl().getChildren().get(i)).getName().equals("image")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(newValue != null) {
				SDLValue value = SDLValue.of(newValue);
				SDLGen gen = new SDLGen(value.getOrigin(), "image");
				gen.addValue(value);
				getSdl().getChildren().add(size, gen.get());
			}
		}
		
		/**
		 * Returns the first "image-size" child's integer, or null if absent. It assumes at least
		 * one value, as tryValidate requires.
		 */
		public Long getImageSize() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("image-size")) 
					return ((SDLValue) tag.getValues().get(0)).getIntegerValue();
			}
			return null;
		}
		
		public void setImageSize(Long newValue) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(((SDLTag) getSdl().getChildren().get(i)).getName().equals("image-size")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(newValue != null) {
				// Stored through the long overload so the value's type matches the integer check
				// in tryValidate.
				SDLValue value = SDLValue.of(newValue.longValue());
				SDLGen gen = new SDLGen(value.getOrigin(), "image-size");
				gen.addValue(value);
				getSdl().getChildren().add(size, gen.get());
			}
		}
		
		/**
		 * Wraps an existing tag without checking its name. attach is the checked entry point.
		 */
		protected ImageColumn(SDLTag tag) {
			super(tag);
		}
	}
}
