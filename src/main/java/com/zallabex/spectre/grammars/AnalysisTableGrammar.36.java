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

public class AnalysisTableGrammar
{
	/**
	 * Wrapper over a quickview tag: one string name value plus at most one selection child.
	 */
	public static class Quickview extends TagBase
	{
		public static final String TAG_NAME = "quickview";

		public Quickview(String name) {
			this(Origin.empty(), name);
		}

		public Quickview(Origin origin, String name) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(name));
		}

		/**
		 * Wraps an existing tag only when its name matches exactly; otherwise SDLError is raised
		 * at the tag's origin.
		 */
		public static Quickview attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new Quickview(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'quickview'");
			}
		}

		/**
		 * The copy goes back through attach, so its tag name is checked again.
		 */
		@Override
		public Quickview clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		/**
		 * A quickview needs exactly one string value, its name. Attributes and unknown child tags
		 * produce warnings only, and errors set the result to false.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(
							value.getOrigin(), 
							"Invalid type for 'quickview-name' value, expected string but got " + value.getType());
				}
			} else {
				isValid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)
					&& getSdl().getValues().size() > 1) 
			{
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(
							attribute.getOrigin(), 
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean foundSingleSelection = false;
			for (SDLTag element : getSdl().getChildren()) {
				if (QuickviewSelectionBase.matchTagName(element.getName())) {
					// The child is validated before the && so it always runs and logs its own
					// errors, even after isValid is already false. Swapping the operands would
					// skip it.
					isValid = QuickviewSelectionBase.attach(element).tryValidate(logger) && isValid;
					if (!foundSingleSelection) {
						foundSingleSelection = true;
					} else {
						// Extra selections are only warned about and do not affect isValid.
						// getSelection uses the first one.
						logger.warning(element.getOrigin(), "Duplicate 'selection' tag");
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag element : getSdl().getChildren()) {
					String elementName = element.getName();
					if (!elementName.equals("range-selection")
							&& !elementName.equals("range-selection-typed")
							&& !elementName.equals("selection")
							&& !elementName.equals("selection-typed"))
					{
						logger.warning(
							element.getOrigin(), 
							"Unexpected tag '" + element.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return isValid;
		}

		/**
		 * Assumes at least one value, as the constructor adds and tryValidate checks.
		 */
		public String getQuickviewName() {
			return getSdl().getValues().get(0).getStringValue();
		}

		/**
		 * Replaces the first value in place, so a value must already exist.
		 */
		public void setQuickviewName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * Returns a wrapper for the first matching child, or null if none.
		 */
		public QuickviewSelectionBase getSelection() {
			for (SDLTag element : getSdl().getChildren()) {
				if (QuickviewSelectionBase.matchTagName(element.getName())) {
					return QuickviewSelectionBase.attach(element);
				}
			}
			return null;
		}

		/**
		 * Removal runs from the end so earlier indices stay valid while deleting. targetIndex ends
		 * at the lowest removed position, so a replacement takes the place of the first old
		 * selection. If there was none, it is appended. A null value only removes.
		 */
		public void setSelection(QuickviewSelectionBase value) {
			int targetIndex = getSdl().getChildren().size();
			if (targetIndex > 0) {
				for (int i = targetIndex - 1; i >= 0; --i) {
					if (QuickviewSelectionBase.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						targetIndex = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(targetIndex, value.getSdl());
			}
		}

		protected Quickview(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Shared base for quickview config tags: a string name value with optional label and
	 * single-selection children.
	 */
	public static abstract class QuickviewConfig extends TagBase
	{

		/**
		 * Only the name value is added here; the tag name is not set in this constructor.
		 */
		protected QuickviewConfig(Origin origin, String quickviewName) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.addValue(SDLValue.of(quickviewName));
		}

		/**
		 * Dispatches by tag name to a concrete subclass. Names outside the handled ones raise
		 * SDLError at the tag's origin.
		 */
		public static QuickviewConfig attach(SDLTag sdl) {
			if (DimensionQuickviewConfig.matchTagName(sdl.getName())) {
				return DimensionQuickviewConfig.attach(sdl);
			} else if (ListQuickviewConfig.matchTagName(sdl.getName())) {
				return ListQuickviewConfig.attach(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: "
							+ "'dimension-quickview-config', "
							+ "'external-quickview-config', "
							+ "'list-quickview-config'");
			}
		}

		@Override
		public QuickviewConfig clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("dimension-quickview-config")) {
				return true;
			}
			if (name.equals("external-quickview-config")) {
				return true;
			}
			if (name.equals("list-quickview-config")) {
				return true;
			}
			return false;
		}

		/**
		 * Requires one string name value. Optional label (one string) and single-selection (one
		 * boolean) tags are checked, and duplicates of either are warnings.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(
							value.getOrigin(), 
							"Invalid type for 'quickview-name' value, expected string but got " + value.getType());
				}
			} else {
				isValid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			boolean foundLabel = false;
			for (SDLTag element : getSdl().getChildren()) {
				if (element.getName().equals("label")) {
					if (element.getValues().size() == 0) {
						isValid = false;
						logger.error(element.getOrigin(), "Not enough values for '" + element.getName() + "' tag");
					}
					if (element.getValues().size() > 1) {
						isValid = false;
						logger.error(element.getOrigin(), "Too many values for '" + element.getName() + "' tag");
					}
					if (element.getValues().size() > 0) {
						SDLValue value = element.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							isValid = false;
							logger.error(
									value.getOrigin(), 
									"Invalid type for '" + element.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if (!foundLabel) {
						foundLabel = true;
					} else {
						logger.warning(element.getOrigin(), "Duplicate 'label' tag");
					}
				}
			}
			boolean foundSingleSelection = false;
			for (SDLTag element : getSdl().getChildren()) {
				if (element.getName().equals("single-selection")) {
					if (element.getValues().size() == 0) {
						isValid = false;
						logger.error(element.getOrigin(), "Not enough values for '" + element.getName() + "' tag");
					}
					if (element.getValues().size() > 1) {
						isValid = false;
						logger.error(element.getOrigin(), "Too many values for '" + element.getName() + "' tag");
					}
					if (element.getValues().size() > 0) {
						SDLValue value = element.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_BOOLEAN) {
							isValid = false;
							logger.error(
									value.getOrigin(), 
									"Invalid type for '" + element.getName() + "' tag, expected boolean but got " + value.getType());
						}
					}
					if (!foundSingleSelection) {
						foundSingleSelection = true;
					} else {
						logger.warning(element.getOrigin(), "Duplicate 'single-selection' tag");
					}
				}
			}
			return isValid;
		}

		/**
		 * Assumes at least one value, as the constructor adds and tryValidate checks.
		 */
		public String getQuickviewName() {
			return getSdl().getValues().get(0).getStringValue();
		}

		public void setQuickviewName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * Returns the first label only; duplicates are warned about in tryValidate. With a ctx,
		 * the text goes through ctx.apply together with the value's origin. Without one, the raw
		 * string is returned. Returns null when no label exists.
		 */
		public String getLabel(ParameterContext ctx) {
			for (SDLTag element : getSdl().getChildren()) {
				if (element.getName().equals("label")) {
					return ctx != null
							? ctx.apply(element.getValues().get(0).getOrigin(), element.getValues().get(0).getStringValue())
							: element.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getRawLabel() {
			return getLabel(null);
		}

		/**
		 * Same replace-in-place pattern as setSelection. The new label tag takes the position of
		 * the first old label, and null removes all labels.
		 */
		public void setLabel(String value) {
			int targetIndex = getSdl().getChildren().size();
			if (targetIndex > 0) {
				for (int i = targetIndex - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("label")) {
						getSdl().getChildren().remove(i);
						targetIndex = i;
					}
				}
			}
			if (value != null) {
				SDLValue child0 = SDLValue.of(value);
				SDLGen gen = new SDLGen(child0.getOrigin(), "label");
				gen.addValue(child0);
				getSdl().getChildren().add(targetIndex, gen.get());
			}
		}

		/**
		 * Tri-state: null when absent, otherwise the first single-selection's value. This assumes
		 * the tag holds at least one boolean value, which tryValidate checks.
		 */
		public Boolean getSingleSelection() {
			for (SDLTag element : getSdl().getChildren()) {
				if (element.getName().equals("single-selection")) {
					return element.getValues().get(0).getBooleanValue();
				}
			}
			return null;
		}

		/**
		 * Null removes the tag, so getSingleSelection then reports null rather than false.
		 */
		public void setSingleSelection(Boolean value) {
			int targetIndex = getSdl().getChildren().size();
			if (targetIndex > 0) {
				for (int i = targetIndex - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("single-selection")) {
						getSdl().getChildren().remove(i);
						targetIndex = i;
					}
				}
			}
			if (value != null) {
				SDLValue child0 = SDLValue.of(value.booleanValue());
				SDLGen gen = new SDLGen(child0.getOrigin(), "single-selection");
				gen.addValue(child0);
				getSdl().getChildren().add(targetIndex, gen.get());
			}
		}

		protected QuickviewConfig(SDLTag sdl) {
			super(sdl);
		}
	}

	/**
	 * Container for quickview configs and related settings. Accessors address each child kind by
	 * its own index, ignoring the other kinds.
	 */
	public static class QuickviewConfigs extends TagBase
	{
		public static final String TAG_NAME = "quickview-configs";

		public QuickviewConfigs() {
			this(Origin.empty());
		}

		public QuickviewConfigs(Origin origin) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static QuickviewConfigs attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new QuickviewConfigs(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'quickview-configs'");
			}
		}

		@Override
		public QuickviewConfigs clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		/**
		 * A quickview-configs tag takes no values. Each recognised child kind is validated in
		 * turn, and only current-date and calendar configs are warned about when repeated.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = true;
			if (getSdl().getName().equals(TAG_NAME)
					&& getSdl().getValues().size() > 0) 
			{
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(
							attribute.getOrigin(), 
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for (SDLTag element : getSdl().getChildren()) {
				if (QuickviewConfig.matchTagName(element.getName())) {
					isValid = QuickviewConfig.attach(element).tryValidate(logger) && isValid;
				}
			}
			boolean foundIncludeOtherQuickviews = false;
			for (SDLTag element : getSdl().getChildren()) {
				if (element.getName().equals("include-other-quickviews")) {
					if (element.getValues().size() > 0) {
						isValid = false;
						logger.error(element.getOrigin(), "Too many values for '" + element.getName() + "' tag");
					}
					if (element.getChildren().size() > 0) {
						isValid = false;
						logger.error(element.getOrigin(), "Too many children for '" + element.getName() + "' tag");
					}
					if (!foundIncludeOtherQuickviews) {
						foundIncludeOtherQuickviews = true;
					} else {
						logger.warning(element.getOrigin(), "Duplicate 'include-other-quickviews' tag");
					}
				}
			}
			for (SDLTag element : getSdl().getChildren()) {
				if (DropQuickview.matchTagName(element.getName())) {
					isValid = DropQuickview.attach(element).tryValidate(logger) && isValid;
				}
			}
			boolean foundCurrentDateQuickview = false;
			for (SDLTag element : getSdl().getChildren()) {
				if (CurrentDateQuickviewConfig.matchTagName(element.getName())) {
					isValid = CurrentDateQuickviewConfig.attach(element).tryValidate(logger) && isValid;
					if (!foundCurrentDateQuickview) {
						foundCurrentDateQuickview = true;
					} else {
						logger.warning(element.getOrigin(), "Duplicate 'current-date-quickview-config' tag");
					}
				}
			}
			boolean foundCalendarQuickview = false;
			for (SDLTag element : getSdl().getChildren()) {
				if (CalendarQuickviewConfig.matchTagName(element.getName())) {
					isValid = CalendarQuickviewConfig.attach(element).tryValidate(logger) && isValid;
					if (!foundCalendarQuickview) {
						foundCalendarQuickview = true;
					} else {
						logger.warning(element.getOrigin(), "Duplicate 'calendar-quickview-config' tag");
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag element : getSdl().getChildren()) {
					String elementName = element.getName();
					if (!elementName.equals("dimension-quickview-config")
							&& !elementName.equals("external-quickview-config")
							&& !elementName.equals("list-quickview-config")
							&& !elementName.equals("include-other-quickviews")
							&& !elementName.equals("drop-quickview")
							&& !elementName.equals("current-date-quickview-config")
							&& !elementName.equals("calendar-quickview-config"))
					{
						logger.warning(
							element.getOrigin(), 
							"Unexpected tag '" + element.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return isValid;
		}

		public List<QuickviewConfig> getQuickviews() {
			List<QuickviewConfig> result = new ArrayList<>();
			for (SDLTag element : getSdl().getChildren()) {
				if (QuickviewConfig.matchTagName(element.getName())) {
					result.add(QuickviewConfig.attach(element));
				}
			}
			return result;
		}

		/**
		 * Every existing quickview config is removed and the new list is inserted, in order, where
		 * the first old one sat, or at the end if none existed. An empty list just clears them,
		 * and a null list throws NullPointerException from the for-each.
		 */
		public void setQuickviews(List<QuickviewConfig> value) {
			int targetIndex = getSdl().getChildren().size();
			if (targetIndex > 0) {
				for (int i = targetIndex - 1; i >= 0; --i) {
					if (QuickviewConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						targetIndex = i;
					}
				}
			}
			for (QuickviewConfig element : value) {
				getSdl().getChildren().add(targetIndex++, element.getSdl());
			}
		}

		/**
		 * valueIndex counts only quickview config children, not all children. An index past the
		 * last match, or a negative one (it never reaches zero), falls through to
		 * SpectreInternalError.
		 */
		public void quickviewsRemove(int valueIndex) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (QuickviewConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (valueIndex == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						--valueIndex;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Uses the same counting as quickviewsRemove. The replacement keeps the child's position
		 * among the other tags.
		 */
		public void quickviewsSet(int valueIndex, QuickviewConfig value) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (QuickviewConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (valueIndex == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else {
						--valueIndex;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * valueIndex counts only quickview config children, and may equal their count to insert
		 * after the last one. For example, with children [a, q0, b, q1, c], index 1 inserts before
		 * q1 at position 3, and index 2 lands at position 4, after q1. When no quickview config
		 * exists, lastIndex starts at size - 1, so index 0 appends at the end.
		 */
		public void quickviewsInsert(int valueIndex, QuickviewConfig value) {
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (QuickviewConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (valueIndex == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						--valueIndex;
						lastIndex = i;
					}
				}
			}
			if (valueIndex == 0) {
				getSdl().getChildren().add(lastIndex + 1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		/**
		 * Adds the new config directly after the last existing quickview config, keeping configs
		 * grouped. When none exists, targetIndex stays at size - 1, so the tag goes at the end. On
		 * an empty child list that means add(0).
		 */
		public void quickviewsAppend(QuickviewConfig value) {
			int targetIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int j = getSdl().getChildren().size() - 1 - i;
				if (QuickviewConfig.matchTagName(getSdl().getChildren().get(j).getName())) {
					targetIndex = j;
					break;
				}
			}
			getSdl().getChildren().add(targetIndex + 1, value.getSdl());
		}

		/**
		 * This flag is carried purely by the presence of the tag. tryValidate rejects any values
		 * or children on it.
		 */
		public boolean getIncludeOtherQuickviews() {
			for (SDLTag element : getSdl().getChildren()) {
				if (element.getName().equals("include-other-quickviews")) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Removes every include-other-quickviews tag, then re-adds a single one at the first old
		 * position if present is true.
		 */
		public void setIncludeOtherQuickviews(boolean present) {
			int targetIndex = getSdl().getChildren().size();
			if (targetIndex > 0) {
				for (int i = targetIndex - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("include-other-quickviews")) {
						getSdl().getChildren().remove(i);
						targetIndex = i;
					}
				}
			}
			if (present) {
				getSdl().getChildren().add(targetIndex, new SDLTag("include-other-quickviews"));
			}
		}

		public List<DropQuickview> getDropQuickviews() {
			List<DropQuickview> result = new ArrayList<>();
			for (SDLTag element : getSdl().getChildren()) {
				if (DropQuickview.matchTagName(element.getName())) {
					result.add(DropQuickview.attach(element));
				}
			}
			return result;
		}

		/**
		 * Same replace-all rule as setQuickviews, applied to drop-quickview children.
		 */
		public void setDropQuickviews(List<DropQuickview> value) {
			int targetIndex = getSdl().getChildren().size();
			if (targetIndex > 0) {
				for (int i = targetIndex - 1; i >= 0; --i) {
					if (DropQuickview.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						targetIndex = i;
					}
				}
			}
			for (DropQuickview element : value) {
				getSdl().getChildren().add(targetIndex++, element.getSdl());
			}
		}

		public void dropQuickviewsRemove(int valueIndex) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (DropQuickview.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (valueIndex == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						--valueIndex;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dropQuickviewsSet(int valueIndex, DropQuickview value) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (DropQuickview.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (valueIndex == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else {
						--valueIndex;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same index rule as quickviewsInsert, counting only drop-quickview children.
		 */
		public void dropQuickviewsInsert(int valueIndex, DropQuickview value) {
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (DropQuickview.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (valueIndex == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						--valueIndex;
						lastIndex = i;
					}
				}
			}
			if (valueIndex == 0) {
				getSdl().getChildren().add(lastIndex + 1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		/**
		 * Same placement as quickviewsAppend, right after the last drop-quickview.
		 */
		public void dropQuickviewsAppend(DropQuickview value) {
			int targetIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int j = getSdl().getChildren().size() - 1 - i;
				if (DropQuickview.matchTagName(getSdl().getChildren().get(j).getName())) {
					targetIndex = j;
					break;
				}
			}
			getSdl().getChildren().add(targetIndex + 1, value.getSdl());
		}

		public void dropQuickviewsAppend(String name) {
			dropQuickviewsAppend(new DropQuickview(name));
		}

		/**
		 * Returns the first matching child, or null; extra copies are only warned about in
		 * tryValidate.
		 */
		public CurrentDateQuickviewConfig getCurrentDateQuickview() {
			for (SDLTag element : getSdl().getChildren()) {
				if (CurrentDateQuickviewConfig.matchTagName(element.getName())) {
					return CurrentDateQuickviewConfig.attach(element);
				}
			}
			return null;
		}

		/**
		 * Same replace-in-place rule as setSelection, and null only removes.
		 */
		public void setCurrentDateQuickview(CurrentDateQuickviewConfig value) {
			int targetIndex = getSdl().getChildren().size();
			if (targetIndex > 0) {
				for (int i = targetIndex - 1; i >= 0; --i) {
					if (CurrentDateQuickviewConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						targetIndex = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(targetIndex, value.getSdl());
			}
		}

		public CalendarQuickviewConfig getCalendarQuickview() {
			for (SDLTag element : getSdl().getChildren()) {
				if (CalendarQuickviewConfig.matchTagName(element.getName())) {
					return CalendarQuickviewConfig.attach(element);
				}
			}
			return null;
		}

		/**
		 * Same replace-in-place rule as setSelection, and null only removes.
		 */
		public void setCalendarQuickview(CalendarQuickviewConfig value) {
			int targetIndex = getSdl().getChildren().size();
			if (targetIndex > 0) {
				for (int i = targetIndex - 1; i >= 0; --i) {
					if (CalendarQuickviewConfig.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						targetIndex = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(targetIndex, value.getSdl());
			}
		}

		protected QuickviewConfigs(SDLTag sdl) {
			super(sdl);
		}
	}

}
