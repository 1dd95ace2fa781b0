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

public class StampGrammar {
	

	//region Grammar definition

	/**
	 * Represents tag 'text-colors'
	 * 
	 * Grammar: text-colors -> TextColorsList
	 */
	public static class TextColorsList extends TagBase {
		public static final String TAG_NAME = "text-colors";

		/**
		 * Create a new empty tag
		 */
		public TextColorsList() {
			this(Origin.empty());
		}
		
		/**
		 * Create a new empty tag with origin
		 */ 
		public TextColorsList(Origin origin) {
			super(origin);

			// The name is set here so that attach and matchTagName accept tags built by this
			// constructor.
			var g = new SDLGen(getSdl());
			g.setName("text-colors");
		}
		/**
		 * Create tag attached to an existing SDL tag
		 */ 
		public static TextColorsList attach(SDLTag sdl) {
			if (!sdl.getName().equals("text-colors")) {
				throw new SDLError(sdl.getOrigin(),
						"Invalid tag '" + sdl.getName() + "', expected 'text-colors'");
			}
			return new TextColorsList(sdl);
		}

		@Override
		public TextColorsList clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches tag name when trying to attach tag
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("text-colors"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			// Values
			if (getSdl().getName().equals("text-colors")) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			// Attributes
			if (getSdl().getName().equals("text-colors")) {
				// Stray attributes and unknown children only warn; they never make the result
				// false.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
							attr.getOrigin(),
							"Unexpected attribute '" + attr.getName()
									+ "' for '" + getSdl().getName() + "'");
				}
			}

			// Alternative tags
			for (var child : getSdl().getChildren()) {
				if (Color.matchTagName(child.getName())) {
					// The child's check runs before '&& valid' so every color is validated and
					// logged even after an earlier failure.
					valid = Color.attach(child).tryValidate(logger) && valid;
				}
			}
			
			// Unexpected tags
			if (getSdl().getName().equals("text-colors")) {
				for (var child : getSdl().getChildren()) {
					boolean match = false;
					var name = child.getName();
					if (name.equals("hex"))
						match = true;
					if (name.equals("macro"))
						match = true;
					if (name.equals("rgb"))
						match = true;
					if (name.equals("rgba"))
						match = true;
					if (name.equals("skin"))
						match = true;
					if (name.equals("stamp-variable"))
						match = true;
					if (!match) {
						logger.warning(
								child.getOrigin(),
								"Unexpected tag '" + child.getName()
										+ "' for '" + getSdl().getName()
										+ "'");
					}
				}
			}

			return valid;
		}

		/**
		 * Tag contents
		 */
		public List<Color> getColors() {
			var result = new ArrayList<Color>();
			for (var child : getSdl().getChildren()) {
				if (!Color.matchTagName(child.getName())) {
					continue;
				}
				result.add(Color.attach(child));
			}
			return result;
		}
		/**
		 * Replaces every color child and keeps the rest. The new colors sit together where the
		 * first old color was, so their place among the other children is kept.
		 */
		public void setColors(List<Color> data) {
			// Matching children are removed from the back so the indices still to be visited stay
			// valid. pos ends at the slot of the first removed child, or stays at the end if none
			// matched. Example: [position, hex, style, rgb] becomes [position, style] with pos 1,
			// and two new colors give [position, A, B, style]. An empty list only removes.
			int pos = getSdl().getChildren().size();
			if (pos > 0)
				for (int i = pos - 1; i >= 0; --i) {
					if (Color.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			for (var itm : data) {
				getSdl().getChildren().add(pos++, itm.getSdl());
			}
		}
		/**
		 * idx counts only color children, skipping the others. An idx that is negative or not less
		 * than the color count never reaches 0, so the method throws after the scan.
		 */
		public void colorsRemove(int idx) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Color.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (idx == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--idx;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void colorsSet(int idx, Color data) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Color.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (idx == 0) {
						getSdl().getChildren().set(i, data.getSdl());
						return;
					}
					--idx;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * idx counts only color children. Values 0..n-1 insert before that color, and n inserts
		 * right after the last color. Example: colors at children 1 and 3 with idx 2 give ins_pos
		 * 3, so the insert lands at 4. Anything else throws.
		 */
		public void colorsInsert(int idx, Color data) {
			// Starting at size-1 means that with no color children, inserting at index 0 puts the
			// new one at the very end.
			int ins_pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Color.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (idx == 0) {
						getSdl().getChildren().add(i, data.getSdl());
						return;
					}
					--idx;
					ins_pos = i;
				}
			}
			if (idx != 0) {
				throw new SpectreInternalError("index out of bounds");
			} else {
				getSdl().getChildren().add(ins_pos + 1, data.getSdl());
			}
		}
		/**
		 * Adds after the last existing color child rather than at the end, so colors stay grouped
		 * ahead of any later non-color children.
		 */
		public void colorsAppend(Color data) {
			// If no color child exists, ins_pos+1 is the children size, so the color is appended
			// at the end; an empty tag gets it at 0.
			int ins_pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				var idx = getSdl().getChildren().size() - 1 - i;
				if (Color.matchTagName(getSdl().getChildren().get(idx).getName())) {
					ins_pos = idx;
					break;
				}
			}
			getSdl().getChildren().add(ins_pos + 1, data.getSdl());
		}
		

		protected TextColorsList(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Represents tag 'text'
	 * 
	 * Grammar: text -> TextComponent
	 */
	public static class TextComponent extends
			ComponentWithLimitedClickActions {
		public static final String TAG_NAME = "text";

		/**
		 * Create a new empty tag
		 */
		public TextComponent(ComponentPosition position, String text_content) {
			this(Origin.empty(), position, text_content);
		}
		
		/**
		 * Create a new empty tag with origin
		 */ 
		public TextComponent(Origin origin, ComponentPosition position, String text_content) {
			super(origin, position);

			var g = new SDLGen(getSdl());
			g.setName("text");
			// The text becomes the single required value, which is what tryValidate and
			// getTextContent expect at index 0.
			g.addValue(SDLValue.of(text_content));
		}
		/**
		 * Create tag attached to an existing SDL tag
		 */ 
		public static TextComponent attach(SDLTag sdl) {
			if (!sdl.getName().equals("text")) {
				throw new SDLError(sdl.getOrigin(),
						"Invalid tag '" + sdl.getName() + "', expected 'text'");
			}
			return new TextComponent(sdl);
		}

		@Override
		public TextComponent clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches tag name when trying to attach tag
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("text"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base checks run first, and their result is kept when the checks below fail.
			boolean valid = super.tryValidate(logger);
			
			// Values
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'text-content' value, expected string but got "
									+ value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("text")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			// Attributes
			if (getSdl().getName().equals("text")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
							attr.getOrigin(),
							"Unexpected attribute '" + attr.getName()
									+ "' for '" + getSdl().getName() + "'");
				}
			}

			// Tags
			boolean size_Exists = false;
			// Each 'size' child is validated, but only the second and later ones are warned about
			// as duplicates; getSize uses the first.
			for (var child : getSdl().getChildren()) {
				if (Size.matchTagName(child.getName())) {
					valid = Size.attach(child).tryValidate(logger) && valid;
					if (size_Exists) {
						logger.warning(child.getOrigin(), "Duplicate 'size' tag");
					} else {
						size_Exists = true;
					}
				}
			}
			
			// Unexpected tags
			if (getSdl().getName().equals("text")) {
				for (var child : getSdl().getChildren()) {
					boolean match = false;
					var name = child.getName();
					if (name.equals("position"))
						match = true;
					if (name.equals("style"))
						match = true;
					if (name.equals("hide"))
						match = true;
					if (name.equals("hide-for-variants"))
						match = true;
					if (name.equals("show"))
						match = true;
					if (name.equals("show-for-variants"))
						match = true;
					if (name.equals("click-actions"))
						match = true;
					if (name.equals("size"))
						match = true;
					if (!match) {
						logger.warning(
								child.getOrigin(),
								"Unexpected tag '" + child.getName()
										+ "' for '" + getSdl().getName()
										+ "'");
					}
				}
			}

			return valid;
		}

		/**
		 * Value #1 as string
		 */
		public String getTextContent(ParameterContext ctx) {
			// With a context, the raw string goes through ctx.apply together with the value's
			// origin; without one it is returned as written.
			if (ctx != null) {
				// Assumes a first value exists; with none, get(0) throws, which tryValidate
				// reports as "Not enough values".
				return ctx.apply(getSdl().getValues().get(0).getOrigin(),
						getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		public String getTextContent() {
			return getTextContent(null);
		}
		public void setTextContent(String val) {
			// Replaces the first value in place, so at least one value must already exist.
			getSdl().getValues().set(0, SDLValue.of(val));
		}
		
		/**
		 * First 'size' child tag optional
		 */
		public Size getSize() {
			for (var itm : getSdl().getChildren()) {
				if (!Size.matchTagName(itm.getName())) {
					continue;
				}
				return Size.attach(itm);
			}
			return null;
		}
		/**
		 * Removes all 'size' children and, if data is not null, puts the new one where the first
		 * removed one was, or at the end. Passing null clears the size.
		 */
		public void setSize(Size data) {
			int pos = getSdl().getChildren().size();
			if (pos > 0)
				for (int i = pos - 1; i >= 0; --i) {
					if (Size.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			if (data != null) {
				getSdl().getChildren().add(pos, data.getSdl());
			}
		}
		

		protected TextComponent(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Represents tag 'text-position'
	 * 
	 * Grammar: text-position -> TextPosition
	 */
	public static class TextPosition extends TagBase {
		public static final String TAG_NAME = "text-position";

		/**
		 * Create a new empty tag
		 */
		public TextPosition(String center_or_left_or_right) {
			this(Origin.empty(), center_or_left_or_right);
		}
		
		/**
		 * Create a new empty tag with origin
		 */ 
		public TextPosition(Origin origin, String center_or_left_or_right) {
			super(origin);

			var g = new SDLGen(getSdl());
			g.setName("text-position");
			g.addValue(SDLValue.of(center_or_left_or_right));
		}
		/**
		 * Create tag attached to an existing SDL tag
		 */ 
		public static TextPosition attach(SDLTag sdl) {
			if (!sdl.getName().equals("text-position")) {
				throw new SDLError(sdl.getOrigin(),
						"Invalid tag '" + sdl.getName() + "', expected 'text-position'");
			}
			return new TextPosition(sdl);
		}

		@Override
		public TextPosition clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches tag name when trying to attach tag
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("text-position"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			// Values
			if (getSdl().getValues().size() > 0) {
				// Only the type is checked; any string is accepted here, whether or not it is one
				// of center, left or right.
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'center-or-left-or-right' value, expected string but got "
									+ value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("text-position")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			// Attributes
			if (getSdl().getName().equals("text-position")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
							attr.getOrigin(),
							"Unexpected attribute '" + attr.getName()
									+ "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Unexpected tags: this tag takes no children
			if (getSdl().getName().equals("text-position")) {
				for (var child : getSdl().getChildren()) {
					logger.warning(
							child.getOrigin(),
							"Unexpected tag '" + child.getName()
									+ "' for '" + getSdl().getName()
									+ "'");
				}
			}

			return valid;
		}

		/**
		 * Value #1 as string
		 */
		public String getCenterOrLeftOrRight(ParameterContext ctx) {
			if (ctx != null) {
				return ctx.apply(getSdl().getValues().get(0).getOrigin(),
						getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		public String getCenterOrLeftOrRight() {
			return getCenterOrLeftOrRight(null);
		}
		public void setCenterOrLeftOrRight(String val) {
			getSdl().getValues().set(0, SDLValue.of(val));
		}
		

		protected TextPosition(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Any of the thresholds
	 * 
	 * Grammar: ExtendedThreshold | MeasureThreshold | SimpleThreshold
	 */
	public abstract static class Threshold extends TagBase {
		protected Threshold(Origin origin) {
			super(origin);
		}
		/**
		 * Alternatives are tried in a fixed order and the first that accepts the name wraps the
		 * tag. The names 'threshold-value' and 'threshold' occur more than once in the combined
		 * list, so reordering these checks can change which class a tag becomes.
		 */
		public static Threshold attach(SDLTag sdl) {
			if (ExtendedThreshold.matchTagName(sdl.getName())) {
				return ExtendedThreshold.attach(sdl);
			}
			if (MeasureThreshold.matchTagName(sdl.getName())) {
				return MeasureThreshold.attach(sdl);
			}
			if (SimpleThreshold.matchTagName(sdl.getName())) {
				return SimpleThreshold.attach(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'threshold-value', 'threshold-value', 'threshold', 'threshold', 'threshold-value', 'threshold'");
		}

		@Override
		public Threshold clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches tag name when trying to attach tag
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("threshold-value")) {
				return true;
			}
			if (name.equals("threshold-value")) {
				return true;
			}
			if (name.equals("threshold")) {
				return true;
			}
			if (name.equals("threshold")) {
				return true;
			}
			if (name.equals("threshold-value")) {
				return true;
			}
			if (name.equals("threshold")) {
				return true;
			}
			return false;
		}

		/**
		 * Adds no checks of its own; attach returns the concrete alternative, so calls through it
		 * run that class's tryValidate.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}


		protected Threshold(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Represents tag 'threshold-color-scale'
	 * 
	 * Grammar: threshold-color-scale -> ThresholdColorScale
	 */
	public static class ThresholdColorScale extends ColorScale {
		public static final String TAG_NAME = "threshold-color-scale";

		/**
		 * Create a new empty tag
		 */
		public ThresholdColorScale() {
			this(Origin.empty());
		}
		
		/**
		 * Create a new empty tag with origin
		 */ 
		public ThresholdColorScale(Origin origin) {
			super(origin);

			var g = new SDLGen(getSdl());
			g.setName("threshold-color-scale");
		}
		/**
		 * Create tag attached to an existing SDL tag
		 */ 
		public static ThresholdColorScale attach(SDLTag sdl) {
			if (!sdl.getName().equals("threshold-color-scale")) {
				throw new SDLError(sdl.getOrigin(),
						"Invalid tag '" + sdl.getName() + "', expected 'threshold-color-scale'");
			}
			return new ThresholdColorScale(sdl);
		}

		@Override
		public ThresholdColorScale clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches tag name when trying to attach tag
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("threshold-color-scale"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			
			// Values
			if (getSdl().getName().equals("threshold-color-scale")) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			// Attributes
			if (getSdl().getName().equals("threshold-color-scale")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
							attr.getOrigin(),
							"Unexpected attribute '" + attr.getName()
									+ "' for '" + getSdl().getName() + "'");
				}
			}

			// Alternative tags
			for (var child : getSdl().getChildren()) {
				if (Threshold.matchTagName(child.getName())) {
					// Every threshold child is validated through its concrete alternative, and one
					// failure does not stop the others.
					valid = Threshold.attach(child).tryValidate(logger) && valid;
				}
			}
			
			// Unexpected tags
			if (getSdl().getName().equals("threshold-color-scale")) {
				for (var child : getSdl().getChildren()) {
					boolean match = false;
					var name = child.getName();
					// 'use-mid' and 'colors' are accepted here without a warning but get no
					// per-child validation in this method.
					if (name.equals("use-mid"))
						match = true;
					if (name.equals("colors"))
						match = true;
					if (name.equals("threshold-value"))
						match = true;
					if (name.equals("threshold-value"))
						match = true;
					if (name.equals("threshold"))
						match = true;
					if (name.equals("threshold"))
						match = true;
					if (name.equals("threshold-value"))
						match = true;
					if (name.equals("threshold"))
						match = true;
					if (!match) {
						logger.warning(
								child.getOrigin(),
								"Unexpected tag '" + child.getName()
										+ "' for '" + getSdl().getName()
										+ "'");
					}
				}
			}

			return valid;
		}

		/**
		 * Tag contents
		 */
		public List<Threshold> getThresholdsList() {
			var result = new ArrayList<Threshold>();
			for (var child : getSdl().getChildren()) {
				if (!Threshold.matchTagName(child.getName())) {
					continue;
				}
				result.add(Threshold.attach(child));
			}
			return result;
		}
		/**
		 * Same replace-in-place rule as the other list setters: thresholds go where the first old
		 * one was, or at the end if there were none.
		 */
		public void setThresholdsList(List<Threshold> data) {
			int pos = getSdl().getChildren().size();
			if (pos > 0)
				for (int i = pos - 1; i >= 0; --i) {
					if (Threshold.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			for (var itm : data) {
				getSdl().getChildren().add(pos++, itm.getSdl());
			}
		}
		/**
		 * A negative idx or one past the last threshold never reaches 0 and ends in the exception.
		 */
		public void thresholdsListRemove(int idx) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Threshold.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (idx == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--idx;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void thresholdsListSet(int idx, Threshold data) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Threshold.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (idx == 0) {
						getSdl().getChildren().set(i, data.getSdl());
						return;
					}
					--idx;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * idx counts only threshold children, and idx equal to their count inserts after the last
		 * one; with none, index 0 appends at the end.
		 */
		public void thresholdsListInsert(int idx, Threshold data) {
			int ins_pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Threshold.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (idx == 0) {
						getSdl().getChildren().add(i, data.getSdl());
						return;
					}
					--idx;
					ins_pos = i;
				}
			}
			if (idx != 0) {
				throw new SpectreInternalError("index out of bounds");
			} else {
				getSdl().getChildren().add(ins_pos + 1, data.getSdl());
			}
		}
		public void thresholdsListAppend(Threshold data) {
			int ins_pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				var idx = getSdl().getChildren().size() - 1 - i;
				if (Threshold.matchTagName(getSdl().getChildren().get(idx).getName())) {
					ins_pos = idx;
					break;
				}
			}
			getSdl().getChildren().add(ins_pos + 1, data.getSdl());
		}
		

		protected ThresholdColorScale(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Represents tag 'threshold-id'
	 * 
	 * Grammar: threshold-id -> ThresholdId
	 */
	public static class ThresholdId extends TagBase {
		public static final String TAG_NAME = "threshold-id";

		/**
		 * Create a new empty tag
		 */
		public ThresholdId(String threshold_id_text) {
			this(Origin.empty(), threshold_id_text);
		}
		
		/**
		 * Create a new empty tag with origin
		 */ 
		public ThresholdId(Origin origin, String threshold_id_text) {
			super(origin);

			var g = new SDLGen(getSdl());
			g.setName("threshold-id");
			g.addValue(SDLValue.of(threshold_id_text));
		}
		/**
		 * Create tag attached to an existing SDL tag
		 */ 
		public static ThresholdId attach(SDLTag sdl) {
			if (!sdl.getName().equals("threshold-id")) {
				throw new SDLError(sdl.getOrigin(),
						"Invalid tag '" + sdl.getName() + "', expected 'threshold-id'");
			}
			return new ThresholdId(sdl);
		}

		@Override
		public ThresholdId clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches tag name when trying to attach tag
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("threshold-id"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			// Values
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'threshold-id-text' value, expected string but got "
									+ value.getType());
				}
			} else {
				valid = false;
				logger.error(getOrigin(),
						"Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("threshold-id")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(),
							"Too many values for '" + getSdl().getName() + "'");
				}
			}
			// Attributes
			if (getSdl().getName().equals("threshold-id")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
							attr.getOrigin(),
							"Unexpected attribute '" + attr.getName()
									+ "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Unexpected tags: this tag takes no children
			if (getSdl().getName().equals("threshold-id")) {
				for (var child : getSdl().getChildren()) {
					logger.warning(
							child.getOrigin(),
							"Unexpected tag '" + child.getName()
									+ "' for '" + getSdl().getName()
									+ "'");
				}
			}

			return valid;
		}

		/**
		 * Value #1 as string
		 */
		public String getThresholdIdText(ParameterContext ctx) {
			if (ctx != null) {
				return ctx.apply(getSdl().getValues().get(0).getOrigin(),
						getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		public String getThresholdIdText() {
			return getThresholdIdText(null);
		}
		public void setThresholdIdText(String val) {
			getSdl().getValues().set(0, SDLValue.of(val));
		}
		

		protected ThresholdId(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Any of the time series types
	 * 
	 * Grammar: ComparisonTimeSeries | NonComparisonTimeSeries
	 */
	public abstract static class TimeSeries extends TagBase {
		protected TimeSeries(Origin origin) {
			super(origin);
		}
		/**
		 * The comparison series is tried before the non-comparison one; the first alternative that
		 * accepts the name wins.
		 */
		public static TimeSeries attach(SDLTag sdl) {
			if (ComparisonTimeSeries.matchTagName(sdl.getName())) {
				return ComparisonTimeSeries.attach(sdl);
			}
			if (NonComparisonTimeSeries.matchTagName(sdl.getName())) {
				return NonComparisonTimeSeries.attach(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'absolute-time-series', 'relative-time-series', 'to-date-time-series', 'time-series', 'comparison-time-series'");
		}

		@Override
		public TimeSeries clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Matches tag name when trying to attach tag
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("absolute-time-series")) {
				return true;
			}
			if (name.equals("relative-time-series")) {
				return true;
			}
			if (name.equals("to-date-time-series")) {
				return true;
			}
			if (name.equals("time-series")) {
				return true;
			}
			if (name.equals("comparison-time-series")) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			return true;
		}


		protected TimeSeries(SDLTag sdl) {
			super(sdl);
		}
	}

	//endregion


}
