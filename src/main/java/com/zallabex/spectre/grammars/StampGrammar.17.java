package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag and can build a new tag, wrap an existing one, validate it
 * and read or write its value.
 */
public class StampGrammar {
	
	/**
	 * Wraps a 'default-measure' tag: exactly one string value, no attributes, and at most one
	 * 'aux-measure' child.
	 */
	public static class DefaultMeasure extends TagBase {
		public final static String TAG_NAME = "default-measure";
		
		/**
		 * Uses an empty origin, so messages about a tag built in code carry no source position.
		 */
		public DefaultMeasure(String value) {
			this(Origin.empty(), value);
		}

		/**
		 * Builds a fresh tag holding the name and the single value, so the getters' index 0 is
		 * filled from the start.
		 */
		public DefaultMeasure(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("default-measure");
			gen.addValue(SDLValue.of(value));
		}
		
		/**
		 * Checks only the tag name, so a tag with a missing or wrongly typed value still wraps;
		 * call tryValidate before reading the value.
		 */
		public static DefaultMeasure attach(SDLTag sdl) {
			if (sdl.getName().equals("default-measure"))
				return new DefaultMeasure(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'default-measure'");
		}

		/**
		 * Wraps a new SDLTag built from this one rather than this object's own tag, and goes
		 * through attach so the name check runs again.
		 */
		@Override
		public DefaultMeasure clone() {
			return DefaultMeasure.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("default-measure"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean passed = true;
			// Errors set passed to false; attribute and child problems below are only warnings and
			// leave it unchanged.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0); 
				if (value.getType() != SDLValueType.SDL_STRING) {
					passed = false;
					logger.error(value.getOrigin(), "Invalid type for 'default-measure' value, expected string but got " + value.getType());
				}
			}
			else {
				passed = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("default-measure"))
				if (getSdl().getValues().size() > 1) {
					passed = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			if (getSdl().getName().equals("default-measure")) {
				// Any attribute is unexpected, so each one warns and none affects the result.
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
					continue;
				}
			}
			boolean aux_measHit = false;
			for (SDLTag t : getSdl().getChildren()) {
				if (AuxMeasure.matchTagName(t.getName())) {
					// The child is validated before passed is read so that its own errors are
					// always logged; with the operands swapped, && would skip this call once
					// passed was false.
					passed = AuxMeasure.attach(t).tryValidate(logger) && passed;
					// Duplicates are still validated above but only warn, and the getter reads
					// only the first one.
					if (aux_measHit == true) {
						logger.warning(t.getOrigin(), "Duplicate 'aux-measure' tag");
						continue;
					}
					aux_measHit = true;
				}
			}
			if (getSdl().getName().equals("default-measure")) {
				label: for (SDLTag t : getSdl().getChildren()) {
					// Children named 'aux-measure' are checked in the loop above; any other child
					// gets a warning and does not fail validation.
					if (t.getName().equals("aux-measure")) continue label;
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return passed;
		}

		/**
		 * Expects at least one value, which tryValidate reports as an error when it is missing.
		 * With a context the raw string goes through context.apply along with its origin; with
		 * null it is returned as is.
		 */
		public String getDefaultMeasure(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getDefaultMeasure() {
			return getDefaultMeasure(null);
		}

		/**
		 * Replaces the first value and needs one to exist already; it does not check the type or
		 * add a value to an empty list.
		 */
		public void setDefaultMeasure(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		/**
		 * Returns the first matching child, or null when there is none.
		 */
		public AuxMeasure getAuxMeas() {
			for (SDLTag t : getSdl().getChildren()) if (AuxMeasure.matchTagName(t.getName())) return AuxMeasure.attach(t);
			return null;
		}

		
		/**
		 * Removes every 'aux-measure' child, then inserts the new one at the lowest index that
		 * held one. With no match split stays at the list size, so the tag is appended. Example:
		 * children [a, aux, b, aux] become [a, new, b].
		 */
		public void setAuxMeas(AuxMeasure value) {
			int split = getSdl().getChildren().size();
			if (split > 0 ) {
				// Scans backwards so that removing one entry does not shift the indices still to
				// be visited.
				for (int i = split - 1; i >= 0; --i) {
					if (AuxMeasure.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						split = i;
					}
				}
			}
			// Passing null only removes the existing children.
			if (value !=null)
				getSdl().getChildren().add(split, value.getSdl());
		}
		/**
		 * Wraps an existing tag as it is; only attach calls it, after checking the name.
		 */
		protected DefaultMeasure(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wraps a 'data-mode' tag: exactly one string value. Any attribute or child only warns.
	 */
	public static class DataMode extends TagBase {
		public final static String TAG_NAME = "data-mode";
		
		public DataMode(String value) {
			this(Origin.empty(), value);
		}

		public DataMode(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("data-mode");
			gen.addValue(SDLValue.of(value));
		}
		
		public static DataMode attach(SDLTag sdl) {
			if (sdl.getName().equals("data-mode"))
				return new DataMode(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'data-mode'");
		}

		@Override
		public DataMode clone() {
			return DataMode.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("data-mode"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean passed = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0); 
				if (value.getType() != SDLValueType.SDL_STRING) {
					passed = false;
					logger.error(value.getOrigin(), "Invalid type for 'data-mode' value, expected string but got " + value.getType());
				}
			}
			else {
				passed = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("data-mode"))
				if (getSdl().getValues().size() > 1) {
					passed = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			if (getSdl().getName().equals("data-mode")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
					continue;
				}
			}
			if (getSdl().getName().equals("data-mode")) {
				label: for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return passed;
		}

		/**
		 * Needs the first value to exist; see tryValidate.
		 */
		public String getDataMode(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getDataMode() {
			return getDataMode(null);
		}

		public void setDataMode(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		protected DataMode(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wraps a 'custom-hover' tag with the same rules as 'data-mode': one string value, and
	 * attributes or children only warn.
	 */
	public static class CustomHover extends TagBase {
		public final static String TAG_NAME = "custom-hover";
		
		public CustomHover(String value) {
			this(Origin.empty(), value);
		}

		public CustomHover(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("custom-hover");
			gen.addValue(SDLValue.of(value));
		}
		
		public static CustomHover attach(SDLTag sdl) {
			if (sdl.getName().equals("custom-hover"))
				return new CustomHover(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'custom-hover'");
		}

		@Override
		public CustomHover clone() {
			return CustomHover.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("custom-hover"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean passed = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0); 
				if (value.getType() != SDLValueType.SDL_STRING) {
					passed = false;
					logger.error(value.getOrigin(), "Invalid type for 'custom-hover' value, expected string but got " + value.getType());
				}
			}
			else {
				passed = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("custom-hover"))
				if (getSdl().getValues().size() > 1) {
					passed = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			if (getSdl().getName().equals("custom-hover")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
					continue;
				}
			}
			if (getSdl().getName().equals("custom-hover")) {
				label: for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return passed;
		}

		public String getCustomHover(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getCustomHover() {
			return getCustomHover(null);
		}

		public void setCustomHover(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		protected CustomHover(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wraps a 'date-rollup-span' tag: one string value, and attributes or children only warn.
	 */
	public static class DateRollupSpan extends TagBase {
		public final static String TAG_NAME = "date-rollup-span";
		
		public DateRollupSpan(String value) {
			this(Origin.empty(), value);
		}

		public DateRollupSpan(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("date-rollup-span");
			gen.addValue(SDLValue.of(value));
		}
		
		public static DateRollupSpan attach(SDLTag sdl) {
			if (sdl.getName().equals("date-rollup-span"))
				return new DateRollupSpan(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'date-rollup-span'");
		}

		@Override
		public DateRollupSpan clone() {
			return DateRollupSpan.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("date-rollup-span"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean passed = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0); 
				if (value.getType() != SDLValueType.SDL_STRING) {
					passed = false;
					logger.error(value.getOrigin(), "Invalid type for 'date-rollup-span' value, expected string but got " + value.getType());
				}
			}
			else {
				passed = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("date-rollup-span"))
				if (getSdl().getValues().size() > 1) {
					passed = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			if (getSdl().getName().equals("date-rollup-span")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
					continue;
				}
			}
			if (getSdl().getName().equals("date-rollup-span")) {
				label: for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return passed;
		}

		public String getDateRollupSpan(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getDateRollupSpan() {
			return getDateRollupSpan(null);
		}

		public void setDateRollupSpan(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		protected DateRollupSpan(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wraps a 'date-rollup-period' tag: one string value, and attributes or children only warn.
	 */
	public static class DateRollupPeriod extends TagBase {
		public final static String TAG_NAME = "date-rollup-period";
		
		public DateRollupPeriod(String value) {
			this(Origin.empty(), value);
		}

		public DateRollupPeriod(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("date-rollup-period");
			gen.addValue(SDLValue.of(value));
		}
		
		public static DateRollupPeriod attach(SDLTag sdl) {
			if (sdl.getName().equals("date-rollup-period"))
				return new DateRollupPeriod(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'date-rollup-period'");
		}

		@Override
		public DateRollupPeriod clone() {
			return DateRollupPeriod.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("date-rollup-period"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean passed = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0); 
				if (value.getType() != SDLValueType.SDL_STRING) {
					passed = false;
					logger.error(value.getOrigin(), "Invalid type for 'date-rollup-period' value, expected string but got " + value.getType());
				}
			}
			else {
				passed = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("date-rollup-period"))
				if (getSdl().getValues().size() > 1) {
					passed = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			if (getSdl().getName().equals("date-rollup-period")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
					continue;
				}
			}
			if (getSdl().getName().equals("date-rollup-period")) {
				label: for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return passed;
		}

		public String getDateRollupPeriod(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getDateRollupPeriod() {
			return getDateRollupPeriod(null);
		}

		public void setDateRollupPeriod(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		protected DateRollupPeriod(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wraps a 'date-rollup-variation' tag: one string value, and attributes or children only warn.
	 */
	public static class DateRollupVariation extends TagBase {
		public final static String TAG_NAME = "date-rollup-variation";
		
		public DateRollupVariation(String value) {
			this(Origin.empty(), value);
		}

		public DateRollupVariation(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("date-rollup-variation");
			gen.addValue(SDLValue.of(value));
		}
		
		public static DateRollupVariation attach(SDLTag sdl) {
			if (sdl.getName().equals("date-rollup-variation"))
				return new DateRollupVariation(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'date-rollup-variation'");
		}

		@Override
		public DateRollupVariation clone() {
			return DateRollupVariation.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("date-rollup-variation"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean passed = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0); 
				if (value.getType() != SDLValueType.SDL_STRING) {
					passed = false;
					logger.error(value.getOrigin(), "Invalid type for 'date-rollup-variation' value, expected string but got " + value.getType());
				}
			}
			else {
				passed = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("date-rollup-variation"))
				if (getSdl().getValues().size() > 1) {
					passed = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			if (getSdl().getName().equals("date-rollup-variation")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
					continue;
				}
			}
			if (getSdl().getName().equals("date-rollup-variation")) {
				label: for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return passed;
		}

		public String getDateRollupVariation(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getDateRollupVariation() {
			return getDateRollupVariation(null);
		}

		public void setDateRollupVariation(String value) {
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		protected DateRollupVariation(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Base for the row tags of a data matrix; adds an optional 'hide-if-null' child on top of the
	 * MatrixRowBase rules.
	 */
	public static abstract class DataMatrixRow extends MatrixRowBase {
		protected DataMatrixRow(Origin origin) {
			super(origin);
		}
		
		/**
		 * Picks the subclass from the tag name, testing the candidates in this order, and throws
		 * SDLError when none accepts it.
		 */
		public static DataMatrixRow attach(SDLTag sdl) {
			if (CategoryMatrixRow.matchTagName(sdl.getName()))
				return CategoryMatrixRow.attach(sdl);
			if (DelimitedMeasuresMatrixRow.matchTagName(sdl.getName()))
				return DelimitedMeasuresMatrixRow.attach(sdl);
			if (MeasureMatrixRow.matchTagName(sdl.getName()))
				return MeasureMatrixRow.attach(sdl);
			if (PropertyValueMatrixRow.matchTagName(sdl.getName()))
				return PropertyValueMatrixRow.attach(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'category-row', 'delimited-measures-row', 'detail-line-row', 'line-row', 'property-value-row'");
		}

		/**
		 * Dispatches again through attach, so the copy gets the subclass that matches its name.
		 */
		@Override
		public DataMatrixRow clone() {
			return DataMatrixRow.attach(new SDLTag(getSdl()));
		}

		/**
		 * Accepts the five row names listed in the attach error message.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("category-row"))
				return true;
			if (name.equals("delimited-measures-row"))
				return true;
			if (name.equals("detail-line-row"))
				return true;
			if (name.equals("line-row"))
				return true;
			if (name.equals("property-value-row"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// The base rules are checked first, and their result is carried into passed.
			boolean passed = super.tryValidate(logger);
			boolean hide_if_nullHit = false;
			for (SDLTag t : getSdl().getChildren()) {
				if (HideIfNull.matchTagName(t.getName())) {
					// Validated before passed is read so errors in every 'hide-if-null' child get
					// logged; a duplicate only warns.
					passed = HideIfNull.attach(t).tryValidate(logger) && passed;
					if (hide_if_nullHit == true) {
						logger.warning(t.getOrigin(), "Duplicate 'hide-if-null' tag");
						continue;
					}
					hide_if_nullHit = true;
				}
			}
			return passed;
		
		}

		/**
		 * Returns the first 'hide-if-null' child, or null when there is none.
		 */
		public HideIfNull getHideIfNull() {
			for (SDLTag t : getSdl().getChildren()) if (HideIfNull.matchTagName(t.getName())) return HideIfNull.attach(t);
			return null;
		}
		
		/**
		 * Same replacement rule as setAuxMeas: all matching children are removed, the new tag
		 * takes the lowest freed index or is appended, and null only removes.
		 */
		public void setHideIfNull(HideIfNull value) {
			int split = getSdl().getChildren().size();
			if (split > 0 ) {
				// Iterates from the end so that removals do not disturb the indices still to be
				// checked.
				for (int i = split - 1; i >= 0; --i) {
					if (HideIfNull.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						split = i;
					}
				}
			}
			if (value !=null)
				getSdl().getChildren().add(split, value.getSdl());
		}
		protected DataMatrixRow(SDLTag sdl) {
			super(sdl);
		}
	}
}
