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
	 * Wrapper over a "sort-column" SDL tag that holds exactly one column child and an optional
	 * boolean reverse attribute. All state lives in the SDL tag; this class keeps no fields of its
	 * own.
	 */
	public static class SortColumn extends TagBase {
		public static final String TAG_NAME = "sort-column";
		public SortColumn(ColumnReference column)
		{
			this(Origin.empty(), column);
		}
		public SortColumn(Origin origin, ColumnReference column)
		{
			super(origin);
			final SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild(column.getSdl());
		}
		/**
		 * Rejects a tag with any other name with an SDLError carrying the tag's origin. This is
		 * the only public way to wrap an existing tag.
		 */
		public static SortColumn attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new SortColumn(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public SortColumn clone()
		{
			return (attach((new SDLTag(getSdl()))));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean isValid = true;
			if (getSdl().getName().equals(TAG_NAME)) {
				// The tag itself takes no values; the column is supplied only as a child tag.
				if (getSdl().getValues().size() > 0) {
					isValid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			// reverse is optional, but when present it must be a boolean value. Any other type
			// fails validation.
			SDLValue reverseValue = getSdl().getAttributeValue("reverse");
			if (reverseValue != null && reverseValue.getType() != SDLValueType.SDL_BOOLEAN) {
				isValid = false;
				logger.error(reverseValue.getOrigin(), "Invalid type for 'reverse' attribute, expected boolean but got " + reverseValue.getType());
			}
			// Unknown attributes are warnings, not errors, so they never change the result.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					boolean found = false;
					if (attr.getName().equals("reverse")) {
						found = true;
					}
					if (!found) {
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (ColumnReference.matchTagName(tag.getName())) {
						// The child is validated before isValid is combined, so every child still
						// runs and logs its messages after an earlier failure. Writing isValid &&
						// ... would skip them.
						isValid = ColumnReference.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'column' tag");
						} else {
							found = true;
						}
					}
				}
				// A missing column is an error, while a duplicate column is only a warning.
				if (!found) {
					isValid = false;
					logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
				}
			}
			// These names are accepted without a warning. Whether one of them counts as the
			// required column is decided only by ColumnReference.matchTagName in the block above.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					boolean found = false;
					final String tagName = tag.getName();
					if (tagName.equals("cross")) {
						found = true;
					}
					if (tagName.equals("cross-column")) {
						found = true;
					}
					if (tagName.equals("dimension")) {
						found = true;
					}
					if (tagName.equals("dimension-count")) {
						found = true;
					}
					if (tagName.equals("dimensions")) {
						found = true;
					}
					if (tagName.equals("column")) {
						found = true;
					}
					if (tagName.equals("expanded-column")) {
						found = true;
					}
					if (tagName.equals("expanded-cross-column")) {
						found = true;
					}
					if (!found) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return isValid;
		}

		/**
		 * Tri-state result: null means the attribute is absent, which is distinct from an explicit
		 * false.
		 */
		public Boolean getReverse()
		{
			SDLValue value = getSdl().getAttributeValue("reverse");
			if (value != null) {
				return value.getBooleanValue();
			}
			return null;
		}
		/**
		 * Passing null removes the attribute rather than storing a value, so getReverse returns
		 * null again.
		 */
		public void setReverse(Boolean value)
		{
			if (value == null) {
				getSdl().removeAttribute("reverse");
			} else {
				getSdl().setAttribute(new SDLAttribute("reverse", SDLValue.of(value.booleanValue())));
			}
		}

		public ColumnReference getColumn()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (ColumnReference.matchTagName(tag.getName())) {
					return ColumnReference.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public void setColumn(ColumnReference value)
		{
			// Scanning backwards removes every existing column child without shifting the indexes
			// still to be visited, and leaves index at the lowest removed position. So the new
			// column takes the place of the first old one. For example, children [a, column, b,
			// column] lose positions 3 and then 1, and the new tag goes in at 1, giving [a, new,
			// b]. With no existing column, index stays at the size and the tag is appended.
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (ColumnReference.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			getSdl().getChildren().add(index, value.getSdl());
		}
		/**
		 * Wraps the given tag as is, without renaming it or adding children. Callers outside this
		 * class go through attach, which checks the name first.
		 */
		protected SortColumn(SDLTag tag)
		{
			super(tag);
		}
	}
	/**
	 * A "start" tag. Its values are checked by ValueTyped; it accepts no attributes and no child
	 * tags.
	 */
	public static class StartValueTyped extends ValueTyped {
		public static final String TAG_NAME = "start";
		public StartValueTyped()
		{
			this(Origin.empty());
		}
		public StartValueTyped(Origin origin)
		{
			super(origin);
			final SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static StartValueTyped attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new StartValueTyped(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public StartValueTyped clone()
		{
			return (attach((new SDLTag(getSdl()))));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean isValid = true;
			// Base validation runs first and its result is kept, while the checks below only add
			// warnings.
			isValid = super.tryValidate(logger) && isValid;
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}
		protected StartValueTyped(SDLTag tag)
		{
			super(tag);
		}
	}
	/**
	 * A "config" tag whose children are eight optional sections, each expected at most once. The
	 * tag accepts no values and no attributes.
	 */
	public static class TableConfig extends TagBase {
		public static final String TAG_NAME = "config";
		public TableConfig()
		{
			this(Origin.empty());
		}
		public TableConfig(Origin origin)
		{
			// Only the name is set, so a new config starts with no sections and every getter
			// returns null.
			super(origin);
			final SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		public static TableConfig attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new TableConfig(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public TableConfig clone()
		{
			return (attach((new SDLTag(getSdl()))));
		}

		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean isValid = true;
			if (getSdl().getName().equals(TAG_NAME)) {
				// Values make the config invalid, whereas the stray attributes below only produce
				// warnings.
				if (getSdl().getValues().size() > 0) {
					isValid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				// Every section repeats this pattern: each matching child is validated, the second
				// and later ones draw a duplicate warning, and absence is not an error.
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (TableSettings.matchTagName(tag.getName())) {
						isValid = TableSettings.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'table-settings' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (DimensionConfigs.matchTagName(tag.getName())) {
						isValid = DimensionConfigs.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'dimension-configs' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (QuickviewConfigs.matchTagName(tag.getName())) {
						isValid = QuickviewConfigs.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'quickview-configs' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (DiveColumnConfigs.matchTagName(tag.getName())) {
						isValid = DiveColumnConfigs.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'dive-column-configs' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (DiveColumnExpandConfigs.matchTagName(tag.getName())) {
						isValid = DiveColumnExpandConfigs.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'dive-column-expand-configs' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (MatrixColumnConfigs.matchTagName(tag.getName())) {
						isValid = MatrixColumnConfigs.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'matrix-column-configs' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (MatrixColumnExpandConfigs.matchTagName(tag.getName())) {
						isValid = MatrixColumnExpandConfigs.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'matrix-column-expand-configs' tag");
						} else {
							found = true;
						}
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (MatrixRowConfigs.matchTagName(tag.getName())) {
						isValid = MatrixRowConfigs.attach(tag).tryValidate(logger) && isValid;
						if (found) {
							logger.warning(tag.getOrigin(), "Duplicate 'matrix-row-configs' tag");
						} else {
							found = true;
						}
					}
				}
			}
			// Any child outside the eight section names is reported as a warning and otherwise
			// ignored.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					boolean found = false;
					final String tagName = tag.getName();
					if (tagName.equals("table-settings")) {
						found = true;
					}
					if (tagName.equals("dimension-configs")) {
						found = true;
					}
					if (tagName.equals("quickview-configs")) {
						found = true;
					}
					if (tagName.equals("dive-column-configs")) {
						found = true;
					}
					if (tagName.equals("dive-column-expand-configs")) {
						found = true;
					}
					if (tagName.equals("matrix-column-configs")) {
						found = true;
					}
					if (tagName.equals("matrix-column-expand-configs")) {
						found = true;
					}
					if (tagName.equals("matrix-row-configs")) {
						found = true;
					}
					if (!found) {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return isValid;
		}

		/**
		 * Returns the first matching child, so a duplicate after it is never seen through this
		 * getter. Returns null when the section is absent.
		 */
		public TableSettings getTableSettings()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (TableSettings.matchTagName(tag.getName())) {
					return TableSettings.attach(tag);
				}
			}
			return null;
		}
		public void setTableSettings(TableSettings value)
		{
			// Same replace-in-place rule as the other setters: every matching child is removed and
			// the new one goes where the first match was, or at the end. A null value only
			// removes, which leaves the section absent; the getter then returns null.
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (TableSettings.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public DimensionConfigs getDimensionConfigs()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (DimensionConfigs.matchTagName(tag.getName())) {
					return DimensionConfigs.attach(tag);
				}
			}
			return null;
		}
		public void setDimensionConfigs(DimensionConfigs value)
		{
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (DimensionConfigs.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public QuickviewConfigs getQuickviewConfigs()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (QuickviewConfigs.matchTagName(tag.getName())) {
					return QuickviewConfigs.attach(tag);
				}
			}
			return null;
		}
		public void setQuickviewConfigs(QuickviewConfigs value)
		{
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (QuickviewConfigs.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public DiveColumnConfigs getDiveColumnConfigs()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (DiveColumnConfigs.matchTagName(tag.getName())) {
					return DiveColumnConfigs.attach(tag);
				}
			}
			return null;
		}
		public void setDiveColumnConfigs(DiveColumnConfigs value)
		{
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (DiveColumnConfigs.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public DiveColumnExpandConfigs getDiveColumnExpandConfigs()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (DiveColumnExpandConfigs.matchTagName(tag.getName())) {
					return DiveColumnExpandConfigs.attach(tag);
				}
			}
			return null;
		}
		public void setDiveColumnExpandConfigs(DiveColumnExpandConfigs value)
		{
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (DiveColumnExpandConfigs.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public MatrixColumnConfigs getMatrixColumnConfigs()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixColumnConfigs.matchTagName(tag.getName())) {
					return MatrixColumnConfigs.attach(tag);
				}
			}
			return null;
		}
		public void setMatrixColumnConfigs(MatrixColumnConfigs value)
		{
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (MatrixColumnConfigs.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public MatrixColumnExpandConfigs getMatrixColumnExpandConfigs()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixColumnExpandConfigs.matchTagName(tag.getName())) {
					return MatrixColumnExpandConfigs.attach(tag);
				}
			}
			return null;
		}
		public void setMatrixColumnExpandConfigs(MatrixColumnExpandConfigs value)
		{
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (MatrixColumnExpandConfigs.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public MatrixRowConfigs getMatrixRowConfigs()
		{
			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixRowConfigs.matchTagName(tag.getName())) {
					return MatrixRowConfigs.attach(tag);
				}
			}
			return null;
		}
		public void setMatrixRowConfigs(MatrixRowConfigs value)
		{
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (MatrixRowConfigs.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}
		protected TableConfig(SDLTag tag)
		{
			super(tag);
		}
	}
}
