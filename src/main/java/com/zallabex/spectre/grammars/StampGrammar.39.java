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

	// Quick search flag tag
	public static class QuickSearchFlag extends Flag {
		public QuickSearchFlag() { this(Origin.empty()); }
		public QuickSearchFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("search");
		}

		/**
		 * Wraps an existing tag and rejects any other name with an SDLError at the tag's origin.
		 */
		public static QuickSearchFlag attach(SDLTag sdl) {
			String name = sdl.getName();
			if (name.equals("search")) {
				return new QuickSearchFlag(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + name + "', expected 'search'");
			}
		}

		@Override
		public QuickSearchFlag clone() {
			// The copy goes back through attach, so the name is checked again.
			return QuickSearchFlag.attach(new SDLTag(getSdl()));
		}

		public final static String TAG_NAME = "search";

		/**
		 * Matches the exact, case-sensitive tag name only.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("search")) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Unlike the other tags, this one also runs the parent's validation first and keeps its
		 * result. Values are an error; any attribute but 'if', and any child, only warns.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			if (getSdl().getName().equals("search")) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("search")) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					if (attr.getName().equals("if")) {
						continue;
					}
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("search")) {
				for (SDLTag tag: getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		protected QuickSearchFlag(SDLTag sdl) {
			super(sdl);
		}

	}

	// Quickview element tag
	public static class QuickviewElement extends TagBase {
		public QuickviewElement(String id) { this(Origin.empty(), id); }
		/**
		 * Builds a new tag carrying only the id; children are added later through the setters.
		 */
		public QuickviewElement(Origin origin, String id) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addAttribute("id", SDLValue.of(id));
		}

		/**
		 * Rejects any tag not named quickview-element, so wrappers are only built over matching
		 * tags.
		 */
		public static QuickviewElement attach(SDLTag sdl) {
			String name = sdl.getName();
			if (name.equals(TAG_NAME)) {
				return new QuickviewElement(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public QuickviewElement clone() {
			return QuickviewElement.attach(new SDLTag(getSdl()));
		}

		public final static String TAG_NAME = "quickview-element";

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}

		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			{
				// This id check is not guarded by the tag-name test, unlike the other checks here.
				// A missing or non-string id is an error, not a warning.
				SDLValue idt = getSdl().getAttributeValue("id");
				if (idt != null) {
					if (idt.getType() != SDLValueType.SDL_STRING) {
						ok = false;
						logger.error(idt.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + idt.getType());
					}
				} else {
					ok = false;
					logger.error(getOrigin(), "Missing 'id' attribute for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					if (attr.getName().equals("id")) {
						continue;
					}
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				boolean seen = false;
				for (SDLTag tag: getSdl().getChildren()) {
					if (QvType.matchTagName(tag.getName())) {
						// The child is validated before the right-hand "&& ok", so it is never
						// skipped once ok is false. Duplicates are still validated, but a
						// duplicate itself only warns and does not clear ok.
						ok = QvType.attach(tag).tryValidate(logger) && ok;
						if (seen) {
							logger.warning(tag.getOrigin(), "Duplicate 'type' tag");
							continue;
						}
						seen = true;
					}
				}
			}
			{
				boolean seen = false;
				for (SDLTag tag: getSdl().getChildren()) {
					if (QvLabel.matchTagName(tag.getName())) {
						ok = QvLabel.attach(tag).tryValidate(logger) && ok;
						if (seen) {
							logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
							continue;
						}
						seen = true;
					}
				}
			}
			{
				boolean seen = false;
				for (SDLTag tag: getSdl().getChildren()) {
					if (QvSingleSelection.matchTagName(tag.getName())) {
						ok = QvSingleSelection.attach(tag).tryValidate(logger) && ok;
						if (seen) {
							logger.warning(tag.getOrigin(), "Duplicate 'single-selection' tag");
							continue;
						}
						seen = true;
					}
				}
			}
			{
				boolean seen = false;
				for (SDLTag tag: getSdl().getChildren()) {
					if (QvShowAllValues.matchTagName(tag.getName())) {
						ok = QvShowAllValues.attach(tag).tryValidate(logger) && ok;
						if (seen) {
							logger.warning(tag.getOrigin(), "Duplicate 'show-all-values' tag");
							continue;
						}
						seen = true;
					}
				}
			}
			{
				boolean seen = false;
				for (SDLTag tag: getSdl().getChildren()) {
					if (QvNotCollapsible.matchTagName(tag.getName())) {
						ok = QvNotCollapsible.attach(tag).tryValidate(logger) && ok;
						if (seen) {
							logger.warning(tag.getOrigin(), "Duplicate 'not-collapsible' tag");
							continue;
						}
						seen = true;
					}
				}
			}
			{
				boolean seen = false;
				for (SDLTag tag: getSdl().getChildren()) {
					if (QvAllValuesButton.matchTagName(tag.getName())) {
						ok = QvAllValuesButton.attach(tag).tryValidate(logger) && ok;
						if (seen) {
							logger.warning(tag.getOrigin(), "Duplicate 'all-values-button' tag");
							continue;
						}
						seen = true;
					}
				}
			}
			{
				boolean seen = false;
				for (SDLTag tag: getSdl().getChildren()) {
					if (QvDefaultSelection.matchTagName(tag.getName())) {
						ok = QvDefaultSelection.attach(tag).tryValidate(logger) && ok;
						if (seen) {
							logger.warning(tag.getOrigin(), "Duplicate 'default-selection' tag");
							continue;
						}
						seen = true;
					}
				}
			}
			// This list must name every child kind validated above; otherwise a valid child is
			// reported as unexpected.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag: getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("type")) {
						continue;
					}
					if (name.equals("label")) {
						continue;
					}
					if (name.equals("single-selection")) {
						continue;
					}
					if (name.equals("show-all-values")) {
						continue;
					}
					if (name.equals("not-collapsible")) {
						continue;
					}
					if (name.equals("all-values-button")) {
						continue;
					}
					if (name.equals("default-selection")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		protected QuickviewElement(SDLTag sdl) {
			super(sdl);
		}

		public String getId(ParameterContext pc) {
			SDLValue idt = getSdl().getAttributeValue("id");
			if (pc != null) {
				return pc.apply(idt.getOrigin(), idt.getStringValue());
			} else {
				return idt.getStringValue();
			}
		}

		public String getId() {
			return getId(null);
		}

		public void setId(String newId) {
			getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(newId)));
		}

		/**
		 * Returns the first matching child only; validation warns about any later duplicates,
		 * which are ignored here.
		 */
		public QvType getType() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (QvType.matchTagName(tag.getName())) {
					return QvType.attach(tag);
				}
			}
			return null;
		}

		// Removes any existing child of this kind and puts the new one at the first removed position
		public void setType(QvType newType) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Walking backwards keeps the indices of unvisited children valid while removing.
				// Index ends at the lowest removed position, so the new child takes the place of
				// the first old one. If nothing matched, index stays at size and the child is
				// appended. Passing null only removes.
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (QvType.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (newType != null) {
				getSdl().getChildren().add(index, newType.getSdl());
			}
		}

		public QvLabel getLabel() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (QvLabel.matchTagName(tag.getName())) {
					return QvLabel.attach(tag);
				}
			}
			return null;
		}

		public void setLabel(QvLabel newLabel) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (QvLabel.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (newLabel != null) {
				getSdl().getChildren().add(index, newLabel.getSdl());
			}
		}

		public QvSingleSelection getSingleSelection() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (QvSingleSelection.matchTagName(tag.getName())) {
					return QvSingleSelection.attach(tag);
				}
			}
			return null;
		}

		public void setSingleSelection(QvSingleSelection newSingleSelection) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (QvSingleSelection.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (newSingleSelection != null) {
				getSdl().getChildren().add(index, newSingleSelection.getSdl());
			}
		}

		public QvShowAllValues getShowAllValues() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (QvShowAllValues.matchTagName(tag.getName())) {
					return QvShowAllValues.attach(tag);
				}
			}
			return null;
		}

		public void setShowAllValues(QvShowAllValues newShowAllValues) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (QvShowAllValues.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (newShowAllValues != null) {
				getSdl().getChildren().add(index, newShowAllValues.getSdl());
			}
		}

		public QvNotCollapsible getNotCollapsible() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (QvNotCollapsible.matchTagName(tag.getName())) {
					return QvNotCollapsible.attach(tag);
				}
			}
			return null;
		}

		public void setNotCollapsible(QvNotCollapsible newNotCollapsible) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (QvNotCollapsible.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (newNotCollapsible != null) {
				getSdl().getChildren().add(index, newNotCollapsible.getSdl());
			}
		}

		public QvAllValuesButton getAllValuesButton() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (QvAllValuesButton.matchTagName(tag.getName())) {
					return QvAllValuesButton.attach(tag);
				}
			}
			return null;
		}

		public void setAllValuesButton(QvAllValuesButton newAllValuesButton) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (QvAllValuesButton.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (newAllValuesButton != null) {
				getSdl().getChildren().add(index, newAllValuesButton.getSdl());
			}
		}

		public QvDefaultSelection getDefaultSelection() {
			for (SDLTag tag: getSdl().getChildren()) {
				if (QvDefaultSelection.matchTagName(tag.getName())) {
					return QvDefaultSelection.attach(tag);
				}
			}
			return null;
		}

		public void setDefaultSelection(QvDefaultSelection newDefaultSelection) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (QvDefaultSelection.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (newDefaultSelection != null) {
				getSdl().getChildren().add(index, newDefaultSelection.getSdl());
			}
		}

	}

	// List tag 
	public static class QuickviewsList extends TagBase {
		public QuickviewsList() { this(Origin.empty()); }
		public QuickviewsList(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static QuickviewsList attach(SDLTag sdl) {
			String name = sdl.getName();
			if (name.equals(TAG_NAME)) {
				return new QuickviewsList(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public QuickviewsList clone() {
			return QuickviewsList.attach(new SDLTag(getSdl()));
		}

		public final static String TAG_NAME = "quickviews";

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Values are an error; attributes and non-quickview children only warn, so they never
		 * clear ok.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Only quickview-element children are validated; any other child only gets the warning
			// below.
			for (SDLTag tag: getSdl().getChildren()) {
				if (QuickviewElement.matchTagName(tag.getName())) {
					ok = QuickviewElement.attach(tag).tryValidate(logger) && ok;
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag: getSdl().getChildren()) {
					// This literal must stay equal to QuickviewElement.TAG_NAME.
					if (tag.getName().equals("quickview-element")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		protected QuickviewsList(SDLTag sdl) {
			super(sdl);
		}

		/**
		 * Returns a new list in document order; changing it does not change the children, use
		 * setQuickviews or the quickviews* methods.
		 */
		public List<QuickviewElement> getQuickviews() {
			List<QuickviewElement> result = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren()) {
				if (QuickviewElement.matchTagName(tag.getName())) {
					result.add(QuickviewElement.attach(tag));
				}
			}
			return result;
		}

		/**
		 * Old quickview-element children are removed and the new list goes in, in order, where the
		 * first old one was, or at the end if there was none. An empty list only removes. A null
		 * list throws once the removal is done.
		 */
		public void setQuickviews(List<QuickviewElement> value) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (QuickviewElement.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (QuickviewElement it: value) {
				getSdl().getChildren().add(index++, it.getSdl());
			}
		}

		// index counts only quickview-element children
		public void quickviewsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (QuickviewElement.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same indexing as quickviewsRemove. The replaced slot keeps its position among the other
		 * children.
		 */
		public void quickviewsSet(int index, QuickviewElement value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (QuickviewElement.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else {
						index--;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Index counts only quickview-element children, and may equal their count to insert just
		 * after the last one. With children [a, qv0, b, qv1, c], index 1 inserts before qv1 at
		 * position 3, and index 2 inserts at position 4, after qv1 and before c. If there are no
		 * quickview-element children, pos stays at size - 1, so index 0 appends at the end. Any
		 * larger or negative index throws.
		 */
		public void quickviewsInsert(int index, QuickviewElement value) {
			int pos = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (QuickviewElement.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						pos = i;
						index--;
					}
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(pos + 1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		// Inserts after the last quickview-element child, or at the end if there is none
		public void quickviewsAppend(QuickviewElement value) {
			int pos = getSdl().getChildren().size() - 1;
			for (int j = 0; j < getSdl().getChildren().size(); j++) {
				int i = getSdl().getChildren().size() - 1 - j;
				SDLTag tag = getSdl().getChildren().get(i);
				if (QuickviewElement.matchTagName(tag.getName())) {
					pos = i;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, value.getSdl());
		}

		/**
		 * Convenience form: builds a new element with only the id and appends it after the
		 * existing ones.
		 */
		public void quickviewsAppend(String id) {
			quickviewsAppend(new QuickviewElement(id));
		}

	}

	// all-values-button tag
	public static class QvAllValuesButton extends TagBase {
		public QvAllValuesButton(boolean it) { this(Origin.empty(), it); }
		/**
		 * The new tag carries its single boolean value as the value at position 0, which the
		 * getter and setter rely on.
		 */
		public QvAllValuesButton(Origin origin, boolean it) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(it));
		}

		public static QvAllValuesButton attach(SDLTag sdl) {
			String name = sdl.getName();
			if (name.equals(TAG_NAME)) {
				return new QvAllValuesButton(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + name + "', expected '" + TAG_NAME + "'");
			}
		}

		@Override
		public QvAllValuesButton clone() {
			return QvAllValuesButton.attach(new SDLTag(getSdl()));
		}

		public final static String TAG_NAME = "all-values-button";

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}

		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			{
				// Exactly one boolean value is required: none is an error here, more than one
				// below.
				if (getSdl().getValues().size() > 0) {
					SDLValue it = getSdl().getValues().get(0);
					if (it.getType() != SDLValueType.SDL_BOOLEAN) {
						ok = false;
						logger.error(it.getOrigin(), "Invalid type for 'all-values-button' value, expected boolean but got " + it.getType());
					}
				} else {
					ok = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag: getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}

		protected QvAllValuesButton(SDLTag sdl) {
			super(sdl);
		}

		/**
		 * Assumes the first value exists and is a boolean, which tryValidate checks.
		 */
		public boolean getAllValuesButton() {
			return getSdl().getValues().get(0).getBooleanValue();
		}

		/**
		 * Replaces the first value in place, so a value must already be there; it never adds one.
		 */
		public void setAllValuesButton(boolean it) {
			getSdl().getValues().set(0, SDLValue.of(it));
		}

	}

}
