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

public class DiveGrammar  {
	/**
	 * Wraps a 'copy-properties-from' tag whose single string value names the source. All state
	 * lives in the underlying SDL tag.
	 */
	public static class CopyPropertiesFrom extends TagBase {
		public static final String TAG_NAME = "copy-properties-from";
		
		public CopyPropertiesFrom(String name) { this(Origin.empty(), name); }
		/**
		 * Builds a fresh tag with the name as its only value, so a tag created here passes
		 * tryValidate.
		 */
		public CopyPropertiesFrom(Origin origin, String name) { 
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("copy-properties-from");
			gen.addValue(SDLValue.of(name));
		}
		/**
		 * Throws SDLError for any other tag name rather than returning null, so callers get a
		 * usable wrapper or an error with the tag's origin.
		 */
		public static CopyPropertiesFrom attach(SDLTag sdlTag) {
			if (sdlTag.getName().equals("copy-properties-from")) return new CopyPropertiesFrom(sdlTag);
			throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() +  "', expected 'copy-properties-from'");
		}
		/**
		 * Copies the underlying tag and re-attaches it, so the clone does not share the wrapped
		 * tag with this one.
		 */
		public CopyPropertiesFrom clone() {
			return CopyPropertiesFrom.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("copy-properties-from")) { return true; }
			return false;
		}
		/**
		 * Requires exactly one value, and it must be a string. A missing, extra or non-string
		 * value fails. Attributes and child tags only log warnings and leave the result true.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			} else {
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("copy-properties-from") && (getSdl().getValues().size() > 1)) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("copy-properties-from"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("copy-properties-from"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}
			return result;
		}
		/**
		 * Reads the first value without checking that it exists, so call this only after
		 * tryValidate succeeds. With a context, the value and its origin go through ctx.apply.
		 * With null, the stored string is returned unchanged.
		 */
		public String getName(ParameterContext ctx) { return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }
		public String getRawName() {
			return getName(null);
		}
		/**
		 * Replaces the existing first value and never adds one, so the tag must already hold a
		 * value.
		 */
		public void setName(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		protected CopyPropertiesFrom(SDLTag sdlTag) { super(sdlTag); }
	}
	
	/**
	 * Base for 'cplan' tags. Children of different kinds share one child list, and the typed
	 * accessors below pick them out by tag name.
	 */
	public static abstract class Cplan extends TagBase {
		protected Cplan(Origin origin) { super(origin); }
		public static Cplan attach(SDLTag sdlTag) {
			if (CplanFile.matchTagName(sdlTag.getName())) return CplanFile.attach(sdlTag);
			if (InlineCplan.matchTagName(sdlTag.getName())) return InlineCplan.attach(sdlTag);
			throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() +  "', expected one of: 'cplan', 'cplan'");
		}
		/**
		 * Re-attaches a copy through attach, so the clone gets whichever concrete subtype attach
		 * selects for the tag name.
		 */
		public Cplan clone() {
			return Cplan.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("cplan")) { return true; }
			if (name.equals("cplan")) { return true; }
			return false;
		}
		/**
		 * Validates children grouped by kind. The validate call comes before "&& result" so that
		 * every child is still checked and logged after an earlier failure. Duplicates of
		 * single-occurrence tags only warn and do not change the result.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			
			for (SDLTag child : getSdl().getChildren()) {
				if (Input.matchTagName(child.getName())) {
					result = Input.attach(child).tryValidate(logger) && result;
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (CplanInputOperation.matchTagName(child.getName())) {
					result = CplanInputOperation.attach(child).tryValidate(logger) && result;
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (ConfigOperation.matchTagName(child.getName())) {
					result = ConfigOperation.attach(child).tryValidate(logger) && result;
				}
			}
			boolean default_calendarFound = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (DefaultCalendarOperation.matchTagName(child.getName())) {
					result = DefaultCalendarOperation.attach(child).tryValidate(logger) && result;
					if (default_calendarFound) logger.warning(child.getOrigin(), "Duplicate 'default-calendar' tag");
					default_calendarFound = true;
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (ColumnOperation.matchTagName(child.getName())) {
					result = ColumnOperation.attach(child).tryValidate(logger) && result;
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (CalcSet.matchTagName(child.getName())) {
					result = CalcSet.attach(child).tryValidate(logger) && result;
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (CommonGrammar.Property.matchTagName(child.getName())) {
					result = CommonGrammar.Property.attach(child).tryValidate(logger) && result;
				}
			}
			for (SDLTag child : getSdl().getChildren()) {
				if (CommonGrammar.CustomProperty.matchTagName(child.getName())) {
					result = CommonGrammar.CustomProperty.attach(child).tryValidate(logger) && result;
				}
			}
			boolean dimension_categoriesFound = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (DimensionCategories.matchTagName(child.getName())) {
					result = DimensionCategories.attach(child).tryValidate(logger) && result;
					if (dimension_categoriesFound) logger.warning(child.getOrigin(), "Duplicate 'dimension-categories' tag");
					dimension_categoriesFound = true;
				}
			}
			boolean calc_categoriesFound = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (CalcCategories.matchTagName(child.getName())) {
					result = CalcCategories.attach(child).tryValidate(logger) && result;
					if (calc_categoriesFound) logger.warning(child.getOrigin(), "Duplicate 'calc-categories' tag");
					calc_categoriesFound = true;
				}
			}
			boolean default_summariesFound = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (DefaultSummaries.matchTagName(child.getName())) {
					result = DefaultSummaries.attach(child).tryValidate(logger) && result;
					if (default_summariesFound) logger.warning(child.getOrigin(), "Duplicate 'default-summaries' tag");
					default_summariesFound = true;
				}
			}
			return result;
		}
		/**
		 * Returns a new list of wrappers in document order. Adding to or removing from it does not
		 * change the tag's children.
		 */
		public List<Input> getInputs() {
			List<Input> result = new ArrayList<Input>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (Input.matchTagName(tag.getName())) {
					result.add(Input.attach(tag));
				}
			}
			return result;
		}
		/**
		 * Removes matching children from the back so that earlier indices stay valid, leaving pos
		 * at the first removed slot. The new list goes there, or at the end if there were no
		 * inputs. Example: [A, I1, B, I2] becomes [A, B] with pos 1, so new inputs X, Y give [A,
		 * X, Y, B].
		 */
		public void setInputs(List<Input> value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) for (int i = pos - 1; i >= 0; i--) {
				if (Input.matchTagName(getSdl().getChildren().get(i).getName())) { pos = i; getSdl().getChildren().remove(i); }
			}
			for (Input current : value) {
				getSdl().getChildren().add(pos++, current.getSdl());
			}
		}
		/**
		 * index counts only input children, not all children. An index past the last input, or a
		 * negative one, never reaches 0 and throws.
		 */
		public void inputsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (Input.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().remove(i); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Replaces in place, so the new input keeps the old one's position among the other
		 * children.
		 */
		public void inputsSet(int index, Input value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (Input.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().set(i, value.getSdl()); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * An index equal to the input count adds right after the last input. With no inputs, only
		 * index 0 is accepted and the child goes to the end. Example: with inputs at positions 1
		 * and 3 among five children, index 2 inserts at position 4.
		 */
		public void inputsInsert(int index, Input value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (Input.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().add(i, value.getSdl()); return; }
					pos = i;
					index--;
				}
			}
			if (index == 0) getSdl().getChildren().add(pos + 1, value.getSdl());
			else throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Walks from the end to find the last input and adds after it. With no inputs, pos stays
		 * at size-1, so the child is added at the end.
		 */
		public void inputsAppend(Input value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (Input.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
					pos = getSdl().getChildren().size()-1-i;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, value.getSdl());
		}
		/**
		 * The cplan-input-operation, config-operation, column-operation and calc-set accessors
		 * below repeat the placement and index rules of the input accessors above.
		 */
		public List<CplanInputOperation> getCplanInputOperations() {
			List<CplanInputOperation> result = new ArrayList<CplanInputOperation>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (CplanInputOperation.matchTagName(tag.getName())) {
					result.add(CplanInputOperation.attach(tag));
				}
			}
			return result;
		}
		public void setCplanInputOperations(List<CplanInputOperation> value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) for (int i = pos - 1; i >= 0; i--) {
				if (CplanInputOperation.matchTagName(getSdl().getChildren().get(i).getName())) { pos = i; getSdl().getChildren().remove(i); }
			}
			for (CplanInputOperation current : value) {
				getSdl().getChildren().add(pos++, current.getSdl());
			}
		}
		public void cplanInputOperationsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CplanInputOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().remove(i); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void cplanInputOperationsSet(int index, CplanInputOperation value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CplanInputOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().set(i, value.getSdl()); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void cplanInputOperationsInsert(int index, CplanInputOperation value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CplanInputOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().add(i, value.getSdl()); return; }
					pos = i;
					index--;
				}
			}
			if (index == 0) getSdl().getChildren().add(pos + 1, value.getSdl());
			else throw new SpectreInternalError("index out of bounds");
		}
		public void cplanInputOperationsAppend(CplanInputOperation value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CplanInputOperation.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
					pos = getSdl().getChildren().size()-1-i;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, value.getSdl());
		}
		public List<ConfigOperation> getConfigOperations() {
			List<ConfigOperation> result = new ArrayList<ConfigOperation>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (ConfigOperation.matchTagName(tag.getName())) {
					result.add(ConfigOperation.attach(tag));
				}
			}
			return result;
		}
		public void setConfigOperations(List<ConfigOperation> value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) for (int i = pos - 1; i >= 0; i--) {
				if (ConfigOperation.matchTagName(getSdl().getChildren().get(i).getName())) { pos = i; getSdl().getChildren().remove(i); }
			}
			for (ConfigOperation current : value) {
				getSdl().getChildren().add(pos++, current.getSdl());
			}
		}
		public void configOperationsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ConfigOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().remove(i); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void configOperationsSet(int index, ConfigOperation value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ConfigOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().set(i, value.getSdl()); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void configOperationsInsert(int index, ConfigOperation value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ConfigOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().add(i, value.getSdl()); return; }
					pos = i;
					index--;
				}
			}
			if (index == 0) getSdl().getChildren().add(pos + 1, value.getSdl());
			else throw new SpectreInternalError("index out of bounds");
		}
		public void configOperationsAppend(ConfigOperation value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ConfigOperation.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
					pos = getSdl().getChildren().size()-1-i;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, value.getSdl());
		}
		/**
		 * Returns the first matching child, or null when there is none. Later duplicates are
		 * ignored here, though tryValidate warns about them.
		 */
		public DefaultCalendarOperation getDefaultCalendar() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (DefaultCalendarOperation.matchTagName(tag.getName())) {
					return DefaultCalendarOperation.attach(tag);
				}
			}
			return null;
		}
		/**
		 * Removes every default-calendar child. A null value only clears them; otherwise the new
		 * one takes the first removed slot, or goes at the end if there was none.
		 */
		public void setDefaultCalendar(DefaultCalendarOperation value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) for (int i = pos - 1; i >= 0; i--) {
				if (DefaultCalendarOperation.matchTagName(getSdl().getChildren().get(i).getName())) { pos = i; getSdl().getChildren().remove(i); }
			}
			if (value != null) getSdl().getChildren().add(pos, value.getSdl());
		}
		public List<ColumnOperation> getColumnOperations() {
			List<ColumnOperation> result = new ArrayList<ColumnOperation>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (ColumnOperation.matchTagName(tag.getName())) {
					result.add(ColumnOperation.attach(tag));
				}
			}
			return result;
		}
		public void setColumnOperations(List<ColumnOperation> value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) for (int i = pos - 1; i >= 0; i--) {
				if (ColumnOperation.matchTagName(getSdl().getChildren().get(i).getName())) { pos = i; getSdl().getChildren().remove(i); }
			}
			for (ColumnOperation current : value) {
				getSdl().getChildren().add(pos++, current.getSdl());
			}
		}
		public void columnOperationsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ColumnOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().remove(i); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnOperationsSet(int index, ColumnOperation value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ColumnOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().set(i, value.getSdl()); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnOperationsInsert(int index, ColumnOperation value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ColumnOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().add(i, value.getSdl()); return; }
					pos = i;
					index--;
				}
			}
			if (index == 0) getSdl().getChildren().add(pos + 1, value.getSdl());
			else throw new SpectreInternalError("index out of bounds");
		}
		public void columnOperationsAppend(ColumnOperation value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (ColumnOperation.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size()-1-i).getName())) {
					pos = getSdl().getChildren().size()-1-i;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, value.getSdl());
		}
		public List<CalcSet> getCalcSets() {
			List<CalcSet> result = new ArrayList<CalcSet>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (CalcSet.matchTagName(tag.getName())) {
					result.add(CalcSet.attach(tag));
				}
			}
			return result;
		}
		public void setCalcSets(List<CalcSet> value) {
			int pos = getSdl().getChildren().size();
			if (pos > 0) for (int i = pos - 1; i >= 0; i--) {
				if (CalcSet.matchTagName(getSdl().getChildren().get(i).getName())) { pos = i; getSdl().getChildren().remove(i); }
			}
			for (CalcSet current : value) {
				getSdl().getChildren().add(pos++, current.getSdl());
			}
		}
		public void calcSetsRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CalcSet.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().remove(i); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void calcSetsSet(int index, CalcSet value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CalcSet.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().set(i, value.getSdl()); return; }
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void calcSetsInsert(int index, CalcSet value) {
			int pos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (CalcSet.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) { getSdl().getChildren().add(i, value.getSdl()); return; }
					pos = i;
					index--;
				}
			}
			if (index == 0) getSdl().getChildren().add(pos + 1, value.getSdl());
			else throw new SpectreInternalError("index out of bounds");
		}
	}
	
	/**
	 * Base for config children. Only 'calendar' is recognised, and attach throws SDLError for any
	 * other name.
	 */
	public static abstract class ConfigOperation extends TagBase {
		protected ConfigOperation(Origin origin) { super(origin); }
		public static ConfigOperation attach(SDLTag sdlTag) {
			if (CalendarConfig.matchTagName(sdlTag.getName())) return CalendarConfig.attach(sdlTag);
			throw new SDLError(sdlTag.getOrigin(), "Invalid tag '" + sdlTag.getName() +  "', expected 'calendar'");
		}
		public ConfigOperation clone() {
			return ConfigOperation.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("calendar")) { return true; }
			return false;
		}
		/**
		 * Always returns true and logs nothing.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			return result;
		}
		protected ConfigOperation(SDLTag sdlTag) { super(sdlTag); }
	}
}
