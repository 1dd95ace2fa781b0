package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class AnalysisTableGrammar {
	public static class ParameterProvision extends TagBase {

		public ParameterProvision(String name) {
			this(Origin.empty(), name);
		}
		
		public ParameterProvision(Origin origin, String name) {
			super(origin);
			var gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(name));
		}
		
		/**
		 * Wraps the given tag rather than building a new one, so setters on the result change that
		 * tag. A wrong tag name raises SDLError.
		 */
		public static ParameterProvision attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new ParameterProvision(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public ParameterProvision clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "pass-parameter";
		
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ret = true;
			if(getSdl().getValues().size() > 0) {
				var name = getSdl().getValues().get(0);
				if(name.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(name.getOrigin(), "Invalid type for 'name' value, expected string but got " + name.getType());
				}
			} else {
				ret = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals("pass-parameter")) {
				if(getSdl().getValues().size() > 1) {
					ret = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if(getSdl().getName().equals("pass-parameter")) {
				for(var attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			for(var tag : getSdl().getChildren()) {
				if(ParameterValue.matchTagName(tag.getName())) {
					var tagAttached = ParameterValue.attach(tag);
					// Child validation runs first so its errors are logged even when ret is
					// already false. Writing ret && ... would short-circuit and skip it.
					ret = tagAttached.tryValidate(logger) && ret;
				}
			}
			
			{
				// A duplicate 'all-values' is only a warning, because getAllValues just checks for
				// presence.
				boolean once = false;
				for(var tag : getSdl().getChildren()) {
					if(tag.getName().equals("all-values")) {
						if(tag.getValues().size() > 0) {
							ret = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						if(tag.getChildren().size() > 0) {
							ret = false;
							logger.error(tag.getOrigin(), "Too many children for '" + tag.getName() + "' tag");
						}
						
						if(once) {
							logger.warning(tag.getOrigin(), "Duplicate 'all-values' tag");
						} else {
							once = true;
						}
					}
				}
			}
			
			// This skip list must name every child kind accepted above. Otherwise a valid child is
			// also reported as unexpected.
			if(getSdl().getName().equals("pass-parameter")) {
				for(var tag : getSdl().getChildren()) {
					var tagName = tag.getName();
					if(tagName.equals("value")) continue;
					if(tagName.equals("all-values")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Reads the first value and assumes it exists. tryValidate reports a missing name, but
		 * this getter does not check.
		 */
		public String getName() {
			var ret = getSdl().getValues().get(0);
			return ret.getStringValue();
		}
		
		/**
		 * Replaces the first value, so the tag must already hold one. The constructors always add
		 * it.
		 */
		public void setName(String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}
		public List<ParameterValue> getParameterValues() {
			List<ParameterValue> ret = new ArrayList<>();
			for(var tag : getSdl().getChildren()) {
				if(ParameterValue.matchTagName(tag.getName())) {
					ret.add(ParameterValue.attach(tag));
				}
			}
			return ret;
		}
		
		public void setParameterValues(List<ParameterValue> parameterValues) {
			// Every existing 'value' child is removed, scanning backward so earlier positions stay
			// valid, and index ends at the lowest removed position. The new list goes there in
			// order. For example, [all-values, value, value, x] loses positions 2 and 1, and the
			// new values are inserted from position 1. With no 'value' children, index stays at
			// the child count, so the new list is appended at the end.
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index-1; i >= 0; --i) {
					if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			
			for(var tag : parameterValues) {
				getSdl().getChildren().add(index++, tag.getSdl());
			}
		}
		
		/**
		 * index counts only 'value' children, not raw child positions. For example, with
		 * [all-values, value a, value b], index 1 removes child 2 (b). A negative index, or one
		 * past the last value, matches nothing and throws.
		 */
		public void parameterValuesRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); ++i) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * index counts only 'value' children, as in parameterValuesRemove. The replacement takes
		 * the matched child's raw position, so other tags keep their order.
		 */
		public void parameterValuesSet(int index, ParameterValue parameterValue) {
			for(int i = 0; i < getSdl().getChildren().size(); ++i) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(i).getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, parameterValue.getSdl());
						return;
					}
					index -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the index-th 'value' child. If index equals the value count, the new
		 * value goes right after the last 'value'. If there are no values and index is 0, i stays
		 * at size-1, so the new value is appended at the end. Any larger index throws.
		 */
		public void parameterValuesInsert(int index, ParameterValue parameterValue) {
			int i = getSdl().getChildren().size()-1;
			for(int ii = 0; ii < getSdl().getChildren().size(); ++ii) {
				if(ParameterValue.matchTagName(getSdl().getChildren().get(ii).getName())) {
					if(index == 0) {
						getSdl().getChildren().add(ii, parameterValue.getSdl());
						return;
					}
					i = ii;
					index -= 1;
				}
			}
			if(index != 0) throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(i+1, parameterValue.getSdl());
		}
		
		/**
		 * Scans from the end, so the new value lands directly after the last existing 'value'
		 * child and other tags keep their place. With no 'value' children, i stays at size-1 and
		 * the value is appended at the end.
		 */
		public void parameterValuesAppend(ParameterValue parameterValue) {
			int i = getSdl().getChildren().size()-1;
			for(int ii = 0; ii < getSdl().getChildren().size(); ++ii) {
				int iii = getSdl().getChildren().size()-1 - ii;
				if(ParameterValue.matchTagName(getSdl().getChildren().get(iii).getName())) {
					i = iii;
					break;
				}
			}
			getSdl().getChildren().add(i+1, parameterValue.getSdl());
		}	
		public void parameterValuesAppend(String parameterValue) {
			parameterValuesAppend(new ParameterValue(parameterValue));
		}
		public boolean getAllValues() {
			for(var tag : getSdl().getChildren()) {
				if(tag.getName().equals("all-values")) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Removes every 'all-values' child. When view is true, one bare tag is re-added at the
		 * lowest removed position, or at the end if none existed. Duplicates therefore collapse to
		 * one.
		 */
		public void setAllValues(boolean view) {
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index-1; i >= 0; --i) {
					if(getSdl().getChildren().get(i).getName().equals("all-values")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if(view) {
				getSdl().getChildren().add(index, new SDLTag("all-values"));
			}
		}
		protected ParameterProvision(SDLTag sdl) { super(sdl); }
	}
	public static class ParameterValue extends TagBase {

		public ParameterValue(String value) {
			this(Origin.empty(), value);
		}
		
		public ParameterValue(Origin origin, String value) {
			super(origin);
			var gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(value));
		}
		
		public static ParameterValue attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new ParameterValue(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public ParameterValue clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "value";
		
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ret = true;
			if(getSdl().getValues().size() > 0) {
				var value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			} else {
				ret = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals("value")) {
				if(getSdl().getValues().size() > 1) {
					ret = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if(getSdl().getName().equals("value")) {
				for(var attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if(getSdl().getName().equals("value")) {
				for(var tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		public String getValue() {
			var ret = getSdl().getValues().get(0);
			return ret.getStringValue();
		}
		
		public void setValue(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		protected ParameterValue(SDLTag sdl) { super(sdl); }
	}
	public static class PieChartWindow extends Window {

		public PieChartWindow(DiveWindowDimension dimension, ChartColumn column) {
			this(Origin.empty(), dimension, column);
		}
		
		/**
		 * Dimension is added before column. The setters keep each at the position of the tag it
		 * replaces.
		 */
		public PieChartWindow(Origin origin, DiveWindowDimension dimension, ChartColumn column) {
			super(origin);
			var gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild(dimension.getSdl());
			gen.addChild(column.getSdl());
		}
		
		public static PieChartWindow attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new PieChartWindow(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public PieChartWindow clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "pie-chart-window";
		
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ret = true;
			// Starts from the Window checks, so their errors carry into the result.
			ret = super.tryValidate(logger);
			if(getSdl().getName().equals("pie-chart-window")) {
				if(getSdl().getValues().size() > 0) {
					ret = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if(getSdl().getName().equals("pie-chart-window")) {
				for(var attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			{
				// Dimension and column are required and are errors when missing. Duplicates only
				// warn, and the getters return the first match.
				boolean once = false;
				for(var tag : getSdl().getChildren()) {
					if(DiveWindowDimension.matchTagName(tag.getName())) {
						var tagAttached = DiveWindowDimension.attach(tag);
						ret = tagAttached.tryValidate(logger) && ret;
						
						if(once) {
							logger.warning(tag.getOrigin(), "Duplicate 'dimension' tag");
						} else {
							once = true;
						}
					}
				}
				if(!once) {
					ret = false;
					logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean once = false;
				for(var tag : getSdl().getChildren()) {
					if(ChartColumn.matchTagName(tag.getName())) {
						var tagAttached = ChartColumn.attach(tag);
						ret = tagAttached.tryValidate(logger) && ret;
						
						if(once) {
							logger.warning(tag.getOrigin(), "Duplicate 'column' tag");
						} else {
							once = true;
						}
					}
				}
				if(!once) {
					ret = false;
					logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean once = false;
				for(var tag : getSdl().getChildren()) {
					if(Actions.matchTagName(tag.getName())) {
						var tagAttached = Actions.attach(tag);
						ret = tagAttached.tryValidate(logger) && ret;
						
						if(once) {
							logger.warning(tag.getOrigin(), "Duplicate 'actions' tag");
						} else {
							once = true;
						}
					}
				}
			}
			{
				boolean once = false;
				for(var tag : getSdl().getChildren()) {
					if(DiveWindowSelection.matchTagName(tag.getName())) {
						var tagAttached = DiveWindowSelection.attach(tag);
						ret = tagAttached.tryValidate(logger) && ret;
						
						if(once) {
							logger.warning(tag.getOrigin(), "Duplicate 'selection' tag");
						} else {
							once = true;
						}
					}
				}
			}
			{
				boolean once = false;
				for(var tag : getSdl().getChildren()) {
					if(SpringboardGrammar.ChartLegend.matchTagName(tag.getName())) {
						var tagAttached = SpringboardGrammar.ChartLegend.attach(tag);
						ret = tagAttached.tryValidate(logger) && ret;
						
						if(once) {
							logger.warning(tag.getOrigin(), "Duplicate 'legend' tag");
						} else {
							once = true;
						}
					}
				}
			}
			{
				boolean once = false;
				for(var tag : getSdl().getChildren()) {
					if(tag.getName().equals("show-values")) {
						// Exactly one boolean value is required; both the count and the type are
						// errors, not warnings.
						if(tag.getValues().size() == 0) {
							ret = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if(tag.getValues().size() > 1) {
							ret = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						if(tag.getValues().size() > 0) {
							var value = tag.getValues().get(0);
							if(value.getType() != SDLValueType.SDL_BOOLEAN) {
								ret = false;
								logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
							}
						}
						if(once) {
							logger.warning(tag.getOrigin(), "Duplicate 'show-values' tag");
						} else {
							once = true;
						}
					}
				}
			}
			
			// Each name here must match a child kind validated above. Adding a new child kind
			// needs an entry here too.
			if(getSdl().getName().equals("pie-chart-window")) {
				for(var tag : getSdl().getChildren()) {
					var tagName = tag.getName();
					if(tagName.equals("dimension")) continue;
					if(tagName.equals("column")) continue;
					if(tagName.equals("actions")) continue;
					if(tagName.equals("selection")) continue;
					if(tagName.equals("legend")) continue;
					if(tagName.equals("show-values")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ret;
		}
		
		/**
		 * Throws instead of returning null because validation requires a dimension. Callers should
		 * validate first.
		 */
		public DiveWindowDimension getDimension() {
			for(var tag : getSdl().getChildren()) {
				if(DiveWindowDimension.matchTagName(tag.getName())) {
					return DiveWindowDimension.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Replaces all existing dimensions with the one given, at the lowest removed position, or
		 * at the end if none existed.
		 */
		public void setDimension(DiveWindowDimension dimension) {
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index-1; i >= 0; --i) {
					if(DiveWindowDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			getSdl().getChildren().add(index, dimension.getSdl());
		}
		/**
		 * Throws when absent because validation requires a column, as with getDimension.
		 */
		public ChartColumn getColumn() {
			for(var tag : getSdl().getChildren()) {
				if(ChartColumn.matchTagName(tag.getName())) {
					return ChartColumn.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public void setColumn(ChartColumn column) {
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index-1; i >= 0; --i) {
					if(ChartColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			getSdl().getChildren().add(index, column.getSdl());
		}
		/**
		 * Actions, selection and legend are optional, so these getters return null when the tag is
		 * absent.
		 */
		public Actions getActions() {
			for(var tag : getSdl().getChildren()) {
				if(Actions.matchTagName(tag.getName())) {
					return Actions.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Passing null only removes the existing tags. This is how an optional child is cleared.
		 * The same pattern applies to setSelection and setLegend.
		 */
		public void setActions(Actions actions) {
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index-1; i >= 0; --i) {
					if(Actions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if(actions != null) {
				getSdl().getChildren().add(index, actions.getSdl());
			}
		}
		public DiveWindowSelection getSelection() {
			for(var tag : getSdl().getChildren()) {
				if(DiveWindowSelection.matchTagName(tag.getName())) {
					return DiveWindowSelection.attach(tag);
				}
			}
			return null;
		}
		
		public void setSelection(DiveWindowSelection selection) {
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index-1; i >= 0; --i) {
					if(DiveWindowSelection.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if(selection != null) {
				getSdl().getChildren().add(index, selection.getSdl());
			}
		}
		public SpringboardGrammar.ChartLegend getLegend() {
			for(var tag : getSdl().getChildren()) {
				if(SpringboardGrammar.ChartLegend.matchTagName(tag.getName())) {
					return SpringboardGrammar.ChartLegend.attach(tag);
				}
			}
			return null;
		}
		
		public void setLegend(SpringboardGrammar.ChartLegend legend) {
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index-1; i >= 0; --i) {
					if(SpringboardGrammar.ChartLegend.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if(legend != null) {
				getSdl().getChildren().add(index, legend.getSdl());
			}
		}
		/**
		 * Returns null when the tag is absent. A 'show-values' tag with no value fails at get(0);
		 * tryValidate reports that case as an error.
		 */
		public Boolean getShowValues() {
			for(var tag : getSdl().getChildren()) {
				if(tag.getName().equals("show-values")) {
					var value = tag.getValues().get(0);
					return value.getBooleanValue();
				}
			}
			return null;
		}
		
		/**
		 * Null removes the tag. Otherwise a single boolean-valued 'show-values' tag replaces any
		 * existing ones at the lowest removed position, or is appended at the end.
		 */
		public void setShowValues(Boolean showValues) {
			int index = getSdl().getChildren().size();
			if(index > 0) {
				for(int i = index-1; i >= 0; --i) {
					if(getSdl().getChildren().get(i).getName().equals("show-values")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if(showValues != null) {
				var value = SDLValue.of(showValues.booleanValue());
				var gen = new SDLGen(value.getOrigin(), "show-values");
				gen.addValue(value);
				getSdl().getChildren().add(index, gen.get());
			}
		}
		protected PieChartWindow(SDLTag sdl) { super(sdl); }
	}
}
