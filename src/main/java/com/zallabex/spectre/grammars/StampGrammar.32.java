package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {
	/* Tag: max */
	public static class Max extends BoxBaseValue {
		public static final String TAG_NAME = "max";

		/* Tag generation code: */
		public Max(String value) {
			this(Origin.empty(), value);
		}

		public Max(Origin o, String value) {
			super(o, value);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("max");

		}

		/* Tag+line result construction code: */
		public static Max attach(SDLTag sdl) {
			if (!sdl.getName().equals("max")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'max'");
			}
			return new Max(sdl);
		}

		/**
		 * Rebuilds through attach, so the name check runs again on the copied tag.
		 */
		public Max clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("max")) {
				return true;
			}
			return false;
		}

		/* Tag+line result validation code: */
		public boolean tryValidate(TagLogger logs) {
			boolean res = true;
			// super.tryValidate runs before res is read, so its messages are always logged.
			// Writing res && super.tryValidate(...) would short-circuit and drop them once res is
			// false.
			res = super.tryValidate(logs) && res;

			// These checks run only when the tag carries the name 'max'. A tag reusing this
			// validation under another name skips them.
			if (getSdl().getName().equals("max")) {
				if (getSdl().getValues().size() > 1) {
					res = false;
					logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Unexpected attributes and children only produce warnings and leave res unchanged.
			// Only errors make validation fail.
			if (getSdl().getName().equals("max")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logs.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("max")) {
				for (SDLTag tc : getSdl().getChildren()) {
					logs.warning(tc.getOrigin(), "Unexpected tag '" + tc.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			return res;
		}

		/* Tag constructor where the sdl tag is already set */
		protected Max(SDLTag sdl) {
			super(sdl);
		}

	}

	/* Tag: max-size */
	public static class MaxSize extends TagBase {
		public static final String TAG_NAME = "max-size";

		/* Tag generation code: */
		public MaxSize(SDLValue value) {
			this(Origin.empty(), value);
		}

		public MaxSize(Origin o, SDLValue value) {
			super(o);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("max-size");
			gen.addValue(value);

		}

		/* Tag+line result construction code: */
		public static MaxSize attach(SDLTag sdl) {
			if (!sdl.getName().equals("max-size")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'max-size'");
			}
			return new MaxSize(sdl);
		}

		public MaxSize clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("max-size")) {
				return true;
			}
			return false;
		}

		/* Tag+line result validation code: */
		public boolean tryValidate(TagLogger logs) {
			boolean res = true;

			// Together with the check below, this requires exactly one value, which is what
			// getPointSizeMax and setPointSizeMax index at 0.
			if (getSdl().getValues().size() <= 0) {
				res = false;
				logs.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("max-size")) {
				if (getSdl().getValues().size() > 1) {
					res = false;
					logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("max-size")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logs.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("max-size")) {
				for (SDLTag tc : getSdl().getChildren()) {
					logs.warning(tc.getOrigin(), "Unexpected tag '" + tc.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			return res;
		}

		/**
		 * Reads value[0] without a bounds check, so it is only meaningful on a tag that passed
		 * tryValidate. A non-null ctx resolves the raw value through ParameterContext.apply.
		 */
		public SDLValue getPointSizeMax(ParameterContext ctx) {
			if (ctx != null)
				return ctx.apply(getSdl().getValues().get(0));
			return getSdl().getValues().get(0);
		}

		public SDLValue getPointSizeMax() {
			return getPointSizeMax(null);
		}

		/**
		 * Overwrites value[0] in place and expects it to exist. It never appends a value.
		 */
		public void setPointSizeMax(SDLValue val) {
			getSdl().getValues().set(0, val);
		}

		/* Tag constructor where the sdl tag is already set */
		protected MaxSize(SDLTag sdl) {
			super(sdl);
		}

	}

	/* Tag: measure-categories */
	public static class MeascatFlag extends Flag {
		public static final String TAG_NAME = "measure-categories";

		/* Tag generation code: */
		public MeascatFlag() {
			this(Origin.empty());
		}

		public MeascatFlag(Origin o) {
			super(o);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("measure-categories");

		}

		/* Tag+line result construction code: */
		public static MeascatFlag attach(SDLTag sdl) {
			if (!sdl.getName().equals("measure-categories")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'measure-categories'");
			}
			return new MeascatFlag(sdl);
		}

		public MeascatFlag clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("measure-categories")) {
				return true;
			}
			return false;
		}

		/* Tag+line result validation code: */
		public boolean tryValidate(TagLogger logs) {
			boolean res = true;
			res = super.tryValidate(logs) && res;

			if (getSdl().getName().equals("measure-categories")) {
				// A flag takes no values at all, so any value is an error, not a warning.
				if (getSdl().getValues().size() > 0) {
					res = false;
					logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("measure-categories")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					// 'if' is the only attribute this flag accepts silently; every other attribute
					// is warned about.
					if (attr.getName().equals("if")) {
						continue;
					}
					logs.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("measure-categories")) {
				for (SDLTag tc : getSdl().getChildren()) {
					logs.warning(tc.getOrigin(), "Unexpected tag '" + tc.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			return res;
		}

		/* Tag constructor where the sdl tag is already set */
		protected MeascatFlag(SDLTag sdl) {
			super(sdl);
		}

	}

	/**
	 * Base for rows that carry exactly one 'measure' child. The constructor adds that child so
	 * getMeasure succeeds on freshly built rows.
	 */
	public static abstract class MeasureMatrixRow extends DataMatrixRow {
		protected MeasureMatrixRow(Origin o, MeasureName mname) {
			super(o);
			new SDLGen(getSdl()).addChild(mname.getSdl());
		}

		/* Context-based attachment */
		public static MeasureMatrixRow attach(SDLTag tag) {
			if (DetailLineMatrixRow.matchTagName(tag.getName())) {
				return DetailLineMatrixRow.attach(tag);
			}
			if (LineMatrixRow.matchTagName(tag.getName())) {
				return LineMatrixRow.attach(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'detail-line-row', 'line-row'");
		}

		/**
		 * Goes through attach, so the copy is rebuilt as the concrete row type its name selects.
		 */
		public MeasureMatrixRow clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("detail-line-row")) {
				return true;
			}
			if (name.equals("line-row")) {
				return true;
			}
			return false;
		}

		/* Tag+line result validation code: */
		public boolean tryValidate(TagLogger logs) {
			boolean res = true;
			res = super.tryValidate(logs) && res;

			{
				boolean found = false;
				// Every 'measure' child is validated, including duplicates. A duplicate is only a
				// warning, while a missing one is an error.
				for (SDLTag tc : getSdl().getChildren()) {
					if (MeasureName.matchTagName(tc.getName())) {
						res = MeasureName.attach(tc).tryValidate(logs) && res;
						if (found) {
							logs.warning(tc.getOrigin(), "Duplicate 'measure' tag");
						}
						else {
							found = true;
						}
					}
				}
				if (!found) {
					res = false;
					logs.error(getOrigin(), "Missing 'measure' tag in '" + getSdl().getName() + "'");
				}
			}

			return res;
		}

		/* NOTE: Mandatory tag getter/setter. Accessed by type, so should be unique! */
		public MeasureName getMeasure() {
			for (SDLTag tc : getSdl().getChildren()) {
				if (MeasureName.matchTagName(tc.getName())) {
					return MeasureName.attach(tc);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces every 'measure' child with sdl. The loop runs backwards so removals don't shift
		 * indexes still to be visited, and afterPos ends at the lowest removed index. For example,
		 * [a, measure, b, measure] becomes [a, sdl, b]; with no existing 'measure', sdl is
		 * appended at the end.
		 */
		public void setMeasure(MeasureName sdl) {
			int afterPos = getSdl().getChildren().size();
			if (afterPos > 0) {
				for (int i = afterPos - 1; i >= 0; i--) {
					if (MeasureName.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						afterPos = i;
					}
				}
			}
			getSdl().getChildren().add(afterPos, sdl.getSdl());
		}

		protected MeasureMatrixRow(SDLTag sdl) {
			super(sdl);
		}

	}

	/* Tag: measure */
	public static class MeasureName extends TagBase {
		public static final String TAG_NAME = "measure";

		/* Tag generation code: */
		public MeasureName(String value) {
			this(Origin.empty(), value);
		}

		public MeasureName(Origin o, String value) {
			super(o);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("measure");
			gen.addValue(SDLValue.of(value));

		}

		/* Tag+line result construction code: */
		public static MeasureName attach(SDLTag sdl) {
			if (!sdl.getName().equals("measure")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'measure'");
			}
			return new MeasureName(sdl);
		}

		public MeasureName clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("measure")) {
				return true;
			}
			return false;
		}

		/* Tag+line result validation code: */
		public boolean tryValidate(TagLogger logs) {
			boolean res = true;

			// value[0] must exist and be a string. getMeasureName reads it with getStringValue and
			// does no further check.
			if (getSdl().getValues().size() > 0) {
				{
					SDLValue val = getSdl().getValues().get(0);
					if (val.getType() != SDLValueType.SDL_STRING) {
						res = false;
						logs.error(val.getOrigin(),
								"Invalid type for 'measure-name' value, expected string but got " + val.getType());
					}
				}
			}
			else {
				res = false;
				logs.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("measure")) {
				if (getSdl().getValues().size() > 1) {
					res = false;
					logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("measure")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logs.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("measure")) {
				for (SDLTag tc : getSdl().getChildren()) {
					logs.warning(tc.getOrigin(), "Unexpected tag '" + tc.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			return res;
		}

		/* value[0] : string */
		public String getMeasureName(ParameterContext ctx) {
			// With a context, the string is resolved together with the value's own Origin, so
			// messages from ParameterContext point at the value and not the tag.
			if (ctx != null)
				return ctx.apply(getSdl().getValues().get(0).getOrigin(),
						getSdl().getValues().get(0).getStringValue());
			return getSdl().getValues().get(0).getStringValue();
		}

		public String getMeasureName() {
			return getMeasureName(null);
		}

		public void setMeasureName(String val) {
			getSdl().getValues().set(0, SDLValue.of(val));
		}

		/* Tag constructor where the sdl tag is already set */
		protected MeasureName(SDLTag sdl) {
			super(sdl);
		}

	}

	/* Tag: threshold-value */
	public static class MeasureThreshold extends Threshold {
		public static final String TAG_NAME = "threshold-value";

		/* Tag generation code: */
		public MeasureThreshold(String value) {
			this(Origin.empty(), value);
		}

		public MeasureThreshold(Origin o, String value) {
			super(o);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("threshold-value");
			gen.addValue(SDLValue.of(value));

		}

		/* Tag+line result construction code: */
		public static MeasureThreshold attach(SDLTag sdl) {
			if (!sdl.getName().equals("threshold-value")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'threshold-value'");
			}
			return new MeasureThreshold(sdl);
		}

		public MeasureThreshold clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("threshold-value")) {
				return true;
			}
			return false;
		}

		/* Tag+line result validation code: */
		public boolean tryValidate(TagLogger logs) {
			boolean res = true;
			res = super.tryValidate(logs) && res;

			// The message calls value[0] 'value-var-column', after its accessor getValueVarColumn,
			// not after the tag name.
			if (getSdl().getValues().size() > 0) {
				{
					SDLValue val = getSdl().getValues().get(0);
					if (val.getType() != SDLValueType.SDL_STRING) {
						res = false;
						logs.error(val.getOrigin(),
								"Invalid type for 'value-var-column' value, expected string but got " + val.getType());
					}
				}
			}
			else {
				res = false;
				logs.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("threshold-value")) {
				if (getSdl().getValues().size() > 1) {
					res = false;
					logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("threshold-value")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logs.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			{
				boolean found = false;
				for (SDLTag tc : getSdl().getChildren()) {
					if (AuxMeasure.matchTagName(tc.getName())) {
						res = AuxMeasure.attach(tc).tryValidate(logs) && res;
						if (found) {
							logs.warning(tc.getOrigin(), "Duplicate 'aux-measure' tag");
						}
						else {
							found = true;
						}
					}
				}
			}

			{
				boolean found = false;
				for (SDLTag tc : getSdl().getChildren()) {
					if (TimeSeries.matchTagName(tc.getName())) {
						res = TimeSeries.attach(tc).tryValidate(logs) && res;
						if (found) {
							logs.warning(tc.getOrigin(), "Duplicate 'time-series' tag");
						}
						else {
							found = true;
						}
					}
				}
			}

			// Child names skipped here are not reported as unexpected. Any other child name still
			// gets a warning, even if another class's matchTagName accepts it.
			if (getSdl().getName().equals("threshold-value")) {
				for (SDLTag tc : getSdl().getChildren()) {
					String name = tc.getName();
					if (name.equals("aux-measure"))
						continue;
					if (name.equals("absolute-time-series"))
						continue;
					if (name.equals("relative-time-series"))
						continue;
					if (name.equals("to-date-time-series"))
						continue;
					if (name.equals("time-series"))
						continue;
					if (name.equals("comparison-time-series"))
						continue;
					logs.warning(tc.getOrigin(), "Unexpected tag '" + tc.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			return res;
		}

		/* value[0] : string */
		public String getValueVarColumn(ParameterContext ctx) {
			if (ctx != null)
				return ctx.apply(getSdl().getValues().get(0).getOrigin(),
						getSdl().getValues().get(0).getStringValue());
			return getSdl().getValues().get(0).getStringValue();
		}

		public String getValueVarColumn() {
			return getValueVarColumn(null);
		}

		public void setValueVarColumn(String val) {
			getSdl().getValues().set(0, SDLValue.of(val));
		}

		/* NOTE: Optional tag getter/setter. Accessed by type, so should be unique! */
		public AuxMeasure getAuxMeas() {
			for (SDLTag tc : getSdl().getChildren()) {
				if (AuxMeasure.matchTagName(tc.getName())) {
					return AuxMeasure.attach(tc);
				}
			}
			return null;
		}

		/**
		 * Same replace-in-place as setMeasure: the new child takes the slot of the first removed
		 * 'aux-measure'. Passing null only removes the existing ones.
		 */
		public void setAuxMeas(AuxMeasure sdl) {
			int afterPos = getSdl().getChildren().size();
			if (afterPos > 0) {
				for (int i = afterPos - 1; i >= 0; i--) {
					if (AuxMeasure.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						afterPos = i;
					}
				}
			}
			if (sdl != null) {
				getSdl().getChildren().add(afterPos, sdl.getSdl());
			}
		}

		/* NOTE: Optional tag getter/setter. Accessed by type, so should be unique! */
		public TimeSeries getTimeSeries() {
			for (SDLTag tc : getSdl().getChildren()) {
				if (TimeSeries.matchTagName(tc.getName())) {
					return TimeSeries.attach(tc);
				}
			}
			return null;
		}

		/**
		 * Same replace-in-place as setAuxMeas. Null clears every matching time-series child.
		 */
		public void setTimeSeries(TimeSeries sdl) {
			int afterPos = getSdl().getChildren().size();
			if (afterPos > 0) {
				for (int i = afterPos - 1; i >= 0; i--) {
					if (TimeSeries.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						afterPos = i;
					}
				}
			}
			if (sdl != null) {
				getSdl().getChildren().add(afterPos, sdl.getSdl());
			}
		}

		/* Tag constructor where the sdl tag is already set */
		protected MeasureThreshold(SDLTag sdl) {
			super(sdl);
		}

	}

	/* Tag: checkbox-column */
	public static class MeasuresCheckboxColumn extends MeasuresColumn {
		public static final String TAG_NAME = "checkbox-column";

		/* Tag generation code: */
		public MeasuresCheckboxColumn() {
			this(Origin.empty());
		}

		public MeasuresCheckboxColumn(Origin o) {
			super(o);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName("checkbox-column");

		}

		/* Tag+line result construction code: */
		public static MeasuresCheckboxColumn attach(SDLTag sdl) {
			if (!sdl.getName().equals("checkbox-column")) {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'checkbox-column'");
			}
			return new MeasuresCheckboxColumn(sdl);
		}

		public MeasuresCheckboxColumn clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("checkbox-column")) {
				return true;
			}
			return false;
		}

		/* Tag+line result validation code: */
		public boolean tryValidate(TagLogger logs) {
			boolean res = true;
			res = super.tryValidate(logs) && res;

			if (getSdl().getName().equals("checkbox-column")) {
				// Like the flag, a checkbox column takes no values, and any value fails
				// validation.
				if (getSdl().getValues().size() > 0) {
					res = false;
					logs.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("checkbox-column")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logs.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("checkbox-column")) {
				for (SDLTag tc : getSdl().getChildren()) {
					logs.warning(tc.getOrigin(), "Unexpected tag '" + tc.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			return res;
		}

		/* Tag constructor where the sdl tag is already set */
		protected MeasuresCheckboxColumn(SDLTag sdl) {
			super(sdl);
		}

	}

	/**
	 * Base for the column kinds that attach dispatches to. Its tryValidate accepts everything, and
	 * the subclasses add their own checks on top of it.
	 */
	public static abstract class MeasuresColumn extends TagBase {
		protected MeasuresColumn(Origin o) {
			super(o);
		}

		/* Context-based attachment */
		public static MeasuresColumn attach(SDLTag tag) {
			if (MeasuresCheckboxColumn.matchTagName(tag.getName())) {
				return MeasuresCheckboxColumn.attach(tag);
			}
			if (MeasuresDataColumn.matchTagName(tag.getName())) {
				return MeasuresDataColumn.attach(tag);
			}
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'checkbox-column', 'column'");
		}

		public MeasuresColumn clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("checkbox-column")) {
				return true;
			}
			if (name.equals("column")) {
				return true;
			}
			return false;
		}

		/* Tag+line result validation code: */
		public boolean tryValidate(TagLogger logs) {
			// Nothing to check at this level. Subclasses still call it so that later base checks
			// reach them.
			return true;
		}

		protected MeasuresColumn(SDLTag sdl) {
			super(sdl);
		}

	}

}
