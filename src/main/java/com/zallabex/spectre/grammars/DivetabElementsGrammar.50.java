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

public class DivetabElementsGrammar {
public static class StampArea extends Area {
	
	/**
	 * Gets the child tag 'date-display-name'.
	 * 
	 * @param context parameter context to apply after getting the tag content, or null to return tag contents unmodified.
	 * @return string
	 */
	public String getDateDisplayName(ParameterContext context) {
		// Only the first 'date-display-name' child is read. It must carry at least one value,
		// because get(0) is taken without a check.
		for (SDLTag t : this.getSdl().getChildren()) {
			if (t.getName().equals("date-display-name"))
				return context != null ? context.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
		}
		return null;
	}
	
	/**
	 * Gets the child tag 'date-display-name'.
	 * 
	 * @return string
	 */
	public String getDateDisplayName() {
		return getDateDisplayName(null);
	}
	
	/**
	 * Sets the child tag 'date-display-name', or removes it when null.
	 * 
	 * @param value string
	 */
	public void setDateDisplayName(String value) {
		// Starting idx at the child count means that, with no existing 'date-display-name', the
		// new tag is appended at the end.
		int idx = this.getSdl().getChildren().size();
		if (idx > 0) {
			// Walks backwards so each removal leaves the unvisited lower indices unchanged; idx
			// ends at the lowest removed position. Example: children [a, ddn, b, ddn] removes
			// index 3, then 1, so idx is 1 and the new tag lands at 1, giving [a, new, b].
			for (int i = idx - 1; i >= 0; --i) {
				if (this.getSdl().getChildren().get(i).getName().equals("date-display-name")) {
					this.getSdl().getChildren().remove(i);
					idx = i;
				}
			}
		}
		// A null value only removes the tag(s) and adds nothing.
		if (value != null) {
			SDLValue v = SDLValue.of(value);
			SDLGen sdl = new SDLGen(v.getOrigin(), "date-display-name");
			sdl.addValue(v);
			this.getSdl().getChildren().add(idx, sdl.get());
		}
	}
	protected StampArea(SDLTag sdl) { super(sdl); }
}
/**
 * Wrapper for a 'stamp-book' tag with one string name value. Its expected children are 'stamp'
 * items and nested 'stamp-book' includes.
 */
public static class StampBook extends TagBase {
	public static final String TAG_NAME = "stamp-book";
	public StampBook(String name) { this(Origin.empty(), name); }
	/**
	 * Adds exactly one value, which is what tryValidate requires and what getName/setName read at
	 * position 0.
	 */
	public StampBook(Origin origin, String name) {
		super(origin);
		SDLGen sdl = new SDLGen(this.getSdl());
		sdl.setName("stamp-book");
		sdl.addValue(SDLValue.of(name));
	}
	public static StampBook attach(SDLTag sdl) {
		if (sdl.getName().equals("stamp-book"))
			return new StampBook(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'stamp-book'");
	}
	/**
	 * Re-attaching the copied tag runs the tag-name check again.
	 */
	@Override public StampBook clone() { return attach(new SDLTag(this.getSdl())); }
	public static boolean matchTagName(String tagName) {
		
		if (tagName.equals("stamp-book")) return true;
		return false;
	}
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean result = true;
		// Validation records every problem through the logger instead of stopping at the first
		// one. Errors set result to false; warnings leave it as is.
		if (this.getSdl().getValues().size() > 0) {
			SDLValue v = this.getSdl().getValues().get(0);
			if (v.getType() != SDLValueType.SDL_STRING) {
				result = false;
				logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got "+v.getType());
			}
		}
		else { result = false; logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'"); }
		if (this.getSdl().getName().equals("stamp-book")&&this.getSdl().getValues().size() > 1) { result = false; logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'"); }
		if (this.getSdl().getName().equals("stamp-book")) {
			for (SDLAttribute a : this.getSdl().getAttributes())
				logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+this.getSdl().getName()+"'");
		}
		for (SDLTag t : this.getSdl().getChildren()) {
			if (StampBookItem.matchTagName(t.getName())) {
				// The child is validated before the && so that every child is checked and logged
				// even after result is already false.
				result = StampBookItem.attach(t).tryValidate(logger) && result;
			}
		}
		for (SDLTag t : this.getSdl().getChildren()) {
			// Nested 'stamp-book' children are validated as StampBookInclude, which warns about
			// any children of its own.
			if (StampBookInclude.matchTagName(t.getName())) {
				result = StampBookInclude.attach(t).tryValidate(logger) && result;
			}
		}
		// Unknown children only produce warnings and do not change result.
		if (this.getSdl().getName().equals("stamp-book")) {
			for (SDLTag t : this.getSdl().getChildren()) {
				String tN = t.getName();
				if ((tN .equals("stamp"))
					||(tN .equals("stamp-book"))) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+this.getSdl().getName()+"'");
			}
		}
		return result;
	}
	/**
	 * Gets the 'name' value.
	 * 
	 * @param context parameter context to apply after getting the value, or null to return it unmodified.
	 * @return string
	 */
	public String getName(ParameterContext context) {
		
		// Requires at least one value; tryValidate reports a tag that has none.
		return context != null ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
	}
	
	/**
	 * Gets the 'name' value.
	 * 
	 * @return string
	 */
	public String getName() {
		return getName(null);
	}
	
	/**
	 * Sets the 'name' value.
	 * 
	 * @param value string
	 */
	public void setName(String value) {
		// Needs a value already at position 0, as the constructors provide; this replaces it and
		// never adds one.
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}
	/**
	 * Gets the child tags 'stamp'.
	 * 
	 * @return List&lt;StampBookItem&gt;
	 */
	public List<StampBookItem> getStamps() {
		// Builds a new list on every call, holding one wrapper per 'stamp' child in document
		// order.
		List<StampBookItem> ret = new ArrayList<StampBookItem>();
		for (SDLTag t : this.getSdl().getChildren()) {
			if (StampBookItem.matchTagName(t.getName())) ret.add(StampBookItem.attach(t));
		}
		return ret;
	}
	
	/**
	 * Replaces the child tags 'stamp'.
	 * 
	 * @param values List&lt;StampBookItem&gt;
	 */
	public void setStamps(List<StampBookItem> values) {
		// Same removal pattern as setDateDisplayName: the replacement list goes where the first
		// old stamp was, other children keep their place, and with no old stamps it is appended.
		int idx = this.getSdl().getChildren().size();
		if (idx > 0) {
			for (int i = idx - 1; i >= 0; --i) {
				if (StampBookItem.matchTagName(this.getSdl().getChildren().get(i).getName())) {
					this.getSdl().getChildren().remove(i);
					idx = i;
				}
			}
		}
		// idx++ keeps the given list's order among the inserted tags.
		for (StampBookItem x : values)
			this.getSdl().getChildren().add(idx++, x.getSdl());
	}
	/**
	 * The index counts only 'stamp' children, not raw child positions. Example: [stamp A,
	 * stamp-book B, stamp C] with index 1 removes C at position 2.
	 */
	public void stampsRemove(int index) {
		for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
			if (StampBookItem.matchTagName(this.getSdl().getChildren().get(i).getName())) {
				if (index == 0) {
					this.getSdl().getChildren().remove(i);
					return;
				}
				else --index;
			}
		}
		// Reached when the index is not below the stamp count; a negative index also ends here,
		// because it only moves further from 0.
		throw new SpectreInternalError("index out of bounds");
	}
	public void stampsSet(int index, StampBookItem value) {
		for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
			if (StampBookItem.matchTagName(this.getSdl().getChildren().get(i).getName())) {
				if (index == 0) {
					this.getSdl().getChildren().set(i, value.getSdl());
					return;
				}
				else --index;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}
	public void stampsInsert(int index, StampBookItem value) {
		// With no stamp children, domIdx + 1 is the child count, so index 0 appends at the end; an
		// empty child list gives -1 + 1 = 0.
		int domIdx = this.getSdl().getChildren().size() - 1;
		for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
			if (StampBookItem.matchTagName(this.getSdl().getChildren().get(i).getName())) {
				if (index == 0) {
					this.getSdl().getChildren().add(i, value.getSdl());
					return;
				}
				else {
					// Remembers the last stamp passed, so an index equal to the stamp count
					// inserts right after the last stamp. Example: [stamp, x, stamp, y] with index
					// 2 gives domIdx 2 and inserts at 3, before y.
					domIdx = i;
					--index;
				}
			}
		}
		if (index == 0) {
			this.getSdl().getChildren().add(domIdx + 1, value.getSdl());
			return;
		}
		else throw new SpectreInternalError("index out of bounds");
	}
	public void stampsAppend(StampBookItem value) {
		int domIdx = this.getSdl().getChildren().size() - 1;
		for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
			// Scans from the end, so the first match is the last stamp; the new one goes directly
			// after it, and other children keep their order.
			if (StampBookItem.matchTagName(this.getSdl().getChildren().get((this.getSdl().getChildren().size() - 1) - i).getName())) {
				domIdx = ((this.getSdl().getChildren().size() - 1) - i);
				break;
			}
		}
		// When there are no stamps, domIdx + 1 equals the child count and the value is appended at
		// the end.
		this.getSdl().getChildren().add(domIdx + 1, value.getSdl());
	}
	public void stampsAppend(String value) {
		stampsAppend(new StampBookItem(value));
	}
	/**
	 * Gets the child tags 'stamp-book'.
	 * 
	 * @return List&lt;StampBookInclude&gt;
	 */
	public List<StampBookInclude> getStampBooks() {
		List<StampBookInclude> ret = new ArrayList<StampBookInclude>();
		for (SDLTag t : this.getSdl().getChildren()) {
			if (StampBookInclude.matchTagName(t.getName())) ret.add(StampBookInclude.attach(t));
		}
		return ret;
	}
	
	/**
	 * Replaces the child tags 'stamp-book'.
	 * 
	 * @param values List&lt;StampBookInclude&gt;
	 */
	public void setStampBooks(List<StampBookInclude> values) {
		int idx = this.getSdl().getChildren().size();
		if (idx > 0) {
			for (int i = idx - 1; i >= 0; --i) {
				if (StampBookInclude.matchTagName(this.getSdl().getChildren().get(i).getName())) {
					this.getSdl().getChildren().remove(i);
					idx = i;
				}
			}
		}
		for (StampBookInclude x : values)
			this.getSdl().getChildren().add(idx++, x.getSdl());
	}
	public void stampBooksRemove(int index) {
		for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
			if (StampBookInclude.matchTagName(this.getSdl().getChildren().get(i).getName())) {
				if (index == 0) {
					this.getSdl().getChildren().remove(i);
					return;
				}
				else --index;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}
	public void stampBooksSet(int index, StampBookInclude value) {
		for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
			if (StampBookInclude.matchTagName(this.getSdl().getChildren().get(i).getName())) {
				if (index == 0) {
					this.getSdl().getChildren().set(i, value.getSdl());
					return;
				}
				else --index;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}
	public void stampBooksInsert(int index, StampBookInclude value) {
		int domIdx = this.getSdl().getChildren().size() - 1;
		for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
			if (StampBookInclude.matchTagName(this.getSdl().getChildren().get(i).getName())) {
				if (index == 0) {
					this.getSdl().getChildren().add(i, value.getSdl());
					return;
				}
				else {
					domIdx = i;
					--index;
				}
			}
		}
		if (index == 0) {
			this.getSdl().getChildren().add(domIdx + 1, value.getSdl());
			return;
		}
		else throw new SpectreInternalError("index out of bounds");
	}
	public void stampBooksAppend(StampBookInclude value) {
		int domIdx = this.getSdl().getChildren().size() - 1;
		for (int i = 0; i < this.getSdl().getChildren().size(); ++i) {
			if (StampBookInclude.matchTagName(this.getSdl().getChildren().get((this.getSdl().getChildren().size() - 1) - i).getName())) {
				domIdx = ((this.getSdl().getChildren().size() - 1) - i);
				break;
			}
		}
		this.getSdl().getChildren().add(domIdx + 1, value.getSdl());
	}
	public void stampBooksAppend(String value) {
		stampBooksAppend(new StampBookInclude(value));
	}
	protected StampBook(SDLTag sdl) { super(sdl); }
}
/**
 * Uses the same tag name as StampBook, so getStampBooks and StampBook.matchTagName also match
 * these. As an include it expects no attributes or children.
 */
public static class StampBookInclude extends TagBase {
	public static final String TAG_NAME = "stamp-book";
	public StampBookInclude(String name) { this(Origin.empty(), name); }
	public StampBookInclude(Origin origin, String name) {
		super(origin);
		SDLGen sdl = new SDLGen(this.getSdl());
		sdl.setName("stamp-book");
		sdl.addValue(SDLValue.of(name));
	}
	public static StampBookInclude attach(SDLTag sdl) {
		if (sdl.getName().equals("stamp-book"))
			return new StampBookInclude(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'stamp-book'");
	}
	@Override public StampBookInclude clone() { return attach(new SDLTag(this.getSdl())); }
	public static boolean matchTagName(String tagName) {
		
		if (tagName.equals("stamp-book")) return true;
		return false;
	}
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean result = true;
		if (this.getSdl().getValues().size() > 0) {
			SDLValue v = this.getSdl().getValues().get(0);
			if (v.getType() != SDLValueType.SDL_STRING) {
				result = false;
				logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got "+v.getType());
			}
		}
		else { result = false; logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'"); }
		if (this.getSdl().getName().equals("stamp-book")&&this.getSdl().getValues().size() > 1) { result = false; logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'"); }
		if (this.getSdl().getName().equals("stamp-book")) {
			for (SDLAttribute a : this.getSdl().getAttributes())
				logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+this.getSdl().getName()+"'");
		}
		// This tag takes no children, so every child is warned about.
		if (this.getSdl().getName().equals("stamp-book")) {
			for (SDLTag t : this.getSdl().getChildren())
				logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+this.getSdl().getName()+"'");
		}
		return result;
	}
	/**
	 * Gets the 'name' value.
	 * 
	 * @param context parameter context to apply after getting the value, or null to return it unmodified.
	 * @return string
	 */
	public String getName(ParameterContext context) {
		
		return context != null ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
	}
	
	/**
	 * Gets the 'name' value.
	 * 
	 * @return string
	 */
	public String getName() {
		return getName(null);
	}
	
	/**
	 * Sets the 'name' value.
	 * 
	 * @param value string
	 */
	public void setName(String value) {
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}
	protected StampBookInclude(SDLTag sdl) { super(sdl); }
}
public static class StampBookItem extends TagBase {
	public static final String TAG_NAME = "stamp";
	public StampBookItem(String name) { this(Origin.empty(), name); }
	public StampBookItem(Origin origin, String name) {
		super(origin);
		SDLGen sdl = new SDLGen(this.getSdl());
		sdl.setName("stamp");
		sdl.addValue(SDLValue.of(name));
	}
	public static StampBookItem attach(SDLTag sdl) {
		if (sdl.getName().equals("stamp"))
			return new StampBookItem(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'stamp'");
	}
	@Override public StampBookItem clone() { return attach(new SDLTag(this.getSdl())); }
	public static boolean matchTagName(String tagName) {
		
		if (tagName.equals("stamp")) return true;
		return false;
	}
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean result = true;
		if (this.getSdl().getValues().size() > 0) {
			SDLValue v = this.getSdl().getValues().get(0);
			if (v.getType() != SDLValueType.SDL_STRING) {
				result = false;
				logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got "+v.getType());
			}
		}
		else { result = false; logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'"); }
		if (this.getSdl().getName().equals("stamp")&&this.getSdl().getValues().size() > 1) { result = false; logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'"); }
		if (this.getSdl().getName().equals("stamp")) {
			for (SDLAttribute a : this.getSdl().getAttributes())
				logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+this.getSdl().getName()+"'");
		}
		if (this.getSdl().getName().equals("stamp")) {
			for (SDLTag t : this.getSdl().getChildren())
				logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+this.getSdl().getName()+"'");
		}
		return result;
	}
	/**
	 * Gets the 'name' value.
	 * 
	 * @param context parameter context to apply after getting the value, or null to return it unmodified.
	 * @return string
	 */
	public String getName(ParameterContext context) {
		
		return context != null ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
	}
	
	/**
	 * Gets the 'name' value.
	 * 
	 * @return string
	 */
	public String getName() {
		return getName(null);
	}
	
	/**
	 * Sets the 'name' value.
	 * 
	 * @param value string
	 */
	public void setName(String value) {
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}
	protected StampBookItem(SDLTag sdl) { super(sdl); }
}
/**
 * Wrapper for a 'label' tag with one string name value and an optional single 'column-title'
 * child.
 */
public static class StampDataItemLabel extends TagBase {
	public static final String TAG_NAME = "label";
	public StampDataItemLabel(String name) { this(Origin.empty(), name); }
	public StampDataItemLabel(Origin origin, String name) {
		super(origin);
		SDLGen sdl = new SDLGen(this.getSdl());
		sdl.setName("label");
		sdl.addValue(SDLValue.of(name));
	}
	public static StampDataItemLabel attach(SDLTag sdl) {
		if (sdl.getName().equals("label"))
			return new StampDataItemLabel(sdl);
		throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'label'");
	}
	@Override public StampDataItemLabel clone() { return attach(new SDLTag(this.getSdl())); }
	public static boolean matchTagName(String tagName) {
		
		if (tagName.equals("label")) return true;
		return false;
	}
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean result = true;
		if (this.getSdl().getValues().size() > 0) {
			SDLValue v = this.getSdl().getValues().get(0);
			if (v.getType() != SDLValueType.SDL_STRING) {
				result = false;
				logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got "+v.getType());
			}
		}
		else { result = false; logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'"); }
		if (this.getSdl().getName().equals("label")&&this.getSdl().getValues().size() > 1) { result = false; logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'"); }
		if (this.getSdl().getName().equals("label")) {
			for (SDLAttribute a : this.getSdl().getAttributes())
				logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+this.getSdl().getName()+"'");
		}
		// A repeated 'column-title' only produces a warning and leaves result unchanged;
		// getColumnTitle reads the first one.
		boolean columnTitleOnce = false;
		for (SDLTag t : this.getSdl().getChildren()) {
			if (t.getName().equals("column-title")) {
				// Zero and too many values get separate errors. The type is checked only when a
				// first value exists.
				if (t.getValues().size() == 0) { result = false; logger.error(t.getOrigin(), "Not enough values for '"+t.getName()+"' tag"); }
				if (t.getValues().size() > 1) { result = false; logger.error(t.getOrigin(), "Too many values for '"+t.getName()+"' tag"); }
				if (t.getValues().size() > 0) {
					SDLValue v = t.getValues().get(0);
					if (v.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(v.getOrigin(), "Invalid type for '"+t.getName()+"' tag, expected string but got "+v.getType());
					}
				}
				if (columnTitleOnce) { logger.warning(t.getOrigin(), "Duplicate 'column-title' tag"); }
				else { columnTitleOnce = true; }
			}
		}
		if (this.getSdl().getName().equals("label")) {
			for (SDLTag t : this.getSdl().getChildren()) {
				if ((t.getName() .equals("column-title"))) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+this.getSdl().getName()+"'");
			}
		}
		return result;
	}
	/**
	 * Gets the 'name' value.
	 * 
	 * @param context parameter context to apply after getting the value, or null to return it unmodified.
	 * @return string
	 */
	public String getName(ParameterContext context) {
		
		return context != null ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
	}
	
	/**
	 * Gets the 'name' value.
	 * 
	 * @return string
	 */
	public String getName() {
		return getName(null);
	}
	
	/**
	 * Sets the 'name' value.
	 * 
	 * @param value string
	 */
	public void setName(String value) {
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}
	/**
	 * Gets the child tag 'column-title'.
	 * 
	 * @param context parameter context to apply after getting the tag content, or null to return tag contents unmodified.
	 * @return string
	 */
	public String getColumnTitle(ParameterContext context) {
		// Assumes a matching 'column-title' has at least one value, as tryValidate requires.
		for (SDLTag t : this.getSdl().getChildren()) {
			if (t.getName().equals("column-title"))
				return context != null ? context.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue()) : t.getValues().get(0).getStringValue();
		}
		return null;
	}
	
	/**
	 * Gets the child tag 'column-title'.
	 * 
	 * @return string
	 */
	public String getColumnTitle() {
		return getColumnTitle(null);
	}
	
	/**
	 * Sets the child tag 'column-title', or removes it when null.
	 * 
	 * @param value string
	 */
	public void setColumnTitle(String value) {
		// Same replace-in-place pattern as setDateDisplayName: the new title takes the slot of the
		// earliest removed one, or goes at the end.
		int idx = this.getSdl().getChildren().size();
		if (idx > 0) {
			for (int i = idx - 1; i >= 0; --i) {
				if (this.getSdl().getChildren().get(i).getName().equals("column-title")) {
					this.getSdl().getChildren().remove(i);
					idx = i;
				}
			}
		}
		if (value != null) {
			SDLValue v = SDLValue.of(value);
			SDLGen sdl = new SDLGen(v.getOrigin(), "column-title");
			sdl.addValue(v);
			this.getSdl().getChildren().add(idx, sdl.get());
		}
	}
	protected StampDataItemLabel(SDLTag sdl) { super(sdl); }
}
}
