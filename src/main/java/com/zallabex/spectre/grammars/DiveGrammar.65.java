package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {
    public static class WindowRemove extends WindowOperation {
        public static final String TAG_NAME = "remove";
        
        public WindowRemove(String name) {
            this(Origin.empty(), name);
        }
        
        public WindowRemove(Origin origin, String name) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(name));
        }

    	/**
    	 * Accepts only a tag whose name exactly matches TAG_NAME and throws SDLError otherwise.
    	 * The tag's contents are not checked here; that is left to tryValidate.
    	 */
    	public static WindowRemove attach(SDLTag sdl) {
    		if(sdl.getName().equals(TAG_NAME)) {
    			return new WindowRemove(sdl);
    		}
    		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    	}
    	
    	/**
    	 * Goes back through attach, so a tag whose name no longer equals TAG_NAME throws SDLError
    	 * instead of being cloned.
    	 */
    	@Override
    	public WindowRemove clone() {
    		return WindowRemove.attach(new SDLTag(getSdl()));
    	}
    	
    	/**
    	 * This is a case-sensitive exact match. A null name throws NullPointerException.
    	 */
    	public static boolean matchTagName(String name) {
    		if(name.equals(TAG_NAME)) {
    			return true;
    		}
    		return false;
    	}
    	
    	/**
    	 * Problems with values are errors and make the result false. Unexpected attributes and
    	 * children are only warnings.
    	 */
    	public boolean tryValidate(TagLogger logger) { 
    		boolean result = super.tryValidate(logger);
    		if(getSdl().getValues().size() > 0) {
    			SDLValue value = getSdl().getValues().get(0);
    			if(value.getType() != SDLValueType.SDL_STRING) {
    				result = false;
    				logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
    			}
    		} else {
    			result = false;
    			logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
    		}
    		// These checks apply only while the tag is named TAG_NAME.
    		if(getSdl().getName().equals(TAG_NAME)) {
    			if(getSdl().getValues().size() > 1) {
    				result = false;
    				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLAttribute attr : getSdl().getAttributes()) {
    				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLTag tag : getSdl().getChildren()) {
    				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
    			}
    		}
    		return result;
    	}
    		
    	/**
    	 * The first value must exist, or the get(0) call fails, so call this only on a tag that
    	 * passed tryValidate. A null ctx returns the stored string unchanged. Otherwise the string
    	 * goes through ctx.apply together with the value's origin.
    	 */
    	public String getName(ParameterContext ctx) {
    		return ctx != null ?  ctx.apply(getSdl().getValues().get(0).getOrigin(), (String)getSdl().getValues().get(0).getStringValue()) : (String)getSdl().getValues().get(0).getStringValue();
    	}
    	
    	public String getRawName() {
    		return getName(null);
    	}
    	
    	/**
    	 * This replaces the first value and never adds one, so it needs a value to be present
    	 * already.
    	 */
    	public void setName(String value) {
    		getSdl().getValues().set(0, SDLValue.of(value));
    	}
    	
    	/**
    	 * Wraps the given tag without checking its name or contents. attach is the checked way in.
    	 */
    	protected WindowRemove(SDLTag sdl) {
    		super(sdl);
    	}
    	
    }
    
    public static class WindowRename extends WindowOperation {
        public static final String TAG_NAME = "rename";
        
        public WindowRename(String oldname, String newname) {
            this(Origin.empty(), oldname, newname);
        }
        
        public WindowRename(Origin origin, String oldname, String newname) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(oldname));
            gen.addValue(SDLValue.of(newname));
        }

    	public static WindowRename attach(SDLTag sdl) {
    		if(sdl.getName().equals(TAG_NAME)) {
    			return new WindowRename(sdl);
    		}
    		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    	}
    	
    	@Override
    	public WindowRename clone() {
    		return WindowRename.attach(new SDLTag(getSdl()));
    	}
    	
    	public static boolean matchTagName(String name) {
    		if(name.equals(TAG_NAME)) {
    			return true;
    		}
    		return false;
    	}
    	
    	/**
    	 * A missing new-name value logs a second "Not enough values" error. An empty tag therefore
    	 * reports it twice.
    	 */
    	public boolean tryValidate(TagLogger logger) { 
    		boolean result = super.tryValidate(logger);
    		if(getSdl().getValues().size() > 0) {
    			SDLValue value = getSdl().getValues().get(0);
    			if(value.getType() != SDLValueType.SDL_STRING) {
    				result = false;
    				logger.error(value.getOrigin(), "Invalid type for 'old-name' value, expected string but got " + value.getType());
    			}
    		} else {
    			result = false;
    			logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
    		}
    		if(getSdl().getValues().size() > 1) {
    			SDLValue value = getSdl().getValues().get(1);
    			if(value.getType() != SDLValueType.SDL_STRING) {
    				result = false;
    				logger.error(value.getOrigin(), "Invalid type for 'new-name' value, expected string but got " + value.getType());
    			}
    		} else {
    			result = false;
    			logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			if(getSdl().getValues().size() > 2) {
    				result = false;
    				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLAttribute attr : getSdl().getAttributes()) {
    				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLTag tag : getSdl().getChildren()) {
    				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
    			}
    		}
    		return result;
    	}
    		
    	/**
    	 * Same rules as WindowRemove.getName. The old name is value 0 and the new name is value 1,
    	 * so both values must exist.
    	 */
    	public String getOldName(ParameterContext ctx) {
    		return ctx != null ?  ctx.apply(getSdl().getValues().get(0).getOrigin(), (String)getSdl().getValues().get(0).getStringValue()) : (String)getSdl().getValues().get(0).getStringValue();
    	}
    	
    	public String getRawOldName() {
    		return getOldName(null);
    	}
    	
    	public void setOldName(String value) {
    		getSdl().getValues().set(0, SDLValue.of(value));
    	}
    	
    	public String getNewName(ParameterContext ctx) {
    		return ctx != null ?  ctx.apply(getSdl().getValues().get(1).getOrigin(), (String)getSdl().getValues().get(1).getStringValue()) : (String)getSdl().getValues().get(1).getStringValue();
    	}
    	
    	public String getRawNewName() {
    		return getNewName(null);
    	}
    	
    	public void setNewName(String value) {
    		getSdl().getValues().set(1, SDLValue.of(value));
    	}
    	
    	
    	protected WindowRename(SDLTag sdl) {
    		super(sdl);
    	}
    	
    }
    
    public static class WindowReplace extends WindowAdd {
        public static final String TAG_NAME = "replace";
        
        public WindowReplace(String name, Expression expr) {
            this(Origin.empty(), name, expr);
        }
        
        /**
         * The values passed to the WindowAdd constructor stay, and only the tag name is changed
         * afterwards.
         */
        public WindowReplace(Origin origin, String name, Expression expr) {
            super(origin, name, expr);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

    	public static WindowReplace attach(SDLTag sdl) {
    		if(sdl.getName().equals(TAG_NAME)) {
    			return new WindowReplace(sdl);
    		}
    		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    	}
    	
    	@Override
    	public WindowReplace clone() {
    		return WindowReplace.attach(new SDLTag(getSdl()));
    	}
    	
    	public static boolean matchTagName(String name) {
    		if(name.equals(TAG_NAME)) {
    			return true;
    		}
    		return false;
    	}
    	
    	public boolean tryValidate(TagLogger logger) { 
    		// The value types come from WindowAdd's validation. This override only adds the
    		// two-value limit and its own lists of allowed attributes and children.
    		boolean result = super.tryValidate(logger);
    		if(getSdl().getName().equals(TAG_NAME)) {
    			if(getSdl().getValues().size() > 2) {
    				result = false;
    				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
    			}
    		}
    		// Attributes outside this list only log a warning and do not change the result.
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLAttribute attr : getSdl().getAttributes()) {
    				switch(attr.getName()) {
    				case "label":
    				case "format":			
    				case "time-zone":		
    				case "duration":		
    				case "always-sum-total":
    					break;
    				default:
	    				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
    				}
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLTag tag : getSdl().getChildren()) {
    				String name = tag.getName();
    				switch(name) {
    				case "property":
    				case "custom-property":
    					break;
    				default:
	    				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
    				}
    			}
    		}
    		return result;
    	}
    		
    	protected WindowReplace(SDLTag sdl) {
    		super(sdl);
    	}
    	
    }
    
    public static class WindowSort extends WindowOperation {
        public static final String TAG_NAME = "sort";
        
        public WindowSort() {
            this(Origin.empty());
        }
        
        public WindowSort(Origin origin) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

    	public static WindowSort attach(SDLTag sdl) {
    		if(sdl.getName().equals(TAG_NAME)) {
    			return new WindowSort(sdl);
    		}
    		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    	}
    	
    	@Override
    	public WindowSort clone() {
    		return WindowSort.attach(new SDLTag(getSdl()));
    	}
    	
    	public static boolean matchTagName(String name) {
    		if(name.equals(TAG_NAME)) {
    			return true;
    		}
    		return false;
    	}
    	
    	public boolean tryValidate(TagLogger logger) { 
    		boolean result = super.tryValidate(logger);
    		// A sort tag takes no values. Its content is entirely its "column" children.
    		if(getSdl().getName().equals(TAG_NAME)) {
    			if(getSdl().getValues().size() > 0) {
    				result = false;
    				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLAttribute attr : getSdl().getAttributes()) {
    				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
    			}
    		}
    		// Nested columns are validated even when the tag is not named TAG_NAME. The call comes
    		// before "&& result" so every column still runs and logs its errors after an earlier
    		// failure.
    		for(SDLTag sub : getSdl().getChildren()) {
    			if(Column.matchTagName(sub.getName())) {
    				result = Column.attach(sub).tryValidate(logger) && result;
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLTag tag : getSdl().getChildren()) {
    				String name = tag.getName();
    				switch(name) {
    				case "column":
    					break;
    				default:
	    				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
    				}
    			}
    		}
    		return result;
    	}
    		
    	/**
    	 * Builds a new list on every call, so adding to or removing from it does not change the
    	 * children. Use setColumns or the columns* methods to write changes back.
    	 */
    	public List<Column> getColumns() {
    		List<Column> result = new ArrayList<Column>();
    		for(SDLTag sub : getSdl().getChildren()) {
    			if(Column.matchTagName(sub.getName())) {
    				result.add(Column.attach(sub));
    			}
    		}
    		return result;
    	}
    	
    	/**
    	 * Rebuilds the column block in place and leaves other children where they are. The loop
    	 * runs backward so that removing a child does not shift the indices still to be checked.
    	 * attrPose ends at the lowest index where a column was removed, so the new columns go
    	 * where the first old one was. Example: children [property, column, x, column] become
    	 * [property, x], and the new columns are inserted from index 1, ahead of x. With no
    	 * existing columns, attrPose stays at the child count and the new columns are appended. An
    	 * empty list just removes all columns.
    	 */
    	public void setColumns(List<Column> value) {
    		int attrPose = getSdl().getChildren().size();
    		if(attrPose > 0) {
	    		for(int i = attrPose - 1; i >= 0; --i) {
	    			if(Column.matchTagName(getSdl().getChildren().get(i).getName())) {
	    				getSdl().getChildren().remove(i);
	    				attrPose = i;
	    			}
	    		}
	    	}
    		for(Column v : value) {
    			getSdl().getChildren().add(attrPose++, v.getSdl());
    		}
    	}
    	
    	/**
    	 * The index counts only "column" children. An index that is negative or not below the
    	 * column count throws SpectreInternalError.
    	 */
    	public void columnsRemove(int index) {
    		int cnt = 0;
    		for(int i = 0; i < getSdl().getChildren().size(); ++i) {
    			if(Column.matchTagName(getSdl().getChildren().get(i).getName())) {
    				if(index == cnt) {
    					getSdl().getChildren().remove(i);
    					return;
    				}
    				++cnt;
    			}
    		}
    		throw new SpectreInternalError("index out of bounds");
    	}
    	
    	/**
    	 * Same indexing as columnsRemove. The column's tag replaces the child at that position.
    	 */
    	public void columnsSet(int index, Column value) {
    		int cnt = 0;
    		for(int i = 0; i < getSdl().getChildren().size(); ++i) {
    			if(Column.matchTagName(getSdl().getChildren().get(i).getName())) {
    				if(index == cnt) {
						getSdl().getChildren().set(i, value.getSdl());
    					return;
    				}
    				++cnt;
    			}
    		}
    		throw new SpectreInternalError("index out of bounds");
    	}
    	
    	/**
    	 * The index counts only "column" children, not raw child positions. If it matches an
    	 * existing column, the new one is inserted before that column. If index equals the column
    	 * count, it goes right after the last column. Example: in [column, x, column], index 2
    	 * inserts at position 3. With no columns, lastPose starts at the last child, so index 0
    	 * appends at the end. Any other index throws SpectreInternalError.
    	 */
    	public void columnsInsert(int index, Column value) {
    		int cnt = 0, lastPose = getSdl().getChildren().size() - 1;
    		for(int i = 0; i < getSdl().getChildren().size(); ++i) {
    			if(Column.matchTagName(getSdl().getChildren().get(i).getName())) {
    				if(index == cnt) {
    					getSdl().getChildren().add(i, value.getSdl());
    					return;
    				}
    				lastPose = i;
    				++cnt;
    			}
    		}
    		if(index == cnt) {
    			getSdl().getChildren().add(lastPose + 1, value.getSdl());
    		} else {
    			throw new SpectreInternalError("index out of bounds");
    		}
    	}
    	
    	/**
    	 * Scans from the end for the last "column" child and inserts right after it, so later
    	 * non-column children stay behind the block. With no columns, lastPose stays at the last
    	 * child and the value is appended at the end.
    	 */
    	public void columnsAppend(Column value) {
    		int lastPose = getSdl().getChildren().size() - 1;
    		for(int i = 0; i < getSdl().getChildren().size(); ++i) {
    			int curPose = getSdl().getChildren().size() - 1 - i;
    			if(Column.matchTagName(getSdl().getChildren().get(curPose).getName())) {
    				lastPose = curPose;
    				break;
    			}
    		}
			getSdl().getChildren().add(lastPose + 1, value.getSdl());
    	}
    	
    	public void columnsAppend(String value) {
    		columnsAppend(new Column(value));
    	}
    	
    	protected WindowSort(SDLTag sdl) {
    		super(sdl);
    	}
    	
    }
    
    public static class WorkingDirectorySpec extends TagBase {
        public static final String TAG_NAME = "working-directory";
        
        public WorkingDirectorySpec(String value) {
            this(Origin.empty(), value);
        }
        
        public WorkingDirectorySpec(Origin origin, String value) {
            super(origin);
            var gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
            gen.addValue(SDLValue.of(value));
        }

    	public static WorkingDirectorySpec attach(SDLTag sdl) {
    		if(sdl.getName().equals(TAG_NAME)) {
    			return new WorkingDirectorySpec(sdl);
    		}
    		throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
    	}
    	
    	@Override
    	public WorkingDirectorySpec clone() {
    		return WorkingDirectorySpec.attach(new SDLTag(getSdl()));
    	}
    	
    	public static boolean matchTagName(String name) {
    		if(name.equals(TAG_NAME)) {
    			return true;
    		}
    		return false;
    	}
    	
    	/**
    	 * Starts from true rather than a superclass result, so these checks are the whole
    	 * validation for this tag.
    	 */
    	public boolean tryValidate(TagLogger logger) { 
    		boolean result = true;
    		if(getSdl().getValues().size() > 0) {
    			SDLValue value = getSdl().getValues().get(0);
    			if(value.getType() != SDLValueType.SDL_STRING) {
    				result = false;
    				logger.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got " + value.getType());
    			}
    		} else {
    			result = false;
    			logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			if(getSdl().getValues().size() > 1) {
    				result = false;
    				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLAttribute attr : getSdl().getAttributes()) {
    				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
    			}
    		}
    		if(getSdl().getName().equals(TAG_NAME)) {
    			for(SDLTag tag : getSdl().getChildren()) {
    				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
    			}
    		}
    		return result;
    	}
    		
    	/**
    	 * The path is value 0 and must exist. A null ctx returns the stored string unchanged.
    	 */
    	public String getPath(ParameterContext ctx) {
    		return ctx != null ?  ctx.apply(getSdl().getValues().get(0).getOrigin(), (String)getSdl().getValues().get(0).getStringValue()) : (String)getSdl().getValues().get(0).getStringValue();
    	}
    	
    	public String getRawPath() {
    		return getPath(null);
    	}
    	
    	public void setPath(String value) {
    		getSdl().getValues().set(0, SDLValue.of(value));
    	}
    	
    	
    	protected WorkingDirectorySpec(SDLTag sdl) {
    		super(sdl);
    	}
    	
    }
    
}
