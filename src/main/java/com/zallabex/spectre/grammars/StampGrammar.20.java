package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

	/**
	 * Common base for the 'excel' and 'pdf' download actions. It carries at most one 'filename'
	 * child and at most one 'add-parent-info' child.
	 */
	public abstract static class DownloadClickAction extends ClickAction {

		protected DownloadClickAction(Origin origin) {
			super(origin);
		}

		/**
		 * Chooses the concrete subclass from the tag name. Any other name throws SDLError rather
		 * than returning null.
		 */
		public static DownloadClickAction attach(SDLTag sdl) {
			if (DownloadExcelClickAction.matchTagName(sdl.getName()))
				return DownloadExcelClickAction.attach(sdl);
			if (DownloadPdfClickAction.matchTagName(sdl.getName()))
				return DownloadPdfClickAction.attach(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'excel', 'pdf'");
		}

		/**
		 * Re-attaches a new SDLTag built from this one, so the clone's class is chosen again from
		 * the tag name.
		 */
		public DownloadClickAction clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Must accept exactly the names that attach dispatches on. A name accepted here but not
		 * there would throw SDLError in attach.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("excel"))
				return true;
			if (name.equals("pdf"))
				return true;
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (!super.tryValidate(logger))
				valid = false;
			// At most one 'filename' child is expected. Each match is validated before the
			// duplicate check, so an error in a second copy still makes the result false. The
			// duplicate itself only warns.
			boolean hasFilename = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ClickActionDownloadFilename.matchTagName(child.getName())) {
					if (!ClickActionDownloadFilename.attach(child).tryValidate(logger))
						valid = false;
					if (hasFilename) {
						logger.warning(
							child.getOrigin(),
							"Duplicate 'filename' tag"
						);
						continue;
					}
					hasFilename = true;
				}
			}
			boolean hasAddParentInfo = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ClickActionDownloadAddParentInfo.matchTagName(child.getName())) {
					if (!ClickActionDownloadAddParentInfo.attach(child).tryValidate(logger))
						valid = false;
					if (hasAddParentInfo) {
						logger.warning(
							child.getOrigin(),
							"Duplicate 'add-parent-info' tag"
						);
						continue;
					}
					hasAddParentInfo = true;
				}
			}
			return valid;
		}

		public ClickActionDownloadFilename getFilename() {
			// Only the first matching child is returned, even when tryValidate has warned about
			// duplicates. Returns null when there is none.
			for (SDLTag child : getSdl().getChildren())
				if (ClickActionDownloadFilename.matchTagName(child.getName()))
					return ClickActionDownloadFilename.attach(child);
			return null;
		}

		public void setFilename(ClickActionDownloadFilename filename) {
			// Removes every 'filename' child and inserts the new one where the first of them
			// stood, so it keeps its place among its siblings. With children [label, filename,
			// scope, filename], both are removed and the new one goes in at index 1. If none is
			// present, start stays at the list size and the new one is appended.
			int start = getSdl().getChildren().size();
			if (start > 0) {
				// Walks backwards so a removal never shifts an index still to be visited. Start
				// ends at the lowest removed index.
				for (int i=start-1; i>=0; --i) {
					if (ClickActionDownloadFilename.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}
			// A null argument only clears, leaving no 'filename' child.
			if (filename != null)
				getSdl().getChildren().add(start, filename.getSdl());
		}

		public ClickActionDownloadAddParentInfo getAddParentInfo() {
			for (SDLTag child : getSdl().getChildren())
				if (ClickActionDownloadAddParentInfo.matchTagName(child.getName()))
					return ClickActionDownloadAddParentInfo.attach(child);
			return null;
		}

		public void setAddParentInfo(ClickActionDownloadAddParentInfo addParentInfo) {
			// Same replace-in-place rule as setFilename. All 'add-parent-info' children are
			// removed, the new one takes the slot of the first, and null only clears.
			int start = getSdl().getChildren().size();
			if (start > 0) {
				for (int i=start-1; i>=0; --i) {
					if (ClickActionDownloadAddParentInfo.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}
			if (addParentInfo != null)
				getSdl().getChildren().add(start, addParentInfo.getSdl());
		}

		/**
		 * Wraps an existing tag without checking its name. attach is the checked entry point.
		 */
		protected DownloadClickAction(SDLTag sdl) {
			super(sdl);
		}

	}

	public static class DownloadExcelClickAction extends DownloadClickAction {

		public static final String TAG_NAME = "excel";

		public DownloadExcelClickAction() {
			this(Origin.empty());
		}

		/**
		 * The name is set after the ClickAction constructor has built the tag.
		 */
		public DownloadExcelClickAction(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("excel");
		}

		public static DownloadExcelClickAction attach(SDLTag sdl) {
			if (sdl.getName().equals("excel"))
				return new DownloadExcelClickAction(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'excel'");
		}

		public DownloadExcelClickAction clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("excel"))
				return true;
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (!super.tryValidate(logger))
				valid = false;
			if (getSdl().getName().equals("excel")) {
				// An 'excel' tag takes no values, and any value is an error.
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(
						getOrigin(),
						"Too many values for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("excel")) {
				// No attributes are accepted here. They only warn and leave the result unchanged.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			boolean hasProduceXlsx = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (DownloadExcelClickActionProduceXlsx.matchTagName(child.getName())) {
					if (!DownloadExcelClickActionProduceXlsx.attach(child).tryValidate(logger))
						valid = false;
					if (hasProduceXlsx) {
						logger.warning(
							child.getOrigin(),
							"Duplicate 'produce-xlsx' tag"
						);
						continue;
					}
					hasProduceXlsx = true;
				}
			}
			// Unlisted child tags only warn. 'produce-xlsx' is allowed here but not under 'pdf'.
			if (getSdl().getName().equals("excel")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("label"))
						continue;
					if (name.equals("scope"))
						continue;
					if (name.equals("hide"))
						continue;
					if (name.equals("hide-for-variants"))
						continue;
					if (name.equals("show"))
						continue;
					if (name.equals("show-for-variants"))
						continue;
					if (name.equals("filename"))
						continue;
					if (name.equals("add-parent-info"))
						continue;
					if (name.equals("produce-xlsx"))
						continue;
					logger.warning(
						child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			return valid;
		}

		public DownloadExcelClickActionProduceXlsx getProduceXlsx() {
			for (SDLTag child : getSdl().getChildren())
				if (DownloadExcelClickActionProduceXlsx.matchTagName(child.getName()))
					return DownloadExcelClickActionProduceXlsx.attach(child);
			return null;
		}

		public void setProduceXlsx(DownloadExcelClickActionProduceXlsx produceXlsx) {
			// Same replace-in-place rule. All 'produce-xlsx' children are removed, the new one
			// takes the slot of the first, and null only clears.
			int start = getSdl().getChildren().size();
			if (start > 0) {
				for (int i=start-1; i>=0; --i) {
					if (DownloadExcelClickActionProduceXlsx.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}
			if (produceXlsx != null)
				getSdl().getChildren().add(start, produceXlsx.getSdl());
		}

		protected DownloadExcelClickAction(SDLTag sdl) {
			super(sdl);
		}

	}

	/**
	 * Child of 'excel' holding exactly one boolean value. Both constructors add that value.
	 */
	public static class DownloadExcelClickActionProduceXlsx extends TagBase {

		public static final String TAG_NAME = "produce-xlsx";

		public DownloadExcelClickActionProduceXlsx(boolean produceXlsx) {
			this(Origin.empty(), produceXlsx);
		}

		public DownloadExcelClickActionProduceXlsx(Origin origin, boolean produceXlsx) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("produce-xlsx");
			gen.addValue(SDLValue.of(produceXlsx));
		}

		public static DownloadExcelClickActionProduceXlsx attach(SDLTag sdl) {
			if (sdl.getName().equals("produce-xlsx"))
				return new DownloadExcelClickActionProduceXlsx(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'produce-xlsx'");
		}

		public DownloadExcelClickActionProduceXlsx clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("produce-xlsx"))
				return true;
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// A missing value and a non-boolean first value are both errors, because
			// getProduceXlsx reads the first value as a boolean.
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_BOOLEAN) {
					valid = false;
					logger.error(
						val.getOrigin(),
						"Invalid type for 'produce-xlsx' value, expected boolean but got " + val.getType()
					);
				}
			} else {
				valid = false;
				logger.error(
					getOrigin(),
					"Not enough values for '" + getSdl().getName() + "'"
				);
			}
			if (getSdl().getName().equals("produce-xlsx")) {
				// More than one value is an error, so exactly one is valid.
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(
						getOrigin(),
						"Too many values for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("produce-xlsx")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("produce-xlsx")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(
						child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			return valid;
		}

		/**
		 * Reads the first value as a boolean. It relies on a value being present, which
		 * tryValidate checks.
		 */
		public boolean getProduceXlsx() {
			return getSdl().getValues().get(0).getBooleanValue();
		}

		/**
		 * Replaces the first value, so one must already exist. The public constructors always add
		 * one.
		 */
		public void setProduceXlsx(boolean produceXlsx) {
			getSdl().getValues().set(0, SDLValue.of(produceXlsx));
		}

		protected DownloadExcelClickActionProduceXlsx(SDLTag sdl) {
			super(sdl);
		}

	}

	public static class DownloadPdfClickAction extends DownloadClickAction {

		public static final String TAG_NAME = "pdf";

		public DownloadPdfClickAction() {
			this(Origin.empty());
		}

		public DownloadPdfClickAction(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("pdf");
		}

		public static DownloadPdfClickAction attach(SDLTag sdl) {
			if (sdl.getName().equals("pdf"))
				return new DownloadPdfClickAction(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'pdf'");
		}

		public DownloadPdfClickAction clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("pdf"))
				return true;
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (!super.tryValidate(logger))
				valid = false;
			// A 'pdf' tag takes no values. Attributes and unlisted children only warn.
			if (getSdl().getName().equals("pdf")) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(
						getOrigin(),
						"Too many values for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("pdf")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("pdf")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("label"))
						continue;
					if (name.equals("scope"))
						continue;
					if (name.equals("hide"))
						continue;
					if (name.equals("hide-for-variants"))
						continue;
					if (name.equals("show"))
						continue;
					if (name.equals("show-for-variants"))
						continue;
					if (name.equals("filename"))
						continue;
					if (name.equals("add-parent-info"))
						continue;
					logger.warning(
						child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			return valid;
		}

		protected DownloadPdfClickAction(SDLTag sdl) {
			super(sdl);
		}

	}

	public static class EditableInDiveportFlag extends Flag {

		public static final String TAG_NAME = "editable-in-diveport";

		public EditableInDiveportFlag() {
			this(Origin.empty());
		}

		public EditableInDiveportFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("editable-in-diveport");
		}

		public static EditableInDiveportFlag attach(SDLTag sdl) {
			if (sdl.getName().equals("editable-in-diveport"))
				return new EditableInDiveportFlag(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'editable-in-diveport'");
		}

		public EditableInDiveportFlag clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("editable-in-diveport"))
				return true;
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (!super.tryValidate(logger))
				valid = false;
			if (getSdl().getName().equals("editable-in-diveport")) {
				// This flag carries no values.
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(
						getOrigin(),
						"Too many values for '" + getSdl().getName() + "'"
					);
				}
			}
			// 'if' is the only accepted attribute. Any other attribute warns.
			if (getSdl().getName().equals("editable-in-diveport")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					String name = attr.getName();
					if (name.equals("if"))
						continue;
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("editable-in-diveport")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(
						child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			return valid;
		}

		protected EditableInDiveportFlag(SDLTag sdl) {
			super(sdl);
		}

	}

	public static class EndValue extends BaseValue {

		public static final String TAG_NAME = "end-value";

		public EndValue(String expr) {
			this(Origin.empty(), expr);
		}

		public EndValue(Origin origin, String expr) {
			// The name is set after the BaseValue constructor runs, so the tag ends up named
			// 'end-value'.
			super(origin, expr);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("end-value");
		}

		public static EndValue attach(SDLTag sdl) {
			if (sdl.getName().equals("end-value"))
				return new EndValue(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'end-value'");
		}

		public EndValue clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("end-value"))
				return true;
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (!super.tryValidate(logger))
				valid = false;
			if (getSdl().getName().equals("end-value")) {
				// Zero or one value is accepted, and more is an error. Unlisted attributes and
				// children only warn.
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(
						getOrigin(),
						"Too many values for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("end-value")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("end-value")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("aux-measure"))
						continue;
					if (name.equals("hide"))
						continue;
					if (name.equals("hide-for-variants"))
						continue;
					if (name.equals("show"))
						continue;
					if (name.equals("show-for-variants"))
						continue;
					logger.warning(
						child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			return valid;
		}

		protected EndValue(SDLTag sdl) {
			super(sdl);
		}

	}

	public static class ExtendedBaseValue extends BaseValue {

		public static final String TAG_NAME = "extended-base-value";

		public ExtendedBaseValue(String expr) {
			this(Origin.empty(), expr);
		}

		public ExtendedBaseValue(Origin origin, String expr) {
			super(origin, expr);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("extended-base-value");
		}

		public static ExtendedBaseValue attach(SDLTag sdl) {
			if (sdl.getName().equals("extended-base-value"))
				return new ExtendedBaseValue(sdl);
			// Other value tags go to their own classes, so the result may be an AdditionalValue or
			// a Value rather than this class.
			if (AdditionalValue.matchTagName(sdl.getName()))
				return AdditionalValue.attach(sdl);
			if (Value.matchTagName(sdl.getName()))
				return Value.attach(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'extended-base-value', 'additional-value', 'first-value', 'second-value', 'value'");
		}

		public ExtendedBaseValue clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Must accept every name that attach handles, including those passed on to AdditionalValue
		 * and Value. Keep this list, attach and its error text in step.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("extended-base-value"))
				return true;
			if (name.equals("additional-value"))
				return true;
			if (name.equals("first-value"))
				return true;
			if (name.equals("second-value"))
				return true;
			if (name.equals("value"))
				return true;
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (!super.tryValidate(logger))
				valid = false;
			// These checks run only for a tag named 'extended-base-value'. With any other name
			// they are skipped here.
			if (getSdl().getName().equals("extended-base-value")) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(
						getOrigin(),
						"Too many values for '" + getSdl().getName() + "'"
					);
				}
			}
			if (getSdl().getName().equals("extended-base-value")) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			// 'time-series', 'label' and 'point-style' may each appear once. Every copy is
			// validated, and extra copies warn.
			boolean hasTimeSeries = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (TimeSeries.matchTagName(child.getName())) {
					if (!TimeSeries.attach(child).tryValidate(logger))
						valid = false;
					if (hasTimeSeries) {
						logger.warning(
							child.getOrigin(),
							"Duplicate 'time-series' tag"
						);
						continue;
					}
					hasTimeSeries = true;
				}
			}
			boolean hasLabel = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (Label.matchTagName(child.getName())) {
					if (!Label.attach(child).tryValidate(logger))
						valid = false;
					if (hasLabel) {
						logger.warning(
							child.getOrigin(),
							"Duplicate 'label' tag"
						);
						continue;
					}
					hasLabel = true;
				}
			}
			boolean hasPointStyle = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (PointStyle.matchTagName(child.getName())) {
					if (!PointStyle.attach(child).tryValidate(logger))
						valid = false;
					if (hasPointStyle) {
						logger.warning(
							child.getOrigin(),
							"Duplicate 'point-style' tag"
						);
						continue;
					}
					hasPointStyle = true;
				}
			}
			// Unlisted child tags warn but do not make the result false.
			if (getSdl().getName().equals("extended-base-value")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("aux-measure"))
						continue;
					if (name.equals("hide"))
						continue;
					if (name.equals("hide-for-variants"))
						continue;
					if (name.equals("show"))
						continue;
					if (name.equals("show-for-variants"))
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
					if (name.equals("label"))
						continue;
					if (name.equals("point-style"))
						continue;
					logger.warning(
						child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'"
					);
				}
			}
			return valid;
		}

		/**
		 * Returns the first child that TimeSeries.matchTagName accepts, or null if none does.
		 */
		public TimeSeries getTimeSeries() {
			for (SDLTag child : getSdl().getChildren())
				if (TimeSeries.matchTagName(child.getName()))
					return TimeSeries.attach(child);
			return null;
		}

		public void setTimeSeries(TimeSeries timeSeries) {
			// Same replace-in-place rule. Every child that TimeSeries.matchTagName accepts is
			// removed, not only one named 'time-series'.
			int start = getSdl().getChildren().size();
			if (start > 0) {
				for (int i=start-1; i>=0; --i) {
					if (TimeSeries.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}
			if (timeSeries != null)
				getSdl().getChildren().add(start, timeSeries.getSdl());
		}

		public Label getLabel() {
			for (SDLTag child : getSdl().getChildren())
				if (Label.matchTagName(child.getName()))
					return Label.attach(child);
			return null;
		}

		public void setLabel(Label label) {
			// Same replace-in-place rule for 'label' children.
			int start = getSdl().getChildren().size();
			if (start > 0) {
				for (int i=start-1; i>=0; --i) {
					if (Label.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}
			if (label != null)
				getSdl().getChildren().add(start, label.getSdl());
		}

		public PointStyle getPointStyle() {
			for (SDLTag child : getSdl().getChildren())
				if (PointStyle.matchTagName(child.getName()))
					return PointStyle.attach(child);
			return null;
		}

		public void setPointStyle(PointStyle pointStyle) {
			// Same replace-in-place rule for 'point-style' children.
			int start = getSdl().getChildren().size();
			if (start > 0) {
				for (int i=start-1; i>=0; --i) {
					if (PointStyle.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}
			if (pointStyle != null)
				getSdl().getChildren().add(start, pointStyle.getSdl());
		}

		protected ExtendedBaseValue(SDLTag sdl) {
			super(sdl);
		}

	}

}
