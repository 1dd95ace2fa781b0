package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class AnalysisTableGrammar {

	/**
	 * A 'calendar-quickview-config' Spectre document tag.
	 * This class offers extended utility for detaching and attaching this tag to/from 
	 * a regular {@link com.zallabex.spectre.sdl.SDLTag SDLTag} object.
	 */
	public static class CalendarQuickviewConfig extends TagBase {
		
		/** The name of a 'calendar-quickview-config' tag */
		public static final String TAG_NAME = "calendar-quickview-config";
		
		/** 
		 * Constructor. 
		 * Constructs a new 'calendar-quickview-config' tag.
		 */
		public CalendarQuickviewConfig() {
			this(Origin.empty());
		}

		/** 
		 * Constructor. 
		 * Constructs a new 'calendar-quickview-config' tag.
		 * @param origin The origin of the tag
		 */
		public CalendarQuickviewConfig(Origin origin) {
			super(origin);
			// Names the underlying tag so that attach, clone and the name-guarded checks in
			// tryValidate accept it.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/** 
		 * Tries to attach an object of this class from a custom 'calendar-quickview-config' tag.
		 * @param tag The tag to attach
		 * @return Attached tag. Never null.
		 * @throws SDLError Thrown if unable to attach. 
		 */
		public static CalendarQuickviewConfig attach(SDLTag tag) {
			// Only the name is checked here; values, attributes and children are left to
			// tryValidate.
			if (tag.getName().equals(TAG_NAME))
				return new CalendarQuickviewConfig(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/** {@inheritDoc} */
		@Override
		public CalendarQuickviewConfig clone() {
			// Goes through attach, so clone throws SDLError if the underlying tag no longer
			// carries TAG_NAME.
			return attach(new SDLTag(getSdl()));
		}
		
		/** 
		 * Checks if a regular 'calendar-quickview-config' tag matches the provided name.
		 * @param tagName The tag name to check
		 * @return True if the given tag name matches the name 'calendar-quickview-config', false otherwise. 
		 */
		public static boolean matchTagName(String tagName) {
			// Calls equals on tagName, so a null name throws NullPointerException rather than
			// returning false.
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/** {@inheritDoc} */
		@Override
		public boolean tryValidate(TagLogger errors) {
			/*
			Data structure:
			 - 
			Sub-tags:
			 - label (0-1)
			 - default-selection (0-1)
			*/
			boolean status = true;
			// Check values
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				// This tag takes no values, so any value fails validation, while unexpected
				// attributes and children below only warn.
				status = false;
				errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute at : getSdl().getAttributes())
					errors.warning(at.getOrigin(), "Unexpected attribute '" + at.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Try 'label'
			boolean triedLabel = false;
			// Duplicate 'label' tags only warn and leave status unchanged; getLabel reads the
			// first one.
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("label")) {
					// Check values
					if (tag.getValues().size() == 0) {
						status = false;
						errors.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					// Zero values and more than one are reported as separate errors; only the
					// first value's type is checked below.
					if (tag.getValues().size() > 1) {
						status = false;
						errors.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue val0 = tag.getValues().get(0);
						if (val0.getType() != SDLValueType.SDL_STRING) {
							status = false;
							errors.error(val0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val0.getType());
						}
					}
					// Check duplicates
					if (triedLabel)
						errors.warning(tag.getOrigin(), "Duplicate 'label' tag");
					else
						triedLabel = true;
				}
			}
			// Try 'default-selection'
			boolean triedDefaultSelection = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (QuickviewDefaultSelection.matchTagName(tag.getName())) {
					// The child is validated before the && so its own errors are logged even when
					// status is already false; with the operands swapped, short-circuiting would
					// skip it.
					status = QuickviewDefaultSelection.attach(tag).tryValidate(errors) && status;
					// Check duplicates
					if (triedDefaultSelection)
						errors.warning(tag.getOrigin(), "Duplicate 'default-selection' tag");
					else
						triedDefaultSelection = true;
				}
			}
			// Check for unexpected tags
			if (getSdl().getName().equals(TAG_NAME)) {
				// The allowed names are listed again here, apart from the matchTagName checks
				// above, so a new sub-tag has to be added in both places.
				for (SDLTag tag : getSdl().getChildren()) {
					String tagId = tag.getName();
					boolean match = false;
					if (tagId.equals("label")) match = true;
					else if (tagId.equals("default-selection")) match = true;
					if (!match)
						errors.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// False only when an error was logged; warnings never change the result.
			return status;
		}
		
		/** Tries to get the 'label' on this tag, with parameter evaluation. */
		public String getLabel(ParameterContext context) {
			// Reads the first 'label' only and assumes it holds at least one value, as tryValidate
			// requires. A null context returns the raw string; no 'label' child gives null.
			for (SDLTag tag : getSdl().getChildren())
				if (tag.getName().equals("label"))
					return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
			return null;
		}
		
		/** Tries to get the 'label' on this tag, without parameter evaluation. */
		public String getRawLabel() {
			return getLabel(null);
		}
		
		/** Sets the 'label' on this tag.*/
		public void setLabel(String newValue) {
			// Walks backward so each removal leaves the indexes still to visit unchanged. Every
			// 'label' child is removed, and addIndex ends at the lowest removed index, so the new
			// tag takes the place of the first old one. With no match addIndex stays at the old
			// size and the tag is appended. Example: children [a, label, b, label] lose index 3
			// then index 1, addIndex ends at 1, and the result is [a, label, b].
			int addIndex = getSdl().getChildren().size();
			if (addIndex > 0)
				for (int i = addIndex-1; i >= 0; i--)
					if (getSdl().getChildren().get(i).getName().equals("label"))
						getSdl().getChildren().remove(addIndex = i);
			// A null value only removes the existing 'label' tags and adds nothing.
			if (newValue != null) {
				SDLValue val0 = SDLValue.of(newValue);
				SDLGen gen = new SDLGen(val0.getOrigin(), "label");
				gen.addValue(val0);
				getSdl().getChildren().add(addIndex, gen.get());
			}
		}
		
		/** Gets the 'default-selection' on this tag. */
		public QuickviewDefaultSelection getDefaultSelection() {
			// Returns the first match only; later duplicates are ignored here.
			for (SDLTag tag : getSdl().getChildren())
				if (QuickviewDefaultSelection.matchTagName(tag.getName()))
					return QuickviewDefaultSelection.attach(tag);
			return null;
		}
		
		/** Sets the 'default-selection' on this tag.*/
		public void setDefaultSelection(QuickviewDefaultSelection newValue) {
			// Same replace-in-place rule as setLabel: all 'default-selection' children are
			// removed, and the new tag goes where the first one stood, or at the end when there
			// was none. Null just clears them.
			int addIndex = getSdl().getChildren().size();
			if (addIndex > 0)
				for (int i = addIndex-1; i >= 0; i--)
					if (QuickviewDefaultSelection.matchTagName(getSdl().getChildren().get(i).getName()))
						getSdl().getChildren().remove(addIndex = i);
			if (newValue != null)
				getSdl().getChildren().add(addIndex, newValue.getSdl());
		}


		protected CalendarQuickviewConfig(SDLTag tag) { super(tag); }
	}

	
	/** A 'background-color' tag holding the dynamic background color of a cell. */
	public static class CellBackgroundColor extends DynamicColor {
		
		/** The name of a 'background-color' tag */
		public static final String TAG_NAME = "background-color";
		
		/** 
		 * Constructor. 
		 * Constructs a new 'background-color' tag.
		 */
		public CellBackgroundColor() {
			this(Origin.empty());
		}

		/** 
		 * Constructor. 
		 * Constructs a new 'background-color' tag.
		 * @param origin The origin of the tag
		 */
		public CellBackgroundColor(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/** Tries to attach an object of this class from a custom 'background-color' tag. */
		public static CellBackgroundColor attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new CellBackgroundColor(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/** {@inheritDoc} */
		@Override
		public CellBackgroundColor clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/** 
		 * Checks if a regular 'background-color' tag matches the provided name.
		 * @param tagName The tag name to check
		 * @return True if the given tag name matches the name 'background-color', false otherwise. 
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/** {@inheritDoc} */
		@Override
		public boolean tryValidate(TagLogger errors) {
			// Shared checks from DynamicColor run first; the checks below only warn, so that
			// result is returned as is.
			boolean status = super.tryValidate(errors);
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute at : getSdl().getAttributes())
					errors.warning(at.getOrigin(), "Unexpected attribute '" + at.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Check for unexpected tags
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagId = tag.getName();
					boolean match = false;
					// 'from-thresholds' is the only sub-tag accepted; any other child warns but
					// does not fail validation.
					if (tagId.equals("from-thresholds")) match = true;
					if (!match)
						errors.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		protected CellBackgroundColor(SDLTag tag) { super(tag); }
	}
	
	
	/** A 'color' tag holding the dynamic color of a cell. */
	public static class CellColor extends DynamicColor {
		
		/** The name of a 'color' tag */
		public static final String TAG_NAME = "color";
		
		/** 
		 * Constructor. 
		 * Constructs a new 'color' tag.
		 */
		public CellColor() {
			this(Origin.empty());
		}

		/** 
		 * Constructor. 
		 * Constructs a new 'color' tag.
		 * @param origin The origin of the tag
		 */
		public CellColor(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/** Tries to attach an object of this class from a custom 'color' tag. */
		public static CellColor attach(SDLTag tag) {
			// CellColor and ChartColor share the name 'color', so either attach accepts any
			// 'color' tag; the enclosing tag's code picks the class.
			if (tag.getName().equals(TAG_NAME)) {
				return new CellColor(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/** {@inheritDoc} */
		@Override
		public CellColor clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/** 
		 * Checks if a regular 'color' tag matches the provided name.
		 * @param tagName The tag name to check
		 * @return True if the given tag name matches the name 'color', false otherwise. 
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/** {@inheritDoc} */
		@Override
		public boolean tryValidate(TagLogger errors) {
			boolean status = super.tryValidate(errors);
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute at : getSdl().getAttributes())
					errors.warning(at.getOrigin(), "Unexpected attribute '" + at.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Check for unexpected tags
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagId = tag.getName();
					boolean match = false;
					if (tagId.equals("from-thresholds")) match = true;
					if (!match)
						errors.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		protected CellColor(SDLTag tag) { super(tag); }
	}

	

	/**
	 * A 'bar' Spectre document tag.
	 * This class offers extended utility for detaching and attaching this tag to/from 
	 * a regular {@link com.zallabex.spectre.sdl.SDLTag SDLTag} object.
	 */
	public static class ChartBulletBar extends TagBase {
		
		/** The name of a 'bar' tag */
		public static final String TAG_NAME = "bar";
		
		/** 
		 * Constructor. 
		 * Constructs a new 'bar' tag.
		 */
		public ChartBulletBar() {
			this(Origin.empty());
		}

		/** 
		 * Constructor. 
		 * Constructs a new 'bar' tag.
		 * @param origin The origin of the tag
		 */
		public ChartBulletBar(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/** 
		 * Tries to attach an object of this class from a custom 'bar' tag.
		 * @param tag The tag to attach
		 * @return Attached tag. Never null.
		 * @throws SDLError Thrown if unable to attach. 
		 */
		public static ChartBulletBar attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new ChartBulletBar(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/** {@inheritDoc} */
		@Override
		public ChartBulletBar clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/** 
		 * Checks if a regular 'bar' tag matches the provided name.
		 * @param tagName The tag name to check
		 * @return True if the given tag name matches the name 'bar', false otherwise. 
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/** {@inheritDoc} */
		@Override
		public boolean tryValidate(TagLogger errors) {
			/*
			Data structure:
			 - 
			Sub-tags:
			 - data (0-1)
			 - color (0-1)
			 - value-format (0-1)
			*/
			boolean status = true;
			// Check values
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				status = false;
				errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute at : getSdl().getAttributes())
					errors.warning(at.getOrigin(), "Unexpected attribute '" + at.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Try 'data'
			boolean triedData = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (DiveDataSettings.matchTagName(tag.getName())) {
					// Child validation runs first so its errors are logged even after an earlier
					// failure.
					status = DiveDataSettings.attach(tag).tryValidate(errors) && status;
					// Check duplicates
					if (triedData)
						errors.warning(tag.getOrigin(), "Duplicate 'data' tag");
					else
						triedData = true;
				}
			}
			// Try 'color'
			boolean triedColor = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartColor.matchTagName(tag.getName())) {
					// A 'color' child of a bar is read as ChartColor, not CellColor, though both
					// accept the same tag name.
					status = ChartColor.attach(tag).tryValidate(errors) && status;
					// Check duplicates
					if (triedColor)
						errors.warning(tag.getOrigin(), "Duplicate 'color' tag");
					else
						triedColor = true;
				}
			}
			// Try 'value-format'
			boolean triedValueFormat = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("value-format")) {
					// Check values
					if (tag.getValues().size() == 0) {
						status = false;
						errors.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						status = false;
						errors.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						SDLValue val0 = tag.getValues().get(0);
						if (val0.getType() != SDLValueType.SDL_STRING) {
							status = false;
							errors.error(val0.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + val0.getType());
						}
					}
					// Check duplicates
					if (triedValueFormat)
						errors.warning(tag.getOrigin(), "Duplicate 'value-format' tag");
					else
						triedValueFormat = true;
				}
			}
			// Check for unexpected tags
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagId = tag.getName();
					boolean match = false;
					if (tagId.equals("data")) match = true;
					else if (tagId.equals("color")) match = true;
					else if (tagId.equals("value-format")) match = true;
					if (!match)
						errors.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}
		
		/** Tries to get the 'data' on this tag.*/
		public DiveDataSettings getData() {
			for (SDLTag tag : getSdl().getChildren())
				if (DiveDataSettings.matchTagName(tag.getName()))
					return DiveDataSettings.attach(tag);
			return null;
		}
		
		/** Sets the 'data' on this tag.*/
		public void setData(DiveDataSettings newValue) {
			// Same replace-in-place rule as setLabel: every 'data' child is removed and the new
			// one takes the first one's position, or is appended; null only removes.
			int addIndex = getSdl().getChildren().size();
			if (addIndex > 0)
				for (int i = addIndex-1; i >= 0; i--)
					if (DiveDataSettings.matchTagName(getSdl().getChildren().get(i).getName()))
						getSdl().getChildren().remove(addIndex = i);
			if (newValue != null)
				getSdl().getChildren().add(addIndex, newValue.getSdl());
		}
		
		/** Gets the 'color' on this tag. */
		public ChartColor getColor() {
			for (SDLTag tag : getSdl().getChildren())
				if (ChartColor.matchTagName(tag.getName()))
					return ChartColor.attach(tag);
			return null;
		}
		
		/** Sets the 'color' on this tag.*/
		public void setColor(ChartColor newValue) {
			// Same replace-in-place rule: every 'color' child is removed and the new one takes the
			// first one's position, or is appended; null only removes.
			int addIndex = getSdl().getChildren().size();
			if (addIndex > 0)
				for (int i = addIndex-1; i >= 0; i--)
					if (ChartColor.matchTagName(getSdl().getChildren().get(i).getName()))
						getSdl().getChildren().remove(addIndex = i);
			if (newValue != null)
				getSdl().getChildren().add(addIndex, newValue.getSdl());
		}
		
		/** Tries to get the 'value-format' on this tag. Can be null*/
		public String getValueFormat() {
			// Unlike getLabel there is no parameter evaluation. Reads the first 'value-format' and
			// assumes it holds a value, as tryValidate requires.
			for (SDLTag tag : getSdl().getChildren())
				if (tag.getName().equals("value-format"))
					return tag.getValues().get(0).getStringValue();
			return null;
		}
		
		/** Sets the 'value-format' on this tag.*/
		public void setValueFormat(String newValue) {
			// Same replace-in-place rule: every 'value-format' child is removed and the new one
			// takes the first one's position, or is appended; null only removes.
			int addIndex = getSdl().getChildren().size();
			if (addIndex > 0)
				for (int i = addIndex-1; i >= 0; i--)
					if (getSdl().getChildren().get(i).getName().equals("value-format"))
						getSdl().getChildren().remove(addIndex = i);
			if (newValue != null) {
				SDLValue val0 = SDLValue.of(newValue);
				SDLGen gen = new SDLGen(val0.getOrigin(), "value-format");
				gen.addValue(val0);
				getSdl().getChildren().add(addIndex, gen.get());
			}
		}


		protected ChartBulletBar(SDLTag tag) { super(tag); }
	}

	
	/** A 'color' tag holding the dynamic color of a chart element. */
	public static class ChartColor extends DynamicColor {
		
		/** The name of a 'color' tag */
		public static final String TAG_NAME = "color";
		
		/** 
		 * Constructor. 
		 * Constructs a new 'color' tag.
		 */
		public ChartColor() {
			this(Origin.empty());
		}

		/** 
		 * Constructor. 
		 * Constructs a new 'color' tag.
		 * @param origin The origin of the tag
		 */
		public ChartColor(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/** Tries to attach an object of this class from a custom 'color' tag. */
		public static ChartColor attach(SDLTag tag) {
			// Shares the name 'color' with CellColor, so this accepts any 'color' tag regardless
			// of where it sits.
			if (tag.getName().equals(TAG_NAME)) {
				return new ChartColor(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/** {@inheritDoc} */
		@Override
		public ChartColor clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/** 
		 * Checks if a regular 'color' tag matches the provided name.
		 * @param tagName The tag name to check
		 * @return True if the given tag name matches the name 'color', false otherwise. 
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/** {@inheritDoc} */
		@Override
		public boolean tryValidate(TagLogger errors) {
			// Shared checks from DynamicColor run first; attribute and child checks below only
			// warn.
			boolean status = super.tryValidate(errors);
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute at : getSdl().getAttributes())
					errors.warning(at.getOrigin(), "Unexpected attribute '" + at.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Check for unexpected tags
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagId = tag.getName();
					boolean match = false;
					if (tagId.equals("from-thresholds")) match = true;
					if (!match)
						errors.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		protected ChartColor(SDLTag tag) { super(tag); }
	}

	

	/**
	 * A 'column' Spectre document tag.
	 * This class offers extended utility for detaching and attaching this tag to/from 
	 * a regular {@link com.zallabex.spectre.sdl.SDLTag SDLTag} object.
	 * 
	 * A 'column' tag holds one string value: 
	 * <pre>column (string)</pre>
	 */
	public static class ChartColumn extends TagBase {
		
		/** The name of a 'column' tag */
		public static final String TAG_NAME = "column";
		
		/** 
		 * Constructor. 
		 * Constructs a new 'column' tag with the given column name.
		 */
		public ChartColumn(String columnName) {
			this(Origin.empty(), columnName);
		}

		/** 
		 * Constructor. 
		 * Constructs a new 'column' tag with the given column name.
		 * @param origin The origin of the tag
		 */
		public ChartColumn(Origin origin, String columnName) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// The column name is stored as the single value, so getColumnName and setColumnName
			// can index 0 on a new tag.
			gen.addValue(SDLValue.of(columnName));
		}
		
		/** 
		 * Tries to attach an object of this class from a custom 'column' tag.
		 * @param tag The tag to attach
		 * @return Attached tag. Never null.
		 * @throws SDLError Thrown if unable to attach. 
		 */
		public static ChartColumn attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new ChartColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/** {@inheritDoc} */
		@Override
		public ChartColumn clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/** 
		 * Checks if a regular 'column' tag matches the provided name.
		 * @param tagName The tag name to check
		 * @return True if the given tag name matches the name 'column', false otherwise. 
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/** {@inheritDoc} */
		@Override
		public boolean tryValidate(TagLogger errors) {
			/*
			Data structure:
			 - string
			Sub-tags:
			*/
			boolean status = true;
			// Check values
			if (getSdl().getValues().size() > 0) {
				// Only the first value's type is checked; a missing value is an error in the else
				// branch.
				SDLValue val0 = getSdl().getValues().get(0);
				if (val0.getType() != SDLValueType.SDL_STRING) {
					status = false;
					errors.error(val0.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + val0.getType());
				}
			} else {
				status = false;
				errors.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// Extra values are an error only while the tag carries TAG_NAME, unlike the
			// missing-value check above.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) { status = false; errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute at : getSdl().getAttributes())
					errors.warning(at.getOrigin(), "Unexpected attribute '" + at.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Check for unexpected tags; this tag takes no sub-tags
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren())
					errors.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return status;
		}

		/** Gets the value of the tag. */
		public String getColumnName() {
			// Assumes at least one value, as the public constructors set and tryValidate requires.
			return getSdl().getValues().get(0).getStringValue();
		}

		/** Sets the value of the tag. */
		public void setColumnName(String newValue) {
			// Replaces only the value at index 0, so one must already exist; any extra values are
			// kept.
			getSdl().getValues().set(0, SDLValue.of(newValue));
		}
		

		protected ChartColumn(SDLTag tag) { super(tag); }
	}

	
	/**
	 * A 'shape' Spectre document tag.
	 * This class offers extended utility for detaching and attaching this tag to/from 
	 * a regular {@link com.zallabex.spectre.sdl.SDLTag SDLTag} object.
	 * 
	 * A 'shape' tag holds one string value: 
	 * <pre>shape (string)</pre>
	 */
	public static class ChartShape extends TagBase {
		
		/** The name of a 'shape' tag */
		public static final String TAG_NAME = "shape";
		
		/** 
		 * Constructor. 
		 * Constructs a new 'shape' tag with the given value.
		 */
		public ChartShape(String value) {
			this(Origin.empty(), value);
		}

		/** 
		 * Constructor. 
		 * Constructs a new 'shape' tag with the given value.
		 * @param origin The origin of the tag
		 */
		public ChartShape(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// The value is stored as the single value, so getValue and setValue can index 0 on a
			// new tag.
			gen.addValue(SDLValue.of(value));
		}
		
		/** 
		 * Tries to attach an object of this class from a custom 'shape' tag.
		 * @param tag The tag to attach
		 * @return Attached tag. Never null.
		 * @throws SDLError Thrown if unable to attach. 
		 */
		public static ChartShape attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new ChartShape(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/** {@inheritDoc} */
		@Override
		public ChartShape clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/** 
		 * Checks if a regular 'shape' tag matches the provided name.
		 * @param tagName The tag name to check
		 * @return True if the given tag name matches the name 'shape', false otherwise. 
		 */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME))
				return true;
			return false;
		}
		
		/** {@inheritDoc} */
		@Override
		public boolean tryValidate(TagLogger errors) {
			/*
			Data structure:
			 - string
			Sub-tags:
			*/
			boolean status = true;
			// Check values
			if (getSdl().getValues().size() > 0) {
				// Only the first value's type is checked; a missing value is an error in the else
				// branch.
				SDLValue val0 = getSdl().getValues().get(0);
				if (val0.getType() != SDLValueType.SDL_STRING) {
					status = false;
					errors.error(val0.getOrigin(), "Invalid type for 'value' value, expected string but got " + val0.getType());
				}
			} else {
				status = false;
				errors.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// Extra values are an error only while the tag carries TAG_NAME, unlike the
			// missing-value check above.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) { status = false; errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'"); }
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute at : getSdl().getAttributes())
					errors.warning(at.getOrigin(), "Unexpected attribute '" + at.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Check for unexpected tags; this tag takes no sub-tags
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren())
					errors.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return status;
		}

		/** Gets the value of the tag. */
		public String getValue() {
			// Assumes at least one value, as the public constructors set and tryValidate requires.
			return getSdl().getValues().get(0).getStringValue();
		}

		/** Sets the value of the tag. */
		public void setValue(String newValue) {
			// Replaces only the value at index 0, so one must already exist; any extra values are
			// kept.
			getSdl().getValues().set(0, SDLValue.of(newValue));
		}
		

		protected ChartShape(SDLTag tag) { super(tag); }
	}

}
