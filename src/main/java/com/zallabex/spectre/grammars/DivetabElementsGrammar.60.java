package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
	
	
	
	/**
	 * Corresponds to the "text" SDL tag.
	 */
	public static class TextStampDisplay extends StampDisplay {
		/**
		 * The name of the SDL tag handled by this class.
		 */
		public static final String TAG_NAME = "text";
		
		/**
		 * Constructs a new, empty TextStampDisplay object.
		 * @param timeRange The time-range for the text stamp display.
		 * @param textComparison The text comparison field.
		 */
		public TextStampDisplay(TimeRange timeRange, TextComparison textComparison) {
			// Origin.empty() is used because an object built in code has no source position.
			this(Origin.empty(), timeRange, textComparison);
		}
		
		/**
		 * Constructs a new, empty TextStampDisplay object.
		 * @param origin The origin of the TextStampDisplay object.
		 * @param timeRange The time-range for the text stamp display.
		 * @param textComparison The text comparison field.
		 */
		public TextStampDisplay(Origin origin, TimeRange timeRange, TextComparison textComparison) {
			super(origin, timeRange);
			SDLGen generator = new SDLGen(this.getSdl());
			generator.setName(TAG_NAME);
			
			// The comparison's tag becomes a child here, and that is what gives a constructed
			// object the child that getTextComparison requires.
			generator.addChild(textComparison.getSdl());
		}
		
		/**
		 * Builder method for getting a TextStampDisplay. The given SDLTag
		 * object must correspond to the 'text' tag.
		 * @param tag The SDLTag to which the TextStampDisplay object will
		 * be attached.
		 * @return A TextStampDisplay object.
		 */
		public static TextStampDisplay attach(SDLTag tag) {
			// Name matching is exact and case-sensitive. A mismatch throws SDLError at the tag's
			// origin and no object is created.
			if (tag.getName().equals(TAG_NAME)) {
				return new TextStampDisplay(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		/**
		 * Gets a new instance of TextStampDisplay by deep copy. If you expect
		 * this method to return a different type, be sure to override this
		 * method in the subclass.
		 * @return A new instance of TextStampDisplay.
		 */
		public TextStampDisplay clone() {
			// attach checks the name again, so the copy must still be named "text".
			return TextStampDisplay.attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Determines whether the given tag name matches the tag name
		 * handled by this class. This method can be used to determine
		 * whether the attach method should be called.
		 * @param tagName The tag name to test.
		 * @return Returns true if the tag name is handled by this class;
		 * this does not necessarily mean that the SDL will be considered
		 * valid.
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Validates the contents of the text stamp display field.
		 * @param logger The logger object to use for recording errors
		 * and warnings during validation.
		 * @return A boolean value that is true if the TextStampDisplay
		 * object is valid; this method returns false if the TextStampDisplay
		 * is invalid. If validation produces warnings but generates no
		 * errors, this method returns true.
		 */
		public boolean tryValidate(TagLogger logger) {
			// Starts from the base class result, so errors found there make the final result false
			// as well.
			boolean result = super.tryValidate(logger);
			
			// These value, attribute and child checks run only while the tag is named "text", so a
			// tag under another name skips them.
			if (this.getSdl().getName().equals("text")) {
				// The text tag takes no values of its own.
				if (this.getSdl().getValues().size() > 0) {
					result = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			
			if (this.getSdl().getName().equals("text")) {
				// The text tag accepts no attributes, so each one gives a warning, not an error.
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			boolean foundTextComparison = false;
			for (SDLTag tag : this.getSdl().getChildren()) {
				String tagName = tag.getName();
				
				if (TextComparison.matchTagName(tagName)) {
					// The child is validated before "&& result" so it always runs and logs its
					// messages, even when result is already false; with the operands swapped,
					// short-circuiting would skip it.
					result = TextComparison.attach(tag).tryValidate(logger) && result;
					// Only the first text-comparison counts as found; later ones are still
					// validated, but being a duplicate is only a warning.
					if (foundTextComparison) {
						logger.warning(tag.getOrigin(), "Duplicate 'text-comparison' tag");
					} else {
						foundTextComparison = true;
					}
				}
			}
			
			// A text tag needs a text-comparison child; getTextComparison relies on this.
			if (!foundTextComparison) {
				result = false;
				logger.error(this.getOrigin(), "Missing 'text-comparison' tag in '" + this.getSdl().getName() + "'");
			}
			
			boolean foundLabel = false;
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					// A label needs exactly one value. Zero values and more than one value are
					// both errors, and only the first value is checked to be a string.
					if (tag.getValues().size() == 0) {
						result = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					
					if (tag.getValues().size() > 1) {
						result = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					
					if (tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					
					// A repeated label only gives a warning; getLabel reads only the first one.
					if (foundLabel) {
						logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
					} else {
						foundLabel = true;
					}
				}
			}
			
			if (this.getSdl().getName().equals("text")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					String tagName = tag.getName();
					// Time-range, comparison and label children are allowed here. Any other child
					// gives a warning, and result stays unchanged.
					if (!tagName.equals("calendar") &&
						!tagName.equals("current-day") &&
						!tagName.equals("month-to-date") &&
						!tagName.equals("quarter-to-date") &&
						!tagName.equals("rolling-months") &&
						!tagName.equals("year-to-date") &&
						!tagName.equals("previous") &&
						!tagName.equals("previous-day") &&
						!tagName.equals("previous-year") &&
						!tagName.equals("total") &&
						!tagName.equals("versus") &&
						!tagName.equals("label")) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		/**
		 * Gets the text-comparison field.
		 * @return The text comparison field.
		 */
		public TextComparison getTextComparison() {
			// Returns the first matching child, and ignores any duplicates that validation warns
			// about.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (TextComparison.matchTagName(tag.getName())) {
					return TextComparison.attach(tag);
				}
			}
			
			// Objects made through the public constructors always have this child. A tag that was
			// attached may lack it, and then this is thrown.
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Sets the text-comparison field.
		 * @param textComparison The text-comparison field.
		 */
		public void setTextComparison(TextComparison textComparison) {
			int size = this.getSdl().getChildren().size();
			if (size > 0) {
				// Walking backwards keeps the indices still to be visited valid after each
				// removal. Each match sets size to its own index, so size ends at the earliest
				// removed match. If nothing matches, size stays at the child count and the new tag
				// is appended. Example: children [a, tc, b, tc] remove index 3 then index 1,
				// leaving [a, b] with size 1, so the insert gives [a, tc, b].
				for (int i = size - 1; i >= 0; i--) {
					if (TextComparison.matchTagName(this.getSdl().getChildren().get(i).getName())) {
						this.getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			// Inserts at the place of the first removed text-comparison, so replacing it keeps its
			// position among the other children.
			this.getSdl().getChildren().add(size, textComparison.getSdl());
		}
		
		/**
		 * Gets an optional field label, or null if no label is present.
		 * @param context The parameter context to use for parsing purposes.
		 * @return The label.
		 */
		public String getLabel(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					// Expects the label to have at least one value, which tryValidate requires.
					// With a null context the raw string is returned, with no parameter handling.
					return ((context != null) ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue());
				}
			}
			return null;
		}
		
		/**
		 * Gets an optional field label, or null if no label is present.
		 * @return The label.
		 */
		public String getLabel() {
			return this.getLabel(null);
		}
		
		/**
		 * Sets the field label.
		 * @param label The new label value, or null to remove the label tag.
		 */
		public void setLabel(String label) {
			int size = this.getSdl().getChildren().size();
			if (size > 0) {
				// Same backward removal as in setTextComparison: size ends at the index of the
				// earliest removed label, or at the child count if there was none.
				for (int i = size - 1; i >= 0; i--) {
					if (this.getSdl().getChildren().get(i).getName().equals("label")) {
						this.getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (label != null) {
				SDLValue value = SDLValue.of(label);
				SDLGen fieldGenerator = new SDLGen(value.getOrigin(), "label");
				fieldGenerator.addValue(value);
				// The new label takes the place of the first old one; with a null label the old
				// labels are only removed.
				this.getSdl().getChildren().add(size, fieldGenerator.get());
			}
		}
		
		
		
		/**
		 * Constructs a new TextStampDisplay object as an "overlay" onto
		 * an existing SDLTag object.
		 * @param tag The tag to overlay.
		 */
		protected TextStampDisplay(SDLTag tag) {
			// The overlay constructors do no name check; attach is the checked way in.
			super(tag);
		}
	}
	
	
	
	/**
	 * Corresponds to the "threshold-color" SDL tag.
	 */
	public static class ThresholdColor extends TagBase {
		/**
		 * The name of the SDL tag handled by this class.
		 */
		public static final String TAG_NAME = "threshold-color";
		
		/**
		 * Constructs a new, empty ThresholdColor object.
		 */
		public ThresholdColor() {
			this(Origin.empty());
		}
		
		/**
		 * Constructs a new, empty ThresholdColor object.
		 * @param origin The origin of the ThresholdColor object.
		 */
		public ThresholdColor(Origin origin) {
			super(origin);
			SDLGen generator = new SDLGen(this.getSdl());
			generator.setName(TAG_NAME);
		}
		
		/**
		 * Builder method for getting a ThresholdColor. The given SDLTag
		 * object must correspond to the 'threshold-color' tag.
		 * @param tag The SDLTag to which the ThresholdColor object will
		 * be attached.
		 * @return A ThresholdColor object.
		 */
		public static ThresholdColor attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ThresholdColor(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		/**
		 * Gets a new instance of ThresholdColor by deep copy. If you expect
		 * this method to return a different type, be sure to override this
		 * method in the subclass.
		 * @return A new instance of ThresholdColor.
		 */
		public ThresholdColor clone() {
			return ThresholdColor.attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Determines whether the given tag name matches the tag name
		 * handled by this class. This method can be used to determine
		 * whether the attach method should be called.
		 * @param tagName The tag name to test.
		 * @return Returns true if the tag name is handled by this class;
		 * this does not necessarily mean that the SDL will be considered
		 * valid.
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Validates the contents of the threshold-color field.
		 * @param logger The logger object to use for recording errors
		 * and warnings during validation.
		 * @return A boolean value that is true if the ThresholdColor
		 * object is valid; this method returns false if the ThresholdColor
		 * is invalid. If validation produces warnings but generates no
		 * errors, this method returns true.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			// The value is optional, so a tag without values passes. Only the first value is
			// type-checked.
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			}
			
			// The column attribute is optional; only its type is checked when it is there.
			SDLValue columnAttribute = this.getSdl().getAttributeValue("column");
			if (columnAttribute != null) {
				if (columnAttribute.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(columnAttribute.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + columnAttribute.getType());
				}
			}
			
			if (this.getSdl().getName().equals("threshold-color")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					// Column is the only attribute expected; any other gives a warning.
					if (!attribute.getName().equals("column")) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			
			if (this.getSdl().getName().equals("threshold-color")) {
				// Threshold-color takes no children, so every child gives a warning.
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		/**
		 * Gets the value.
		 * @param context The parameter context to use for parsing purposes.
		 * @return The value.
		 */
		public String getValue(ParameterContext context) {
			if (this.getSdl().getValues().size() > 0) {
				// With a null context the raw string is returned as is; with no value, null is
				// returned.
				return ((context != null) ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue());
			} else {
				return null;
			}
		}
		
		/**
		 * Gets the value.
		 * @return The value.
		 */
		public String getValue() {
			return this.getValue(null);
		}
		
		/**
		 * Sets the value.
		 * @param value The new value, or null to remove the
		 * value property.
		 */
		public void setValue(String value) {
			// All existing values are cleared first, so after the call the tag holds at most the
			// one new value.
			while (this.getSdl().getValues().size() > 0) {
				this.getSdl().getValues().remove(0);
			}
			if (value != null) {
				this.getSdl().getValues().add(SDLValue.of(value));
			}
		}
		
		/**
		 * Gets the optional 'column' attribute naming the style column.
		 * @param context The parameter context to use for parsing purposes.
		 * @return The style column, or null if not present.
		 */
		public String getStyleColumn(ParameterContext context) {
			SDLValue column = this.getSdl().getAttributeValue("column");
			if (column != null) {
				return ((context != null) ? context.apply(column.getOrigin(), column.getStringValue()) : column.getStringValue());
			} else {
				return null;
			}
		}
		
		/**
		 * Gets the optional 'column' attribute naming the style column.
		 * @return The style column, or null if not present.
		 */
		public String getStyleColumn() {
			return this.getStyleColumn(null);
		}
		
		/**
		 * Sets the 'column' attribute naming the style column.
		 * @param column The style column, or null to remove the attribute.
		 */
		public void setStyleColumn(String column) {
			// Null removes the attribute, so getStyleColumn then returns null.
			if (column == null) {
				this.getSdl().removeAttribute("column");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
			}
		}
		
		
		
		/**
		 * Constructs a new ThresholdColor object as an "overlay" onto
		 * an existing SDLTag object.
		 * @param tag The tag to overlay.
		 */
		protected ThresholdColor(SDLTag tag) {
			super(tag);
		}
	}
	
	
	
	/**
	 * Corresponds to the "current-day", "month-to-date", "quarter-to-date", "rolling-months", and "year-to-date" SDL tags.
	 */
	public static abstract class TimeRange extends TagBase {
		/**
		 * Constructs a new TimeRange object by delegation.
		 * @param origin The origin of the TimeRange object.
		 */
		protected TimeRange(Origin origin) {
			super(origin);
		}
		
		/**
		 * Builder method for getting a TimeRange. The given SDLTag
		 * object must correspond to one of the following tag names:
		 * 'current-day', 'month-to-date', 'quarter-to-date', 'rolling-months', 'year-to-date'.
		 * The tag name determines which variant of TimeRange will be returned.
		 * @param tag The SDLTag to which the TimeRange object will
		 * be attached.
		 * @return A TimeRange object.
		 */
		public static TimeRange attach(SDLTag tag) {
			// Dispatches on the tag name to the matching concrete class. An unknown name throws
			// SDLError, which is the same rule matchTagName tests.
			if (CurrentDayRange.matchTagName(tag.getName())) {
				return CurrentDayRange.attach(tag);
			} else if (MonthToDateRange.matchTagName(tag.getName())) {
				return MonthToDateRange.attach(tag);
			} else if (QuarterToDate.matchTagName(tag.getName())) {
				return QuarterToDate.attach(tag);
			} else if (RollingMonthsRange.matchTagName(tag.getName())) {
				return RollingMonthsRange.attach(tag);
			} else if (YearToDateRange.matchTagName(tag.getName())) {
				return YearToDateRange.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'current-day', 'month-to-date', 'quarter-to-date', 'rolling-months', 'year-to-date'");
			}
		}
		
		/**
		 * Gets a new instance of TimeRange by deep copy. If you expect
		 * this method to return a different type, be sure to override this
		 * method in the subclass.
		 * @return A new instance of TimeRange.
		 */
		public TimeRange clone() {
			// Because this goes through TimeRange.attach, the copy gets the concrete class that
			// matches its tag name, even in a subclass that does not override clone.
			return TimeRange.attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Determines whether the given tag name matches the tag name
		 * handled by this class. This method can be used to determine
		 * whether the attach method should be called.
		 * @param tagName The tag name to test.
		 * @return Returns true if the tag name is handled by this class;
		 * this does not necessarily mean that the SDL will be considered
		 * valid.
		 */
		public static boolean matchTagName(String tagName) {
			// Must accept exactly the names that attach dispatches on. A name added in one place
			// and not the other would pass matchTagName and then fail in attach.
			if (tagName.equals("current-day")) {
				return true;
			} else if (tagName.equals("month-to-date")) {
				return true;
			} else if (tagName.equals("quarter-to-date")) {
				return true;
			} else if (tagName.equals("rolling-months")) {
				return true;
			} else if (tagName.equals("year-to-date")) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Validates the contents of the 'current-day', 'month-to-date', 'quarter-to-date', 'rolling-months', 'year-to-date' tag.
		 * @param logger The logger object to use for recording errors
		 * and warnings during validation.
		 * @return A boolean value that is true if the TimeRange
		 * object is valid; this method returns false if the TimeRange
		 * is invalid. If validation produces warnings but generates no
		 * errors, this method returns true.
		 */
		public boolean tryValidate(TagLogger logger) {
			// Here only the label children are checked. Values, attributes and other children are
			// not reported at this level.
			boolean result = true;
			
			boolean foundLabel = false;
			for (SDLTag tag : this.getSdl().getChildren()) {
				String tagName = tag.getName();
				
				if (StampDataItemLabel.matchTagName(tagName)) {
					// Same order as in TextStampDisplay: the label's own validation always runs,
					// even after an earlier failure.
					result = StampDataItemLabel.attach(tag).tryValidate(logger) && result;
					if (foundLabel) {
						logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
					} else {
						foundLabel = true;
					}
				}
			}
			
			return result;
		}
		
		/**
		 * Gets the label.
		 * @return The label.
		 */
		public StampDataItemLabel getLabel() {
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (StampDataItemLabel.matchTagName(tag.getName())) {
					return StampDataItemLabel.attach(tag);
				}
			}
			
			// No label child gives null; a label is optional.
			return null;
		}
		
		/**
		 * Sets the label.
		 * @param label The label, or null to remove the label tag.
		 */
		public void setLabel(StampDataItemLabel label) {
			int size = this.getSdl().getChildren().size();
			if (size > 0) {
				// Backward removal; size ends at the earliest removed label's index, or at the
				// child count if none matched, so a replacement keeps the old label's position.
				for (int i = size - 1; i >= 0; i--) {
					if (StampDataItemLabel.matchTagName(this.getSdl().getChildren().get(i).getName())) {
						this.getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (label != null) {
				this.getSdl().getChildren().add(size, label.getSdl());
			}
		}
		
		
		
		/**
		 * Constructs a new TimeRange object as an "overlay" onto
		 * an existing SDLTag object.
		 * @param tag The tag to overlay.
		 */
		protected TimeRange(SDLTag tag) {
			super(tag);
		}
	}
	
	
	
	/**
	 * Corresponds to the "title-justification" SDL tag.
	 */
	public static class TitleJustification extends TagBase {
		/**
		 * The name of the SDL tag handled by this class.
		 */
		public static final String TAG_NAME = "title-justification";
		
		/**
		 * Constructs a new, empty TitleJustification object.
		 * @param justification The justification.
		 */
		public TitleJustification(String justification) {
			this(Origin.empty(), justification);
		}
		
		/**
		 * Constructs a new, empty TitleJustification object.
		 * @param origin The origin of the TitleJustification object.
		 * @param justification The justification.
		 */
		public TitleJustification(Origin origin, String justification) {
			super(origin);
			SDLGen generator = new SDLGen(this.getSdl());
			generator.setName(TAG_NAME);
			
			generator.addValue(SDLValue.of(justification));
		}
		
		/**
		 * Builder method for getting a TitleJustification. The given SDLTag
		 * object must correspond to the 'title-justification' tag.
		 * @param tag The SDLTag to which the TitleJustification object will
		 * be attached.
		 * @return A TitleJustification object.
		 */
		public static TitleJustification attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TitleJustification(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		/**
		 * Gets a new instance of TitleJustification by deep copy. If you expect
		 * this method to return a different type, be sure to override this
		 * method in the subclass.
		 * @return A new instance of TitleJustification.
		 */
		public TitleJustification clone() {
			return TitleJustification.attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Determines whether the given tag name matches the tag name
		 * handled by this class. This method can be used to determine
		 * whether the attach method should be called.
		 * @param tagName The tag name to test.
		 * @return Returns true if the tag name is handled by this class;
		 * this does not necessarily mean that the SDL will be considered
		 * valid.
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Validates the contents of the title justification field.
		 * @param logger The logger object to use for recording errors
		 * and warnings during validation.
		 * @return A boolean value that is true if the TitleJustification
		 * object is valid; this method returns false if the TitleJustification
		 * is invalid. If validation produces warnings but generates no
		 * errors, this method returns true.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			// Exactly one value is required: a missing value is an error here and extra values are
			// an error below.
			if (this.getSdl().getValues().size() > 0) {
				SDLValue value = this.getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'justification' value, expected string but got " + value.getType());
				}
			} else {
				result = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			
			if (this.getSdl().getName().equals("title-justification")) {
				if (this.getSdl().getValues().size() > 1) {
					result = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			
			if (this.getSdl().getName().equals("title-justification")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					// Title-justification takes no attributes, so each one gives a warning.
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			if (this.getSdl().getName().equals("title-justification")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					// Title-justification takes no children, so every child gives a warning.
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		/**
		 * Gets the justification.
		 * @param context The parameter context to use for parsing purposes.
		 * @return The justification.
		 */
		public String getJustification(ParameterContext context) {
			// Expects at least one value. The public constructors always add one, but a tag that
			// was attached may not have it.
			return ((context != null) ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue());
		}
		
		/**
		 * Gets the justification.
		 * @return The justification.
		 */
		public String getJustification() {
			return this.getJustification(null);
		}
		
		/**
		 * Sets the justification.
		 * @param justification The justification.
		 */
		public void setJustification(String justification) {
			// Replaces the first value in place, so the tag must already hold one. The public
			// constructors guarantee that.
			this.getSdl().getValues().set(0, SDLValue.of(justification));
		}
		
		
		
		/**
		 * Constructs a new TitleJustification object as an "overlay" onto
		 * an existing SDLTag object.
		 * @param tag The tag to overlay.
		 */
		protected TitleJustification(SDLTag tag) {
			super(tag);
		}
	}
	
	
	
	/**
	 * Corresponds to the deprecated "total" SDL tag.
	 */
	public static class TotalComparisonDeprecated extends TextComparison {
		/**
		 * The name of the SDL tag handled by this class.
		 */
		public static final String TAG_NAME = "total";
		
		/**
		 * Constructs a new, empty TotalComparison object.
		 * @param auxMeasure The auxiliary measure to run the comparison against.
		 */
		public TotalComparisonDeprecated(String auxMeasure) {
			this(Origin.empty(), auxMeasure);
		}
		
		/**
		 * Constructs a new, empty TotalComparison object.
		 * @param origin The origin of the TotalComparison object.
		 * @param auxMeasure The auxiliary measure to run the comparison against.
		 */
		public TotalComparisonDeprecated(Origin origin, String auxMeasure) {
			super(origin);
			SDLGen generator = new SDLGen(this.getSdl());
			generator.setName(TAG_NAME);
			
			generator.addAttribute("aux-measure", SDLValue.of(auxMeasure));
		}
		
		/**
		 * Builder method for getting a TotalComparison. The given SDLTag
		 * object must correspond to the 'total' tag.
		 * @param tag The SDLTag to which the TotalComparison object will
		 * be attached.
		 * @return A TotalComparison object.
		 */
		public static TotalComparisonDeprecated attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new TotalComparisonDeprecated(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		/**
		 * Gets a new instance of TotalComparison by deep copy. If you expect
		 * this method to return a different type, be sure to override this
		 * method in the subclass.
		 * @return A new instance of TotalComparison.
		 */
		public TotalComparisonDeprecated clone() {
			return TotalComparisonDeprecated.attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Determines whether the given tag name matches the tag name
		 * handled by this class. This method can be used to determine
		 * whether the attach method should be called.
		 * @param tagName The tag name to test.
		 * @return Returns true if the tag name is handled by this class;
		 * this does not necessarily mean that the SDL will be considered
		 * valid.
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Validates the contents of the total field.
		 * @param logger The logger object to use for recording errors
		 * and warnings during validation.
		 * @return A boolean value that is true if the TotalComparison
		 * object is valid; this method returns false if the TotalComparison
		 * is invalid. If validation produces warnings but generates no
		 * errors, this method returns true.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			// This is logged on every call, even for a tag that is otherwise valid. Being a
			// warning, it leaves result as it is.
			logger.warning(this.getOrigin(), "Tag '" + this.getSdl().getName() + "' is deprecated");
			
			if (this.getSdl().getName().equals("total")) {
				// Total takes no values; the comparison data comes through its attribute and
				// children.
				if (this.getSdl().getValues().size() > 0) {
					result = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			
			SDLValue auxMeasureValue = this.getSdl().getAttributeValue("aux-measure");
			
			// aux-measure is required. getAuxMeasure reads it without a null check.
			if (auxMeasureValue != null) {
				if (auxMeasureValue.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(auxMeasureValue.getOrigin(), "Invalid type for 'aux-measure' attribute, expected string but got " + auxMeasureValue.getType());
				}
			} else {
				result = false;
				logger.error(this.getOrigin(), "Missing 'aux-measure' attribute for '" + this.getSdl().getName() + "'");
			}
			
			if (this.getSdl().getName().equals("total")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					// aux-measure is the only attribute expected here.
					if (!attribute.getName().equals("aux-measure")) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			
			if (this.getSdl().getName().equals("total")) {
				for (SDLTag tag : this.getSdl().getChildren()) {
					String tagName = tag.getName();
					// Only these comparison children and label are expected; others give a
					// warning.
					if (!tagName.equals("difference") &&
						!tagName.equals("percent-difference") &&
						!tagName.equals("percent-of-target") &&
						!tagName.equals("percent-of-total") &&
						!tagName.equals("label")) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			
			return result;
		}
		
		/**
		 * Gets the auxiliary measure to run the comparison against.
		 * @param context The parameter context to use for parsing purposes.
		 * @return The auxiliary measure to run the comparison against.
		 */
		public String getAuxMeasure(ParameterContext context) {
			SDLValue auxMeasure = this.getSdl().getAttributeValue("aux-measure");
			// Expects aux-measure to be present, as the constructors set it and validation
			// requires it.
			return ((context != null) ? context.apply(auxMeasure.getOrigin(), auxMeasure.getStringValue()) : auxMeasure.getStringValue());
		}
		
		/**
		 * Gets the auxiliary measure to run the comparison against.
		 * @return The auxiliary measure to run the comparison against.
		 */
		public String getAuxMeasure() {
			return this.getAuxMeasure(null);
		}
		
		/**
		 * Sets the auxiliary measure to run the comparison against.
		 * @param auxMeasure The auxiliary measure to run the comparison against.
		 */
		public void setAuxMeasure(String auxMeasure) {
			this.getSdl().setAttribute(new SDLAttribute("aux-measure", SDLValue.of(auxMeasure)));
		}
		
		
		
		/**
		 * Constructs a new TotalComparison object as an "overlay" onto
		 * an existing SDLTag object.
		 * @param tag The tag to overlay.
		 */
		protected TotalComparisonDeprecated(SDLTag tag) {
			super(tag);
		}
	}
	
	
	
	/**
	 * Corresponds to the "update-time" SDL tag.
	 */
	public static class UpdateTime extends TagBase {
		/**
		 * The name of the SDL tag handled by this class.
		 */
		public static final String TAG_NAME = "update-time";
		
		/**
		 * Constructs a new, empty UpdateTime object.
		 * @param auxMeasure The property to display.
		 */
		public UpdateTime(String auxMeasure) {
			this(Origin.empty(), auxMeasure);
		}
		
		/**
		 * Constructs a new, empty UpdateTime object.
		 * @param origin The origin of the UpdateTime object.
		 * @param auxMeasure The property to display.
		 */
		public UpdateTime(Origin origin, String auxMeasure) {
			super(origin);
			SDLGen generator = new SDLGen(this.getSdl());
			generator.setName(TAG_NAME);
			
			generator.addAttribute("aux-measure", SDLValue.of(auxMeasure));
		}
		
		/**
		 * Builder method for getting a UpdateTime. The given SDLTag
		 * object must correspond to the 'update-time' tag.
		 * @param tag The SDLTag to which the UpdateTime object will
		 * be attached.
		 * @return A UpdateTime object.
		 */
		public static UpdateTime attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new UpdateTime(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		/**
		 * Gets a new instance of UpdateTime by deep copy. If you expect
		 * this method to return a different type, be sure to override this
		 * method in the subclass.
		 * @return A new instance of UpdateTime.
		 */
		public UpdateTime clone() {
			return UpdateTime.attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Determines whether the given tag name matches the tag name
		 * handled by this class. This method can be used to determine
		 * whether the attach method should be called.
		 * @param tagName The tag name to test.
		 * @return Returns true if the tag name is handled by this class;
		 * this does not necessarily mean that the SDL will be considered
		 * valid.
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Validates the contents of the 'update-time' tag.
		 * @param logger The logger object to use for recording errors
		 * and warnings during validation.
		 * @return A boolean value that is true if the UpdateTime
		 * object is valid; this method returns false if the UpdateTime
		 * is invalid. If validation produces warnings but generates no
		 * errors, this method returns true.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			if (this.getSdl().getName().equals("update-time")) {
				// Update-time takes no values; its settings come through attributes.
				if (this.getSdl().getValues().size() > 0) {
					result = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			
			SDLValue auxMeasureValue = this.getSdl().getAttributeValue("aux-measure");
			
			// aux-measure is required, and getAuxMeasure reads it without a null check.
			if (auxMeasureValue != null) {
				if (auxMeasureValue.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(auxMeasureValue.getOrigin(), "Invalid type for 'aux-measure' attribute, expected string but got " + auxMeasureValue.getType());
				}
			} else {
				result = false;
				logger.error(this.getOrigin(), "Missing 'aux-measure' attribute for '" + this.getSdl().getName() + "'");
			}
			
			SDLValue formatValue = this.getSdl().getAttributeValue("format");
			// The format attribute is optional; only its type is checked when it is there.
			if (formatValue != null) {
				if (formatValue.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(formatValue.getOrigin(), "Invalid type for 'format' attribute, expected string but got " + formatValue.getType());
				}
			}
			
			if (this.getSdl().getName().equals("update-time")) {
				for (SDLAttribute attribute : this.getSdl().getAttributes()) {
					// Only aux-measure and format are expected; other attributes give a warning.
					if (!attribute.getName().equals("aux-measure") &&
						!attribute.getName().equals("format")) {
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			
			if (this.getSdl().getName().equals("update-time")) {
				// Update-time takes no children, so every child gives a warning.
				for (SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			return result;
		}
		
		/**
		 * Gets the property to display.
		 * @param context The parameter context to use for parsing purposes.
		 * @return The property to display.
		 */
		public String getAuxMeasure(ParameterContext context) {
			SDLValue auxMeasure = this.getSdl().getAttributeValue("aux-measure");
			// Expects aux-measure to be present, as the constructors set it and validation
			// requires it.
			return ((context != null) ? context.apply(auxMeasure.getOrigin(), auxMeasure.getStringValue()) : auxMeasure.getStringValue());
		}
		
		/**
		 * Gets the property to display.
		 * @return The property to display.
		 */
		public String getAuxMeasure() {
			return this.getAuxMeasure(null);
		}
		
		/**
		 * Sets the property to display.
		 * @param auxMeasure The property to display.
		 */
		public void setAuxMeasure(String auxMeasure) {
			this.getSdl().setAttribute(new SDLAttribute("aux-measure", SDLValue.of(auxMeasure)));
		}
		
		/**
		 * Gets the optional display format to apply.
		 * @param context The parameter context to use for parsing purposes.
		 * @return The display format to apply, or null if not present.
		 */
		public String getFormat(ParameterContext context) {
			SDLValue format = this.getSdl().getAttributeValue("format");
			if (format != null) {
				return ((context != null) ? context.apply(format.getOrigin(), format.getStringValue()) : format.getStringValue());
			} else {
				return null;
			}
		}
		
		/**
		 * Gets the optional display format to apply.
		 * @return The display format to apply, or null if not present.
		 */
		public String getFormat() {
			return this.getFormat(null);
		}
		
		/**
		 * Sets the display format to apply.
		 * @param format The display format to apply, or null to remove the attribute.
		 */
		public void setFormat(String format) {
			// Null removes the attribute, so getFormat then returns null.
			if (format == null) {
				this.getSdl().removeAttribute("format");
			} else {
				this.getSdl().setAttribute(new SDLAttribute("format", SDLValue.of(format)));
			}
		}
		
		
		
		/**
		 * Constructs a new UpdateTime object as an "overlay" onto
		 * an existing SDLTag object.
		 * @param tag The tag to overlay.
		 */
		protected UpdateTime(SDLTag tag) {
			super(tag);
		}
	}
	
}
