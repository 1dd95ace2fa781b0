package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class AnalysisTableGrammar {

	/**
	 * Wraps a default-selection tag whose optional single value child holds a string.
	 */
	public static class QuickviewDefaultSelection extends TagBase {
		public static final String TAG_NAME = "default-selection";
		
		public QuickviewDefaultSelection() {
			this(Origin.empty());
		}
		
		public QuickviewDefaultSelection(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("default-selection");
		}
		
		/**
		 * Fails on any other tag name, so an attached wrapper always carries this name.
		 */
		public static QuickviewDefaultSelection attach(SDLTag tag) {
			if(tag.getName().equals("default-selection")) {
				return new QuickviewDefaultSelection(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'default-selection'");
		}
		
		@Override
		public QuickviewDefaultSelection clone() {
			// Goes through attach so the copy is checked against this tag's name.
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Exact, case-sensitive comparison.
		 */
		public static boolean matchTagName(String name) {
			if(name.equals("default-selection")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			// This tag takes no values of its own, so any value at all fails validation.
			if(getSdl().getName().equals("default-selection") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals("default-selection")) {
				// Every attribute is unexpected here, but attributes only warn and never change
				// result.
				for(SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			boolean has = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("value")) {
					if(tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					// A second value tag is only a warning and leaves result unchanged; getValue
					// reads the first.
					if(has) {
						logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
					} else {
						has = true;
					}
				}
			}
			
			if(getSdl().getName().equals("default-selection")) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(!tag.getName().equals("value")) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		public String getValue() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("value")) {
					// Takes the first value tag even when duplicates exist. It expects that tag to
					// hold at least one value, which tryValidate reports as an error otherwise.
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public void setValue(String value) {
			// insert where the last removed tag was, or at the end
			int size = getSdl().getChildren().size();
			if(size > 0) {
				// Walking backwards keeps the indexes still to be visited valid after each remove.
				// Because i descends, size ends at the lowest index that matched. For example, [a,
				// value, b, value] becomes [a, b] with size 1, and the new tag lands between a and
				// b.
				for(int i = size - 1; i >= 0;--i) {
					if(getSdl().getChildren().get(i).getName().equals("value")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			// A null value only removes, leaving the selection with no value tag, so getValue
			// returns null.
			if(value != null) {
				SDLValue sdlValue = SDLValue.of(value);
				// The new tag takes its origin from the created value.
				SDLGen gen = new SDLGen(sdlValue.getOrigin(), "value");
				gen.addValue(sdlValue);
				getSdl().getChildren().add(
					size
					, gen.get()
				);
			}
		}
		
		protected QuickviewDefaultSelection(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Wraps a default-selection-typed tag holding at most one typed selection child.
	 */
	public static class QuickviewDefaultSelectionTyped extends TagBase {
		public static final String TAG_NAME = "default-selection-typed";
		
		public QuickviewDefaultSelectionTyped() {
			this(Origin.empty());
		}
		
		public QuickviewDefaultSelectionTyped(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("default-selection-typed");
		}
		
		public static QuickviewDefaultSelectionTyped attach(SDLTag tag) {
			if(tag.getName().equals("default-selection-typed")) {
				return new QuickviewDefaultSelectionTyped(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'default-selection-typed'");
		}
		
		@Override
		public QuickviewDefaultSelectionTyped clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals("default-selection-typed")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			if(getSdl().getName().equals("default-selection-typed") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals("default-selection-typed")) {
				for(SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			boolean has = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(SelectionValueTyped.matchTagName(tag.getName())) {
					// The child is validated before && so its errors are logged even when result
					// is already false; reversing the operands would skip it.
					result = SelectionValueTyped.attach(tag).tryValidate(logger) && result;
					if(has) {
						logger.warning(tag.getOrigin(), "Duplicate 'typed' tag");
					} else {
						has = true;
					}
				}
			}
			
			if(getSdl().getName().equals("default-selection-typed")) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(!tag.getName().equals("typed")) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		public SelectionValueTyped getValue() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(SelectionValueTyped.matchTagName(tag.getName())) {
					return SelectionValueTyped.attach(tag);
				}
			}
			return null;
		}
		
		public void setValue(SelectionValueTyped value) {
			// insert where the last removed tag was, or at the end
			int size = getSdl().getChildren().size();
			if(size > 0) {
				// Walks backwards so removals do not shift unvisited indexes, leaving size at the
				// earliest matching position, or at the old end if nothing matched.
				for(int i = size - 1; i >= 0;--i) {
					if(SelectionValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			// Null clears the typed child; getValue then returns null.
			if(value != null) {
				getSdl().getChildren().add(
					size
					, value.getSdl()
				);
			}
		}
		
		protected QuickviewDefaultSelectionTyped(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Wraps a range-selection tag with required start and end children, each holding one string.
	 */
	public static class QuickviewRangeSelection extends QuickviewSelectionBase {
		public static final String TAG_NAME = "range-selection";
		
		public QuickviewRangeSelection(String start, String end) {
			this(Origin.empty(), start, end);
		}
		
		public QuickviewRangeSelection(Origin origin, String start, String end) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("range-selection");
			// Both children exist from construction, so getStart and getEnd can rely on them.
			gen.addChild("start").addValue(SDLValue.of(start));
			gen.addChild("end").addValue(SDLValue.of(end));
		}
		
		public static QuickviewRangeSelection attach(SDLTag tag) {
			if(tag.getName().equals("range-selection")) {
				return new QuickviewRangeSelection(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'range-selection'");
		}
		
		@Override
		public QuickviewRangeSelection clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals("range-selection")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Base-class checks run first; their result is kept and only lowered below.
			boolean result = super.tryValidate(logger);
			
			if(getSdl().getName().equals("range-selection") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals("range-selection")) {
				for(SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			boolean has = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("start")) {
					if(tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(has) {
						logger.warning(tag.getOrigin(), "Duplicate 'start' tag");
					} else {
						has = true;
					}
				}
			}
			// Unlike default-selection, a missing start is an error, because getStart throws
			// without it.
			if(!has) {
				result = false;
				logger.error(getOrigin(), "Missing 'start' tag in '" + getSdl().getName() + "'");
			}
			
			has = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("end")) {
					if(tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(has) {
						logger.warning(tag.getOrigin(), "Duplicate 'end' tag");
					} else {
						has = true;
					}
				}
			}
			if(!has) {
				result = false;
				logger.error(getOrigin(), "Missing 'end' tag in '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals("range-selection")) {
				for(SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if(name.equals("start") || name.equals("end")) {
						continue;
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		public String getStart() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("start")) {
					// Expects a start child with a value; constructors create one, and tryValidate
					// reports its absence as an error.
					return tag.getValues().get(0).getStringValue();
				}
			}
			// Reached only when no start child exists, which neither constructor produces.
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public void setStart(String value) {
			// insert where the last removed tag was, or at the end
			int size = getSdl().getChildren().size();
			if(size > 0) {
				// Same backwards removal as setValue: every existing start tag is dropped and the
				// new one takes the earliest of their positions.
				for(int i = size - 1; i >= 0;--i) {
					if(getSdl().getChildren().get(i).getName().equals("start")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			SDLValue sdlValue = SDLValue.of(value);
			SDLGen gen = new SDLGen(sdlValue.getOrigin(), "start");
			gen.addValue(sdlValue);
			getSdl().getChildren().add(
				size
				, gen.get()
			);
		}
		
		public String getEnd() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("end")) {
					return tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public void setEnd(String value) {
			// insert where the last removed tag was, or at the end
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0;--i) {
					if(getSdl().getChildren().get(i).getName().equals("end")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			SDLValue sdlValue = SDLValue.of(value);
			SDLGen gen = new SDLGen(sdlValue.getOrigin(), "end");
			gen.addValue(sdlValue);
			getSdl().getChildren().add(
				size
				, gen.get()
			);
		}
		
		protected QuickviewRangeSelection(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Range selection with a required type attribute and typed start and end children.
	 */
	public static class QuickviewRangeSelectionTyped extends QuickviewSelectionBase {
		public static final String TAG_NAME = "range-selection-typed";
		
		public QuickviewRangeSelectionTyped(String type) {
			this(Origin.empty(), type);
		}
		
		public QuickviewRangeSelectionTyped(Origin origin, String type) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("range-selection-typed");
			gen.addAttribute("type", SDLValue.of(type));
			// Start and end children are created up front so getStart and getEnd never throw on a
			// new instance.
			gen.addChild(new StartValueTyped(Origin.empty()).getSdl());
			gen.addChild(new EndValueTyped(Origin.empty()).getSdl());
		}
		
		public static QuickviewRangeSelectionTyped attach(SDLTag tag) {
			if(tag.getName().equals("range-selection-typed")) {
				return new QuickviewRangeSelectionTyped(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'range-selection-typed'");
		}
		
		@Override
		public QuickviewRangeSelectionTyped clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals("range-selection-typed")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			
			if(getSdl().getName().equals("range-selection-typed") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			// A missing type attribute and a non-string one both fail validation.
			SDLValue attributeValue = getSdl().getAttributeValue("type");
			if(attributeValue != null) {
				if(attributeValue.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(attributeValue.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + attributeValue.getType());
				}
			} else {
				result = false;
				logger.error(getOrigin(), "Missing 'type' attribute for '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals("range-selection-typed")) {
				for(SDLAttribute attribute : getSdl().getAttributes()) {
					if(!attribute.getName().equals("type")) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			boolean has = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(StartValueTyped.matchTagName(tag.getName())) {
					// Child validation runs first so its messages are logged even after an earlier
					// failure.
					result = StartValueTyped.attach(tag).tryValidate(logger) && result;
					if(has) {
						logger.warning(tag.getOrigin(), "Duplicate 'start' tag");
					} else {
						has = true;
					}
				}
			}
			if(!has) {
				result = false;
				logger.error(getOrigin(), "Missing 'start' tag in '" + getSdl().getName() + "'");
			}
			
			has = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(EndValueTyped.matchTagName(tag.getName())) {
					result = EndValueTyped.attach(tag).tryValidate(logger) && result;
					if(has) {
						logger.warning(tag.getOrigin(), "Duplicate 'end' tag");
					} else {
						has = true;
					}
				}
			}
			if(!has) {
				result = false;
				logger.error(getOrigin(), "Missing 'end' tag in '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals("range-selection-typed")) {
				for(SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if(name.equals("start") || name.equals("end")) {
						continue;
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		public String getType() {
			// Expects the type attribute to be present; constructors set it and tryValidate treats
			// its absence as an error.
			return getSdl().getAttributeValue("type").getStringValue();
		}
		
		public void setType(String value) {
			getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
		}
		
		public StartValueTyped getStart() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(StartValueTyped.matchTagName(tag.getName())) {
					return StartValueTyped.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * value must be non-null: start is required, so unlike setValue there is no null path that
		 * only removes.
		 */
		public void setStart(StartValueTyped value) {
			// insert where the last removed tag was, or at the end
			int size = getSdl().getChildren().size();
			if(size > 0) {
				// Every existing start child is removed, so a duplicate left by hand-edited input
				// collapses to the one given here.
				for(int i = size - 1; i >= 0;--i) {
					if(StartValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			getSdl().getChildren().add(
				size
				, value.getSdl()
			);
		}
		
		public EndValueTyped getEnd() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(EndValueTyped.matchTagName(tag.getName())) {
					return EndValueTyped.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * value must be non-null: end is required, so there is no remove-only path.
		 */
		public void setEnd(EndValueTyped value) {
			// insert where the last removed tag was, or at the end
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0;--i) {
					if(EndValueTyped.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			getSdl().getChildren().add(
				size
				, value.getSdl()
			);
		}
		
		protected QuickviewRangeSelectionTyped(SDLTag sdl) {
			super(sdl);
		}
	}

}
