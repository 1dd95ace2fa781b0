package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class AnalysisTableGrammar {
	
	public static class CurrentDateQuickviewConfig extends TagBase {
		/**
		 * Quickview denoting the current date. NOTE: This quickview does not
		 * have a Time Offset.
		 */
		@SuppressWarnings("hiding")
		public static final String TAG_NAME = "current-date-quickview-config";
		
		/**
		 * Starts with no label, format or default selection. All three getters return null until
		 * they are set.
		 */
		public CurrentDateQuickviewConfig() {
			this(Origin.empty());
		}
		
		/**
		 * super(origin) creates the underlying tag, and it is named here so that attach and
		 * validation accept it.
		 */
		public CurrentDateQuickviewConfig(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName("current-date-quickview-config");
		}
		
		/**
		 * Wraps the given tag rather than building a new one, so changes through the setters alter
		 * that tag's children.
		 */
		public static CurrentDateQuickviewConfig attach(SDLTag sdl) {
			if(!sdl.getName().equals("current-date-quickview-config")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'current-date-quickview-config'");
			}
			return new CurrentDateQuickviewConfig(sdl);
		}
		
		/**
		 * Goes through attach so the copy is checked against the expected tag name again.
		 */
		public CurrentDateQuickviewConfig clone() { return CurrentDateQuickviewConfig.attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name) {
			if(name.equals("current-date-quickview-config")) return true;
			return false;
		}
		
		/**
		 * Errors clear the result, while duplicates and unexpected attributes or tags only log
		 * warnings and leave it true. All problems are logged rather than stopping at the first.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			if(getSdl().getName().equals("current-date-quickview-config") && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("current-date-quickview-config")) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean seenLabel = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("label")) {
					if(tag.getValues().size() == 0) {
						ok = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						ok = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(!seenLabel) seenLabel = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
				}
			}
			boolean seenFormat = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("format")) {
					if(tag.getValues().size() == 0) {
						ok = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						ok = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(!seenFormat) seenFormat = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'format' tag");
				}
			}
			boolean seenQuickviewDefaultSelection = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(QuickviewDefaultSelection.matchTagName(tag.getName())) {
					// The child is validated before '&& ok' so that it always runs and logs its
					// own errors, even after an earlier failure. Swapping the operands would
					// short-circuit and hide them.
					ok = QuickviewDefaultSelection.attach(tag).tryValidate(logger) && ok;
					if(!seenQuickviewDefaultSelection) seenQuickviewDefaultSelection = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'default-selection' tag");
				}
			}
			// This list must name every accepted child. A new child kind needs both its own loop
			// above and an entry here, or it is reported as unexpected.
			if(getSdl().getName().equals("current-date-quickview-config")) {
				for(SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if(name.equals("label")) continue;
					if(name.equals("format")) continue;
					if(name.equals("default-selection")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}
		
		/**
		 * Only the first 'label' child is read, because validation treats duplicates as a warning.
		 * get(0) throws on a 'label' tag with no values, so tryValidate should pass first. A null
		 * ctx returns the stored string unchanged.
		 */
		public String getLabel(ParameterContext ctx) {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("label")) {
					if(ctx != null) return ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public String getRawLabel() {
			return getLabel(null);
		}
		
		/**
		 * Every existing 'label' child is removed, scanning from the end so each removal leaves
		 * the indices not yet visited unchanged. size ends at the index of the earliest match, so
		 * the new tag takes the first old one's place. For example, [a, label, b, label] gives
		 * size 3 and then 1, and the result is [a, newLabel, b]. With no match it is appended, and
		 * a null value only removes.
		 */
		public void setLabel(String value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(getSdl().getChildren().get(i).getName().equals("label")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				SDLValue val = SDLValue.of(value);
				SDLGen tag = new SDLGen(val.getOrigin(),"label");
				tag.addValue(val);
				getSdl().getChildren().add(size, tag.get());
			}
		}
		
		/**
		 * Only the first 'format' child is read. get(0) throws if that tag has no values.
		 */
		public String getFormat() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("format")) {
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		public void setFormat(String value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(getSdl().getChildren().get(i).getName().equals("format")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				SDLValue val = SDLValue.of(value);
				SDLGen tag = new SDLGen(val.getOrigin(),"format");
				tag.addValue(val);
				getSdl().getChildren().add(size, tag.get());
			}
		}

		/**
		 * A fresh wrapper is attached on each call. Setters on it change the child tag held by
		 * this config.
		 */
		public QuickviewDefaultSelection getDefaultSelection() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(QuickviewDefaultSelection.matchTagName(tag.getName())) {
					return QuickviewDefaultSelection.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * The tag returned by value.getSdl() itself is inserted, at the position of the first
		 * removed match, or at the end when none existed.
		 */
		public void setDefaultSelection(QuickviewDefaultSelection value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(QuickviewDefaultSelection.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		protected CurrentDateQuickviewConfig(SDLTag tag) {
			super(tag);
		}
	}
	
	public static abstract class DataSettings extends TagBase {
		protected DataSettings(Origin origin) {
			super(origin);
		}
		
		/**
		 * The first subclass whose matchTagName accepts the name wins, so the order of these
		 * checks decides which type a tag attaches as.
		 */
		public static DataSettings attach(SDLTag sdl) {
			if(DiveDataSettings.matchTagName(sdl.getName())) return DiveDataSettings.attach(sdl);
			if(MatrixDataSettings.matchTagName(sdl.getName())) return MatrixDataSettings.attach(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'data', 'data'");
		}
		
		public DataSettings clone() { return DataSettings.attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name) {
			if(name.equals("data")) return true;
			if(name.equals("data")) return true;
			return false;
		}
		
		/**
		 * Only the children are checked here, and each kind of child is scanned in its own pass. A
		 * missing child is not an error, since the getters return null for it.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			boolean seenAuxMeasure = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("aux-measure")) {
					if(tag.getValues().size() == 0) {
						ok = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						ok = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if(!seenAuxMeasure) seenAuxMeasure = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'aux-measure' tag");
				}
			}
			boolean seenTimeRange = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeRange.matchTagName(tag.getName())) {
					// The nested validation runs before '&& ok' so that it is never skipped after
					// an earlier failure.
					ok = TimeRange.attach(tag).tryValidate(logger) && ok;
					if(!seenTimeRange) seenTimeRange = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'time-range' tag");
				}
			}
			boolean seenTimeDimension = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeDimension.matchTagName(tag.getName())) {
					ok = TimeDimension.attach(tag).tryValidate(logger) && ok;
					if(!seenTimeDimension) seenTimeDimension = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'time-dimension' tag");
				}
			}
			boolean seenTimeOffset = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeOffset.matchTagName(tag.getName())) {
					ok = TimeOffset.attach(tag).tryValidate(logger) && ok;
					if(!seenTimeOffset) seenTimeOffset = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'time-offset' tag");
				}
			}
			boolean seenTimeComparison = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeComparison.matchTagName(tag.getName())) {
					ok = TimeComparison.attach(tag).tryValidate(logger) && ok;
					if(!seenTimeComparison) seenTimeComparison = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'time-comparison' tag");
				}
			}
			boolean seenTimeCalendar = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeCalendar.matchTagName(tag.getName())) {
					ok = TimeCalendar.attach(tag).tryValidate(logger) && ok;
					if(!seenTimeCalendar) seenTimeCalendar = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'time-calendar' tag");
				}
			}
			// 'filter' must hold an expression value, because getFilter reads it with
			// getExpressionValue.
			boolean seenFilter = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("filter")) {
					if(tag.getValues().size() == 0) {
						ok = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 1) {
						ok = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(tag.getValues().size() > 0) {
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_EXPRESSION) {
							ok = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected expression but got " + value.getType());
						}
					}
					if(!seenFilter) seenFilter = true;
					else logger.warning(tag.getOrigin(), "Duplicate 'filter' tag");
				}
			}
			return ok;
		}
		
		public String getAuxMeasure() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("aux-measure")) {
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		/**
		 * The same replace-in-place scheme as setLabel: remove all matches from the end, then
		 * insert at the earliest removed index. Null only removes.
		 */
		public void setAuxMeasure(String value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(getSdl().getChildren().get(i).getName().equals("aux-measure")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				SDLValue val = SDLValue.of(value);
				SDLGen tag = new SDLGen(val.getOrigin(),"aux-measure");
				tag.addValue(val);
				getSdl().getChildren().add(size, tag.get());
			}
		}
		
		public TimeRange getTimeRange() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeRange.matchTagName(tag.getName())) {
					return TimeRange.attach(tag);
				}
			}
			return null;
		}
		
		public void setTimeRange(TimeRange value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(TimeRange.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		public TimeDimension getTimeDimension() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeDimension.matchTagName(tag.getName())) {
					return TimeDimension.attach(tag);
				}
			}
			return null;
		}
		
		public void setTimeDimension(TimeDimension value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(TimeDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		public TimeOffset getTimeOffset() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeOffset.matchTagName(tag.getName())) {
					return TimeOffset.attach(tag);
				}
			}
			return null;
		}
		
		public void setTimeOffset(TimeOffset value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(TimeOffset.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		public TimeComparison getTimeComparison() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeComparison.matchTagName(tag.getName())) {
					return TimeComparison.attach(tag);
				}
			}
			return null;
		}
		
		public void setTimeComparison(TimeComparison value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(TimeComparison.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		public TimeCalendar getTimeCalendar() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(TimeCalendar.matchTagName(tag.getName())) {
					return TimeCalendar.attach(tag);
				}
			}
			return null;
		}
		
		public void setTimeCalendar(TimeCalendar value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(TimeCalendar.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		/**
		 * Reads the first 'filter' child. get(0) throws if that tag has no values. A null ctx
		 * returns the stored expression as is.
		 */
		public Expression getFilter(ParameterContext ctx) {
			for(SDLTag tag : getSdl().getChildren()) {
				if(tag.getName().equals("filter")) {
					if(ctx != null) return ctx.apply(tag.getValues().get(0).getExpressionValue());
					return tag.getValues().get(0).getExpressionValue();
				}
			}
			return null;
		}
		
		public Expression getRawFilter() {
			return getFilter(null);
		}
		
		/**
		 * Null removes every 'filter' child. Otherwise the new tag goes where the first old one
		 * was, or at the end.
		 */
		public void setFilter(Expression value) {
			int size = getSdl().getChildren().size();
			if(size > 0) {
				for(int i = size - 1; i >= 0; i--) {
					if(getSdl().getChildren().get(i).getName().equals("filter")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if(value != null) {
				SDLValue val = new SDLValue(value);
				SDLGen tag = new SDLGen(val.getOrigin(),"filter");
				tag.addValue(val);
				getSdl().getChildren().add(size, tag.get());
			}
		}
		
		protected DataSettings(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Dimension interpreted as a column
	 */
	public static class DimensionColumnReference extends ColumnReference {
		/**
		 * Hides the inherited TAG_NAME with this tag's own name.
		 */
		@SuppressWarnings("hiding")
		public static final String TAG_NAME = "dimension";
		
		public DimensionColumnReference(String dimensionName) {
			this(Origin.empty(), dimensionName);
		}
		
		/**
		 * Exactly one string value, the dimension name, is stored at index 0, and the getter and
		 * setter both rely on it.
		 */
		public DimensionColumnReference(Origin origin, String dimensionName) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimension");
			gen.addValue(SDLValue.of(dimensionName));
		}
		
		public static DimensionColumnReference attach(SDLTag sdl) {
			if(!sdl.getName().equals("dimension")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'dimension'");
			}
			return new DimensionColumnReference(sdl);
		}
		
		public DimensionColumnReference clone() { return DimensionColumnReference.attach(new SDLTag(getSdl())); }
		
		public static boolean matchTagName(String name) {
			if(name.equals("dimension")) return true;
			return false;
		}
		
		/**
		 * The inherited checks run first, then exactly one string value is required. The name
		 * checks below hold for any instance built here or by attach.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			if(getSdl().getValues().size() > 0) {
				SDLValue argValue = getSdl().getValues().get(0);
				if(argValue.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(argValue.getOrigin(), "Invalid type for 'dimension-name' value, expected string but got " + argValue.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("dimension")) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("dimension")) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return ok;
		}
		
		/**
		 * Throws if the tag has no values. The constructors always add one, but a tag passed to
		 * attach may lack it.
		 */
		public String getDimensionName() { return getSdl().getValues().get(0).getStringValue(); }
		
		/**
		 * Replaces value 0 rather than adding one, so a value must already exist. The constructors
		 * guarantee one.
		 */
		public void setDimensionName(String v) { getSdl().getValues().set(0, SDLValue.of(v)); }
		
		protected DimensionColumnReference(SDLTag tag) {
			super(tag);
		}
	}
	
}
